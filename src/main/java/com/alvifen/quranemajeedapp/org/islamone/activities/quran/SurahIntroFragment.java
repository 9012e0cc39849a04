/*
 * Shows one surah introduction as HTML text on a slide page. newInstance stores only the intro
 * text in the fragment arguments, so it survives fragment recreation. onCreateView reads the text
 * back, then uses the English-text preference to choose the typeface, size, alignment and spacing.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.quran;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.models.SurahIntro;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.TextColor;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

public class SurahIntroFragment extends Fragment {

    public static SurahIntroFragment newInstance(SurahIntro surahIntro) {
        SurahIntroFragment fragment = new SurahIntroFragment();

        Bundle args = new Bundle();
        // Only the text string is kept; the SurahIntro object itself is not stored in the
        // arguments.
        args.putString("text", surahIntro.getText());
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.surah_intro_slide, container, false);
        TextView intro = view.findViewById(R.id.intro);

        Bundle args = getArguments();
        // Stays empty when the fragment has no arguments, for example when it was not built
        // through newInstance.
        String text = "";

        if (args != null) {
            text = args.getString("text");
        }

        FragmentActivity context = getActivity();

        TextUtil.setHtmlText(intro, text);
        // This one flag drives every styling choice below, so English and Urdu intros never mix
        // settings.
        boolean isEnglishText = PreferenceUtil.isEnglishTextSelected(context);

        intro.setTypeface(isEnglishText ? EnglishFont.getSelectedFont(context) : UrduFont.getSelectedFont(context));
        intro.setTextSize(isEnglishText ? PreferenceUtil.getEnglishTextFontSize(context) : PreferenceUtil.getUrduTextFontSize(context));
        intro.setGravity(isEnglishText ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL);
        // The colour always comes from the Urdu text colour setting, even when the text is
        // English.
        intro.setTextColor(TextColor.getUrduTextColor(context));

        if (isEnglishText) {
            intro.setLineSpacing(TextUtil.LINE_SPACING, TextUtil.LINE_SPACING);
        } else {
            // Urdu text gets its line styling from applyUrduFontStyles instead of the fixed
            // LINE_SPACING used for English.
            UrduFont.applyUrduFontStyles(context, new TextView[]{intro});
        }

        return view;
    }

}
