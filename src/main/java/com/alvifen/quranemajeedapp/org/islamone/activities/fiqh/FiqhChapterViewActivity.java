/*
 * Shows Fiqh chapters one per page in a ViewPager and offers share, copy, bookmark,
 * add-to-collection and full-screen actions for the chapter on screen. onCreate reads the intent
 * extras first, because the pager adapter needs the search query and the starting page needs
 * chapterId. The chapterId field is shared state: it is set from the intent, rewritten on every
 * page change, and read by the options dialog. Pages run in reverse, so page position and chapter
 * id are converted with FIQH_CHAPTERS_COUNT minus the other value in both directions. Whether the
 * toolbar is visible is the only record of full-screen mode.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.fiqh;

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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.activities.dua.DuaViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.main.SettingsActivity;
import com.alvifen.quranemajeedapp.org.islamone.adapters.fiqh.FiqhChapterPagerAdapter;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.models.CollectionItem;
import com.alvifen.quranemajeedapp.org.islamone.models.FiqhChapter;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.BookmarkUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.CollectionUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

public class FiqhChapterViewActivity extends AppCompatActivity {

    private final Context context = this;
    private Toolbar toolbar;
    private String query;
    private Integer chapterId;
    private PagerTabStrip pagerTabStrip;
    /**
     * Holds no per-chapter state; each dialog action calls getFiqhChapter again for the current
     * chapterId.
     */
    private final AyahTextService textService = new AyahTextService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated views pick it up.
        Theme.setupTheme(context, getWindow(), true);
        setContentView(R.layout.activity_seerah_view);
        // Must run before loadViewPager, which reads query through getAdapterDTO and chapterId for
        // the starting page.
        initInputParams();
        loadToolbar();
        loadViewPager();
    }

    private void initInputParams() {
        Intent intent = getIntent();
        // The id comes as a String extra and falls back to chapter 1 when missing. parseInt throws
        // NumberFormatException if the text is not an integer.
        String sChapterId = intent.getStringExtra("chapterId");
        if (sChapterId == null) sChapterId = "1";
        this.chapterId = Integer.parseInt(sChapterId);
        // When there is no searchQuery extra, query stays null and null is what reaches the
        // adapter DTO.
        if (intent.hasExtra("searchQuery")) {
            this.query = intent.getStringExtra("searchQuery");
        }
    }

    /**
     * With N = FIQH_CHAPTERS_COUNT, chapter 1 opens at item N - 1 and chapter N at item 0.
     * pagerTabStrip is stored here so the full-screen toggle can restyle it later.
     */
    private void loadViewPager() {
        FiqhChapterPagerAdapter chapterPagerAdapter = new FiqhChapterPagerAdapter(getAdapterDTO());
        ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(chapterPagerAdapter);
        addPageScrollListener(viewPager);
        pagerTabStrip = findViewById(R.id.tab_heading);
        setPagerTabStripStyle(false);

        // Pages are laid out in reverse chapter order
        viewPager.setCurrentItem(TextUtil.FIQH_CHAPTERS_COUNT - chapterId);
    }

    private void addPageScrollListener(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This reverses the mapping used for the starting page: position p maps back to
                // chapter N - p. That keeps chapterId on the visible chapter for the dialog
                // actions, and the chapter is saved as last read each time a page is selected.
                chapterId = TextUtil.FIQH_CHAPTERS_COUNT - position;
                PreferenceUtil.setFiqhLastRead(context, chapterId);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Builds the DTO and settings types declared in DuaViewActivity for the Fiqh pager. query must
     * already be set by initInputParams.
     */
    public DuaViewActivity.DuaViewAdapterDTO getAdapterDTO() {
        DuaViewActivity.DuaViewAdapterDTO dto = new DuaViewActivity.DuaViewAdapterDTO();
        dto.setContext(context);
        dto.setFragmentManager(getSupportFragmentManager());
        dto.setSearchQuery(query);
        dto.setSettings(new DuaViewActivity.DuaViewSettings(context));
        return dto;
    }

    private void setPagerTabStripStyle(boolean isFullscreen) {
        AyahUtil.setPagerTabStripStyle(context, pagerTabStrip, isFullscreen);
    }

    /**
     * Stores toolbar in the field because toggleFullScreen uses its visibility as the mode flag.
     */
    private void loadToolbar() {
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle("Fiqh");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Sets or clears only FLAG_FULLSCREEN with bitwise OR and AND-NOT, leaving the other window
     * flags alone. setAttributes then applies the changed parameters.
     */
    private void setFullscreen(boolean enable) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (enable) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().setAttributes(attrs);
    }

    /**
     * The View parameter gives this the signature an android:onClick handler needs. The view
     * itself is ignored.
     */
    public void toggleFullScreen(View view) {
        toggleFullScreen();
    }

    /**
     * Hiding the toolbar, setting the window flag and restyling the tab strip happen together, so
     * the toolbar's visibility stays a true record of the mode.
     */
    private void toggleFullScreen() {
        if (toolbar.getVisibility() == View.VISIBLE) {
            toolbar.setVisibility(View.GONE);
            setFullscreen(true);
            setPagerTabStripStyle(true);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            setFullscreen(false);
            setPagerTabStripStyle(false);
        }
    }

    /**
     * Takes a View so it can serve as an onClick handler. Every action works on the chapter
     * currently held in chapterId.
     */
    public void showOptions(View view) {
        CharSequence[] options = {"Add to Collection", "Save as Bookmark", "Share Chapter", "Copy Chapter", "Toggle Full Screen"};
        AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
        builder.setTitle("Select Option")
                .setItems(options, (dialog, n) -> {
                    // Actions are matched by label text, so a label changed in options must also
                    // change here or that item will do nothing.
                    if (options[n].equals("Share Chapter")) {
                        FiqhChapter fiqhChapter = textService.getFiqhChapter(context, chapterId);

                        // If getFiqhChapter returns null, the share, copy and collection actions
                        // do nothing and show no message.
                        if (fiqhChapter != null) {
                            String message = getTextForShare(fiqhChapter);

                            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share");
                            intent.putExtra(android.content.Intent.EXTRA_TEXT, message);
                            startActivity(Intent.createChooser(intent, "Share Chapter"));
                        }
                    } else if (options[n].equals("Copy Chapter")) {
                        FiqhChapter fiqhChapter = textService.getFiqhChapter(context, chapterId);
                        if (fiqhChapter != null) {
                            String message = getTextForShare(fiqhChapter);
                            AyahUtil.setClipboard(context, message);
                            Toast.makeText(context, "Text copied", Toast.LENGTH_SHORT).show();
                        }
                    } else if (options[n].equals("Toggle Full Screen")) {
                        toggleFullScreen();
                    } else if (options[n].equals("Save as Bookmark")) {
                        // Bookmarking needs only the id, so unlike the other actions it does not
                        // load the chapter.
                        BookmarkUtil.BookmarkStatus status = BookmarkUtil.createFiqhBookmark(context, chapterId);
                        BookmarkUtil.createBookmarkToastMessage(context, status);
                    } else if (options[n].equals("Add to Collection")) {
                        FiqhChapter fiqhChapter = textService.getFiqhChapter(context, chapterId);
                        if (fiqhChapter != null) {
                            CollectionItem collectionItem = new CollectionItem();
                            collectionItem.setFiqhChapterId(chapterId);
                            // The chapter title is stored as the collection label, and the numeric
                            // FIQH type marks what kind of item it is.
                            collectionItem.setLabel(fiqhChapter.getChapter());
                            collectionItem.setType(CollectionUtil.CollectionItemType.FIQH.getTypeNumber());
                            CollectionUtil.handleAddToCollection(context, collectionItem);
                        }
                    }
                })
                .setNegativeButton("Cancel", (dialog, id) -> {
                    dialog.cancel();
                });
        builder.show();
    }

    /**
     * Only calls super; nothing is rebuilt here when the configuration changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Joins title and body with a blank line, for example "Title\n\nBody text". Share and copy
     * both use this format.
     */
    private String getTextForShare(FiqhChapter fiqhChapter) {
        return fiqhChapter.getChapter()
                + "\n\n" + fiqhChapter.getContent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Returning true below makes the inflated default menu visible.
        inflater.inflate(R.menu.default_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The toolbar's up arrow closes this screen.
        if (android.R.id.home == id) {
            finish();
            return true;
        }

        if (R.id.action_bookmarks == id) {
            Intent intent = new Intent(context, FiqhChapterBookmarksActivity.class);
            context.startActivity(intent);
            return true;
        }

        if (R.id.action_search == id) {
            Intent intent = new Intent(context, FiqhChapterSearchActivity.class);
            context.startActivity(intent);
            return true;
        }

        if (R.id.action_settings == id) {
            Intent myIntent = new Intent(context, SettingsActivity.class);
            context.startActivity(myIntent);
            return true;
        }
        // Items not matched above are still reported as handled.
        return true;
    }
}
