/*
 * Shows one surah of the Quran from a starting ayah to its end, either as Arabic mushaf text or as
 * an English or Urdu translation or tafseer, and plays ayah-by-ayah recitation on top of it.
 * onCreate reads the surah, ayah, scroll position and mode from the intent and runs loadAyatText,
 * which refreshes the surah bounds, toolbar, text, colour and line spacing in that order. The menu
 * moves between surahs, switches mode, jumps to a surah or starts audio, and every menu action
 * first stops any playing audio and auto-scroll. Audio is a chain of MediaPlayer instances: each
 * completion advances currentPlayingAyah and calls playAudio again until the surah ends, and
 * stopAudio resets that shared state.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.mushaf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.activities.main.SettingsActivity;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.models.CollectionItem;
import com.alvifen.quranemajeedapp.org.islamone.models.SurahInfo;
import com.alvifen.quranemajeedapp.org.islamone.settings.ArabicFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.Mushaf;
import com.alvifen.quranemajeedapp.org.islamone.settings.Reciter;
import com.alvifen.quranemajeedapp.org.islamone.settings.Tafseer;
import com.alvifen.quranemajeedapp.org.islamone.settings.TextColor;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.settings.Translation;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.ViewMode;
import com.alvifen.quranemajeedapp.org.islamone.utils.AutoScroller;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.BookmarkUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.CollectionUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.DownloadUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;
import com.google.android.material.snackbar.Snackbar;

/**
 * Holds the reading position, display mode and audio playback state as fields that the menu
 * handlers, dialogs and MediaPlayer callbacks all read and change.
 */
public class AyahMushafActivity extends AppCompatActivity {

    private final Context context = this;
    private final AyahTextService textService = new AyahTextService();
    private SurahInfo surahInfo;

    private Toolbar toolbar;
    private TextView textView;
    private Integer surahNumber;
    /**
     * Starts at 1 and is set back to 1 whenever a different surah is loaded from the menu or the
     * jump dialog.
     */
    private Integer ayahNumber = 1;
    private Translation translationMetadata;
    private Tafseer tafseerMetadata;
    private boolean tafseerMode;
    private boolean arabicMushaf = true;
    /**
     * Stays -1 unless the intent carries a scrollPosition; onPause overwrites it with the live
     * scroll offset before saving it.
     */
    private int scrollY = -1;
    private ScrollView scrollView;
    /**
     * Copied from ayahNumber, not fixed at 1, so playback and stopAudio restart from the ayah the
     * screen was opened at.
     */
    private Integer surahStartingAyah;
    private Integer surahEndingAyah;
    private MediaPlayer mediaPlayer;
    private Snackbar snackbar;
    /**
     * Index of the surah ayah that the next playAudio call will load; it is advanced only after
     * the bismillah clip, if any, has finished.
     */
    private Integer currentPlayingAyah;
    private boolean playingAudio = false;
    /**
     * True once no separate bismillah clip is due; it starts true for surahs 1 and 9, so their
     * playback begins directly with the surah's own ayat.
     */
    private boolean bismillahPlayed = false;
    private AutoScroller autoScroller;
    /**
     * Set only by setContent in translation mode, so setLineSpacing must run after setContent to
     * read the current value.
     */
    private boolean englishTranslation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Theme.setupTheme(context, getWindow(), true);
        setContentView(R.layout.activity_ayah_mushaf);

        Intent intent = getIntent();
        // A missing parameter falls back to "1"; a non-numeric value would make parseInt throw
        // during creation.
        surahNumber = Integer.parseInt(AyahUtil.getInputParam(intent, "surahNumber", "1"));
        ayahNumber = Integer.parseInt(AyahUtil.getInputParam(intent, "ayahNumber", "1"));
        translationMetadata = Translation.getSelectedTranslation(context);
        tafseerMetadata = Tafseer.getSelectedTafseer(context);
        tafseerMode = ViewMode.isViewModeWithTafseer(context);
        scrollY = intent.hasExtra("scrollPosition") ?
                Integer.parseInt(AyahUtil.getInputParam(intent, "scrollPosition", "-1")) : -1;

