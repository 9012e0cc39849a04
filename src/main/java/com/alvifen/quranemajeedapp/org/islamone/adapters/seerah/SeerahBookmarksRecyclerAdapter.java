/*
 * Lists seerah bookmarks, one row per bookmark, each showing where the bookmarked content sits.
 * Each bind looks up the content by the bookmark id, then builds a two-line label from the book,
 * id and chapter. The id string is stored as the tag of both the label and the delete icon, so
 * click handlers set up on those views can tell which bookmark was touched.
 */
package com.alvifen.quranemajeedapp.org.islamone.adapters.seerah;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.data.DuaBookmark;
import com.alvifen.quranemajeedapp.org.islamone.models.BookContent;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import java.util.List;

public class SeerahBookmarksRecyclerAdapter extends RecyclerView.Adapter<SeerahBookmarksRecyclerAdapter.ViewHolder> {

    /**
     * Held by reference with no setter or refresh method, so whoever owns this list must notify
     * the adapter after changing it.
     */
    private final List<DuaBookmark> bookmarks;
    private final Context context;
    private final Typeface urduFont;
    private final int urduFontSize;

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView image;

        ViewHolder(View row) {
            super(row);
            name = row.findViewById(R.id.bookmark_name);
            image = row.findViewById(R.id.delete_bookmark);
        }
    }

    public SeerahBookmarksRecyclerAdapter(Context context, List<DuaBookmark> bookmarks) {
        this.context = context;
        this.bookmarks = bookmarks;
        urduFont = UrduFont.getSelectedFont(context);
        urduFontSize = PreferenceUtil.getUrduTextFontSize(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DuaBookmark bookmark = bookmarks.get(position);
        // A new service is created and the content queried again on every bind, including when a
        // row scrolls back into view.
        AyahTextService textService = new AyahTextService();
        BookContent seerahContent = textService.getSeerahContent(context, bookmark.getId());
        // For book "B", id 3 and chapter "C", the text is "B", a newline, then the fixed label,
        // then "3 - C".
        String text = seerahContent.getBook() + "\nباب نمبر "
                + seerahContent.getId() + " - "
                + seerahContent.getChapter();
        TextUtil.setTextWithFormattedNumbers(holder.name, text);
        holder.name.setTypeface(urduFont);
        holder.image.setTag(bookmark.getId().toString());
        holder.name.setTag(bookmark.getId().toString());
        holder.name.setTextSize(urduFontSize);
        holder.name.setTypeface(urduFont);
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }
}
