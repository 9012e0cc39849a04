/*
 * Walks the surah, parah and ruku mushaf readers through the app as a user would. The tests cover
 * opening readers from the Quran tab or the ayah list, restoring last-read places, switching
 * between Arabic and translation, moving between surahs or parahs, jumping, reciting,
 * auto-scrolling, the options of a tap on the text, and the tajweed rules screen. Its static
 * helpers are the steps the other mushaf test classes build on: index and open chain the Quran
 * tab, grid link, filtered index row and reader; dialog, choose and enter act on the newest shown
 * dialog; text, subtitle, fullScreen, pager and rukuPageText read what a reader shows;
 * recordMediaSources and play capture and time recitation. Helpers that click call AppFlow.idle
 * afterwards, and tests read what readers persisted through prefs. Ruku pages run in reverse, so
 * for a surah of n rukus, ruku r sits on page n - r.
 */
package com.alvifen.quranemajeedapp.org.islamone;

import static com.alvifen.quranemajeedapp.org.islamone.QuranReaderTest.findEditText;
import static com.alvifen.quranemajeedapp.org.islamone.QuranReaderTest.menu;
import static com.alvifen.quranemajeedapp.org.islamone.QuranReaderTest.prefs;
import static com.alvifen.quranemajeedapp.org.islamone.QuranReaderTest.quranTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.alvifen.quranemajeedapp.org.islamone.activities.main.MainActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.mushaf.AyahMushafActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.mushaf.MushafIndexActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.mushaf.ParahMushafActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.mushaf.RukuMushafActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.mushaf.RulesActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahListActivity;
import com.google.android.material.snackbar.Snackbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

