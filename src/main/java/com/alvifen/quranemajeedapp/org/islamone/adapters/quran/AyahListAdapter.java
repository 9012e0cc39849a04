/*
 * Shows a surah's ayahs as rows of the ayah_list_row layout. Filling each ayah row is left to
 * AyahLayoutHandler, and one DataAdapterDTO is shared by every bind and every click. For surahs
 * other than 1 and 9, position 0 is a start card with fixed Arabic text and the other row sections
 * hidden. Before the handler reads the DTO, each bind writes the current ayah and its note into
 * it, so the DTO reflects the most recently bound row, not the one on screen or clicked. A click
 * works out the ayah number again from the adapter position and passes the DTO, the card, the
 * toolbar and the window to AyahUtil.showOptions.
 */
package com.alvifen.quranemajeedapp.org.islamone.adapters.quran;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahLayoutHandler;
import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahViewSettings;
import com.alvifen.quranemajeedapp.org.islamone.data.DataAdapterDTO;
import com.alvifen.quranemajeedapp.org.islamone.models.Ayah;
import com.alvifen.quranemajeedapp.org.islamone.models.Note;
import com.alvifen.quranemajeedapp.org.islamone.settings.ArabicFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.WordSettings;

public class AyahListAdapter extends RecyclerView.Adapter<AyahListAdapter.ViewHolder>{
    /**
     * Shared by every row: a bind sets it, then a click overwrites it through initAyahNumber, so
     * it holds whichever of the two came last.
     */
    private Integer ayahNumber;
    private final Context context;
    private final DataAdapterDTO dataDTO;
    private final Toolbar toolbar;
    private final Window window;

    private final Typeface arabicFont;
    private final WordSettings wordSettings;

