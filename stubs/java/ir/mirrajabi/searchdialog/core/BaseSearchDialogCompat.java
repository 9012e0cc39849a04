// Stand-in for the search-dialog library: a dialog with a title, a search box and a list of items filtered by the typed text.
package ir.mirrajabi.searchdialog.core;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows show Searchable.getTitle(). A row is kept while its title contains the typed text,
 * ignoring case; an empty search box shows every item in the order given.
 */
public abstract class BaseSearchDialogCompat<T extends Searchable> extends AppCompatDialog {

    private final String title;
    private final String searchHint;
    private final ArrayList<T> items;
    private final List<T> shownItems = new ArrayList<>();
    private final SearchResultListener<T> searchResultListener;

    protected BaseSearchDialogCompat(Context context, String title, String searchHint,
                                     ArrayList<T> items, SearchResultListener<T> searchResultListener) {
        super(context);
        this.title = title;
        this.searchHint = searchHint;
        this.items = items;
        this.searchResultListener = searchResultListener;
        shownItems.addAll(items);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int padding = dp(16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setPadding(0, 0, 0, dp(8));
        root.addView(titleView);

        EditText searchBox = new EditText(context);
        searchBox.setHint(searchHint);
        searchBox.setSingleLine(true);
        root.addView(searchBox, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ArrayAdapter<T> adapter = new ArrayAdapter<T>(context, android.R.layout.simple_list_item_1,
                shownItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setText(getItem(position).getTitle());
                return row;
            }
        };
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                searchResultListener.onSelected(this, shownItems.get(position), position));
        root.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString().toLowerCase(Locale.getDefault());
                shownItems.clear();
                for (T item : items) {
                    String itemTitle = item.getTitle();
                    if (itemTitle != null
                            && itemTitle.toLowerCase(Locale.getDefault()).contains(query)) {
                        shownItems.add(item);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        setContentView(root);
    }

    private int dp(int value) {
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }
}
