/*
 * Shows saved dua bookmarks, one row per DuaBookmark. Binding a row looks up that bookmark's
 * DuaChapter by id through AyahTextService. It then titles the row with a label, the chapter id
 * and the chapter title. The font and font size are read from preferences once, in the
 * constructor. The bookmark id is set as a string tag on both the title and the delete icon, so a
 * listener on either view can recover the bookmark.
 */
package com.alvifen.quranemajeedapp.org.islamone.adapters.dua;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.data.DuaBookmark;
import com.alvifen.quranemajeedapp.org.islamone.models.DuaChapter;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import java.util.List;

public class DuaBookmarksRecyclerAdapter extends RecyclerView.Adapter<DuaBookmarksRecyclerAdapter.ViewHolder> {

    /**
     * The caller's list is stored by reference. Rows change only when the caller updates it and
     * notifies the adapter.
     */
    private final List<DuaBookmark> bookmarks;
    private final int urduFontSize;
    private final Typeface urduFont;
    private final Context context;

    public DuaBookmarksRecyclerAdapter(Context context, List<DuaBookmark> bookmarks) {
        this.context = context;
        this.bookmarks = bookmarks;
        this.urduFont = UrduFont.getSelectedFont(context);
        this.urduFontSize = PreferenceUtil.getUrduTextFontSize(context);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.bookmark_name);
            image = itemView.findViewById(R.id.delete_bookmark);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bookmark_row, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        DuaBookmark duaBookmark = bookmarks.get(position);
        // A new service and a chapter lookup run on every bind, including each time a row scrolls
        // back into view.
        AyahTextService ayahTextService = new AyahTextService();
        // Every bookmark id must resolve to a chapter, because the title is built from the result
        // without a null check.
        DuaChapter chapter = ayahTextService.getChapter(context, duaBookmark.getId());

        // For a chapter with id 12 and title T, this produces the label, then "12 - T". Digits are
        // then formatted by TextUtil.
        String title = "صفحہ نمبر " + chapter.getId() + " - " + chapter.getTitle();

        TextUtil.setTextWithFormattedNumbers(holder.name, title);
        holder.name.setTypeface(urduFont);
        // The same id string goes on both views, so the delete icon and the title identify the
        // same bookmark.
        holder.image.setTag(duaBookmark.getId().toString());
        holder.name.setTag(duaBookmark.getId().toString());
        holder.name.setTextSize(urduFontSize);
        holder.name.setTypeface(urduFont);
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }
}
