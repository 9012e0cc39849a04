/*
 * Carries, in one serializable object, the Quran and hadith data and display settings that a
 * caller hands to an adapter: the surah and ayah list, a notes map, query objects, the hadith book
 * and list, tafseer, Arabic font and view settings. Instances come only from the nested Builder,
 * whose chained setters record values and whose build() copies them into a fresh object through
 * the private constructor. After building, only the ayah number, card view, single ayah and single
 * note can change, through setters; all other fields are exposed by getters alone.
 */
package com.alvifen.quranemajeedapp.org.islamone.data;

import androidx.cardview.widget.CardView;

import com.alvifen.quranemajeedapp.org.islamone.activities.hadith.HadithViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahViewSettings;
import com.alvifen.quranemajeedapp.org.islamone.models.Ayah;
import com.alvifen.quranemajeedapp.org.islamone.models.Hadith;
import com.alvifen.quranemajeedapp.org.islamone.models.Note;
import com.alvifen.quranemajeedapp.org.islamone.models.SurahInfo;
import com.alvifen.quranemajeedapp.org.islamone.settings.ArabicFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.HadithBook;
import com.alvifen.quranemajeedapp.org.islamone.settings.Tafseer;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DataAdapterDTO implements Serializable {

    /**
     * Collects values one at a time; each setter stores its argument and returns this same Builder
     * so calls chain, and a setter called twice keeps only the last value. Any setter left
     * uncalled leaves a null reference or, for the three number fields, 0 in the built object.
     */
    public static class Builder {

        /**
         * These sixteen fields mirror the same-named DTO fields one to one, and build() is the
         * only place they are transferred.
         */
        private SurahInfo selectedSurah;
        private List<Ayah> ayahList;
        private AyahQueryDTO queryDTO;
        private int surahNumber;
        private int ayahNumber;
        /**
         * Keyed by Integer; the builder keeps the caller's map reference as given.
         */
        private Map<Integer, Note> notesMap;
        private List<Hadith> hadithList;
        private HadithBook hadithBook;
        private HadithQueryDTO hadithQueryDTO;
        private int hadithNumber;
        private AyahViewSettings ayahViewSettings;
        private HadithViewActivity.HadithSettings hadithSettings;
        private Tafseer selectedTafseer;
        private String hadithChapterName;
        private String tafseerInfoText;
        private ArabicFont selectedArabicFont;

        public Builder selectedSurah(SurahInfo selectedSurah) {
            this.selectedSurah = selectedSurah;
            return this;
        }

        public Builder ayahList(List<Ayah> ayahList) {
            this.ayahList = ayahList;
            return this;
        }

        public Builder notesMap(Map<Integer, Note> notesMap) {
            this.notesMap = notesMap;
            return this;
        }

        public Builder hadithList(List<Hadith> hadithList) {
            this.hadithList = hadithList;
            return this;
        }

        public Builder queryDTO(AyahQueryDTO queryDTO) {
            this.queryDTO = queryDTO;
            return this;
        }

        public Builder surahNumber(int surahNumber) {
            this.surahNumber = surahNumber;
            return this;
        }

        public Builder ayahNumber(int ayahNumber) {
            this.ayahNumber = ayahNumber;
            return this;
        }

        public Builder hadithBook(HadithBook hadithBook) {
            this.hadithBook = hadithBook;
            return this;
        }

        public Builder hadithQueryDTO(HadithQueryDTO hadithQueryDTO) {
            this.hadithQueryDTO = hadithQueryDTO;
            return this;
        }

        public Builder hadithChapterName(String hadithChapterName) {
            this.hadithChapterName = hadithChapterName;
            return this;
        }

        public Builder hadithNumber(int hadithNumber) {
            this.hadithNumber = hadithNumber;
            return this;
        }

        public Builder ayahViewSettings(AyahViewSettings ayahViewSettings) {
            this.ayahViewSettings = ayahViewSettings;
            return this;
        }

        public Builder hadithSettings(HadithViewActivity.HadithSettings hadithSettings) {
            this.hadithSettings = hadithSettings;
            return this;
        }

        public Builder selectedTafseer(Tafseer selectedTafseer) {
            this.selectedTafseer = selectedTafseer;
            return this;
        }

        public Builder tafseerInfoText(String tafseerInfoText) {
            this.tafseerInfoText = tafseerInfoText;
            return this;
        }

        public Builder selectedArabicFont(ArabicFont selectedArabicFont) {
            this.selectedArabicFont = selectedArabicFont;
            return this;
        }

        /**
         * Creates a new DTO on every call and assigns all sixteen builder fields to it; lists, map
         * and settings objects are shared by reference, so changing the list passed to ayahList
         * after build() is visible through getAyahList(). The card view, ayah and note fields are
         * not touched here and start as null.
         */
        public DataAdapterDTO build() {
            DataAdapterDTO dto = new DataAdapterDTO();
            dto.selectedSurah = selectedSurah;
            dto.ayahList = ayahList;
            dto.queryDTO = queryDTO;
            dto.surahNumber = surahNumber;
            dto.ayahNumber = ayahNumber;
            dto.hadithList = hadithList;
            dto.hadithBook = hadithBook;
            dto.hadithQueryDTO = hadithQueryDTO;
            dto.hadithNumber = hadithNumber;
            dto.ayahViewSettings = ayahViewSettings;
            dto.hadithSettings = hadithSettings;
            dto.selectedTafseer = selectedTafseer;
            dto.hadithChapterName = hadithChapterName;
            dto.notesMap = notesMap;
            dto.tafseerInfoText = tafseerInfoText;
            dto.selectedArabicFont = selectedArabicFont;
            return dto;
        }
    }

    /**
     * Private so that outside code can only obtain instances through Builder.build(), which as a
     * nested class may call it.
     */
    private DataAdapterDTO(){}
    private SurahInfo selectedSurah;
    private List<Ayah> ayahList;
    private Map<Integer, Note> notesMap;
    private AyahQueryDTO queryDTO;
    private int surahNumber;
    private int ayahNumber;
    private List<Hadith> hadithList;
    private HadithBook hadithBook;
    private HadithQueryDTO hadithQueryDTO;
    private int hadithNumber;
    private AyahViewSettings ayahViewSettings;
    private HadithViewActivity.HadithSettings hadithSettings;
    private Tafseer selectedTafseer;
    private String hadithChapterName;
    private String tafseerInfoText;
    private ArabicFont selectedArabicFont;
    /**
     * These three fields have no builder setter; they stay null until setCardView, setAyah or
     * setNote is called on the built object.
     */
    private CardView cardView;
    private Ayah ayah;
    private Note note;

    public SurahInfo getSelectedSurah() {
        return selectedSurah;
    }

    public List<Ayah> getAyahList() {
        return ayahList;
    }

    public Map<Integer, Note> getNotesMap() {
        return notesMap;
    }

    public AyahQueryDTO getQueryDTO() {
        return queryDTO;
    }

    public int getSurahNumber() {
        return surahNumber;
    }

    public int getAyahNumber() {
        return ayahNumber;
    }

    /**
     * The only builder-set value that can be changed after build(); the surah number has a getter
     * only.
     */
    public void setAyahNumber(int ayahNumber) {
        this.ayahNumber = ayahNumber;
    }

    public List<Hadith> getHadithList() {
        return hadithList;
    }

    public HadithBook getHadithBook() {
        return hadithBook;
    }

    public HadithQueryDTO getHadithQueryDTO() {
        return hadithQueryDTO;
    }

    public int getHadithNumber() {
        return hadithNumber;
    }

    public AyahViewSettings getAyahViewSettings() {
        return ayahViewSettings;
    }

    public HadithViewActivity.HadithSettings getHadithSettings() {
        return hadithSettings;
    }

    public Tafseer getSelectedTafseer() {
        return selectedTafseer;
    }

    public String getHadithChapterName() {
        return hadithChapterName;
    }

    /**
     * Returns null until setCardView has been called on this instance.
     */
    public CardView getCardView() {
        return cardView;
    }

    public void setCardView(CardView cardView) {
        this.cardView = cardView;
    }

    public void setAyah(Ayah ayah) {
        this.ayah = ayah;
    }

    /**
     * Returns null unless setAyah was called, since build() never sets this field.
     */
    public Ayah getAyah() {
        return ayah;
    }

    public void setNote(Note note) {
        this.note = note;
    }

    /**
     * Returns null unless setNote was called, since build() never sets this field.
     */
    public Note getNote() {
        return note;
    }

    public String getTafseerInfoText() {
        return tafseerInfoText;
    }

    public ArabicFont getSelectedArabicFont() {
        return selectedArabicFont;
    }
}
