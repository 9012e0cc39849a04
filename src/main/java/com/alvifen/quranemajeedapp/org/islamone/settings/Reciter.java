/*
 * Lists the Quran audio reciters and translation narrators and builds the URLs their audio is
 * fetched from. A reciter is stored in preferences by its toString label, which is its name plus
 * bitrate, and getRecitationUrl maps that label back to a folder token under the everyayah data
 * path. Translation narrators are stored by the plain names from getUrduRecitorOptions.
 * getTranslationUrl and getTranslationAudioBaseFolderName switch on those names, sending Shamshad
 * Ali Khan to everyayah and the other three narrators to the archive.org base URLs. Unmatched
 * labels fall back to the default reciter or to Shamshad Ali Khan.
 */
package com.alvifen.quranemajeedapp.org.islamone.settings;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alvifen.quranemajeedapp.org.islamone.utils.DownloadUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * This enumeration holds all the Audio reciters name with some metadata: what to append to the
 * base URL, and the bitrate.
 */
public enum Reciter {
    Mishary_Rashid_Alafasy_64("Mishary Rashid Alafasy", "Alafasy_64kbps", "64kbps"),
    Mishary_Rashid_Alafasy_128("Mishary Rashid Alafasy", "Alafasy_128kbps", "128kbps"),
    Abdul_Basit_Murattal_64("Abdul Basit Murattal", "Abdul_Basit_Murattal_64kbps", "64kbps"),
    Abdul_Basit_Murattal_192("Abdul Basit Murattal", "Abdul_Basit_Murattal_192kbps", "192kbps"),
    Abdul_Basit_Mujawwad_128("Abdul Basit Mujawwad", "Abdul_Basit_Mujawwad_128kbps", "128kbps"),
    Abdullah_Basfar_64("Abdullah Basfar", "Abdullah_Basfar_64kbps", "64kbps"),
    Abdullah_Basfar_192("Abdullah Basfar", "Abdullah_Basfar_192kbps", "192kbps"),
    Abdurrahmaan_As_Sudais_64("Abdurrahmaan As-Sudais", "Abdurrahmaan_As-Sudais_64kbps", "64kbps"),
    Abdurrahmaan_As_Sudais_192("Abdurrahmaan As-Sudais", "Abdurrahmaan_As-Sudais_192kbps", "192kbps"),
    Abu_Bakr_Ash_Shaatree_64("Abu Bakr Ash-Shaatree", "Abu_Bakr_Ash-Shaatree_64kbps", "64kbps"),
    Abu_Bakr_Ash_Shaatree_128("Abu Bakr Ash-Shaatree", "Abu_Bakr_Ash-Shaatree_128kbps", "128kbps"),
    Ahmed_ibn_Ali_al_Ajamy_64("Ahmed ibn Ali al-Ajamy", "Ahmed_ibn_Ali_al-Ajamy_64kbps_QuranExplorer.Com", "64kbps"),
    Ghamadi_40("Ghamadi", "Ghamadi_40kbps", "40kbps"),
    Hani_Rifai_64("Hani Rifai", "Hani_Rifai_64kbps", "64kbps"),
    Hani_Rifai_192("Hani Rifai", "Hani_Rifai_192kbps", "192kbps"),
    Husary_64("Husary", "Husary_64kbps", "64kbps"),
    Husary_128("Husary", "Husary_128kbps", "128kbps"),
    Husary_Mujawwad_64("Husary Mujawwad", "Husary_Mujawwad_64kbps", "64kbps"),
    Husary_Mujawwad_128("Husary Mujawwad", "Husary_128kbps_Mujawwad", "128kbps"),
    Hudhaify_64("Hudhaify", "Hudhaify_64kbps", "64kbps"),
    Hudhaify_128("Hudhaify", "Hudhaify_128kbps", "128kbps"),
    Maher_Al_Muaiqly_64("Maher Al Muaiqly", "Maher_AlMuaiqly_64kbps", "64kbps"),
    Maher_Al_Muaiqly_128("Maher Al Muaiqly", "MaherAlMuaiqly128kbps", "128kbps"),
    Minshawy_Mujawwad_64("Minshawy Mujawwad", "Minshawy_Mujawwad_64kbps", "64kbps"),
    Minshawy_Mujawwad_192("Minshawy Mujawwad", "Minshawy_Mujawwad_192kbps", "192kbps"),
    Minshawy_Murattal_128("Minshawy Murattal", "Minshawy_Murattal_128kbps", "128kbps"),
    Mohammad_al_Tablaway_64("Mohammad al Tablaway", "Mohammad_al_Tablaway_64kbps", "64kbps"),
    Mohammad_al_Tablaway_128("Mohammad al Tablaway", "Mohammad_al_Tablaway_128kbps", "128kbps"),
    Muhammad_Ayyoub_64("Muhammad Ayyoub", "Muhammad_Ayyoub_64kbps", "64kbps"),
    Muhammad_Ayyoub_128("Muhammad Ayyoub", "Muhammad_Ayyoub_128kbps", "128kbps"),
    Muhammad_Jibreel_64("Muhammad Jibreel", "Muhammad_Jibreel_64kbps", "64kbps"),
    Muhammad_Jibreel_128("Muhammad Jibreel", "Muhammad_Jibreel_128kbps", "128kbps"),
    Mustafa_Ismail_48("Mustafa Ismail", "Mustafa_Ismail_48kbps", "48kbps"),
    Saood_bin_Ibraaheem_Ash_Shuraym_64("Saood bin Ibraaheem Ash-Shuraym", "Saood_ash-Shuraym_64kbps", "64kbps"),
    Saood_bin_Ibraaheem_Ash_Shuraym_128("Saood bin Ibraaheem Ash-Shuraym", "Saood_ash-Shuraym_128kbps", "128kbps"),
    Salaah_AbdulRahman_Bukhatir_128("Salaah AbdulRahman Bukhatir", "Salaah_AbdulRahman_Bukhatir_128kbps", "128kbps"),
    Muhsin_Al_Qasim_192("Muhsin Al Qasim", "Muhsin_Al_Qasim_192kbps", "192kbps"),
    Salah_Al_Budair_128("Salah Al Budair", "Salah_Al_Budair_128kbps", "128kbps"),
    Abdullah_Matroud_128("Abdullah Matroud", "Abdullah_Matroud_128kbps", "128kbps"),
    Ahmed_Neana_128("Ahmed Neana", "Ahmed_Neana_128kbps", "128kbps"),
    Muhammad_AbdulKareem_128("Muhammad AbdulKareem", "Muhammad_AbdulKareem_128kbps", "128kbps"),
    Khalefa_Al_Tunaiji_64("Khalefa Al-Tunaiji", "khalefa_al_tunaiji_64kbps", "64kbps"),
    Khalid_Abdullah_al_Qahtanee_192("Khalid Abdullah al-Qahtanee", "Khaalid_Abdullaah_al-Qahtaanee_192kbps", "192kbps"),
    Yasser_Ad_Dussary_128("Yasser Ad-Dussary", "Yasser_Ad-Dussary_128kbps", "128kbps"),
    Nasser_Alqatami_128("Nasser Alqatami", "Nasser_Alqatami_128kbps", "128kbps"),
    Ali_Hajjaj_AlSuesy_128("Ali Hajjaj AlSuesy", "Ali_Hajjaj_AlSuesy_128kbps", "128kbps"),
    Sahl_Yassin_128("Sahl Yassin", "Sahl_Yassin_128kbps", "128kbps"),
    Ahmed_Ibn_Ali_Al_Ajamy_128("Ahmed Ibn Ali Al Ajamy", "ahmed_ibn_ali_al_ajamy_128kbps", "128kbps"),
    Aziz_Alili_128("Aziz Alili", "aziz_alili_128kbps", "128kbps"),
    Mahmoud_Ali_Al_Banna_32("Mahmoud Ali Al-Banna", "mahmoud_ali_al_banna_32kbps", "32kbps"),
    Yaser_Salamah_128("Yaser Salamah", "Yaser_Salamah_128kbps", "128kbps"),
    Akram_Al_Alaqimy_128("Akram Al Alaqimy", "Akram_AlAlaqimy_128kbps", "128kbps"),
    Ali_Jaber_64("Ali Jaber", "Ali_Jaber_64kbps", "64kbps"),
    Fares_Abbad_64("Fares Abbad", "Fares_Abbad_64kbps", "64kbps"),
    Ayman_Sowaid_64("Ayman Sowaid", "Ayman_Sowaid_64kbps", "64kbps"),
    Farhat_Hashmi_32("Farhat Hashmi (Urdu word for word translation)", "translations/urdu_farhat_hashmi", "32kbps"),
    Shamshad_Ali_46("Shamshad Ali Khan (Urdu)", "translations/urdu_shamshad_ali_khan_46kbps", "46kbps"),
    Azeem_Sarwar("Azeem Sarwar (Urdu)", "", "46kbps"),
    Khalid_Hameed("Khalid Hameed (Urdu)", "", "46kbps"),
    Naeem_Sultan("Naeem Sultan (English)", "", "46kbps");

