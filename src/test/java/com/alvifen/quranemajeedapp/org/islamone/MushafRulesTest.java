/*
 * Checks the limits the three mushaf readers enforce and how recitation chooses its sources. The
 * limits cover jump dialogs that refuse out-of-range numbers, previous and next items that stop at
 * the first and last surah or parah, and where BISMILLAH appears around surah 9; recitation tests
 * check whether an ayah plays from a downloaded file or from its URL. Each test opens a reader
 * through MushafTest.open and acts through menu items or dialogs. It then reads the latest toast,
 * the latest dialog, the text, subtitle or pager, or the list filled by recordMediaSources. A
 * refused number leaves a new dialog on screen, and enter always types into the latest one, so a
 * second enter retries.
 */
package com.alvifen.quranemajeedapp.org.islamone;

import static com.alvifen.quranemajeedapp.org.islamone.MushafTest.BISMILLAH;
import static com.alvifen.quranemajeedapp.org.islamone.MushafTest.PARAH;
import static com.alvifen.quranemajeedapp.org.islamone.MushafTest.RUKU;
import static com.alvifen.quranemajeedapp.org.islamone.MushafTest.SURAH_QIRAT;
import static com.alvifen.quranemajeedapp.org.islamone.MushafTest.dialog;
import static com.alvifen.quranemajeedapp.org.islamone.MushafTest.enter;
import static com.alvifen.quranemajeedapp.org.islamone.MushafTest.fullScreen;
import static com.alvifen.quranemajeedapp.org.islamone.QuranReaderTest.menu;
import static com.alvifen.quranemajeedapp.org.islamone.MushafTest.open;
import static com.alvifen.quranemajeedapp.org.islamone.MushafTest.pager;
import static com.alvifen.quranemajeedapp.org.islamone.MushafTest.play;
import static com.alvifen.quranemajeedapp.org.islamone.MushafTest.recordMediaSources;
import static com.alvifen.quranemajeedapp.org.islamone.MushafTest.rukuPageText;
import static com.alvifen.quranemajeedapp.org.islamone.MushafTest.subtitle;
import static com.alvifen.quranemajeedapp.org.islamone.MushafTest.text;
import static com.alvifen.quranemajeedapp.org.islamone.MushafTest.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AlertDialog;

import com.alvifen.quranemajeedapp.org.islamone.activities.mushaf.AyahMushafActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.mushaf.ParahMushafActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.mushaf.RukuMushafActivity;
import com.alvifen.quranemajeedapp.org.islamone.utils.DownloadUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;

