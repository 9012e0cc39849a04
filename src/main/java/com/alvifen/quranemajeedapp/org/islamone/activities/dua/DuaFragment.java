/*
 * Shows one dua chapter as a page: a title, optional Arabic text, a translation and virtues, each
 * with its own separator. newInstance packs the chapter, the search query and the view settings
 * into the fragment arguments. onCreateView reads them back, looks up the views and then fills
 * them, in that order, because setText needs both the fields and the view references. The search
 * query is highlighted in the title, translation and virtues through TextUtil, while the Arabic
 * text is rendered without highlighting.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.dua;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.models.DuaChapter;
import com.alvifen.quranemajeedapp.org.islamone.settings.ArabicFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.TextColor;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.WordSettings;

public class DuaFragment extends Fragment {

    private TextView titleTextView;
    private TextView arabicTextView;
    private TextView translationTextView;
    private TextView virtuesTextView;

    private View arabicTextSeparator;
    private View translationSeparator;
    private View virtuesSeparator;

    private Context context;
    /**
     * Carries the font sizes; it travels through the arguments Bundle as a Serializable.
     */
    private DuaViewActivity.DuaViewSettings settings;
    private DuaChapter chapter;
    private String searchQuery;

    /**
     * Fragments must be created through this factory; otherwise the arguments are missing. The
     * query is stored with putSerializable and read back with getString, which relies on
     * getSearchQuery returning a String.
     */
    public static DuaFragment newInstance(DuaChapter chapter, DuaViewActivity.DuaViewAdapterDTO adapterDTO) {
        DuaFragment duaFragment = new DuaFragment();

        Bundle args = new Bundle();
        args.putSerializable("chapter", chapter);
        args.putSerializable("searchQuery", adapterDTO.getSearchQuery());
        args.putSerializable("setting", adapterDTO.getSettings());
        duaFragment.setArguments(args);

        return duaFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dua_view_layout, container, false);

        // Arguments are read first, then views are found, then text is set, because setText uses
        // the chapter, the settings and every view field.
        initializeObjects();
        initializeComponents(view);
        setText();

        return view;
    }

    private void initializeObjects() {
        context = getActivity();
        Bundle bundle = getArguments();
        // Without arguments, chapter and settings stay null and setText cannot run, which is why
        // newInstance is required.
        if(bundle != null) {
            chapter = (DuaChapter)bundle.getSerializable("chapter");
            settings = (DuaViewActivity.DuaViewSettings)bundle.getSerializable("setting");
            searchQuery = bundle.getString("searchQuery");
        }
    }

    private void initializeComponents(View view) {
        titleTextView = view.findViewById(R.id.heading);
        arabicTextView = view.findViewById(R.id.text);
        arabicTextSeparator = view.findViewById(R.id.text_separator);
        translationTextView = view.findViewById(R.id.translation);
        translationSeparator = view.findViewById(R.id.translation_separator);
        virtuesTextView = view.findViewById(R.id.virtues);
        virtuesSeparator = view.findViewById(R.id.virtues_separator);
    }

    private void setText() {
        // The Urdu typeface, size and color are shared by the title, translation and virtues; the
        // title swaps in the page heading color instead.
        Typeface typeface = UrduFont.getSelectedFont(context);
        int fontSize = settings.getUrduFontSize();
        int textColor = TextColor.getUrduTextColor(context);
        int headingTextColor = AyahUtil.getPageHeadingColor(context);

        // The title string may contain <small> markup from getTitleText.
        TextUtil.hightlightAndsetTextWithFormattedNumbers(context, titleTextView, getTitleText(), searchQuery);
        titleTextView.setTextSize(fontSize);
        titleTextView.setTypeface(typeface);
        titleTextView.setTextColor(headingTextColor);

        String arabicText = chapter.getArabicText();
        if(arabicText != null) {
            // This chapter is shown word by word
            if (chapter.getId() == 189) {
                // WordSettings is given the view and raw Arabic text and then rendered word by
                // word; unlike the other branch, the size comes from the Urdu font setting.
                WordSettings wordSettings = new WordSettings(context);
                wordSettings.setVariables(arabicTextView, arabicText, false);
                AyahUtil.showWordByWordTranslation(wordSettings);
                arabicTextView.setTextSize(settings.getUrduFontSize());
            }
            else {
                // All other chapters render the Arabic text as HTML with the Arabic font, color
                // and Arabic font size.
                TextUtil.setHtmlText(arabicTextView, arabicText);
                arabicTextView.setTypeface(ArabicFont.getSelectedFont(context));
                arabicTextView.setTextColor(TextColor.getArabicTextColor(context));
                arabicTextView.setTextSize(settings.getArabicFontSize());
            }
            // Line spacing is applied after either branch, so word-by-word chapters get it too.
            arabicTextView.setLineSpacing(TextUtil.ARABIC_LINE_SPACING, TextUtil.ARABIC_LINE_SPACING);
            arabicTextView.setVisibility(View.VISIBLE);
            arabicTextSeparator.setVisibility(View.VISIBLE);
        }
        else {
            // With no Arabic text, the view and its separator are both hidden so no empty block or
            // line remains.
            arabicTextView.setVisibility(View.GONE);
            arabicTextSeparator.setVisibility(View.GONE);
        }


        String translation = chapter.getTranslation();
        if(translation != null) {
            // Translation is highlighted and styled like the title but with the Urdu body color.
            TextUtil.hightlightAndsetTextWithFormattedNumbers(context, translationTextView, translation, searchQuery);
            translationTextView.setTextSize(fontSize);
            translationTextView.setTypeface(typeface);
            translationTextView.setTextColor(textColor);
            translationTextView.setVisibility(View.VISIBLE);
            translationSeparator.setVisibility(View.VISIBLE);
        }
        else {
            translationTextView.setVisibility(View.GONE);
            translationSeparator.setVisibility(View.GONE);
        }

        String virtues = chapter.getVirtues();
        if(virtues != null) {
            // Virtues follow the same highlighting and styling as the translation.
            TextUtil.hightlightAndsetTextWithFormattedNumbers(context, virtuesTextView, virtues, searchQuery);
            virtuesTextView.setTextSize(fontSize);
            virtuesTextView.setTypeface(typeface);
            virtuesTextView.setTextColor(textColor);
            virtuesSeparator.setVisibility(View.VISIBLE);
        }
        else {
            virtuesTextView.setVisibility(View.GONE);
            virtuesSeparator.setVisibility(View.GONE);
        }

        // Runs after the text and typefaces are set, and covers only the two body views; the title
        // is left out.
        UrduFont.applyUrduFontStyles(context, new TextView[]{
            translationTextView,
            virtuesTextView
        });
    }

    /**
     * Builds the title HTML. A null title becomes empty and a null intro returns the title alone.
     * An intro that already contains "(" is wrapped only in <small>; otherwise parentheses are
     * added. For example, title "A" with intro "morning" gives "A <small>(morning)</small>", and
     * intro "(morning)" gives the same result.
     */
    private String getTitleText() {
        String intro = chapter.getIntro();
        String title = "";
        if(chapter.getTitle() != null) {
            title = chapter.getTitle();
        }
        if(intro == null) {
            return title;
        }

        if(intro.contains("(")) {
            return title + " <small>" + intro + "</small>";
        }

        return title + " <small>" + "(" + intro + ")" + "</small>";
    }
}