    /**
     * Display name. It is not unique on its own, since several reciters appear at two bitrates, so
     * toString adds the bitrate to tell them apart.
     */
    private final String name;
    @NonNull
    private final String urlToken;
    private final String bitrate;
    /**
     * Base URLs to which getTranslationUrl appends a "<surah>/<surah>-<ayah>.mp3" path, used for
     * the Khalid Hameed, Azeem Sarwar and Naeem Sultan narrations respectively.
     */
    public static final String AASAN_QURAN_AUDIO_BASE_URL = "https://archive.org/download/atq";
    public static final String TAFHEEM_AUDIO_BASE_URL = "https://archive.org/download/tafheem";
    public static final String TAFHEEM_ENGLISH_AUDIO_BASE_URL = "https://archive.org/download/tfq";

    Reciter(String name, @NonNull String urlToken, String bitrate) {
        this.name = name;
        this.urlToken = urlToken;
        this.bitrate = bitrate;
    }

    public static Reciter getDefaultReciter() {
        return Mishary_Rashid_Alafasy_64;
    }

    @NonNull
    @Override
    public String toString() {
        // This label is what the preference stores and what getRecitationUrl matches, e.g.
        // "Mishary Rashid Alafasy (64kbps)". Changing a name or bitrate stops saved choices from
        // matching, and they then fall back to the default reciter.
        return name + " (" + bitrate + ")";
    }

