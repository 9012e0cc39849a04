/*
 * Shows a single ayah as one page of the slider. newInstance stores the ayah and a DataAdapterDTO
 * as Serializable arguments, and onCreateView reads them back. It then attaches the ayah and its
 * note to the DTO, sets up the colours, shows or hides the opening card, and hands drawing to
 * AyahLayoutHandler. Each fragment builds its own WordSettings and passes that one instance to
 * both the opening card and the layout handler.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.quran;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.data.DataAdapterDTO;
import com.alvifen.quranemajeedapp.org.islamone.data.NotesTextService;
import com.alvifen.quranemajeedapp.org.islamone.models.Ayah;
import com.alvifen.quranemajeedapp.org.islamone.models.Note;
import com.alvifen.quranemajeedapp.org.islamone.settings.ArabicFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.WordSettings;

/**
 * Ayah View Fragment
 */
public class AyahFragment extends Fragment {
    private DataAdapterDTO dataDTO;
    private Ayah ayah;

    public static AyahFragment newInstance(Ayah ayah, DataAdapterDTO dataDTO) {
        AyahFragment fragment = new AyahFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataDTO", dataDTO);
        bundle.putSerializable("ayah", ayah);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.ayah_slide, container, false);
        Bundle bundle = getArguments();
        // Without arguments, the inflated layout is returned with no ayah content filled in.
        if (bundle == null) {
            return view;
        }
        FragmentActivity context = getActivity();
        dataDTO = (DataAdapterDTO) bundle.getSerializable("dataDTO");
        ayah = (Ayah) bundle.getSerializable("ayah");
        // The ayah and the note must be set on the DTO before AyahLayoutHandler is built, because
        // its constructor reads the ayah and setNotes reads the note from the DTO.
        dataDTO.setAyah(ayah);
        // set ayah note
        Note note = new NotesTextService().getCompleteNote(context, ayah.getSurahNumber(), ayah.getAyahNumber());
        dataDTO.setNote(note);
        // Sets the text colours before setStartCard and the handler run, because both read colours
        // from these view settings.
        dataDTO.getAyahViewSettings().setTextColors(context);
        WordSettings wordSettings = new WordSettings(context);
        setStartCard(view, wordSettings);
        AyahLayoutHandler layoutHandler = new AyahLayoutHandler(context, view, dataDTO, wordSettings,
                ArabicFont.getSelectedFont(context));
        layoutHandler.setValues();
        return view;
    }

    private void setStartCard(View view, WordSettings wordSettings) {
        CardView startCard = view.findViewById(R.id.start_card);
        // The card is shown only for ayah 1 of surahs other than 1 and 9. For example, surah 2
        // ayah 1 shows it, while surah 9 ayah 1 and surah 2 ayah 5 hide it.
        if (ayah.getSurahNumber() == 1 || ayah.getSurahNumber() == 9 || ayah.getAyahNumber() != 1) {
            startCard.setVisibility(View.GONE);
            return;
        }
        startCard.setVisibility(View.VISIBLE);
        TextView startTextView = view.findViewById(R.id.start_text);
        startTextView.setTypeface(wordSettings.getArabicFont());
        startTextView.setTextSize(wordSettings.getArabicFontSize());
        startTextView.setTextColor(dataDTO.getAyahViewSettings().getArabicTextColor());
    }
}
