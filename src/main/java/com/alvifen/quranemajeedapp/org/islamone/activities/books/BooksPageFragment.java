/*
 * Renders one page of a book. newInstance packs the page content, the active search query, the
 * viewer settings and the selected book into the argument bundle, and onCreateView reads them back
 * before filling the title and body views. The title and body both go through the same
 * highlight-and-number-format call with the search query. They then take the reader's Urdu font
 * size, the selected typeface and the theme colours. A poetry book keeps blank lines in its body
 * and is centred; any other book has its blank lines stripped.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.books;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.models.BookContent;
import com.alvifen.quranemajeedapp.org.islamone.settings.Book;
import com.alvifen.quranemajeedapp.org.islamone.settings.TextColor;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

public class BooksPageFragment extends Fragment {

    private BookContent content;

    private TextView titleTextView;
    private TextView contentTextView;

    private String searchQuery;

    private BookViewActivity.BookViewSettings settings;
    private Book selectedBook;

    /**
     * The argument keys written here must match the ones read in initializeObjects. The fragment
     * later assumes that content, settings and selectedBook are all present.
     */
    public static BooksPageFragment newInstance(BookContent content , BookViewActivity.BookViewAdapterDTO bookViewAdapterDTO) {
        BooksPageFragment fragment = new BooksPageFragment();
        Bundle args = new Bundle();
        args.putSerializable("content",content);
        args.putString("searchQuery",bookViewAdapterDTO.getSearchQuery());
        args.putSerializable("settings",bookViewAdapterDTO.getSettings());
        args.putSerializable("selectedBook",bookViewAdapterDTO.getSelectedBook());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * State is restored only when arguments exist, but the view lookups run either way, so both
     * text views are always assigned.
     */
    private void initializeObjects(View view){
        Bundle bundle = getArguments();
        if (bundle != null) {
            content = (BookContent) bundle.getSerializable("content");
            searchQuery = bundle.getString("searchQuery");
            settings = (BookViewActivity.BookViewSettings) bundle.getSerializable("settings");
            selectedBook = (Book) bundle.getSerializable("selectedBook");
        }
        titleTextView = view.findViewById(R.id.title);
        contentTextView = view.findViewById(R.id.text);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_book_view_layout, container, false);
        initializeObjects(view);
        setContent();
        return view;
    }

    private void setContent(){
        FragmentActivity context = getActivity();
        // Runs straight after initializeObjects, so settings, selectedBook and content must
        // already be restored from the arguments.
        int urduTextFontSize = settings.getUrduTextFontSize();
        Typeface font = UrduFont.getSelectedFont(context);
        boolean skipNumbersInText = selectedBook.isSkipNumbersInText();
        TextUtil.hightlightAndsetTextWithFormattedNumbers(context,titleTextView,getTitleText(skipNumbersInText),searchQuery);
        titleTextView.setTextSize(urduTextFontSize);
        titleTextView.setTypeface(font);
        titleTextView.setTextColor(AyahUtil.getPageHeadingColor(context));
        String contentText = content.getBookText(skipNumbersInText);
        boolean poetryBook = selectedBook.isPoetryBook();

        // The pattern deletes every line holding only spaces or tabs, together with its line
        // break. For example, "a\n\n  \nb" becomes "a\nb". Poetry books skip this step.
        if(!poetryBook){
            // remove empty lines
            contentText = contentText.replaceAll("(?m)^[ \t]*\r?\n", "");
        }

        TextUtil.hightlightAndsetTextWithFormattedNumbers(context,contentTextView,contentText,searchQuery);
        contentTextView.setTextSize(urduTextFontSize);
        contentTextView.setTypeface(font);
        contentTextView.setTextColor(TextColor.getUrduTextColor(context));
        UrduFont.applyUrduFontStyles(context , new TextView[]{titleTextView ,contentTextView});

        if(poetryBook){
            contentTextView.setGravity(Gravity.CENTER);
        }

    }

    /**
     * When the chapter and title differ, the chapter is placed above the title in small markup:
     * chapter "X" and title "Y" give "<small>X</small>\nY". When they are equal, only the title is
     * returned. Poetry books get a fixed suffix appended to the chapter before the comparison.
     */
    private String getTitleText(boolean skipNumbersInText){
        String chapter = content.getBookChapter();
        if(selectedBook.isPoetryBook()){
            chapter = chapter + " - ڈاکٹر علامہ محمد اقبال";
        }
        String title = content.getBookChapterTitle(skipNumbersInText);

        return !chapter.equals(title)? "<small>"+chapter+"</small>" + "\n" + title : title;
    }

}
