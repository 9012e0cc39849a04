/*
 * Supplies one page fragment per BookContent entry, in reverse list order, so page 0 shows the
 * last entry. For each page it reloads that entry with its text by id through AyahTextService. It
 * then hands the result and the shared dto to BooksPageFragment. The value 1 passed to the
 * superclass is FragmentStatePagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the
 * visible page is resumed.
 */
package com.alvifen.quranemajeedapp.org.islamone.adapters.books;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alvifen.quranemajeedapp.org.islamone.activities.books.BookViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.books.BooksPageFragment;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.models.BookContent;
import com.alvifen.quranemajeedapp.org.islamone.settings.Book;

import java.util.List;

public class BookPagerAdapter extends FragmentStatePagerAdapter {

    private final AyahTextService textService = new AyahTextService();
    private final List<BookContent> contentList;
    private final int contentCount;
    private final BookViewActivity.BookViewAdapterDTO dto;
    private final Book selectedBook;

    public BookPagerAdapter(BookViewActivity.BookViewAdapterDTO dto) {
        super(dto.getFragmentManager(), 1);
        this.dto = dto;
        this.contentList = dto.getContentList();
        this.contentCount = contentList.size();
        this.selectedBook = dto.getSelectedBook();
    }

    @Override
    public Fragment getItem(int position) {

        // Reverses the index. With 5 entries, position 0 reads index 4 and position 4 reads index
        // 0. Only the id of the entry is used here, and the full content is fetched fresh.
        BookContent bookContent = contentList.get(contentCount - position-1);
        BookContent contentWithText = textService.getBookContent(dto.getContext(), selectedBook, bookContent.getId());
        return  BooksPageFragment.newInstance(contentWithText, dto);
    }

    @Override
    public int getCount() {
        return contentCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the same reversed index as getItem, so each title matches its page. Every single
        // space is then doubled.
        String title = "باب نمبر "+contentList.get(contentCount - position-1).getId();
        return title.replace(" ", "  ");
    }
}
