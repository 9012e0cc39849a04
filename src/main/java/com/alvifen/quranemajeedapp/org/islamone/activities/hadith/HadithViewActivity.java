/*
 * Shows the hadith of one chapter of a hadith book as swipeable pages, starting from a hadith
 * number and book id taken from the launching intent. onCreate reads the intent, sets up the
 * toolbar and pager, and then loadViewPager looks up the hadith, loads its chapter's list and
 * name, and builds a HadithPagerAdapter from a DataAdapterDTO. Pages run in reverse list order, so
 * getHadithIndex and the page-change listener convert between list position and page index, and
 * each page change stores that hadith as last read. Menu actions toggle languages by writing
 * preferences and rebuilding the adapter, or open other screens, and a dialog jumps to any hadith
 * in any book.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.hadith;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.activities.hadithnotes.HadithNoteHeadingsViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.main.SettingsActivity;
import com.alvifen.quranemajeedapp.org.islamone.adapters.hadith.HadithPagerAdapter;
import com.alvifen.quranemajeedapp.org.islamone.data.DataAdapterDTO;
import com.alvifen.quranemajeedapp.org.islamone.data.HadithQueryDTO;
import com.alvifen.quranemajeedapp.org.islamone.data.HadithTextService;
import com.alvifen.quranemajeedapp.org.islamone.models.Hadith;
import com.alvifen.quranemajeedapp.org.islamone.settings.ArabicFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.AyahShowHide;
import com.alvifen.quranemajeedapp.org.islamone.settings.HadithBook;
import com.alvifen.quranemajeedapp.org.islamone.settings.HadithShowHide;
import com.alvifen.quranemajeedapp.org.islamone.settings.HadithShowOption;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.HadithUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.io.Serializable;
import java.util.List;

public class HadithViewActivity extends AppCompatActivity {

    /**
     * Only results carrying this code move the pager in chapterHadithSelectLauncher; any other
     * result code is ignored.
     */
    public static final int HADITH_SELECTION_RESULT_CODE = 123;
    private final Context context = this;
    private final HadithTextService textService = new HadithTextService();
    private Window window;
    /**
     * Current hadith number; it is changed by the intent, page swipes, the go-to dialog, the
     * selection launcher and the +1 fallback in getHadith.
     */
    private Integer hadithNumber;
    /**
     * One-based book id; the go-to dialog maps it to spinner position bookId - 1.
     */
    private Integer bookId;
    private HadithQueryDTO queryDTO;
    private ViewPager pager;
    private PagerTabStrip pagerTabStrip;
    private String hadithChapterName;
    private List<Hadith> hadithList;
    private HadithBook hadithBook;
    /**
     * Set true only by the settings menu item, so that onRestart can tell a return from settings
     * apart from other returns.
     */
    private boolean redirectFromSettings;
    private HadithSettings hadithSettings;
    private Toolbar toolbar;

    /**
     * Jumps within the already loaded chapter list, without reloading it; a number not in
     * hadithList lands on page size-1, which is the first hadith of the list.
     */
    private final ActivityResultLauncher<Intent> chapterHadithSelectLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == HADITH_SELECTION_RESULT_CODE) {
                    // The hadith number comes back as a String extra, so parseInt throws
                    // NumberFormatException if it is not numeric.
                    hadithNumber = Integer.parseInt(result.getData().getStringExtra("hadithNumber"));
                    pager.setCurrentItem(getHadithIndex(hadithNumber, hadithList));
                }
            });

    // Applies the dialog text color to the selected spinner item
    private final AdapterView.OnItemSelectedListener spinnerColorChanger = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
            ((TextView) parent.getChildAt(0)).setTextColor(HadithUtil.getDialogColor(context));
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        window = getWindow();
        Theme.setupTheme(context, window, true);

        // The layout must be set before the init calls below, because they look up views by id.
        setContentView(R.layout.activity_hadith_view);

        // The order matters: the intent must be read before loadViewPager needs bookId and
        // hadithNumber, and initPager must create the pager and hadithSettings before
        // loadViewPager sets the adapter.
        initInputParams();
        initToolbar();
        initPager();
        loadViewPager();
    }

    private void initInputParams() {
        Intent intent = getIntent();
        if (intent != null) {
            String hadithNumberString = intent.getStringExtra("hadithNumber");
            String bookIdString = getIntent().getStringExtra("bookId");

            // A missing extra defaults to hadith 1 of book 1; if the intent itself is null, both
            // fields stay null.
            hadithNumber = Integer.parseInt(hadithNumberString == null ? "1" : hadithNumberString);
            bookId = Integer.parseInt(bookIdString == null ? "1" : bookIdString);

            if (intent.hasExtra("queryDTO"))
                queryDTO = (HadithQueryDTO) intent.getSerializableExtra("queryDTO");
        }
    }

    private void loadViewPager() {
        // hadithBook must be resolved before getHadith, which queries by this book.
        hadithBook = HadithBook.getSelectedHadithBook(bookId);
        // The chapter is found from the current hadith, and then the whole chapter is loaded, so
        // the pager covers every hadith of that chapter.
        String chapterId = getHadith().getChapterId().toString();

        hadithList = textService.getHadithList(context, chapterId, hadithBook);
        hadithChapterName = textService.getChapterName(context, chapterId, hadithBook);

        updatePagerAdapter();
    }

    private void updatePagerAdapter() {
        // A new adapter and DTO are built on each call, so the pages pick up the current list,
        // position and display preferences.
        HadithPagerAdapter adapter = new HadithPagerAdapter(context, getDataAdapterDTO(), getSupportFragmentManager());
        pager.setAdapter(adapter);

        // Example: in a five-hadith list, the hadith at list position 1 is shown at page 5 - 1 - 1
        // = 3.
        pager.setCurrentItem(getHadithIndex(hadithNumber, hadithList));
    }

    private DataAdapterDTO getDataAdapterDTO() {

        return new DataAdapterDTO.Builder()
                .hadithList(hadithList)
                .hadithBook(hadithBook)
                .hadithChapterName(hadithChapterName)
                .hadithQueryDTO(queryDTO)
                .hadithNumber(hadithNumber)
                .hadithSettings(new HadithSettings(context))
                .build();
    }

    private void initPager() {
        pager = findViewById(R.id.pager);

        pagerTabStrip = findViewById(R.id.tab_heading);
        // Snapshot used by the menu toggles; the field is not passed to the adapter.
        hadithSettings = new HadithSettings(context);

        AyahUtil.setPagerTabStripStyle(context, pagerTabStrip, false);
        addPageScrollListener();
    }

    private void addPageScrollListener() {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {}

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            @Override
            public void onPageSelected(int index) {
                // Inverts getHadithIndex: page 3 of a five-hadith list maps back to list position
                // 5 - 3 - 1 = 1.
                hadithNumber = hadithList.get(hadithList.size()-index-1).getHadithNumber();
                // Every page change, including the one made by setCurrentItem, records the
                // displayed hadith as last read.
                setLastRead();
            }
        });
    }

    /**
     * Looks up the current hadith number and, if it is missing, tries the next number once.
     * Example: hadith 41 not found in the book, so hadithNumber becomes 42 and that lookup's
     * result, possibly null, is returned.
     */
    private Hadith getHadith() {
        Hadith hadith = textService.getHadith(context, hadithNumber, hadithBook);
        if(hadith != null)
            return hadith;

        hadithNumber = hadithNumber+1;
        return textService.getHadith(context, hadithNumber, hadithBook);
    }

    /** Update shared preference for last read hadith. */
    private void setLastRead() {
        PreferenceUtil.setHadithLastReadAuto(context, hadithBook.getBookId(), hadithNumber);
        HadithBook.setLastReadHadithByBook(context, hadithBook.getBookId(), hadithNumber);
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            // The title is hidden; the chapter name reaches the pages through the DataAdapterDTO
            // instead.
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Returns the page index for a hadith number, where pages are in reverse list order. A number
     * of -1, or a number not in the list, gives size - 1, which is the page for list position 0.
     * An empty list gives -1.
     */
    private Integer getHadithIndex(Integer hadithNumber,
                                 List<Hadith> hadithList) {
        if (hadithNumber.intValue() != -1) {

            for (int i = 0; i < hadithList.size(); i++)
                if (hadithNumber.equals(hadithList.get(i).getHadithNumber()))
                    return hadithList.size() - i - 1;
        }
        return hadithList.size() - 1;
    }

    public void showOptions(View view) {
        HadithUtil.showOptions(context, getDataAdapterDTO(), pagerTabStrip, toolbar, window, chapterHadithSelectLauncher);
    }

    public void showOptionsWithShareAsImage(View view) {
        DataAdapterDTO dataAdapterDTO = getDataAdapterDTO();
        // The tapped view must be a CardView, otherwise the cast throws ClassCastException; the
        // card is passed along with the other options data.
        dataAdapterDTO.setCardView((CardView)view);
        HadithUtil.showOptions(context, dataAdapterDTO, pagerTabStrip, toolbar, window, chapterHadithSelectLauncher);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.hadith_menu_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Cleared on every menu choice, so only a choice of settings leaves it true when the
        // activity restarts.
        redirectFromSettings = false;

        if (android.R.id.home == id) {
            finish();
            return true;
        } else if (R.id.action_goto == id) {
            showGoToHadithDialog(context);
            return true;
        } else if (R.id.action_toggle_arabic == id) {
            // hide holds the current hidden state, so a hidden Arabic text is switched to SHOW and
            // a shown one to HIDE, and the snapshot gets the new shown flag.
            boolean hide = HadithShowHide.isArabicHidden(context);
            PreferenceUtil.setArabicViewOptions(context, (hide ? AyahShowHide.SHOW : AyahShowHide.HIDE).toString());
            hadithSettings.setShowArabic(hide);
            updatePagerAdapter();
            return true;
        } else if (R.id.action_toggle_urdu == id) {
            boolean hide = HadithShowHide.isUrduHidden(context);
            PreferenceUtil.setUrduViewOptions(context, (hide ? AyahShowHide.SHOW : AyahShowHide.HIDE).toString());
            hadithSettings.setShowUrduTranslation(hide);
            updatePagerAdapter();
            return true;
        } else if (R.id.action_toggle_english == id) {
            // The preference is left untouched for books without English, and only a toast is
            // shown.
            if(!hadithBook.hasEnglishTranslation())
                Toast.makeText(context, "Selected Book does not have English translation.", Toast.LENGTH_LONG).show();
            else {
                boolean hide = HadithShowHide.isEnglishHidden(context);
                PreferenceUtil.setEnglishViewOptions(context, (hide ? AyahShowHide.SHOW : AyahShowHide.HIDE).toString());
                hadithSettings.setShowEnglishTranslation(hide);
                updatePagerAdapter();
            }
            return true;
        } else if (R.id.action_hadith_bookmarks == id) {
            Intent i = new Intent(context, HadithBookmarksActivity.class);
            i.putExtra("bookId", hadithBook.getBookId().toString());
            context.startActivity(i);
            return true;
        } else if (R.id.action_all_bookmarks == id) {
            Intent i = new Intent(context, HadithBookmarksActivity.class);
            context.startActivity(i);
            return true;
        } else if (R.id.action_search == id) {
            Intent i = new Intent(context, HadithSearchActivity.class);
            i.putExtra("bookId", hadithBook.getBookId().toString());
            context.startActivity(i);
            return true;
        } else if (R.id.notes_manager == id) {
            Intent i = new Intent(context, HadithNoteHeadingsViewActivity.class);
            // Unlike bookmarks and search, this passes the book id from the intent or dialog, not
            // the book id of the resolved hadithBook.
            i.putExtra("bookId", bookId.toString());
            startActivity(i);
            return true;
        } else if (R.id.action_settings == id) {
            redirectFromSettings = true;
            Intent i = new Intent(context, SettingsActivity.class);
            context.startActivity(i);
            return true;
        } else if (R.id.action_view_mode == id) {
            boolean showOnlySahihAhadith = HadithShowOption.showOnlySahihAhadith(context);
            // A check mark prefix marks the current option; it is removed again before the chosen
            // item is compared.
            CharSequence[] items = new CharSequence[] {
                (showOnlySahihAhadith ? "" : "\u2713  ") + HadithShowOption.ALL,
                (showOnlySahihAhadith ? "\u2713  " : "") + HadithShowOption.ONLY_SAHIH_AHADITH
            };

            AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
            builder.setTitle("Select Option");
            builder.setItems(items, (dialog, which) -> {
                String selectedOption = items[which].toString().replace("\u2713  ", "");
                // Only the preference is saved; the pager is not rebuilt, so the current pages
                // keep their content.
                if (HadithShowOption.ONLY_SAHIH_AHADITH.toString().equalsIgnoreCase(selectedOption))
                    PreferenceUtil.setHadithShowOption(context, HadithShowOption.ONLY_SAHIH_AHADITH.toString());
                else
                    PreferenceUtil.setHadithShowOption(context, HadithShowOption.ALL.toString());
                Toast.makeText(context, "Preference saved for future reading sessions", Toast.LENGTH_LONG).show();
            });

            builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());

            builder.show();
        }

        // Reached only by the view-mode item and by ids not matched above, since every other
        // branch returns early; the method returns true for every item.
        HadithUtil.handleMainMenuClick(context, item.getItemId(), hadithBook.getBookId());
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Opens dialog to go to particular hadith number.
     *
     * @param context {@link Context}
     */
    private void showGoToHadithDialog(final Context context) {

        // A separate text service instance is used by the GO handler to check the hadith before
        // the pager is reloaded.
        AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
        final HadithTextService hadithTextService = new HadithTextService();

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 10, 40, 10);

        final EditText input = new EditText(context);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, HadithBook.getDialogOptions());
        Spinner spinner = new Spinner(context);
        spinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        spinner.setAdapter(adapter);
        // Book ids are one-based and match the order of HadithBook.getDialogOptions, so the
        // spinner starts on the current book.
        spinner.setSelection(bookId - 1);
        spinner.setOnItemSelectedListener(spinnerColorChanger);

        // At most five digits and number-only input, so parseInt below normally gets a
        // non-negative number that fits in an int.
        input.setFilters( new InputFilter[] { new InputFilter.LengthFilter(5) });
        input.setHintTextColor(Color.GRAY);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);

        TextView bookLabel = new TextView(context);
        bookLabel.setText("\nSelect Book:");

        TextView numberLabel = new TextView(context);
        numberLabel.setText("Enter Hadith Number");

        int color = HadithUtil.getDialogColor(context);
        input.setTextColor(color);
        numberLabel.setTextColor(color);
        bookLabel.setTextColor(color);

        layout.addView(bookLabel);
        layout.addView(spinner);
        layout.addView(numberLabel);
        layout.addView(input);

        builder.setView(layout);
        builder.setTitle("Go to Hadith");

        builder.setPositiveButton("GO", (dialog, whichButton) -> {
            if (input.getText().toString().equals("")) {
                Toast.makeText(context, "Invalid Input: Enter Hadith Number", Toast.LENGTH_LONG).show();
                // An empty entry shows a toast and opens a new dialog, so the user stays in the
                // go-to flow.
                showGoToHadithDialog(context);
            } else {
                hadithNumber = Integer.parseInt(input.getText().toString().trim());
                // The fields are overwritten before the lookup, so they keep the new values even
                // when the hadith is not found.
                bookId = spinner.getSelectedItemPosition() + 1;
                // This local shadows the field; the field is updated only when loadViewPager runs.
                HadithBook hadithBook = HadithBook.getSelectedHadithBook(bookId);
                Hadith hadith = hadithTextService.getHadith(context, hadithNumber, hadithBook);

                // A missing number above 1 falls back to the one before it. Example: 7 not found,
                // so 6 is tried; an entry of 0 or 1 gets no fallback and ends in the "not found"
                // toast.
                if(hadith == null && hadithNumber > 1) {
                    hadithNumber = hadithNumber-1;
                    hadith = hadithTextService.getHadith(context, hadithNumber, hadithBook);
                    if(hadith != null)
                        // Make sure the Arabic text is shown
                        PreferenceUtil.setArabicViewOptions(context, AyahShowHide.SHOW.toString());
                }

                // loadViewPager uses the updated bookId and hadithNumber, so it can open another
                // book and chapter.
                if(hadith != null)
                    loadViewPager();
                else
                    Toast.makeText(context, "Hadith not Found", Toast.LENGTH_LONG).show();
            }
        });

        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());

        builder.show();
    }

    /**
     * Show/Hide tool bar to view in full screen mode
     * @param view {@link View}
     */
    public void toggleFullScreen(View view) {
        // Toolbar visibility is the only state that records full-screen mode, so the toolbar, the
        // status bar and the tab-strip style change together.
        if(toolbar.getVisibility() == View.VISIBLE) {
            toolbar.setVisibility(View.GONE);
            // Hide status bar
            setFullscreen(true);
            AyahUtil.setPagerTabStripStyle(context, pagerTabStrip, true);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            // Show status bar
            setFullscreen(false);
            AyahUtil.setPagerTabStripStyle(context, pagerTabStrip, false);
        }
    }

    /** Hide/Show status bar */
    private void setFullscreen(boolean fullscreen) {
        // The flag is set or cleared on the window attributes, and these must be written back with
        // setAttributes to take effect.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (fullscreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setAttributes(attrs);
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // After a return from settings the screen is closed and reopened at the last read hadith,
        // so that the pages are rebuilt with the new settings; any other restart only clears the
        // flag.
        if (redirectFromSettings) {
            redirectFromSettings = false;
            finish();
            HadithUtil.gotoLastReadAuto(context);
        } else {
            redirectFromSettings = false;
        }
    }


    /**
     * Serializable snapshot of hadith display preferences taken when it is constructed. Font sizes
     * and font choices are fixed, while the three visibility flags can be changed by the menu
     * toggles.
     */
    public static class HadithSettings implements Serializable {
        private final int urduTextFontSize;
        private final int arabicTextFontSize;
        private final boolean muhammadiFontSelected;
        private final boolean qalamFontSelected;
        private boolean showEnglishTranslation;
        private boolean showUrduTranslation;
        private boolean showArabic;

        public HadithSettings(Context context) {
            urduTextFontSize = PreferenceUtil.getUrduTextFontSize(context);
            arabicTextFontSize = PreferenceUtil.getArabicTextFontSize(context);
            muhammadiFontSelected = ArabicFont.isMuhammadiFontSelected(context);
            qalamFontSelected = ArabicFont.isQalamFontSelected(context);
            showEnglishTranslation = HadithShowHide.showEnglishTranslation(context);
            showUrduTranslation = HadithShowHide.showUrduTranslation(context);
            // Stored as a shown flag, so it is the inverse of the hidden preference.
            showArabic = !HadithShowHide.isArabicHidden(context);
        }

        public int getUrduTextFontSize() {
            return urduTextFontSize;
        }

        public int getArabicTextFontSize() {
            return arabicTextFontSize;
        }

        public boolean isMuhammadiFontSelected() {
            return muhammadiFontSelected;
        }

        public boolean isQalamFontSelected() {
            return qalamFontSelected;
        }

        public boolean isShowEnglishTranslation() {
            return showEnglishTranslation;
        }

        public boolean isShowUrduTranslation() {
            return showUrduTranslation;
        }

        public boolean isShowArabic() {
            return showArabic;
        }

        public void setShowEnglishTranslation(boolean showEnglishTranslation) {
            this.showEnglishTranslation = showEnglishTranslation;
        }

        public void setShowUrduTranslation(boolean showUrduTranslation) {
            this.showUrduTranslation = showUrduTranslation;
        }

        public void setShowArabic(boolean showArabic) {
            this.showArabic = showArabic;
        }
    }

}
