// Stand-in for the search-dialog library: the ready-to-use search dialog (title, search hint, items, pick listener).
package ir.mirrajabi.searchdialog;

import android.content.Context;
import android.widget.Filter;

import java.util.ArrayList;

import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;
import ir.mirrajabi.searchdialog.core.Searchable;

public class SimpleSearchDialogCompat<T extends Searchable> extends BaseSearchDialogCompat<T> {

    /**
     * The only caller passes null for filter; this stand-in always filters by title (see
     * BaseSearchDialogCompat), so the argument is not used.
     */
    public SimpleSearchDialogCompat(Context context, String title, String searchHint,
                                    Filter filter, ArrayList<T> items,
                                    SearchResultListener<T> searchResultListener) {
        super(context, title, searchHint, items, searchResultListener);
    }
}
