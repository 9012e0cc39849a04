/*
 * Shows ayah bookmarks as rows of the bookmark_row layout, with one row per bookmark. Each bind
 * looks up the surah's Arabic name through AyahTextService. It then builds a heading from fixed
 * text, that name, the surah number and the ayah number, and passes it to TextUtil for number
 * formatting. The font and size are read once in the constructor. Both the text view and the
 * delete image are tagged "surah:ayah", so code reading the tag can tell which bookmark a row
 * stands for.
 */
package com.alvifen.quranemajeedapp.org.islamone.adapters.quran;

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
import com.alvifen.quranemajeedapp.org.islamone.models.AyahBookmark;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import java.util.List;

public class AyahBookmarksRecyclerAdapter extends RecyclerView.Adapter<AyahBookmarksRecyclerAdapter.ViewHolder> {
    private final List<AyahBookmark> bookmarks;
    private final Typeface font;
    private final int fontSize;
    private final Context context;

    public AyahBookmarksRecyclerAdapter(Context context, List<AyahBookmark> bookmarks) {
        this.context = context;
        this.bookmarks = bookmarks;
        // Captured at construction, so later preference changes need a new adapter to show.
        font = UrduFont.getSelectedFont(context);
        fontSize = PreferenceUtil.getUrduTextFontSize(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = layoutInflater.inflate(R.layout.bookmark_row, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A new service is made and the surah lookup runs on every bind, including rebinds while
        // scrolling.
        AyahTextService textService = new AyahTextService();
        AyahBookmark bookmark = bookmarks.get(position);
        Integer ayahNumber = bookmark.getAyahNumber();
        Integer surahNumber = bookmark.getSurahNumber();

        // The lookup uses the context passed to the constructor, not the row's view context. The
        // spaces inside the fixed parts set the gaps between the surah name, the surah number and
        // the ayah number.
        String heading = "\u0633\u0648\u0631\u06c3    " +
                textService.getSurahInfoBySurah(context,surahNumber).getNameArabic() + "  "
                + surahNumber +"    "+"\u0627\u0653\u06cc\u062a   \u0646\u0645\u0628\u0631  "+ayahNumber;
        TextUtil.setTextWithFormattedNumbers(holder.name,heading);

        holder.name.setTypeface(font);
        holder.name.setTextSize(fontSize);
        // Both views get the same tag, for example surah 18 ayah 10 gives "18:10".
        holder.image.setTag(surahNumber+":"+ayahNumber);
        holder.name.setTag(surahNumber+":"+ayahNumber);

    }


    /**
     * Caches the row's text view and delete image, looked up once for each inflated row.
     */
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
    public int getItemCount() {
        return bookmarks.size();
    }
}
