/*
 * Pages through the hadiths of one book in reverse of the DTO's list, so page 0 shows its last
 * entry. The list size is captured once in the constructor. Each page reloads the full hadith by
 * number before building its fragment. Titles pair getNameUrdu() with the same reversed hadith
 * number.
 */
package com.alvifen.quranemajeedapp.org.islamone.adapters.hadith;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alvifen.quranemajeedapp.org.islamone.activities.hadith.HadithSliderFragment;
import com.alvifen.quranemajeedapp.org.islamone.data.DataAdapterDTO;
import com.alvifen.quranemajeedapp.org.islamone.data.HadithTextService;
import com.alvifen.quranemajeedapp.org.islamone.models.Hadith;
import com.alvifen.quranemajeedapp.org.islamone.settings.HadithBook;

import java.util.List;

public class HadithPagerAdapter extends FragmentStatePagerAdapter {
    private final Context context;
    private final DataAdapterDTO dto;
    private final List<Hadith> hadithList;
    private final HadithBook hadithBook;
    private final Integer hadithCount;
    private final HadithTextService textService = new HadithTextService();

    public HadithPagerAdapter(Context context, DataAdapterDTO dto, FragmentManager fragmentManager) {
        super(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.dto = dto;
        this.hadithList = dto.getHadithList();
        // Captured once; getItem and getPageTitle derive their indexes from this value.
        this.hadithCount = hadithList.size();
        this.hadithBook = dto.getHadithBook();
    }

    @Override
    public Fragment getItem(int position) {
        // The index is hadithCount - position - 1; with 10 hadiths, position 0 reads index 9 and
        // position 9 reads index 0.
        int hadithNumber = hadithList.get(this.hadithCount - position - 1).getHadithNumber();
        Hadith hadith = this.textService.getHadith(context, hadithNumber, hadithBook);
        return HadithSliderFragment.newInstance(hadith, dto, hadithBook.getBookId());
    }

    @Override
    public int getCount() {
        return hadithList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String text = this.hadithBook.getNameUrdu() + " " +
                hadithList.get(this.hadithCount - position - 1).getHadithNumber();
        // Each single space is widened to three, which spaces out the name and number in the tab
        // title.
        return text.replace(" ", "   ");
    }
}
