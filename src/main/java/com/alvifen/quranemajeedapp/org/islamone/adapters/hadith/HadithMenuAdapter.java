/*
 * Lists the available hadith books as surah_info_row rows, showing the book id, the toString name,
 * the getNameUrdu name and the hadith count. Fonts and the theme color are loaded once in the
 * constructor. A tap opens HadithChapterActivity for the tapped book, passing its id as a string
 * "bookId" extra. filterList replaces the displayed books and redraws all rows.
 */
package com.alvifen.quranemajeedapp.org.islamone.adapters.hadith;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.activities.hadith.HadithChapterActivity;
import com.alvifen.quranemajeedapp.org.islamone.settings.ArabicFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.HadithBook;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;

import java.util.List;

public class HadithMenuAdapter extends RecyclerView.Adapter<HadithMenuAdapter.ViewHolder> {
    private List<HadithBook> books;
    private final Typeface englishFont;
    private final Typeface arabicFont;
    private final Typeface numbersFont;
    private final Typeface chaptersCountFont;
    private final int themeColor;

    public HadithMenuAdapter(Context context, List<HadithBook> books) {
        this.books = books;
        englishFont = EnglishFont.OPENSANS.getFont(context);
        arabicFont = ArabicFont.ALQALAM.getFont(context);
        numbersFont = EnglishFont.getDefaultFont().getFont(context);
        // The count text uses the same Typeface object as the row number.
        chaptersCountFont = numbersFont;
        themeColor = ContextCompat.getColor(context, AyahUtil.getThemeColorResource(context));
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView number;
        final TextView name;
        final TextView chaptersCount;
        final TextView nameArabic;

        ViewHolder(View view) {
            super(view);
            number = view.findViewById(R.id.number);
            name = view.findViewById(R.id.name);
            chaptersCount = view.findViewById(R.id.chapters_count);
            nameArabic = view.findViewById(R.id.name_arabic);
            view.setOnClickListener(v -> {
                Intent intent = new Intent(v.getContext(), HadithChapterActivity.class);
                // The book is looked up at click time from the current list, so a filtered list
                // opens the book actually shown in that row.
                intent.putExtra("bookId", books.get(getAbsoluteAdapterPosition()).getBookId().toString());
                v.getContext().startActivity(intent);
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.surah_info_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        HadithBook book = books.get(i);
        // The row number is the book id, not the position, so numbers stay with their books after
        // filtering.
        holder.number.setText(book.getBookId().toString());
        holder.number.setTypeface(numbersFont);
        holder.number.setTextColor(themeColor);
        // The display name comes from the book's toString(), while the second line uses
        // getNameUrdu() with the Arabic font.
        holder.name.setText(book.toString());
        // For example, a count of 100 shows as "Ahadith: 100"; the count is concatenated as-is,
        // with no number formatting.
        holder.chaptersCount.setText("Ahadith: " + book.getHadithCount());
        holder.nameArabic.setText(book.getNameUrdu());
        holder.name.setTypeface(englishFont);
        holder.chaptersCount.setTypeface(chaptersCountFont);
        holder.nameArabic.setTypeface(arabicFont);
    }


    @Override
    public int getItemCount() {
        return books.size();
    }

    /**
     * Stores the given list itself and refreshes every row; the old list is no longer referenced.
     */
    public void filterList(List<HadithBook> filteredBooks) {
        this.books = filteredBooks;
        notifyDataSetChanged();
    }

}
