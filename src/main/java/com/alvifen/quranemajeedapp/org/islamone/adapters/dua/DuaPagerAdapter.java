/*
 * Supplies one DuaFragment per DuaChapter, in reverse list order, so page 0 shows the last
 * chapter. Each page reloads its chapter with text by id through AyahTextService and passes it
 * with the shared dto. The value 1 passed to the superclass is
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT.
 */
package com.alvifen.quranemajeedapp.org.islamone.adapters.dua;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alvifen.quranemajeedapp.org.islamone.activities.dua.DuaFragment;
import com.alvifen.quranemajeedapp.org.islamone.activities.dua.DuaViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.models.DuaChapter;

import java.util.List;

public class DuaPagerAdapter extends FragmentStatePagerAdapter {

    private final AyahTextService textService = new AyahTextService();
    private final List<DuaChapter> duaChapterList;
    private final int duaCount;
    private final DuaViewActivity.DuaViewAdapterDTO dto;

    public DuaPagerAdapter(DuaViewActivity.DuaViewAdapterDTO dto) {
        super(dto.getFragmentManager(), 1);
        this.dto = dto;
        // The count is fixed here. If the dto's list changes later, getCount and the reversed
        // index in getItem both still use the old size.
        this.duaCount = dto.getDuaChapterList().size();
        this.duaChapterList = dto.getDuaChapterList();
    }

    @Override
    public Fragment getItem(int position) {

        // With 3 chapters, position 0 reads index 2 and position 2 reads index 0.
        DuaChapter duaChapter = duaChapterList.get(duaCount - position-1);
        DuaChapter duaChapterWithText = textService.getChapter(dto.getContext(), duaChapter.getId());
        return  DuaFragment.newInstance(duaChapterWithText, dto);
    }

    @Override
    public int getCount() {
        return duaCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the same reversed index as getItem, so each page's title shows the id of the
        // chapter on that page.
        return "صفحہ  نمبر "+duaChapterList.get(duaCount - position-1).getId().toString();
    }
}
