/*
 * Binds collection items to rows that show a name and an image, in one of two modes fixed at
 * construction by the search query. Without a query, each row shows the item's full display label
 * with formatted numbers and a visible image. With a query, the label is cut to a window around
 * the first match and highlighted, and the image is hidden. Both views carry the item id as a tag
 * so click handlers can look the item up. filterList swaps the backing list and redraws all rows.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.collections;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.models.CollectionItem;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import java.util.List;

public class CollectionItemRecyclerAdapter extends RecyclerView.Adapter<CollectionItemRecyclerAdapter.ViewHolder> {

    private final Context context;
    /**
     * Font and size are read once in the constructor, so later setting changes only reach a new
     * adapter.
     */
    private final Typeface urduFont;
    private final int urduFontSize;

    private List<CollectionItem> collectionItemList;

    /**
     * Null when the two-argument constructor is used.
     */
    private final String searchQuery;

    public CollectionItemRecyclerAdapter(Context context, List<CollectionItem> collectionItemList) {
        this(context,collectionItemList,null);
    }

    public CollectionItemRecyclerAdapter(Context context, List<CollectionItem> collectionItemList,String searchQuery) {
        this.context = context;
        this.collectionItemList = collectionItemList;
        this.urduFont = UrduFont.getSelectedFont(context);
        this.urduFontSize = PreferenceUtil.getUrduTextFontSize(context);
        this.searchQuery = searchQuery;
    }

    public void filterList(List<CollectionItem> filteredList) {
        this.collectionItemList = filteredList;
        // Replaces the list reference and refreshes every row, since no per-item change is
        // tracked.
        notifyDataSetChanged();
    }

    @Override
    public CollectionItemRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collection_item_row, parent, false);
        return new CollectionItemRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CollectionItem collectionItem = collectionItemList.get(position);
        holder.name.setTypeface(this.urduFont);
        holder.name.setTextSize(this.urduFontSize);
        String id = String.valueOf(collectionItem.getId());
        // The id is stored as a string and must be parsed back to an int by whatever handles
        // clicks on these views.
        holder.name.setTag(id);
        holder.image.setTag(id);
        String label = collectionItem.getDisplayLabel();
        if (TextUtil.isEmpty(this.searchQuery)) {
            TextUtil.setTextWithFormattedNumbers(holder.name,label);
            holder.image.setVisibility(View.VISIBLE);
        } else {
            highlightSearchStringInResult(holder.name,label);
            holder.image.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps up to 100 characters before the first match and at most 200 in total, wrapped in
     * ellipses. For a 500-character label with the match at 250, the window starts at 150 and
     * covers characters 150 to 349. If the query is absent, indexOf gives -1, the start clamps to
     * 0 and the first 200 characters are shown. A shorter label is kept whole from the start
     * index.
     */
    private void highlightSearchStringInResult(TextView textView, String label) {
        int indexOfSearchQuery = label.indexOf(this.searchQuery);
        int startIndex = Math.max(0,indexOfSearchQuery - 100);
        label = label.substring(startIndex);
        label = "... "+ label.substring(0, Math.min(label.length(), 200)) + " ...";
        TextUtil.setHtmlText(textView, TextUtil.highlightSearchQuery(this.context,label,this.searchQuery,"partial match"));
    }

    @Override
    public int getItemCount() {
        return collectionItemList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView image;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.collection_name);
            image = view.findViewById(R.id.delete_collection);
        }
    }
}
