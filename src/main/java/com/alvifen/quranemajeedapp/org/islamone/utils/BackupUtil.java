/*
 * Serialises the app's bookmarks, collection items, ayah and hadith notes, last-read positions and
 * font settings into one text made of lines joined by "~", and rebuilds them from such text.
 * getBackupContent joins the output of one getter for each kind of data; each line starts with a
 * BackupName tag, and user text passes through formatTextForBackup. restoreBackup reads a content
 * Uri line by line and checks the field count before it dispatches on the tag. The restore helpers
 * parse the numbers and create or update records through BookmarkUtil, PreferenceUtil and three
 * shared static services. Restore only adds or overwrites; it deletes nothing, and a line that
 * throws is skipped.
 */
package com.alvifen.quranemajeedapp.org.islamone.utils;

import android.content.Context;
import android.net.Uri;

import com.alvifen.quranemajeedapp.org.islamone.data.CollectionService;
import com.alvifen.quranemajeedapp.org.islamone.data.DuaBookmark;
import com.alvifen.quranemajeedapp.org.islamone.data.FiqhChapterBookmark;
import com.alvifen.quranemajeedapp.org.islamone.data.HadithNotesTextService;
import com.alvifen.quranemajeedapp.org.islamone.data.MushafBookmark;
import com.alvifen.quranemajeedapp.org.islamone.data.NotesTextService;
import com.alvifen.quranemajeedapp.org.islamone.models.AyahBookmark;
import com.alvifen.quranemajeedapp.org.islamone.models.CollectionItem;
import com.alvifen.quranemajeedapp.org.islamone.models.HadithBookmark;
import com.alvifen.quranemajeedapp.org.islamone.models.HadithNote;
import com.alvifen.quranemajeedapp.org.islamone.models.Note;
import com.alvifen.quranemajeedapp.org.islamone.settings.Book;
import com.alvifen.quranemajeedapp.org.islamone.settings.HadithShowOption;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Has only static members; the three service instances are its only shared state, and every backup
 * and restore call goes through the same instances.
 */
public class BackupUtil {

    /**
     * Field delimiter for every record line. restoreBackup splits on it with String.split, which
     * takes a regular expression; "~" has no special meaning there, so it matches literally.
     */
    private static final String SEPARATOR = "~";
    /**
     * Stands for a separator inside user text (see formatTextForBackup), so the text cannot split
     * its record into extra elements. It is the ASCII unit separator, which typed text never holds.
     */
    private static final String ESCAPED_SEPARATOR = "\u001F";
    /**
     * Ends each record, because restoreBackup reads one record per readLine call.
     * formatTextForBackup turns this character inside user text into "##", so a multi-line note
     * cannot end its record early.
     */
    private static final String NEWLINE = "\n";
    /**
     * Ayah-note store, used both to export notes in getAyahNotes and to look up, create and update
     * notes and categories in restoreAyahNotes.
     */
    private static final NotesTextService notesTextService = new NotesTextService();
    /**
     * Hadith-note store, used by getHadithNotes on export and by restoreHadithNotes on import,
     * including its category list.
     */
    private static final HadithNotesTextService hadithNotesTextService = new HadithNotesTextService();
    /**
     * Collection store, shared by getCollectionItems on export and by restoreBackup and the
     * restore*CollectionItem helpers, which look up, create and update collections and items
     * through it.
     */
    private static final CollectionService collectionService = new CollectionService();

    /**
     * Public request code for the create-backup flow; its value differs from
     * RESTORE_BACKUP_REQUEST_CODE, so a result carrying one can be told from one carrying the
     * other.
     */
    public static final int CREATE_BACKUP_REQUEST_CODE = 1101;
    /**
     * Public request code for the restore flow, distinct from CREATE_BACKUP_REQUEST_CODE.
     */
    public static final int RESTORE_BACKUP_REQUEST_CODE = 101;