/** The mushaf readers (surah, parah, ruku) reached from the Quran tab and the ayah reader. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MushafTest {

    /**
     * Positions of the three mushaf index links in the Quran tab grid, passed to index and open as
     * link.
     */
    static final int SURAH_QIRAT = 4, PARAH = 5, RUKU = 6;
    /**
     * Used only through startsWith, contains and count, to find this prefix in reader text.
     */
    static final String BISMILLAH = "\u0628\u0650\u0633\u0652\u0645\u0650";

    // ---- shared steps (package-private: MushafBookmarksTest and MushafRulesTest use them too) ----

    static MushafIndexActivity index(int link) {
        MainActivity main = quranTab();
        clickGrid(main, link);
        // Follows from the Quran tab to the MushafIndexActivity that the grid click starts.
        return AppFlow.follow(main, MushafIndexActivity.class);
    }

    static void clickGrid(Activity activity, int position) {
        GridView grid = activity.findViewById(R.id.links_gridview);
        // The cell view comes from the adapter rather than from a laid-out grid, so no measure
        // pass is needed; position is passed as both the position and the row id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        AppFlow.idle();
    }

    /** Types the filter into the index and taps the first row left. */
    static void tapFirstRow(Activity activity, int filterId, int listId, String filter) {
        ((EditText) activity.findViewById(filterId)).setText(filter);
        // Idles after the filter text changes so the list is laid out with the filtered rows.
        AppFlow.idle();
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Child 0 is the top laid-out row; if the filter leaves no rows, it is null and this
        // throws.
        list.getChildAt(0).performClick();
        AppFlow.idle();
    }

    /**
     * filter must put the wanted entry first: "114" gives surah 114 and "30" gives parah 30 in the
     * tests. reader is the activity type expected for link.
     */
    static <T extends Activity> T open(int link, String filter, Class<T> reader) {
        MushafIndexActivity index = index(link);
        tapFirstRow(index, R.id.editTextSearch, R.id.recycler_view, filter);
        return AppFlow.follow(index, reader);
    }

    static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails when no dialog was ever shown, and the next check fails when the latest one has
        // been closed; the cast fails for a dialog that is not an AppCompat AlertDialog.
        assertNotNull("no dialog shown", dialog);
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    static void choose(String label) {
        ListView list = dialog().getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Matches the item's toString exactly, so labels must match case and punctuation; the
            // first match wins, and a missing label fails the test by name.
            if (adapter.getItem(i).toString().equals(label)) {
                list.performItemClick(adapter.getView(i, null, list), i, i);
                AppFlow.idle();
                return;
            }
        }
        fail("no option " + label);
    }

    /** Types into the latest dialog's input box and presses its positive button. */
    static void enter(String value) {
        AlertDialog dialog = dialog();
        // The value is set before the positive button is clicked so the dialog's handler reads it;
        // findEditText searches the dialog's whole decor view.
        findEditText(dialog.getWindow().getDecorView()).setText(value);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
    }

    static String text(Activity activity) {
        // The surah and parah readers show one text view; ruku text is per page and is read
        // through rukuPageText.
        return ((TextView) activity.findViewById(R.id.text)).getText().toString();
    }

    static String subtitle(Activity activity) {
        // Throws NullPointerException when the action bar has no subtitle set.
        return ((AppCompatActivity) activity).getSupportActionBar().getSubtitle().toString();
    }

    static boolean fullScreen(Activity activity) {
        // Full screen needs both the toolbar set to GONE and FLAG_FULLSCREEN on the window; either
        // one alone reads as false.
        return activity.findViewById(R.id.tool_bar).getVisibility() == View.GONE
                && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** Records every data source a MediaPlayer is given; each "plays" for 100 ms. */
    static List<DataSource> recordMediaSources() {
        List<DataSource> sources = new ArrayList<>();
        // The provider is static, so it serves every ShadowMediaPlayer that gets a data source
        // later in this test; MediaInfo(100, 0) means a 100 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sources.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        return sources;
    }

    static DataSource url(String file) {
        // file is the surah then the ayah as three digits each, e.g. "002009" for 2:9, matching
        // how the tests build expected sources.
        return DataSource.toDataSource("http://www.everyayah.com/data/Alafasy_64kbps/" + file + ".mp3");
    }

    static void play(long millis) {
        // Advances the main looper clock; at 100 ms per source, play(150) covers one whole source
        // and the start of the next, and play(1000) covers up to ten.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static ViewPager pager(Activity activity) {
        return activity.findViewById(R.id.pager);
    }

    /** The text of the ruku page on screen. */
    static String rukuPageText(RukuMushafActivity activity) {
        ViewPager pager = pager(activity);
        // instantiateItem on the current item returns that page's fragment; requireView throws if
        // the page's view has not been created.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return ((TextView) page.requireView().findViewById(R.id.text)).getText().toString();
    }

    // ---- opening the readers ----

    @Test
    public void surahQiratOpensTheTappedSurahAsMushafTextAndSavesTheLastReadOnPause() {
        AyahMushafActivity reader = open(SURAH_QIRAT, "Baqarah", AyahMushafActivity.class);

        assertEquals("2 - Al-Baqarah", subtitle(reader));
        String text = text(reader);
        // The surah opens with BISMILLAH and ends at 2:286; the trailing space in "3:1 " keeps the
        // check from matching only the start of a longer label.
        assertTrue(text.startsWith(BISMILLAH));
        assertTrue(text.contains("نص تجريبي للآية 2:1 "));
        assertTrue(text.contains("2:286"));
        assertFalse(text.contains("3:1 "));

        // Pausing the activity stores the last read as surah:scroll, here 2 followed by the scroll
        // position after the colon.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(reader);
        assertTrue(prefs().getString("lastReadPosition", "").startsWith("2:"));
    }

    @Test
    public void parahLinkOpensTheTappedParahFromItsFirstAyah() {
        ParahMushafActivity reader = open(PARAH, "Sayaqool", ParahMushafActivity.class);

        // Parah 2 spans 2:142 to 2:252, so neither the last ayah of parah 1 nor the first of parah
        // 3 is present.
        assertEquals("Parah No. 2", subtitle(reader));
        String text = text(reader);
        assertTrue(text.contains("پارہ 2"));
        assertTrue(text.contains("2:142"));
        assertTrue(text.contains("2:252"));
        assertFalse(text.contains("2:141 "));
        assertFalse(text.contains("2:253"));

        InstrumentationRegistry.getInstrumentation().callActivityOnPause(reader);
        // Parah readers save under their own key on pause.
        assertTrue(prefs().getString("lastReadParahPosition", "").startsWith("2:"));
    }

    @Test
    public void rukuLinkShowsOnePagePerRukuAndSavesThePageShown() {
        RukuMushafActivity reader = open(RUKU, "Baqarah", RukuMushafActivity.class);

        ViewPager pager = pager(reader);
        assertEquals(40, pager.getAdapter().getCount());
        // pages run in reverse ruku order: ruku 1 is the last page
        assertEquals(39, pager.getCurrentItem());
        String page = rukuPageText(reader);
        assertTrue(page.startsWith(BISMILLAH));
        assertTrue(page.contains("2:8"));
        assertFalse(page.contains("2:9"));

        // Page 38 is ruku 40 - 38 = 2; no pause is called here, so the page change alone stores
        // lastReadRuku as surah:ruku.
        pager.setCurrentItem(38, false);
        AppFlow.idle();
        assertEquals("2:2", prefs().getString("lastReadRuku", ""));
        // only the first ruku of a surah starts with the Bismillah
        String second = rukuPageText(reader);
        assertFalse(second.contains(BISMILLAH));
        // Ruku 2 of surah 2 covers 2:9 to 2:15.
        assertTrue(second.contains("2:9 ") && second.contains("2:15") && !second.contains("2:16"));
    }

    @Test
    public void ayahReaderMenuOpensTheSurahAsContinuousTextOrTranslation() {
        MainActivity main = quranTab();
        // The Baqarah filter opens the ayah list of surah 2, whose menu starts the mushaf reader.
        tapFirstRow(main, R.id.editTextSearch, R.id.recycler_view, "Baqarah");
        AyahListActivity list = AppFlow.follow(main, AyahListActivity.class);

        menu(list, R.id.action_read_continuous);
        AyahMushafActivity arabic = AppFlow.follow(list, AyahMushafActivity.class);
        assertEquals("Mushaf", arabic.getSupportActionBar().getTitle());
        assertTrue(text(arabic).contains("نص تجريبي للآية 2:1 "));

        // The same list activity is used again; each menu item starts a new reader whose title
        // shows the mode.
        menu(list, R.id.action_translation_mode);
        AyahMushafActivity translation = AppFlow.follow(list, AyahMushafActivity.class);
        assertEquals("Translation", translation.getSupportActionBar().getTitle());
        assertTrue(text(translation).contains("نمونہ متن: ترجمہ"));
        assertFalse(text(translation).contains("نص تجريبي"));
    }

    @Test
    public void ayahOptionMushafModeOpensTheSurahAtThatAyah() {
        MainActivity main = quranTab();
        tapFirstRow(main, R.id.editTextSearch, R.id.recycler_view, "Fatiha");
        AyahListActivity list = AppFlow.follow(main, AyahListActivity.class);
        RecyclerView ayat = list.findViewById(R.id.ayah_recycler_view);
        // Laid out 4000 px tall so the holder at adapter position 2 exists; position 2 is the
        // third ayah, 1:3, where the reader then starts.
        ayat.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        ayat.layout(0, 0, 480, 4000);
        ayat.findViewHolderForAdapterPosition(2).itemView.performClick();
        AppFlow.idle();
        choose("Mushaf Mode");

        AyahMushafActivity reader = AppFlow.follow(list, AyahMushafActivity.class);
        String text = text(reader);
        assertTrue(text.contains("1:3"));
        assertTrue(text.contains("1:7"));
        assertFalse(text.contains("1:2 "));

        // opened midway, a tap on the text offers no options and only toggles full screen
        Dialog options = ShadowDialog.getLatestDialog();
        reader.findViewById(R.id.text).performClick();
        assertTrue(fullScreen(reader));
        assertEquals(options, ShadowDialog.getLatestDialog());
    }

    // ---- last read and translation reading from the index ----

    @Test
    public void lastReadSurahOpensAutoThenOffersManualAndClear() {
        // "36:120" is surah 36 at scroll 120, which the automatic open passes as the two string
        // extras.
        prefs().edit().putString("lastReadPosition", "36:120").apply();
        MushafIndexActivity index = index(SURAH_QIRAT);
        index.findViewById(R.id.open_last_read_button).performClick();
        // getNextStartedActivity removes the intent it returns, so later reads see only newer
        // starts.
        Intent auto = shadowOf(index).getNextStartedActivity();
        assertEquals("36", auto.getStringExtra("surahNumber"));
        assertEquals("120", auto.getStringExtra("scrollPosition"));

        prefs().edit().putString("lastReadPositionManual", "18:40").apply();
        // With a manual last read also stored, the button shows a list of options.
        index.findViewById(R.id.open_last_read_button).performClick();
        choose(index.getString(R.string.open_manual_last_read_button));
        AyahMushafActivity manual = AppFlow.follow(index, AyahMushafActivity.class);
        assertEquals("18 - Al-Kahf", subtitle(manual));

        index.findViewById(R.id.open_last_read_button).performClick();
        choose(index.getString(R.string.clear_manual_last_read_button));
        // Clearing resets the manual last read to "1:1"; the next activity started from the index
        // still opens surah 36, the automatic last read.
        assertEquals("1:1", prefs().getString("lastReadPositionManual", ""));
        assertEquals("36", shadowOf(index).getNextStartedActivity().getStringExtra("surahNumber"));
    }

    @Test
    public void lastReadParahAndRukuOpenTheirReaderAtTheSavedPlace() {
        prefs().edit().putString("lastReadParahPosition", "30:200").putString("lastReadRuku", "2:3").apply();
        MushafIndexActivity parahIndex = index(PARAH);
        // The button's label changes with the link that was opened.
        assertEquals("Open Last Read Parah", ((TextView) parahIndex.findViewById(R.id.open_last_read_button)).getText());
        parahIndex.findViewById(R.id.open_last_read_button).performClick();
        Intent parah = shadowOf(parahIndex).getNextStartedActivity();
        assertEquals(ParahMushafActivity.class.getName(), parah.getComponent().getClassName());

        MushafIndexActivity rukuIndex = index(RUKU);
        rukuIndex.findViewById(R.id.open_last_read_button).performClick();
        RukuMushafActivity ruku = AppFlow.follow(rukuIndex, RukuMushafActivity.class);
        // Saved ruku 3 opens on page 40 - 3 = 37, whose text includes 2:16, just past ruku 2's end
        // at 2:15.
        assertEquals(37, pager(ruku).getCurrentItem());
        assertTrue(rukuPageText(ruku).contains("2:16"));
    }

    @Test
    public void translationLinkResumesTranslationOnlyReading() {
        prefs().edit().putString("lastReadTranslationPosition", "2:0")
                .putString("lastReadRukuTranslation", "2:2").apply();
        MushafIndexActivity index = index(SURAH_QIRAT);
        // Grid cell 0 of each index opens reading in translation only.
        clickGrid(index, 0);
        AyahMushafActivity surah = AppFlow.follow(index, AyahMushafActivity.class);
        assertEquals("Translation", surah.getSupportActionBar().getTitle());
        // The surah reader resumes at surah 2 from lastReadTranslationPosition "2:0".
        assertTrue(text(surah).contains("نمونہ متن: ترجمہ (جالندھری) 2:1"));

        MushafIndexActivity parahIndex = index(PARAH);
        clickGrid(parahIndex, 0);
        ParahMushafActivity parah = AppFlow.follow(parahIndex, ParahMushafActivity.class);
        // No parah translation place is seeded, and the parah reader shows 1:1.
        assertTrue(text(parah).contains("نمونہ متن: ترجمہ (جالندھری) 1:1"));

        MushafIndexActivity rukuIndex = index(RUKU);
        clickGrid(rukuIndex, 0);
        RukuMushafActivity ruku = AppFlow.follow(rukuIndex, RukuMushafActivity.class);
        String page = rukuPageText(ruku);
        // lastReadRukuTranslation "2:2" gives the page of ruku 2, which holds 2:9.
        assertTrue(page.contains("ترجمہ (جالندھری) 2:9"));
        assertFalse(page.contains("نص تجريبي"));
    }

    // ---- switch, previous/next, jump ----

    @Test
    public void switchTogglesArabicAndTranslationInEachReader() {
        AyahMushafActivity surah = open(SURAH_QIRAT, "Baqarah", AyahMushafActivity.class);
        menu(surah, R.id.action_mushaf_switch);
        assertTrue(text(surah).contains("ترجمہ (جالندھری) 2:1"));
        menu(surah, R.id.action_mushaf_switch);
        // A second switch returns the surah reader to Arabic.
        assertTrue(text(surah).contains("نص تجريبي للآية 2:1 "));

        ParahMushafActivity parah = open(PARAH, "Sayaqool", ParahMushafActivity.class);
        menu(parah, R.id.action_mushaf_switch);
        assertTrue(text(parah).contains("ترجمہ (جالندھری) 2:142"));

        RukuMushafActivity ruku = open(RUKU, "Baqarah", RukuMushafActivity.class);
        menu(ruku, R.id.action_mushaf_switch);
        assertTrue(rukuPageText(ruku).contains("ترجمہ (جالندھری) 2:1"));
    }

    @Test
    public void surahReaderMovesToNextAndPreviousSurahAndJumps() {
        AyahMushafActivity reader = open(SURAH_QIRAT, "Baqarah", AyahMushafActivity.class);
        menu(reader, R.id.action_next_surah);
        assertEquals("3 - Aal-e-Imran", subtitle(reader));
        assertTrue(text(reader).contains("3:200"));
        menu(reader, R.id.action_previous_surah);
        // Two steps back from surah 3 reach surah 1.
        menu(reader, R.id.action_previous_surah);
        assertEquals("1 - Al-Fatiha", subtitle(reader));

        menu(reader, R.id.action_jump);
        enter("112");
        assertEquals("112 - Al-Ikhlas", subtitle(reader));
        assertTrue(text(reader).contains("112:4"));
    }

    @Test
    public void parahReaderMovesToNextAndPreviousParahAndJumps() {
        ParahMushafActivity reader = open(PARAH, "Sayaqool", ParahMushafActivity.class);
        menu(reader, R.id.action_next_surah);
        assertEquals("Parah No. 3", subtitle(reader));
        assertTrue(text(reader).contains("2:253"));
        menu(reader, R.id.action_previous_surah);
        menu(reader, R.id.action_previous_surah);
        assertEquals("Parah No. 1", subtitle(reader));

        menu(reader, R.id.action_jump);
        enter("29");
        assertEquals("Parah No. 29", subtitle(reader));
        assertTrue(text(reader).contains("67:1"));
    }

    @Test
    public void rukuReaderMovesToNextSurahAndJumpsToARuku() {
        RukuMushafActivity reader = open(RUKU, "Baqarah", RukuMushafActivity.class);
        menu(reader, R.id.action_jump_to_ruku);
        enter("40");
        // Ruku 40 maps to page 40 - 40 = 0; its page ends at 2:286 and starts after 2:279.
        assertEquals(0, pager(reader).getCurrentItem());
        String last = rukuPageText(reader);
        assertTrue(last.contains("2:286") && !last.contains("2:279 "));

        menu(reader, R.id.action_next_surah);
        // Next surah rebuilds the pager for surah 3's 20 rukus and opens on page 19, its ruku 1.
        assertEquals(20, pager(reader).getAdapter().getCount());
        assertEquals(19, pager(reader).getCurrentItem());
        assertTrue(rukuPageText(reader).contains("3:1 "));
    }

    // ---- recitation ----

    @Test
    public void surahRecitationPlaysBismillahThenEachAyahAndStops() {
        List<DataSource> sources = recordMediaSources();
        AyahMushafActivity reader = open(SURAH_QIRAT, "Asr", AyahMushafActivity.class);
        menu(reader, R.id.action_play_recitation);

        TextView snackbarText = reader.findViewById(R.id.snackbar_text);
        assertNotNull(snackbarText);
        // The snackbar is found by its snackbar_text id once play is pressed.
        assertEquals("Playing Now...", snackbarText.getText().toString());
        play(1000);
        // An opening 001001 source precedes 103001 to 103003, taking 400 ms of the 1000 ms
        // advanced; exact equality shows playback stops at the end of the surah.
        assertEquals(List.of(url("001001"), url("103001"), url("103002"), url("103003")), sources);
    }

    @Test
    public void rukuRecitationPlaysTheRukuOnScreen() {
        List<DataSource> sources = recordMediaSources();
        RukuMushafActivity reader = open(RUKU, "Baqarah", RukuMushafActivity.class);
        pager(reader).setCurrentItem(38, false);
        AppFlow.idle();
        menu(reader, R.id.action_play_recitation);
        play(2000);
        // Ruku 2's text has no BISMILLAH, yet its recitation still starts with the 001001 source,
        // then 2:9 to 2:15: eight sources, 800 ms of the 2000 advanced, stopping at the end of the
        // ruku.
        List<DataSource> expected = new ArrayList<>(List.of(url("001001")));
        for (int ayah = 9; ayah <= 15; ayah++) {
            expected.add(url(String.format("002%03d", ayah)));
        }
        assertEquals(expected, sources);
    }

    @Test
    public void parahRecitationWalksTheAyatAndTheBismillahOfEachNewSurah() {
        List<DataSource> sources = recordMediaSources();
        ParahMushafActivity reader = open(PARAH, "Alif Lam", ParahMushafActivity.class);
        menu(reader, R.id.action_play_recitation);
        play(950);
        // Surah 1's seven ayat come first, then 001001 again before 2:1 as the opening of surah 2;
        // 950 ms starts the first ten 100 ms sources.
        assertEquals(List.of(url("001001"), url("001002"), url("001003"), url("001004"), url("001005"),
                url("001006"), url("001007"), url("001001"), url("002001"), url("002002")), sources.subList(0, 10));
    }

    @Test
    public void recitationSnackbarStopActionAndThePlayItemStopPlayback() {
        List<DataSource> sources = recordMediaSources();
        AyahMushafActivity reader = open(SURAH_QIRAT, "Fatiha", AyahMushafActivity.class);
        menu(reader, R.id.action_play_recitation);
        // The grandparent of the snackbar text is the SnackbarLayout, which shows the message is
        // in a Snackbar.
        View snackbarView = (View) reader.findViewById(R.id.snackbar_text).getParent().getParent();
        assertTrue(snackbarView instanceof Snackbar.SnackbarLayout);
        TextView stop = reader.findViewById(R.id.snackbar_action);
        assertEquals("STOP", stop.getText().toString());
        int played = sources.size();
        stop.performClick();
        play(2000);
        assertEquals(played, sources.size());
        // Stop came before surah 1's seven sources finished, and nothing was added during the 2000
        // ms after it.
        assertTrue(played < 7);

        menu(reader, R.id.action_play_recitation);
        menu(reader, R.id.action_play_recitation);   // the play item stops a running recitation too
        played = sources.size();
        play(2000);
        assertEquals(played, sources.size());
    }

    // ---- auto-scroll ----

    @Test
    public void autoScrollRunsFullScreenIgnoresTapsAndStops() {
        AyahMushafActivity reader = open(SURAH_QIRAT, "Baqarah", AyahMushafActivity.class);
        FloatingTextButton button = reader.findViewById(R.id.auto_scroll_button);
        button.performClick();
        AppFlow.idle();
        // The title shows the speed, starting at 1x.
        assertEquals("Stop (1x)", button.getTitle());
        assertTrue(fullScreen(reader));

        reader.findViewById(R.id.increment_scroll_speed_button).performClick();
        assertEquals("Stop (2x)", button.getTitle());
        // One increment moves the speed from 1 to 2 and stores it in mushafAutoScrollSpeed.
        assertEquals(2, prefs().getInt("mushafAutoScrollSpeed", 0));

        Dialog before = ShadowDialog.getLatestDialog();
        reader.findViewById(R.id.text).performClick();
        // While the text is scrolling, a tap on it opens no options dialog.
        assertEquals(before, ShadowDialog.getLatestDialog());

        button.performClick();
        assertEquals("Auto Scroll", button.getTitle());
        assertFalse(fullScreen(reader));
    }

    // ---- the options of a tap on the text ----

    @Test
    public void surahTextOptionsBookmarkSetManualLastReadAddToCollectionAndFullScreen() {
        AyahMushafActivity reader = open(SURAH_QIRAT, "Baqarah", AyahMushafActivity.class);
        reader.findViewById(R.id.text).performClick();
        choose("Save Current Position as Bookmark");
        // Bookmarks are {surah:scroll}# strings; 0 is the scroll position of a reader not yet
        // scrolled.
        assertEquals("{2:0}#", prefs().getString("surahMushafBookmarks", ""));
        assertNotNull(ShadowToast.getTextOfLatestToast());

        reader.findViewById(R.id.text).performClick();
        choose("Set Manual Last Read");
        // The manual last read uses the same surah:scroll form without braces.
        assertEquals("2:0", prefs().getString("lastReadPositionManual", ""));
        assertEquals("Manual Last Read Updated", ShadowToast.getTextOfLatestToast());

        reader.findViewById(R.id.text).performClick();
        AlertDialog options = dialog();
        choose("Add Current Position to Collection");
        // Choosing this option closes the options dialog before the next one opens.
        assertFalse(options.isShowing());
        // with no collections yet, the "Create Collection" dialog opens with its name box
        assertNotSame(options, dialog());
        assertEquals("نام یہاں ٹائپ کریں", findEditText(dialog().getWindow().getDecorView()).getHint().toString());

        reader.findViewById(R.id.text).performClick();
        choose("Toggle Full Screen");
        assertTrue(fullScreen(reader));
        // A tap on the content card leaves full screen.
        reader.findViewById(R.id.mushaf_content_card).performClick();
        assertFalse(fullScreen(reader));
    }

    @Test
    public void parahAndRukuTextOptionsSaveTheirOwnBookmarksAndManualLastRead() {
        ParahMushafActivity parah = open(PARAH, "Sayaqool", ParahMushafActivity.class);
        parah.findViewById(R.id.text).performClick();
        choose("Save Current Position as Bookmark");
        // Parah bookmarks go under parahMushafBookmarks in the same {a:b}# form.
        assertEquals("{2:0}#", prefs().getString("parahMushafBookmarks", ""));
        parah.findViewById(R.id.text).performClick();
        choose("Set Manual Last Read");
        assertEquals("2:0", prefs().getString("lastReadParahPositionManual", ""));

        RukuMushafActivity ruku = open(RUKU, "Baqarah", RukuMushafActivity.class);
        pager(ruku).setCurrentItem(38, false);
        AppFlow.idle();
        // Called only for its side effect of creating the current page's view, so R.id.text can be
        // found in the activity.
        rukuPageText(ruku);
        // The ruku reader's options come from a tap on the text view's parent, and its bookmark
        // option has a shorter label.
        View card = (View) ruku.findViewById(R.id.text).getParent();
        card.performClick();
        choose("Save as Bookmark");
        // Page 38 is ruku 2 of surah 2, stored as {2:2}#.
        assertEquals("{2:2}#", prefs().getString("mushafBookmarks", ""));
        card.performClick();
        choose("Set Manual Last Read");
        assertEquals("2:2", prefs().getString("lastReadRukuManual", ""));
        card.performClick();
        choose("Toggle Full Screen");
        assertTrue(fullScreen(ruku));
    }

    // ---- tajweed rules ----

    @Test
    public void tajweedRulesOpenFromTheReaderMenu() {
        AyahMushafActivity reader = open(SURAH_QIRAT, "Baqarah", AyahMushafActivity.class);
        menu(reader, R.id.action_tajweed_rules);
        RulesActivity rules = AppFlow.follow(reader, RulesActivity.class);
        assertEquals("Tajweed Rules", rules.getSupportActionBar().getTitle());
        // The rules screen fills its ghunna and qalqala text views.
        assertTrue(((TextView) rules.findViewById(R.id.ghunna_text)).getText().toString().startsWith("Ghunna"));
        assertTrue(((TextView) rules.findViewById(R.id.qalqala_text)).getText().length() > 0);
    }
}
