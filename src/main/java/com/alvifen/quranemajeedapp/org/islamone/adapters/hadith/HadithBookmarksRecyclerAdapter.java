/*
 * Lists saved hadith bookmarks; each row shows the book name, a label with the hadith number, and
 * the chapter on a second line. The delete icon and the title both get a "bookId:hadithNumber"
 * tag, which identifies the bookmark from either view. The font is read once in the constructor,
 * but the text size is read from preferences on every bind.
 */
package com.alvifen.quranemajeedapp.org.islamone.adapters.hadith;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.models.HadithBookmark;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import java.util.List;

public class HadithBookmarksRecyclerAdapter extends RecyclerView.Adapter<HadithBookmarksRecyclerAdapter.ViewHolder> {
    private final Context context;
    private final List<HadithBookmark> bookmarks;
    private final Typeface urduFont;

    public HadithBookmarksRecyclerAdapter(Context context, List<HadithBookmark> bookmarks) {
        this.context = context;
        this.bookmarks = bookmarks;
        urduFont = UrduFont.getSelectedFont(context);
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
        final HadithBookmark bookmark = bookmarks.get(position);
        // The format gives the book name, a dash, the label and the number, a newline, then the
        // chapter; for example, book "X", number 7 and chapter "Y" give "X -  label 7", a line
        // break, then "Y".
        String chapterName = String.format("%s -  %s %d\n%s", bookmark.getBookName(),
                "\u062d\u062f\u06cc\u062b \u0646\u0645\u0628\u0631", bookmark.getHadithNumber(),
                bookmark.getChapter());
        TextUtil.setTextWithFormattedNumbers(holder.name, chapterName);
        // The composite tag keeps equal hadith numbers in different books apart; for example, book
        // 3, hadith 7 gives "3:7".
        String tag = bookmark.getBookId() + ":" + bookmark.getHadithNumber().toString();
        holder.image.setTag(tag);
        holder.name.setTag(tag);
        holder.name.setTextSize(PreferenceUtil.getUrduTextFontSize(context));
        holder.name.setTypeface(urduFont);
    }


    @Override
    public int getItemCount() {
        return bookmarks.size();
    }


}
