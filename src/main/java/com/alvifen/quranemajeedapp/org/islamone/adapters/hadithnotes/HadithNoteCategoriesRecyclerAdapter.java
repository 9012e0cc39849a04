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
 * delete icon. Used by both the hadith and the Quran note category screens: a tap on the name
 * calls the screen's public openNotesCategory(View), a tap on the icon its deleteCategory(View).
 */
public class HadithNoteCategoriesRecyclerAdapter extends RecyclerView.Adapter<HadithNoteCategoriesRecyclerAdapter.ViewHolder> {

    private final Context context;
    private final List<String> categoriesList;
    private final Typeface urduFont;
    private final int urduFontSize;

    /**
     * Font and size are read once at construction. The context must be the screen that defines
     * the two click handlers.
     */
    public HadithNoteCategoriesRecyclerAdapter(Context context, List<String> categoriesList) {
        this.context = context;
        this.categoriesList = categoriesList;

        this.urduFont = UrduFont.getSelectedFont(context);
        this.urduFontSize = PreferenceUtil.getUrduTextFontSize(context);
    }

    @NonNull
    @Override
    public HadithNoteCategoriesRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The note heading row has the same name and delete icon views. Its XML handlers are the
        // note ones, so the category handlers are set here instead.
        View categoryRow = inflater.inflate(R.layout.note_heading_row, parent, false);
        HadithNoteCategoriesRecyclerAdapter.ViewHolder holder = new HadithNoteCategoriesRecyclerAdapter.ViewHolder(categoryRow);
        holder.name.setOnClickListener(v -> callHandler("openNotesCategory", v));
        holder.image.setOnClickListener(v -> callHandler("deleteCategory", v));
        return holder;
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

    /**
     * Calls the screen's public handler the way android:onClick does.
     */
    private void callHandler(String handlerName, View view) {
        try {
            context.getClass().getMethod(handlerName, View.class).invoke(context, view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not execute method " + handlerName + " of the activity", e);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView image;

        ViewHolder(View view) {
            super(view);
            this.name = view.findViewById(R.id.name);
            this.image = view.findViewById(R.id.delete_note);
        }
    }
}
