/*
 * Shows one page of Mushaf text in a fragment. newInstance stores the text and an arabicMushaf
 * flag in the arguments bundle. onCreateView reads them back, sets the text and styles a single
 * TextView from the user's preferences. Arabic pages use the Arabic font, size and colour, centred
 * right to left. Other pages use the English or the Urdu settings, depending on which language
 * preference is selected.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.mushaf;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.settings.ArabicFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.TextColor;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

public class MushafPageFragment extends Fragment {

    private String text;
    private TextView textView;
    private boolean arabicMushaf;

    /**
     * Values go into the arguments bundle, so the framework can restore them when it recreates the
     * fragment with its no-argument constructor.
     */
    public static MushafPageFragment newInstance(String text, boolean arabicMushaf) {
        MushafPageFragment fragment = new MushafPageFragment();
        Bundle args = new Bundle();
        args.putString("text", text);
        args.putBoolean("arabicMushaf", arabicMushaf);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * If there are no arguments, text stays null and arabicMushaf stays false, so the page is
     * treated as translation text.
     */
    private void initializeObjects() {
        Bundle extras = getArguments();
        if (extras != null) {
            text = extras.getString("text");
            arabicMushaf = extras.getBoolean("arabicMushaf");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.mushaf_view_layout, container, false);

        // Must run before setContent, which reads both text and arabicMushaf.
        initializeObjects();
        textView = rootView.findViewById(R.id.text);

        setContent();

        return rootView;
    }

    private void setContent() {
        FragmentActivity activity = getActivity();
        if (arabicMushaf) {
            // Arabic text goes through the Arabic text helper; any other text is rendered as HTML.
            TextUtil.setArabicText(activity, textView, text);
        } else {
            TextUtil.setHtmlText(textView, text);
        }
        applyStyles(activity, arabicMushaf);
        setLineSpacing(activity, arabicMushaf);
    }

    private void applyStyles(Context activity, boolean arabicText) {
        if (arabicText) {
            textView.setTypeface(ArabicFont.getSelectedFont(activity));
            textView.setTextSize(PreferenceUtil.getArabicTextFontSize(activity));
            textView.setGravity(Gravity.CENTER);
            // In a dark theme a fixed theme colour replaces the user's chosen Arabic text colour.
            if (Theme.isDarkTheme(activity)) {
                textView.setTextColor(ContextCompat.getColor(activity, R.color.textColorDarkTheme));
            } else {
                textView.setTextColor(TextColor.getArabicTextColor(activity));
            }
            textView.setTextDirection(View.TEXT_DIRECTION_RTL);
        } else {
            // English selected gives a left-aligned page in the English font; otherwise the Urdu
            // font is used, centred and right to left.
            if (PreferenceUtil.isEnglishTextSelected(activity)) {
                textView.setTypeface(EnglishFont.getSelectedFont(activity));
                textView.setTextSize(PreferenceUtil.getEnglishTextFontSize(activity));
                textView.setTextColor(TextColor.getUrduTextColor(activity));
                textView.setGravity(Gravity.LEFT);
            } else {
                textView.setTypeface(UrduFont.getSelectedFont(activity));
                textView.setTextSize(PreferenceUtil.getUrduTextFontSize(activity));
                textView.setTextColor(TextColor.getUrduTextColor(activity));
                textView.setTextDirection(View.TEXT_DIRECTION_RTL);
                textView.setGravity(Gravity.CENTER);
            }
        }
    }

    private void setLineSpacing(Context activity, boolean arabicText) {
        if (arabicText) {
            // The Muhammadi font uses a fixed 1.3 extra spacing and a 1.3 multiplier, and Qalam
            // uses the shared TextUtil value. Any other Arabic font keeps the TextView's current
            // spacing.
            if (ArabicFont.isMuhammadiFontSelected(activity)) {
                textView.setLineSpacing(1.3f, 1.3f);
            } else if (ArabicFont.isQalamFontSelected(activity)) {
                textView.setLineSpacing(TextUtil.ARABIC_LINE_SPACING, TextUtil.ARABIC_LINE_SPACING);
            }
        } else {
            // Every non-Arabic page, English included, is passed to the Urdu font style helper.
            UrduFont.applyUrduFontStyles(activity, new TextView[]{textView});
        }
    }
}
