package com.alvifen.quranemajeedapp.org.islamone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.data.CustomTypefaceSpan;
import com.alvifen.quranemajeedapp.org.islamone.settings.Tafseer;
import com.alvifen.quranemajeedapp.org.islamone.settings.Translation;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TajweedUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.WordSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules the readers rest on: tajweed colouring, the word-by-word layout and text for every surah. */
@RunWith(RobolectricTestRunner.class)
public class QuranRulesTest {

    private static final int GHUNNA = Color.parseColor("#FF7E1E");
    private static final int IKHFA = Color.parseColor("#D500F9");
    private static final int IDGHAM = Color.parseColor("#169777");
    private static final int IDGHAM_WITHOUT_GHUNNA = Color.parseColor("#9E9E9E");
    private static final int IQLAB = Color.parseColor("#26BFFD");
    private static final int QALQALA = Color.parseColor("#DD0008");

    /** "start-end:colour" for every colour span, in text order. */
    private static List<String> colours(CharSequence text) {
        Spanned spanned = (Spanned) text;
        List<String> result = new ArrayList<>();
        for (ForegroundColorSpan span : spanned.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            result.add(spanned.getSpanStart(span) + "-" + spanned.getSpanEnd(span) + ":" + span.getForegroundColor());
        }
        return result;
    }

    private static List<String> tajweed(String text) {
        return colours(TajweedUtil.getTajweed(text, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void ghunnaOnNoonOrMeemWithShaddaAndQalqalaOnSukun() {
        // إِنَّ: the noon with shadda and fatha (index 2..5)
        assertEquals(List.of("2-5:" + GHUNNA), tajweed("\u0625\u0650\u0646\u0651\u064e"));
        // يَقْطَعُ: qaf with sukun
        assertEquals(List.of("2-4:" + QALQALA), tajweed("\u064a\u064e\u0642\u0652\u0637\u064e\u0639\u064f"));
    }

    @Test
    public void noonSakinTakesItsRuleFromTheNextLetter() {
        // مِنْ بَعْدِ: iqlab before ba
        assertEquals(List.of("2-4:" + IQLAB), tajweed("\u0645\u0650\u0646\u0652 \u0628\u064e\u0639\u0652\u062f\u0650"));
        // مِنْ قَبْلِ: ikhfa before qaf (the ba with sukun is qalqala)
        assertEquals(List.of("2-4:" + IKHFA, "7-9:" + QALQALA),
                tajweed("\u0645\u0650\u0646\u0652 \u0642\u064e\u0628\u0652\u0644\u0650"));
        // مَنْ يَعْمَلْ and مِنْ رَبِّهِمْ: idgham with and without ghunna across two words
        assertEquals(List.of("2-4:" + IDGHAM), tajweed("\u0645\u064e\u0646\u0652 \u064a\u064e"));
        assertEquals(List.of("2-4:" + IDGHAM_WITHOUT_GHUNNA), tajweed("\u0645\u0650\u0646\u0652 \u0631\u064e"));
    }

    @Test
    public void idghamNeedsTwoWordsAndANewlineEndsTheLookAhead() {
        // دُنْيَا: noon sakin before ya inside one word is read clearly
        assertEquals(List.of(), tajweed("\u062f\u064f\u0646\u0652\u064a\u064e\u0627"));
        assertEquals(List.of(), tajweed("\u0645\u0650\u0646\u0652\n\u0628\u064e"));
    }

    @Test
    public void tanweenSkipsTheSilentAlefAndCountsAsTheEndOfAWord() {
        // سَمِيعًا بَصِيرًا: the ain with fathatan before the alef and ba is iqlab
        assertEquals(List.of("5-7:" + IQLAB),
                tajweed("\u0633\u064e\u0645\u0650\u064a\u0639\u064b\u0627 \u0628\u064e\u0635\u0650\u064a\u0631\u064b\u0627"));
        // عَلِيمٌ وَ: tanween before waw is idgham with ghunna
        assertEquals(List.of("5-7:" + IDGHAM), tajweed("\u0639\u064e\u0644\u0650\u064a\u0645\u064c \u0648\u064e"));
    }

    // ---- word by word: "arabic:meaning|arabic:meaning" ----

    private static TextView words(String style, String ayahWords) {
        QuranReaderTest.prefs().edit().putString("wordsStyle", style).apply();
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        WordSettings settings = new WordSettings(RuntimeEnvironment.getApplication());
        settings.setVariables(view, ayahWords, false);
        AyahUtil.showWordByWordTranslation(settings);
        return view;
    }

    @Test
    public void combinedWordsFlowOnOneLineWithArabicAndMeaningSpans() {
        TextView view = words("Combined", "a:x|b:y");
        assertEquals("a x b y", view.getText().toString());
        Spanned text = (Spanned) view.getText();
        CustomTypefaceSpan[] fonts = text.getSpans(0, text.length(), CustomTypefaceSpan.class);
        assertEquals(4, fonts.length);   // arabic a, meaning x, arabic b, meaning y
        List<String> spans = colours(text);
        assertEquals(4, spans.size());
        assertTrue(spans.get(0).startsWith("0-1:") && spans.get(1).startsWith("1-3:"));
        assertTrue(spans.get(2).startsWith("3-5:") && spans.get(3).startsWith("5-7:"));
    }

    @Test
    public void separateLinesPutEachPairOnItsOwnLine() {
        assertEquals("a x\nb y", words("Separate Lines", "a:x|b:y").getText().toString());
    }

    @Test
    public void aWordWithoutMeaningFallsBackToColouredHtml() {
        // "a|b:y": the meaning span would end before it starts, so the HTML form is shown
        TextView view = words("Combined", "a|b:y");
        assertEquals("a\u00a0\u00a0b :y", view.getText().toString());
    }

    @Test
    public void everyTranslationAndSurahIntroductionHasTextOnTheLastSurah() throws InterruptedException {
        AppStartTest.followSplash();
        Context context = RuntimeEnvironment.getApplication();
        AyahTextService service = new AyahTextService();
        for (Translation translation : Translation.values()) {
            String text = service.getMultipleTranslations(context, 114, 6, new String[]{translation.getColumn()}, new String[]{translation.toString()});
            assertTrue(translation.getName() + ": " + text, text.contains("114:6"));
        }
        for (Tafseer tafseer : Tafseer.values()) {
            AzkaarTest.prefs().edit().putString("tafseer", tafseer.getSystemName()).commit();
            assertFalse(tafseer.getSystemName(), service.getIntroBySurahNumber(context, "114").isEmpty());
        }
    }
}
