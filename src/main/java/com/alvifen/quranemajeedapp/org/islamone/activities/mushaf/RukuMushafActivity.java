/*
 * Shows one surah as a pager of ruku pages, either as the Arabic mushaf or as translation or
 * tafseer text, and can recite the current ruku ayah by ayah. loadViewPager is the single rebuild
 * path: it reloads the settings and ruku map, then the toolbar, then a new adapter, and every
 * surah, ruku or mode change goes through it. Page changes update rukuNumber, save it as the
 * last-read position and recompute the ruku's first and last ayah. Recitation is a chain of
 * MediaPlayer sources: an optional bismillah, then each ayah from the ruku's first to its last.
 * Each completion starts the next until the range is used up.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.mushaf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.activities.main.SettingsActivity;
import com.alvifen.quranemajeedapp.org.islamone.adapters.mushaf.MushafPagerAdapter;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.models.CollectionItem;
import com.alvifen.quranemajeedapp.org.islamone.models.SurahInfo;
import com.alvifen.quranemajeedapp.org.islamone.settings.Reciter;
import com.alvifen.quranemajeedapp.org.islamone.settings.Tafseer;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.settings.Translation;
import com.alvifen.quranemajeedapp.org.islamone.settings.ViewMode;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.BookmarkUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.CollectionUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.DownloadUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.google.android.material.snackbar.Snackbar;

import java.util.Map;

public class RukuMushafActivity extends AppCompatActivity {

    private final Context context = this;
    /**
     * The same service instance supplies the ruku map and surah info on each rebuild.
     */
    private final AyahTextService textService = new AyahTextService();

    /**
     * Chooses between tafseer and translation for the English text and the subtitle; it is
     * reloaded from settings on every rebuild.
     */
    private boolean tafseerMode;
    /**
     * True for the Arabic mushaf, false for translation mode. It decides the subtitle, which
     * last-read preference is written, whether audio may play and what showOptions does.
     */
    private boolean arabicMushaf = true;
    private boolean englishText;
    /**
     * Set when recitation starts and cleared by stopAudio; onOptionsItemSelected reads it to turn
     * a second play press into a stop.
     */
    private boolean playingAudio = false;
    /**
     * False means a bismillah clip is still due before the first ayah; surahs 1 and 9 start with
     * it true so none is played.
     */
    private boolean bismillahPlayed = false;
    private Tafseer tafseerMetadata;
    private Translation translationMetadata;
    private Integer surahNumber;
    private int rukuNumber;
    private int rukuCount;
    private Toolbar toolbar;
    private PagerTabStrip pagerTabStrip;
    private SurahInfo selectedSurah;
    /**
     * Maps each ruku number to the number of its last ayah, which the getRukuStartingAyah and
     * getRukuEndingAyah lookups rely on; its size is taken as the ruku count.
     */
    private Map<Integer, Integer> rukuInfo;
    /**
     * The ayah range of the current ruku, recomputed whenever rukuNumber changes; playback runs
     * from the start value through the end value.
     */
    private Integer rukuStartingAyah;
    private Integer rukuEndingAyah;
    private Snackbar snackbar;
    private MediaPlayer mediaPlayer;
    /**
     * The ayah whose audio is loaded or playing. The completion listener advances it, and
     * stopAudio resets it to the ruku's first ayah.
     */
    private Integer currentPlayingAyah;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Theme.setupTheme(context, getWindow(), true);
        setContentView(R.layout.activity_mushaf_ruku);
        Intent intent = getIntent();
        // A missing surah or ruku extra defaults to 1, so the screen opens at the first ruku of
        // Al-Fatiha.
        surahNumber = Integer.parseInt(AyahUtil.getInputParam(intent, "surahNumber", "1"));
        rukuNumber = Integer.parseInt(AyahUtil.getInputParam(intent, "rukuNumber", "1"));
        // Only whether the translationMode extra is present matters, not its value.
        arabicMushaf = !intent.hasExtra("translationMode");
        loadViewPager();

    }

    /**
     * Must run before loadToolbar and the adapter, because both read the mode flags and the ruku
     * map set here.
     */
    private void initializeObjects() {

        tafseerMode = ViewMode.isViewModeWithTafseer(context);
        tafseerMetadata = Tafseer.getSelectedTafseer(context);
        translationMetadata = Translation.getSelectedTranslation(context);
        // Whether the text is English follows whichever of tafseer or translation the view mode
        // selects.
        englishText = tafseerMode ? tafseerMetadata.isEnglishTafseer() : translationMetadata.isEnglishTranslation();
        rukuInfo = textService.getRukuInformation(context, surahNumber);
        // The number of rukus is the size of the ruku map, for example 3 for a map with keys 1 to
        // 3.
        rukuCount = rukuInfo.size();
        setRukuStartingAndEndingAyah();

    }

    private void setRukuStartingAndEndingAyah() {

        rukuStartingAyah = getRukuStartingAyah();
        rukuEndingAyah = getRukuEndingAyah();

    }

    private void loadToolbar() {

        selectedSurah = textService.getSurahInfoBySurah(context, surahNumber);
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {

            actionBar.setTitle(selectedSurah.getSurahNumber() + " - " + selectedSurah.getNameEnglish());

            // The Arabic mushaf has no subtitle; otherwise it names the selected tafseer or
            // translation.
            String subTitle = arabicMushaf ?
                    null :
                    tafseerMode ? tafseerMetadata.toString() : translationMetadata.getName();

            actionBar.setSubtitle(subTitle);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.ayah_menu_ruku_mushaf, menu);
        return true;

    }

    /**
     * Called again for every surah, ruku or mode change; it rebuilds the whole pager, with a new
     * adapter, from the current surahNumber, rukuNumber and arabicMushaf.
     */
    private void loadViewPager() {

        initializeObjects();
        loadToolbar();

        MushafPagerAdapter pagerAdapter = new MushafPagerAdapter(getSupportFragmentManager(),
                context, surahNumber, rukuInfo, englishText, arabicMushaf);

        ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // pages are laid out in reverse ruku order
                rukuNumber = rukuCount - position;

                // The two modes keep separate last-read positions, so reading translation does not
                // move the mushaf's last-read ruku.
                if (arabicMushaf) {

                    PreferenceUtil.setRukuLastReadAuto(context, surahNumber, rukuNumber);

                } else {

                    PreferenceUtil.setLastReadRukuTranslationMode(context, surahNumber, rukuNumber);

                }

                // Keeps the playback range in step with the visible page, so play starts from the
                // ruku on screen.
                setRukuStartingAndEndingAyah();

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // ignore

            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // ignore

            }
        });

        pagerTabStrip = findViewById(R.id.tab_heading);
        AyahUtil.setPagerTabStripStyle(context, pagerTabStrip, false);
        // Turns rukuNumber into a page index with the reverse mapping; with 3 rukus, ruku 1 is
        // page 2 and ruku 3 is page 0.
        viewPager.setCurrentItem(rukuCount - rukuNumber);

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

        super.onConfigurationChanged(configuration);

    }

    public void toggleFullScreen(View view) {

        toggleFullScreen();

    }

    private void toggleFullScreen() {

        // The toolbar's visibility is the only record of the full-screen state, so the two
        // branches always swap the toolbar, the window flag and the tab-strip style together.
        if (toolbar.getVisibility() == View.VISIBLE) {

            toolbar.setVisibility(View.GONE);
            setFullscreen(true);
            AyahUtil.setPagerTabStripStyle(context, pagerTabStrip, true);

        } else {

            toolbar.setVisibility(View.VISIBLE);
            setFullscreen(false);
            AyahUtil.setPagerTabStripStyle(context, pagerTabStrip, false);

        }

    }

    private void setFullscreen(boolean fullscreen) {

        WindowManager.LayoutParams attrs = getWindow().getAttributes();

        if (fullscreen) {

            // Sets or clears only the FLAG_FULLSCREEN bit and leaves the other window flags as
            // they were.
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;

        } else {

            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;

        }

        getWindow().setAttributes(attrs);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any menu action stops running recitation first, so audio never carries over into another
        // surah, ruku or mode. Pressing play while reciting therefore only stops it.
        boolean wasPlaying = playingAudio || (mediaPlayer != null && mediaPlayer.isPlaying());
        // wasPlaying is read before this call because stopAudio clears playingAudio and releases
        // the player, so both would read as stopped afterwards.
        stopAudio();
        int itemId = item.getItemId();

        if (android.R.id.home == itemId) {

            finish();

        } else if (R.id.action_settings == itemId) {

            Intent intent = new Intent(context, SettingsActivity.class);
            context.startActivity(intent);

        } else if (R.id.action_mushaf_switch == itemId) {

            // Flipping the mode and rebuilding reloads the adapter, subtitle and text settings for
            // the other mode.
            arabicMushaf = !arabicMushaf;
            loadViewPager();


        } else if (R.id.action_play_recitation == itemId) {

            // A false result means either translation mode or recitation that was already running;
            // the press is consumed either way.
            if (!validateAudioPlay(wasPlaying)) {

                return true;

            }

            initAudioPlayerFields();
            playAudio(snackbar);

        } else if (R.id.action_jump_to_ruku == itemId) {

            showGoToRukuDialog(context);

        } else if (R.id.action_next_surah == itemId) {

            // Surah numbers stay between 1 and 114; at either end a toast is shown and nothing is
            // rebuilt.
            if (surahNumber.equals(114)) {

                Toast.makeText(context, "You are reciting last surah", Toast.LENGTH_LONG).show();
                return true;

            } else {

                surahNumber++;
                // Moving to another surah always opens at its first ruku.
                rukuNumber = 1;
                loadViewPager();

            }

        } else if (R.id.action_previous_surah == itemId) {

            if (surahNumber.equals(1)) {

                Toast.makeText(context, "You are reciting first surah", Toast.LENGTH_LONG).show();
                return true;

            } else {

                surahNumber--;
                rukuNumber = 1;
                loadViewPager();

            }

        } else if (R.id.action_tajweed_rules == itemId) {

            Intent intent = new Intent(context, RulesActivity.class);
            context.startActivity(intent);

        } else if (R.id.action_download_recitation == itemId) {

            DownloadUtil.downloadSurahAudioRecitation(context, surahNumber);

        } else if (R.id.action_delete_recitation == itemId) {

            DownloadUtil.deleteSurahAudioRecitation(context, surahNumber);
        }

        return true;

    }

    private void initAudioPlayerFields() {

        playingAudio = true;
        // Surahs 1 and 9 get no separate bismillah clip, so they start with it marked as played.
        bismillahPlayed = surahNumber.equals(1) || surahNumber.equals(9);
        // Recitation always begins at the first ayah of the ruku on screen, not at any earlier
        // playback position.
        currentPlayingAyah = rukuStartingAyah;
        initSnackbar();

    }

    private void initSnackbar() {

        // The bar stays up indefinitely and is dismissed only by stopAudio, the error paths or the
        // end of the ruku.
        this.snackbar = Snackbar.make(
                findViewById(android.R.id.content),
                "Buffering Audio...",
                Snackbar.LENGTH_INDEFINITE
        );

        int snackbarActionTextColor = Theme.isDarkTheme(context) ?
                ContextCompat.getColor(context, R.color.wordByWordArabicDark) : ContextCompat.getColor(context, R.color.colorPrimary);
        this.snackbar.setActionTextColor(snackbarActionTextColor);

    }

    private boolean validateAudioPlay(boolean wasPlaying) {

        // Recitation is offered only in the Arabic mushaf.
        if (!arabicMushaf) {

            Toast.makeText(context, "Audio is available only for Arabic Mushaf", Toast.LENGTH_LONG).show();
            playingAudio = false;
            return false;
        }

        // Recitation that was already running has been stopped by the caller, so returning false
        // makes this press act as stop.
        if (wasPlaying) {

            stopAudio();
            return false;

        }

        return true;

    }

    private int getRukuStartingAyah() {

        // For ruku 1 the range starts at ayah 1; otherwise it starts one past the previous ruku's
        // last ayah. With the map {1:7, 2:15, 3:20}, ruku 2 starts at 8.
        if (rukuNumber == 1) {

            return 1;

        } else {

            return rukuInfo.get(rukuNumber - 1) + 1;

        }

    }

    private int getRukuEndingAyah() {

        // For the last ruku this looks up the entry for the map size, which is the same key as
        // rukuNumber; with {1:7, 2:15, 3:20}, ruku 3 ends at 20 and ruku 2 at 15.
        if (rukuNumber == rukuCount) {

            return rukuInfo.get(rukuInfo.size());

        } else {

            return rukuInfo.get(rukuNumber);

        }

    }

    private void initMediaPlayer() {

        // The first clip creates a player; later clips reset the existing one to the idle state,
        // which setDataSource requires before a new source can be set.
        if (mediaPlayer == null) {

            mediaPlayer = new MediaPlayer();

        } else {

            mediaPlayer.reset();

        }

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

    }

    private void playAudio(Snackbar snackbar) {

        try {

            String filePath;
            boolean fileAlreadyDownloaded;

            // The network is checked only when the current ayah has no local file. Without a
            // connection, playback stops before any source is set.
            if (!DownloadUtil.isAudioRecitationDownloaded(context, surahNumber, currentPlayingAyah)) {

                if (!DownloadUtil.isNetworkAvailable(context)) {

                    Toast.makeText(context, "You are not connected to Internet. Please connect to Internet to listen to Audio recitation", Toast.LENGTH_LONG).show();
                    stopAudio();
                    return;
                }

            }

            initMediaPlayer();

            // The bismillah clip is surah 1 ayah 1, read from the local file when it exists and
            // streamed from the reciter URL otherwise.
            if (isPlayBismillah()) {

                filePath = DownloadUtil.getRecitationFilePath(context, 1, 1);
                fileAlreadyDownloaded = DownloadUtil.isFileDownloaded(filePath);
                mediaPlayer.setDataSource(fileAlreadyDownloaded ? filePath : Reciter.getRecitationUrl(context, 1, 1));

            } else {

                filePath = DownloadUtil.getRecitationFilePath(context, surahNumber, currentPlayingAyah);
                fileAlreadyDownloaded = DownloadUtil.isFileDownloaded(filePath);
                // A downloaded ayah is played from its file path; otherwise its audio is streamed
                // from the reciter's URL.
                mediaPlayer.setDataSource(fileAlreadyDownloaded ? filePath : Reciter.getRecitationUrl(context, surahNumber, currentPlayingAyah));

            }

            // Preparing asynchronously keeps the UI responsive while a remote source buffers;
            // playback starts in the prepared listener.
            mediaPlayer.prepareAsync();

            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            snackbar.setAction("STOP", view -> stopAudio());

            // The buffering text is set only for a streamed clip; for a local file the snackbar
            // keeps its previous text, such as "Playing Now..." from the last ayah.
            if (!fileAlreadyDownloaded) {

                textView.setText("Buffering Audio...");

            }

            snackbar.show();
            mediaPlayer.setOnPreparedListener(mp -> {

                try {
                    textView.setText("Playing Now...");
                    mp.start();
                } catch (Exception e) {
                    snackbar.dismiss();
                    Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();
                }

            });

            mediaPlayer.setOnCompletionListener(mp -> {

                // Each completion starts the next clip. In surah 2, for a ruku covering ayahs 8 to
                // 15, playback is bismillah, 8, 9 and so on to 15; after 15 the increment gives
                // 16, which is past the end, so playback stops.
                if (!bismillahPlayed) {

                    bismillahPlayed = true;
                    playAudio(snackbar);

                } else if (++currentPlayingAyah <= rukuEndingAyah) {

                    playAudio(snackbar);

                } else {

                    snackbar.dismiss();
                    stopAudio();

                }

            });

            // Returning true marks the error as handled, so no completion callback follows it.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {

                snackbar.dismiss();
                stopAudio();
                Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();
                return true;

            });

        } catch (Exception ex) {

            stopAudio();
            Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();

        }

    }

    private boolean isPlayBismillah() {

        // A bismillah plays before the first ayah of any ruku outside surahs 1 and 9, once per
        // playback run.
        return (!surahNumber.equals(1) && !surahNumber.equals(9)) && !bismillahPlayed;

    }

    private void stopAudio() {

        if (mediaPlayer != null) {

            // stop throws IllegalStateException when the player is idle or still preparing, so it
            // is wrapped here and release still runs.
            try {

                mediaPlayer.stop();

            } catch (Exception e) {

                // ignore
            }
            // Releasing and clearing the field means the next play creates a new player through
            // initMediaPlayer.
            mediaPlayer.release();
            mediaPlayer = null;

        }

        if (snackbar != null) {

            snackbar.dismiss();

        }

        // Resetting these fields lets the next play start cleanly from the ruku's first ayah.
        currentPlayingAyah = rukuStartingAyah;
        playingAudio = false;
        bismillahPlayed = false;

    }

    private void showGoToRukuDialog(Context context) {

        // The ruku count is read again here into a local value rather than the field; a surah with
        // one ruku gets a toast and no dialog.
        Map<Integer, Integer> ruku = new AyahTextService().getRukuInformation(context, surahNumber);
        int rukuCount = ruku.size();

        if (rukuCount == 1) {

            Toast.makeText(context, "Current surah has 1 ruku only", Toast.LENGTH_LONG).show();
            return;

        }

        final EditText input = new EditText(context);
        // Input is limited to two digits, so numbers above 99 cannot be typed.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        input.setHint(1 + "-" + rukuCount);
        input.setHintTextColor(Color.GRAY);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setTextColor(ContextCompat.getColor(context, Theme.isDarkTheme(context) ? R.color.white : R.color.colorPrimaryNight));
        AlertDialog dialog = AyahUtil.getAlertDialog(context)
                .setMessage("Enter Ruku Number")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton("GO", (dialog1, which) -> {

                    // The GO button is enabled only when the text is non-empty, and the field is
                    // numeric, so this normally parses a number from 0 to 99.
                    int inputNumber = Integer.parseInt(input.getText().toString());

                    if (inputNumber >= 1 && inputNumber <= rukuCount) {

                        rukuNumber = inputNumber;
                        setRukuStartingAndEndingAyah();
                        loadViewPager();

                    } else {

                        Toast.makeText(context, "Invalid Input. Please enter ruku number between 1 and " + rukuCount, Toast.LENGTH_LONG).show();
                        // An out-of-range number, such as 0, shows a toast and opens a fresh
                        // dialog so the user can try again.
                        showGoToRukuDialog(context);

                    }

                }).setCancelable(true)
                .setView(input).create();

        input.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                // Keeps GO disabled whenever the field is empty.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setEnabled(s.toString().length() != 0);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // ignore

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // ignore

            }

        });

        dialog.show();
        // AlertDialog creates its buttons in show, so the initial disable must come after it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

    }

    public void showOptions(View view) {

        // In translation mode a tap only toggles full screen; the options list is offered only in
        // the Arabic mushaf.
        if (!arabicMushaf) {

            toggleFullScreen();
            return;

        }

        final CharSequence[] options = {"Add to Collection", "Save as Bookmark", "Set Manual Last Read", "Toggle Full Screen"};
        AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);
        alertDialog.setTitle("Select Option");
        alertDialog.setItems(options, (dialog, option) -> {

            // The switch matches on the option labels, so each case string must match its entry in
            // the options array exactly.
            switch (options[option].toString()) {

                case "Save as Bookmark":

                    // A bookmark stores the current surah and ruku, and the toast wording depends
                    // on the status returned.
                    BookmarkUtil.BookmarkStatus bookmarkStatus = BookmarkUtil.createRukuMushafBookmark(context, surahNumber, rukuNumber);
                    BookmarkUtil.createBookmarkToastMessage(context, bookmarkStatus);
                    break;

                case "Set Manual Last Read":

                    PreferenceUtil.setRukuLastReadManual(context, surahNumber, rukuNumber);
                    Toast.makeText(context, "Manual Last Read Updated", Toast.LENGTH_SHORT).show();
                    break;

                case "Toggle Full Screen":

                    toggleFullScreen();
                    break;

                case "Add to Collection":

                    CollectionItem collectionItem = new CollectionItem();
                    collectionItem.setSurahNumber(surahNumber);
                    collectionItem.setRukuNumber(rukuNumber);
                    collectionItem.setLabel(selectedSurah.getNameArabic());
                    collectionItem.setType(CollectionUtil.CollectionItemType.RUKU.getTypeNumber());
                    CollectionUtil.handleAddToCollection(context, collectionItem);
                    break;

            }

        }).setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());

        alertDialog.show();

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Releases the player and dismisses the snackbar so recitation does not continue after the
        // screen is destroyed.
        stopAudio();

    }

}
