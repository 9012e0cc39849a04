/*
 * Lists ruku bookmarks as rows in the user's Urdu font and size. Each title gives the surah's
 * Arabic name, the surah number and the ruku number. A "surah:ruku" key is tagged onto both the
 * label and the delete icon. The font and size are read when the adapter is built, but the surah
 * name is looked up on every bind.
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
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.data.MushafBookmark;
import com.alvifen.quranemajeedapp.org.islamone.models.SurahInfo;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import java.util.List;

public class RukuBookmarksRecyclerAdapter extends RecyclerView.Adapter<RukuBookmarksRecyclerAdapter.ViewHolder> {

    private final List<MushafBookmark> bookmarks;
    private final Typeface font;
    private final int fontSize;
    /**
     * Kept so that each bind can look up the bookmarked surah's details.
     */
    private final Context context;

    public RukuBookmarksRecyclerAdapter(Context context, List<MushafBookmark> bookmarks) {
        this.bookmarks = bookmarks;
        this.context = context;
        this.font = UrduFont.getSelectedFont(context);
        this.fontSize = PreferenceUtil.getUrduTextFontSize(context);
    }

    @NonNull
    @Override
    public RukuBookmarksRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View bookMarkView = inflater.inflate(R.layout.bookmark_row, parent, false);
        return new RukuBookmarksRecyclerAdapter.ViewHolder(bookMarkView);
    }

    @Override
    public void onBindViewHolder(@NonNull RukuBookmarksRecyclerAdapter.ViewHolder holder, int position) {
        MushafBookmark bookmark = bookmarks.get(position);
        // A new service instance and a surah lookup run on every bind, including rebinds while
        // scrolling.
        SurahInfo surah = new AyahTextService().getSurahInfoBySurah(context, bookmark.getSurahNumber());
        // Builds the title from the Arabic surah name, the surah number and the ruku number.
        String title = "سورۃ   " + surah.getNameArabic() + "   " + bookmark.getSurahNumber() + "   رکوع   نمبر  " + bookmark.getRukuNumber();
        TextUtil.setTextWithFormattedNumbers(holder.name, title);
        holder.name.setTypeface(font);
        holder.name.setTextSize(fontSize);
        // Gives both views the same "surah:ruku" key, for example "18:3".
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
