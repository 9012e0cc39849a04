/*
 * Shows dua search hits in a RecyclerView. Each row gets a heading built from the chapter's id,
 * book and title, and a snippet of its translation of at most 200 characters around the match,
 * highlighted through TextUtil. The form of the query decides where the snippet sits: a query with
 * "&" anchors on its first term, one with "+" on the first term that occurs, and any other query
 * on the whole query text. Tapping a row opens DuaViewActivity on that chapter and passes the
 * query along.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.dua;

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
import com.alvifen.quranemajeedapp.org.islamone.models.DuaChapter;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import java.util.List;

class DuaSearchResultAdapter extends RecyclerView.Adapter<DuaSearchResultAdapter.ViewHolder> {
    private final Context context;
    private final List<DuaChapter> results;
    private final Typeface urduFont;
    private final int urduFontSize;
    private final String query;
    private final int numberColor;

    DuaSearchResultAdapter(Context context, List<DuaChapter> results, String query) {
        this.context = context;
        this.results = results;
        // Font, size and heading colour are read once here, so a later settings change shows only
        // in a newly built adapter.
        this.urduFont = UrduFont.getSelectedFont(context);
        this.urduFontSize = PreferenceUtil.getUrduTextFontSize(context);
        this.query = query;
        this.numberColor = AyahUtil.getSearchItemListHeadingColor(context);
    }

    @Override
    public DuaSearchResultAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fiqh_chapter_search_result_row, parent, false);
        return new DuaSearchResultAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DuaSearchResultAdapter.ViewHolder holder, int position) {
        DuaChapter r = results.get(position);
        // The heading starts with the Urdu label for page number, then the chapter id and book,
        // with the title on a second line.
        String txt = "صفحہ نمبر "+ r.getId() + ":  " + r.getBook() + "\n" + r.getTitle();
        TextUtil.setTextWithFormattedNumbers(holder.chapterIdTextView, txt);
        holder.chapterIdTextView.setTypeface(urduFont);
        holder.chapterIdTextView.setTextColor(numberColor);
        holder.chapterIdTextView.setTextSize(urduFontSize);

        showHighlightedContent(holder, r.getTranslation());
    }

    private void showHighlightedContent(DuaSearchResultAdapter.ViewHolder holder, String sourceString) {
        try {
            if (query.contains("&")) {
                String allWordsSubStr;
                // Only the first "&" term anchors the window, and it must have a space on each
                // side. If it is not found, indexOf gives -1, Math.max clamps the start to 0 and
                // the window begins at the top of the text.
                String queryObj = query.split("&")[0].trim();
                int allWordsStart = sourceString.indexOf(" "+ queryObj + " ");
                // The window starts up to 100 characters before the match and is cut to 200
                // characters. A match at 250 gives characters 150 to 349, and a match at 40 gives
                // characters 0 to 199.
                allWordsSubStr = sourceString.substring(Math.max(0, allWordsStart - 100));
                allWordsSubStr = allWordsSubStr.substring(0, Math.min(allWordsSubStr.length(), 200));
                String highlighted = TextUtil.highlightSearchQueryWithAndOrCondition(context, allWordsSubStr, query, "partial match");
                TextUtil.setHtmlText(holder.contentTextView, "..." + highlighted + "...");
            } else if(query.contains("+")) {
                String[] eachWords = query.split("\\+");
                String firstMatchKey = "";
                // Terms are tried in query order and the first one present wins. If none is
                // present, firstMatchKey stays empty, indexOf("") returns 0 and the window starts
                // at the top.
                for(String eachQueryObj: eachWords){
                    if(sourceString.contains(eachQueryObj.trim())){
                        firstMatchKey = eachQueryObj.trim();
                        break;
                    }
                }
                String allWordsSubStr = sourceString.substring(Math.max(0, sourceString.indexOf(firstMatchKey) - 100));
                allWordsSubStr = allWordsSubStr.substring(0, Math.min(allWordsSubStr.length(), 200));
                String highlighted = TextUtil.highlightSearchQueryWithAndOrCondition(context, allWordsSubStr, query, "partial match");
                TextUtil.setHtmlText(holder.contentTextView, "..." + highlighted + "...");
            }
            else {
                String allWordsSubStr = sourceString.substring(Math.max(0, sourceString.indexOf(query) - 100));
                // Here the ellipses are added before highlighting, so they are part of the text
                // handed to highlightSearchQuery. The other branches wrap the already highlighted
                // result instead.
                allWordsSubStr = "..." + allWordsSubStr.substring(0, Math.min(allWordsSubStr.length(), 200)) + "...";
                String highlighted = TextUtil.highlightSearchQuery(context, allWordsSubStr, query, "partial match");
                TextUtil.setHtmlText(holder.contentTextView, highlighted);
            }
        } catch (Exception ignored) {
            holder.contentTextView.setText("");
        }
        // Styling runs after the try block, so it also applies to a blanked snippet.
        holder.contentTextView.setTypeface(urduFont);
        holder.contentTextView.setTextSize(urduFontSize);
        holder.contentTextView.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * View Holder
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView contentTextView;
        final TextView chapterIdTextView;

        ViewHolder(View v) {
            super(v);
            contentTextView = v.findViewById(R.id.text);
            chapterIdTextView = v.findViewById(R.id.chapterId);
            // The position is read at click time. If the holder is no longer bound it is
            // NO_POSITION, results.get throws and the catch drops the click. The id is sent as a
            // string because DuaViewActivity reads it with getStringExtra and parses it back.
            v.setOnClickListener(view -> {
                Context context = view.getContext();
                try {
                    DuaChapter d = results.get(getAbsoluteAdapterPosition());
                    Intent in = new Intent(context, DuaViewActivity.class);
                    in.putExtra("chapterId", d.getId().toString());
                    in.putExtra("searchQuery", query);
                    context.startActivity(in);
                } catch (Exception ignored) {
                }
            });
        }
    }

}
