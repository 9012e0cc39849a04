/*
 * Lists all saved collections with a search box and lets the user open, create or delete a
 * collection. onCreate applies the theme, remembers the theme preference, builds the toolbar, sets
 * up the search field and then loads collections. This order matters because loadCollections reads
 * the search field's text to filter the fresh list. The options menu opens a create dialog or a
 * search screen, and opening a collection starts CollectionsItemViewActivity with its name in the
 * "name" extra. Creating or deleting reloads the list, and onRestart recreates the screen when the
 * theme preference changed while it was away.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.collections;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.data.CollectionService;
import com.alvifen.quranemajeedapp.org.islamone.models.Collection;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectionsViewActivity extends AppCompatActivity {

    private final Context context = this;
    private final CollectionService collectionService = new CollectionService();
    private CollectionsRecyclerAdapter adapter;
    /**
     * Full list from the service; filter always searches this list, while the adapter may hold
     * only a subset.
     */
    private List<Collection> collections;
    private EditText editTextSearch;
    /**
     * Theme preference read in onCreate, used by onRestart to spot a change.
     */
    private String theme;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Theme.setupTheme(context, getWindow(),false);
        theme= PreferenceUtil.getTheme(context);
        setContentView(R.layout.activity_collections_view);
        loadToolbar();
        initializeSearchField();
        loadCollections();
    }

    private void loadToolbar() {
        final Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle("Collections");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    private void loadCollections() {
        // Each call replaces the list and the adapter, then reapplies the current search text, so
        // a reload after creating or deleting keeps the user's filter.
        collections = collectionService.getAllCollections(context);
        final TextView textView = findViewById(R.id.no_collections);
        textView.setTypeface(EnglishFont.getDefaultFont().getFont(context));
        // With 0 collections the empty-state text shows and the search card is hidden; with any
        // collections it is the reverse.
        textView.setVisibility(collections.size() > 0 ? View.GONE : View.VISIBLE);
        final RecyclerView recyclerView = findViewById(R.id.recycler_view_collections);
        final CardView searchCard = findViewById(R.id.search_card);
        searchCard.setVisibility(collections.size() > 0 ? View.VISIBLE : View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CollectionsRecyclerAdapter(context, collections);
        recyclerView.setAdapter(adapter);
        // editTextSearch must already be assigned, which is why initializeSearchField runs before
        // this method in onCreate.
        filter(editTextSearch.getText().toString());
    }

    public void openCollection(final View view){
        try {
            // The tag holds the collection name set by CollectionsRecyclerAdapter; a missing tag
            // or a failed start is caught and ignored, so the tap does nothing.
            final String collectionName = view.getTag().toString();
            final Intent intent = new Intent(context, CollectionsItemViewActivity.class);
            intent.putExtra("name", collectionName);
            context.startActivity(intent);
        }catch (final Exception ignored){}
    }
    public void deleteCollection(final View view) {
        final String collectionName = view.getTag().toString();
        final AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);
        alertDialog.setTitle("Delete Collection");
        alertDialog.setMessage("The items added in this collection will also be deleted.\n\nAre you sure?");
        alertDialog.setPositiveButton("YES", (dialog, which) -> {
            // The result only chooses the toast text; the list is reloaded either way.
            boolean isDeleted = collectionService.deleteCollection(context, collectionName);
            Toast.makeText(context, isDeleted? "Collection deleted" : "Error deleting collection", Toast.LENGTH_LONG).show();
            loadCollections();
        });
        alertDialog.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
        alertDialog.create().show();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.add_menu, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Home closes the screen, action_add opens the create dialog and action_search opens
        // CollectionSearchActivity. Each handled case returns true, so super is called only for
        // other items.
        final int id = item.getItemId();
        if (android.R.id.home == id) {
            finish();
            return true;
        }
        if(R.id.action_add==id) {
            showCreateCollectionDialog(context);
            return true;
        }
        if(R.id.action_search==id) {
            final Intent intent=new Intent(context, CollectionSearchActivity.class);
            context.startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the dialog in code as a label above a right-aligned text field. On Create, the
     * trimmed name is checked; an empty name or one already found by getCollectionByName shows a
     * toast and opens a fresh dialog to retry. Otherwise the collection is created and the list
     * reloaded.
     */
    public void showCreateCollectionDialog(final Context context) {
        final AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);
        final CollectionService collectionService =new CollectionService();
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText editText = new EditText(context);
        // Label and input text are white under the dark theme and colorPrimaryNight otherwise.
        final int color= ContextCompat.getColor(context, Theme.isDarkTheme(context)? R.color.white: R.color.colorPrimaryNight);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setTextColor(color);
        // LengthFilter stops input beyond 100 characters, so the limit shown in the label holds
        // without a check on submit.
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(100)});
        editText.setGravity(Gravity.RIGHT);
        final TextView tv = new TextView(context);
        tv.setText("\n   Enter Collection Name (Max 100 characters)");
        tv.setTextColor(color);
        layout.addView(tv);
        layout.addView(editText);
        alertDialog.setView(layout);
        alertDialog.setTitle("Create Collection");
        alertDialog.setPositiveButton("Create", (dialog, which) -> {
            // Trimming means "   " counts as empty and " Fav " is saved as "Fav".
            final String collectionName = editText.getText().toString().trim();
            if (!collectionName.equals("")) {
                // A non-null result means a collection with this name already exists.
                if (collectionService.getCollectionByName(context, collectionName) == null) {
                    collectionService.createCollection(context, collectionName);
                    loadCollections();
                } else {
                    Toast.makeText(context, "Collection with this name already exists", Toast.LENGTH_LONG).show();
                    showCreateCollectionDialog(context);
                }
            } else {
                Toast.makeText(context, "Invalid Input. Please Try again", Toast.LENGTH_LONG).show();
                showCreateCollectionDialog(context);
            }
        });
        // Cancel only closes the dialog; nothing is created.
        alertDialog.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        alertDialog.show();
    }

    private void initializeSearchField() {
        editTextSearch = findViewById(R.id.editTextSearch);
        // Cleared before the watcher is attached, so this does not call filter before the adapter
        // exists.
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
     * Matches case-insensitively on a substring of each collection name, so "fav" keeps "My
     * Favourites". Empty text keeps every collection.
     */
    private void filter(final String text) {
        // creating a new array list to filter our data.
        final List<Collection> filteredlist = new ArrayList<>();

        // running a for loop to compare elements.
        for (final Collection collection : collections) {
            // checking if the entered string matched with any item of our recycler view.
            if (collection.getCollectionName().toLowerCase().contains(text.toLowerCase())) {
                // if the item is matched we are adding it to our filtered list.
                filteredlist.add(collection);
            }
        }

        // at last we are passing that filtered list to our adapter class.
        adapter.filterList(filteredlist);
    }

    @Override
    public void onRestart(){
        super.onRestart();
        final String currentTheme=PreferenceUtil.getTheme(context);
        // On a change, the activity restarts with its own intent, so onCreate runs again and
        // applies the new theme.
        if(!currentTheme.equalsIgnoreCase(theme)){
            final Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }
}
