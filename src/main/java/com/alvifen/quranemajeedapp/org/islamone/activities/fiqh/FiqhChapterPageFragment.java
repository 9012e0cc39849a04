/*
 * Fragment that renders one Fiqh chapter's title and body, with the search query highlighted and
 * the Urdu font and size applied. newInstance stores the chapter, the query and the view settings
 * in the fragment arguments. onCreateView then inflates the layout, calls initializeObjects to
 * read those arguments back and find the two text views, and calls setContent to render. That
 * order matters, because setContent uses the chapter, settings and views without checking for
 * null.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.fiqh;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.activities.dua.DuaViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.models.FiqhChapter;
import com.alvifen.quranemajeedapp.org.islamone.settings.TextColor;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

public class FiqhChapterPageFragment extends Fragment {
    private FiqhChapter chapter;
    private String query;
    private DuaViewActivity.DuaViewSettings settings;
    private TextView titleView;
    private TextView textView;

    /**
     * The chapter and settings are stored as Serializable arguments, so the values are restored
     * when the system recreates the fragment. Only the search query and settings are taken from
     * the dto.
     */
    public static FiqhChapterPageFragment newInstance(FiqhChapter chapter, DuaViewActivity.DuaViewAdapterDTO dto) {
        FiqhChapterPageFragment fragment = new FiqhChapterPageFragment();

        Bundle args = new Bundle();
        args.putSerializable("chapter", chapter);
        args.putString("query", dto.getSearchQuery());
        args.putSerializable("settings", dto.getSettings());

        fragment.setArguments(args);
        return fragment;
    }

    private void initializeObjects(View view) {
        Bundle args = this.getArguments();

        // With no arguments, chapter, query and settings stay null, and setContent will then fail
        // on settings.
        if (args != null) {
            this.chapter = (FiqhChapter) args.getSerializable("chapter");
            this.query = args.getString("query");
            this.settings = (DuaViewActivity.DuaViewSettings) args.getSerializable("settings");
        }

        this.titleView = view.findViewById(R.id.title);
        this.textView = view.findViewById(R.id.text);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_book_view_layout, container, false);

        this.initializeObjects(view);
        this.setContent();

        return view;
    }

    private void setContent() {
        FragmentActivity activity = this.getActivity();
        // The font size comes from the settings passed in, not read from preferences here, so
        // every page built from the same dto uses the same size.
        int urduTextFontSize = this.settings.getUrduFontSize();
        Typeface font = UrduFont.getSelectedFont(activity);

        TextUtil.hightlightAndsetTextWithFormattedNumbers(activity, this.titleView, this.chapter.getChapter(), this.query);
        this.titleView.setTextSize(urduTextFontSize);
        this.titleView.setTypeface(font);

        TextUtil.hightlightAndsetTextWithFormattedNumbers(activity, this.textView, this.chapter.getContent(), this.query);
        this.textView.setTextSize(urduTextFontSize);
        this.textView.setTypeface(font);
        this.textView.setTextColor(TextColor.getUrduTextColor(activity));

        // The title's heading colour is set after this call, so any colour the style call gives
        // the title is replaced by it.
        UrduFont.applyUrduFontStyles(activity, new TextView[]{this.titleView, this.textView});
        this.titleView.setTextColor(AyahUtil.getPageHeadingColor(activity));
    }
}
