/*
 * Supplies a ViewPager with one SurahIntroFragment per surah introduction, in reverse list order,
 * and titles each page with its intro's heading. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT means only
 * the fragment on screen reaches the resumed state.
 */
package com.alvifen.quranemajeedapp.org.islamone.adapters.quran;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alvifen.quranemajeedapp.org.islamone.activities.quran.SurahIntroFragment;
import com.alvifen.quranemajeedapp.org.islamone.models.SurahIntro;

import java.util.List;

public class SurahIntroPagerAdapter extends FragmentStatePagerAdapter {

    private final List<SurahIntro> surahIntroList;
    private final Integer count;

    public SurahIntroPagerAdapter(FragmentManager fm, List<SurahIntro> surahIntroList) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.surahIntroList = surahIntroList;
        this.count = surahIntroList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The index count - position - 1 reverses the order: with 5 intros, page 0 shows item 4
        // and page 4 shows item 0. Here count is the list size taken at construction.
        return SurahIntroFragment.newInstance(surahIntroList.get(count - position - 1));
    }

    @Override
    public int getCount() {
        return surahIntroList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return surahIntroList.get(count - (position + 1)).getHeading();
    }
}
