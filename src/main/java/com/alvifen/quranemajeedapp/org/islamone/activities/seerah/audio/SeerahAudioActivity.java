/*
 * Plays one lecture at a time from the chosen seerah audio set, showing the lectures in a list and
 * driving a single MediaPlayer with play, pause, skip, next, previous and seek controls. onCreate
 * reads the set, plus an optional lecture number and saved position, from the intent, then builds
 * the list and starts playback at once when a lecture number was given. playAudio does the core
 * work: it picks a downloaded file or the network URL and prepares the player asynchronously. Its
 * listeners then start playback, feed the seek bar through a once-a-second handler loop, and move
 * on to the next lecture on completion. The playingAudio and preparingAudio flags gate the
 * controls, and onPause stores the current lecture and position in preferences so it can be
 * resumed later.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.seerah.audio;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.activities.seerah.audio.adapters.SeerahAudioLectureListRecyclerAdapter;
import com.alvifen.quranemajeedapp.org.islamone.settings.SeerahAudio;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.utils.DownloadUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

public class SeerahAudioActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    private final Context context = this;
    /**
     * Posts the repeating once-per-second seek bar refresh scheduled by updateSeekBar.
     */
    private final Handler seekBarHandler = new Handler();
    private MediaPlayer mediaPlayer;
    /**
     * Becomes true only in the prepared callback and false again in stopAudio or on completion;
     * next and previous do nothing while it is false.
     */
    private boolean playingAudio;
    /**
     * True from the start of playAudio until the player is prepared or stopped; during this time
     * the play button only shows a buffering toast and user seeks are ignored.
     */
    private boolean preparingAudio = false;
    private RecyclerView.LayoutManager layoutManager;
    private Toolbar toolbar;
    private SeerahAudio selectedSeerahAudio;
    /**
     * One-based number of the current lecture; null when the screen opens without an audioNumber
     * extra, in which case nothing plays until a list item is tapped.
     */
    private Integer currentPlayingNumber;
    /**
     * Position in milliseconds to jump to once the resumed lecture is prepared; it is cleared
     * after first use.
     */
    private Integer lastReadSeekTime;
    private ImageButton buttonNext;
    private ImageButton buttonPrevious;
    private ImageButton buttonForward;
    private ImageButton buttonRewind;
    private ImageButton buttonPlay;
    private TextView infoText;
    private SeekBar seekBar;
    private TextView currentTime;
    private TextView totalTime;
    private SeerahAudioLectureListRecyclerAdapter adapter;
    /**
     * Skip distance in milliseconds for the forward and rewind buttons.
     */
    private int seekTime;

    /**
     * Order matters: the intent extras must be read before the list is built, because the adapter
     * receives the selected set and lecture, and the list must exist before playAudioIfResumed
     * scrolls it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Theme.setupTheme(context, getWindow(), true);
        setContentView(R.layout.activity_seerah_audio);
        initToolbar();
        setInputParams();
        initViewComponents();
        loadSeerahAudioIndexList();
        playAudioIfResumed();
    }

    private void playAudioIfResumed() {
        if (currentPlayingNumber != null) {
            // infoText serves as the label for the buffering and now-playing text.
            playAudio(infoText);
            setScrollPosition();
        }
    }

    private void setScrollPosition() {
        // Lecture numbers start at 1 while list positions start at 0, so lecture 3 scrolls to
        // position 2.
        layoutManager.scrollToPosition(currentPlayingNumber - 1);
    }

    private void loadSeerahAudioIndexList() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SeerahAudioLectureListRecyclerAdapter(context, selectedSeerahAudio, currentPlayingNumber);
        recyclerView.setAdapter(adapter);
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Click handler for list items, whose tag carries the lecture number as text; the old player
     * is stopped and released first, so initMediaPlayer builds a fresh one.
     */
    public void playAudio(View view) {
        currentPlayingNumber = Integer.parseInt(view.getTag().toString());
        stopAudio();
        playAudio(infoText);
        highlightSelectedItem();
    }

    private void setInputParams() {
        Intent intent = getIntent();
        selectedSeerahAudio = SeerahAudio.getSelectedSeerahAudio(intent.getStringExtra("seerahAudioId"));
        if (intent.hasExtra("audioNumber")) {
            // Integer.parseInt throws NumberFormatException for non-numeric text; the position
            // extra is read only together with audioNumber.
            currentPlayingNumber = Integer.parseInt(intent.getStringExtra("audioNumber"));
            lastReadSeekTime = Integer.parseInt(intent.getStringExtra("position"));
        }
        seekTime = 10 * 1000;
    }

    private void initViewComponents() {
        initAudioControls();
        addNextSeerahAudioChangeListener();
        addPreviousSeerahAudioChangeListener();
        addForwardButtonListerner();
        addRewindButtonListerner();
        addPlayButtonListerner();
    }

    private void addPlayButtonListerner() {
        buttonPlay.setOnClickListener(view -> {
            // A player that is still preparing cannot be started or paused, so the tap only shows
            // a toast.
            if (preparingAudio) {
                Toast.makeText(context, "Buffering Audio...", Toast.LENGTH_SHORT).show();
                return;
            }
            if (isAudioPlaying()) {
                mediaPlayer.pause();
                buttonPlay.setImageResource(R.drawable.ic_play);
            } else {
                // Resuming also restarts the seek bar loop, because that loop stops posting once
                // isPlaying turns false.
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                    updateSeekBar();
                    buttonPlay.setImageResource(R.drawable.ic_pause);
                }
            }
        });
    }

    private void initAudioControls() {
        buttonNext = findViewById(R.id.buttonNext);
        buttonPrevious = findViewById(R.id.buttonPrevious);
        buttonForward = findViewById(R.id.buttonFastNext);
        buttonRewind = findViewById(R.id.buttonFastPrevious);
        buttonPlay = findViewById(R.id.buttonPlay);
        seekBar = findViewById(R.id.playerSeekBar);
        currentTime = findViewById(R.id.textCurrentTime);
        totalTime = findViewById(R.id.textTotalTime);
        infoText = findViewById(R.id.textInfo);
        infoText.setVisibility(View.GONE);
        seekBar.setOnSeekBarChangeListener(this);
    }

    private void addRewindButtonListerner() {
        buttonRewind.setOnClickListener(view -> {
            if (isAudioPlaying()) {
                int currentPosition = mediaPlayer.getCurrentPosition();
                // Clamped at zero: at 7 seconds, 7000 - 10000 gives -3000, so the player seeks to
                // 0.
                mediaPlayer.seekTo(Math.max(currentPosition - seekTime, 0));
            }
        });
    }

    private void addForwardButtonListerner() {
        buttonForward.setOnClickListener(view -> {
            if (isAudioPlaying()) {
                int currentPosition = mediaPlayer.getCurrentPosition();
                // Clamped at the duration: at 55000 ms of a 60000 ms lecture, 55000 + 10000 =
                // 65000, so the player seeks to 60000.
                mediaPlayer.seekTo(Math.min(currentPosition + seekTime, mediaPlayer.getDuration()));
            }
        });
    }

    private boolean isAudioPlaying() {
        // playingAudio stays true while paused, so isPlaying is checked as well; the null check
        // covers the time after stopAudio has released the player.
        return playingAudio && mediaPlayer != null && mediaPlayer.isPlaying();
    }

    private void addPreviousSeerahAudioChangeListener() {
        buttonPrevious.setOnClickListener(view -> {
            if (playingAudio) {
                // Acts only once a lecture has been prepared; lecture 1 has no predecessor, so
                // only a toast is shown.
                if (currentPlayingNumber == 1) {
                    Toast.makeText(context, "Playing first lecture.", Toast.LENGTH_LONG).show();
                } else {
                    currentPlayingNumber -= 1;
                    // Unlike the list tap, this path does not release the current player;
                    // initMediaPlayer resets and reuses it.
                    resetTimeAndPlayButton();
                    playAudio(infoText);
                    highlightSelectedItem();
                }
            }
        });
    }

    private void resetTimeAndPlayButton() {
        currentTime.setText(R.string.zero_time);
        totalTime.setText(R.string.zero_time);
        buttonPlay.setImageResource(R.drawable.ic_play);
    }

    private void addNextSeerahAudioChangeListener() {
        buttonNext.setOnClickListener(view -> {
            if (playingAudio) {
                // The last-lecture check is skipped when no set was resolved.
                if (selectedSeerahAudio != null && currentPlayingNumber == selectedSeerahAudio.getLecturesCount()) {
                    Toast.makeText(context, "Playing last lecture", Toast.LENGTH_LONG).show();
                } else {
                    currentPlayingNumber += 1;
                    resetTimeAndPlayButton();
                    playAudio(infoText);
                    highlightSelectedItem();
                }
            }
        });
    }

    /**
     * Keeps the adapter highlight and the scroll position in step with currentPlayingNumber after
     * each change of lecture.
     */
    private void highlightSelectedItem() {
        adapter.highlightSelectedItem(currentPlayingNumber);
        setScrollPosition();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Pause while a menu action runs; playback resumes only for unhandled items
        boolean isAudioPlaying = false;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            isAudioPlaying = true;
            mediaPlayer.pause();
        }
        int itemId = item.getItemId();

        if (android.R.id.home == itemId) {
            finish();
        } else if (R.id.action_download_seerah_audio == itemId) {
            DownloadUtil.downloadSeerahAudio(context, selectedSeerahAudio);
        } else if (R.id.action_delete_seerah_audio == itemId) {
            DownloadUtil.deleteSeerahAudio(context, selectedSeerahAudio);
        } else if (isAudioPlaying) {
            mediaPlayer.start();
        }
        // Returning true marks every item as handled, including unmatched ones.
        return true;
    }

    /**
     * Leaves the activity with no player and with play, forward, rewind and the seek bar disabled;
     * clearing the flags stops next, previous and the play button from acting.
     */
    private void stopAudio() {
        playingAudio = false;
        preparingAudio = false;
        buttonPlay.setImageResource(R.drawable.ic_play);
        changeButtonsEnabledState(false);
        if (mediaPlayer != null) {
            // stop throws IllegalStateException in states such as idle or preparing, so any
            // failure is swallowed and the player is still released.
            try {
                mediaPlayer.stop();
            } catch (Exception e) {

            }
            mediaPlayer.release();
            // Nulling the field makes the next initMediaPlayer create a new player instead of
            // resetting a released one.
            mediaPlayer = null;
        }
    }

    private String getAudioFilePath() {
        return DownloadUtil.getSeerahAudioFilePath(context, selectedSeerahAudio, currentPlayingNumber);
    }

    private void initMediaPlayer() {
        try {
            // A new player is set to the music stream; an existing one is reset to idle so that a
            // new data source can be set.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } else {
                mediaPlayer.reset();
            }
        } catch (Exception e) {
            Toast.makeText(context, "Some unknown error occured", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void playAudio(TextView label) {

        try {
            // Set before the checks so the play button reports buffering right away; every failure
            // path runs stopAudio, which clears it.
            preparingAudio = true;
            String audioFilePath = getAudioFilePath();
            if (TextUtil.isEmpty(audioFilePath)) {
                Toast.makeText(context, "Audio is not available", Toast.LENGTH_LONG).show();
                stopAudio();
                return;
            }
            // A downloaded file plays from local storage; otherwise the lecture URL is streamed,
            // which needs a network connection.
            boolean fileDownloaded = DownloadUtil.isFileDownloaded(audioFilePath);

            if (!fileDownloaded && !DownloadUtil.isNetworkAvailable(context)) {
                Toast.makeText(context, "You are not connected to Internet. Please connect to Internet to listen to Audio.", Toast.LENGTH_LONG).show();
                stopAudio();
                return;
            }
            initMediaPlayer();
            changeButtonsEnabledState(false);
            mediaPlayer.setDataSource(fileDownloaded ? audioFilePath : SeerahAudio.getUrl(selectedSeerahAudio, currentPlayingNumber));
            // Preparation runs in the background; playback starts in the prepared listener, not
            // here.
            mediaPlayer.prepareAsync();
            label.setVisibility(View.VISIBLE);
            if (!fileDownloaded) {
                label.setText("Buffering Audio...");
            }
            mediaPlayer.setOnPreparedListener(mp -> {
                try {
                    preparingAudio = false;
                    playingAudio = true;
                    label.setText("Playing now: Dars No. " + currentPlayingNumber);
                    mp.start();
                    // Seeking after start applies the saved resume position once, so the next
                    // lecture, whether reached by completion or the buttons, starts at zero.
                    if (lastReadSeekTime != null) {
                        mp.seekTo(lastReadSeekTime);
                        lastReadSeekTime = null;
                    }
                    changeButtonsEnabledState(true);
                    buttonPlay.setImageResource(R.drawable.ic_pause);
                    // Seek bar units are milliseconds, matching getCurrentPosition and seekTo.
                    seekBar.setMax(mp.getDuration());
                    totalTime.setText(createTimerLabel(mp.getDuration()));
                    updateSeekBar();
                } catch (Exception e) {
                    stopAudio();
                    Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();
                }
            });
            // Chains lectures: when lecture 4 of 10 ends, currentPlayingNumber becomes 5 and the
            // same player is reset and prepared again; after the last lecture playback stops with
            // the play icon shown.
            mediaPlayer.setOnCompletionListener(mp -> {
                playingAudio = false;
                resetTimeAndPlayButton();
                if (currentPlayingNumber < selectedSeerahAudio.getLecturesCount()) {
                    currentPlayingNumber += 1;
                    playAudio(label);
                    highlightSelectedItem();
                }

            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                stopAudio();
                Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and start the next lecture.
                return true;
            });
        } catch (Exception e) {
            stopAudio();
            Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Next and previous are left enabled here; they are gated by playingAudio instead.
     */
    private void changeButtonsEnabledState(boolean enabled) {
        buttonPlay.setEnabled(enabled);
        buttonForward.setEnabled(enabled);
        buttonRewind.setEnabled(enabled);
        seekBar.setEnabled(enabled);
    }

    private String createTimerLabel(int duration) {
        // Converts milliseconds to whole seconds, e.g. 125400 ms becomes 125 s and is formatted as
        // 02:05.
        return DateUtils.formatElapsedTime(duration / 1000);
    }

    /**
     * Updates the bar now and, while playing, schedules itself again one second later, so the loop
     * ends by itself once the player pauses, stops or is released.
     */
    private void updateSeekBar() {
        if (mediaPlayer != null) {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            if (mediaPlayer.isPlaying()) {
                Runnable notification = () -> {
                    updateSeekBar();
                    if (mediaPlayer != null) {
                        currentTime.setText(createTimerLabel(mediaPlayer.getCurrentPosition()));
                    }
                };
                seekBarHandler.postDelayed(notification, 1000);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            // The fromUser check keeps the setProgress calls from updateSeekBar from seeking the
            // player to the point it is already at; seeks apply only during playback.
            if (fromUser && !preparingAudio && mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo(progress);
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the lecture and its millisecond position so the index screen's resume link can
        // reopen them; skipped when no lecture was selected or the player was released.
        if (currentPlayingNumber != null && mediaPlayer != null) {
            PreferenceUtil.setLastReadSeerahAudioPosition(context, selectedSeerahAudio, currentPlayingNumber, mediaPlayer.getCurrentPosition());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the player so the audio does not outlive the activity.
        stopAudio();
    }

    public void toggleFullScreen(View view) {
        // The toolbar's visibility doubles as the full-screen state.
        if (toolbar.getVisibility() == View.VISIBLE) {
            toolbar.setVisibility(View.GONE);
            setFullscreen(true);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            setFullscreen(false);
        }
    }

    private void setFullscreen(boolean enable) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (enable) {
            // Sets or clears only the full-screen bit and leaves the other window flags as they
            // are.
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().setAttributes(attrs);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables play, forward, rewind and the seek bar each time the screen returns to the
        // foreground.
        changeButtonsEnabledState(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.seerah_audio_menu, menu);
        return true;
    }
}
