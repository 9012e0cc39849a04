/*
 * Lists the chapters of one hadith book, showing each chapter's topic, its 1-based row position
 * and its hadith count. Fonts, text size and theme color are resolved once in the constructor and
 * reused on every bind. filterList swaps in a new list and redraws every row. A tap opens
 * HadithListActivity with the tapped chapter's id and the adapter's book id as string extras. The
 * click listener reads the current list, so the tapped row always matches what is shown.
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
import com.alvifen.quranemajeedapp.org.islamone.activities.hadith.HadithListActivity;
import com.alvifen.quranemajeedapp.org.islamone.models.HadithChapter;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import java.util.List;

public class HadithChapterAdapter extends RecyclerView.Adapter<HadithChapterAdapter.ViewHolder> {
    private List<HadithChapter> chapters;
    private final Integer selectedBookId;
    private final Typeface urduFont;
    private final Typeface numberFont;
    private final Integer textSize;
    private final int themeColor;

    public HadithChapterAdapter(Context context, List<HadithChapter> chapters, Integer selectedBookId) {
        this.chapters = chapters;
        this.selectedBookId = selectedBookId;
        urduFont = UrduFont.getSelectedFont(context);
        numberFont = EnglishFont.getDefaultFont().getFont(context);
        textSize = PreferenceUtil.getUrduTextFontSize(context);
        themeColor = ContextCompat.getColor(context, AyahUtil.getThemeColorResource(context));
    }

    /**
     * Stores the given list reference itself and refreshes all rows, so later changes to that list
     * show up on the next redraw.
     */
    public void filterList(List<HadithChapter> filteredChapters){
        this.chapters = filteredChapters;
        notifyDataSetChanged();
    }


    /**
     * Kept non-static so the click listener can read chapters and selectedBookId from the
     * enclosing adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView number;
        final TextView subinfo;


        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            number = view.findViewById(R.id.number);
            subinfo = view.findViewById(R.id.subInfo);
            view.setOnClickListener(v -> {
                // The position is read at click time, so the chapter matches the list as it is
                // now, including after filterList.
                HadithChapter chapter = chapters.get(getAbsoluteAdapterPosition());
                Context context = v.getContext();
                Intent intent = new Intent(context, HadithListActivity.class);
                intent.putExtra("chapterId", chapter.getId().toString());
                intent.putExtra("bookId", selectedBookId.toString());
                context.startActivity(intent);
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hadith_chapter_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        HadithChapter chapter = chapters.get(i);

        // Set name text
        holder.name.setText(chapter.getTopic());
        holder.name.setTypeface(urduFont);
        holder.name.setTextSize(textSize);

        // Set chapter number
        holder.number.setText(i + 1 + "");
        holder.number.setTypeface(numberFont);
        // Number and sub-info sizes step down from the preference size: with 18, the number is 16
        // and the hadith count line is 14.
        holder.number.setTextSize(textSize - 2);
        holder.number.setTextColor(themeColor);

        // Set hadith count
        TextUtil.setTextWithFormattedNumbers(holder.subinfo, chapter.getHadithCount() + "  \u0627\u062d\u0627\u062f\u06cc\u062b");
        holder.subinfo.setTypeface(urduFont);
        holder.subinfo.setTextSize(textSize - 4);
    }


    @Override
    public int getItemCount() {
        return chapters.size();
    }

}
