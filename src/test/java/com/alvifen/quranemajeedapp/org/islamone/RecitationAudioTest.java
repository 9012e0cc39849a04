/*
 * Drives the recitation player screen end to end under Robolectric. Some tests reach it through
 * the home screen's Quran tab and the reader; others start it directly at a surah and ayah. They
 * then end tracks by firing the player's completion listener and check which source the newest
 * player was given. setUp collects every player as it is created, so player() is the latest one,
 * and assertPlaying idles the main looper before comparing. Preferences are set before a screen
 * opens and read back afterwards; download tests poll for the background task's toast and then
 * read the requests the download manager recorded.
 */
package com.alvifen.quranemajeedapp.org.islamone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alvifen.quranemajeedapp.org.islamone.activities.audio.AudioActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.main.MainActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahListActivity;
import com.alvifen.quranemajeedapp.org.islamone.settings.Reciter;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** AudioActivity plays, repeats, downloads and deletes recitation; players and downloads stop at the shadows. */
@RunWith(RobolectricTestRunner.class)
public class RecitationAudioTest {

    /**
     * Base of the streaming URLs; a reciter folder and a six-digit file name follow it, e.g. surah
     * 2 ayah 255 gives 002255.mp3.
     */
    static final String EVERYAYAH = "http://www.everyayah.com/data/";
    /**
     * Folder of the recitation used when no reciter is chosen, and also when the saved name is
     * unknown, as the last test checks.
     */
    static final String ALAFASY = EVERYAYAH + "Alafasy_64kbps/";

