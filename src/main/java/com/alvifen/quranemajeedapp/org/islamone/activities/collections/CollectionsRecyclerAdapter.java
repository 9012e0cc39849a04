/*
 * Binds a list of collections to rows of the collection_row layout, showing each name in the
 * selected Urdu font and size. The activity hands it the full list and later swaps in filtered
 * lists through filterList. Each row's name and image views carry the collection name as their
 * tag, which CollectionsViewActivity reads in openCollection and deleteCollection.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.collections;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.models.Collection;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.util.List;

public class CollectionsRecyclerAdapter extends RecyclerView.Adapter<CollectionsRecyclerAdapter.ViewHolder> {
    /**
     * Font and size are read once in the constructor, so a settings change takes effect only when
     * a new adapter is built.
     */
    private final int urduFontSize;
    private final Typeface urduFont;
    private List<Collection> collections;

    public CollectionsRecyclerAdapter(final Context context, final List<Collection> collections) {
        this.collections = collections;
        this.urduFont=UrduFont.getSelectedFont(context);
        this.urduFontSize= PreferenceUtil.getUrduTextFontSize(context);
    }
    public void filterList(final List<Collection> filterList) {
        // The list reference is replaced, not copied, and every row is redrawn.
        collections = filterList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType){
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        final View view = layoutInflater.inflate(R.layout.collection_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i){
        final String collectionName=collections.get(i).getCollectionName();
        viewHolder.name.setText(collectionName);
        viewHolder.name.setTypeface(urduFont);
        viewHolder.name.setTextSize(urduFontSize);
        // Stored on both views so that a click handler on either one can tell which collection the
        // row stands for.
        viewHolder.name.setTag(collectionName);
        viewHolder.image.setTag(collectionName);
    }
    @Override
    public int getItemCount(){
        return collections.size();
    }

    /**
     * Holds the two views found once per row, so binding does not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        final TextView name;
        final ImageView image;
        ViewHolder(final View itemView){
            super(itemView);
            this.name =itemView.findViewById(R.id.collection_name);
            this.image=itemView.findViewById(R.id.delete_collection);
        }
    }

}
