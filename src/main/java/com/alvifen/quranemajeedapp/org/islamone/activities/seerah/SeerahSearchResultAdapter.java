/*
 * Binds seerah search results to rows. Each row shows the book, chapter number and chapter name as
 * a heading, plus an excerpt of about 200 characters around the first match with the query
 * highlighted as HTML. A query containing "&" or "+" selects a different way of finding where the
 * excerpt starts. Font, font size and heading colour are read once in the constructor, so a
 * preference change needs a new adapter. Tapping a row opens SeerahViewActivity at that chapter
 * and passes the query along.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.seerah;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.models.BookContent;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import java.util.List;

class SeerahSearchResultAdapter extends RecyclerView.Adapter<SeerahSearchResultAdapter.ViewHolder> {

    private final Context context;
    /**
     * Shared by reference with the search activity. That activity replaces its own list instead of
     * clearing it, so this adapter keeps the list it was built with.
     */
    private final List<BookContent> results;
    private final Typeface urduFont;
    private final int urduFontSize;
    /**
     * Already lowercased and trimmed by the activity; used for both excerpt placement and
     * highlighting.
     */
    private final String query;
    private final int numberColor;

    SeerahSearchResultAdapter(Context context, List<BookContent> results, String query) {
        this.context = context;
        this.results = results;
        this.urduFont = UrduFont.getSelectedFont(context);
        this.urduFontSize = PreferenceUtil.getUrduTextFontSize(context);
        this.query = query;
        this.numberColor = AyahUtil.getSearchItemListHeadingColor(this.context);
    }

    @NonNull
    @Override
    public SeerahSearchResultAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.fiqh_chapter_search_result_row, viewGroup, false);
        return new SeerahSearchResultAdapter.ViewHolder(v);
    }

    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        BookContent bookContent = this.results.get(position);
        // For example, book "B", id 5 and chapter "C" give "B\nباب نمبر 5:  C". Numbers in it are
        // then formatted by TextUtil.
        String heading = bookContent.getBook() + "\nباب نمبر " + bookContent.getId() + ":  " + bookContent.getChapter();
        TextUtil.setTextWithFormattedNumbers(holder.chapterIdTextView, heading);
        holder.chapterIdTextView.setTypeface(this.urduFont);
        holder.chapterIdTextView.setTextColor(numberColor);
        holder.chapterIdTextView.setTextSize(this.urduFontSize);
        showHighlightedContent(holder, bookContent.getText());
    }

    @SuppressLint("SetTextI18n")
    private void showHighlightedContent(ViewHolder holder, String text) {
        // If anything throws, for example on a null text, the excerpt is blanked. The font, size
        // and centring below are still applied.
        try {
            //support for OR and AND queries
            if (this.query.contains("&")) {
                //get exact position of word
                String firstTerm = " " + this.query.split("&")[0].trim() + " ";
                // The first "&" term is padded with spaces, so it matches only between spaces. If
                // the term sits at index 350, the text is cut from 250 and then kept to 200
                // characters, covering 250 to 449. If the term is absent, indexOf gives -1 and
                // max(0, -101) starts at 0.
                text = text.substring(Math.max(0, text.indexOf(firstTerm) - 100));
                text = text.substring(0, Math.min(text.length(), 200));

                //highlight keywords in partial string
                text = TextUtil.highlightSearchQueryWithAndOrCondition(context, text, query, "partial match");

                TextUtil.setHtmlText(holder.contentTextView, "..." + text + "...");
            } else if (this.query.contains("+")) {
                //display first search word occurrence
                String startWord = "";
                // The first "+" term in query order that occurs in the text picks the start. If
                // none occurs, startWord stays "", indexOf("") is 0, and the excerpt starts at the
                // beginning.
                for (String str : this.query.split("\\+")) {
                    if (text.contains(str.trim())) {
                        startWord = str.trim();
                        break;
                    }
                }
                text = text.substring(Math.max(0, text.indexOf(startWord) - 100));
                text = text.substring(0, Math.min(text.length(), 200));
                //highlight keywords in partial string
                text = TextUtil.highlightSearchQueryWithAndOrCondition(context, text, query, "partial match");
                TextUtil.setHtmlText(holder.contentTextView, "..." + text + "...");
            } else {
                //get exact position of word
                text = text.substring(Math.max(0, text.indexOf(query) - 100));
                // In this plain case the ellipses are added before highlighting, whereas the two
                // branches above add them after. A match at index 40 yields a window from 0 to
                // 199.
                text = "..." + text.substring(0, Math.min(text.length(), 200)) + "...";
                //highlight keywords in partial string
                text = TextUtil.highlightSearchQuery(context, text, query, "partial match");
                TextUtil.setHtmlText(holder.contentTextView, text);
            }
        } catch (Exception exception) {
            holder.contentTextView.setText("");
        }
        holder.contentTextView.setTypeface(this.urduFont);
        holder.contentTextView.setTextSize(this.urduFontSize);
        // Applied after the try so that even a blanked row gets the Urdu font and size.
        holder.contentTextView.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public int getItemCount() {
        return results.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView contentTextView;
        final TextView chapterIdTextView;

        ViewHolder(View view) {
            super(view);
            contentTextView = view.findViewById(R.id.text);
            chapterIdTextView = view.findViewById(R.id.chapterId);
            // The listener is set once per holder. The position is read at click time, so a
            // recycled holder opens the item it currently shows. A position of -1 makes get throw,
            // and the catch then ignores the tap.
            view.setOnClickListener(vie -> {
                try {
                    Context context = vie.getContext();
                    BookContent content = results.get(getAbsoluteAdapterPosition());
                    Intent intent = new Intent(context, SeerahViewActivity.class);
                    // The id is sent as a String, and SeerahViewActivity parses it back with
                    // Integer.parseInt.
                    intent.putExtra("contentId", content.getId().toString());
                    intent.putExtra("book", content.getBook());
                    intent.putExtra("searchQuery", query);
                    context.startActivity(intent);
                } catch (Exception exception) {
                    //do nothing
                }
            });
        }
    }
}
