/*
 * Renders one Seerah content page: a title and a body, both with the search query highlighted and
 * numbers formatted. newInstance packs the content, search query and view settings into the
 * fragment arguments. onCreateView unpacks them through initializeObjects and then calls
 * setContent. setContent dereferences both settings and content, so the fragment depends on having
 * been created through newInstance.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.seerah;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.models.BookContent;
import com.alvifen.quranemajeedapp.org.islamone.settings.TextColor;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

public class SeerahPageFragment extends Fragment {
    private BookContent content;
    private String searchQuery;
    private SeerahViewActivity.SeerahViewSettings settings;
    private TextView titleTextView, contentTextView;

    public static SeerahPageFragment newInstance(BookContent content, SeerahViewActivity.SeerahViewAdapterDTO dto) {
        SeerahPageFragment fragment = new SeerahPageFragment();

        Bundle args = new Bundle();
        // Both content and settings travel as Serializable objects, so their classes must stay
        // serializable.
        args.putSerializable("content", content);
        args.putString("searchQuery", dto.getSearchQuery());
        args.putSerializable("settings", dto.getSettings());

        fragment.setArguments(args);

        return fragment;
    }

    private void initializeObjects(View view) {
        Bundle args = getArguments();

        if (args != null) {
            content = (BookContent) args.getSerializable("content");
            searchQuery = args.getString("searchQuery");
            settings = (SeerahViewActivity.SeerahViewSettings) args.getSerializable("settings");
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

    private void setContent() {
        FragmentActivity context = getActivity();

        // The size comes from the serialized settings snapshot, while the typeface is read from
        // the current preferences through the activity.
        int fontSize = settings.getUrduTextFontSize();
        Typeface typeface = UrduFont.getSelectedFont(context);

        String chapter = getTitleText();
        // Highlights matches of searchQuery in the title and formats its numbers. The body gets
        // the same treatment below.
        TextUtil.hightlightAndsetTextWithFormattedNumbers(context, titleTextView, chapter, searchQuery);

        titleTextView.setTextSize(fontSize);
        titleTextView.setTypeface(typeface);

        TextUtil.hightlightAndsetTextWithFormattedNumbers(context, contentTextView, content.getText(), searchQuery);

        contentTextView.setTextSize(fontSize);
        contentTextView.setTypeface(typeface);
        contentTextView.setTextColor(TextColor.getUrduTextColor(context));

        UrduFont.applyUrduFontStyles(context, new TextView[]{titleTextView, contentTextView});
        // Setting the heading colour after applyUrduFontStyles makes it the last colour applied to
        // the title.
        titleTextView.setTextColor(AyahUtil.getPageHeadingColor(context));
    }

    private String getTitleText() {
        String book = content.getBook();
        String chapter = content.getChapter();

        // When the chapter differs from the book, the title shows the book name in small text
        // before the chapter. For example, book "A" and chapter "B" give "<small>A</small>\nB",
        // while matching names give just the chapter.
        if (!book.equals(chapter)) {
            return "<small>" + book + "</small>\n" + chapter;
        } else {
            return chapter;
        }
    }
}
