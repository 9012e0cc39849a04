/*
 * Adapter that lists Fiqh chapter search results. Each row has a heading built from the chapter id
 * and title, and a highlighted excerpt of up to 200 characters around the first match. The Urdu
 * font, font size and heading colour are read once in the constructor and shared by all rows. The
 * excerpt mode depends on the query: a query containing "&", one containing "+", or a plain
 * phrase. Tapping a row opens the chapter view with the chapter id and the query.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.fiqh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.models.FiqhChapter;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import java.util.List;

class FiqhChapterSearchResultAdapter extends RecyclerView.Adapter<FiqhChapterSearchResultAdapter.ViewHolder> {
    /**
     * Used for the highlighting calls made while binding rows.
     */
    private final Context context;
    private final Typeface urduFont;
    private final int urduFontSize;
    private final List<FiqhChapter> results;
    private final String query;
    private final int numberColor;

    /**
     * Row holder. Its click listener looks up the tapped result by the holder's current adapter
     * position.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView contentTextView;
        final TextView chapterIdTextView;

        ViewHolder(View view) {
            super(view);
            this.contentTextView = view.findViewById(R.id.text);
            this.chapterIdTextView = view.findViewById(R.id.chapterId);

            view.setOnClickListener(view1 -> {
                try {
                    Context context = view1.getContext();

                    // If the holder has no position (-1), the lookup throws and the catch below
                    // drops the click.
                    FiqhChapter result = results.get(getAbsoluteAdapterPosition());

                    Intent intent = new Intent(context, FiqhChapterViewActivity.class);
                    // Both extras are passed as strings, with the id converted from the chapter's
                    // id object.
                    intent.putExtra("chapterId", result.getId().toString());
                    intent.putExtra("searchQuery", query);

                    context.startActivity(intent);
                } catch (Exception ex) {
                    // ignored
                }
            });
        }
    }

    // data is passed into the constructor
    FiqhChapterSearchResultAdapter(
            Context context,
            List<FiqhChapter> results,
            String query
    ) {
        this.context = context;
        this.results = results;
        // Font, size and colour are read once here. A later preference change only shows once a
        // new adapter is built, as happens on each search.
        this.urduFont = UrduFont.getSelectedFont(context);
        this.urduFontSize = PreferenceUtil.getUrduTextFontSize(context);
        this.query = query;
        this.numberColor = AyahUtil.getSearchItemListHeadingColor(context);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.fiqh_chapter_search_result_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FiqhChapter result = results.get(position);

        // For id 12 and chapter title T, the heading is the Urdu prefix followed by "12:  T", with
        // two spaces after the colon.
        String chapterId = "باب نمبر " + result.getId() + ":  " + result.getChapter();
        TextUtil.setTextWithFormattedNumbers(holder.chapterIdTextView, chapterId);
        holder.chapterIdTextView.setTypeface(this.urduFont);
        holder.chapterIdTextView.setTextColor(this.numberColor);
        holder.chapterIdTextView.setTextSize(this.urduFontSize);

        this.showHighlightedContent(holder, result.getContent());
    }

    /**
     * Picks a window of up to 200 characters starting up to 100 characters before a match,
     * highlights the query in it and shows it as HTML with "..." on both ends. If the query or
     * content is null, the excerpt cannot be built, and the catch clears the text.
     */
    private void showHighlightedContent(ViewHolder holder, String content) {
        String alteredContent;
        try {
            // For "a & b", the split gives "a " and " b". Only the first term, trimmed and padded
            // with spaces, is searched for, so it must appear as a whole space-separated word. If
            // it is not found, indexOf returns -1 and the window starts at 0.
            if (this.query.contains("&")) {
                String[] arr = this.query.split("&");

                int startPos = content.indexOf(" " + arr[0].trim() + " ");
                // For a match at index 350, the text starts at 250 and is cut to 200 characters,
                // covering indices 250 to 449. A match near the start just begins at 0.
                alteredContent = content.substring(Math.max(0, startPos - 100));
                alteredContent = alteredContent.substring(0, Math.min(alteredContent.length(), 200));
                alteredContent = TextUtil.highlightSearchQueryWithAndOrCondition(
                        this.context, alteredContent,
                        this.query, "partial match");
                alteredContent = "..." + alteredContent + "...";

                TextUtil.setHtmlText(holder.contentTextView, alteredContent);
            } else if (this.query.contains("+")) {
                // The plus is escaped because split takes a regex. The excerpt centres on the
                // first term, in query order, that occurs in the content.
                String[] arr = this.query.split("\\+");

                String matchedArrEle = "";
                for (String ele : arr) {
                    if (content.contains(ele.trim())) {
                        matchedArrEle = ele.trim();
                        break;
                    }
                }

                // When no term matched, matchedArrEle is "", indexOf returns 0, and the window
                // starts at the beginning of the content.
                int startPos = content.indexOf(matchedArrEle);
                alteredContent = content.substring(Math.max(0, startPos - 100));
                alteredContent = alteredContent.substring(0, Math.min(alteredContent.length(), 200));
                alteredContent = TextUtil.highlightSearchQueryWithAndOrCondition(
                        this.context, alteredContent,
                        this.query, "partial match");
                alteredContent = "..." + alteredContent + "...";

                TextUtil.setHtmlText(holder.contentTextView, alteredContent);
            } else {
                // Here the "..." ends are added before highlighting, whereas the other two modes
                // add them after. A query not found in the content gives -1, so the window starts
                // at 0.
                int pos = content.indexOf(this.query);
                alteredContent = content.substring(Math.max(0, pos - 100));
                alteredContent = alteredContent.substring(0, Math.min(alteredContent.length(), 200));
                alteredContent = "..." + alteredContent + "...";

                alteredContent = TextUtil.highlightSearchQuery(
                        this.context, alteredContent,
                        this.query, "partial match");
                TextUtil.setHtmlText(holder.contentTextView, alteredContent);
            }
        } catch (Exception ex) {
            // Any failure while cutting or highlighting leaves the row with empty text rather than
            // an old excerpt from a recycled holder.
            holder.contentTextView.setText("");
        }
        // Font, size and centring are applied whether or not the excerpt was built.
        holder.contentTextView.setTypeface(this.urduFont);
        holder.contentTextView.setTextSize(this.urduFontSize);
        holder.contentTextView.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // One row per search result. The list passed to the constructor is kept rather than
        // copied.
        return this.results.size();
    }
}
