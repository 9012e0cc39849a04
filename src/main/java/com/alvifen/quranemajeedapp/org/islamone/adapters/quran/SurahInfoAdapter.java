/*
 * Lists surahs in a RecyclerView and, when one is tapped, opens it from its first ayah in either a
 * mushaf screen or a reading screen. Two flags fixed at construction choose the target: mushafMode
 * chooses between mushaf and reading, and rukuMushaf then chooses between the ruku and ayah mushaf
 * screens and sets the matching type extra. Fonts and the theme color are loaded once. filterList
 * swaps in a new list and redraws every row, and each click reads the list that is current when
 * the tap happens.
 */
package com.alvifen.quranemajeedapp.org.islamone.adapters.quran;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.activities.mushaf.AyahMushafActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.mushaf.RukuMushafActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahListActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.models.SurahInfo;
import com.alvifen.quranemajeedapp.org.islamone.settings.ArabicFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.Layout;
import com.alvifen.quranemajeedapp.org.islamone.settings.Mushaf;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;

import java.util.List;

public class SurahInfoAdapter extends RecyclerView.Adapter<SurahInfoAdapter.ViewHolder> {

    private final Context context;
    /**
     * Replaced by filterList; holder positions index into whichever list is current.
     */
    private List<SurahInfo> surahInfoList;
    /**
     * When true, taps open a mushaf screen; when false, they open AyahViewActivity or
     * AyahListActivity according to the layout setting.
     */
    private final boolean mushafMode;
    /**
     * Only read when mushafMode is true.
     */
    private final boolean rukuMushaf;
    private final Typeface englishFont;
    private final Typeface numbersFont;
    private final Typeface arabicFont;
    private final Typeface chaptersCountFont;
    private final int themeColor;

    public SurahInfoAdapter(Context context, List<SurahInfo> surahInfoList, boolean mushafMode, boolean rukuMushaf) {
        this.context = context;
        this.surahInfoList = surahInfoList;
        this.mushafMode = mushafMode;
        this.rukuMushaf = rukuMushaf;
        this.englishFont = EnglishFont.OPENSANS.getFont(context);
        this.numbersFont = EnglishFont.getDefaultFont().getFont(context);
        this.arabicFont = ArabicFont.ALQALAM.getFont(context);
        this.chaptersCountFont = numbersFont;
        this.themeColor = ContextCompat.getColor(context, AyahUtil.getThemeColorResource(context));
    }

    @SuppressLint("NotifyDataSetChanged")
    public void filterList(List<SurahInfo> surahInfoList) {
        this.surahInfoList = surahInfoList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.surah_info_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SurahInfo surahInfo = surahInfoList.get(position);
        holder.number.setText(surahInfo.getSurahNumber().toString());
        holder.number.setTypeface(numbersFont);
        holder.number.setTextColor(themeColor);
        holder.name.setText(surahInfo.getNameEnglish());
        // The secondary line holds the type, a dash and the verse count; for example, type T with
        // 7 ayahs gives "T - 7 Verses".
        holder.chaptersCount.setText(surahInfo.getType() + " - " + surahInfo.getAyahCount() + " Verses");
        holder.nameArabic.setText(surahInfo.getNameArabic());

        holder.name.setTypeface(englishFont);
        holder.chaptersCount.setTypeface(chaptersCountFont);
        holder.nameArabic.setTypeface(arabicFont);
    }

    @Override
    public int getItemCount() {
        return surahInfoList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        final TextView number;
        final TextView name;
        final TextView chaptersCount;
        final TextView nameArabic;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.number);
            name = itemView.findViewById(R.id.name);
            chaptersCount = itemView.findViewById(R.id.chapters_count);
            nameArabic = itemView.findViewById(R.id.name_arabic);

            itemView.setOnClickListener(v -> {
                if (mushafMode) {
                    // The mushaf path always starts at ruku 1 and ayah 1 and sends both numbers
                    // whichever screen opens; the type extra is the string form of the matching
                    // Mushaf value.
                    Intent intent = new Intent(context, rukuMushaf ? RukuMushafActivity.class : AyahMushafActivity.class);
                    intent.putExtra("surahNumber", surahInfoList.get(getAbsoluteAdapterPosition())
                            .getSurahNumber().toString());
                    intent.putExtra("rukuNumber", "1");
                    intent.putExtra("ayahNumber", "1");
                    intent.putExtra("type", (rukuMushaf ? Mushaf.QURAN_RUKU : Mushaf.QURAN_SURAH).toString());
                    v.getContext().startActivity(intent);
                } else {
                    // The reading path chooses the slider screen or the list screen from the
                    // layout setting at tap time and starts at ayah 1; unlike the mushaf path,
                    // this intent is built from the clicked view's context.
                    Intent intent = new Intent(v.getContext(), Layout.isSliderLayout(context)
                            ? AyahViewActivity.class : AyahListActivity.class);

                    intent.putExtra("surahNumber", surahInfoList.get(getAbsoluteAdapterPosition())
                            .getSurahNumber().toString());
                    intent.putExtra("ayahNumber", "1");
                    v.getContext().startActivity(intent);
                }
            });
        }
    }
}
