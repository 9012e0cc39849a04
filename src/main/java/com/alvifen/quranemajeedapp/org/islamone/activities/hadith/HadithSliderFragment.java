/*
 * Shows one hadith as a slider page. The static factory packs the hadith, query DTO, settings,
 * book id and chapter name into fragment arguments; onCreateView unpacks them, binds the views,
 * then fills each section. The chapter heading, book label, Arabic, Urdu, English and notes
 * sections are each hidden when their text is empty or their display setting is off, and otherwise
 * sized, given a font and coloured from the settings and preferences. In dark theme the "simple"
 * variant of each text is shown. Line spacing is applied last, after the fonts and sizes are set.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.hadith;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.data.DataAdapterDTO;
import com.alvifen.quranemajeedapp.org.islamone.data.HadithNotesTextService;
import com.alvifen.quranemajeedapp.org.islamone.data.HadithQueryDTO;
import com.alvifen.quranemajeedapp.org.islamone.models.Hadith;
import com.alvifen.quranemajeedapp.org.islamone.models.HadithNote;
import com.alvifen.quranemajeedapp.org.islamone.settings.ArabicFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.HadithBook;
import com.alvifen.quranemajeedapp.org.islamone.settings.TextColor;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.HadithUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

public class HadithSliderFragment extends Fragment {
    private Hadith hadith;
    private String hadithChapterName;
    private String hadithBookName;
    private CardView arabicCard;
    private CardView urduCard;
    private CardView englishCard;
    private CardView notesCardView;
    private Context context;
    private HadithQueryDTO queryDTO;

    private TextView chapterTextView;
    private TextView bookNameTextView;
    private TextView arabicTextView;
    private TextView urduTextView;
    private TextView englishTextView;
    private TextView notesTextView;
    private View separator;

    /**
     * Display flags and font sizes, read from the serialized arguments rather than queried again
     * here.
     */
    private HadithViewActivity.HadithSettings settings;
    /**
     * Created with each fragment instance; used only to look up this hadith's note.
     */
    private final HadithNotesTextService notesTextService = new HadithNotesTextService();
    private HadithNote hadithNote;
    private boolean isDarkTheme;

    /**
     * bookId must be non-null because toString is called on it. It is stored as a string and
     * parsed back in initializeObjects.
     */
    public static HadithSliderFragment newInstance(Hadith hadith, DataAdapterDTO dto, Integer bookId) {
        HadithSliderFragment fragment = new HadithSliderFragment();

        Bundle args = new Bundle();
        args.putSerializable("hadith", hadith);
        args.putSerializable("queryDTO", dto.getHadithQueryDTO());
        args.putSerializable("settings", dto.getHadithSettings());
        args.putString("bookId", bookId.toString());
        args.putString("hadithChapterName", dto.getHadithChapterName());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hadith_page_view_layout, container, false);

        // Must be assigned before initializeObjects, because the note lookup and the theme check
        // both need the context.
        context = getActivity();

        // Order matters: setHadithText reads the fields set by both initializeObjects and
        // initializeComponents.
        initializeObjects();
        initializeComponents(view);
        setHadithText();

        return view;
    }

    private void initializeComponents(View view) {
        arabicCard = view.findViewById(R.id.arabic_card);
        urduCard = view.findViewById(R.id.urdu_card);
        englishCard = view.findViewById(R.id.english_card);
        notesCardView = view.findViewById(R.id.notes_card);

        chapterTextView = view.findViewById(R.id.chapter_text);
        bookNameTextView = view.findViewById(R.id.book_text);
        arabicTextView = view.findViewById(R.id.arabic_text);
        urduTextView = view.findViewById(R.id.urdu_text);
        englishTextView = view.findViewById(R.id.english_text);
        notesTextView = view.findViewById(R.id.hadith_notes);
        separator = view.findViewById(R.id.separator);
    }

    private void initializeObjects() {
        Bundle args = getArguments();

        if (args != null) {
            hadith = (Hadith) args.getSerializable("hadith");
            queryDTO = (HadithQueryDTO) args.getSerializable("queryDTO");
            settings = (HadithViewActivity.HadithSettings) args.getSerializable("settings");
            // Reverses the string form written by newInstance.
            Integer hadithBookId = Integer.parseInt(args.getString("bookId"));
            // The note is looked up by book id and hadith number; a null result is handled by
            // hiding the notes card in setNotes.
            hadithNote = notesTextService.getCompleteNote(context, hadithBookId, hadith.getHadithNumber());
            hadithChapterName = args.getString("hadithChapterName");
            hadithBookName = HadithBook.getSelectedHadithBook(hadithBookId).getNameUrdu();
            // Read once here; every text setter and the book-label colour branch on it.
            isDarkTheme = Theme.isDarkTheme(context);
        }
    }

    private void setHadithText() {
        Typeface urduTextFont = UrduFont.getSelectedFont(context);

        setChapter(urduTextFont);
        setBookName(urduTextFont);
        setArabicText();
        setUrduText(urduTextFont);
        setEnglishText();
        setNotes(urduTextFont);
        setLineSpacing();
    }

    private void setLineSpacing() {
        // Shared Urdu styles are applied to the Urdu and notes views before the Nastaleeq spacing
        // below is layered on top.
        UrduFont.applyUrduFontStyles(context, new TextView[]{urduTextView, notesTextView});

        if (UrduFont.isNastaleeqFont(context)) {
            urduTextView.setLineSpacing(1.3f, 1.3f);
        }

        // Arabic spacing depends on the chosen font; if neither flag is set, the view keeps its
        // default spacing.
        if (settings.isMuhammadiFontSelected()) {
            arabicTextView.setLineSpacing(1.3f, 1.3f);
        } else if (settings.isQalamFontSelected()) {
            arabicTextView.setLineSpacing(TextUtil.ARABIC_LINE_SPACING, TextUtil.ARABIC_LINE_SPACING);
        }

        englishTextView.setLineSpacing(TextUtil.LINE_SPACING, TextUtil.LINE_SPACING);
    }

    private void setEnglishText() {
        String englishText = isDarkTheme ? hadith.getSimpleEnglish() : hadith.getEnglish();

        // The card is hidden when the setting is off or the chosen text is empty. Otherwise the
        // text goes through setHadithText together with the query DTO.
        if (!settings.isShowEnglishTranslation() || TextUtil.isEmpty(englishText)) {
            (englishCard).setVisibility(View.GONE);
        } else {
            TextUtil.setHadithText(context, queryDTO, englishText, englishTextView);
            englishTextView.setTextSize(PreferenceUtil.getEnglishTextFontSize(context));
            englishTextView.setTypeface(EnglishFont.getSelectedFont(context));
        }
    }

    private void setNotes(Typeface urduTextFont) {
        // The emptiness check uses getNote, but the display uses getNoteForDisplay.
        if (hadithNote == null || TextUtil.isEmpty(hadithNote.getNote())) {
            (notesCardView).setVisibility(View.GONE);
        } else {
            TextUtil.setHadithText(context, queryDTO, hadithNote.getNoteForDisplay(), notesTextView);
            notesTextView.setTextSize(settings.getUrduTextFontSize());
            notesTextView.setTypeface(urduTextFont);
            notesTextView.setTextColor(TextColor.getUrduTextColor(context));
        }
    }

    private void setUrduText(Typeface urduTextFont) {
        String urduTranslation = isDarkTheme ? hadith.getSimpleUrdu() : hadith.getUrdu();

        // Same rule as English: hidden when switched off or empty, so a missing simple variant in
        // dark theme also hides the card.
        if (!settings.isShowUrduTranslation() || TextUtil.isEmpty(urduTranslation)) {
            urduCard.setVisibility(View.GONE);
        } else {
            TextUtil.setHadithText(context, queryDTO, urduTranslation, urduTextView);

            urduTextView.setTextSize(settings.getUrduTextFontSize());
            urduTextView.setTypeface(urduTextFont);
            urduTextView.setTextColor(TextColor.getUrduTextColor(context));
        }
    }

    private void setArabicText() {
        String arabicText = isDarkTheme ? hadith.getSimpleArabic() : hadith.getArabic();
        if (!settings.isShowArabic() || TextUtil.isEmpty(arabicText)) {
            (arabicCard).setVisibility(View.GONE);
        } else {
            // Unlike the other sections, Arabic text is rendered as HTML without the query DTO.
            TextUtil.setHtmlText(arabicTextView, arabicText);
            arabicTextView.setTextSize(settings.getArabicTextFontSize());
            arabicTextView.setTypeface(ArabicFont.getSelectedFont(context));
        }
    }

    private void setChapter(Typeface urduTextFont) {
        String chapterName = hadith.getChapter();
        // With no chapter, the separator is hidden too, so no divider is left with no heading
        // above it.
        if (TextUtil.isEmpty(chapterName)) {
            chapterTextView.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
        } else {
            chapterTextView.setTextSize(settings.getUrduTextFontSize());
            chapterTextView.setTypeface(urduTextFont);
            chapterTextView.setTextColor(AyahUtil.getPageHeadingColor(context));

            String sanad = hadith.getSanad();
            if (TextUtil.isEmpty(sanad)) {
                TextUtil.setHadithText(context, queryDTO, chapterName, chapterTextView);
            } else {
                // For example, chapter "A" with sanad "B" becomes "A <small>(B)</small>", and the
                // sanad is then passed on for title styling.
                String updatedChapter = chapterName + " <small>(" + sanad + ")</small>";
                TextUtil.setHadithText(context, queryDTO, updatedChapter, chapterTextView);
                HadithUtil.setHadithTitleStyle(context, hadith.getSanad(), chapterTextView);
            }
        }
    }

    private void setBookName(Typeface urduTextFont) {
        String chapterName = hadith.getChapter();

        // The book label needs both the chapter name from the arguments and the hadith's own
        // chapter; if either is empty, the label is hidden.
        if (TextUtil.isEmpty(hadithChapterName) || TextUtil.isEmpty(chapterName)) {
            bookNameTextView.setVisibility(View.GONE);
        } else {
            bookNameTextView.setTextSize(settings.getUrduTextFontSize());
            bookNameTextView.setTypeface(urduTextFont);
            bookNameTextView.setTextColor(getHeadithChapterHeadingColor(context));
            TextUtil.setHadithText(context, queryDTO, getHadithChapterLabel(chapterName), bookNameTextView);
        }
    }

    /**
     * Builds the book's Urdu name, a fixed Urdu label and the hadith number, then the optional
     * chapter suffix, all inside <small>. For hadith 12 with no suffix the result is
     * "<small>{book} حدیث نمبر: 12</small>".
     */
    private String getHadithChapterLabel(String chapterName) {
        String chapterSubText = getFormattedHadithChapterName(chapterName);
        String chapterText = this.hadithBookName + " حدیث نمبر: "
                + this.hadith.getHadithNumber();

        return "<small>" + chapterText + chapterSubText + "</small>";
    }

    private String getFormattedHadithChapterName(String chapterName) {
        // The suffix is added only when both names are non-empty and differ after trimming;
        // matching names give "" so the chapter is not repeated.
        if (!(TextUtil.isEmpty(hadithChapterName) || TextUtil.isEmpty(chapterName) || hadithChapterName.trim().equals(chapterName.trim()))) {
            // The spelled-out honorific in parentheses is swapped for the single ﷺ glyph to
            // shorten the label.
            String formattedChapterName = this.hadithChapterName.replace("(صلی اللہ علیہ وآلہ وسلم)",
                    "ﷺ");
            // Two HTML non-breaking spaces separate the suffix from the hadith number before the
            // fixed Urdu label.
            return "&nbsp;&nbsp; فصل: " + formattedChapterName;
        }

        return "";
    }

    private int getHeadithChapterHeadingColor(Context context) {
        // The colour resource is chosen by theme: arabicTextColorDark in dark mode, pinkTextColor
        // otherwise.
        return ContextCompat.getColor(context,
                isDarkTheme ? R.color.arabicTextColorDark : R.color.pinkTextColor);
    }
}