    /**
     * Shadows of every MediaPlayer the app creates during one test, in creation order, filled by
     * the create listener in setUp.
     */
    final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * Application context used for intents, system services and the preference file.
     */
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Gives every data source a 20000 ms duration and no preparation delay, so any URL or file
        // path is accepted and prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        // The listener is static, so it is set again before each test to feed this instance's
        // list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // commit() writes synchronously, so the screen reads false when it opens.
        prefs().edit().putBoolean("playTranslation", false).commit(); // on by default; the translation test turns it on
    }

    // ---- jobs, from the app's screens ----

    @Test
    public void readerMenuPlaysSurahFromBismillahAyahByAyahAndSavesThePosition() {
        // Reaches the player the way a user does: home, Quran tab, surah list, then the reader's
        // menu.
        MainActivity main = AppFlow.home();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_quran);
        AppFlow.idle();
        // Without a layout pass the RecyclerView has no view holders, and the lookup below would
        // return null.
        layOut(main);
        RecyclerView surahs = main.findViewById(R.id.recycler_view);
        // Row 1 is surah 2, as the URLs below show.
        surahs.findViewHolderForAdapterPosition(1).itemView.performClick();
        AyahListActivity reader = AppFlow.follow(main, AyahListActivity.class);
        shadowOf(reader).clickMenuItem(R.id.action_play_recitation);
        AudioActivity audio = AppFlow.follow(reader, AudioActivity.class);

        assertPlaying(ALAFASY + "001001.mp3"); // the bismillah before surah 2
        assertEquals(View.VISIBLE, audio.findViewById(R.id.start_card).getVisibility());
        // Ending the bismillah moves to ayah 1, and the info line counts against surah 2's 286
        // ayahs.
        complete();
        assertPlaying(ALAFASY + "002001.mp3");
        assertEquals("Playing Ayah 1/286", text(audio, R.id.textInfo));
        complete();
        assertPlaying(ALAFASY + "002002.mp3");
        assertTrue(text(audio, R.id.ayah_text).contains("2:2"));
        // Playing an ayah also stores it as the last read ayah.
        assertEquals(2, prefs().getInt("lastReadAyah", 0));
        // The position is written on pause in surah:ayah form.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(audio);
        assertEquals("2:2", prefs().getString("lastRecitationAudioPosition", ""));
    }

    @Test
    public void quranAudioLinkResumesTheLastRecitation() {
        // Saved in the same surah:ayah form the player writes on pause.
        prefs().edit().putString("lastRecitationAudioPosition", "9:5").commit();
        MainActivity main = AppFlow.home();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_quran);
        AppFlow.idle();
        GridView links = main.findViewById(R.id.links_gridview);
        // Grid item 7 is the audio link; the test gives no surah or ayah, so the saved position
        // decides what plays.
        links.performItemClick(null, 7, 7);
        AppFlow.follow(main, AudioActivity.class);

        assertPlaying(ALAFASY + "009005.mp3"); // surah 9 has no bismillah
    }

    @Test
    public void repeatButtonCyclesOffOneThreeFive() {
        AudioActivity audio = audio(2, 1);
        String shown = "";
        // Each click moves one step through off, 1, 3, 5 and back to off. After each click the
        // label and the saved repeatCount are appended, so off shows an empty label and saves 0.
        for (int i = 0; i < 4; i++) {
            audio.findViewById(R.id.buttonRepeat).performClick();
            shown += text(audio, R.id.textRepeat) + "," + prefs().getInt("repeatCount", -1) + ";";
        }
        assertEquals("1,1;3,3;5,5;,0;", shown);
    }

    @Test
    public void translationButtonPlaysTranslationAudioAfterEachAyah() {
        // Surah 9 is used so that no bismillah plays first, and the first completion ends ayah 9:1
        // itself.
        AudioActivity audio = audio(9, 1);
        // The toggle shows a toast and saves playTranslation right away.
        audio.findViewById(R.id.buttonUrduTranslation).performClick();
        assertEquals("Play Translation: ON", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean("playTranslation", false));

        complete(); // recitation of 9:1 → translation of 9:1 (default voice Azeem Sarwar)
        assertPlaying("https://archive.org/download/tafheem009/009-001.mp3");
        complete();
        assertPlaying(ALAFASY + "009002.mp3");

        // Turning it off while 9:2 plays takes effect when that ayah ends, so 9:3 follows
        // directly.
        audio.findViewById(R.id.buttonUrduTranslation).performClick();
        assertEquals("Play Translation: OFF", ShadowToast.getTextOfLatestToast());
        complete();
        assertPlaying(ALAFASY + "009003.mp3");
    }

    @Test
    public void previousNextSkipAndSeekMoveThroughTheSurahAndTrack() {
        AudioActivity audio = audio(9, 1);
        // At ayah 1, Previous stays where it is and shows a toast.
        audio.findViewById(R.id.buttonPrevious).performClick();
        assertEquals("Viewing first ayah of Surah", ShadowToast.getTextOfLatestToast());
        audio.findViewById(R.id.buttonNext).performClick();
        AppFlow.idle();
        assertPlaying(ALAFASY + "009002.mp3");

        player().setSeekDelay(1000); // a seek stays pending, so the position read is the one asked for
        // The raw position ignores pending seeks, and the skip adds 5000 ms to it, e.g. 0 gives a
        // pending seek of 5000.
        int at = player().getCurrentPositionRaw();
        audio.findViewById(R.id.buttonFastNext).performClick();
        assertEquals(at + 5000, player().getPendingSeek());
        audio.findViewById(R.id.buttonFastPrevious).performClick(); // from the playing position, clamped at 0
        assertEquals(0, player().getPendingSeek());
        SeekBar seekBar = audio.findViewById(R.id.playerSeekBar);
        // Calls the app's listener as a user drag would, with fromUser true; the progress value is
        // taken as milliseconds.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 12000, true);
        assertEquals(12000, player().getPendingSeek());

        // Previous from 9:2 goes back to 9:1 and starts it.
        audio.findViewById(R.id.buttonPrevious).performClick();
        AppFlow.idle();
        assertPlaying(ALAFASY + "009001.mp3");

        // 114:6 is the last ayah of the last surah, so Next has nowhere to go and only shows a
        // toast.
        audio(114, 6).findViewById(R.id.buttonNext).performClick();
        assertEquals("Viewing last Surah", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadMenuQueuesEveryAyahOfTheSurahWithBismillahFirst() {
        // Surah 103 has three ayahs, so four requests are expected with the bismillah.
        AudioActivity audio = audio(103, 1);
        shadowOf(audio).clickMenuItem(R.id.action_download_recitation);
        // Waits for the task's toast before reading the requests, because the task runs off the
        // main thread.
        awaitToast("Download completed");

        ShadowDownloadManager downloads = downloads();
        assertEquals(4, downloads.getRequestCount());
        String base = "Mishary Rashid Alafasy (64kbps)/";
        // Destinations are the reciter folder, then the surah number, then the file, and the
        // bismillah is stored under surah 1.
        assertRequest(downloads, 0, ALAFASY + "001001.mp3", base + "1/001001.mp3");
        assertRequest(downloads, 1, ALAFASY + "103001.mp3", base + "103/103001.mp3");
        assertRequest(downloads, 3, ALAFASY + "103003.mp3", base + "103/103003.mp3");
    }

    @Test
    public void deleteMenuDeletesTheSurahOfEveryReciterAndTranslationOnly() throws Exception {
        // Three files of surah 103 sit under two recitation folders and one translation folder,
        // plus one file of surah 104 that must survive.
        File alafasy = write("Mishary Rashid Alafasy (64kbps)/103/103001.mp3");
        File husary = write("Husary (128kbps)/103/103002.mp3");
        File translation = write("Azeem Sarwar (Urdu) (46kbps)/103/103001.mp3");
        File otherSurah = write("Mishary Rashid Alafasy (64kbps)/104/104001.mp3");

        AudioActivity audio = audio(103, 1);
        shadowOf(audio).clickMenuItem(R.id.action_delete_recitation);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles after confirming so the deletion and its toast run.
        AppFlow.idle();

        assertEquals("Surah audio deleted", ShadowToast.getTextOfLatestToast());
        // The surah folder itself is removed, not only the file.
        assertFalse(alafasy.getParentFile().exists());
        assertFalse(husary.exists());
        assertFalse(translation.exists());
        assertTrue(otherSurah.exists());
    }

    @Test
    public void tappingTheAyahOrControlsTogglesFullScreen() {
        AudioActivity audio = audio(9, 1);
        // The ayah card is the grandparent of ruku_text and the controls are the parent of
        // textInfo; a tap on either one flips full screen.
        View toolbar = audio.findViewById(R.id.tool_bar);
        ((View) audio.findViewById(R.id.ruku_text).getParent().getParent()).performClick(); // noAction
        // Full screen hides the toolbar and sets FLAG_FULLSCREEN on the window.
        assertEquals(View.GONE, toolbar.getVisibility());
        assertTrue(fullScreen(audio));
        ((View) audio.findViewById(R.id.textInfo).getParent()).performClick(); // toggleFullScreen
        // A second tap, on the controls, restores both.
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertFalse(fullScreen(audio));
    }

    // ---- rules these jobs rest on ----

    @Test
    public void repeatedLastAyahThenMovesToNextSurahsBismillahAndFirstAyah() {
        prefs().edit().putInt("repeatCount", 1).commit();
        // 103:3 is the last ayah of surah 103, so after its repeat the player crosses into surah
        // 104.
        audio(103, 3);
        assertPlaying(ALAFASY + "001001.mp3"); // started mid-surah: bismillah first
        complete();                           // bismillah is never repeated
        assertPlaying(ALAFASY + "103003.mp3");
        complete();
        assertPlaying(ALAFASY + "103003.mp3"); // repeat 1: once more
        // The repeat restarts playback instead of leaving the player stopped.
        assertTrue(player().isReallyPlaying());
        complete();
        assertPlaying(ALAFASY + "001001.mp3"); // surah 104 begins with its bismillah
        complete();
        assertPlaying(ALAFASY + "104001.mp3");
    }

    @Test
    public void surahEightEndsIntoNineWithoutBismillahAndSurah114Stops() {
        // 8:75 is the last ayah of surah 8; opening mid-surah plays the bismillah first.
        AudioActivity audio = audio(8, 75);
        complete(); // bismillah
        complete();
        assertPlaying(ALAFASY + "009001.mp3");

        // A second screen. The players list keeps growing, so player() now means this screen's
        // newest player.
        audio = audio(114, 6);
        complete(); // bismillah
        complete();
        // After the last ayah of the Quran the view shows 114:1 and the player is released, which
        // puts it in END state.
        assertTrue(text(audio, R.id.ayah_text).contains("114:1"));
        assertFalse(player().isReallyPlaying());
        assertEquals(ShadowMediaPlayer.State.END, player().getState());
    }

    @Test
    public void downloadedAyahPlaysFromItsFileAndIsNotDownloadedAgain() throws Exception {
        // An empty file at the download path of the default reciter for surah 9, ayah 1.
        File file = write("Mishary Rashid Alafasy (64kbps)/9/009001.mp3");
        AudioActivity audio = audio(9, 1);
        assertPlaying(file.getPath());
        // Playing a local file skips the buffering message.
        assertNotEquals("Buffering Audio...", text(audio, R.id.textInfo));

        shadowOf(audio).clickMenuItem(R.id.action_download_recitation);
        awaitToast("Downloading in background"); // surah 9 has 129 ayahs
        assertEquals(129, downloads().getRequestCount()); // 1:1 first, then 9:2 to 9:129
        assertRequest(downloads(), 1, ALAFASY + "009002.mp3",
                "Mishary Rashid Alafasy (64kbps)/9/009002.mp3");
    }

    @Test
    public void withoutNetworkNothingStreamsOrDownloadsAndTheAppSaysSo() {
        // With no active network the screen shows a toast and never creates a player.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AudioActivity audio = audio(9, 1);
        assertEquals("You are not connected to Internet. Please connect to Internet to listen to Audio recitation",
                ShadowToast.getTextOfLatestToast());
        assertTrue(players.isEmpty());

        shadowOf(audio).clickMenuItem(R.id.action_download_recitation);
        assertEquals("You are not connected to Internet. Please connect to Internet to download audio recitation",
                ShadowToast.getTextOfLatestToast());
        // Offline, the download menu queues nothing.
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    public void reciterChoiceNamesTheUrlAndFolderOfRecitationAndTranslation() {
        // Picks a recitation reciter, turns translation on and picks a translation voice, all
        // before the screen opens.
        prefs().edit().putString("reciter", "Husary (128kbps)").putBoolean("playTranslation", true)
                .putString("selectedTranslationReciter", "Khalid Hameed (Urdu)").commit();
        AudioActivity audio = audio(9, 1);
        assertPlaying(EVERYAYAH + "Husary_128kbps/009001.mp3");
        complete();
        // The chosen voice's translation follows the recitation, and its URL takes a different
        // form from the default voice's.
        assertPlaying("https://archive.org/download/atq009/009-001.mp3");
        assertEquals("taqi", prefs().getString("translations", "")); // text matches the voice

        shadowOf(audio).clickMenuItem(R.id.action_download_recitation);
        awaitToast("Downloading in background");
        // Request 1, right after the bismillah, is the bismillah's translation, saved under the
        // voice's name with its bitrate suffix.
        assertRequest(downloads(), 1, "https://archive.org/download/atq001/001-001.mp3",
                "Khalid Hameed (Urdu) (46kbps)/1/001001.mp3");

        // Reciter reads the chosen voice from preferences on each call, and each voice has its own
        // URL form, e.g. 2:255 becomes 002255 for one and 002-255 for the other.
        String[] voices = {"Shamshad Ali Khan (Urdu)", "Naeem Sultan (English)"};
        String[] urls = {EVERYAYAH + "translations/urdu_shamshad_ali_khan_46kbps/002255.mp3",
                "https://archive.org/download/tfq002/002-255.mp3"};
        for (int i = 0; i < voices.length; i++) {
            prefs().edit().putString("selectedTranslationReciter", voices[i]).commit();
            assertEquals(urls[i], Reciter.getTranslationUrl(context, 2, 255));
        }
        // An unknown reciter name falls back to the default reciter's URL.
        prefs().edit().putString("reciter", "no such reciter").commit();
        assertEquals(ALAFASY + "002255.mp3", Reciter.getRecitationUrl(context, 2, 255));
    }

    // ---- helpers ----

    /** Measures and lays out the window, so list rows exist to be tapped. */
    static void layOut(Activity activity) {
        // Exact measure specs give the window a fixed 480 by 800 size, since no real screen sizes
        // it.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /**
     * Starts the player screen directly at the given surah and ayah, without the menus that
     * normally open it.
     */
    private AudioActivity audio(int surah, int ayah) {
        Intent intent = new Intent(context, AudioActivity.class);
        intent.putExtra("surahNumber", surah);
        intent.putExtra("ayahNumber", ayah);
        intent.putExtra("exitOnComplete", false);
        return AppFlow.start(AudioActivity.class, intent);
    }

    /**
     * Newest player created; throws IndexOutOfBoundsException if none was, which is why the
     * offline test checks players.isEmpty instead.
     */
    private ShadowMediaPlayer player() {
        return players.get(players.size() - 1);
    }

    private void assertPlaying(String source) {
        // Idles first so posted work, such as starting the next track, runs. Comparing DataSource
        // objects matches a URL or a file path alike.
        AppFlow.idle();
        assertEquals(DataSource.toDataSource(source), player().getDataSource());
    }

    private void complete() {
        // Acts as if the current track ended, then lets the app's reaction run.
        player().invokeCompletionListener();
        AppFlow.idle();
    }

    private SharedPreferences prefs() {
        // The preference file the screens read and write, as the assertions on it show.
        return context.getSharedPreferences("properties", Context.MODE_PRIVATE);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean fullScreen(Activity activity) {
        // True when FLAG_FULLSCREEN is set in the window's attributes.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    ShadowDownloadManager downloads() {
        // Robolectric's download manager only records requests, so tests read them back through
        // its shadow.
        return shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** Request ids count from 0; destination is relative to the app's external files dir. */
    void assertRequest(ShadowDownloadManager downloads, long id, String url, String destination) {
        DownloadManager.Request request = downloads.getRequest(id);
        assertEquals(url, shadowOf(request).getUri().toString());
        // Compares the full path: external files dir, a slash, then the relative destination.
        assertEquals(context.getExternalFilesDir(null) + "/" + destination, shadowOf(request).getDestination().getPath());
    }

    /** The download task runs in the background; polls the main looper until its toast shows. */
    static void awaitToast(String text) {
        // Up to 400 rounds of 25 ms, about ten seconds. Each round idles the main looper so a
        // toast posted by the task can appear.
        for (int i = 0; i < 400 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
            AppFlow.idle();
        }
        // On timeout this reports the last toast seen.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /**
     * The folder DownloadUtil reads and deletes audio in. On a device it is the external files
     * dir that downloads go to; the host's stand-ins give the two different paths.
     */
    static String filesDir() {
        // Built as external storage, then /Android/data/<package>/files/, where the app looks for
        // downloaded audio.
        return Environment.getExternalStorageDirectory() + "/Android/data/"
                + RuntimeEnvironment.getApplication().getPackageName() + "/files/";
    }

    static File write(String path) throws Exception {
        File file = new File(filesDir() + path);
        // Creates any missing folders; folders that already exist are left as they are.
        file.getParentFile().mkdirs();
        // createNewFile returns false if the file already exists, so a leftover file fails the
        // test here.
        assertTrue(file.createNewFile());
        return file;
    }
}
