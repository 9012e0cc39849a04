/*
 * Pages through every fiqh chapter in reverse order: page 0 shows the last chapter and the final
 * page shows chapter 1. Each page is a fragment built on demand from a chapter loaded by number,
 * and the page title uses the same reversed number.
 */
package com.alvifen.quranemajeedapp.org.islamone.adapters.fiqh;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alvifen.quranemajeedapp.org.islamone.activities.dua.DuaViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.fiqh.FiqhChapterPageFragment;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

public class FiqhChapterPagerAdapter extends FragmentStatePagerAdapter {
    private final DuaViewActivity.DuaViewAdapterDTO dto;
    private final AyahTextService textService = new AyahTextService();

    public FiqhChapterPagerAdapter(DuaViewActivity.DuaViewAdapterDTO dto) {
        super(dto.getFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.dto = dto;
    }

    @Override
    public Fragment getItem(int position) {
        // Position maps to chapter FIQH_CHAPTERS_COUNT - position; with a count of 50, position 0
        // loads chapter 50 and position 49 loads chapter 1.
        return FiqhChapterPageFragment
                .newInstance(this.textService.getFiqhChapter(
                        this.dto.getContext(), TextUtil.FIQH_CHAPTERS_COUNT - position), this.dto);
    }

    @Override
    public int getCount() {
        return TextUtil.FIQH_CHAPTERS_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "\u0628\u0627\u0628  \u0646\u0645\u0628\u0631 " + (TextUtil.FIQH_CHAPTERS_COUNT - position);
    }
}
