/*
 * Lists saved mushaf bookmarks as numbered rows in the user's Urdu font and size. Each title gives
 * the bookmark's place in the list and its surah or parah number, chosen by a flag set at
 * construction. A "surah:ruku" key is tagged onto both the label and the delete icon.
 */
package com.alvifen.quranemajeedapp.org.islamone.adapters.mushaf;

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
import com.alvifen.quranemajeedapp.org.islamone.data.MushafBookmark;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import java.util.List;

public class MushafBookmarksRecyclerAdapter extends RecyclerView.Adapter<MushafBookmarksRecyclerAdapter.ViewHolder> {

    private final List<MushafBookmark> bookmarks;
    private final Typeface font;
    private final int fontSize;
    /**
     * When true, the number the bookmark stores as its surah number is labelled as a parah number.
     */
    private final boolean parahMushaf;

    public MushafBookmarksRecyclerAdapter(Context context, List<MushafBookmark> bookmarks, boolean parahMushaf) {
        this.bookmarks = bookmarks;
        this.font = UrduFont.getSelectedFont(context);
        this.fontSize = PreferenceUtil.getUrduTextFontSize(context);
        this.parahMushaf = parahMushaf;
    }

    @NonNull
    @Override
    public MushafBookmarksRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View bookMarkView = inflater.inflate(R.layout.bookmark_row, parent, false);
        return new MushafBookmarksRecyclerAdapter.ViewHolder(bookMarkView);
    }

    @Override
    public void onBindViewHolder(@NonNull MushafBookmarksRecyclerAdapter.ViewHolder holder, int position) {
        MushafBookmark bookmark = bookmarks.get(position);
        // Bookmarks are numbered by list position starting at 1, so the numbers shift whenever an
        // earlier bookmark is removed.
        String title = "بک  مارک  نمبر  " + (position + 1);
        // Only the label changes with the flag; both titles show the same stored number.
        title = parahMushaf ? title + "     پارہ  نمبر  " + bookmark.getSurahNumber() : title + "     سورۃ  نمبر  " + bookmark.getSurahNumber();
        TextUtil.setTextWithFormattedNumbers(holder.name, title);
        holder.name.setTypeface(font);
        holder.name.setTextSize(fontSize);
        // Gives both views the same "surah:ruku" key, for example "2:5".
        holder.image.setTag(bookmark.getSurahNumber() + ":" + bookmark.getRukuNumber());
        holder.name.setTag(bookmark.getSurahNumber() + ":" + bookmark.getRukuNumber());
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView image;

        ViewHolder(View view) {
            super(view);
            this.name = view.findViewById(R.id.bookmark_name);
            this.image = view.findViewById(R.id.delete_bookmark);
        }
    }
}
