/*
 * Lists menu items by name and opens another screen when a row is tapped. Most names open
 * DuaListActivity with the name passed as the "book" extra. Three names, matched against
 * constants, skip that list. For these, the chapters of that book are loaded and DuaViewActivity
 * opens on the first chapter's id. filterList swaps the list the adapter reads, and the click
 * handler reads data at tap time, so a tap always maps to the list currently shown.
 */
package com.alvifen.quranemajeedapp.org.islamone.adapters.dua;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.activities.dua.DuaListActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.dua.DuaViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.models.CommonRTLMenuItemDTO;
import com.alvifen.quranemajeedapp.org.islamone.models.DuaChapter;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.util.List;

public class AzkaarIndexAdapter extends RecyclerView.Adapter<AzkaarIndexAdapter.ViewHolder> {

    /**
     * These names must match an item's name exactly, through equals, for a tap to take the
     * direct-to-chapter path.
     */
    private static final String DUROOD_O_SALAAM = "\u062f\u0631\u0648\u062f \u0648 \u0633\u0644\u0627\u0645";
    private static final String JANAZA_DUA = "\u0646\u0645\u0627\u0632 \u062c\u0646\u0627\u0632\u06c1 \u06a9\u06cc \u062f\u0639\u0627";
    private static final String ASMA_E_HUSNA = "\u0627\u0633\u0645\u0627\u0626\u06d2 \u062d\u064f\u0633\u0646\u0670\u0649";
    private final Typeface selectedUrduFont;
    private final int urduFontSize;
    private final AyahTextService textService = new AyahTextService();
    /**
     * Not final, because filterList replaces it.
     */
    private List<CommonRTLMenuItemDTO> data;

    public AzkaarIndexAdapter(Context context, List<CommonRTLMenuItemDTO> data) {
        this.data = data;
        this.selectedUrduFont = UrduFont.getSelectedFont(context);
        this.urduFontSize = PreferenceUtil.getUrduTextFontSize(context);
    }
    /**
     * The given list replaces the current one without copying. To show every item again, the full
     * list must be passed back in.
     */
    public void filterList(List<CommonRTLMenuItemDTO> filteredData) {
        this.data = filteredData;
        notifyDataSetChanged();
    }
    /**
     * A non-static inner class, so the click listener can reach the adapter's current data and
     * textService.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.name);

            itemView.setOnClickListener(v -> {
                Context context = v.getContext();
                // The position can be NO_POSITION while the item is being removed or before
                // layout. Returning early avoids indexing data with -1.
                int position = getAbsoluteAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                String book = data.get(position).getName();

                boolean isSpecialBook = false;
                if(book.equals(JANAZA_DUA) || book.equals(DUROOD_O_SALAAM) || book.equals(ASMA_E_HUSNA)){
                    isSpecialBook = true;
                }

                // Special books skip the list and open their first chapter directly
                if(!isSpecialBook){
                    Intent intent = new Intent(context, DuaListActivity.class);
                    intent.putExtra("book",book);
                    context.startActivity(intent);
                } else {
                    // If the lookup returns null or an empty list, no activity is started and the
                    // tap has no effect.
                    List<DuaChapter> chapters = textService.getChaptersByBook(context, book);
                    if(chapters != null && chapters.size() > 0) {
                        Intent intent = new Intent(context, DuaViewActivity.class);
                        // The first chapter's id is sent as a string under "chapterId".
                        intent.putExtra("chapterId", chapters.get(0).getId().toString());
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public AzkaarIndexAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.azkaar_index_item_row, parent, false);

        return new AzkaarIndexAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AzkaarIndexAdapter.ViewHolder holder, int position) {
        // Binding sets only the name, font and size. All navigation is handled by the listener set
        // up in ViewHolder.
        CommonRTLMenuItemDTO item = data.get(position);
        holder.name.setText(item.getName());
        holder.name.setTypeface(selectedUrduFont);
        holder.name.setTextSize(urduFontSize);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
