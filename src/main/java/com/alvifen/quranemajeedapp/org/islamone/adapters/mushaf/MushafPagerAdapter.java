/*
 * Supplies one fragment page per ruku of a single surah, in reverse order: position 0 holds the
 * last ruku. Each page's ayah range comes from a map of ruku number to ending ayah, and the text
 * service renders that range. The flag chooses Arabic mushaf text or a translation, and a second
 * flag chooses English for the translation.
 */
package com.alvifen.quranemajeedapp.org.islamone.adapters.mushaf;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alvifen.quranemajeedapp.org.islamone.activities.mushaf.MushafPageFragment;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.models.SurahInfo;

import java.util.Map;

public class MushafPagerAdapter extends FragmentStatePagerAdapter {

    private final Context context;
    private final int suranNumber;
    private final int rukuCount;
    private final Map<Integer, Integer> rukuInfo;
    private final boolean arabicMushaf;
    private final SurahInfo surahInfo;
    /**
     * Reused by every page request. The constructor builds a separate service instance only for
     * the surah info lookup.
     */
    private final AyahTextService textService = new AyahTextService();
    private final boolean englishText;

    public MushafPagerAdapter(FragmentManager manager, Context context, int suranNumber,
                              Map<Integer, Integer> rukuInfo, boolean englishText,
                              boolean arabicText) {
        // With this behaviour, only the page on screen is moved to the resumed state; the other
        // pages stay started.
        super(manager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.suranNumber = suranNumber;
        this.rukuInfo = rukuInfo;
        // The map's size is taken as the ruku count, so its keys are expected to run from 1 to
        // that count.
        this.rukuCount = rukuInfo.size();
        this.arabicMushaf = arabicText;
        this.surahInfo = new AyahTextService().getSurahInfoBySurah(context, suranNumber);
        this.englishText = englishText;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // With the map {1:7, 2:15, 3:20}, position 0 is ruku 3 and covers ayahs 16 to 20, and
        // position 2 is ruku 1 and covers ayahs 1 to 7.
        String rukuData;
        if (arabicMushaf) {
            rukuData = textService.getAyahMushafTextBetweenAyahNumbers(context, suranNumber,
                    getRukuStartingAyah(position), getRukuEndingAyah(position), rukuCount - position);
        } else {
            rukuData = textService.getAyahRukuTranslation(context, suranNumber,
                    getRukuStartingAyah(position), getRukuEndingAyah(position),
                    rukuCount - position, englishText);
        }
        return MushafPageFragment.newInstance(rukuData, arabicMushaf);
    }

    @Override
    public int getCount() {
        return rukuCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title shows the reversed ruku number, so position 0 reads as the last ruku.
        return surahInfo.getNameArabic() + "   رکوع    " + (rukuCount - position);
    }

    /**
     * Ruku 1 starts at ayah 1; any later ruku starts one ayah after the previous ruku's ending
     * ayah.
     */
    private int getRukuStartingAyah(int position) {
        int currentRuku = rukuCount - position;
        if (currentRuku == 1) {
            return 1;
        }
        return rukuInfo.get(currentRuku - 1) + 1;
    }

    /**
     * Position 0 (the last ruku) reads the map at its size; every other position reads the entry
     * for its own ruku number.
     */
    private int getRukuEndingAyah(int position) {
        if (rukuCount - position == rukuCount) {
            return rukuInfo.get(rukuInfo.size());
        }
        return rukuInfo.get(rukuCount - position);
    }
    
}
