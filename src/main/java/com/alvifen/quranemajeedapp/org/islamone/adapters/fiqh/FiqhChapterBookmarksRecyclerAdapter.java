/*
 * Shows saved fiqh chapter bookmarks as rows of the shared bookmark_row layout. The font and text
 * size are read once in the constructor and reused on every bind. Each bind looks up the full
 * chapter by the bookmark's id to build the row title. Both the delete icon and the title carry
 * that id as a string tag, so either view can be mapped back to its bookmark.
 */
package com.alvifen.quranemajeedapp.org.islamone.adapters.fiqh;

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
import com.alvifen.quranemajeedapp.org.islamone.data.FiqhChapterBookmark;
import com.alvifen.quranemajeedapp.org.islamone.models.FiqhChapter;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import java.util.List;

public class FiqhChapterBookmarksRecyclerAdapter extends RecyclerView.Adapter<FiqhChapterBookmarksRecyclerAdapter.ViewHolder> {
    private final Context context;
    private final List<FiqhChapterBookmark> bookmarks;
    private final int urduFontSize;
    private final Typeface urduFont;

    public FiqhChapterBookmarksRecyclerAdapter(Context context, List<FiqhChapterBookmark> bookmarks) {
        this.context = context;
        this.bookmarks = bookmarks;
        urduFont = UrduFont.getSelectedFont(context);
        urduFontSize = PreferenceUtil.getUrduTextFontSize(context);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView name;
        final ImageView image;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.bookmark_name);
            image = view.findViewById(R.id.delete_bookmark);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bookmark_row, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final FiqhChapterBookmark bookmark = bookmarks.get(position);
        // A new service is created and the chapter is fetched again on every bind, so scrolling
        // repeats the lookup. The bookmark id must match an existing chapter, because the result
        // is used without a null check.
        FiqhChapter chapter = new AyahTextService().getFiqhChapter(context, bookmark.getId());

        // The title is a fixed label, then the chapter id, a dash and the chapter text; for
        // example, id 12 gives the label followed by "12 - " and the chapter.
        String chapterName = "\u0628\u0627\u0628 \u0646\u0645\u0628\u0631 " + chapter.getId() + " - " + chapter.getChapter();
        TextUtil.setTextWithFormattedNumbers(holder.name, chapterName);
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
