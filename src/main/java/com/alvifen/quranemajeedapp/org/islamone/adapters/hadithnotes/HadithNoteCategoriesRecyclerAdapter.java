package com.alvifen.quranemajeedapp.org.islamone.adapters.hadithnotes;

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
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.util.List;

/**
 * Shows one row per note category, with the category name as the tag on the text and on the
 * delete icon. Used by both the hadith and the Quran note category screens: the row layout sends a
 * tap on the name to the screen's openNotesCategory(View), a tap on the icon to its
 * deleteCategory(View).
 */
public class HadithNoteCategoriesRecyclerAdapter extends RecyclerView.Adapter<HadithNoteCategoriesRecyclerAdapter.ViewHolder> {

    private final List<String> categoriesList;
    private final Typeface urduFont;
    private final int urduFontSize;

    /**
     * Font and size are read once at construction.
     */
    public HadithNoteCategoriesRecyclerAdapter(Context context, List<String> categoriesList) {
        this.categoriesList = categoriesList;

        this.urduFont = UrduFont.getSelectedFont(context);
        this.urduFontSize = PreferenceUtil.getUrduTextFontSize(context);
    }

    @NonNull
    @Override
    public HadithNoteCategoriesRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View categoryRow = inflater.inflate(R.layout.note_category_row, parent, false);
        return new HadithNoteCategoriesRecyclerAdapter.ViewHolder(categoryRow);
    }

    @Override
    public void onBindViewHolder(@NonNull HadithNoteCategoriesRecyclerAdapter.ViewHolder holder, int position) {
        String category = categoriesList.get(position);
        holder.name.setText(category);
        holder.name.setTypeface(urduFont);
        holder.name.setTextSize(urduFontSize);
        holder.name.setTag(category);
        holder.image.setTag(category);
    }

    @Override
    public int getItemCount() {
        return categoriesList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView image;

        ViewHolder(View view) {
            super(view);
            this.name = view.findViewById(R.id.name);
            this.image = view.findViewById(R.id.delete_category);
        }
    }
}
