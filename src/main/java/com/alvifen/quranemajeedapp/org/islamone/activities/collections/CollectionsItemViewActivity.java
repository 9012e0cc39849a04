/*
 * Shows the items of one collection, named by the "name" intent extra, in a list with a title
 * search box, and lets the user open or delete an item. onCreate applies the theme, remembers the
 * theme preference, builds the toolbar, sets up the search field and then loads the items.
 * Deleting reapplies the search text as a filter, so the field must exist by then. Tapped rows
 * reach openCollectionItem and deleteCollectionItem, which read an integer item id from the tapped
 * view's tag. onRestart recreates the screen when the theme preference changed while it was in the
 * background.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.collections;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.data.CollectionService;
import com.alvifen.quranemajeedapp.org.islamone.models.CollectionItem;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.CollectionUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectionsItemViewActivity extends AppCompatActivity {

    /**
     * The activity itself, kept as a field so lambdas and helpers can pass it wherever a Context
     * is needed.
     */
    private final Context context = this;
    private final CollectionService collectionService = new CollectionService();
    /**
     * collectionName comes from the launching intent, and theme is the theme preference read in
     * onCreate, which onRestart compares against to detect a change.
     */
    private String collectionName,theme;
    private EditText editTextSearch;
    private CollectionItemRecyclerAdapter adapter;
    /**
     * Full item list of the collection; the adapter may show only a filtered subset, but filter
     * always searches this list.
     */
    private List<CollectionItem> collectionItemList;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Theme.setupTheme(context, getWindow(),false);
        theme= PreferenceUtil.getTheme(context);
        setContentView(R.layout.activity_collections_item_view);
        // Null if the extra is absent; the value is passed unchanged to the toolbar subtitle and
        // to the item lookup.
        collectionName = getIntent().getStringExtra("name");
        loadToolbar();
        initializeSearchField();
        loadCollectionItems();
    }
    private void loadToolbar(){
        final Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Collections");
            actionBar.setSubtitle(collectionName);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }
    private void loadCollectionItems() {
        // Each call replaces both the list and the adapter, so any active search filter is lost
        // until filter runs again.
        collectionItemList = collectionService.getCollectionItems(context,collectionName);
        final RelativeLayout collection_items_layout = findViewById(R.id.collection_items_layout);
        final CardView no_items_card = findViewById(R.id.no_items_card);
        // Exactly one of the list area and the empty card is shown: with 0 items the list is GONE
        // and the card VISIBLE, and with 3 items it is the reverse.
        collection_items_layout.setVisibility(collectionItemList.size() > 0? View.VISIBLE:View.GONE);
        no_items_card.setVisibility(collectionItemList.size() > 0? View.GONE:View.VISIBLE);
        final RecyclerView recyclerView = findViewById(R.id.recycler_view_collections);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CollectionItemRecyclerAdapter(context, collectionItemList);
        recyclerView.setAdapter(adapter);
    }

    public void openCollectionItem(final View view){
        try {
            // The tag is expected to hold an item id as text, such as "42". A missing or
            // non-numeric tag throws, and that, like any lookup or open failure, is caught below,
            // so the tap does nothing.
            final int id = Integer.parseInt(view.getTag().toString());
            final CollectionItem collectionItem = collectionService.getCollectionItemById(context,id);
            CollectionUtil.openCollectionItem(context, collectionItem);
        }catch (final Exception ignored){}
    }
    public void deleteCollectionItem(final View view) {
        // Unlike openCollectionItem, a missing or non-numeric tag here is not caught.
        final int id = Integer.parseInt(view.getTag().toString());
        final AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);
        alertDialog.setTitle("Delete Item");
        alertDialog.setMessage("\nAre you sure?");
        alertDialog.setPositiveButton("YES", (dialog, which) -> {
            boolean isDeleted = collectionService.deleteCollectionItem(context, id);
            Toast.makeText(context, isDeleted? "Item deleted" : "Error deleting item", Toast.LENGTH_LONG).show();
            // Reloading resets the adapter to the full list, so the current search text is applied
            // again to keep the view filtered as the user left it.
            loadCollectionItems();
            filter(editTextSearch.getText().toString());
        });
        alertDialog.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
        alertDialog.create().show();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Up navigation closes this screen; the call still falls through to super and returns its
        // result.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initializeSearchField() {
        editTextSearch = findViewById(R.id.editTextSearch);
        // The text is cleared before the watcher is attached, so this does not trigger filter
        // before the adapter exists.
        editTextSearch.setText("");
        editTextSearch.setHint("عنوان کے ذریعے تلاش کریں");
        final Typeface defaultFont = UrduFont.getSelectedFont(context);
        editTextSearch.setTypeface(defaultFont);
        editTextSearch.setTextSize(15);
        editTextSearch.clearFocus();

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {}
            @Override
            public void onTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {}
            @Override
            public void afterTextChanged(final Editable editable) {
                filter(editable.toString());
            }
        });

        // The hint is hidden while the field has focus and restored when focus leaves.
        editTextSearch.setOnFocusChangeListener((view, hasFocus) -> {
            if(hasFocus) {
                editTextSearch.setHint("");
            }else{
                editTextSearch.setHint("عنوان کے ذریعے تلاش کریں");
            }
        });
    }
    /**
     * Matches case-insensitively on a substring of each item's display label, so "dua" keeps
     * "Morning Duas" but drops "Salah". An empty text matches every item, because every string
     * contains "".
     */
    private void filter(final String text) {
        // creating a new array list to filter our data.
        final List<CollectionItem> filteredlist = new ArrayList<>();
        // running a for loop to compare elements.
        for (final CollectionItem item : collectionItemList) {
            // checking if the entered string matched with any item of our recycler view.
            if (item.getDisplayLabel().toLowerCase().contains(text.toLowerCase())) {
                // if the item is matched we are adding it to our filtered list.
                filteredlist.add(item);
            }
        }
        // at last we are passing that filtered list to our adapter class.
        adapter.filterList(filteredlist);
    }

    @Override
    public void onRestart(){
        super.onRestart();
        // If the preference differs, ignoring case, from the one read in onCreate, the activity
        // finishes and restarts with its own intent. The "name" extra therefore survives, and
        // onCreate applies the new theme.
        final String currentTheme=PreferenceUtil.getTheme(context);
        if(!currentTheme.equalsIgnoreCase(theme)){
            final Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }

}
