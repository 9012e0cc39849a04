/*
 * Shows a list of notes as rows of the note_heading_row layout, with one row per note. Each row
 * holds a heading built from the surah and ayah numbers and the note's own heading. The font and
 * size are read once in the constructor and applied at every bind. The row's text view and image
 * both get a "surah:ayah" tag, so code reading the tag can tell which note a row stands for. The
 * list is kept by reference, so changes to it only show after the adapter is notified.
 */
package com.alvifen.quranemajeedapp.org.islamone.adapters.notes;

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
import com.alvifen.quranemajeedapp.org.islamone.models.Note;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import java.util.List;

public class NoteHeadingsRecyclerAdapter extends RecyclerView.Adapter<NoteHeadingsRecyclerAdapter.ViewHolder> {
    private final List<Note> notesList;
    private final boolean hideSurahNumber;
    private final Typeface urduFont;
    private final int urduFontSize;
    public NoteHeadingsRecyclerAdapter(Context context, List<Note> notesList, boolean hideSurahNumber) {
        this.notesList = notesList;
        this.hideSurahNumber = hideSurahNumber;
        // Read once here, so a font or size preference changed later only shows in a newly built
        // adapter.
        urduFont = UrduFont.getSelectedFont(context);
        urduFontSize = PreferenceUtil.getUrduTextFontSize(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = layoutInflater.inflate(R.layout.note_heading_row, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Note note = notesList.get(position);
        // When hideSurahNumber is true the surah part is empty. Otherwise it is a fixed prefix,
        // then the surah name, then the surah number.
        String surahHeading = hideSurahNumber?"":"\u0633\u0648\u0631\u06c3 "+note.getSurahName()+" "+note.getSurahNumber();

        // The separator keeps the ayah and the heading on one line (": ") when the surah is
        // hidden, and puts the heading on its own line ("\n") otherwise. The ayah part starts with
        // a space, which trim() removes when the surah part is empty.
        String heading = surahHeading+(" \u0622\u06cc\u062a \u0646\u0645\u0628\u0631 "+note.getAyahNumber()+(hideSurahNumber?": ":"\n")+note.getHeading());
        TextUtil.setTextWithFormattedNumbers(holder.name,heading.trim());

        holder.name.setTypeface(urduFont);
        holder.name.setTextSize(urduFontSize);

        // The tag is the same on both views, for example surah 2 ayah 255 gives "2:255".
        holder.name.setTag(note.getSurahNumber()+":"+note.getAyahNumber());
        holder.image.setTag(note.getSurahNumber()+":"+note.getAyahNumber());

    }


    /**
     * Caches the two views looked up once for each inflated row, so binds don't search the layout
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView image;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            image = view.findViewById(R.id.delete_note);

        }

    }
    @Override
    public int getItemCount() {
        return notesList.size();
    }
}
