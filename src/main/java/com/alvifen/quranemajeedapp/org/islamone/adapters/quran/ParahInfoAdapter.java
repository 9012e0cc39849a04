/*
 * Lists parahs in a RecyclerView and opens the tapped parah in ParahMushafActivity. Fonts and the
 * theme color are resolved once in the constructor and reused on every bind. filterList swaps in a
 * whole new list and redraws every row. It inflates the same row layout as the surah list, so the
 * view named chaptersCount shows the verse count here.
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
import com.alvifen.quranemajeedapp.org.islamone.activities.mushaf.ParahMushafActivity;
import com.alvifen.quranemajeedapp.org.islamone.models.ParahInfo;
import com.alvifen.quranemajeedapp.org.islamone.settings.ArabicFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;

import java.util.List;

public class ParahInfoAdapter extends RecyclerView.Adapter<ParahInfoAdapter.ViewHolder> {

    private final Context context;
    /**
     * Not final because filterList replaces it; binding, the item count and click handling all
     * read whichever list is current.
     */
    private List<ParahInfo> parahInfoList;
    private final Typeface englishFont;
    private final Typeface arabicFont;
    private final Typeface chaptersCountFont;
    private final Typeface numbersFont;
    private final int themeColor;

    public ParahInfoAdapter(Context context, List<ParahInfo> parahInfoList) {
        this.context = context;
        this.parahInfoList = parahInfoList;
        this.englishFont = EnglishFont.OPENSANS.getFont(context);
        this.arabicFont = ArabicFont.ALQALAM.getFont(context);
        this.chaptersCountFont = EnglishFont.getDefaultFont().getFont(context);
        // The number and the verse count share one Typeface instance, which is the default English
        // font.
        this.numbersFont = chaptersCountFont;
        this.themeColor = ContextCompat.getColor(context, AyahUtil.getThemeColorResource(context));
    }

    @SuppressLint("NotifyDataSetChanged")
    public void filterList(List<ParahInfo> parahInfoList) {
        this.parahInfoList = parahInfoList;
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
        ParahInfo parahInfo = parahInfoList.get(position);
        holder.number.setText(parahInfo.getParahNumber().toString());
        holder.number.setTypeface(numbersFont);
        holder.number.setTextColor(themeColor);
        holder.name.setText(parahInfo.getNameEnglish());
        // Rendered as "Verses: " followed by the count, for example "Verses: 148".
        holder.chaptersCount.setText("Verses: " + parahInfo.getAyahCount());
        holder.nameArabic.setText(parahInfo.getParahName());

        holder.name.setTypeface(englishFont);
        holder.chaptersCount.setTypeface(chaptersCountFont);
        holder.nameArabic.setTypeface(arabicFont);
    }

    @Override
    public int getItemCount() {
        return parahInfoList.size();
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
                // The intent is built from the adapter's context but started from the clicked
                // view's context. The parah number is sent as a string and looked up at the
                // holder's current position, so it follows any filtering.
                Intent intent = new Intent(context, ParahMushafActivity.class);

                intent.putExtra("parahNumber", parahInfoList.get(getAbsoluteAdapterPosition())
                        .getParahNumber().toString());
                v.getContext().startActivity(intent);
            });
        }
    }
}
