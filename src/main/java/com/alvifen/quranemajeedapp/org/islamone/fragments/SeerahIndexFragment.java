/*
 * Builds the seerah index screen: a right-aligned list of seerah books, a search field that
 * narrows that list, a grid of shortcut links and a last-read button. onCreateView loads the book
 * list once into the books field and wraps it for the adapter. The search field's text watcher
 * then rebuilds a filtered subset from that same field and hands it to the adapter. The shortcut
 * grid and the last-read button start other screens or dialogs through MenuUtil and intents. A
 * scroll listener and the search field share editTextSearch, so the field must be initialised
 * before scrolling can reach onHide.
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
import com.alvifen.quranemajeedapp.org.islamone.activities.seerah.SeerahBookmarksActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.seerah.SeerahSearchActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.seerah.audio.SeerahAudioIndexActivity;
import com.alvifen.quranemajeedapp.org.islamone.adapters.seerah.CommonRightAlignedMenuAdapter;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.data.HidingScrollListener;
import com.alvifen.quranemajeedapp.org.islamone.gridview.LinksAdapter;
import com.alvifen.quranemajeedapp.org.islamone.models.CommonRTLMenuItemDTO;
import com.alvifen.quranemajeedapp.org.islamone.models.SeerahBook;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.MenuUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class SeerahIndexFragment extends Fragment {
    private CommonRightAlignedMenuAdapter adapter;
    private EditText editTextSearch;
    /**
     * Taken from getActivity() in onCreateView and reused by every listener, so all navigation
     * starts from the hosting activity.
     */
    private Context context;
    /**
     * Full, unfiltered book list; filter always searches this list rather than what the adapter
     * currently shows, so narrowing and then widening a query works.
     */
    private List<SeerahBook> books;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_seerah, container, false);
        this.context = getActivity();
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        //Get all Seerah books...
        books = new AyahTextService().getSeerahBooks(context);
        // Books are converted to generic menu items, so the adapter never holds SeerahBook
        // objects; filter must repeat the same conversion.
        adapter = new CommonRightAlignedMenuAdapter(context, CommonRightAlignedMenuAdapter.RTLMenuType.SEERAH, CommonRTLMenuItemDTO.createForSeerahMenu(books));
        recyclerView.setAdapter(adapter);

        // Runs before the scroll listener is attached, so editTextSearch is assigned before onHide
        // can dereference it.
        initializeSearchField(view);
        handleScrolForRecyclerView(recyclerView);
        setLinks(view);
        setLastReadButton(view);

        return view;
    }

    private void setLastReadButton(View view) {
        Button lastReadButton = view.findViewById(R.id.open_last_read_button);
        lastReadButton.setText(R.string.open_last_read_seerah);
        lastReadButton.setTypeface(EnglishFont.getSelectedFont(this.context));
        // The manual last-read value is read on each click, not once, so changes made in the
        // dialog take effect on the next tap.
        lastReadButton.setOnClickListener(v -> {
            int manualLast = PreferenceUtil.getSeerahLastReadManual(this.context);
            // A stored value of 1 is what the clear option in showLastReadOptionsInDialog writes,
            // so in that state the automatic position opens directly with no dialog.
            if (manualLast == 1) {
                MenuUtil.gotoLastReadSeerahContentAuto(this.context);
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
        // The choice is matched by its text, not its index, ignoring case; both the auto option
        // and the clear option fall through to the else branch.
        builder.setItems(items, (dialog, item) -> {
            String selectedItemText = items[item].toString();
            if (selectedItemText.equalsIgnoreCase(strOpenManualLast)) {
                MenuUtil.gotoLastReadSeerahContentManual(this.context);
            } else {
                // Clearing first stores 1 as the manual page, so the button skips this dialog next
                // time, and then still opens the automatic last-read position.
                if (selectedItemText.equalsIgnoreCase(strClearMenualLast)) {
                    PreferenceUtil.setSeerahLastReadManual(this.context, 1);
                }
                MenuUtil.gotoLastReadSeerahContentAuto(this.context);
            }
        }).setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());

        builder.show();
    }

    private void setLinks(View rootView) {
        // Labels and icons are matched by index, and addLinksListener switches on that same index,
        // so all three must be reordered together.
        String[] links = {"Go to Page", "Search", "Bookmarks", "Audio"};
        int[] linkImageIds = {R.drawable.jumpto, R.drawable.searchmenu, R.drawable.bookmarks, R.drawable.audio};

        GridView linksGrid = rootView.findViewById(R.id.links_gridview);
        LinksAdapter linkAdapter = new LinksAdapter(context, links, linkImageIds);
        linksGrid.setAdapter(linkAdapter);
        addLinksListener(linksGrid);
    }

    private void addLinksListener(GridView linksGrid) {

        // Position is the grid index of the tapped link: 0 opens the page-number dialog and 1 to 3
        // start the search, bookmarks and audio activities; any other position does nothing.
        linksGrid.setOnItemClickListener((parent, view, position, id) -> {
            switch (position) {
                case 0:
                    MenuUtil.showGoToSeerahPageNumberDialog(context);
                    break;
                case 1:
                    Intent intentSearch = new Intent(context, SeerahSearchActivity.class);
                    context.startActivity(intentSearch);
                    break;
                case 2:
                    Intent intentBookmarks = new Intent(context, SeerahBookmarksActivity.class);
                    context.startActivity(intentBookmarks);
                    break;
                case 3:
                    Intent intentAudio = new Intent(context, SeerahAudioIndexActivity.class);
                    context.startActivity(intentAudio);
                    break;
            }
        });
    }

    private void initializeSearchField(View view) {
        editTextSearch = view.findViewById(R.id.editTextSearch);
        // The text is cleared before the watcher is added, so this does not call filter while the
        // adapter already shows the full list.
        editTextSearch.setText("");
        editTextSearch.setHint("عنوان کے ذریعے تلاش کریں");
        editTextSearch.setTypeface(UrduFont.getSelectedFont(context));
        editTextSearch.setTextSize(15);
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
                // Filters on every edit; an empty string matches every book, so deleting the query
                // restores the full list.
                filter(s.toString());
            }
        });

        // The hint is hidden while the field has focus and restored when it loses focus, including
        // when onHide clears focus during a scroll.
        editTextSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                editTextSearch.setHint("");
            } else {
                editTextSearch.setHint("عنوان کے ذریعے تلاش کریں");
            }
        });
    }

    private void handleScrolForRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                // Dropping focus on hide lets the focus listener put the hint back.
                editTextSearch.clearFocus();
            }

            @Override
            public void onShow() {
            }
        });
    }

    /**
     * Names are compared without regard to case, while ids are compared as decimal text, so the
     * query "12" keeps the books with ids 12, 112 and 120. The matches keep their original order,
     * are wrapped the same way as in onCreateView and replace the adapter's items.
     */
    private void filter(String text) {
        //new array list that will hold the filtered data
        List<SeerahBook> filteredItems = new ArrayList<>();

        //looping through existing elements
        for (SeerahBook item : books) {
            //if the existing elements contains the search input
            if (item.getName().toLowerCase().contains(text.toLowerCase()) || item.getId().toString().contains(text)) {
                //adding the element to filtered list
                filteredItems.add(item);
            }
        }
        //calling a method of the adapter class and passing the filtered list
        adapter.filterList(CommonRTLMenuItemDTO.createForSeerahMenu(filteredItems));
    }
}
