/*
 * Displays the azkaar chapters of one book in a ViewPager, opened at the chapter named by the
 * incoming intent, and offers per-chapter actions through an options dialog. onCreate reads the
 * intent, loads the chapters, sets up the toolbar and then the pager, because each step relies on
 * fields filled by the earlier ones. Page i stands for chapterList entry duaCount - i - 1. The
 * page listener keeps chapterId on the shown chapter and stores it as the automatic last read. The
 * chapter actions in the dialog then read that shared chapterId.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.dua;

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
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.activities.main.SettingsActivity;
import com.alvifen.quranemajeedapp.org.islamone.adapters.dua.DuaPagerAdapter;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.models.CollectionItem;
import com.alvifen.quranemajeedapp.org.islamone.models.DuaChapter;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.BookmarkUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.CollectionUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.ShareUtil;

import java.io.Serializable;
import java.util.List;

public class DuaViewActivity extends AppCompatActivity {

    private final Context context = this;
    private final AyahTextService textService = new AyahTextService();
    /**
     * Holds every chapter of the current chapter's book. duaCount caches its size for the
     * page-to-index mapping.
     */
    private List<DuaChapter> chapterList;
    /**
     * Starts as the intent's chapter and is overwritten by each page callback, so dialog actions
     * target the chapter the pager last reported.
     */
    private Integer chapterId;
    private Integer duaCount;
    private Toolbar toolbar;
    private PagerTabStrip pagerTabStrip;
    private String searchQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Theme.setupTheme(context, getWindow(), true);
        setContentView(R.layout.activity_dua_view);
        // initInputParams must come before initChapterList, which looks up chapterId. Both must
        // come before loadViewPager, which needs chapterList and searchQuery.
        initInputParams();
        initChapterList();
        loadToolbar();
        loadViewPager();
    }

    private void initInputParams() {
        Intent in = getIntent();
        String chapterIdParam = in.getStringExtra("chapterId");
        // A missing extra defaults to chapter 1. A non-numeric value makes parseInt throw
        // NumberFormatException, and nothing here catches it.
        chapterId = Integer.parseInt(chapterIdParam == null ? "1" : chapterIdParam);

        // searchQuery stays null when the extra is absent, and that null is passed on to the pager
        // adapter.
        if (in.hasExtra("searchQuery")) {
            searchQuery = in.getStringExtra("searchQuery");
        }
    }

    private void initChapterList() {
        DuaChapter c = textService.getChapter(context, chapterId);
        // An unknown id falls back to chapter 1, whose book then decides the list. chapterId keeps
        // the unknown value, so getHadithIndex finds no match and opens the last page.
        if (c == null) {
            c = textService.getChapter(context, 1);
        }
        chapterList = textService.getChaptersByBook(context, c.getBook());
        duaCount = chapterList.size();
    }

    private void loadViewPager() {
        DuaPagerAdapter mSectionsPagerAdapter = new DuaPagerAdapter(getAdapterDTO(chapterList));
        ViewPager mViewPager = findViewById(R.id.pager);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        // The listener is registered before setCurrentItem, so any page callbacks raised by that
        // jump also update chapterId and the last read.
        addPageScrollListener(mViewPager);

        initPagerStrip();
        mViewPager.setCurrentItem(getHadithIndex());
    }

    private void initPagerStrip() {
        pagerTabStrip = findViewById(R.id.tab_heading);
        AyahUtil.setPagerTabStripStyle(context, pagerTabStrip, false);
    }

    private void addPageScrollListener(ViewPager mViewPager) {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // During a drag, onPageScrolled fires repeatedly with the index of the first
                // visible page. The last read therefore follows the scroll as well as settled
                // pages.
                setLastRead(i);
            }

            @Override
            public void onPageSelected(int i) {
                setLastRead(i);
            }

            private void setLastRead(int i) {
                // Pages run opposite to the list. With 5 chapters, page 0 is chapterList[4] and
                // page 4 is chapterList[0].
                chapterId = chapterList.get(duaCount - i - 1).getId();
                PreferenceUtil.setAzkaarLastReadAuto(context, chapterId);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    public DuaViewAdapterDTO getAdapterDTO(List<DuaChapter> duaChapterList) {
        DuaViewAdapterDTO dto = new DuaViewAdapterDTO();
        dto.setContext(context);
        dto.setFragmentManager(getSupportFragmentManager());
        dto.setDuaChapterList(duaChapterList);
        dto.setSearchQuery(searchQuery);
        // Both font sizes are captured now, so the pager uses the settings as they were when the
        // activity was created.
        dto.setSettings(new DuaViewSettings(context));
        return dto;
    }

    private Integer getHadithIndex() {
        // A chapterId of -1 skips the search. An id that is not in the list also falls through,
        // and both cases open the last page, which is chapterList[0].
        if (chapterId != -1) {
            for (int i = 0; i < chapterList.size(); i++) {
                if (chapterId.equals(chapterList.get(i).getId())) {
                    // This mirrors setLastRead's mapping. With 5 chapters, a match at list index 1
                    // opens page 3, and setLastRead maps page 3 back to index 1.
                    return chapterList.size() - i - 1;
                }
            }
        }
        return chapterList.size() - 1;
    }

    private void loadToolbar() {
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle("Azkaar");
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
        }
    }

    private void setFullscreen(boolean fullscreen) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (fullscreen) {
            // Only the FLAG_FULLSCREEN bit is set or cleared, and other window flags keep their
            // values. setAttributes applies the change.
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setAttributes(attrs);
    }

    /**
     * Ignores its View argument and delegates to the private toggle. The public View-taking
     * signature is the form Android accepts for click handlers declared in layout XML.
     */
    public void toggleFullScreen(View view) {
        toggleFullScreen();
    }

    private void toggleFullScreen() {
        // Toolbar visibility is the only fullscreen state: a hidden toolbar means fullscreen. The
        // tab strip is restyled to match.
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

    public void showOptions(final View view) {
        // The branches below match these labels by string equality, so renaming a label requires
        // renaming its branch too.
        final CharSequence[] items = {"Set Manual Last Read", "Add to Collection", "Save as Bookmark", "Share as Image", "Share as Text", "Copy Text", "Toggle Full Screen"};

        AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);

        builder.setTitle("Select Option");
        builder.setItems(items, (dialog, item) -> {
            if (items[item].equals("Share as Text")) {
                // The chapter is looked up again from chapterId. If it is not found, the share is
                // skipped without a message.
                DuaChapter c = textService.getChapter(context, chapterId);
                if (c != null) {
                    String text = AyahUtil.getDuaContentForShare(c);
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                    startActivity(Intent.createChooser(sendIntent, "Share"));
                }
            } else if (items[item].equals("Share as Image")) {
                // The name is the chapter id, a dash and the current Unix time in whole seconds,
                // so shares of one chapter collide only within the same second.
                String filename = chapterId + "-" + System.currentTimeMillis() / 1000L;
                // This option requires showOptions to have been called with a CardView, since the
                // view is cast for image capture.
                ShareUtil.shareAsImage(context, (CardView) view, filename);
            } else if (items[item].equals("Copy Text")) {
                DuaChapter c = textService.getChapter(context, chapterId);
                if (c != null) {
                    String text = AyahUtil.getDuaContentForShare(c);
                    AyahUtil.setClipboard(context, text);
                    Toast.makeText(context, "Text copied", Toast.LENGTH_SHORT).show();
                }
            } else if (items[item].equals("Toggle Full Screen")) {
                toggleFullScreen();
            } else if (items[item].equals("Save as Bookmark")) {
                BookmarkUtil.BookmarkStatus status = BookmarkUtil.createAzkaarBookmark(context, chapterId);
                BookmarkUtil.createBookmarkToastMessage(context, status);
            } else if (items[item].equals("Set Manual Last Read")) {
                PreferenceUtil.setAzkaarLastReadManual(context, chapterId);
                Toast.makeText(context, "Manual Last Read Updated", Toast.LENGTH_SHORT).show();
            } else if (items[item].equals("Add to Collection")) {
                CollectionItem c = new CollectionItem();
                AyahTextService tS = new AyahTextService();
                // The chapter is fetched only for its title, which becomes the collection label.
                // The item is typed as AZKAAR.
                DuaChapter a = tS.getChapter(context, chapterId);
                c.setAzkaarChapterId(chapterId);
                c.setLabel(a.getTitle());
                c.setType(CollectionUtil.CollectionItemType.AZKAAR.getTypeNumber());
                CollectionUtil.handleAddToCollection(context, c);
            }
        }).setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());
        builder.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.default_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (android.R.id.home == itemId) {
            finish();
            return true;
        }
        if (R.id.action_bookmarks == itemId) {
            Intent in = new Intent(context, DuaBookmarksActivity.class);
            context.startActivity(in);
            return true;
        }
        if (R.id.action_search == itemId) {
            Intent in = new Intent(context, DuaSearchActivity.class);
            context.startActivity(in);
            return true;
        }
        // Settings falls through to the final return, so every item, matched or not, is reported
        // as handled.
        if (R.id.action_settings == itemId) {
            Intent in = new Intent(context, SettingsActivity.class);
            context.startActivity(in);
        }
        return true;
    }

    /**
     * Mutable holder that carries everything DuaPagerAdapter needs in a single constructor
     * argument.
     */
    public static class DuaViewAdapterDTO {
        private Context context;
        private FragmentManager fragmentManager;
        private List<DuaChapter> duaChapterList;
        private String searchQuery;
        private DuaViewSettings settings;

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

        public List<DuaChapter> getDuaChapterList() {
            return duaChapterList;
        }

        public void setDuaChapterList(List<DuaChapter> duaChapterList) {
            this.duaChapterList = duaChapterList;
        }

        public String getSearchQuery() {
            return searchQuery;
        }

        public void setSearchQuery(String searchQuery) {
            this.searchQuery = searchQuery;
        }

        public DuaViewSettings getSettings() {
            return settings;
        }

        public void setSettings(DuaViewSettings settings) {
            this.settings = settings;
        }
    }

    /**
     * Font sizes are read from preferences once at construction and never change afterwards. Being
     * Serializable, an instance can be put into a Bundle or Intent as a serializable extra.
     */
    public static class DuaViewSettings implements Serializable {
        private final int urduFontSize;
        private final int arabicFontSize;

        public DuaViewSettings(Context context) {
            this.urduFontSize = PreferenceUtil.getUrduTextFontSize(context);
            this.arabicFontSize = PreferenceUtil.getArabicTextFontSize(context);
        }

        public int getUrduFontSize() {
            return urduFontSize;
        }

        public int getArabicFontSize() {
            return arabicFontSize;
        }
    }
}
