/*
 * Catalogues hadith collections. Each constant bundles a numeric id, English and Urdu names, a
 * hadith table and a chapters table, an English-translation flag, a hadith count and a
 * sanad-information flag. The static helpers turn these into picker labels, resolve a stored id
 * back to a book, and route per-book last-read positions to the matching PreferenceUtil getter or
 * setter. Ids run from 1 to 20 in declaration order. The id-matching chains act on the first book
 * whose id is equal, so ids must stay unique.
 */
package com.alvifen.quranemajeedapp.org.islamone.settings;

import android.content.Context;

import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public enum HadithBook {

    /**
     * Constructor arguments in order: id, English name, Urdu name, hadith table, chapters table,
     * hasEnglishTranslation, hadith count, hasHadithSanadInformation.
     */
    BUKHARI (1, "Sahih Bukhari", "\u0635\u062d\u06cc\u062d \u0628\u062e\u0627\u0631\u06cc", "bukhari",
            "bukharichapters",true, 7563, true),
    MUSLIM (2, "Sahih Muslim","\u0635\u062d\u06cc\u062d \u0645\u0633\u0644\u0645", "muslim",
            "muslimchapters", true, 7563, true),
    ABUDAWOOD (3, "Abu Dawood","\u0633\u0646\u0646 \u0627\u0628\u0648\u062f\u0627\u0624\u062f", "abudawood",
            "abudawoodchapters", true, 5274, true),
    NASAI (4, "Sunan Nasai","\u0633\u0646\u0646 \u0646\u0633\u0627\u0626\u06cc", "nasai",
            "nasaichapters", true, 5761, true),
    TIRMIDHI (5, "Jame' Tirmidhi","\u062c\u0627\u0645\u0639 \u062a\u0631\u0645\u0630\u06cc", "tirmidhi",
            "tirmidhichapters", true, 3956, true),
    IBNEMAAJA (6, "Ibn-e-Majah","\u0633\u0646\u0646 \u0627\u0628\u0646 \u0645\u0627\u062c\u06c1", "ibnemaaja",
            "ibnemaajachapters", true, 4341, true),
    MISHKAAT (7, "Mishkaat","\u0645\u0634\u06a9\u0648\u0670\u06c3 \u0627\u0644\u0645\u0635\u0627\u0628\u06cc\u062d", "mishkaat",
            "mishkaatchapters", false, 6294, true),
    MOTAH (8, "Muawtta","\u0645\u0648\u0637\u0627 \u0627\u0645\u0627\u0645 \u0645\u0627\u0644\u06a9", "motahimammalik",
            "motahimammalikchapters", true, 1740, false),
    MUSNADAHMAD (9, "Musnad Ahmad","\u0645\u0633\u0646\u062f \u0627\u062d\u0645\u062f", "musnadahmad",
            "musnadahmadchapters", false, 26407, false),
    SHAMAIL (10, "Shamail Tirmidhi","\u0634\u0645\u0627\u0626\u0644 \u062a\u0631\u0645\u0630\u06cc", "shamail",
            "shamailchapters", true, 390, false),
    MAARIF (11, "Maarif ul Hadith","\u0645\u0639\u0627\u0631\u0641 \u0627\u0644\u062d\u062f\u06cc\u062b", "maarifulhadith",
            "maarifulhadithchapters", false, 2115, false),
    /**
     * From here on the chapters table is the table name plus "_chapters", while the books above
     * append "chapters" directly; MOTAH's table also differs from its constant name. So code must
     * read getChaptersTable rather than derive it from getTable.
     */
    SUNAN_DARMI (12, "Sunan Darmi", "\u0633\u0646\u0646 \u062f\u0627\u0631\u0645\u06cc","darmi",
            "darmi_chapters", false, 3367, false),
    IBN_HAMMAAM (13, "Ibn-Hammaam","\u0635\u062d\u06cc\u0641\u06c1 \u0627\u0628\u0646 \u06c1\u0645\u0627\u0645", "hammaam",
            "hammaam_chapters", false, 139, false),
    MOTAH_IMAM_MUHAMMAD (14, "Imam Muhammad","\u0645\u0648\u0637\u0627 \u0627\u0645\u0627\u0645 \u0645\u062d\u0645\u062f", "motah_imam_muhammad",
            "motah_imam_muhammad_chapters", false, 1007, false),
    DARQUTNI (15, "Al-Daraqutni","\u0633\u0646\u0646 \u062f\u0627\u0631 \u0642\u0637\u0646\u06cc", "darqutni",
            "darqutni_chapters", false, 4752, false),
    TAHAVI (16, "Al-Tahawi","\u0637\u062d\u0627\u0648\u06cc", "tahavi",
            "tahavi_chapters", false, 7327, false),
    BAIHAQI (17, "Al-Bayhaqi","\u0633\u0646\u0646 \u06a9\u0628\u0631\u06cc\u0670 \u0644\u0644\u0628\u06cc\u06c1\u0642\u06cc", "baihaqi",
            "baihaqi_chapters", false, 21818, false),
    IBN_ABI_SHAIBA (18, "Ibn Abi Shaybah","\u0627\u0628\u0646 \u0627\u0628\u06cc \u0634\u06cc\u0628\u06c1", "shaiba",
            "shaiba_chapters", false, 39097, false),
    KANZULUMMAL (19, "Kanz al-Ummal","\u06a9\u0646\u0632\u0627\u0644\u0639\u0645\u0627\u0644", "kanzulummal",
            "kanzulummal_chapters", false, 44575, false),
    /**
     * Adding a book needs a new constant plus a branch in each of the three id chains below.
     * Without those branches its last-read position is never stored, the getter returns 1 and the
     * button title is generic.
     */
    SILSILA_AS_SAHIHA (20, "Silsila As-Sahiha","\u0627\u0644\u0633\u0644\u0633\u0644\u0629 \u0627\u0644\u0635\u062d\u064a\u062d\u0629", "silsila_sahiha",
            "silsila_sahiha_chapters", false, 3704, true);



    /**
     * This is a boxed Integer, and the chains below compare it with equals. That compares by value
     * and returns false for a null argument instead of throwing.
     */
    private final Integer bookId;
    private final String name, nameUrdu;
    private final String table;
    private final String chaptersTable;
    private final boolean hasEnglishTranslation;
    /**
     * Stored and returned as given; nothing here checks it against the table contents.
     */
    private final int hadithCount;
    private final boolean hasHadithSanadInformation;


    /**
     * The id arrives as a primitive int and is autoboxed into bookId.
     */
    HadithBook(int id, String name, String urdu, String table,
               String chaptersTable, boolean hasEnglishTranslation,
               int hadithCount, boolean hasHadithSanadInformation) {
        this.bookId = id;
        this.name = name;
        this.nameUrdu = urdu;
        this.table = table;
        this.chaptersTable = chaptersTable;
        this.hasEnglishTranslation = hasEnglishTranslation;
        this.hadithCount = hadithCount;
        this.hasHadithSanadInformation = hasHadithSanadInformation;
    }

    @Override
    public String toString() {
        return this.name;
    }

    public String getTable() {
        return table;
    }

    public String getNameUrdu() {
        return nameUrdu;
    }

    public int getHadithCount() {
        return hadithCount;
    }

    public String getChaptersTable() {
        return chaptersTable;
    }

    public Integer getBookId() {
        return bookId;
    }

    public boolean hasEnglishTranslation() {
        return hasEnglishTranslation;
    }

    public boolean hasHadithSanadInformation() {
        return hasHadithSanadInformation;
    }

    /**
     * Builds the book filter labels. Index 0 is the "All books" entry, followed by each book's
     * getSystemName. With the current declaration order, list index i (for i ≥ 1) is the book with
     * id i.
     */
    public static List<String> getOptions(){
        List<String> list = new ArrayList<>();
        list.add("All books \u062a\u0645\u0627\u0645 \u06a9\u062a\u0628");
        for(HadithBook hadithBook : HadithBook.values()){
            list.add(hadithBook.getSystemName());
        }
       return list;
    }

    /**
     * Returns a new mutable list on each call, so callers can sort or remove entries without
     * affecting other callers.
     */
    public static List<HadithBook> getBooks(){
        ArrayList<HadithBook> hadithBooks = new ArrayList<>();
        Collections.addAll(hadithBooks, HadithBook.values());
        return hadithBooks;
    }

    /**
     * Each label is prefixed with the book id, for example "1. " followed by Bukhari's system
     * name. There is no "All books" entry, so array index i maps to id i+1.
     */
    public static String[] getDialogOptions(){
        List<String> list = new ArrayList<>();
        for(HadithBook hadithBook : HadithBook.values()){
            list.add(hadithBook.getBookId() + ". " + hadithBook.getSystemName());
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * The English name, two spaces, then the Urdu name; getOptions and getDialogOptions both build
     * their labels from this.
     */
    public String getSystemName() {
        return (this.toString() + "  " + this.getNameUrdu());
    }

    /**
     * A null id returns null, but a non-null id that matches no book returns BUKHARI. For example,
     * 7 gives MISHKAAT and 99 gives BUKHARI, so callers must handle both outcomes.
     */
    public static HadithBook getSelectedHadithBook(Integer bookId){
        if(bookId == null){
            return null;
        }
        for(HadithBook hb : HadithBook.values()){
            if(hb.getBookId().equals(bookId)){
                return hb;
            }
        }
        return HadithBook.BUKHARI;
    }

    /**
     * Saves hadithId under the chosen book's own preference through a per-book PreferenceUtil
     * setter. A null or unknown bookId matches no branch, so nothing is saved. The branch order
     * follows neither id nor declaration order, but with unique ids at most one branch can match.
     */
    public static void setLastReadHadithByBook(Context context, Integer bookId, Integer hadithId){
        if(BUKHARI.getBookId().equals(bookId)){
            PreferenceUtil.setLastReadBukhariHadith(context, hadithId);
        }else if(MUSLIM.getBookId().equals(bookId)){
            PreferenceUtil.setLastReadMuslimHadith(context, hadithId);
        }else if(ABUDAWOOD.getBookId().equals(bookId)){
            PreferenceUtil.setLastReadAbuDawoodHadith(context, hadithId);
        }else if(IBNEMAAJA.getBookId().equals(bookId)){
            PreferenceUtil.setLastReadIbneMaajaHadith(context, hadithId);
        }else if(NASAI.getBookId().equals(bookId)){
            PreferenceUtil.setLastReadNasaiHadith(context, hadithId);
        }else if(MAARIF.getBookId().equals(bookId)){
            PreferenceUtil.setLastReadMaarifHadith(context, hadithId);
        }else if(TIRMIDHI.getBookId().equals(bookId)){
            PreferenceUtil.setLastReadTirmidhiHadith(context, hadithId);
        }else if(MISHKAAT.getBookId().equals(bookId)){
            PreferenceUtil.setLastReadMishkaatHadith(context, hadithId);
        }else if(MOTAH.getBookId().equals(bookId)){
            PreferenceUtil.setLastReadMotahHadith(context, hadithId);
        }
        else if(MUSNADAHMAD.getBookId().equals(bookId)){
            PreferenceUtil.setLastReadMusnadAhmadHadith(context, hadithId);
        }
        else if(SHAMAIL.getBookId().equals(bookId)){
            PreferenceUtil.setLastReadShamailHadith(context, hadithId);
        }
        else if(SUNAN_DARMI.getBookId().equals(bookId)){
            PreferenceUtil.setLastReadDarmiHadith(context, hadithId);
        }
        else if(IBN_HAMMAAM.getBookId().equals(bookId)){
            PreferenceUtil.setLastReadHammaamHadith(context, hadithId);
        }
        else if(MOTAH_IMAM_MUHAMMAD.getBookId().equals(bookId)){
            PreferenceUtil.setLastReadMotahImamHadith(context, hadithId);
        }
        else if(IBN_ABI_SHAIBA.getBookId().equals(bookId)){
            PreferenceUtil.setLastReadShaibaHadith(context, hadithId);
        }
        else if(BAIHAQI.getBookId().equals(bookId)){
            PreferenceUtil.setLastReadBaihaqiHadith(context, hadithId);
        }
        else if(TAHAVI.getBookId().equals(bookId)){
            PreferenceUtil.setLastReadTahaviHadith(context, hadithId);
        }
        else if(KANZULUMMAL.getBookId().equals(bookId)){
            PreferenceUtil.setLastReadKanzulUmmalHadith(context, hadithId);
        }
        else if(DARQUTNI.getBookId().equals(bookId)){
            PreferenceUtil.setLastReadDarQutniHadith(context, hadithId);
        }
        else if(SILSILA_AS_SAHIHA.getBookId().equals(bookId)){
            PreferenceUtil.setLastReadDarSilsilaHadith(context, hadithId);
        }
    }

    /**
     * Mirrors setLastReadHadithByBook with the same branch order and returns whatever the matching
     * PreferenceUtil getter gives. A null or unknown id falls through to the final else.
     */
    public static Integer getLastReadHadithByBook(Context context, Integer bookId){
        if(BUKHARI.getBookId().equals(bookId)){
            return PreferenceUtil.getLastReadBukhariHadith(context);
        }else if(MUSLIM.getBookId().equals(bookId)){
            return PreferenceUtil.getLastReadMuslimHadith(context);
        }else if(ABUDAWOOD.getBookId().equals(bookId)){
            return  PreferenceUtil.getLastReadAbuDawoodHadith(context);
        }else if(IBNEMAAJA.getBookId().equals(bookId)){
            return PreferenceUtil.getLastReadIbneMaajaHadith(context);
        }else if(NASAI.getBookId().equals(bookId)){
            return PreferenceUtil.getLastReadNasaiHadith(context);
        }
        else if(MAARIF.getBookId().equals(bookId)){
            return PreferenceUtil.getLastReadMaarifHadith(context);
        }else if(TIRMIDHI.getBookId().equals(bookId)){
            return PreferenceUtil.getLastReadTirmidhiHadith(context);
        }else if(MISHKAAT.getBookId().equals(bookId)){
            return PreferenceUtil.getLastReadMishkaatHadith(context);
        }else if(MOTAH.getBookId().equals(bookId)){
            return PreferenceUtil.getLastReadMotahHadith(context);
        }
        else if(MUSNADAHMAD.getBookId().equals(bookId)){
            return PreferenceUtil.getLastReadMusnadAhmadHadith(context);
        }
        else if(SHAMAIL.getBookId().equals(bookId)){
            return PreferenceUtil.getLastReadShamailHadith(context);
        }
        else if(SUNAN_DARMI.getBookId().equals(bookId)){
            return PreferenceUtil.getLastReadDarmiHadith(context);
        }
        else if(IBN_HAMMAAM.getBookId().equals(bookId)){
            return PreferenceUtil.getLastReadHammaamHadith(context);
        }
        else if(MOTAH_IMAM_MUHAMMAD.getBookId().equals(bookId)){
            return PreferenceUtil.getLastReadMotahImamHadith(context);
        }
        else if(IBN_ABI_SHAIBA.getBookId().equals(bookId)){
            return PreferenceUtil.getLastReadShaibaHadith(context);
        }
        else if(BAIHAQI.getBookId().equals(bookId)){
            return PreferenceUtil.getLastReadBaihaqiHadith(context);
        }
        else if(TAHAVI.getBookId().equals(bookId)){
            return PreferenceUtil.getLastReadTahaviHadith(context);
        }
        else if(KANZULUMMAL.getBookId().equals(bookId)){
            return PreferenceUtil.getLastReadKanzulUmmalHadith(context);
        }
        else if(DARQUTNI.getBookId().equals(bookId)){
            return PreferenceUtil.getLastReadDarQutniHadith(context);
        }
        else if(SILSILA_AS_SAHIHA.getBookId().equals(bookId)){
            return PreferenceUtil.getLastReadSilsilaHadith(context);
        }
        else{
            // For example, a bookId of 21 or null returns 1.
            return 1; //default Hadith No 1
        }
    }

    /**
     * Builds the floating button label from the book's English name via toString. For example, id
     * 5 gives "Jame' Tirmidhi - Last Read". Each branch concatenates the same way, so for ids 1 to
     * 20 the result equals the matched book's name plus " - Last Read".
     */
    public static String getLastReadHadithButtonFabTitle(Integer bookId){
        if(BUKHARI.getBookId().equals(bookId)){
            return BUKHARI + " - Last Read";
        }else if(MUSLIM.getBookId().equals(bookId)){
            return MUSLIM + " - Last Read";
        }else if(ABUDAWOOD.getBookId().equals(bookId)){
            return ABUDAWOOD + " - Last Read";
        }else if(IBNEMAAJA.getBookId().equals(bookId)){
            return IBNEMAAJA + " - Last Read";
        }else if(NASAI.getBookId().equals(bookId)){
            return NASAI + " - Last Read";
        }else if(MAARIF.getBookId().equals(bookId)){
            return MAARIF + " - Last Read";
        }else if(TIRMIDHI.getBookId().equals(bookId)){
            return TIRMIDHI + " - Last Read";
        }else if(MISHKAAT.getBookId().equals(bookId)){
            return MISHKAAT + " - Last Read";
        }else if(MOTAH.getBookId().equals(bookId)){
            return MOTAH + " - Last Read";
        }
        else if(MUSNADAHMAD.getBookId().equals(bookId)){
            return MUSNADAHMAD + " - Last Read";
        }
        else if(SHAMAIL.getBookId().equals(bookId)){
            return SHAMAIL + " - Last Read";
        }
        else if(SUNAN_DARMI.getBookId().equals(bookId)){
            return SUNAN_DARMI + " - Last Read";
        }
        else if(IBN_HAMMAAM.getBookId().equals(bookId)){
            return IBN_HAMMAAM + " - Last Read";
        }
        else if(MOTAH_IMAM_MUHAMMAD.getBookId().equals(bookId)){
            return MOTAH_IMAM_MUHAMMAD + " - Last Read";
        }
        else if(IBN_ABI_SHAIBA.getBookId().equals(bookId)){
            return IBN_ABI_SHAIBA + " - Last Read";
        }
        else if(BAIHAQI.getBookId().equals(bookId)){
            return BAIHAQI + " - Last Read";
        }
        else if(TAHAVI.getBookId().equals(bookId)){
            return TAHAVI + " - Last Read";
        }
        else if(KANZULUMMAL.getBookId().equals(bookId)){
            return KANZULUMMAL + " - Last Read";
        }
        else if(DARQUTNI.getBookId().equals(bookId)){
            return DARQUTNI + " - Last Read";
        }
        else if(SILSILA_AS_SAHIHA.getBookId().equals(bookId)){
            return SILSILA_AS_SAHIHA + " - Last Read";
        }
        else{
            // A null or unmatched id gets this generic label.
            return "Open Last Read";
        }
    }



}
