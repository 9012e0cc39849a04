/*
 * Builds the rows of a lecture list for one SeerahAudio, with one row per lecture up to the count
 * that object reports. Each row shows the audio's name followed by a fixed label and a 1-based
 * lecture number. The Urdu font and text size are read from preferences once, in the constructor,
 * so a settings change shows only in a newly created adapter. highlightSelectedItem records which
 * lecture is playing and rebinds every row, so that only the matching row takes the heading color.
 * Each row's card carries the lecture number as its tag.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.seerah.audio.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.settings.SeerahAudio;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

public class SeerahAudioLectureListRecyclerAdapter extends RecyclerView.Adapter<SeerahAudioLectureListRecyclerAdapter.ViewHolder> {

    private final Context context;
    private final SeerahAudio seerahAudio;
    private final Typeface selectedUrduFont;
    private final Integer textSize;
    /**
     * Holds a 1-based lecture number, not an adapter position, because onBindViewHolder compares
     * it with position + 1. A null value means no row is highlighted.
     */
    private Integer lastPlayingPosition;

    public SeerahAudioLectureListRecyclerAdapter(Context context, SeerahAudio seerahAudio, Integer lastPlayingPosition) {
        this.context = context;
        this.seerahAudio = seerahAudio;
        this.lastPlayingPosition = lastPlayingPosition;
        this.selectedUrduFont = UrduFont.getSelectedFont(context);
        this.textSize = PreferenceUtil.getUrduTextFontSize(context);
    }

    public void highlightSelectedItem(Integer lastPlayingPosition){
        this.lastPlayingPosition = lastPlayingPosition;
        // Rebinds every row so that both the previously highlighted row and the new one pick up
        // their colors.
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            cardView  = itemView.findViewById(R.id.audio_list_card);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.seerah_audio_list_item_layout, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Positions are 0-based and lecture numbers are 1-based, so position 0 is shown as lecture
        // 1.
        int lectureNumber = position + 1;
        String lectureTitle = seerahAudio.getName() + "  - درس نمبر "
                                + lectureNumber;

        // The null check must come first, because comparing a null Integer with an int would unbox
        // it and throw. Each row sets a color in one branch or the other, since a recycled view
        // would otherwise keep the color of the row it showed before.
        if(lastPlayingPosition == null || lastPlayingPosition != lectureNumber) {
            holder.name.setTextColor(AyahUtil.getThemeSpecificTextColor(context));
        } else {
            holder.name.setTextColor(AyahUtil.getPageHeadingColor(context));
        }

        TextUtil.setTextWithFormattedNumbersWithSpaces(holder.name, lectureTitle);
        holder.name.setTypeface(selectedUrduFont);
        holder.name.setTextSize(textSize);
        // The lecture number is stored as a string, so position 2 gives the tag "3" and any code
        // reading the tag gets the lecture number rather than the position.
        holder.cardView.setTag(lectureNumber+"");
    }

    @Override
    public int getItemCount() {
        // The row count comes from SeerahAudio itself rather than from a list, and every row's
        // title is derived from its position alone.
        return seerahAudio.getLecturesCount();
    }
}
