/*
 * Shows the saved bookmarks for one Book, one row per DuaBookmark in the list passed in. Binding a
 * row looks up that bookmark's BookContent by id through AyahTextService. It then builds a title
 * from the content's chapter and chapter title. The font and font size come from preferences once,
 * in the constructor. Both the title view and the delete icon are tagged with the bookmark id, so
 * a listener on either view can tell which bookmark a tap belongs to.
 */
package com.alvifen.quranemajeedapp.org.islamone.adapters.books;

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
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.data.DuaBookmark;
import com.alvifen.quranemajeedapp.org.islamone.models.BookContent;
import com.alvifen.quranemajeedapp.org.islamone.settings.Book;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import java.util.List;

public class BookBookmarksRecyclerAdapter extends RecyclerView.Adapter<BookBookmarksRecyclerAdapter.ViewHolder> {

    /**
     * The caller's list is stored by reference. Rows change only when the caller changes this list
     * and notifies the adapter.
     */
    private final List<DuaBookmark> bookmarks;
    private final int urduFontSize;
    private final Typeface urduFont;
    private final Context context;
    private final Book selectedBook;

    public BookBookmarksRecyclerAdapter(Context context, Book selectedBook, List<DuaBookmark> bookmarks) {
        this.context = context;
        this.bookmarks = bookmarks;
        this.selectedBook = selectedBook;
        this.urduFont = UrduFont.getSelectedFont(context);
        this.urduFontSize = PreferenceUtil.getUrduTextFontSize(context);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.bookmark_name);
            image = itemView.findViewById(R.id.delete_bookmark);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bookmark_row, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        DuaBookmark duaBookmark = bookmarks.get(position);
        // A new service is created and a lookup is run on every bind, so this repeats each time a
        // row is scrolled back into view.
        AyahTextService ayahTextService = new AyahTextService();
        // Only the chapter and the chapter title of the returned content are used for the row's
        // title.
        BookContent bookContent = ayahTextService.getBookContentWithoutText(context, selectedBook, duaBookmark.getId());

        // The chapter is wrapped in small tags, followed by a newline, the label and the chapter
        // title from getBookChapterTitle(true).
        String title = "<small>"+bookContent.getChapter()+"</small>" + "\nباب: "+ bookContent.getBookChapterTitle(true);

        TextUtil.setTextWithFormattedNumbers(holder.name, title);
        holder.name.setTypeface(urduFont);
        // The id is stored as a string on both views, so the delete icon and the title identify
        // the same bookmark.
        holder.image.setTag(duaBookmark.getId().toString());
        holder.name.setTag(duaBookmark.getId().toString());
        holder.name.setTextSize(urduFontSize);
        holder.name.setTypeface(urduFont);
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }
}
