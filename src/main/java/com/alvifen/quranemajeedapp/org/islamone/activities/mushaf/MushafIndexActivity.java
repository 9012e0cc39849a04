/*
 * Shows a Qirat index of surahs or parahs for the reading mode named by the "type" intent extra,
 * with a filter box, a last-read button and two link tiles. onCreate turns that extra into the
 * parahMushaf and rukuMushaf flags before any other setup. Every later method branches on those
 * flags in the same way: ruku first, then parah, otherwise surah. Each edit in the filter box
 * builds a new filtered copy of the loaded list and passes it to the active adapter, and scrolling
 * the list clears the box's focus. The last-read button opens the automatic position directly,
 * unless a manual position has been saved, in which case it offers a choice.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.mushaf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.adapters.quran.ParahInfoAdapter;
import com.alvifen.quranemajeedapp.org.islamone.adapters.quran.SurahInfoAdapter;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.data.HidingScrollListener;
import com.alvifen.quranemajeedapp.org.islamone.gridview.LinksAdapter;
import com.alvifen.quranemajeedapp.org.islamone.models.ParahInfo;
import com.alvifen.quranemajeedapp.org.islamone.models.SurahInfo;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.Mushaf;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.MenuUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class MushafIndexActivity extends AppCompatActivity {

    /**
     * Supplies the parah or surah info lists that loadIndexList shows and that the filter methods
     * search.
     */
    private final AyahTextService textService = new AyahTextService();
    private final Context context = MushafIndexActivity.this;
    private RecyclerView recyclerView;
    private List<SurahInfo> surahInfoList;
    private SurahInfoAdapter surahInfoAdapter;
    private List<ParahInfo> parahInfoList;
    private ParahInfoAdapter parahInfoAdapter;
    private EditText editTextSearch;
    /**
     * Raw "type" extra; any value other than the parah or ruku constants, including a missing
     * extra, leaves both flags false and selects surah mode.
     */
    String mushafType;
    private boolean parahMushaf;
    private boolean rukuMushaf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Theme.setupTheme(context, getWindow(), false);
        setContentView(R.layout.activity_mushaf_index);

        mushafType = getIntent().getStringExtra("type");
        // Both flags must be set before the calls below, because the toolbar title, adapter
        // choice, hints and button text all read them.
        parahMushaf = isParahMushaf();
        rukuMushaf = isRukuMushaf();

        loadToolbar();
        // Must run before handleScrollForRecyclerView, which adds its listener to the recyclerView
        // assigned here.
        loadIndexList();
        initializeSearchField();
        handleScrollForRecyclerView();
        setLastReadButton();
        setLinks();
    }

    private void setLinks() {
        // Parallel to imageId and to the switch in addLinksListener: index 0 is the translation
        // tile and index 1 is the bookmarks tile.
        String[] text = {"Translation", "Bookmarks"};
        int[] imageId = {
                R.drawable.resume,
                R.drawable.bookmarks,
        };
        GridView gv = findViewById(R.id.links_gridview);
        gv.setAdapter(new LinksAdapter(this, text, imageId));
        addLinksListener(gv);
    }

    private void addLinksListener(GridView gv) {
        gv.setOnItemClickListener((parent, v, position, id) -> {
            // Grid positions follow the order of the text array; any other position does nothing.
            switch (position) {
                case 0:
                    gotoLastReadTranslationAuto();
                    break;
                case 1:
                    gotoBookmarks();
                    break;
            }
        });
    }

    /**
     * Returns the saved manual position for the current mode; setLastReadButton compares it with
     * the string "1:1".
     */
    private String getManualLastReadOfSelectedType() {
        if (rukuMushaf) {
            return PreferenceUtil.getRukuLastReadManual(context);
        }
        if (parahMushaf) {
            return PreferenceUtil.getParahLastReadManual(context);
        }
        return PreferenceUtil.getAyahMushafLastReadManual(context);
    }

    /**
     * Writes 1,1, which the last-read button then reads as "1:1", meaning no manual position is
     * saved.
     */
    private void clearManualLastReadOfSelectedType() {
        if (rukuMushaf) {
            PreferenceUtil.setRukuLastReadManual(context, 1, 1);
        } else if (parahMushaf) {
            PreferenceUtil.setParahLastReadManual(context, 1, 1);
        } else {
            PreferenceUtil.setAyahMushafLastReadManual(context, 1, 1);
        }
    }

    private void setLastReadButton() {
        Button openLastRead = findViewById(R.id.open_last_read_button);
        setButtonTitle(openLastRead);
        openLastRead.setTypeface(EnglishFont.getSelectedFont(context));
        openLastRead.setOnClickListener(v -> {
            // "1:1" means no manual last read has been saved
            if (getManualLastReadOfSelectedType().equals("1:1")) {
                gotoLastReadMushafAuto();
            } else {
                showLastReadOptionsInDialog();
            }
        });
    }

    private void setButtonTitle(Button button) {
        String buttonText;
        if (rukuMushaf) {
            buttonText = "Open Last Read Ruku";
        } else if (parahMushaf) {
            buttonText = "Open Last Read Parah";
        } else {
            buttonText = "Open Last Read Surah";
        }
        button.setText(buttonText);
    }

    private void showLastReadOptionsInDialog() {
        String auto = context.getString(R.string.open_auto_last_read_button);
        String manual = context.getString(R.string.open_manual_last_read_button);
        String clear = context.getString(R.string.clear_manual_last_read_button);
        // The click handler matches the choice by its text, not by its index, so this order only
        // affects how the options are displayed.
        final CharSequence[] items = {auto, manual, clear};
        AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(this);
        alertDialog.setTitle("Select Option");
        alertDialog.setItems(items, (dialog, item) -> {
            String selectedItem = items[item].toString();
            // Only the manual option opens the manual position. Both "auto" and "clear" open the
            // automatic position, and "clear" resets the manual one first.
            if (selectedItem.equalsIgnoreCase(manual)) {
                gotoLastReadMushafManual();
            } else {
                if (selectedItem.equalsIgnoreCase(clear)) {
                    clearManualLastReadOfSelectedType();
                }
                gotoLastReadMushafAuto();
            }
        }).setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        alertDialog.show();
    }

    /**
     * Only one list/adapter pair is filled: the parah pair in parah mode, otherwise the surah
     * pair. Ruku mode reuses the surah adapter with its rukuMushaf flag. filter() must branch the
     * same way, or it would read a null list.
     */
    private void loadIndexList() {
        recyclerView = findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        if (parahMushaf) {
            parahInfoList = textService.getParahInfoList(this);
            parahInfoAdapter = new ParahInfoAdapter(context, parahInfoList);
            recyclerView.setAdapter(parahInfoAdapter);
        } else {
            surahInfoList = textService.getSurahInfoList(this);
            // The same surahInfoList object is handed to the adapter; filtering later passes new
            // lists and leaves this full list as the source to search.
            surahInfoAdapter = new SurahInfoAdapter(context, surahInfoList, true, rukuMushaf);
            recyclerView.setAdapter(surahInfoAdapter);
        }
    }

    private boolean isParahMushaf() {
        return Mushaf.QURAN_PARAH.equals(mushafType);
    }

    private boolean isRukuMushaf() {
        return Mushaf.QURAN_RUKU.equals(mushafType);
    }

    /**
     * Scrolling in the hide direction drops focus from the filter box; showing does nothing.
     * editTextSearch is assigned in initializeSearchField during onCreate, before any scroll can
     * happen.
     */
    private void handleScrollForRecyclerView() {
        recyclerView.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                editTextSearch.clearFocus();
            }

            @Override
            public void onShow() {

            }
        });
    }

    /**
     * The ternary picks parah or ruku bookmarks; surah mode (both flags false) starts with the
     * ruku class and is then replaced by the surah bookmarks screen.
     */
    private void gotoBookmarks() {
        Intent intent = new Intent(context, parahMushaf
                ? ParahMushafBookmarksActivity.class
                : RukuMushafBookmarksActivity.class);
        if (!parahMushaf && !rukuMushaf) {
            intent = new Intent(context, SurahMushafBookmarksActivity.class);
        }
        context.startActivity(intent);
    }

    private void gotoLastReadMushafAuto() {
        if (rukuMushaf) {
            MenuUtil.goToLastReadRukuAuto(context);
        } else if (parahMushaf) {
            MenuUtil.goToLastReadParahAuto(context);
        } else {
            MenuUtil.goToLastReadSurahAuto(context);
        }
    }

    /**
     * Reached from the Translation link tile; it opens the last-read position of the current mode
     * in translation mode instead of Qirat.
     */
    private void gotoLastReadTranslationAuto() {
        if (rukuMushaf) {
            MenuUtil.goToLastReadRukuTranslationMode(context);
        } else if (parahMushaf) {
            MenuUtil.goToLastReadParahTranslationMode(context);
        } else {
            MenuUtil.goToLastReadSurahTranslationMode(context);
        }
    }

    private void gotoLastReadMushafManual() {
        if (rukuMushaf) {
            MenuUtil.goToLastReadRukuManual(context);
        } else if (parahMushaf) {
            MenuUtil.goToLastReadParahManual(context);
        } else {
            MenuUtil.goToLastReadSurahManual(context);
        }
    }

    private void initializeSearchField() {
        editTextSearch = findViewById(R.id.editTextSearch);
        // The text is cleared before the watcher is attached, so this does not trigger a filter
        // pass.
        editTextSearch.setText("");
        // Ruku mode also lists surahs, so it gets the surah hint.
        editTextSearch.setHint(parahMushaf ? "Filter Parah List by Number or Name" : "Filter Surah List by Number or Name");
        editTextSearch.setTypeface(EnglishFont.ROBOTO.getFont(context));
        editTextSearch.setTextSize(14);
        editTextSearch.clearFocus();
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit. An empty string is contained in every name, so clearing
                // the box restores the full list.
                filter(s.toString());
            }
        });
        // The hint is hidden while the box has focus and restored with the same mode-based text
        // when focus leaves.
        editTextSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                editTextSearch.setHint("");
            } else {
                editTextSearch.setHint(parahMushaf ? "Filter Parah List by Number or Name" : "Filter Surah List by Number or Name");
            }
        });
    }

    /**
     * Must use the same parahMushaf test as loadIndexList so that the list it reads was loaded.
     */
    private void filter(String text) {
        if (parahMushaf) {
            filterParahInfoList(text);
        } else {
            filterSurahInfoList(text);
        }
    }

    private void filterSurahInfoList(String text) {
        List<SurahInfo> filteredList = new ArrayList<>();
        for (SurahInfo surah : surahInfoList) {
            // Names match case-insensitively. The number matches as a substring of its decimal
            // form, for example "2" matches 2, 12 and 20 to 29.
            if (surah.getNameEnglish().toLowerCase().contains(text.toLowerCase())
                    || surah.getNameArabic().toLowerCase().contains(text.toLowerCase())
                    || surah.getSurahNumber().toString().contains(text)) {
                filteredList.add(surah);
            }
        }
        surahInfoAdapter.filterList(filteredList);
    }

    private void filterParahInfoList(String text) {
        List<ParahInfo> filteredList = new ArrayList<>();
        for (ParahInfo parah : parahInfoList) {
            if (parah.getNameEnglish().toLowerCase().contains(text.toLowerCase())
                    || parah.getParahName().toLowerCase().contains(text.toLowerCase())
                    || parah.getParahNumber().toString().contains(text)) {
                filteredList.add(parah);
            }
        }
        parahInfoAdapter.filterList(filteredList);
    }

    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        // getSupportActionBar can return null; in that case no title or up button is set.
        if (supportActionBar != null) {
            String title;
            if (rukuMushaf) {
                title = "Ruku Qirat";
            } else {
                // The ruku check comes first, so the title follows the same priority as the other
                // mode branches.
                title = parahMushaf ? "Parah Qirat" : "Surah Qirat";
            }
            supportActionBar.setTitle(title);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen; the item is still passed to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