    public AyahListAdapter(Context context, DataAdapterDTO dataDTO, Toolbar toolbar, Window window) {
        this.context = context;
        this.dataDTO = dataDTO;
        this.toolbar = toolbar;
        this.window = window;
        arabicFont = ArabicFont.getSelectedFont(context);
        // The start card uses the font and size from WordSettings. Ayah rows get arabicFont
        // through AyahLayoutHandler.
        wordSettings = new WordSettings(context);
        AyahViewSettings ayahViewSettings = dataDTO.getAyahViewSettings();
        // Text colors are set up before any bind, because setDefaultTextviewColors reads them on
        // every bind.
        ayahViewSettings.setTextColors(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = layoutInflater.inflate(R.layout.ayah_list_row, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Rows are recycled between the start card and ayah rows, so the colors are reset on each
        // bind before anything else.
        setDefaultTextviewColors(holder);

        // Returning here leaves the DTO untouched, so it keeps the ayah and note of the previously
        // bound row.
        if (showStartCard(holder, position)) return;

        Ayah ayah = dataDTO.getAyahList().get(position);
        this.ayahNumber = ayah.getAyahNumber();
        dataDTO.setAyah(ayah);

        // If the map has no entry for this ayah number, get() returns null and the DTO's note is
        // cleared. Otherwise a note from an earlier row would carry over.
        dataDTO.setNote(dataDTO.getNotesMap().get(this.ayahNumber));

        // The handler is made for each bind and reads the DTO just updated, so setAyah and setNote
        // must run before setValues.
        AyahLayoutHandler layoutHandler = new AyahLayoutHandler(context,holder.view,dataDTO,wordSettings,arabicFont);
        layoutHandler.setValues();
    }


    // The first row shows the Bismillah card, except for surahs 1 and 9
    private boolean showStartCard(@NonNull ViewHolder holder, int position) {
        Integer surahNumber = dataDTO.getSurahNumber();

        // For example, surah 2 at position 0 shows the card, while surah 1 or 9 at position 0
        // shows ayah 1 as a normal row.
        if(position==0 && surahNumber!=1 && surahNumber!=9) {
            setStartCard(holder);
            setVisibility(holder, View.GONE);
            return true;
        } else {
            // Restores the sections that a recycled start-card row had hidden.
            setVisibility(holder, View.VISIBLE);
        }
        return false;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        final View view;
        final CardView ayahCard;
        final TextView ayahTextView,translationTextView,tafseerTextView,notesTextView;
        final TextView wordsTextView;
        final View ayahNotesSeparatorView, ayahWordsSeparatorView, ayahSeparatorView, tafseerSeparatorView, ayahTranslationSeparatorView;
        final TextView rukuInfoTextView;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            ayahCard = view.findViewById(R.id.ayah_card);
            ayahTextView = view.findViewById(R.id.ayah_text);
            translationTextView = view.findViewById(R.id.ayah_translation);
            wordsTextView = view.findViewById(R.id.ayah_words);
            tafseerTextView = view.findViewById(R.id.ayah_tafseer);
            notesTextView = view.findViewById(R.id.ayah_notes);
            ayahNotesSeparatorView = view.findViewById(R.id.ayah_notes_separator);
            ayahWordsSeparatorView = view.findViewById(R.id.ayah_words_separator);
            ayahSeparatorView = view.findViewById(R.id.ayah_separator);
            tafseerSeparatorView = view.findViewById(R.id.tafseer_separator);
            ayahTranslationSeparatorView = view.findViewById(R.id.ayah_translation_separator);
            rukuInfoTextView = view.findViewById(R.id.ruku_text);

            // The listener is set once for each holder and reads the adapter position at click
            // time, so it stays correct after the row is recycled.
            view.setOnClickListener(v -> {
                initAyahNumber(ViewHolder.this);
                Integer surahNumber = dataDTO.getSurahNumber();
                // This is false only for the start card, which opens no options.
                boolean showOptions = getAbsoluteAdapterPosition() != 0 || surahNumber == 9 || surahNumber==1;
                if (showOptions) {
                    dataDTO.setAyahNumber(ayahNumber);
                    dataDTO.setCardView(ayahCard);
                    AyahUtil.showOptions(context,dataDTO,null, toolbar,window);
                }
            });

        }
    }

    // Surahs without a Bismillah card start at position 0 with ayah 1
    private void initAyahNumber(@NonNull AyahListAdapter.ViewHolder holder) {
        Integer surahNumber = dataDTO.getSurahNumber();
        if(surahNumber!=9 && surahNumber!=1) {
            // Here the card takes position 0, so the position equals the ayah number: position 3
            // gives ayah 3. For surahs 1 and 9, position 3 gives ayah 4.
            ayahNumber = holder.getAbsoluteAdapterPosition();
        } else {
            ayahNumber = holder.getAbsoluteAdapterPosition()+1;
        }
    }


    private void setStartCard(@NonNull AyahListAdapter.ViewHolder holder) {
        // Fixed escaped text for the start card, drawn with the WordSettings font and size rather
        // than arabicFont.
        holder.ayahTextView.setText("\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u0670\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0652\u0645\u0650");
        holder.ayahTextView.setTypeface(wordSettings.getArabicFont());
        holder.ayahTextView.setTextSize(wordSettings.getArabicFontSize());
    }

    /**
     * Switches every section except the ayah text view and its card, which stay visible so the
     * start card can show its text.
     */
    private void setVisibility(@NonNull AyahListAdapter.ViewHolder holder, int visibility) {
        holder.translationTextView.setVisibility(visibility);
        holder.tafseerTextView.setVisibility(visibility);
        holder.notesTextView.setVisibility(visibility);
        holder.ayahNotesSeparatorView.setVisibility(visibility);
        holder.wordsTextView.setVisibility(visibility);
        holder.ayahWordsSeparatorView.setVisibility(visibility);
        holder.rukuInfoTextView.setVisibility(visibility);
        holder.ayahSeparatorView.setVisibility(visibility);
        holder.tafseerSeparatorView.setVisibility(visibility);
        holder.ayahTranslationSeparatorView.setVisibility(visibility);
    }

    private void setDefaultTextviewColors(@NonNull AyahListAdapter.ViewHolder holder){

        AyahViewSettings ayahViewSettings = dataDTO.getAyahViewSettings();

        holder.ayahTextView.setTextColor(ayahViewSettings.getArabicTextColor());
        holder.translationTextView.setTextColor(ayahViewSettings.getTranslationTextColor());
        holder.tafseerTextView.setTextColor(ayahViewSettings.getTafseerTextColor());
    }


    @Override
    public int getItemCount() {
        // The count is the size of the ayah list, so the start card's position 0 falls inside that
        // same range.
        return dataDTO.getAyahList().size();
    }
}
