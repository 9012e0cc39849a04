/*
 * Exercises the lecture player the way the recitation test does: reach it from the Seerah tab and
 * the series index, or start it directly at a series and lecture, then fire completion listeners
 * and check the newest player's data source. setUp collects each player as it is created and gives
 * it a seek delay, so a seek stays pending and its target can be asserted. Saved positions take
 * the form series#lecture#position, written on pause and read by the resume link. Download and
 * delete tests reuse the recitation test's write and awaitToast helpers, so files land where the
 * app looks for them.
 */
package com.alvifen.quranemajeedapp.org.islamone;

import static com.alvifen.quranemajeedapp.org.islamone.RecitationAudioTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alvifen.quranemajeedapp.org.islamone.activities.main.MainActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.seerah.audio.SeerahAudioActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.seerah.audio.SeerahAudioIndexActivity;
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

/** Seerah lectures play, resume, download and delete; players and downloads stop at the shadows. */
@RunWith(RobolectricTestRunner.class)
public class SeerahAudioTest {

    /**
     * Prefix of lecture URLs; a series folder and a two-digit lecture number follow it, e.g.
     * series 03 lecture 5 gives khulafa/05.mp3.
     */
    static final String ARCHIVE = "https://archive.org/download/islamone_";

    /**
     * Shadows of each MediaPlayer created during one test, oldest first.
     */
    final List<ShadowMediaPlayer> players = new ArrayList<>();
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Every lecture reports 600000 ms, ten minutes, and prepares with no delay, long enough
        // for the 10 s skip and the 30 s seek below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setSeekDelay(1000); // seeks stay pending, so the position asked for can be read
            players.add(shadow);
        });
    }

    // ---- jobs, from the app's screens ----

    @Test
    public void seerahAudioLinkOpensSeriesAndTappedLectureStreamsThenNextFollows() throws Exception {
        // Series index reached from the Seerah tab.
        SeerahAudioIndexActivity index = index();
        // A layout pass is needed so that the list rows exist to tap.
        RecitationAudioTest.layOut(index);
        row(index, 1).performClick(); // Qasas-ul-Anbiya
        SeerahAudioActivity audio = AppFlow.follow(index, SeerahAudioActivity.class);
        RecitationAudioTest.layOut(audio);
        // Rows count from 0, so row 2 is lecture 3.
        row(audio, 2).performClick();

        assertPlaying(ARCHIVE + "qasas/03.mp3");
        assertEquals("Playing now: Dars No. 3", text(audio, R.id.textInfo));
        // The end of lecture 3 moves on to lecture 4 by itself.
        player().invokeCompletionListener();
        assertPlaying(ARCHIVE + "qasas/04.mp3");
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(audio);
        // Pause saves series 02, lecture 4 and then the playback position; the position varies, so
        // only the prefix is checked.
        assertTrue(prefs().getString("lastReadSeerahAudioPosition", "").startsWith("02#4#"));
    }

    @Test
    public void resumeLinkPlaysTheLastLectureFromItsSavedPosition() throws Exception {
        // Series 03, lecture 5, at 42000 ms.
        prefs().edit().putString("lastReadSeerahAudioPosition", "03#5#42000").commit();
        SeerahAudioIndexActivity index = index();
        ((GridView) index.findViewById(R.id.links_gridview)).performItemClick(null, 0, 0);
        // Grid item 0 of the index is the resume link, and it opens the saved lecture.
        AppFlow.follow(index, SeerahAudioActivity.class);

        assertPlaying(ARCHIVE + "khulafa/05.mp3");
        // The saved position becomes a seek, kept pending by the delay set in setUp.
        assertEquals(42000, player().getPendingSeek());
    }

    @Test
    public void controlsPauseResumeSkipSeekAndStepLectures() {
        SeerahAudioActivity audio = lecture("01", 1);
        // Lecture 1 is the first, so Previous only shows a toast.
        audio.findViewById(R.id.buttonPrevious).performClick();
        assertEquals("Playing first lecture.", ShadowToast.getTextOfLatestToast());

        // Play pauses when playing and resumes when paused.
        audio.findViewById(R.id.buttonPlay).performClick();
        assertFalse(player().isReallyPlaying());
        audio.findViewById(R.id.buttonPlay).performClick();
        assertTrue(player().isReallyPlaying());

        // Skips here are 10000 ms, twice the recitation screen's 5000, e.g. from 0 the pending
        // seek is 10000.
        int at = player().getCurrentPositionRaw();
        audio.findViewById(R.id.buttonFastNext).performClick();
        assertEquals(at + 10000, player().getPendingSeek());
        SeekBar seekBar = audio.findViewById(R.id.playerSeekBar);
        // Called as a user drag would call it; the value is in milliseconds.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30000, true);
        assertEquals(30000, player().getPendingSeek());

        // Next and Previous step one lecture at a time within the series folder.
        audio.findViewById(R.id.buttonNext).performClick();
        assertPlaying(ARCHIVE + "seerah/02.mp3");
        audio.findViewById(R.id.buttonPrevious).performClick();
        assertPlaying(ARCHIVE + "seerah/01.mp3");
    }

    @Test
    public void downloadMenuQueuesEveryLectureOfTheSeriesNotYetDownloaded() throws Exception {
        // Lecture 2 of series 04 is already on disk and must not be requested again.
        write("seerah/04/02.mp3");
        SeerahAudioActivity audio = lecture("04", 1);
        shadowOf(audio).clickMenuItem(R.id.action_download_seerah_audio);
        RecitationAudioTest.awaitToast("Downloading in background");

        ShadowDownloadManager downloads = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(26, downloads.getRequestCount()); // 27 lectures, lecture 2 already there
        String[] expected = {"01", "03"};
        // Ids count from 0 in queue order: lecture 1, then lecture 3, because lecture 2 is
        // skipped.
        for (int id = 0; id < expected.length; id++) {
            DownloadManager.Request request = downloads.getRequest(id);
            assertEquals(ARCHIVE + "azwaj/" + expected[id] + ".mp3", shadowOf(request).getUri().toString());
            // Each file goes to seerah/<series>/<lecture>.mp3 under the external files dir.
            assertEquals(context.getExternalFilesDir(null) + "/seerah/04/" + expected[id] + ".mp3",
                    shadowOf(request).getDestination().getPath());
        }
    }

    @Test
    public void deleteMenuDeletesOnlyThisSeriesFiles() throws Exception {
        // One file in this series and one in series 02.
        File mine = write("seerah/01/01.mp3");
        File other = write("seerah/02/01.mp3");
        SeerahAudioActivity audio = lecture("01", 1);
        shadowOf(audio).clickMenuItem(R.id.action_delete_seerah_audio);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles after confirming the prompt so the deletion and its toast run.
        AppFlow.idle();

        assertEquals("Audio deleted", ShadowToast.getTextOfLatestToast());
        // The series folder itself is removed.
        assertFalse(mine.getParentFile().exists());
        assertTrue(other.exists());
    }

    @Test
    public void tappingTheControlsTogglesFullScreen() {
        SeerahAudioActivity audio = lecture("01", 1);
        // The controls are textInfo's parent, and each tap on them flips full screen.
        View controls = (View) audio.findViewById(R.id.textInfo).getParent();
        controls.performClick();
        // Full screen hides the toolbar and sets FLAG_FULLSCREEN; the second tap undoes both.
        assertEquals(View.GONE, audio.findViewById(R.id.tool_bar).getVisibility());
        assertTrue((audio.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        controls.performClick();
        assertEquals(View.VISIBLE, audio.findViewById(R.id.tool_bar).getVisibility());
        assertFalse((audio.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    // ---- rules these jobs rest on ----

    @Test
    public void lastLectureNeitherStepsNorAdvancesPastTheEnd() {
        // Lecture 20 is the last lecture of series 03.
        SeerahAudioActivity audio = lecture("03", 20);
        audio.findViewById(R.id.buttonNext).performClick();
        assertEquals("Playing last lecture", ShadowToast.getTextOfLatestToast());
        // At the end of the last lecture nothing new is created: the source stays the same and the
        // list still holds one player.
        player().invokeCompletionListener();
        AppFlow.idle();
        assertPlaying(ARCHIVE + "khulafa/20.mp3");
        assertEquals(1, players.size());
    }

    @Test
    public void offlineADownloadedLecturePlaysFromItsFileAndOthersSayNotConnected() throws Exception {
        // Offline from the start.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Lecture 7 of series 02 is on disk, so it plays even without a network.
        File file = write("seerah/02/07.mp3");
        SeerahAudioActivity audio = lecture("02", 7);
        assertPlaying(file.getPath());

        // Lecture 8 has no file, so it would have to stream. Next shows a toast instead and leaves
        // the player released.
        audio.findViewById(R.id.buttonNext).performClick();
        assertEquals("You are not connected to Internet. Please connect to Internet to listen to Audio.",
                ShadowToast.getTextOfLatestToast());
        assertEquals(ShadowMediaPlayer.State.END, player().getState());

        // Downloading is refused offline as well.
        shadowOf(audio).clickMenuItem(R.id.action_download_seerah_audio);
        assertEquals("You are not connected to Internet. Please connect to Internet to download audio recitation",
                ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    private SeerahAudioIndexActivity index() throws Exception {
        // Home, Seerah tab, then grid item 3 opens the series index.
        MainActivity main = AppFlow.home();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_seerah);
        AppFlow.idle();
        ((GridView) main.findViewById(R.id.links_gridview)).performItemClick(null, 3, 3);
        return AppFlow.follow(main, SeerahAudioIndexActivity.class);
    }

    /** The screen as the resume link opens it, at the lecture's start. */
    private SeerahAudioActivity lecture(String series, int number) {
        // Every extra is a string, even the lecture number and the position.
        Intent intent = new Intent(context, SeerahAudioActivity.class);
        intent.putExtra("seerahAudioId", series);
        intent.putExtra("audioNumber", String.valueOf(number));
        intent.putExtra("position", "0");
        return AppFlow.start(SeerahAudioActivity.class, intent);
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Needs a prior layout pass; without one no view holder exists and this throws on null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private ShadowMediaPlayer player() {
        // Newest player created.
        return players.get(players.size() - 1);
    }

    private void assertPlaying(String source) {
        // Idles so posted playback work runs before the source is compared.
        AppFlow.idle();
        assertEquals(DataSource.toDataSource(source), player().getDataSource());
    }

    private SharedPreferences prefs() {
        // The preference file the screens read and write.
        return context.getSharedPreferences("properties", Context.MODE_PRIVATE);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
