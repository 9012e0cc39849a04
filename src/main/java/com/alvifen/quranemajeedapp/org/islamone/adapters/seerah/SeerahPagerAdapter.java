/*
 * Pages through seerah contents in reverse list order, one fragment per content. Each page's
 * fragment gets its content fetched fresh by id, along with the shared DTO. The page count is
 * fixed when the adapter is built.
 */
package com.alvifen.quranemajeedapp.org.islamone.adapters.seerah;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alvifen.quranemajeedapp.org.islamone.activities.seerah.SeerahPageFragment;
import com.alvifen.quranemajeedapp.org.islamone.activities.seerah.SeerahViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.models.BookContent;

import java.util.List;

public class SeerahPagerAdapter extends FragmentStatePagerAdapter {
    private final int contentCount;
    private final AyahTextService textService = new AyahTextService();
    private final List<BookContent> seerahContentList;
    private final SeerahViewActivity.SeerahViewAdapterDTO dto;

    public SeerahPagerAdapter(SeerahViewActivity.SeerahViewAdapterDTO dto) {
        // With this behavior only the visible fragment reaches the resumed state; off-screen pages
        // stay at most started.
        super(dto.getFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.dto = dto;
        seerahContentList = dto.getSeerahContentList();
        // Taken once here, so items added to or removed from the list later do not change the page
        // count.
        contentCount = seerahContentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Mirrors the index, so page 0 shows the last list item. With 5 items, position 0 reads
        // index 4 and position 4 reads index 0.
        BookContent content = seerahContentList.get(contentCount - position - 1);
        return SeerahPageFragment.newInstance(textService.getSeerahContent(dto.getContext(), content.getId()), dto);
    }

    @Override
    public int getCount() {
        return contentCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        BookContent content = seerahContentList.get(contentCount - position - 1);
        String title = "باب نمبر " + content.getId();
        // Each single space becomes two, so the title gets wider gaps between words.
        return title.replace(" ", "  ");
    }

}
