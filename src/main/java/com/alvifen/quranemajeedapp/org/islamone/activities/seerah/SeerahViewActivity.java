/*
 * Pages through the chapters of one seerah book. The intent supplies a chapter id, a book and,
 * from search, a query. loadViewPager loads that book's chapter list, passes it with the query and
 * font-size settings to SeerahPagerAdapter in a DTO, and jumps to the chapter's page. Pages run
 * opposite to list order, so page p shows list entry size - p - 1. contentId follows the page on
 * screen; the options dialog uses it to share, copy, bookmark, set the last read chapter and add
 * to collections.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.seerah;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.activities.main.SettingsActivity;
import com.alvifen.quranemajeedapp.org.islamone.adapters.seerah.SeerahPagerAdapter;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.models.BookContent;
import com.alvifen.quranemajeedapp.org.islamone.models.CollectionItem;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.BookmarkUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.CollectionUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.io.Serializable;
import java.util.List;

public class SeerahViewActivity extends AppCompatActivity {

    private final Context context = this;
    private final AyahTextService textService = new AyahTextService();
    /**
     * Set first from the intent, then by every page selection. Each option in showOptions acts on
     * this value.
     */
    private Integer contentId;
    private String book;
    private String searchQuery;
    private Toolbar toolbar;
    private PagerTabStrip pagerTabStrip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Theme.setupTheme(context, getWindow(), true);
        setContentView(R.layout.activity_seerah_view);
        initInputParams();
        loadToolbar();
        loadViewPager();
    }

    private void initInputParams() {
        Intent intent = getIntent();
        String contentId = intent.getStringExtra("contentId");
        // A missing extra defaults to chapter 1. A non-numeric one throws from Integer.parseInt
        // during onCreate.
        this.contentId = Integer.parseInt(contentId == null ? "1" : contentId);
        this.book = intent.getStringExtra("book");
        // Left null when the screen is not opened from search, and passed on as null in the DTO.
        if (intent.hasExtra("searchQuery"))
            this.searchQuery = intent.getStringExtra("searchQuery");
    }

    private void loadViewPager() {
        List<BookContent> seerahContentList = textService.getSeerahContentList(context, this.book);
        final SeerahPagerAdapter pagerAdapter = new SeerahPagerAdapter(getAdapterDTO(seerahContentList));
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        // The listener is added before setCurrentItem, so the initial jump to a page other than 0
        // can also fire onPageSelected and record the last read chapter.
        addPageScrollListener(seerahContentList, pager);
        initPagerStrip();
        pager.setCurrentItem(getPageIndex(contentId, seerahContentList));
    }

    private void initPagerStrip() {
        pagerTabStrip = findViewById(R.id.tab_heading);
        AyahUtil.setPagerTabStripStyle(context, pagerTabStrip, false);
    }

    private void addPageScrollListener(List<BookContent> seerahContentList, ViewPager pager) {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors the page back to a list index. With 10 chapters, page 0 is entry 9 and
                // page 9 is entry 0. The chosen chapter is saved as the automatic last read.
                contentId = seerahContentList.get(seerahContentList.size() - position - 1).getId();
                PreferenceUtil.setSeerahLastReadAuto(context, contentId);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public SeerahViewAdapterDTO getAdapterDTO(List<BookContent> list) {
        final SeerahViewAdapterDTO dto = new SeerahViewAdapterDTO();
        dto.setContext(context);
        dto.setFragmentManager(getSupportFragmentManager());
        dto.setSeerahContentList(list);
        dto.setSearchQuery(searchQuery);
        dto.setSettings(new SeerahViewSettings(context));
        return dto;
    }

    private Integer getPageIndex(Integer contentId, List<BookContent> seerahContentList) {
        // pages are in reverse order; fall back to the last page when nothing matches
        if (contentId != -1) {
            // An id of -1 skips the scan. A match at list index i maps to page size - i - 1; with
            // 10 chapters and i = 2 that is page 7. An empty list returns -1.
            for (int i = 0; i < seerahContentList.size(); i++) {
                if (contentId.equals((seerahContentList.get(i)).getId())) {
                    return seerahContentList.size() - i - 1;
                }
            }
        }
        return seerahContentList.size() - 1;
    }

    private void loadToolbar() {
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Seerah");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * The flag is set with OR and cleared with AND of its complement, leaving the other window
     * flags untouched.
     */
    private void setFullscreen(boolean enable) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (enable) {
            //Make it full screen.
            attrs.flags = attrs.flags |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            //Remove full screen.
            attrs.flags = attrs.flags &
                    (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().setAttributes(attrs);
    }

    /**
     * The View parameter gives this a click-handler signature; it only forwards to the private
     * toggle.
     */
    public void toggleFullScreen(View view) {
        toggleFullScreen();
    }

    private void toggleFullScreen() {
        // Toolbar visibility is the only state kept; full screen and the tab strip style follow
        // it.
        if (toolbar.getVisibility() == View.VISIBLE) {
            toolbar.setVisibility(View.GONE);
            setFullscreen(true);
            AyahUtil.setPagerTabStripStyle(context, pagerTabStrip, true);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            setFullscreen(false);
            AyahUtil.setPagerTabStripStyle(context, pagerTabStrip, false);
        }
    }

    public void showOptions(View view) {
        // Choices are dispatched by comparing labels, so each string here must match its branch
        // exactly.
        final CharSequence[] options = {"Set Manual Last Read", "Add to Collection", "Save as Bookmark", "Share as Text", "Copy as Text", "Toggle Full Screen"};
        AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(this.context);
        alertDialog.setTitle("Select Option");
        alertDialog.setItems(options, (dialog, item) -> {
            if (options[item].equals("Share as Text")) {
                // The chapter is looked up again by the current contentId. If none is found, the
                // share is skipped with no message.
                BookContent content = this.textService.getSeerahContent(context, contentId);
                if (content != null) {
                    String text = getTextForShare(content);
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
                    startActivity(Intent.createChooser(sharingIntent, "Share Chapter"));
                }
            } else if (options[item].equals("Copy as Text")) {
                BookContent content = this.textService.getSeerahContent(context, contentId);
                if (content != null) {
                    String text = getTextForShare(content);
                    AyahUtil.setClipboard(context, text);
                    Toast.makeText(context, "Text copied", Toast.LENGTH_SHORT).show();
                }

            } else if (options[item].equals("Toggle Full Screen")) {
                toggleFullScreen();
            } else if (options[item].equals("Save as Bookmark")) {
                BookmarkUtil.BookmarkStatus returnCode = BookmarkUtil.createSeerahBookmark(this.context, contentId);
                BookmarkUtil.createBookmarkToastMessage(this.context, returnCode);
            } else if (options[item].equals("Set Manual Last Read")) {
                PreferenceUtil.setSeerahLastReadManual(this.context, contentId);
                Toast.makeText(this.context, "Manual Last Read Updated", Toast.LENGTH_SHORT).show();
            } else if (options[item].equals("Add to Collection")) {
                CollectionItem collectionItem = new CollectionItem();
                BookContent bookContent = this.textService.getSeerahContent(context, contentId);
                // Without chapter content nothing is added and no message is shown.
                if (bookContent == null) return;
                collectionItem.setSeerahChapterId(contentId);
                collectionItem.setLabel(bookContent.getChapter());
                collectionItem.setType(CollectionUtil.CollectionItemType.SEERAH.getTypeNumber());
                CollectionUtil.handleAddToCollection(context, collectionItem);
            }
        }).setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());
        alertDialog.show();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private String getTextForShare(BookContent content) {
        // Gives the book name, a line with the "عنوان: " prefix and the chapter name, then the
        // chapter text, separated by blank lines.
        return this.book + "\n\nعنوان: " + content.getChapter() + "\n\n" + content.getText();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.default_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Every recognised item returns true. Settings and unmatched items reach the final return
        // true, so the superclass is never consulted.
        if (android.R.id.home == id) {
            finish();
            return true;
        } else if (R.id.action_bookmarks == id) {
            Intent intent = new Intent(context, SeerahBookmarksActivity.class);
            context.startActivity(intent);
            return true;
        } else if (R.id.action_search == id) {
            Intent intent = new Intent(context, SeerahSearchActivity.class);
            context.startActivity(intent);
            return true;
        } else if (R.id.action_settings == id) {
            Intent intent = new Intent(context, SettingsActivity.class);
            context.startActivity(intent);
        }
        return true;
    }

    /**
     * Plain holder that carries the context, fragment manager, chapter list, query and settings
     * into SeerahPagerAdapter through one constructor argument.
     */
    public static class SeerahViewAdapterDTO {

        private Context context;
        private FragmentManager fragmentManager;
        private List<BookContent> seerahContentList;
        private String searchQuery;
        private SeerahViewSettings settings;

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

        public List<BookContent> getSeerahContentList() {
            return seerahContentList;
        }

        public void setSeerahContentList(List<BookContent> seerahContentList) {
            this.seerahContentList = seerahContentList;
        }

        public String getSearchQuery() {
            return searchQuery;
        }

        public void setSearchQuery(String searchQuery) {
            this.searchQuery = searchQuery;
        }

        public SeerahViewSettings getSettings() {
            return settings;
        }

        public void setSettings(SeerahViewSettings settings) {
            this.settings = settings;
        }
    }

    /**
     * Snapshot of the Urdu font size taken at construction. A later preference change is not seen
     * unless a new instance is made.
     */
    public static class SeerahViewSettings implements Serializable {
        private final int urduTextFontSize;

        public SeerahViewSettings(Context context) {
            this.urduTextFontSize = PreferenceUtil.getUrduTextFontSize(context);
        }

        public int getUrduTextFontSize() {
            return urduTextFontSize;
        }
    }
}
