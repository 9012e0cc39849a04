// Stand-in for the search-dialog library: receives the item picked in a search dialog.
package ir.mirrajabi.searchdialog.core;

public interface SearchResultListener<T> {
    /**
     * position is the row in the list as shown (after filtering). The dialog stays open; the
     * listener dismisses it when it is done.
     */
    void onSelected(BaseSearchDialogCompat dialog, T item, int position);
}
