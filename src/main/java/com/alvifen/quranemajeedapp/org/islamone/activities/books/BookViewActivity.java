/*
 * Shows the entries of one book chapter as swipeable pages and tracks which entry is on screen.
 * onCreate applies the theme, reads the intent extras, and then builds the toolbar and the
 * ViewPager, in that order, because both the toolbar subtitle and the pager content need
 * selectedBook. Pages run in reverse list order, so the last BookContent in the list is page 0;
 * getPageIndex and the page listener both use size - i - 1 to map between the two. contentId holds
 * the entry on screen, which the options dialog shares, copies, bookmarks or adds to a collection.
 * Each page change also saves it as the book's last read position.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.books;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.activities.main.SettingsActivity;
import com.alvifen.quranemajeedapp.org.islamone.adapters.books.BookPagerAdapter;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.models.BookContent;
import com.alvifen.quranemajeedapp.org.islamone.settings.Book;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.BookmarkUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.io.Serializable;
import java.util.List;

public class BookViewActivity extends AppCompatActivity {

    /**
     * Kept so the lambdas and the anonymous listener can pass the activity as a Context without
     * qualifying this.
     */
    private final Context context = this;
    private final AyahTextService textService = new AyahTextService();
    private Toolbar toolbar;
    private PagerTabStrip pagerTabStrip;
    /**
     * Id of the BookContent currently shown. It is set from the intent, then overwritten in
     * loadViewPager and again on each page selection.
     */
    private Integer contentId;
    private String chapter;
    /**
     * Stays null unless the intent carries a searchQuery extra, and is handed to the pager adapter
     * as it is.
     */
    private String searchQuery;
    private Book selectedBook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Theme.setupTheme(context, getWindow(), true);
        setContentView(R.layout.activity_seerah_view);
        initInputParam();
        loadToolbar();
        loadViewPager();
    }

    private void initInputParam() {
        Intent intent = getIntent();
        String contentIdStr = intent.getStringExtra("contentId");
        // A missing extra defaults to id 1; a value that is not a number makes parseInt throw a
        // NumberFormatException out of onCreate.
        contentId = Integer.parseInt(contentIdStr == null ? "1" : contentIdStr);
        chapter = intent.getStringExtra("chapter");
        // The book is resolved from its name string, the same form (selectedBook.toString()) that
        // this screen puts in the book extra when it opens other screens.
        selectedBook = Book.getSelectedBook(intent.getStringExtra("book"));
        if (intent.hasExtra("searchQuery")) {
            searchQuery = intent.getStringExtra("searchQuery");
        }
    }

    private void loadViewPager() {
        List<BookContent> bookContentList = textService.getBookContentList(this.context, selectedBook, this.chapter);
        BookPagerAdapter adapter = new BookPagerAdapter(getAdapterDTO(bookContentList));
        ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(adapter);
        // The listener is attached before setCurrentItem, so jumping to the starting page also
        // updates contentId and the last-read record. ViewPager reports a selection only when the
        // page changes from 0, so a start on page 0 is recorded directly below.
        addPageScrollListener(bookContentList, viewPager);
        initPagerStrip();
        // Example: with five entries and contentId matching list index 1, the start page is 5 - 1
        // - 1 = 3.
        int pageIndex = getPageIndex(this.contentId, bookContentList);
        viewPager.setCurrentItem(pageIndex);
        if (pageIndex == 0) {
            // Page 0 shows the last list entry, so that entry's id becomes the current content and
            // is saved as last read.
            contentId = bookContentList.get(bookContentList.size() - 1).getId();
            PreferenceUtil.setLastReadBook(context, selectedBook, contentId);
        }
    }

    /**
     * Applies the normal strip style; toggleFullScreen swaps it for the fullscreen style and back.
     */
    private void initPagerStrip() {
        pagerTabStrip = findViewById(R.id.tab_heading);
        AyahUtil.setPagerTabStripStyle(context, pagerTabStrip, false);
    }

    private void addPageScrollListener(List<BookContent> bookContentList, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Maps page i back to list index size - i - 1, the inverse of getPageIndex; with
                // five entries, page 3 is list index 1.
                contentId = bookContentList.get(bookContentList.size() - i - 1).getId();
                PreferenceUtil.setLastReadBook(context, selectedBook, contentId);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Packs everything BookPagerAdapter is built from into one object; the Urdu font size is
     * captured once here, inside BookViewSettings.
     */
    public BookViewAdapterDTO getAdapterDTO(List<BookContent> bookContentList) {
        BookViewAdapterDTO adapterDTO = new BookViewAdapterDTO();
        adapterDTO.setContext(this.context);
        adapterDTO.setFragmentManager(getSupportFragmentManager());
        adapterDTO.setContentList(bookContentList);
        adapterDTO.setSearchQuery(searchQuery);
        adapterDTO.setSettings(new BookViewSettings(context));
        adapterDTO.setSelectedBook(selectedBook);
        return adapterDTO;
    }

    /**
     * Finds the page for contentId by scanning the list for a matching id and reversing its index.
     * An id of -1, or one not in the list, falls back to size - 1, which is the page for the first
     * list entry.
     */
    private Integer getPageIndex(Integer contentId, List<BookContent> bookContentList) {
        if (contentId != -1) {
            for (int i = 0; i < bookContentList.size(); i++) {
                if (contentId.equals(bookContentList.get(i).getId())) {
                    return bookContentList.size() - i - 1;
                }
            }
        }
        return bookContentList.size() - 1;
    }

    private void loadToolbar() {
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(selectedBook.toString());
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Sets or clears only the FLAG_FULLSCREEN bit and leaves the other window flags as they were;
     * setAttributes is what applies the changed flags to the window.
     */
    private void setFullscreen(boolean fullscreen) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (fullscreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().setAttributes(attrs);
    }

    /**
     * Takes a View so it has the shape of a click handler; the view itself is not used.
     */
    public void toggleFullScreen(View view) {
        toggleFullScreen();
    }

    /**
     * Toolbar visibility is the only record of the current mode, so hiding the toolbar, setting
     * the window flag and restyling the strip must stay together.
     */
    private void toggleFullScreen() {
        if (toolbar.getVisibility() == Toolbar.VISIBLE) {
            toolbar.setVisibility(View.GONE);
            setFullscreen(true);
            AyahUtil.setPagerTabStripStyle(context, pagerTabStrip, true);
        } else {
            toolbar.setVisibility(Toolbar.VISIBLE);
            setFullscreen(false);
            AyahUtil.setPagerTabStripStyle(context, pagerTabStrip, false);
        }
    }

    /**
     * Offers actions on the entry on screen. Add to Collection appears only for books that allow
     * it, which shifts the positions, so the click handler matches on the label text rather than
     * the index.
     */
    public void showOptions(View v) {
        CharSequence[] options;
        if (selectedBook.isAddToCollectionAllowed()) {
            options = new CharSequence[]{"Add to Collection", "Save as Bookmark", "Share Text", "Copy Text", "Toggle Full Screen"};
        } else {
            options = new CharSequence[]{"Save as Bookmark", "Share Text", "Copy Text", "Toggle Full Screen"};
        }
        AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(this.context);
        alertDialog.setTitle("Select Option");
        alertDialog.setItems(options, (dialog, item) -> {
            if (options[item].equals("Share Text")) {
                // Looks up the current entry by contentId; if none is found, sharing does nothing.
                BookContent bookContent = textService.getBookContent(context, selectedBook, contentId);
                if (bookContent != null) {
                    String textForSharing = getTextForShare(bookContent);
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, textForSharing);
                    startActivity(Intent.createChooser(sendIntent, "Share Chapter"));
                }
            } else if (options[item].equals("Copy Text")) {
                // Same lookup as for sharing; with no matching entry nothing is copied and no
                // toast appears.
                BookContent bookContent = textService.getBookContent(context, selectedBook, contentId);
                if (bookContent != null) {
                    String textForSharing = getTextForShare(bookContent);
                    AyahUtil.setClipboard(context, textForSharing);
                    Toast.makeText(context, "Text copied", Toast.LENGTH_SHORT).show();
                }
            } else if (options[item].equals("Toggle Full Screen")) {
                toggleFullScreen();
            } else if (options[item].equals("Save as Bookmark")) {
                // The status returned by createBookBookmark decides which toast message is shown.
                BookmarkUtil.BookmarkStatus status = BookmarkUtil.createBookBookmark(context, selectedBook, contentId);
                BookmarkUtil.createBookmarkToastMessage(context, status);
            } else if (options[item].equals("Add to Collection")) {
                selectedBook.addToCollection(context, contentId);
            }
        });
        alertDialog.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        alertDialog.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Builds the shared text: the Urdu book name, the chapter, a labelled chapter title, a blank
     * line, then the body. The book's skip-numbers setting is passed to both the title and the
     * body.
     */
    private String getTextForShare(BookContent bookContent) {
        boolean skipHadithNo = selectedBook.isSkipNumbersInText();
        return selectedBook.getNameUrdu() + "\n" +
                bookContent.getBookChapter() + "\n" +
                "عنوان: " + bookContent.getBookChapterTitle(skipHadithNo) + "\n\n" +
                bookContent.getBookText(skipHadithNo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.default_menu, menu);
        return true;
    }

    /**
     * Home closes the screen; bookmarks and search open the book's own screens, with its name as
     * the book extra.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (android.R.id.home == id) {
            finish();
            return true;
        }

        if (R.id.action_bookmarks == id) {
            Intent intent = new Intent(context, BooksBookmarksActivity.class);
            intent.putExtra("book", selectedBook.toString());
            context.startActivity(intent);
            return true;
        }

        if (R.id.action_search == id) {
            Intent intent = new Intent(context, BookSearchActivity.class);
            intent.putExtra("book", selectedBook.toString());
            context.startActivity(intent);
            return true;
        }

        if (R.id.action_settings == id) {
            Intent intent = new Intent(context, SettingsActivity.class);
            context.startActivity(intent);
            return true;
        }
        // Any other item is also reported as handled, without calling super.
        return true;
    }

    /**
     * Plain holder for the values BookPagerAdapter is built from; getAdapterDTO fills every field.
     */
    public static class BookViewAdapterDTO {

        private Context context;
        private FragmentManager fragmentManager;
        private List<BookContent> contentList;
        private String searchQuery;
        private BookViewSettings settings;
        private Book selectedBook;

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public FragmentManager getFragmentManager() {
            return fragmentManager;
        }

        public void setFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public List<BookContent> getContentList() {
            return contentList;
        }

        public void setContentList(List<BookContent> contentList) {
            this.contentList = contentList;
        }

        public String getSearchQuery() {
            return searchQuery;
        }

        public void setSearchQuery(String searchQuery) {
            this.searchQuery = searchQuery;
        }

        public BookViewSettings getSettings() {
            return settings;
        }

        public void setSettings(BookViewSettings settings) {
            this.settings = settings;
        }

        public Book getSelectedBook() {
            return selectedBook;
        }

        public void setSelectedBook(Book selectedBook) {
            this.selectedBook = selectedBook;
        }
    }

    /**
     * Snapshot of the Urdu font size preference, read once in the constructor and never refreshed
     * afterwards.
     */
    public static class BookViewSettings implements Serializable {
        private final int urduTextFontSize;

        public BookViewSettings(Context context) {
            this.urduTextFontSize = PreferenceUtil.getUrduTextFontSize(context);
        }

        public int getUrduTextFontSize() {
            return urduTextFontSize;
        }
    }
}
