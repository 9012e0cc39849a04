/*
 * Shows saved hadith notes as list rows in the user's Urdu font and size. Each row stacks the book
 * name and hadith number, the hadith title and the note heading. The number pair is tagged onto
 * both the label and the delete icon. The font and size are read once when the adapter is built.
 */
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
import com.alvifen.quranemajeedapp.org.islamone.models.HadithNote;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import java.util.List;

public class HadithNoteHeadingsRecyclerAdapter extends RecyclerView.Adapter<HadithNoteHeadingsRecyclerAdapter.ViewHolder> {

    private final List<HadithNote> notesList;
    private final Typeface urduFont;
    private final int urduFontSize;

    public HadithNoteHeadingsRecyclerAdapter(Context context, List<HadithNote> notesList) {
        this.notesList = notesList;

        this.urduFont = UrduFont.getSelectedFont(context);
        this.urduFontSize = PreferenceUtil.getUrduTextFontSize(context);
    }

    @NonNull
    @Override
    public HadithNoteHeadingsRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View noteRow = inflater.inflate(R.layout.note_heading_row, parent, false);
        return new HadithNoteHeadingsRecyclerAdapter.ViewHolder(noteRow);
    }

    @Override
    public void onBindViewHolder(@NonNull HadithNoteHeadingsRecyclerAdapter.ViewHolder holder, int position) {
        HadithNote note = notesList.get(position);
        // The three parts are joined with newlines, so a note shows as up to three lines.
        String HadithNoteTitle = note.getBookName() +
                " حدیث نمبر " + note.getHadithNumber() + "\n" +
                note.getHadithTitle() + "\n" +
                note.getHeading();
        // Trimming drops the trailing newline when the heading is empty, so no blank last line
        // appears.
        HadithNoteTitle = HadithNoteTitle.trim();
        TextUtil.setTextWithFormattedNumbers(holder.name, HadithNoteTitle);
        holder.name.setTypeface(urduFont);
        holder.name.setTextSize(urduFontSize);
        int bookId = note.getBookId();
        int hadithNumber = note.getHadithNumber();
        // The label and the delete icon carry the same "bookId:hadithNumber" key; book 3, hadith
        // 125 gives "3:125".
        holder.name.setTag(bookId + ":" + hadithNumber);
        holder.image.setTag(bookId + ":" + hadithNumber);
    }

    @Override
    public int getItemCount() {
        return notesList.size();
    }

    /**
     * Static, because the row views hold everything a bind needs and nothing from the adapter.
     */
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