    /**
     * Applies every readable record in the file to the app's data, in file order, and returns true
     * once the stream has been read to the end, even if every line was skipped. It returns false
     * only when an IOException escapes, such as a Uri that cannot be opened or a read error.
     * Records are merged: existing bookmarks, notes and items stay, matching ones are updated, and
     * for a setting that appears twice the later line wins.
     */
    public static boolean restoreBackup(Context context, Uri uri){

        // Try-with-resources closes the reader on every exit path. ContentResolver.openInputStream
        // reports a Uri it cannot open with FileNotFoundException, an IOException, which lands in
        // the outer catch and yields false. With no charset given, InputStreamReader decodes with
        // the platform default, which on Android is UTF-8.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getContentResolver().openInputStream(uri)))) {

            String line;
            // readLine strips the line terminator and accepts "\n", "\r" or "\r\n", so a file
            // saved with either ending splits into the same records.
            while ((line = reader.readLine()) != null) {

                // Per-line guard: any exception thrown while handling this line, such as
                // NumberFormatException or ArrayIndexOutOfBoundsException, is caught below. Only
                // this line is dropped and the loop moves on to the next one.
                try {

                    // The limit of -1 keeps trailing empty fields. "AyahNotes~1~2~Name~h~c~" (a
                    // note with empty text) gives 7 elements and passes the AyahNotes length check
                    // of 7. With the default limit the trailing "" would be dropped, giving 6, and
                    // the note would be skipped.
                    String[] array = line.split(SEPARATOR,-1);
                    // Element 0 is always present, because split returns at least one element even
                    // for an empty line.
                    String tag = array[0];

                    // An empty line splits to a single empty tag and is skipped here, so blank
                    // lines between sections are harmless.
                    if (TextUtil.isEmpty(tag)) {
                        continue;
                    }

                    // Tags match case-insensitively, so "ayah~2~255" is handled like "Ayah~2~255".
                    // Every branch except Collection first compares the element count with the
                    // tag's validLength and skips the line on any mismatch; for "Ayah~2~255" the
                    // count is 3, matching Ayah(3).
                    if (BackupName.Ayah.name().equalsIgnoreCase(tag)) {
                        if (BackupName.Ayah.getValidLength() != array.length) {
                            continue;
                        }
                        // Element 1 is the surah number and element 2 the ayah number, in the
                        // order getAyahBookmarks writes them.
                        restoreAyahBookmarks(context, array);

                    } else if (BackupName.Hadith.name().equalsIgnoreCase(tag)) {
                        // Hadith lines carry book id and hadith number, so they must split into
                        // exactly 3 elements.
                        if (BackupName.Hadith.getValidLength() != array.length) {
                            continue;
                        }
                        // restoreHadithBookmarks catches its own exceptions, so the two calls
                        // below run for every Hadith line that passes the length check, even one
                        // whose numbers fail to parse.
                        restoreHadithBookmarks(context, array);

                        // Runs once per Hadith record, not once per restore, so a file with many
                        // hadith bookmarks resets these values many times. The HadithLastRead
                        // entries come later in the file, so their values are written after these
                        // resets.
                        PreferenceUtil.setHadithShowOption(context, HadithShowOption.ALL.toString());
                        HadithUtil.resetHadithLastRead(context);

                    } else if (BackupName.Seerah.name().equalsIgnoreCase(tag)) {
                        if (BackupName.Seerah.getValidLength() != array.length) {
                            continue;
                        }
                        // Seerah, TareekheIslam, HayatUsSahaba, Azkaar and Fiqh records each carry
                        // a single id, so their length check is 2.
                        restoreSeerahBookmarks(context, array);

                    } else if (BackupName.TareekheIslam.name().equalsIgnoreCase(tag)) {
                        if (BackupName.TareekheIslam.getValidLength() != array.length) {
                            continue;
                        }
                        // Tareekh and Hayat records share restore logic through
                        // BookmarkUtil.createBookBookmark and differ only in the Book passed.
                        restoreTareekhBookBookmarks(context, array);

                    } else if (BackupName.HayatUsSahaba.name().equalsIgnoreCase(tag)) {
                        if (BackupName.HayatUsSahaba.getValidLength() != array.length) {
                            continue;
                        }
                        restoreHayatUsSahabaBookBookmarks(context, array);

                    } else if (BackupName.Azkaar.name().equalsIgnoreCase(tag)) {
                        if (BackupName.Azkaar.getValidLength() != array.length) {
                            continue;
                        }
                        restoreAzkaarBookmarks(context, array);

                    } else if (BackupName.Fiqh.name().equalsIgnoreCase(tag)) {
                        if (BackupName.Fiqh.getValidLength() != array.length) {
                            continue;
                        }
                        restoreFiqhBookmarks(context, array);

                    } else if (BackupName.ParahMushaf.name().equalsIgnoreCase(tag)) {
                        if (BackupName.ParahMushaf.getValidLength() != array.length) {
                            continue;
                        }
                        // Mushaf records carry two numbers, written by the getters as surah number
                        // then ruku number.
                        restoreParahMushafBookmarks(context, array);

                    } else if (BackupName.SurahMushaf.name().equalsIgnoreCase(tag)) {
                        if (BackupName.SurahMushaf.getValidLength() != array.length) {
                            continue;
                        }
                        restoreSurahMushafBookmarks(context, array);

                    } else if (BackupName.RukuMushaf.name().equalsIgnoreCase(tag)) {
                        if (BackupName.RukuMushaf.getValidLength() != array.length) {
                            continue;
                        }
                        restoreRukuMushafBookmarks(context, array);

                    } else if (BackupName.Collection.name().equalsIgnoreCase(tag)) {
                        // Collection lines skip the length check, since their length depends on
                        // the item type. A line with only the tag makes array[1] throw, and the
                        // catch skips it. The name is unescaped before lookup, so a name stored as
                        // "a##b" is searched as "a\nb".
                        String collectionName = getTextFromBackup(array[1]);
                        // The collection is created only when no collection of that name exists,
                        // so many item lines for one collection create it once.
                        if (collectionService.getCollectionByName(context, collectionName) == null) {
                            boolean isCreated = collectionService.createCollection(context, collectionName);
                            if (!isCreated) {
                                // If the collection could not be created, the item is not
                                // restored.
                                continue;
                            }
                        }
                        // By now the named collection exists. If the item fields below fail to
                        // parse, the collection stays, but it may hold no item from this line.
                        restoreCollectionItem(context, array, collectionName);

                    } else if (BackupName.AyahNotes.name().equalsIgnoreCase(tag)) {
                        if (BackupName.AyahNotes.getValidLength() != array.length) {
                            continue;
                        }
                        restoreAyahNotes(context, array);

                    } else if (BackupName.HadithNotes.name().equalsIgnoreCase(tag)) {
                        if (BackupName.HadithNotes.getValidLength() != array.length) {
                            continue;
                        }
                        restoreHadithNotes(context, array);

                    } else if (BackupName.AyahLastReadAuto.name().equalsIgnoreCase(tag)) {
                        if (BackupName.AyahLastReadAuto.getValidLength() != array.length) {
                            continue;
                        }
                        // The value is read as "first:second", e.g. "AyahLastReadAuto~2:255" gives
                        // surah 2 and ayah 255. A value without ":" makes index 1 throw, and the
                        // line is skipped.
                        String[] last_read_ayah_auto = array[1].split(":");
                        int surahNumber = Integer.parseInt(last_read_ayah_auto[0]);
                        int ayahNumber = Integer.parseInt(last_read_ayah_auto[1]);
                        PreferenceUtil.setAyahLastReadAuto(context, surahNumber, ayahNumber);

                    } else if (BackupName.AyahLastReadManual.name().equalsIgnoreCase(tag)) {
                        if (BackupName.AyahLastReadManual.getValidLength() != array.length) {
                            continue;
                        }
                        String[] last_read_ayah_manual = array[1].split(":");
                        int surahNumber = Integer.parseInt(last_read_ayah_manual[0]);
                        int ayahNumber = Integer.parseInt(last_read_ayah_manual[1]);
                        PreferenceUtil.setAyahLastReadManual(context, surahNumber, ayahNumber);

                    } else if (BackupName.HadithLastReadAuto.name().equalsIgnoreCase(tag)) {
                        if (BackupName.HadithLastReadAuto.getValidLength() != array.length) {
                            continue;
                        }
                        // Same "a:b" layout; here the two numbers are passed on as the hadith id
                        // and position.
                        String[] last_read_hadith_auto = array[1].split(":");
                        int id = Integer.parseInt(last_read_hadith_auto[0]);
                        int pos = Integer.parseInt(last_read_hadith_auto[1]);
                        PreferenceUtil.setHadithLastReadAuto(context, id, pos);

                    } else if (BackupName.HadithLastReadManual.name().equalsIgnoreCase(tag)) {
                        if (BackupName.HadithLastReadManual.getValidLength() != array.length) {
                            continue;
                        }
                        String[] last_read_hadith_manual = array[1].split(":");
                        int id = Integer.parseInt(last_read_hadith_manual[0]);
                        int pos = Integer.parseInt(last_read_hadith_manual[1]);
                        PreferenceUtil.setHadithLastReadManual(context, id, pos);

                    } else if (BackupName.SeerahLastReadAuto.name().equalsIgnoreCase(tag)) {
                        if (BackupName.SeerahLastReadAuto.getValidLength() != array.length) {
                            continue;
                        }
                        // Single-number entries: the whole of element 1 must parse as an int, or
                        // the line is skipped.
                        int last_read_seerah_auto = Integer.parseInt(array[1]);
                        PreferenceUtil.setSeerahLastReadAuto(context, last_read_seerah_auto);

                    } else if (BackupName.SeerahLastReadManual.name().equalsIgnoreCase(tag)) {
                        if (BackupName.SeerahLastReadManual.getValidLength() != array.length) {
                            continue;
                        }
                        int last_read_seerah_manual = Integer.parseInt(array[1]);
                        PreferenceUtil.setSeerahLastReadManual(context, last_read_seerah_manual);

                    } else if (BackupName.AzkaarLastReadAuto.name().equalsIgnoreCase(tag)) {
                        if (BackupName.AzkaarLastReadAuto.getValidLength() != array.length) {
                            continue;
                        }
                        int last_read_azkaar_auto = Integer.parseInt(array[1]);
                        PreferenceUtil.setAzkaarLastReadAuto(context, last_read_azkaar_auto);

                    } else if (BackupName.AzkaarLastReadManual.name().equalsIgnoreCase(tag)) {
                        if (BackupName.AzkaarLastReadManual.getValidLength() != array.length) {
                            continue;
                        }
                        int last_read_azkaar_manual = Integer.parseInt(array[1]);
                        PreferenceUtil.setAzkaarLastReadManual(context, last_read_azkaar_manual);

                    } else if (BackupName.AyahMushafLastReadAuto.name().equalsIgnoreCase(tag)) {
                        if (BackupName.AyahMushafLastReadAuto.getValidLength() != array.length) {
                            continue;
                        }
                        // Mushaf ayah positions use the same "surah:ayah" layout as the plain ayah
                        // entries.
                        String[] last_read_ayah_mushaf_auto = array[1].split(":");
                        int surahNumber = Integer.parseInt(last_read_ayah_mushaf_auto[0]);
                        int ayahNumber = Integer.parseInt(last_read_ayah_mushaf_auto[1]);
                        PreferenceUtil.setAyahMushafLastReadAuto(context, surahNumber, ayahNumber);

                    } else if (BackupName.AyahMushafLastReadManual.name().equalsIgnoreCase(tag)) {
                        if (BackupName.AyahMushafLastReadManual.getValidLength() != array.length) {
                            continue;
                        }
                        String[] last_read_ayah_mushaf_manual = array[1].split(":");
                        int surahNumber = Integer.parseInt(last_read_ayah_mushaf_manual[0]);
                        int ayahNumber = Integer.parseInt(last_read_ayah_mushaf_manual[1]);
                        PreferenceUtil.setAyahMushafLastReadManual(context, surahNumber, ayahNumber);

                    } else if (BackupName.ParahMushafLastReadAuto.name().equalsIgnoreCase(tag)) {
                        if (BackupName.ParahMushafLastReadAuto.getValidLength() != array.length) {
                            continue;
                        }
                        // Parah positions are stored as "parah:location", e.g. "3:12" gives parah
                        // 3 and location id 12.
                        String[] last_read_parah_auto = array[1].split(":");
                        int parahNumber = Integer.parseInt(last_read_parah_auto[0]);
                        int parahLocationId = Integer.parseInt(last_read_parah_auto[1]);
                        PreferenceUtil.setParahLastReadAuto(context, parahNumber, parahLocationId);

                    } else if (BackupName.ParahMushafLastReadManual.name().equalsIgnoreCase(tag)) {
                        if (BackupName.ParahMushafLastReadManual.getValidLength() != array.length) {
                            continue;
                        }
                        String[] last_read_parah_manual = array[1].split(":");
                        int parahNumber = Integer.parseInt(last_read_parah_manual[0]);
                        int parahLocationId = Integer.parseInt(last_read_parah_manual[1]);
                        PreferenceUtil.setParahLastReadManual(context, parahNumber, parahLocationId);

                    } else if (BackupName.RukuMushafLastReadAuto.name().equalsIgnoreCase(tag)) {
                        if (BackupName.RukuMushafLastReadAuto.getValidLength() != array.length) {
                            continue;
                        }
                        // Ruku positions are stored as "surah:ruku".
                        String[] last_read_ruku_auto = array[1].split(":");
                        int surahNumber = Integer.parseInt(last_read_ruku_auto[0]);
                        int rukuNumber = Integer.parseInt(last_read_ruku_auto[1]);
                        PreferenceUtil.setRukuLastReadAuto(context, surahNumber, rukuNumber);

                    } else if (BackupName.RukuMushafLastReadManual.name().equalsIgnoreCase(tag)) {
                        if (BackupName.RukuMushafLastReadManual.getValidLength() != array.length) {
                            continue;
                        }
                        String[] last_read_ruku_manual = array[1].split(":");
                        int surahNumber = Integer.parseInt(last_read_ruku_manual[0]);
                        int rukuNumber = Integer.parseInt(last_read_ruku_manual[1]);
                        PreferenceUtil.setRukuLastReadManual(context, surahNumber, rukuNumber);

                    } else if (BackupName.DeeniyatLastRead.name().equalsIgnoreCase(tag)) {
                        if (BackupName.DeeniyatLastRead.getValidLength() != array.length) {
                            continue;
                        }
                        int deeniyat_last_read = Integer.parseInt(array[1]);
                        PreferenceUtil.setDeeniyatLastRead(context, deeniyat_last_read);

                    } else if (BackupName.FiqhLastRead.name().equalsIgnoreCase(tag)) {
                        if (BackupName.FiqhLastRead.getValidLength() != array.length) {
                            continue;
                        }
                        int fiqh_last_read = Integer.parseInt(array[1]);
                        PreferenceUtil.setFiqhLastRead(context, fiqh_last_read);

                    } else if (BackupName.HistoryLastRead.name().equalsIgnoreCase(tag)) {
                        if (BackupName.HistoryLastRead.getValidLength() != array.length) {
                            continue;
                        }
                        int history_last_read = Integer.parseInt(array[1]);
                        PreferenceUtil.setHistoryLastRead(context, history_last_read);

                    } else if (BackupName.HayatLastRead.name().equalsIgnoreCase(tag)) {
                        if (BackupName.HayatLastRead.getValidLength() != array.length) {
                            continue;
                        }
                        int hayat_last_read = Integer.parseInt(array[1]);
                        PreferenceUtil.setHayatLastRead(context, hayat_last_read);

                    } else if (BackupName.PoetryLastRead.name().equalsIgnoreCase(tag)) {
                        if (BackupName.PoetryLastRead.getValidLength() != array.length) {
                            continue;
                        }
                        int poetry_last_read = Integer.parseInt(array[1]);
                        PreferenceUtil.setPoetryLastRead(context, poetry_last_read);

                    } else if (BackupName.ArabicFont.name().equalsIgnoreCase(tag)) {
                        if (BackupName.ArabicFont.getValidLength() != array.length) {
                            continue;
                        }
                        // Font names are restored as raw text, with no unescaping, exactly as
                        // getLastReadEntries wrote them.
                        String arabic_font = array[1];
                        PreferenceUtil.setArabicFont(context, arabic_font);

                    } else if (BackupName.UrduFont.name().equalsIgnoreCase(tag)) {
                        if (BackupName.UrduFont.getValidLength() != array.length) {
                            continue;
                        }
                        String urdu_font = array[1];
                        PreferenceUtil.setUrduFont(context, urdu_font);

                    } else if (BackupName.EnglishFont.name().equalsIgnoreCase(tag)) {
                        if (BackupName.EnglishFont.getValidLength() != array.length) {
                            continue;
                        }
                        String english_font = array[1];
                        PreferenceUtil.setEnglishFont(context, english_font);

                    } else if (BackupName.ArabicFontSize.name().equalsIgnoreCase(tag)) {
                        if (BackupName.ArabicFontSize.getValidLength() != array.length) {
                            continue;
                        }
                        // Font sizes must parse as int; a value such as "18.5" throws and the line
                        // is skipped.
                        int arabic_font_size = Integer.parseInt(array[1]);
                        PreferenceUtil.setArabicTextFontSize(context, arabic_font_size);

                    } else if (BackupName.UrduFontSize.name().equalsIgnoreCase(tag)) {
                        if (BackupName.UrduFontSize.getValidLength() != array.length) {
                            continue;
                        }
                        int urdu_font_size = Integer.parseInt(array[1]);
                        PreferenceUtil.setUrduTextFontSize(context, urdu_font_size);

                    } else if (BackupName.EnglishFontSize.name().equalsIgnoreCase(tag)) {
                        if (BackupName.EnglishFontSize.getValidLength() != array.length) {
                            continue;
                        }
                        int english_font_size = Integer.parseInt(array[1]);
                        PreferenceUtil.setEnglishTextFontSize(context, english_font_size);
                    }

                } catch (Exception e) {
                    //nothing to do as the current line is having some issue
                }
            }

            reader.close();
            // true means only that the file was read through; it carries no count of applied or
            // skipped lines.
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Restores one collection item into the named collection. Layout: 1 name, 2 type number, 3
     * comments, 4 label, then type-specific fields from 5 on. Comments and label are unescaped
     * here once and passed down. A type number that matches no CollectionItemType does nothing,
     * though restoreBackup has already created the collection by then.
     */
    private static void restoreCollectionItem(Context context, String[] array, String collectionName) {
        //collection, collection name, type, comments, label, multiple values
        //Collection~MyMisc 2~2~MyMisc 2~MyMisc 2~100~1
        int type = Integer.parseInt(array[2]);

        String comments = getTextFromBackup(array[3]);
        String label = getTextFromBackup(array[4]);

        // Each branch reads from index 5 on, in the order getCollectionItems wrote for that type;
        // an element missing there throws inside the helper and is swallowed by it.
        if (CollectionUtil.CollectionItemType.AYAH.getTypeNumber() == type) {
            restoreAyahCollectionItem(context, array, collectionName, comments, label);
        } else if (CollectionUtil.CollectionItemType.PARAH.getTypeNumber() == type) {
            restoreParahCollectionItem(context, array, collectionName, comments, label);
        } else if (CollectionUtil.CollectionItemType.SURAH.getTypeNumber() == type) {
            restoreSurahCollectionItem(context, array, collectionName, comments, label);
        } else if (CollectionUtil.CollectionItemType.RUKU.getTypeNumber() == type) {
            restoreRukuCollectionItem(context, array, collectionName, comments, label);
        } else if (CollectionUtil.CollectionItemType.HADITH.getTypeNumber() == type) {
            restoreHadithCollectionItem(context, array, collectionName, comments, label);
        } else if (CollectionUtil.CollectionItemType.SEERAH.getTypeNumber() == type) {
            restoreSeerahCollectionItem(context, array, collectionName, comments, label);
        } else if (CollectionUtil.CollectionItemType.TAREEKH.getTypeNumber() == type) {
            // Tareekh and Sahaba items share one helper, and the Book argument selects which
            // content-id field and type it sets.
            restoreBookCollectionItem(context, array, collectionName, comments, label, Book.TAREEKHE_ISLAM);
        } else if (CollectionUtil.CollectionItemType.SAHABA.getTypeNumber() == type) {
            restoreBookCollectionItem(context, array, collectionName, comments, label, Book.HAYAT_US_SAHABA);
        } else if (CollectionUtil.CollectionItemType.AZKAAR.getTypeNumber() == type) {
            restoreAzkaarCollectionItem(context, array, collectionName, comments, label);
        } else if (CollectionUtil.CollectionItemType.FIQH.getTypeNumber() == type) {
            restoreFiqhCollectionItem(context, array, collectionName, comments, label);
        }
    }

    /**
     * Restores an ayah item from elements 5 and 6 (surah, ayah). The lookup is given only the
     * surah and ayah, not the collection name. When it finds an item, only its label and comments
     * are overwritten and its collection stays as it is; otherwise a new AYAH item is created in
     * collectionName.
     */
    private static void restoreAyahCollectionItem(Context context, String[] array, String collectionName, String comments, String label) {
        try {
            // Elements 5 and 6 are the surah number and ayah number; if either is missing or not
            // numeric, the catch below drops just this item.
            int ayahSurahNumber = Integer.parseInt(array[5]);
            int ayahNumber = Integer.parseInt(array[6]);

            CollectionItem ayahCollectionItem = collectionService.getCollectionItemByAyah(context, ayahSurahNumber, ayahNumber);
            if (ayahCollectionItem == null) {
                CollectionItem collectionItem = new CollectionItem();
                collectionItem.setSurahNumber(ayahSurahNumber);
                collectionItem.setAyahNumber(ayahNumber);
                collectionItem.setLabel(label);
                collectionItem.setComments(comments);
                collectionItem.setCollectionName(collectionName);
                collectionItem.setType(CollectionUtil.CollectionItemType.AYAH.getTypeNumber());
                collectionService.createCollectionItem(context, collectionItem);
            } else {
                updateCollectionItem(context, comments, label, ayahCollectionItem);
            }
        } catch (Exception e) {
            //nothing to do if restore failed for a ayah in collection
        }
    }

    /**
     * Restores a parah item keyed by parah number (element 5) and parah location id (element 6);
     * same find-then-update-or-create logic as the ayah variant.
     */
    private static void restoreParahCollectionItem(Context context, String[] array, String collectionName, String comments, String label) {
        try {
            int parahNumber = Integer.parseInt(array[5]);
            int parahLocationId = Integer.parseInt(array[6]);
            CollectionItem parahCollectionItem = collectionService.getCollectionItemByParah(context, parahNumber, parahLocationId);
            if (parahCollectionItem == null) {
                CollectionItem collectionItem = new CollectionItem();
                collectionItem.setParahNumber(parahNumber);
                collectionItem.setParahLocation(parahLocationId);
                collectionItem.setLabel(label);
                collectionItem.setComments(comments);
                collectionItem.setCollectionName(collectionName);
                collectionItem.setType(CollectionUtil.CollectionItemType.PARAH.getTypeNumber());
                collectionService.createCollectionItem(context, collectionItem);
            } else {
                updateCollectionItem(context, comments, label, parahCollectionItem);
            }
        } catch (Exception e) {
            //nothing to do if restore failed for parah in collection
        }
    }

    /**
     * Restores a surah item keyed by surah number (element 5) and surah location id (element 6),
     * then updates or creates as the other helpers do.
     */
    private static void restoreSurahCollectionItem(Context context, String[] array, String collectionName, String comments, String label) {
        try {
            int surahNumber = Integer.parseInt(array[5]);
            int surahLocationId = Integer.parseInt(array[6]);
            CollectionItem surahCollectionItem = collectionService.getCollectionItemBySurah(context, surahNumber, surahLocationId);
            if (surahCollectionItem == null) {
                CollectionItem collectionItem = new CollectionItem();
                collectionItem.setSurahNumber(surahNumber);
                collectionItem.setSurahLocation(surahLocationId);
                collectionItem.setLabel(label);
                collectionItem.setComments(comments);
                collectionItem.setCollectionName(collectionName);
                collectionItem.setType(CollectionUtil.CollectionItemType.SURAH.getTypeNumber());
                collectionService.createCollectionItem(context, collectionItem);
            } else {
                updateCollectionItem(context, comments, label, surahCollectionItem);
            }
        } catch (Exception e) {
            //nothing to do if restore failed for surah in collection
        }
    }

    /**
     * Restores a ruku item keyed by surah number (element 5) and ruku number (element 6); a new
     * item stores the surah in the surah field and the ruku in the ruku field.
     */
    private static void restoreRukuCollectionItem(Context context, String[] array, String collectionName, String comments, String label) {
        try {
            int rukuSurahNumber = Integer.parseInt(array[5]);
            int rukuNumber = Integer.parseInt(array[6]);

            CollectionItem rukuCollectionItem = collectionService.getCollectionItemByRuku(context, rukuSurahNumber, rukuNumber);
            if (rukuCollectionItem == null) {
                CollectionItem collectionItem = new CollectionItem();
                collectionItem.setSurahNumber(rukuSurahNumber);
                collectionItem.setRukuNumber(rukuNumber);
                collectionItem.setLabel(label);
                collectionItem.setComments(comments);
                collectionItem.setCollectionName(collectionName);
                collectionItem.setType(CollectionUtil.CollectionItemType.RUKU.getTypeNumber());
                collectionService.createCollectionItem(context, collectionItem);
            } else {
                updateCollectionItem(context, comments, label, rukuCollectionItem);
            }
        } catch (Exception e) {
            //nothing to do if restore failed for ruku in collection
        }
    }

    /**
     * Restores a seerah item from a single chapter id in element 5; further elements, if any, are
     * ignored.
     */
    private static void restoreSeerahCollectionItem(Context context, String[] array, String collectionName, String comments, String label) {
        try {
            int seerahChapterId = Integer.parseInt(array[5]);
            CollectionItem seerahCollectionItem = collectionService.getCollectionItemBySeerah(context, seerahChapterId);
            if (seerahCollectionItem == null) {
                CollectionItem collectionItem = new CollectionItem();
                collectionItem.setSeerahChapterId(seerahChapterId);
                collectionItem.setLabel(label);
                collectionItem.setComments(comments);
                collectionItem.setCollectionName(collectionName);
                collectionItem.setType(CollectionUtil.CollectionItemType.SEERAH.getTypeNumber());
                collectionService.createCollectionItem(context, collectionItem);
            } else {
                updateCollectionItem(context, comments, label, seerahCollectionItem);
            }
        } catch (Exception e) {
            //nothing to do if restore failed for seerah in collection
        }
    }

    /**
     * Restores a Tareekh or Hayat item from the content id in element 5. For a new item,
     * Book.isTareekhBook picks both the id field and the type: true sets the tareekh id and
     * TAREEKH, false the hayat id and SAHABA. An existing item found by book and id only gets
     * label and comments updated.
     */
    private static void restoreBookCollectionItem(Context context, String[] array, String collectionName, String comments, String label, Book book) {
        try {
            int contentId = Integer.parseInt(array[5]);

            CollectionItem bookCollectionItem = collectionService.getBookCollectionItem(context, book, contentId);
            boolean isTareekhBook = Book.isTareekhBook(book);
            if (bookCollectionItem == null) {
                CollectionItem collectionItem = new CollectionItem();
                if (isTareekhBook) {
                    collectionItem.setTareekhContentId(contentId);
                } else {
                    collectionItem.setHayatContentId(contentId);
                }
                collectionItem.setLabel(label);
                collectionItem.setComments(comments);
                collectionItem.setCollectionName(collectionName);

                // Starts from SAHABA and switches to TAREEKH only when isTareekhBook is true,
                // matching the id field chosen above.
                CollectionUtil.CollectionItemType type = CollectionUtil.CollectionItemType.SAHABA;
                if (isTareekhBook) {
                    type = CollectionUtil.CollectionItemType.TAREEKH;
                }
                collectionItem.setType(type.getTypeNumber());
                collectionService.createCollectionItem(context, collectionItem);
            } else {
                updateCollectionItem(context, comments, label, bookCollectionItem);
            }

        } catch (Exception e) {
            //nothing to do if restore failed for book chapter in collection
        }
    }

    /**
     * Restores an azkaar item from the chapter id in element 5, updating label and comments if one
     * already exists.
     */
    private static void restoreAzkaarCollectionItem(Context context, String[] array, String collectionName, String comments, String label) {
        try {
            int azkaarChapterId = Integer.parseInt(array[5]);
            CollectionItem azkaarCollectionItem = collectionService.getCollectionItemByAzkaar(context, azkaarChapterId);
            if (azkaarCollectionItem == null) {
                CollectionItem collectionItem = new CollectionItem();
                collectionItem.setAzkaarChapterId(azkaarChapterId);
                collectionItem.setLabel(label);
                collectionItem.setComments(comments);
                collectionItem.setCollectionName(collectionName);
                collectionItem.setType(CollectionUtil.CollectionItemType.AZKAAR.getTypeNumber());
                collectionService.createCollectionItem(context, collectionItem);
            } else {
                updateCollectionItem(context, comments, label, azkaarCollectionItem);
            }
        } catch (Exception e) {
            //nothing to do if restore failed for azkaar in collection
        }
    }

    /**
     * Restores a fiqh item from the chapter id in element 5, with the same update-or-create logic.
     */
    private static void restoreFiqhCollectionItem(Context context, String[] array, String collectionName, String comments, String label) {
        try {
            int fiqhChapterId = Integer.parseInt(array[5]);
            CollectionItem fiqhCollectionItem = collectionService.getCollectionItemByFiqh(context, fiqhChapterId);
            if (fiqhCollectionItem == null) {
                CollectionItem collectionItem = new CollectionItem();
                collectionItem.setFiqhChapterId(fiqhChapterId);
                collectionItem.setLabel(label);
                collectionItem.setComments(comments);
                collectionItem.setCollectionName(collectionName);
                collectionItem.setType(CollectionUtil.CollectionItemType.FIQH.getTypeNumber());
                collectionService.createCollectionItem(context, collectionItem);
            } else {
                updateCollectionItem(context, comments, label, fiqhCollectionItem);
            }
        } catch (Exception e) {
            //nothing to do if restore failed for fiqh in collection
        }
    }

    /**
     * Restores a hadith item. Element order is book name (5), book id (6), hadith number (7), as
     * getCollectionItems writes it. The lookup uses book id and number only; the book name is
     * stored only on a newly created item and is taken raw, with no unescaping.
     */
    private static void restoreHadithCollectionItem(Context context, String[] array, String collectionName, String comments, String label) {
        try {
            String bookName = array[5];
            int bookId = Integer.parseInt(array[6]);
            int hadithNumber = Integer.parseInt(array[7]);
            CollectionItem hadithCollectionItem = collectionService.getCollectionItemByHadith(context, bookId, hadithNumber);
            if (hadithCollectionItem == null) {
                CollectionItem collectionItem = new CollectionItem();
                collectionItem.setHadithBookId(bookId);
                collectionItem.setHadithNumber(hadithNumber);
                collectionItem.setHadithBookName(bookName);
                collectionItem.setLabel(label);
                collectionItem.setComments(comments);
                collectionItem.setCollectionName(collectionName);
                collectionItem.setType(CollectionUtil.CollectionItemType.HADITH.getTypeNumber());
                collectionService.createCollectionItem(context, collectionItem);
            } else {
                updateCollectionItem(context, comments, label, hadithCollectionItem);
            }
        } catch (Exception e) {
            //nothing to do if restore failed for a hadith in collection
        }
    }

    /**
     * Overwrites label and comments on the item passed in and saves it. The collection name, type
     * and key fields keep their stored values, so restoring never moves an existing item to
     * another collection.
     */
    private static void updateCollectionItem(Context context, String comments, String label, CollectionItem collectionItem) {
        collectionItem.setLabel(label);
        collectionItem.setComments(comments);
        collectionService.updateCollectionItem(context, collectionItem);
    }

    /**
     * Parses surah (element 1) and ayah (element 2) and creates the bookmark. Failures are
     * swallowed here, so the caller cannot tell whether it worked.
     */
    private static void restoreAyahBookmarks(Context context, String[] array) {
        try {
            int surahNumber = Integer.parseInt(array[1]);
            int ayahNumber = Integer.parseInt(array[2]);
            BookmarkUtil.createAyahBookmark(context, surahNumber, ayahNumber);
        } catch (Exception e) {
            //nothing to do if restore failed for a ayah
        }
    }

    /**
     * Parses book id (element 1) and hadith number (element 2). Because this method catches
     * everything, restoreBackup's show-option and reset calls still run after a failed parse.
     */
    private static void restoreHadithBookmarks(Context context, String[] array) {
        try {
            int bookId = Integer.parseInt(array[1]);
            int hadithNumber = Integer.parseInt(array[2]);
            BookmarkUtil.createHadithBookmark(context, bookId, hadithNumber);
        } catch (Exception e) {
            //nothing to do if restore failed for a hadith
        }
    }

    /**
     * Parses the chapter id from element 1 and creates a seerah bookmark; the length check in
     * restoreBackup has already ensured element 1 exists.
     */
    private static void restoreSeerahBookmarks(Context context, String[] array) {
        try {
            int seerahChapterId = Integer.parseInt(array[1]);
            BookmarkUtil.createSeerahBookmark(context, seerahChapterId);
        } catch (Exception e) {
            //nothing to do if restore failed for seerah
        }
    }

    /**
     * Parses element 1 as a content id and bookmarks it in the Tareekh book.
     */
    private static void restoreTareekhBookBookmarks(Context context, String[] array) {
        try {
            int tareekhContentId = Integer.parseInt(array[1]);
            BookmarkUtil.createBookBookmark(context, Book.TAREEKHE_ISLAM, tareekhContentId);
        } catch (Exception e) {
            //nothing to do if restore failed for tareekh chapter
        }
    }

    /**
     * Parses element 1 as a content id and bookmarks it in the Hayat book.
     */
    private static void restoreHayatUsSahabaBookBookmarks(Context context, String[] array) {
        try {
            int hayatContentId = Integer.parseInt(array[1]);
            BookmarkUtil.createBookBookmark(context, Book.HAYAT_US_SAHABA, hayatContentId);
        } catch (Exception e) {
            //nothing to do if restore failed for sahaba
        }
    }

    /**
     * Parses element 1 as an azkaar chapter id and creates the bookmark.
     */
    private static void restoreAzkaarBookmarks(Context context, String[] array) {
        try {
            int azkaarChapterId = Integer.parseInt(array[1]);
            BookmarkUtil.createAzkaarBookmark(context, azkaarChapterId);
        } catch (Exception e) {
            //nothing to do if restore failed for azkaar
        }
    }

    /**
     * Parses element 1 as a fiqh chapter id and creates the bookmark.
     */
    private static void restoreFiqhBookmarks(Context context, String[] array) {
        try {
            int fiqhChapterId = Integer.parseInt(array[1]);
            BookmarkUtil.createFiqhBookmark(context, fiqhChapterId);
        } catch (Exception e) {
            //nothing to do if restore failed for fiqh
        }
    }

    /**
     * Element 1 holds what getParahMushafBookmarks wrote from getSurahNumber, and element 2 the
     * ruku number; both are passed to createParahMushafBookmark in that order.
     */
    private static void restoreParahMushafBookmarks(Context context, String[] array) {
        try {
            int number = Integer.parseInt(array[1]);
            int rukuNumber = Integer.parseInt(array[2]);
            BookmarkUtil.createParahMushafBookmark(context, number, rukuNumber);
        } catch (Exception e) {
            //nothing to do if restore failed for mushaf ruku
        }
    }

    /**
     * Elements 1 and 2 are surah number and ruku number, as written by getSurahMushafBookmarks.
     */
    private static void restoreSurahMushafBookmarks(Context context, String[] array) {
        try {
            int number = Integer.parseInt(array[1]);
            int rukuNumber = Integer.parseInt(array[2]);
            BookmarkUtil.createSurahMushafBookmark(context, number, rukuNumber);
        } catch (Exception e) {
            //nothing to do if restore failed for mushaf ruku
        }
    }

    /**
     * Elements 1 and 2 are surah number and ruku number, as written by getRukuMushafBookmarks.
     */
    private static void restoreRukuMushafBookmarks(Context context, String[] array) {
        try {
            int number = Integer.parseInt(array[1]);
            int rukuNumber = Integer.parseInt(array[2]);
            BookmarkUtil.createRukuMushafBookmark(context, number, rukuNumber);
        } catch (Exception e) {
            //nothing to do if restore failed for mushaf ruku
        }
    }

    /**
     * Restores one ayah note, keyed by surah and ayah number. The note's category must exist
     * first: a missing one is created, and if creation fails the note is dropped. An existing note
     * has its text, heading, category and surah name overwritten; otherwise a new note is created.
     */
    private static void restoreAyahNotes(Context context, String[] array) {
        try {
            // notes
            // AyahNotes, surah no, ayah no, surah name, heading, category, note
            // AyahNotes~ 12~ 45~ Yusuf~ MyHeading 12 45~ MyCategory~ MY Note 12 45
            int surahNumber = Integer.parseInt(array[1]);
            int ayahNumber = Integer.parseInt(array[2]);
            // The surah name is used as stored, with no unescaping, unlike heading, category and
            // note text below.
            String surahName = array[3];

            String heading = getTextFromBackup(array[4]);
            String category = getTextFromBackup(array[5]);
            String note_text = getTextFromBackup(array[6]);

            // contains uses String.equals, so the check is case-sensitive: "Tafsir" and "tafsir"
            // count as different categories, and the second would be created.
            List<String> categoryList = notesTextService.getCategoriesList(context);
            if (!categoryList.contains(category)) {
                //check and create category
                boolean isAdded = notesTextService.createCategory(context, category);
                if (!isAdded) {
                    // no need to proceed further if category insert failed
                    return;
                }
            }

            // Lookup is by surah and ayah only, so the backup's note replaces whatever note that
            // ayah already has.
            Note note = notesTextService.getCompleteNote(context, surahNumber, ayahNumber);
            if (note == null) {
                // if note not exists, create new note
                note = new Note(surahNumber, ayahNumber, note_text, category, heading, surahName);
                notesTextService.createNote(context, note);

            } else {
                // if note exists, update note
                note.setNote(note_text);
                note.setHeading(heading);
                note.setCategory(category);
                note.setSurahName(surahName);
                notesTextService.updateNote(context, note);
            }
        } catch (Exception e) {
            //nothing to do if restore failed for a ayah note
        }
    }

    /**
     * Restores one hadith note keyed by book id and hadith number, ensuring its category exists
     * first, as in restoreAyahNotes. All five text fields are unescaped. An existing note gets
     * text, heading, category and book name updated but keeps its stored hadith title; the title
     * from the backup is used only when a new note is created.
     */
    private static void restoreHadithNotes(Context context,String[] array) {
        try {
            // notes
            //Hadith Notes,book id,hadith number,hadith title,book name,heading, category, note
            // Hadith Notes~3~12~hadith title~book name~heading~category~note
            int bookId = Integer.parseInt(array[1]);
            int hadithNumber = Integer.parseInt(array[2]);

            String hadithTitle = getTextFromBackup(array[3]);
            String bookName = getTextFromBackup(array[4]);
            String heading = getTextFromBackup(array[5]);
            String category = getTextFromBackup(array[6]);
            String note_text = getTextFromBackup(array[7]);

            // Checked against the hadith-note category list, which is separate from the ayah-note
            // one.
            List<String> categoryList = hadithNotesTextService.getCategoriesList(context);
            if (!categoryList.contains(category)) {
                //check and create category
                boolean isAdded = hadithNotesTextService.createCategory(context, category);
                if (!isAdded) {
                    // no need to proceed further if category insert failed
                    return;
                }
            }

            // An existing note found here is changed in place and written back with updateNote.
            HadithNote note = hadithNotesTextService.getNote(context, bookId, hadithNumber);
            if (note == null) {
                // if note not exists, create new note
                note = new HadithNote(bookId, hadithNumber, note_text, category, heading, hadithTitle, bookName);
                hadithNotesTextService.createNote(context, note);

            } else {
                // if note exists, update note
                note.setNote(note_text);
                note.setHeading(heading);
                note.setCategory(category);
                note.setBookName(bookName);
                hadithNotesTextService.updateNote(context, note);
            }

        } catch (Exception e) {
            //nothing to do if restore failed for a hadith note
        }
    }

    /**
     * Builds the full backup text by appending each section in a fixed order, one record per line.
     * The last-read section is written unconditionally, so the result is never empty even when no
     * bookmark, item or note exists. Order matters on restore because lines are applied in
     * sequence: the last-read lines come after the Hadith bookmark lines, so their values are set
     * after the hadith resets those lines trigger.
     */
    public static String getBackupContent(Context context) {

        StringBuilder backup = new StringBuilder();
        backup.append(getAyahBookmarks(context));
        backup.append(getHadithBookmarks(context));
        backup.append(getSeerahBookmarks(context));
        backup.append(getBookBookmarks(context, Book.TAREEKHE_ISLAM));
        backup.append(getBookBookmarks(context, Book.HAYAT_US_SAHABA));
        backup.append(getAzkaarBookmarks(context));
        backup.append(getFiqhBookmarks(context));
        backup.append(getSurahMushafBookmarks(context));
        backup.append(getParahMushafBookmarks(context));
        backup.append(getRukuMushafBookmarks(context));
        // Collection lines name their collection, and restore creates it on demand, so items need
        // no separate collection section before them.
        backup.append(getCollectionItems(context));
        backup.append(getAyahNotes(context));
        backup.append(getHadithNotes(context));
        backup.append(getLastReadEntries(context));
        return backup.toString();
    }

    /**
     * Writes one "Ayah~surah~ayah" line per bookmark, e.g. surah 2, ayah 255 gives "Ayah~2~255\n",
     * which splits into the 3 elements Ayah(3) expects. An empty list yields "" and the section is
     * absent.
     */
    private static String getAyahBookmarks(Context context) {

        List<AyahBookmark> ayahBookmarkList = BookmarkUtil.getAyahBookmarkList(context);
        if (ayahBookmarkList.isEmpty()) {
            return "";
        }
        StringBuilder ayahBookmarks = new StringBuilder();
        for (AyahBookmark bookmark : ayahBookmarkList) {
            ayahBookmarks.append(BackupName.Ayah.name()).append(SEPARATOR).append(bookmark.getSurahNumber()).append(SEPARATOR).append(bookmark.getAyahNumber()).append(NEWLINE);
        }
        return ayahBookmarks.toString();
    }

    /**
     * Writes "Hadith~bookId~hadithNumber" per bookmark, 3 elements to match Hadith(3).
     */
    private static String getHadithBookmarks(Context context) {

        List<HadithBookmark> hadithBookmarkList = BookmarkUtil.getHadithBookmarkList(context, null);
        if (hadithBookmarkList.isEmpty()) {
            return "";
        }
        StringBuilder hadithBookmarks = new StringBuilder();
        for (HadithBookmark bookmark : hadithBookmarkList) {
            hadithBookmarks.append(BackupName.Hadith.name()).append(SEPARATOR).append(bookmark.getBookId()).append(SEPARATOR).append(bookmark.getHadithNumber()).append(NEWLINE);
        }
        return hadithBookmarks.toString();
    }

    /**
     * Seerah bookmarks come back as DuaBookmark objects, and only their id is written:
     * "Seerah~id", 2 elements.
     */
    private static String getSeerahBookmarks(Context context) {

        List<DuaBookmark> seerahBookmarkList = BookmarkUtil.getSeerahBookmarkList(context);
        if (seerahBookmarkList.isEmpty()) {
            return "";
        }
        StringBuilder seerahBookmarks = new StringBuilder();
        for (DuaBookmark bookmark : seerahBookmarkList) {
            seerahBookmarks.append(BackupName.Seerah.name()).append(SEPARATOR).append(bookmark.getId()).append(NEWLINE);
        }
        return seerahBookmarks.toString();
    }

    /**
     * One method serves both books; the tag written is TareekheIslam when Book.isTareekhBook is
     * true and HayatUsSahaba otherwise, so restore sends each line back to the matching book.
     */
    private static String getBookBookmarks(Context context, Book book) {

        List<DuaBookmark> bookBookmarkList = BookmarkUtil.getBookBookmarkList(context, book);
        if (bookBookmarkList.isEmpty()) {
            return "";
        }

        boolean isTareekhBook = Book.isTareekhBook(book);

        StringBuilder bookBookmarks = new StringBuilder();
        for (DuaBookmark bookmark : bookBookmarkList) {
            BackupName backupFor = BackupName.HayatUsSahaba;
            if (isTareekhBook) {
                backupFor = BackupName.TareekheIslam;
            }
            bookBookmarks.append(backupFor.name()).append(SEPARATOR).append(bookmark.getId()).append(NEWLINE);
        }
        return bookBookmarks.toString();
    }

    /**
     * Writes "Azkaar~id" per bookmark, 2 elements.
     */
    private static String getAzkaarBookmarks(Context context) {

        List<DuaBookmark> azkaarBookmarkList = BookmarkUtil.getAzkaarBookmarkList(context);
        if (azkaarBookmarkList.isEmpty()) {
            return "";
        }
        StringBuilder azkaarBookmarks = new StringBuilder();
        for (DuaBookmark bookmark : azkaarBookmarkList) {
            azkaarBookmarks.append(BackupName.Azkaar.name()).append(SEPARATOR).append(bookmark.getId()).append(NEWLINE);
        }
        return azkaarBookmarks.toString();
    }

    /**
     * Writes "Fiqh~id" per bookmark, 2 elements.
     */
    private static String getFiqhBookmarks(Context context) {

        List<FiqhChapterBookmark> fiqhBookmarkList = BookmarkUtil.getFiqhBookmarkList(context);
        if (fiqhBookmarkList.isEmpty()) {
            return "";
        }
        StringBuilder fiqhBookmarks = new StringBuilder();
        for (FiqhChapterBookmark bookmark : fiqhBookmarkList) {
            fiqhBookmarks.append(BackupName.Fiqh.name()).append(SEPARATOR).append(bookmark.getId()).append(NEWLINE);
        }
        return fiqhBookmarks.toString();
    }

    /**
     * Writes "SurahMushaf~surah~ruku" per bookmark, 3 elements.
     */
    private static String getSurahMushafBookmarks(Context context) {

        List<MushafBookmark> surahMushafBookmarkList = BookmarkUtil.getSurahMushafBookmarkList(context);
        if (surahMushafBookmarkList.isEmpty()) {
            return "";
        }
        StringBuilder surahMushafBookmarks = new StringBuilder();
        for (MushafBookmark bookmark : surahMushafBookmarkList) {
            surahMushafBookmarks.append(BackupName.SurahMushaf.name()).append(SEPARATOR).append(bookmark.getSurahNumber()).append(SEPARATOR).append(bookmark.getRukuNumber()).append(NEWLINE);
        }
        return surahMushafBookmarks.toString();
    }

    /**
     * Parah mushaf bookmarks use the same MushafBookmark getters as the surah variant, so the
     * parah line also holds getSurahNumber and getRukuNumber.
     */
    private static String getParahMushafBookmarks(Context context) {

        List<MushafBookmark> parahMushafBookmarkList = BookmarkUtil.getParahMushafBookmarkList(context);
        if (parahMushafBookmarkList.isEmpty()) {
            return "";
        }
        StringBuilder parahMushafBookmarks = new StringBuilder();
        for (MushafBookmark bookmark : parahMushafBookmarkList) {
            parahMushafBookmarks.append(BackupName.ParahMushaf.name()).append(SEPARATOR).append(bookmark.getSurahNumber()).append(SEPARATOR).append(bookmark.getRukuNumber()).append(NEWLINE);
        }
        return parahMushafBookmarks.toString();
    }

    /**
     * Writes "RukuMushaf~surah~ruku" per bookmark, 3 elements.
     */
    private static String getRukuMushafBookmarks(Context context) {

        List<MushafBookmark> rukuMushafBookmarkList = BookmarkUtil.getRukuMushafBookmarkList(context);
        if (rukuMushafBookmarkList.isEmpty()) {
            return "";
        }
        StringBuilder rukuMushafBookmarks = new StringBuilder();
        for (MushafBookmark bookmark : rukuMushafBookmarkList) {
            rukuMushafBookmarks.append(BackupName.RukuMushaf.name()).append(SEPARATOR).append(bookmark.getSurahNumber()).append(SEPARATOR).append(bookmark.getRukuNumber()).append(NEWLINE);
        }
        return rukuMushafBookmarks.toString();
    }

    /**
     * Writes one Collection line per item: tag, escaped collection name, type number, escaped
     * comments and label, then type-specific fields. For example, an AYAH item in "Fav" with
     * comments "c", label "l", surah 2 and ayah 255 becomes "Collection~Fav~<AYAH type
     * number>~c~l~2~255". Restore reads these positions back in restoreCollectionItem. A null or
     * empty list gives "".
     */
    private static String getCollectionItems(Context context) {

        // based on collection item type, parameters which has to be saved will depend
        // for example, ayah, collection item should have surah number and ayah number
        //collection, collection name, type, comments, label, multiple values
        //Collection~MyMisc 2~2~MyMisc 2~MyMisc 2~100~1
        List<CollectionItem> collectionItems = collectionService.getCollectionItems(context, null);
        if (collectionItems == null || collectionItems.isEmpty()) {
            return "";
        }

        StringBuilder collectionItemString = new StringBuilder();
        for (CollectionItem collectionItem : collectionItems) {
            // These five fields come first for every type, which lets restoreCollectionItem read
            // elements 1 to 4 before it knows the type.
            collectionItemString.append(BackupName.Collection.name()).
                    append(SEPARATOR).append(formatTextForBackup(collectionItem.getCollectionName())).
                    append(SEPARATOR).append(collectionItem.getType()).
                    append(SEPARATOR).append(formatTextForBackup(collectionItem.getComments())).
                    append(SEPARATOR).append(formatTextForBackup(collectionItem.getLabel())).
                    append(SEPARATOR);

            // The type-specific tail must keep the element order its restore helper reads from
            // index 5, e.g. hadith writes name, id, number for elements 5, 6, 7.
            int type = collectionItem.getType();
            if (CollectionUtil.CollectionItemType.AYAH.getTypeNumber() == (type)) {
                collectionItemString.append(collectionItem.getSurahNumber()).append(SEPARATOR).append(collectionItem.getAyahNumber());
            } else if (CollectionUtil.CollectionItemType.PARAH.getTypeNumber() == (type)) {
                collectionItemString.append(collectionItem.getParahNumber()).append(SEPARATOR).append(collectionItem.getParahLocation());
            } else if (CollectionUtil.CollectionItemType.SURAH.getTypeNumber() == (type)) {
                collectionItemString.append(collectionItem.getSurahNumber()).append(SEPARATOR).append(collectionItem.getSurahLocation());
            } else if (CollectionUtil.CollectionItemType.RUKU.getTypeNumber() == (type)) {
                collectionItemString.append(collectionItem.getSurahNumber()).append(SEPARATOR).append(collectionItem.getRukuNumber());
            } else if (CollectionUtil.CollectionItemType.HADITH.getTypeNumber() == (type)) {
                collectionItemString.append(collectionItem.getHadithBookName()).append(SEPARATOR).append(collectionItem.getHadithBookId()).append(SEPARATOR).append(collectionItem.getHadithNumber());
            } else if (CollectionUtil.CollectionItemType.SEERAH.getTypeNumber() == (type)) {
                collectionItemString.append(collectionItem.getSeerahChapterId());
            } else if (CollectionUtil.CollectionItemType.TAREEKH.getTypeNumber() == (type)) {
                collectionItemString.append(collectionItem.getTareekhContentId());
            } else if (CollectionUtil.CollectionItemType.SAHABA.getTypeNumber() == (type)) {
                collectionItemString.append(collectionItem.getHayatContentId());
            } else if (CollectionUtil.CollectionItemType.AZKAAR.getTypeNumber() == (type)) {
                collectionItemString.append(collectionItem.getAzkaarChapterId());
            } else if (CollectionUtil.CollectionItemType.FIQH.getTypeNumber() == (type)) {
                collectionItemString.append(collectionItem.getFiqhChapterId());
            }
            // A type matching no branch still ends its line here, right after the trailing "~"; on
            // restore that type number matches no branch, and the item is not recreated.
            collectionItemString.append(NEWLINE);
        }

        return collectionItemString.toString();
    }

    /**
     * Writes one AyahNotes line per note with 7 elements: tag, surah number, ayah number, surah
     * name, heading, category, note. Heading, category and note text are escaped; the surah name
     * is written as is. A null or empty list gives "".
     */
    private static String getAyahNotes(Context context) {

        List<Note> notes = notesTextService.getAllNotes(context);
        if (notes == null || notes.isEmpty()) {
            return "";
        }
        StringBuilder notesString = new StringBuilder();
        for (Note note : notes) {
            notesString.append(BackupName.AyahNotes.name()).append(SEPARATOR ).
                      append(note.getSurahNumber()).
                      append(SEPARATOR ).append(note.getAyahNumber()).
                      append(SEPARATOR ).append(note.getSurahName()).
                      append(SEPARATOR ).append(formatTextForBackup(note.getHeading())).
                      append(SEPARATOR ).append(formatTextForBackup(note.getCategory())).
                      append(SEPARATOR ).append(formatTextForBackup(note.getNote())).
                      append(NEWLINE);
        }

        return notesString.toString();
    }

    /**
     * Turns each "\n" into "##" so a multi-line value fits on one record line, e.g. "a\nb" is
     * stored as "a##b", and each "~" into ESCAPED_SEPARATOR. A null value becomes an empty field.
     */
    private static String formatTextForBackup(String text) {

        if (text == null) {
            return "";
        }
        // String.replace works on literal text, not regular expressions, so neither "\n" nor "~"
        // needs escaping here. Newlines are replaced first, and because "##" contains no "~", the
        // second replacement cannot touch what the first produced.
        return text.replace(NEWLINE, "##").replace(SEPARATOR, ESCAPED_SEPARATOR);
    }

    /**
     * Reverse of formatTextForBackup: "a##b" becomes "a\nb", and ESCAPED_SEPARATOR becomes "~". A
     * null value becomes an empty string.
     */
    private static String getTextFromBackup(String text) {

        if (text == null) {
            return "";
        }
        // The two patterns share no characters, so undoing them in this order gives the same
        // result as the reverse order.
        return text.replace("##", NEWLINE).replace(ESCAPED_SEPARATOR, SEPARATOR);
    }

    /**
     * Writes one HadithNotes line per note with 8 elements: tag, book id, hadith number, then
     * hadith title, book name, heading, category and note, all five text fields escaped. This
     * matches HadithNotes(8) and the indexes restoreHadithNotes reads.
     */
    private static String getHadithNotes(Context context) {

        List<HadithNote> notes = hadithNotesTextService.getAllNotes(context);
        if (notes == null || notes.isEmpty()) {
            return "";
        }
        StringBuilder notesString = new StringBuilder();
        for (HadithNote note : notes) {
            notesString.append(BackupName.HadithNotes.name()).
                      append(SEPARATOR).append(note.getBookId()).
                      append(SEPARATOR).append(note.getHadithNumber()).
                      append(SEPARATOR).append(formatTextForBackup(note.getHadithTitle())).
                      append(SEPARATOR).append(formatTextForBackup(note.getBookName())).
                      append(SEPARATOR).append(formatTextForBackup(note.getHeading())).
                      append(SEPARATOR).append(formatTextForBackup(note.getCategory())).
                      append(SEPARATOR).append(formatTextForBackup(note.getNote())).
                      append(NEWLINE);
        }

        return notesString.toString();

    }

    /**
     * Writes 25 "Tag~value" lines, one per stored position or font setting, whatever their current
     * values. Each value is appended in its string form. Restore expects "a:b" for the ayah,
     * hadith, mushaf, parah and ruku positions, a plain int for the other positions and the font
     * sizes, and raw text for the font names; each line therefore splits into the 2 elements its
     * tag requires.
     */
    private static String getLastReadEntries(Context context) {

        StringBuilder lastReadEntries = new StringBuilder();
        lastReadEntries.append(BackupName.AyahLastReadAuto.name()).append(SEPARATOR ).append(PreferenceUtil.getAyahLastReadAuto(context)).append(NEWLINE);
        lastReadEntries.append(BackupName.AyahLastReadManual.name()).append(SEPARATOR ).append(PreferenceUtil.getAyahLastReadManual(context)).append(NEWLINE);

        lastReadEntries.append(BackupName.HadithLastReadAuto.name()).append(SEPARATOR ).append(PreferenceUtil.getHadithLastReadAuto(context)).append(NEWLINE);
        lastReadEntries.append(BackupName.HadithLastReadManual.name()).append(SEPARATOR ).append(PreferenceUtil.getHadithLastReadManual(context)).append(NEWLINE);

        lastReadEntries.append(BackupName.SeerahLastReadAuto.name()).append(SEPARATOR ).append(PreferenceUtil.getSeerahLastReadAuto(context)).append(NEWLINE);
        lastReadEntries.append(BackupName.SeerahLastReadManual.name()).append(SEPARATOR ).append(PreferenceUtil.getSeerahLastReadManual(context)).append(NEWLINE);

        lastReadEntries.append(BackupName.AzkaarLastReadAuto.name()).append(SEPARATOR ).append(PreferenceUtil.getAzkaarLastReadAuto(context)).append(NEWLINE);
        lastReadEntries.append(BackupName.AzkaarLastReadManual.name()).append(SEPARATOR ).append(PreferenceUtil.getAzkaarLastReadManual(context)).append(NEWLINE);

        lastReadEntries.append(BackupName.AyahMushafLastReadAuto.name()).append(SEPARATOR ).append(PreferenceUtil.getAyahMushafLastReadAuto(context)).append(NEWLINE);
        lastReadEntries.append(BackupName.AyahMushafLastReadManual.name()).append(SEPARATOR ).append(PreferenceUtil.getAyahMushafLastReadManual(context)).append(NEWLINE);

        lastReadEntries.append(BackupName.ParahMushafLastReadAuto.name()).append(SEPARATOR ).append(PreferenceUtil.getParahLastReadAuto(context)).append(NEWLINE);
        lastReadEntries.append(BackupName.ParahMushafLastReadManual.name()).append(SEPARATOR ).append(PreferenceUtil.getParahLastReadManual(context)).append(NEWLINE);

        lastReadEntries.append(BackupName.RukuMushafLastReadAuto.name()).append(SEPARATOR ).append(PreferenceUtil.getRukuLastReadAuto(context)).append(NEWLINE);
        lastReadEntries.append(BackupName.RukuMushafLastReadManual.name()).append(SEPARATOR ).append(PreferenceUtil.getRukuLastReadManual(context)).append(NEWLINE);

        lastReadEntries.append(BackupName.DeeniyatLastRead.name()).append(SEPARATOR ).append(PreferenceUtil.getDeeniyatLastRead(context)).append(NEWLINE);
        lastReadEntries.append(BackupName.FiqhLastRead.name()).append(SEPARATOR ).append(PreferenceUtil.getFiqhLastRead(context)).append(NEWLINE);
        lastReadEntries.append(BackupName.HistoryLastRead.name()).append(SEPARATOR ).append(PreferenceUtil.getHistoryLastRead(context)).append(NEWLINE);
        lastReadEntries.append(BackupName.HayatLastRead.name()).append(SEPARATOR ).append(PreferenceUtil.getHayatLastRead(context)).append(NEWLINE);
        lastReadEntries.append(BackupName.PoetryLastRead.name()).append(SEPARATOR ).append(PreferenceUtil.getPoetryLastRead(context)).append(NEWLINE);

        lastReadEntries.append(BackupName.ArabicFont.name()).append(SEPARATOR ).append(PreferenceUtil.getArabicFont(context)).append(NEWLINE);
        lastReadEntries.append(BackupName.ArabicFontSize.name()).append(SEPARATOR ).append(PreferenceUtil.getArabicTextFontSize(context)).append(NEWLINE);

        lastReadEntries.append(BackupName.UrduFont.name()).append(SEPARATOR ).append(PreferenceUtil.getUrduFont(context)).append(NEWLINE);
        lastReadEntries.append(BackupName.UrduFontSize.name()).append(SEPARATOR ).append(PreferenceUtil.getUrduTextFontSize(context)).append(NEWLINE);

        lastReadEntries.append(BackupName.EnglishFont.name()).append(SEPARATOR ).append(PreferenceUtil.getEnglishFont(context)).append(NEWLINE);
        lastReadEntries.append(BackupName.EnglishFontSize.name()).append(SEPARATOR ).append(PreferenceUtil.getEnglishTextFontSize(context)).append(NEWLINE);

        return lastReadEntries.toString();
    }

    /**
     * Record tags. Each constant's name() is the text written as element 0 and matched
     * case-insensitively on restore, so renaming a constant changes the tag, and files written
     * under the old name would no longer match. validLength is the exact element count a line must
     * split into, tag included.
     */
    private enum BackupName {
        Ayah(3),
        Hadith(3),
        Seerah(2),
        TareekheIslam(2),
        HayatUsSahaba(2),
        Azkaar(2),
        Fiqh(2),
        SurahMushaf(3),
        ParahMushaf(3),
        RukuMushaf(3),
        AyahNotes(7),
        HadithNotes(8),
        AyahLastReadAuto(2),
        AyahLastReadManual(2),
        HadithLastReadAuto(2),
        HadithLastReadManual(2),
        SeerahLastReadAuto(2),
        SeerahLastReadManual(2),
        AzkaarLastReadAuto(2),
        AzkaarLastReadManual(2),
        AyahMushafLastReadAuto(2),
        AyahMushafLastReadManual(2),
        ParahMushafLastReadAuto(2),
        ParahMushafLastReadManual(2),
        RukuMushafLastReadAuto(2),
        RukuMushafLastReadManual(2),
        DeeniyatLastRead(2),
        FiqhLastRead(2),
        HistoryLastRead(2),
        HayatLastRead(2),
        PoetryLastRead(2),
        ArabicFont(2),
        ArabicFontSize(2),
        UrduFont(2),
        UrduFontSize(2),
        EnglishFont(2),
        EnglishFontSize(2),
        /**
         * Collection's -1 is never compared; its lines vary in length with the item type, and
         * restoreBackup skips the length check for this tag.
         */
        Collection(-1);

        /**
         * Element count after split with limit -1, counting the tag itself; e.g. 3 for
         * "Ayah~2~255".
         */
        private final int validLength;
        BackupName(int validLength) {
            this.validLength = validLength;
        }

        /**
         * Compared with array.length in restoreBackup; a mismatch skips the line.
         */
        public int getValidLength() {
            return validLength;
        }

    }
}
