/*
 * Builds the Quran surah index screen: a list of surahs, a field that filters it by English name,
 * Arabic name or number, an eight-link shortcut grid and a last-read button. onCreateView loads
 * the surah list once into surahInfoList and passes it to SurahInfoAdapter. Edits in the search
 * field run filter over that stored list and push the matching subset to the adapter. The grid and
 * the last-read button open other screens, dialogs or audio through MenuUtil and intents. A scroll
 * listener clears focus from editTextSearch, so the field has to be assigned before scrolling
 * starts.
 */
package com.alvifen.quranemajeedapp.org.islamone.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.activities.mushaf.MushafIndexActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.notes.NotesViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahBookmarksActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahSearchActivity;
import com.alvifen.quranemajeedapp.org.islamone.adapters.quran.SurahInfoAdapter;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.data.HidingScrollListener;
import com.alvifen.quranemajeedapp.org.islamone.gridview.LinksAdapter;
import com.alvifen.quranemajeedapp.org.islamone.models.SurahInfo;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.Mushaf;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.MenuUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class SurahIndexFragment extends Fragment {
    private SurahInfoAdapter adapter;
    private EditText editTextSearch;
    private Context context;
    /**
     * Full surah list kept for the fragment's lifetime; each filter pass starts from it, so
     * earlier queries never shrink later results.
     */
    private List<SurahInfo> surahInfoList;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_surah_index, container, false);
        this.context = getActivity();

        //Get all List of Surah number, arabic, english, element
        surahInfoList = new AyahTextService().getSurahInfoList(context);

        RecyclerView surahRecyclerView = view.findViewById(R.id.recycler_view);
        surahRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter receives the SurahInfo list itself, so filter can hand SurahInfo subsets to
        // it without conversion.
        adapter = new SurahInfoAdapter(context, surahInfoList, false, false);
        surahRecyclerView.setAdapter(adapter);

        // Called before the scroll handler so that editTextSearch is set before onHide runs.
        initializeSearchField(view);
        handleScrollForRecyclerView(surahRecyclerView);
        setLinks(view);
        setLastReadButton(view);

        return view;
    }

    private void setLastReadButton(View view) {
        Button lastReadButton = view.findViewById(R.id.open_last_read_button);
        lastReadButton.setText(R.string.open_last_read_ayah);
        lastReadButton.setTypeface(EnglishFont.getSelectedFont(this.context));
        lastReadButton.setOnClickListener(v -> {
            String strRef = PreferenceUtil.getAyahLastReadManual(this.context);
            // A manual reference equal to "1:1" opens the automatic position directly; the clear
            // option in the dialog writes 1, 1 through setAyahLastReadManual, so after clearing
            // the dialog is skipped.
            if (strRef.equals("1:1")) {
                MenuUtil.goToLastReadAyahAuto(this.context);
            } else {
                showLastReadOptionsInDialog();
            }
        });
    }

    private void showLastReadOptionsInDialog() {
        String strOpenAutoLast = context.getString(R.string.open_auto_last_read_button);
        String strOpenManualLast = context.getString(R.string.open_manual_last_read_button);
        String strClearMenualLast = context.getString(R.string.clear_manual_last_read_button);
        final CharSequence[] items = {strOpenAutoLast, strOpenManualLast, strClearMenualLast};
        AlertDialog.Builder builder = AyahUtil.getAlertDialog(this.context);
        builder.setTitle("Select Option");
        // The tapped option is identified by its text, ignoring case, so two of the three strings
        // resolve to the else branch: auto open, and clear followed by auto open.
        builder.setItems(items, (dialog, item) -> {
            String selectedItemText = items[item].toString();
            if (selectedItemText.equalsIgnoreCase(strOpenManualLast)) {
                MenuUtil.goToLastReadAyahManual(this.context);
            } else {
                // Clearing resets the manual ayah to 1, 1 before navigating, so the automatic
                // position still opens after the reset.
                if (selectedItemText.equalsIgnoreCase(strClearMenualLast)) {
                    PreferenceUtil.setAyahLastReadManual(this.context, 1, 1);
                }
                MenuUtil.goToLastReadAyahAuto(this.context);
            }
        }).setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());

        builder.show();
    }

    private void setLinks(View rootView) {
        // Eight labels and eight icons are matched by index, and addLinksListener's cases 0 to 7
        // depend on this order; the three Mushaf links share one icon.
        String[] links = {"Go to Ayah", "Search", "Bookmarks",
                "Notes",
                "Surah Qirat", "Parah", "Ruku",
                "Audio"};
        int[] linkImageIds = {R.drawable.jumpto, R.drawable.searchmenu, R.drawable.bookmarks,
                R.drawable.notes,
                R.drawable.quran, R.drawable.quran, R.drawable.quran,
                R.drawable.audio};

        GridView linksGrid = rootView.findViewById(R.id.links_gridview);
        LinksAdapter linkAdapter = new LinksAdapter(context, links, linkImageIds);
        linksGrid.setAdapter(linkAdapter);
        addLinksListener(linksGrid);
    }

    private void addLinksListener(GridView linksGrid) {

        // Cases follow the label order: 0 to 3 start ayah navigation, search, bookmarks and notes,
        // 4 to 6 open the Mushaf index and 7 plays audio; other positions are ignored.
        linksGrid.setOnItemClickListener((parent, view, position, id) -> {
            switch (position) {
                case 0:
                    MenuUtil.showGoToAyahDialog(context);
                    break;
                case 1:
                    Intent intentSearch = new Intent(context, AyahSearchActivity.class);
                    // The search activity gets "quran" under the key "source", so it can tell
                    // which screen started it.
                    intentSearch.putExtra("source", "quran");
                    context.startActivity(intentSearch);
                    break;
                case 2:
                    Intent intentBookmarks = new Intent(context, AyahBookmarksActivity.class);
                    context.startActivity(intentBookmarks);
                    break;
                case 3:
                    Intent intentNotes = new Intent(context, NotesViewActivity.class);
                    context.startActivity(intentNotes);
                    break;
                // Cases 4 to 6 start the same activity and differ only in the Mushaf constant name
                // sent as the "type" extra; for example, position 5 sends QURAN_PARAH.toString().
                case 4:
                    Intent intentSurah = new Intent(context, MushafIndexActivity.class);
                    intentSurah.putExtra("type", Mushaf.QURAN_SURAH.toString());
                    context.startActivity(intentSurah);
                    break;
                case 5:
                    Intent intentParah = new Intent(context, MushafIndexActivity.class);
                    intentParah.putExtra("type", Mushaf.QURAN_PARAH.toString());
                    context.startActivity(intentParah);
                    break;
                case 6:
                    Intent intentRuku = new Intent(context, MushafIndexActivity.class);
                    intentRuku.putExtra("type", Mushaf.QURAN_RUKU.toString());
                    context.startActivity(intentRuku);
                    break;
                case 7:
                    showAudioOptions();
                    break;
            }
        });
    }

    /**
     * Public, but it only hands the context to MenuUtil to open the last recitation audio screen;
     * link position 7 is the caller shown here.
     */
    public void showAudioOptions() {
        MenuUtil.goToLastRecitationAudioActivity(context);
    }

    private void handleScrollForRecyclerView(RecyclerView surahRecyclerView) {
        surahRecyclerView.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                // Clearing focus here makes the focus listener restore the hint.
                editTextSearch.clearFocus();
            }

            @Override
            public void onShow() {
            }
        });
    }

    private void initializeSearchField(View view) {
        editTextSearch = view.findViewById(R.id.editTextSearch);
        // Set to empty before the watcher is attached, so filter is not called during setup.
        editTextSearch.setText("");
        editTextSearch.setHint("Filter Surah List by Number or Name");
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
                // Runs after every edit; an empty query matches all surahs and brings back the
                // full list.
                filter(s.toString());
            }
        });

        // Swaps the hint out on focus and back on blur; the hint text must match the string set
        // above so both states look the same.
        editTextSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                editTextSearch.setHint("");
            } else {
                editTextSearch.setHint("Filter Surah List by Number or Name");
            }
        });
    }

    /**
     * English and Arabic names are matched as lowercase substrings, and the number as plain
     * decimal text with no case change. So "1" keeps surahs 1, 10 to 19, 21 and so on up to 114,
     * while "al" keeps any name containing those letters in any case. Matches keep list order and
     * replace the adapter's contents.
     */
    private void filter(String text) {
        //new array list that will hold the filtered data
        List<SurahInfo> filteredItems = new ArrayList<>();

        //looping through existing elements
        for (SurahInfo item : surahInfoList) {
            //if the existing elements contains the search input
            if (item.getNameEnglish().toLowerCase().contains(text.toLowerCase()) || item.getNameArabic().toLowerCase().contains(text.toLowerCase()) || item.getSurahNumber().toString().contains(text)) {
                //adding the element to filtered list
                filteredItems.add(item);
            }
        }
        //calling a method of the adapter class and passing the filtered list
        adapter.filterList(filteredItems);
    }
}
