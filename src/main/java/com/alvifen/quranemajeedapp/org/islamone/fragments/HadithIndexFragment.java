/*
 * Builds the hadith index screen: a list of all hadith books, a search field that narrows that
 * list as the user types, a grid of four links, and a last-read button. onCreateView sets the
 * books and adapter fields before wiring the search field, so filter() always has both to work
 * with. Each filter pass starts from the full books list and hands the matches to
 * adapter.filterList, so deleting characters widens the list again. Scrolling the list clears
 * focus from the search field.
 */
package com.alvifen.quranemajeedapp.org.islamone.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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
import com.alvifen.quranemajeedapp.org.islamone.activities.hadith.HadithBookmarksActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.hadith.HadithSearchActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.hadithnotes.HadithNotesViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.adapters.hadith.HadithMenuAdapter;
import com.alvifen.quranemajeedapp.org.islamone.data.HidingScrollListener;
import com.alvifen.quranemajeedapp.org.islamone.gridview.LinksAdapter;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.HadithBook;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.HadithUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class HadithIndexFragment extends Fragment {

    /**
     * Assigned from getActivity() in onCreateView and used by every click listener afterwards, so
     * it stays null until the view has been created.
     */
    private Context context;
    private EditText editTextSearch;
    private HadithMenuAdapter adapter;
    /**
     * Full, unfiltered book list. It is not replaced after onCreateView, which lets every filter
     * pass start from all books.
     */
    private List<HadithBook> books;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        View view = inflater.inflate(R.layout.fragment_hadith_index, container, false);

        this.context = getActivity();

        RecyclerView rv = view.findViewById(R.id.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(context));

        books = HadithBook.getBooks();
        adapter = new HadithMenuAdapter(context, books);
        rv.setAdapter(adapter);

        initializeSearchField(view);
        handleScrolForRecyclerView(rv);
        setLinks(view);
        setLastReadButton(view);
        return view;
    }

    /**
     * One tap either opens the auto last read directly, when no manual last read is stored, or
     * offers a choice of last-read actions in a dialog.
     */
    private void setLastReadButton(final View view) {
        Button button = view.findViewById(R.id.open_last_read_button);
        button.setText(R.string.open_last_read_hadith);
        button.setTypeface(EnglishFont.getSelectedFont(context));
        button.setOnClickListener((i) -> {
            String lastRead = PreferenceUtil.getHadithLastReadManual(context);
            // "1:1" means no manual last read has been set
            if (lastRead.equals("1:1")) {
                HadithUtil.gotoLastReadAuto(context);
            } else {
                showLastReadOptionsInDialog();
            }
        });
    }
    /**
     * The chosen option is matched by comparing its label with the three option strings. "Open
     * manual" opens it and returns early. "Clear manual" stores 1, 1 and then falls through to the
     * auto last read, as "open auto" does.
     */
    private void showLastReadOptionsInDialog() {
        String strOpenAutoLast = context.getString(R.string.open_auto_last_read_button);
        String strOpenManualLast = context.getString(R.string.open_manual_last_read_button);
        String strClearManualLast = context.getString(R.string.clear_manual_last_read_button);
        final CharSequence[] items = { strOpenAutoLast, strOpenManualLast, strClearManualLast };

        AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
        builder.setTitle("Select Option");
        builder.setItems(items, (dialog, item) -> {
            String text = items[item].toString();
            if(text.equalsIgnoreCase(strOpenManualLast)) {
                HadithUtil.gotoLastReadManual(context);
                return;
            }
            if(text.equalsIgnoreCase(strClearManualLast)) {
                PreferenceUtil.setHadithLastReadManual(context, 1, 1);
            }
            HadithUtil.gotoLastReadAuto(context);
        }).setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
    }

    /**
     * menu and icons are parallel arrays, and a label's index is the grid position that
     * addLinksListener switches on, so reordering one means reordering the other and the cases.
     */
    private void setLinks(View view) {
        String goTo = "Go to Hadith";
        String search = "Search";
        String bookmarks = "Bookmarks";
        String notes = "Notes";
        String[] menu = { goTo, search, bookmarks, notes };

        int[] icons = { R.drawable.jumpto, R.drawable.searchmenu, R.drawable.bookmarks, R.drawable.notes };
        GridView gridView = view.findViewById(R.id.links_gridview);
        gridView.setAdapter(new LinksAdapter(context, menu, icons));
        addLinksListener(gridView);
    }

    private void addLinksListener(GridView gridView) {
        // Positions 0 to 3 follow the order of the menu array built in setLinks, and any other
        // position does nothing.
        gridView.setOnItemClickListener((parent, v, position, id) -> {
            Intent intent;
            switch (position) {
                case 0:
                    HadithUtil.showGoToHadithDialog(context, 1);
                    break;
                case 1:
                    intent = new Intent(context, HadithSearchActivity.class);
                    intent.putExtra("source","urdu translation");
                    context.startActivity(intent);
                    break;
                case 2:
                    intent = new Intent(context, HadithBookmarksActivity.class);
                    context.startActivity(intent);
                    break;
                case 3:
                    intent = new Intent(context, HadithNotesViewActivity.class);
                    context.startActivity(intent);
                    break;
            }
        });
    }

    private void initializeSearchField(View view) {
        editTextSearch = view.findViewById(R.id.editTextSearch);

        // Kept in a local so the focus listener below can put the hint back when the field loses
        // focus.
        String hint = "Filter Book List by Number or Name";
        // Clearing the text happens before the TextWatcher is attached, so it does not trigger a
        // filter pass.
        editTextSearch.setText("");
        editTextSearch.setHint(hint);
        Typeface englishFont = EnglishFont.ROBOTO.getFont(context);
        editTextSearch.setTypeface(englishFont);
        // TextView.setTextSize(float) takes scaled pixels (sp), so this is 14sp.
        editTextSearch.setTextSize(14);
        editTextSearch.clearFocus();

        editTextSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            // Runs after every edit, deletions included, and refilters on the whole current text
            // rather than on the change.
            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });

        // Hides the hint while the field has focus and restores it once focus leaves.
        editTextSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                editTextSearch.setHint("");
            } else {
                editTextSearch.setHint(hint);
            }
        });
    }

    /**
     * A book matches if any of three tests passes: its Urdu name contains the text
     * (case-sensitive), its toString() contains it ignoring case, or its id as a string contains
     * it. Empty text matches every book because contains("") is true. Typing "2" keeps, for
     * example, a book with id 12 as well as any name containing "2".
     */
    private void filter(String text) {
        List<HadithBook> filteredList = new ArrayList<>();

        for (HadithBook book: books) {
            if (book.getNameUrdu().contains(text) ||
                    book.toString().toLowerCase().contains(text.toLowerCase()) ||
                    book.getBookId().toString().contains(text)) {
                filteredList.add(book);
            }
        }
        adapter.filterList(filteredList);
    }

    /**
     * Only onHide acts: it clears the search field's focus when the listener reports a hide;
     * onShow does nothing.
     */
    private void handleScrolForRecyclerView(RecyclerView recyclerView) {
        HidingScrollListener listener = new HidingScrollListener() {

            @Override
            public void onHide() {
                editTextSearch.clearFocus();
            }

            @Override
            public void onShow() {}
        };
        recyclerView.addOnScrollListener(listener);
    }

}
