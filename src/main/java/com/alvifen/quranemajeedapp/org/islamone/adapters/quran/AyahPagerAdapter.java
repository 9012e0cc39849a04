/*
 * Gives a ViewPager one AyahFragment for each ayah of the selected surah, loading that ayah with
 * its tafseer from AyahTextService when the page is asked for. Pages run in reverse: position p
 * shows ayah ayahCount − p. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the current page's
 * fragment is resumed. The ayah count and Arabic name are captured at construction, so switching
 * the surah in the DTO needs a new adapter.
 */
package com.alvifen.quranemajeedapp.org.islamone.adapters.quran;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahFragment;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.data.DataAdapterDTO;
import com.alvifen.quranemajeedapp.org.islamone.models.Ayah;
import com.alvifen.quranemajeedapp.org.islamone.models.SurahInfo;

public class AyahPagerAdapter extends FragmentStatePagerAdapter {
    private final AyahTextService textService = new AyahTextService();
    private final Context context;
    private final DataAdapterDTO dataDTO;
    private final Integer ayahCount;
    private final String nameArabic;

    public AyahPagerAdapter(Context context, DataAdapterDTO dataDTO, FragmentManager fragmentManager) {
        super(fragmentManager,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.dataDTO = dataDTO;
        SurahInfo currentSurah = dataDTO.getSelectedSurah();
        // The page count and titles come from these captured values, not from later DTO changes.
        ayahCount = currentSurah.getAyahCount();
        nameArabic = currentSurah.getNameArabic();
    }


    // Pages are in reverse order, so the last ayah is at position 0
    @NonNull
    @Override
    public Fragment getItem(int position) {
        // For a surah of 7 ayahs, position 0 gives ayah 7 and position 6 gives ayah 1.
        int ayahNumber = ayahCount-position;
        Integer surahNumber = dataDTO.getSurahNumber();
        // The surah number is read from the DTO on every call, while the ayah count was fixed at
        // construction.
        Ayah ayah = textService.getAyahWithTafseer(context, surahNumber, ayahNumber);
        return AyahFragment.newInstance(ayah,dataDTO);
    }

    @Override
    public int getCount() {
        return ayahCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the same reverse mapping, so the title's number matches the ayah shown by getItem.
        return nameArabic+"   "+(ayahCount-position);
    }
}