    /**
     * Skips the four narrators offered by getUrduRecitorOptions but keeps Farhat Hashmi, so that
     * word-for-word translation can be chosen as a recitation and resolved through
     * getRecitationUrl.
     */
    public static List<String> getOptions() {
        List<String> json = new ArrayList<>();
        Reciter[] reciters = values();
        for (Reciter reciter : reciters) {
            if (reciter == Shamshad_Ali_46
                    || reciter == Azeem_Sarwar
                    || reciter == Khalid_Hameed
                    || reciter == Naeem_Sultan)
                continue;

            json.add(reciter.toString());
        }

        return json;
    }

    /**
     * Plain names without bitrate. They must equal the case labels in getTranslationUrl and
     * getTranslationAudioBaseFolderName, not toString.
     */
    public static List<String> getUrduRecitorOptions() {
        List<String> options = new ArrayList<>();
        options.add("Azeem Sarwar (Urdu)");
        options.add("Khalid Hameed (Urdu)");
        options.add("Shamshad Ali Khan (Urdu)");
        options.add("Naeem Sultan (English)");

        return options;
    }

    /**
     * The first number becomes the surah part of the file name and the second the ayah part.
     * Example: with "Husary (128kbps)" stored, if the formatter returns "002" and "255", the
     * result ends in "Husary_128kbps/002255.mp3".
     */
    public static String getRecitationUrl(Context context, Integer selectedAyahNumber, Integer lastDisplayedAyahNumber) {
        String prefSelectedReciter = PreferenceUtil.getSelectedReciter(context);
        String megaSurahFileName = DownloadUtil.getFormattedNumberForAudio(selectedAyahNumber);
        String megaAyahFileName = DownloadUtil.getFormattedNumberForAudio(lastDisplayedAyahNumber);

        Reciter[] reciters = Reciter.values();
        for (Reciter reciter : reciters) {
            // The match ignores case; a null or unknown preference falls through to the default
            // Alafasy 64kbps folder.
            if (reciter.toString().equalsIgnoreCase(prefSelectedReciter)) {
                return formatUrl(reciter.urlToken, megaSurahFileName, megaAyahFileName);
            }
        }

        return formatUrl(Reciter.getDefaultReciter().urlToken, megaSurahFileName, megaAyahFileName);
    }

