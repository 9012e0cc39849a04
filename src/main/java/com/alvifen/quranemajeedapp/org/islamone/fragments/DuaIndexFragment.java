/*
 * Shows the dua index in a two-column right-to-left grid. The user can narrow it with a search
 * field, open search, bookmarks or a go-to-page dialog from a links grid, and jump to the
 * last-read entry. onCreateView loads the full index once into duaIndexList and gives the adapter
 * menu items built from it. Every later filter starts again from that full list and passes only
 * the matches to the adapter. All listeners use the hosting Activity stored in context.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.activities.dua.DuaBookmarksActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.dua.DuaSearchActivity;
import com.alvifen.quranemajeedapp.org.islamone.adapters.dua.AzkaarIndexAdapter;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.data.HidingScrollListener;
import com.alvifen.quranemajeedapp.org.islamone.gridview.LinksAdapter;
import com.alvifen.quranemajeedapp.org.islamone.models.CommonRTLMenuItemDTO;
import com.alvifen.quranemajeedapp.org.islamone.models.DuaIndex;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.MenuUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class DuaIndexFragment extends Fragment {
	private AzkaarIndexAdapter adapter;
	private Context context;
	private List<DuaIndex> duaIndexList;
	private EditText editTextSearch;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_dua_index, container, false);

		// Set first, because every helper called below and every listener reads it.
		this.context = getActivity();

		RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);

		int columns = 2;
		GridLayoutManager mLayoutManager = new GridLayoutManager(context, columns);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

		AyahTextService textService = new AyahTextService();
		duaIndexList = textService.getDuaIndex(context);

		adapter = new AzkaarIndexAdapter(context, CommonRTLMenuItemDTO.createForAzkaarIndexMenu(duaIndexList));

		recyclerView.setAdapter(adapter);

		initializeSearchField(rootView);

		handleScrolForRecyclerView(recyclerView);

		setLinks(rootView);

		setLastReadButton(rootView);

		return rootView;
	}

	private void setLastReadButton(View rootView) {
		Button lastReadButton = rootView.findViewById(R.id.open_last_read_button);
		lastReadButton.setText(R.string.open_last_read_zikr);
		lastReadButton.setTypeface(EnglishFont.getSelectedFont(context));

		// A stored value of 1 skips the dialog and opens the automatic last-read entry; any other
		// value shows the choices.
		lastReadButton.setOnClickListener(view -> {
			int lastReadOption = PreferenceUtil.getAzkaarLastReadManual(context);
			if (lastReadOption == 1) {
				MenuUtil.gotoLastReadDuaAuto(context);
				return;
			}
			showLastReadOptionsInDialog();

		});
	}

	private void showLastReadOptionsInDialog() {

		final String autoLastReadOption = context.getString(R.string.open_auto_last_read_button);

		final String manualLastReadOption = context.getString(R.string.open_manual_last_read_button);

		final String clearManualLastReadOption = context.getString(R.string.clear_manual_last_read_button);

		final CharSequence[] options = {autoLastReadOption, manualLastReadOption, clearManualLastReadOption};

		final AlertDialog.Builder dialogBuilder = AyahUtil.getAlertDialog(context);

		dialogBuilder.setTitle("Select Option");

		// The chosen option is matched by its text. Manual opens the manual entry. Clearing stores
		// 1, so later presses of the button skip the dialog, and then opens the automatic entry,
		// as the automatic option does.
		dialogBuilder.setItems(options, (dialog, item) -> {
			String option = options[item].toString();
			if (option.equalsIgnoreCase(manualLastReadOption)) {
				MenuUtil.gotoLastReadDuaManual(context);
				return;
			}

			if (option.equalsIgnoreCase(clearManualLastReadOption)) {
				PreferenceUtil.setAzkaarLastReadManual(context, 1);
			}
			MenuUtil.gotoLastReadDuaAuto(context);

		});
		dialogBuilder.setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());

		AlertDialog dialog = dialogBuilder.create();
		dialog.show();
	}

	private void setLinks(View rootView) {

		String[] items = new String[] {"Go to Page", "Search", "Bookmarks"};
		int[] thumbnails = new int[] {R.drawable.jumpto, R.drawable.searchmenu, R.drawable.bookmarks};

		GridView gridView = rootView.findViewById(R.id.links_gridview);
		gridView.setAdapter(new LinksAdapter(context, items, thumbnails));

		addLinksListener(gridView);
	}

	private void addLinksListener(GridView gridView) {
		// Positions follow the order of the items and thumbnails arrays in setLinks (0 go-to-page
		// dialog, 1 search, 2 bookmarks), so all three must be reordered together.
		gridView.setOnItemClickListener((parent, v, position, id) -> {
			switch (position) {
			case 0:
				MenuUtil.showGoToDuaPageDialog(context);
				break;
			case 1:
				Intent searchIntent = new Intent(context, DuaSearchActivity.class);
				context.startActivity(searchIntent);
				break;
			case 2:
				Intent startIntent = new Intent(context, DuaBookmarksActivity.class);
				context.startActivity(startIntent);
				break;
			}
		});

	}

	private void initializeSearchField(View rootView) {
		/* Initialize View */
		editTextSearch = rootView.findViewById(R.id.editTextSearch);
		// Set before the watcher is attached, so clearing the text here runs no filter.
		editTextSearch.setText("");
		editTextSearch.setHint("عنوان کے ذریعے تلاش کریں");
		editTextSearch.setTypeface(UrduFont.getSelectedFont(context));
		editTextSearch.setTextSize(15);

		editTextSearch.clearFocus();

		/* Filtering Listener */
		editTextSearch.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable editable) {
				filter(editable.toString());
			}

			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
		});

		/* Change hint text on focusing search field */
		editTextSearch.setOnFocusChangeListener((view, focused) -> {
			// The hint is hidden while the field has focus and restored when it loses focus.
			if (focused) {
				editTextSearch.setHint("");
			} else {
				editTextSearch.setHint("عنوان کے ذریعے تلاش کریں");
			}
		});

	}

	/**
	 * Lowercases only the query, not the book text: "Morning" becomes "morning" and matches a book
	 * containing "morning" but not one containing "Morning". An empty query matches every entry
	 * and restores the full list.
	 */
	private void filter(String text) {
		List<DuaIndex> temp = new ArrayList<>();

		for (DuaIndex items : duaIndexList) {
			if (items.getBook().contains(text.toLowerCase())) {
				temp.add(items);
			}
		}

		adapter.filterList(CommonRTLMenuItemDTO.createForAzkaarIndexMenu(temp));

	}

	private void handleScrolForRecyclerView(RecyclerView recyclerView) {
		// When HidingScrollListener calls onHide, focus leaves the search field, which also brings
		// its hint back.
		recyclerView.addOnScrollListener(new HidingScrollListener() {
			@Override
			public void onHide() {
				// On scrolling the recycler view this listener will make editTextSearch unfocused
				editTextSearch.clearFocus();
			}

			@Override
			public void onShow() {
			}
		});
	}

}
