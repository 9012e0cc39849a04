/*
 * Shows a list of menu items as rows, each with a name and a number, and opens a screen when a row
 * is tapped. The Urdu typeface, text size, theme color and number typeface are read once in the
 * constructor and reused for every bind. The menu type is fixed per adapter, so every row in one
 * list goes to the same kind of activity. The item is passed as string extras built from its id,
 * name or extra-info fields. `filterList` swaps in a new list, and later binds and taps both read
 * from that list.
 */
package com.alvifen.quranemajeedapp.org.islamone.adapters.seerah;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.activities.books.BookViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.books.BooksTitleListActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.dua.DuaListActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.dua.DuaViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.fiqh.FiqhChapterViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.seerah.SeerahChapterListActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.seerah.SeerahViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.seerah.audio.SeerahAudioActivity;
import com.alvifen.quranemajeedapp.org.islamone.models.CommonRTLMenuItemDTO;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.util.List;

public class CommonRightAlignedMenuAdapter extends RecyclerView.Adapter<CommonRightAlignedMenuAdapter.ViewHolder> {

    /**
     * Chooses which activity a tap opens and which fields go with it. SEERAH and AZKAAR send the
     * item name as "book". SEERAH_AUDIO_INDEX, SEERAH_CHAPTER_LIST, BOOKS and BOOK_CHAPTER_LIST
     * send extra-info fields. FIQH_CHAPTER_INDEX, SEERAH_CHAPTER_LIST, AZKAAR_LIST and
     * BOOK_CHAPTER_LIST send the id as a string.
     */
    public enum RTLMenuType {
        SEERAH,
        SEERAH_CHAPTER_LIST,
        BOOKS,
        AZKAAR,
        AZKAAR_LIST,
        BOOK_CHAPTER_LIST,
        FIQH_CHAPTER_INDEX,
        SEERAH_AUDIO_INDEX
    }

    private final Typeface selectedUrduFont;
    /**
     * This is an Integer read from preferences. It is unboxed when passed to `setTextSize(float)`,
     * so the value is taken in scaled-pixel units.
     */
    private final Integer textSize;
    private final int themeColor;
    final private Typeface numbersFont;
    /**
     * Not final, because `filterList` replaces it. The click listener and `onBindViewHolder` both
     * read this field at the time they run, not when the holder was made, so they always work on
     * the list most recently supplied.
     */
    private List<CommonRTLMenuItemDTO> data;
    final private RTLMenuType menuType;


    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView number;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            number = itemView.findViewById(R.id.number);
            // The tapped item is looked up from the current `data` using the holder's adapter
            // position. After a filter, position 2 means the third row of the filtered list, not
            // of the original one.
            itemView.setOnClickListener(view -> {
                final Context context = view.getContext();
                CommonRTLMenuItemDTO chapter = data.get(getAbsoluteAdapterPosition());
                // No default branch exists, so a menu type with no case here makes a tap do
                // nothing.
                switch (menuType) {
                    case SEERAH_AUDIO_INDEX:
                        Intent seerahAudioIntent = new Intent(context, SeerahAudioActivity.class);
                        seerahAudioIntent.putExtra("seerahAudioId", chapter.getExtraInfo());
                        context.startActivity(seerahAudioIntent);
                        break;
                    case SEERAH:
                        Intent seerahListIntent = new Intent(context, SeerahChapterListActivity.class);
                        seerahListIntent.putExtra("book", chapter.getName());
                        context.startActivity(seerahListIntent);
                        break;
                    case FIQH_CHAPTER_INDEX:
                        Intent fiqhIntent = new Intent(context, FiqhChapterViewActivity.class);
                        // The id is sent as a String through `toString()`, so the receiving
                        // activity must read a string extra, not an int. The same holds in the
                        // other cases that send `chapterId` or `contentId`.
                        fiqhIntent.putExtra("chapterId", chapter.getId().toString());
                        context.startActivity(fiqhIntent);
                        break;
                    case SEERAH_CHAPTER_LIST:
                        Intent seerahChapterIntent = new Intent(context, SeerahViewActivity.class);
                        seerahChapterIntent.putExtra("contentId", chapter.getId().toString());
                        seerahChapterIntent.putExtra("book", chapter.getExtraInfo());
                        context.startActivity(seerahChapterIntent);
                        break;
                    case BOOKS:
                        Intent booksIntent = new Intent(context, BooksTitleListActivity.class);
                        booksIntent.putExtra("chapter", chapter.getExtraInfo());
                        booksIntent.putExtra("book", chapter.getExtraInfo2());
                        context.startActivity(booksIntent);
                        break;
                    case AZKAAR:
                        Intent azkaarIntent = new Intent(context, DuaListActivity.class);
                        azkaarIntent.putExtra("book", chapter.getName());
                        context.startActivity(azkaarIntent);
                        break;
                    case AZKAAR_LIST:
                        Intent azkaarChapterIntent = new Intent(context, DuaViewActivity.class);
                        azkaarChapterIntent.putExtra("chapterId", chapter.getId().toString());
                        context.startActivity(azkaarChapterIntent);
                        break;
                    case BOOK_CHAPTER_LIST:
                        Intent bookChapterIntent = new Intent(context, BookViewActivity.class);
                        bookChapterIntent.putExtra("contentId", chapter.getId().toString());
                        bookChapterIntent.putExtra("chapter", chapter.getExtraInfo());
                        bookChapterIntent.putExtra("book", chapter.getExtraInfo2());
                        context.startActivity(bookChapterIntent);
                        break;
                }
            });
        }
    }

    /**
     * Fonts, size and color are resolved here from the given context and stored. A preference
     * change after construction only shows once a new adapter is built.
     */
    public CommonRightAlignedMenuAdapter(Context context, RTLMenuType menuType, List<CommonRTLMenuItemDTO> items) {
        this.data = items;
        this.menuType = menuType;
        this.selectedUrduFont = UrduFont.getSelectedFont(context);
        this.textSize = PreferenceUtil.getUrduTextFontSize(context);
        this.themeColor = ContextCompat.getColor(context, AyahUtil.getThemeColorResource(context));
        numbersFont = EnglishFont.getDefaultFont().getFont(context);
    }

    /**
     * Keeps the passed list by reference and redraws every row. No item-level diff is done, so
     * even a one-item change rebinds all visible rows.
     */
    public void filterList(List<CommonRTLMenuItemDTO> filteredList) {
        data = filteredList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.common_right_aligned_numbered_item_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The number column shows the item's id, not its row position. For example, an item with
        // id 7 shown as the first row after filtering still displays "7".
        CommonRTLMenuItemDTO chapter = data.get(position);
        holder.name.setText(chapter.getName());
        holder.name.setTypeface(selectedUrduFont);
        holder.name.setTextSize(textSize);
        holder.number.setText(chapter.getId().toString());
        holder.number.setTextColor(themeColor);
        holder.number.setTypeface(numbersFont);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