    public static String getTranslationAudioBaseFolderName(Context context) {
        String selectedTranslationReciter = PreferenceUtil.getSelectedTranslationReciter(context);
        // The preference must not be null, since a switch on a null String throws
        // NullPointerException. The default branch shares the Shamshad case, so an unknown name
        // returns Shamshad Ali Khan's label.
        switch (selectedTranslationReciter) {
            default:
            case "Shamshad Ali Khan (Urdu)":
                // Returns the full toString with bitrate, "Shamshad Ali Khan (Urdu) (46kbps)", not
                // the plain name used in the switch.
                return Reciter.Shamshad_Ali_46.toString();

            case "Azeem Sarwar (Urdu)":
                return Reciter.Azeem_Sarwar.toString();

            case "Khalid Hameed (Urdu)":
                return Reciter.Khalid_Hameed.toString();

            case "Naeem Sultan (English)":
                return Reciter.Naeem_Sultan.toString();
        }
    }

    public static String getTranslationUrl(Context context, Integer startAyahNumber, Integer lastAyahNumber) {

        String megaSurahFileName = DownloadUtil.getFormattedNumberForAudio(startAyahNumber);
        String megaAyahFileName = DownloadUtil.getFormattedNumberForAudio(lastAyahNumber);
        String selectedTranslationReciter = PreferenceUtil.getSelectedTranslationReciter(context);
        // Example: if the formatted numbers are "001" and "007", this is "001/001-007.mp3".
        String audioFileName = megaSurahFileName + "/" + megaSurahFileName + "-" + megaAyahFileName + ".mp3";

        // Exact, case-sensitive match against the names from getUrduRecitorOptions; a null
        // preference throws NullPointerException.
        switch (selectedTranslationReciter) {
            case "Shamshad Ali Khan (Urdu)":
                // Only Shamshad Ali Khan is served from everyayah, through its "translations/..."
                // urlToken; the other narrators go to archive.org.
                return formatUrl(Reciter.Shamshad_Ali_46.urlToken, megaSurahFileName, megaAyahFileName);
            case "Azeem Sarwar (Urdu)":
                return TAFHEEM_AUDIO_BASE_URL + audioFileName;

            case "Khalid Hameed (Urdu)":
                return AASAN_QURAN_AUDIO_BASE_URL + audioFileName;

            case "Naeem Sultan (English)":
                return TAFHEEM_ENGLISH_AUDIO_BASE_URL + audioFileName;
        }

        // Any other name falls back to Shamshad Ali Khan.
        return formatUrl(Reciter.Shamshad_Ali_46.urlToken, megaSurahFileName, megaAyahFileName);
    }

    /**
     * Joins the everyayah data path, the folder token and the two formatted numbers, with no
     * separator between the numbers.
     */
    private static String formatUrl(String reciterUrlToken, String formattedSurahNumber, String formattedAyahNumber) {
        return "http://www.everyayah.com/data/"
                // Format: "Alafasy_128kbps/001001.mp3".
                + reciterUrlToken + "/"
                + formattedSurahNumber + formattedAyahNumber + ".mp3";
    }
}