/** The rules the mushaf readers rest on: ruku and parah boundaries, the ends of the Quran, input checks, recitation sources. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MushafRulesTest {

    /**
     * Counts matches of part by splitting. Limit -1 keeps trailing empty pieces, so a match at the
     * very end still counts: "aXbX" split on "X" gives [a, b, ""] and 3 - 1 = 2, while text
     * without part gives one piece and 0. part is read as a regular expression.
     */
    private static int count(String text, String part) {
        return text.split(part, -1).length - 1;
    }

    @Test
    public void rukuJumpRefusesOneRukuSurahsAndNumbersOutOfRange() {
        RukuMushafActivity reader = open(RUKU, "Baqarah", RukuMushafActivity.class);
        menu(reader, R.id.action_jump_to_ruku);
        AlertDialog first = dialog();
        // Surah 2 has 40 rukus here, so 41 is one past the end.
        enter("41");
        assertEquals("Invalid Input. Please enter ruku number between 1 and 40", ShadowToast.getTextOfLatestToast());
        assertNotSame(first, dialog());
        // The refusal leaves the pager on page 39, ruku 1, where it opened.
        assertEquals(39, pager(reader).getCurrentItem());

        RukuMushafActivity single = open(RUKU, "Ikhlas", RukuMushafActivity.class);
        // For a surah with a single ruku, the jump item answers with a toast.
        menu(single, R.id.action_jump_to_ruku);
        assertEquals("Current surah has 1 ruku only", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aParahStartingInsideSurah9HasNoBismillahUntilTheNextSurah() {
        List<DataSource> sources = recordMediaSources();
        ParahMushafActivity reader = open(PARAH, "Yatazeroon", ParahMushafActivity.class);
        String text = text(reader);
        // The parah opened here starts at 9:93, inside surah 9, so nothing before that ayah may
        // hold BISMILLAH.
        assertFalse(text.substring(0, text.indexOf("9:93")).contains(BISMILLAH));
        // surahs 10 and 11 begin inside parah 11
        assertEquals(2, count(text, BISMILLAH));
        assertEquals(3, count(text, "پارہ 11"));

        menu(reader, R.id.action_play_recitation);
        // The first source is ayah 9:93 itself, file 009093 (three digits of surah, then three of
        // ayah), with no opening source before it.
        assertEquals(url("009093"), sources.get(0));
    }

    @Test
    public void surahReaderStopsAtTheFirstAndLastSurah() {
        AyahMushafActivity reader = open(SURAH_QIRAT, "114", AyahMushafActivity.class);
        menu(reader, R.id.action_next_surah);
        assertEquals("You are reciting last surah", ShadowToast.getTextOfLatestToast());
        assertEquals("114 - An-Nas", subtitle(reader));

        menu(reader, R.id.action_jump);
        // enter confirms the jump dialog with 1, moving to the first surah before previous is
        // tried.
        enter("1");
        menu(reader, R.id.action_previous_surah);
        assertEquals("You are reciting first surah", ShadowToast.getTextOfLatestToast());
        assertEquals("1 - Al-Fatiha", subtitle(reader));
    }

    @Test
    public void rukuReaderStopsAtTheFirstAndLastSurah() {
        RukuMushafActivity last = open(RUKU, "114", RukuMushafActivity.class);
        menu(last, R.id.action_next_surah);
        assertEquals("You are reciting last surah", ShadowToast.getTextOfLatestToast());
        // The ruku reader stays on the last ruku of surah 114, whose page holds 114:6.
        assertTrue(rukuPageText(last).contains("114:6"));

        RukuMushafActivity first = open(RUKU, "Fatiha", RukuMushafActivity.class);
        menu(first, R.id.action_previous_surah);
        assertEquals("You are reciting first surah", ShadowToast.getTextOfLatestToast());
        // Likewise, surah 1's single page with 1:7 remains on screen.
        assertTrue(rukuPageText(first).contains("1:7"));
    }

    @Test
    public void parahReaderStopsAtParah1And30AndRefusesParah31() {
        ParahMushafActivity reader = open(PARAH, "30", ParahMushafActivity.class);
        menu(reader, R.id.action_next_surah);
        assertEquals("You are reciting last parah", ShadowToast.getTextOfLatestToast());
        assertEquals("Parah No. 30", subtitle(reader));

        menu(reader, R.id.action_jump);
        AlertDialog first = dialog();
        enter("31");
        assertEquals("Invalid Input: Enter Parah Number between 1 and 30", ShadowToast.getTextOfLatestToast());
        assertNotSame(first, dialog());
        // This types into the new dialog that replaced the refused one.
        enter("1");
        menu(reader, R.id.action_previous_surah);
        assertEquals("You are reciting first parah", ShadowToast.getTextOfLatestToast());
        assertEquals("Parah No. 1", subtitle(reader));
    }

    @Test
    public void goToSurahRefusesNumbersOutside1To114() {
        AyahMushafActivity reader = open(SURAH_QIRAT, "Baqarah", AyahMushafActivity.class);
        menu(reader, R.id.action_jump);
        AlertDialog first = dialog();
        enter("115");
        assertEquals("Invalid Input: Enter Surah Number between 1 and 114", ShadowToast.getTextOfLatestToast());
        assertNotSame(first, dialog());
        assertEquals("2 - Al-Baqarah", subtitle(reader));
    }

    @Test
    public void surah9IsRecitedWithoutBismillah() {
        List<DataSource> sources = recordMediaSources();
        AyahMushafActivity reader = open(SURAH_QIRAT, "Tawbah", AyahMushafActivity.class);
        assertFalse(text(reader).startsWith(BISMILLAH));
        menu(reader, R.id.action_play_recitation);
        // Each recorded source plays for 100 ms, so 150 ms lets 9:1 finish and 9:2 start; the
        // first source is 009001, with no opening source in front of it.
        play(150);
        assertEquals(List.of(url("009001"), url("009002")), sources.subList(0, 2));
    }

    @Test
    public void aDownloadedAyahIsPlayedFromItsFileInsteadOfTheUrl() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File file = new File(DownloadUtil.getRecitationFilePath(app, 1, 1));
        // An empty file at the recitation path of 1:1 counts as downloaded; mkdirs returns false
        // if the folder already exists, so this assertion needs the folder not to exist yet.
        assertTrue(file.getParentFile().mkdirs() && file.createNewFile());
        List<DataSource> sources = recordMediaSources();
        AyahMushafActivity reader = open(SURAH_QIRAT, "Fatiha", AyahMushafActivity.class);
        menu(reader, R.id.action_play_recitation);
        play(150);
        // Ayah 1:1 plays from the file path while 1:2 still comes from its URL, and no opening
        // source precedes 1:1 in surah 1.
        assertEquals(List.of(DataSource.toDataSource(file.getPath()), url("001002")), sources.subList(0, 2));
    }

    @Test
    public void recitationNeedsTheNetworkOrAFileAndTheArabicText() {
        List<DataSource> sources = recordMediaSources();
        AyahMushafActivity reader = open(SURAH_QIRAT, "Baqarah", AyahMushafActivity.class);
        // One switch puts the reader in translation, where play is refused; the next switch
        // restores Arabic before the network check.
        menu(reader, R.id.action_mushaf_switch);
        menu(reader, R.id.action_play_recitation);
        assertEquals("Audio is available only for Arabic Mushaf", ShadowToast.getTextOfLatestToast());

        menu(reader, R.id.action_mushaf_switch);
        ConnectivityManager cm = (ConnectivityManager) reader.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and no downloaded file for surah 2, play shows the offline toast
        // and gives the MediaPlayer no source.
        shadowOf(cm).setActiveNetworkInfo(null);
        menu(reader, R.id.action_play_recitation);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You are not connected to Internet"));
        assertTrue(sources.isEmpty());
    }

    @Test
    public void aTapOnTheTranslationOnlyTogglesFullScreen() {
        AyahMushafActivity reader = open(SURAH_QIRAT, "Baqarah", AyahMushafActivity.class);
        menu(reader, R.id.action_mushaf_switch);
        // Counting all shown dialogs, not only the latest, catches any dialog opened by the tap.
        int dialogs = ShadowDialog.getShownDialogs().size();
        reader.findViewById(R.id.text).performClick();
        assertTrue(fullScreen(reader));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }
}