        String mushafType = intent.getStringExtra("type");

        textView = findViewById(R.id.text);
        scrollView = findViewById(R.id.content_scroll);
        // The translationMode extra overrides whatever the mushaf type says and always opens the
        // translation view.
        arabicMushaf = Mushaf.isMushafArabic(mushafType);
        if (intent.hasExtra("translationMode")) {
            arabicMushaf = false;
        }
        // Runs before the AutoScroller is built because loadToolbar is what assigns the toolbar
        // field that the scroller receives.
        loadAyatText();

        // Posted so the scroll happens after the text has been laid out; scrolling earlier would
        // have no content height to move through.
        scrollView.post(() -> scrollView.scrollTo(0, scrollY));

        autoScroller = new AutoScroller(context, findViewById(R.id.auto_scroll_buttons_layout),
                findViewById(R.id.auto_scroll_button), findViewById(R.id.increment_scroll_speed_button),
                findViewById(R.id.decrement_scroll_speed_button), findViewById(R.id.mushaf_content_card),
                scrollView, getWindow(), toolbar);
        autoScroller.initAutoScroll();

    }

    private void setSurahStartingAndEndingAyah() {
        // Keeps surahInfo in a field because setContent reads its ayah count to fetch the text.
        surahInfo = textService.getSurahInfoBySurah(context, surahNumber);
        surahStartingAyah = ayahNumber;
        // For example, with ayahNumber 3 and a surah whose ayah count is 7, playback covers ayat 3
        // through 7.
        surahEndingAyah = surahInfo.getAyahCount();
    }

    /**
     * The order matters: surahInfo must be loaded before setContent uses it, and setContent must
     * set englishTranslation before setLineSpacing reads it.
     */
    private void loadAyatText() {
        setSurahStartingAndEndingAyah();
        loadToolbar();
        setContent();
        setTextColor();
        setLineSpacing();
    }

    /**
     * setLineSpacing takes extra pixels first and a multiplier second, so the Muhammadi font gets
     * 1.3 extra pixels and 1.3 times the line height. Any other Arabic font keeps its current
     * spacing.
     */
    private void setLineSpacing() {
        if (arabicMushaf) {
            if (ArabicFont.isMuhammadiFontSelected(context)) {
                textView.setLineSpacing(1.3f, 1.3f);
            } else if (ArabicFont.isQalamFontSelected(context)) {
                textView.setLineSpacing(TextUtil.ARABIC_LINE_SPACING, TextUtil.ARABIC_LINE_SPACING);
            }
        } else if (englishTranslation) {
            textView.setLineSpacing(TextUtil.LINE_SPACING, TextUtil.LINE_SPACING);
        } else {
            UrduFont.applyUrduFontStyles(context, new TextView[]{textView});
        }
    }

    private void setTextColor() {
        // The dark theme overrides the user's chosen Arabic or Urdu colour, so the colour settings
        // only apply in the light theme.
        if (Theme.isDarkTheme(context)) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.textColorDarkTheme));
        } else if (arabicMushaf) {
            textView.setTextColor(TextColor.getArabicTextColor(context));
        } else {
            textView.setTextColor(TextColor.getUrduTextColor(context));
        }
    }

    private void setContent() {
        // The same text option is passed to both text queries so that the Arabic and translation
        // views request the same kind of text.
        Integer textOption = 1;

        // The text is centred on every load so that switching back from English, which
        // left-aligns, does not keep the left gravity.
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        if (arabicMushaf) {
            // Fetches the text from the starting ayah through the surah's last ayah, matching the
            // range that audio playback covers.
            String ayatText = textService.getAyahMushafTextBetweenAyahNumbers(context,
                    surahNumber, ayahNumber, surahInfo.getAyahCount(), textOption);
            textView.setTypeface(ArabicFont.getSelectedFont(context));
            textView.setTextSize(PreferenceUtil.getArabicTextFontSize(context));
            TextUtil.setArabicText(context, textView, ayatText);
        } else {
            // In tafseer view mode the language comes from the selected tafseer, otherwise from
            // the selected translation; this decides the font, size, alignment and later the line
            // spacing.
            englishTranslation = tafseerMode ? tafseerMetadata.isEnglishTafseer() : translationMetadata.isEnglishTranslation();
            String ayatText = textService.getAyahRukuTranslation(context, surahNumber, ayahNumber, surahInfo.getAyahCount(),
                    textOption, englishTranslation);
            textView.setTypeface(englishTranslation ? EnglishFont.getSelectedFont(context) : UrduFont.getSelectedFont(context));
            textView.setTextSize(englishTranslation ? PreferenceUtil.getEnglishTextFontSize(context) : PreferenceUtil.getUrduTextFontSize(context));
            if (englishTranslation) {
                textView.setGravity(Gravity.LEFT);
            }
            // Translation text is rendered as HTML, unlike the Arabic path, which goes through
            // setArabicText.
            TextUtil.setHtmlText(textView, ayatText);
        }
    }

    private void loadToolbar() {
        // Looks up the surah again instead of reusing the field, so the subtitle reflects
        // surahNumber at the moment of the call.
        SurahInfo surahInfo = textService.getSurahInfoBySurah(context, surahNumber);
        toolbar = findViewById(R.id.tool_bar);
        // Runs on every reload, re-binding the same toolbar as the action bar and updating the
        // title when the mode switches.
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(arabicMushaf ? "Mushaf" : "Translation");
            ab.setSubtitle(surahInfo.getSurahNumber() + " - " + surahInfo.getNameEnglish());
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void toggleFullScreen(View view) {
        // The toolbar's visibility doubles as the full-screen state, so the window flag and the
        // toolbar are always flipped together.
        boolean isShowing = toolbar.getVisibility() == View.VISIBLE;
        if (isShowing) {
            toolbar.setVisibility(View.GONE);
            setFullscreen(true);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            setFullscreen(false);
        }
    }

    private void setFullscreen(boolean isFullscreen) {
        // Changes the FLAG_FULLSCREEN bit in a copy of the window attributes; the change takes
        // effect only when the attributes are set back on the window.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (isFullscreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setAttributes(attrs);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Captured before stopAudio clears playingAudio and releases the player, so the play item
        // can tell whether it should act as a stop toggle.
        boolean wasPlaying = playingAudio || (mediaPlayer != null && mediaPlayer.isPlaying());
        // Every menu choice, including navigation and settings, ends playback and auto-scroll
        // first, so no callback keeps playing audio for a surah that is no longer shown.
        stopAudio();
        autoScroller.stopAnimation();

        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        } else if (R.id.action_settings == item.getItemId()) {
            Intent intent = new Intent(context, SettingsActivity.class);
            context.startActivity(intent);
            return true;
        } else if (R.id.action_next_surah == item.getItemId()) {
            // Surah numbers run from 1 to 114, so surah 114 and surah 1 are the bounds for the
            // next and previous actions.
            if (surahNumber.equals(114)) {
                Toast.makeText(context, "You are reciting last surah", Toast.LENGTH_LONG).show();
                return true;
            }
            surahNumber += 1;
            ayahNumber = 1;
            loadAyatText();
            // Reloaded text always starts from ayah 1, so the view is returned to the top.
            scrollView.smoothScrollTo(0, 0);
            return true;
        } else if (R.id.action_previous_surah == item.getItemId()) {
            if (surahNumber.equals(1)) {
                Toast.makeText(context, "You are reciting first surah", Toast.LENGTH_LONG).show();
                return true;
            }
            surahNumber -= 1;
            ayahNumber = 1;
            loadAyatText();
            scrollView.smoothScrollTo(0, 0);
            return true;
        } else if (R.id.action_mushaf_switch == item.getItemId()) {
            arabicMushaf = !arabicMushaf;
            scrollView.smoothScrollTo(0, 0);
            loadAyatText();
            return true;
        } else if (R.id.action_jump == item.getItemId()) {
            showGoToSurahDialog(context);
            return true;
        } else if (R.id.action_play_recitation == item.getItemId()) {
            // When validation fails, control falls through to the final return, so the item is
            // still reported as handled.
            if (validateAudioPlay(wasPlaying)) {
                // stopAudio has already run above, so mediaPlayer is null here and initMediaPlayer
                // creates a fresh player.
                initAudioPlayerFields();
                scrollView.smoothScrollTo(0, 0);
                playAudio(snackbar);
                return true;
            }
        } else if (R.id.action_tajweed_rules == item.getItemId()) {
            Intent intent = new Intent(context, RulesActivity.class);
            context.startActivity(intent);
            return true;
        } else if (R.id.action_download_recitation == item.getItemId()) {
            DownloadUtil.downloadSurahAudioRecitation(context, surahNumber);
            return true;
        } else if (R.id.action_delete_recitation == item.getItemId()) {
            DownloadUtil.deleteSurahAudioRecitation(context, surahNumber);
            return true;
        }

        return true;
    }

    private void initAudioPlayerFields() {
        playingAudio = true;
        // Surah 1's first ayah is itself the bismillah and surah 9 has none, so both skip the
        // separate bismillah clip.
        bismillahPlayed = surahNumber.equals(1) || surahNumber.equals(9);
        currentPlayingAyah = surahStartingAyah;
        initSnackbar();
    }

    private void initSnackbar() {
        // The snackbar is indefinite, so it stays on screen until stopAudio, the error listener or
        // the end of the surah dismisses it.
        snackbar = Snackbar.make(findViewById(android.R.id.content), "Buffering Audio...",
                Snackbar.LENGTH_INDEFINITE);
        int textColor = Theme.isDarkTheme(context)
                ? ContextCompat.getColor(context, R.color.wordByWordArabicDark) : ContextCompat.getColor(context, R.color.colorPrimary);
        snackbar.setActionTextColor(textColor);
    }

    private boolean validateAudioPlay(boolean wasPlaying) {
        // Recitation is tied to the Arabic text, so translation mode refuses to play and leaves
        // the player untouched.
        if (!arabicMushaf) {
            Toast.makeText(context, "Audio is available only for Arabic Mushaf", Toast.LENGTH_LONG).show();
            playingAudio = false;
            return false;
        }

        // wasPlaying is read before the menu handler stops playback, so a play request while audio
        // is active or the player is running stops playback instead of restarting it.
        if (wasPlaying) {
            stopAudio();
            return false;
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ayah_menu_mushaf, menu);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved as a pixel offset under a different key for each mode, because the
        // Arabic and translation layouts have different heights.
        scrollY = scrollView.getScrollY();
        autoScroller.stopAnimation();
        if (arabicMushaf) {
            PreferenceUtil.setAyahMushafLastReadAuto(context, surahNumber, scrollY);
        } else {
            PreferenceUtil.setLastReadSurahTranslationMode(context, surahNumber, scrollY);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the activity goes away, so a running recitation does not
        // outlive the screen.
        stopAudio();
    }


    private void initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            // Reusing the player needs reset to return it to the idle state, since setDataSource
            // is only allowed from there.
            mediaPlayer.reset();
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    private void playAudio(Snackbar snackbar) {
        try {
            // Checks only the current surah ayah, so an already downloaded ayah still plays while
            // offline.
            if (isAudioFileNotDownloadedAndNetworkUnavailable(currentPlayingAyah)) {
                Toast.makeText(context, "You are not connected to Internet. Please " +
                        "connect to Internet to listen to Audio recitation", Toast.LENGTH_LONG).show();
                stopAudio();
                return;
            }
            initMediaPlayer();

            boolean audioRecitationDownloaded;

            // The bismillah is the first ayah of surah 1. It plays from the local file when
            // downloaded and otherwise streams from the reciter URL, in the same way as a regular
            // ayah.
            if (isPlayBismillah()) {
                String bismillahFilePath = DownloadUtil.getRecitationFilePath(context, 1, 1);
                audioRecitationDownloaded = DownloadUtil.isFileDownloaded(bismillahFilePath);
                mediaPlayer.setDataSource(!audioRecitationDownloaded ?
                        Reciter.getRecitationUrl(context, 1, 1) : bismillahFilePath);
            } else {
                String filePath = DownloadUtil.getRecitationFilePath(context, surahNumber, currentPlayingAyah);
                audioRecitationDownloaded = DownloadUtil.isFileDownloaded(filePath);
                mediaPlayer.setDataSource(!audioRecitationDownloaded ?
                        Reciter.getRecitationUrl(context, surahNumber, currentPlayingAyah) : filePath);
            }

            // Preparing asynchronously keeps network buffering off the main thread; playback
            // starts only in the prepared listener.
            mediaPlayer.prepareAsync();
            final TextView snackbarTextView = snackbar.getView().findViewById(R.id.snackbar_text);
            snackbar.setAction("STOP", v -> stopAudio());

            // A downloaded file keeps whatever text the snackbar already shows, such as "Playing
            // Now..." from the previous ayah.
            if (!audioRecitationDownloaded) {
                snackbarTextView.setText("Buffering Audio...");
            }
            snackbar.show();

            mediaPlayer.setOnPreparedListener(mp -> {
                try {
                    snackbarTextView.setText("Playing Now...");
                    mp.start();
                } catch (Exception e) {
                    snackbar.dismiss();
                    Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();
                }
            });

            // Drives the chain. For surah 2 opened at ayah 1, the first completion only marks the
            // bismillah as done and replays with currentPlayingAyah still 1. Each later completion
            // advances by one ayah until it passes surahEndingAyah.
            mediaPlayer.setOnCompletionListener(mp -> {
                if (!bismillahPlayed) {
                    bismillahPlayed = true;
                    playAudio(snackbar);
                    return;
                }
                ++currentPlayingAyah;
                if (currentPlayingAyah <= surahEndingAyah) {
                    playAudio(snackbar);
                } else {
                    snackbar.dismiss();
                    stopAudio();
                }
            });

            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener, which would try to advance to the next ayah.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                snackbar.dismiss();
                stopAudio();
                Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();
                return true;
            });

        } catch (Exception e) {
            stopAudio();
            Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();
        }
    }

    private boolean isPlayBismillah() {
        // The bismillah is due only once per playback and never for surahs 1 and 9.
        return !surahNumber.equals(1) && !surahNumber.equals(9) && !bismillahPlayed;
    }

    private boolean isAudioFileNotDownloadedAndNetworkUnavailable(Integer currentAyah) {
        boolean notDownloaded = !DownloadUtil.isAudioRecitationDownloaded(context, surahNumber, currentAyah);
        return notDownloaded && !DownloadUtil.isNetworkAvailable(context);
    }

    private void stopAudio() {
        // stop can throw if the player never finished preparing; the exception is ignored so that
        // release and the state reset still run.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception ignored) {

            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (snackbar != null) {
            snackbar.dismiss();
        }
        // Resets the playback position to where the screen started, so calling this twice in a row
        // is harmless.
        currentPlayingAyah = surahStartingAyah;
        playingAudio = false;
        bismillahPlayed = false;
    }

    public void showGoToSurahDialog(final Context context) {
        AlertDialog.Builder alert = AyahUtil.getAlertDialog(context);
        int cursorFontColor = ContextCompat.getColor(context, Theme.isDarkTheme(context)
                ? R.color.white : R.color.colorPrimaryNight);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(context);
        // Limits input to three characters, so the parsed value stays far below int overflow
        // before the range check.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        input.setHintTextColor(Color.GRAY);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setTextColor(cursorFontColor);
        TextView textView = new TextView(context);
        textView.setText("\n   Enter Surah Number");
        textView.setHint("1-114");
        textView.setTextColor(cursorFontColor);
        layout.addView(textView);
        layout.addView(input);
        alert.setView(layout);

        alert.setTitle("Go to Surah");
        alert.setPositiveButton("GO", (dialog, whichButton) -> {
            String value = input.getText().toString().trim();
            // An empty entry or a number outside 1 to 114 shows a toast and reopens the dialog, so
            // the user can retry without going back through the menu.
            if (!value.equals("")) {
                int surahNumber = Integer.parseInt(value);
                if (surahNumber >= 1 && surahNumber <= 114) {
                    // Qualified with the outer class because the lambda's local surahNumber
                    // shadows the field.
                    AyahMushafActivity.this.surahNumber = surahNumber;
                    AyahMushafActivity.this.ayahNumber = 1;
                    // Jumping reloads from ayah 1 but keeps the current scroll offset.
                    loadAyatText();
                } else {
                    Toast.makeText(context, "Invalid Input: Enter Surah Number between 1 and 114", Toast.LENGTH_LONG).show();
                    showGoToSurahDialog(context);
                }
            } else {
                Toast.makeText(context, "Invalid Input: Enter Surah Number between 1 and 114", Toast.LENGTH_LONG).show();
                showGoToSurahDialog(context);
            }
        });
        alert.setNegativeButton("Cancel", (dialog, whichButton) -> dialog.cancel());

        alert.show();
    }

    public void showOptions(View view) {
        // Taps are ignored while auto-scroll runs, so the dialog cannot interrupt it.
        if (autoScroller.isScrolling()) {
            return;
        }

        // Position options only make sense for the Arabic mushaf opened from ayah 1, because the
        // saved values are scroll offsets into that full-surah layout; any other view just toggles
        // full screen.
        if (!arabicMushaf || !ayahNumber.equals(1)) {
            toggleFullScreen();
            return;
        }

        final CharSequence[] options = {"Add Current Position to Collection", "Save Current Position as Bookmark",
                "Set Manual Last Read", "Toggle Full Screen"};
        AlertDialog.Builder alert = AyahUtil.getAlertDialog(context);
        alert.setTitle("Select Option");
        alert.setItems(options, (dialog, which) -> {
            String selectedText = options[which].toString();
            if (selectedText.equals("Toggle Full Screen")) {
                toggleFullScreen();
            } else if (selectedText.equals("Add Current Position to Collection")) {
                // The collection item stores the surah and its scroll offset in pixels as the
                // location, typed as a whole-surah entry.
                CollectionItem item = new CollectionItem();
                item.setSurahNumber(surahNumber);
                item.setSurahLocation(scrollView.getScrollY());
                item.setType(CollectionUtil.CollectionItemType.SURAH.getTypeNumber());
                CollectionUtil.handleAddToCollection(context, item);
            } else if (selectedText.equals("Save Current Position as Bookmark")) {
                BookmarkUtil.BookmarkStatus bookmarkStatus = BookmarkUtil.createSurahMushafBookmark(context, surahNumber, scrollView.getScrollY());
                BookmarkUtil.createBookmarkToastMessage(context, bookmarkStatus);
            } else if (options[which].equals("Set Manual Last Read")) {
                // A manual last-read is stored separately from the automatic one that onPause
                // writes, so leaving the screen does not overwrite it.
                PreferenceUtil.setAyahMushafLastReadManual(context, surahNumber, scrollView.getScrollY());
                Toast.makeText(context, "Manual Last Read Updated", Toast.LENGTH_SHORT).show();
            }
        }).setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());

        alert.show();
    }

    /**
     * Behaves like the public toggleFullScreen(View), for callers that have no view to pass.
     */
    private void toggleFullScreen() {
        boolean isShowing = toolbar.getVisibility() == View.VISIBLE;
        if (isShowing) {
            toolbar.setVisibility(View.GONE);
            setFullscreen(true);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            setFullscreen(false);
        }
    }
}
