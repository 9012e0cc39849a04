/*
 * Shows one parah, numbered 1 to 30, in a scrolling TextView, either as Arabic mushaf text or as
 * its English or Urdu translation or tafseer, with toolbar navigation, auto scrolling, a jump
 * dialog and ayah-by-ayah audio recitation. loadAyatText rebuilds the toolbar, text, colour and
 * line spacing from the shared fields parahNumber and arabicMushaf, and every navigation action
 * changes those fields and calls it again. In Arabic mode the text service also returns a map from
 * playback index to surah and ayah. Recitation walks that map one MediaPlayer completion at a
 * time, and stopAudio releases the player and resets the index. The scroll position arrives
 * through the intent and is saved to preferences on pause, under a key chosen by the mode.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.activities.main.SettingsActivity;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.models.CollectionItem;
import com.alvifen.quranemajeedapp.org.islamone.settings.ArabicFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;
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

import java.util.Map;

public class ParahMushafActivity extends AppCompatActivity {

    /**
     * Kept as a field so that lambdas and helpers can pass the activity as a Context without
     * qualifying this.
     */
    private final Context context = this;
    private final AyahTextService textService = new AyahTextService();
    private Toolbar toolbar;
    private TextView textView;
    private ScrollView scrollView;
    private boolean arabicMushaf = true;
    /**
     * Scroll offset restored after the first layout; -1 when the intent carries no
     * "scrollPosition" extra or after a jump, and overwritten with the live offset in onPause.
     */
    private int scrollY = -1;
    /**
     * Boxed, so the bounds checks in onOptionsItemSelected compare it with equals; always kept
     * between 1 and 30 by the navigation handlers.
     */
    private Integer parahNumber;
    //used only if translation mode
    private boolean englishTranslation;
    /**
     * Read once in onCreate; when true, the translation view takes its language from the selected
     * tafseer instead of the selected translation.
     */
    private boolean tafseerMode;
    private Translation translationMetadata;
    private Tafseer tafseerMetadata;
    private AutoScroller autoScroller;
    //Audio recitation
    private MediaPlayer mediaPlayer;
    private Snackbar snackbar;
    /**
     * Current key into ayahInfoMap while reciting; stopAudio puts it back to 0.
     */
    private int ayahIndex = 0;
    /**
     * Set just before playback starts and cleared by stopAudio, so a second press of play counts
     * as playing even while the first ayah is still buffering.
     */
    private boolean playingAudio = false;
    private int currentPlayingSurah;
    private int currentPlayingAyah;
    /**
     * Null outside Arabic mode; in Arabic mode it is read as keys 0 to size minus 1 in playback
     * order.
     */
    private Map<Integer, ParahAyahInfo> ayahInfoMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Theme.setupTheme(context, getWindow(), true);
        setContentView(R.layout.activity_parah_mushaf);

        Intent intent = getIntent();
        parahNumber = Integer.parseInt(AyahUtil.getInputParam(intent, "parahNumber", "1"));
        // The default "1" is used only when the extra exists but getInputParam falls back to it;
        // with no extra at all the offset is -1.
        scrollY = intent.hasExtra("scrollPosition") ? Integer.parseInt(AyahUtil.getInputParam(intent, "scrollPosition", "1")) : -1;

        translationMetadata = Translation.getSelectedTranslation(context);
        tafseerMetadata = Tafseer.getSelectedTafseer(context);
        tafseerMode = ViewMode.isViewModeWithTafseer(context);

        scrollView = findViewById(R.id.content_scroll);

        //This intent field will be null if called for arabic mushaf, else for transtion or for tranlistation/tafseer
        arabicMushaf = !intent.hasExtra("translationMode");

        // Must run before the AutoScroller is built, because loadToolbar assigns the toolbar field
        // that is passed to its constructor.
        loadAyatText();
        // Posted so the scroll runs after the TextView has been laid out with its new text; before
        // that the content has no height to scroll into.
        scrollView.post(() -> scrollView.scrollTo(0, scrollY));
        autoScroller = new AutoScroller(context, findViewById(R.id.auto_scroll_buttons_layout),
                findViewById(R.id.auto_scroll_button),
                findViewById(R.id.increment_scroll_speed_button),
                findViewById(R.id.decrement_scroll_speed_button),
                findViewById(R.id.mushaf_content_card), scrollView, getWindow(), toolbar);
        autoScroller.initAutoScroll();
    }

    /**
     * Called on create and after every change of parah or mode; the order matters because
     * setContent sets textView, which the colour and spacing steps then style.
     */
    private void loadAyatText() {
        loadToolbar();
        setContent();
        setTextColor();
        setLineSpacing();
    }

    /**
     * Both arguments of setLineSpacing get the same value, so each is used as the extra spacing
     * and as the multiplier. Arabic fonts other than the two checked make no call, so the spacing
     * already on the view stays.
     */
    private void setLineSpacing() {
        if (arabicMushaf) {
            if (ArabicFont.isMuhammadiFontSelected(context)) {
                textView.setLineSpacing(1.3f, 1.3f);
            } else if (ArabicFont.isQalamFontSelected(context)) {
                textView.setLineSpacing(TextUtil.ARABIC_LINE_SPACING, TextUtil.ARABIC_LINE_SPACING);
            }
        } else {
            if (englishTranslation) {
                textView.setLineSpacing(TextUtil.LINE_SPACING, TextUtil.LINE_SPACING);
            } else {
                // Urdu text gets its spacing and other styling from UrduFont instead of a fixed
                // value.
                UrduFont.applyUrduFontStyles(context, textView);
            }
        }
    }

    /**
     * In the dark theme one fixed colour wins over the user's Arabic or Urdu text colour; English
     * translation text uses the Urdu colour setting.
     */
    private void setTextColor() {
        if (Theme.isDarkTheme(context)) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.textColorDarkTheme));
        } else {
            if (arabicMushaf) {
                textView.setTextColor(TextColor.getArabicTextColor(context));
            } else {
                textView.setTextColor(TextColor.getUrduTextColor(context));
            }
        }
    }

    /**
     * Clears ayahInfoMap first so that after a switch to translation mode no stale map remains to
     * be recited.
     */
    private void setContent() {
        textView = findViewById(R.id.text);
        // Reset on each load because English text later switches gravity to LEFT, and a return to
        // Arabic or Urdu must centre it again.
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        ayahInfoMap = null;
        if (arabicMushaf) {
            ParahTextDTO ayahTextDTO = textService.getAyahTextByParah(context, parahNumber);
            ayahInfoMap = ayahTextDTO.getAyahInfoMap();
            textView.setTypeface(ArabicFont.getSelectedFont(context));
            textView.setTextSize(PreferenceUtil.getArabicTextFontSize(context));
            var text = ayahTextDTO.getContent();
            TextUtil.setArabicText(context, textView, text);
        } else {
            //translation mode is same as what was selected for ayah tafseer mode
            var englishText = (tafseerMode ? tafseerMetadata.isEnglishTafseer() : translationMetadata.isEnglishTranslation());
            // Stored because setLineSpacing and the font and size choices below read the same
            // flag.
            englishTranslation = englishText;
            String text = textService.getAyahTranslationByParah(context, parahNumber, englishText);
            textView.setTypeface(englishTranslation ? EnglishFont.getSelectedFont(context) : UrduFont.getSelectedFont(context));
            int textSize = englishTranslation ? PreferenceUtil.getEnglishTextFontSize(context) : PreferenceUtil.getUrduTextFontSize(context);
            textView.setTextSize(textSize);
            if (englishTranslation) {
                textView.setGravity(Gravity.LEFT);
            }
            TextUtil.setHtmlText(textView, text);
        }
    }

    private void loadToolbar() {
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        var actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title follows the mode and the subtitle the parah, so both refresh on each
            // reload, for example "Parah No. 7" after moving forward from 6.
            actionBar.setTitle(arabicMushaf ? "Mushaf" : "Translation");
            actionBar.setSubtitle("Parah No. " + parahNumber);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    public void toggleFullScreen(View view) {
        toggleFullScreen();
    }

    /**
     * The toolbar's visibility is the only state kept, so toolbar and window full-screen flag
     * always flip together.
     */
    private void toggleFullScreen() {
        if (toolbar.getVisibility() == View.VISIBLE) {
            toolbar.setVisibility(View.GONE);
            setFullscreen(true);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            setFullscreen(false);
        }
    }

    /**
     * Changes only the FLAG_FULLSCREEN bit and keeps the window's other layout flags as they are.
     */
    private void setFullscreen(boolean fullscreen) {
        var attrs = getWindow().getAttributes();
        if (fullscreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setAttributes(attrs);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item stops recitation and auto scroll first. Pressing play while reciting
        // therefore only stops it.
        boolean wasPlaying = playingAudio || (mediaPlayer != null && mediaPlayer.isPlaying());
        stopAudio();
        //Auto scrolling stop if running
        autoScroller.stopAnimation();

        int id = item.getItemId();
        if (android.R.id.home == id) {
            finish();
            return true;
        } else if (R.id.action_settings == id) {
            Intent intent = new Intent(context, SettingsActivity.class);
            context.startActivity(intent);
            return true;
        } else if (R.id.action_next_surah == id) {
            // Example: on parah 30, "next" shows a toast and keeps the same text instead of moving
            // to 31; "previous" does the same on parah 1.
            if (parahNumber.equals(30)) {
                Toast.makeText(context, "You are reciting last parah", Toast.LENGTH_LONG).show();
                return true;
            }
            // Content is reloaded first and then the view scrolls to the top, so the new parah
            // opens at its start.
            parahNumber = parahNumber + 1;
            loadAyatText();
            scrollView.smoothScrollTo(0, 0);
            return true;
        } else if (R.id.action_previous_surah == id) {
            if (parahNumber.equals(1)) {
                Toast.makeText(context, "You are reciting first parah", Toast.LENGTH_LONG).show();
                return true;
            }
            parahNumber = parahNumber - 1;
            loadAyatText();
            scrollView.smoothScrollTo(0, 0);
            return true;
        } else if (R.id.action_mushaf_switch == id) {
            // Flipping the flag is enough because setContent reads it to choose between Arabic
            // text and translation; the player is already stopped above.
            arabicMushaf = !arabicMushaf;
            scrollView.smoothScrollTo(0, 0);
            loadAyatText();
            return true;
        } else if (R.id.action_jump == id) {
            showGoToParahDialog(context);
            return true;
        } else if (R.id.action_tajweed_rules == id) {
            Intent intent = new Intent(context, RulesActivity.class);
            context.startActivity(intent);
            return true;
        } else if (R.id.action_play_recitation == id) {
            // Returns false both for invalid states and when wasPlaying was true, which makes the
            // play item a stop toggle.
            boolean validation = validateAudioPlay(wasPlaying);
            if (!validation) {
                return true;
            }
            initAudioPlayerFields();
            // Passes the fresh snackbar built by initAudioPlayerFields; playAudio reuses it for
            // every later ayah.
            playAudio(snackbar);
            return true;
        }
        return true;
    }

    /**
     * Checks run in a fixed order: the mode comes first, so in translation mode the toast shows
     * even when audio had been playing, then the toggle-off case, then an empty map.
     */
    private boolean validateAudioPlay(boolean wasPlaying) {
        if (!arabicMushaf) {
            Toast.makeText(context, "Audio is available only for Arabic Mushaf", Toast.LENGTH_LONG).show();
            stopAudio();
            return false;
        }
        if (wasPlaying) {
            stopAudio();
            return false;
        }
        if (ayahInfoMap == null || ayahInfoMap.size() == 0) {
            Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show();
            stopAudio();
            return false;
        }
        return true;
    }

    /**
     * Recitation always starts from map key 0 and from the top of the parah, whatever the scroll
     * position was.
     */
    private void initAudioPlayerFields() {
        playingAudio = true;
        ayahIndex = 0;
        ParahAyahInfo ayahInfo = ayahInfoMap.get(0);
        // If key 0 is missing the surah and ayah keep their previous values.
        if (ayahInfo != null) {
            currentPlayingSurah = ayahInfo.getSurahNumber();
            currentPlayingAyah = ayahInfo.getAyahNumber();
        }
        scrollView.smoothScrollTo(0, 0);
        initSnackbar();
    }

    /**
     * A new indefinite snackbar is made on each play, so its text starts as "Buffering Audio..."
     * until the first ayah is prepared.
     */
    private void initSnackbar() {
        snackbar = Snackbar.make(findViewById(android.R.id.content), "Buffering Audio...", Snackbar.LENGTH_INDEFINITE);
        int snackBarActionColor = Theme.isDarkTheme(context) ? ContextCompat.getColor(context, R.color.wordByWordArabicDark) : ContextCompat.getColor(context, R.color.colorPrimary);
        snackbar.setActionTextColor(snackBarActionColor);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ayah_menu_parah_mushaf, menu);
        return true;
    }

    /**
     * Stops auto scrolling and records the offset, which becomes the automatic last-read position
     * under a key for Arabic or for translation mode.
     */
    @Override
    protected void onPause() {
        super.onPause();
        scrollY = scrollView.getScrollY();
        autoScroller.stopAnimation();
        //save preferences
        if (arabicMushaf) {
            PreferenceUtil.setParahLastReadAuto(this, parahNumber, scrollY);
        } else {
            PreferenceUtil.setLastReadParahTranslationMode(this, parahNumber, scrollY);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the MediaPlayer so playback does not go on after the activity is gone.
        stopAudio();
    }

    /**
     * Opens only in Arabic mode with auto scroll idle; a tap in translation mode just toggles full
     * screen.
     */
    public void showOptions(View view) {
        //don't show current position and full screen option in auto scroll mode if auto scroll in action
        if (autoScroller.isScrolling()) {
            return;
        }
        //For translation mode no options, toggle full screen
        if (!arabicMushaf) {
            toggleFullScreen();
            return;
        }
        final CharSequence[] items = {"Add Current Position to Collection", "Save Current Position as Bookmark",
                "Set Manual Last Read", "Toggle Full Screen"};
        var albDialog = AyahUtil.getAlertDialog(context);
        albDialog.setTitle("Select Option");
        albDialog.setItems(items, (dialogInterface, anInt) -> {
            CollectionItem collectionItem;
            // The handler switches on the label text, so each case string must match its entry in
            // items exactly or that option silently does nothing.
            switch (items[anInt].toString()) {
                case "Set Manual Last Read":
                    // The live scroll offset is read when the option is picked, not when the
                    // dialog opened.
                    PreferenceUtil.setParahLastReadManual(context, parahNumber, scrollView.getScrollY());
                    Toast.makeText(context, "Manual Last Read Updated", Toast.LENGTH_SHORT).show();
                    break;

                case "Toggle Full Screen":
                    toggleFullScreen();
                    break;

                case "Save Current Position as Bookmark":
                    var bookmarkStatus = BookmarkUtil.createParahMushafBookmark(context, parahNumber, scrollView.getScrollY());
                    BookmarkUtil.createBookmarkToastMessage(context, bookmarkStatus);
                    break;
                case "Add Current Position to Collection":
                    collectionItem = new CollectionItem();
                    collectionItem.setParahNumber(parahNumber);
                    collectionItem.setParahLocation(scrollView.getScrollY());
                    collectionItem.setType(CollectionUtil.CollectionItemType.PARAH.getTypeNumber());
                    // The type number marks the item as a parah position so the collection stores
                    // parah and scroll offset instead of an ayah.
                    CollectionUtil.handleAddToCollection(context, collectionItem);
            }

        });
        albDialog.setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());
        albDialog.show();
    }

    //region Audio recitation
    private void playAudio(Snackbar snackbar) {
        try {
            if (DownloadUtil.isAudioRecitationDownloaded(context, currentPlayingSurah, currentPlayingAyah) || DownloadUtil.isNetworkAvailable(context)) {
                initMediaPlayer();
                var filePath = DownloadUtil.getRecitationFilePath(context, currentPlayingSurah, currentPlayingAyah);
                // The check is repeated on the actual path because the first test passes with a
                // network alone, and streaming must be used when no file exists.
                var isAudioDownloaded = DownloadUtil.isFileDownloaded(filePath);
                mediaPlayer.setDataSource(isAudioDownloaded ? filePath : Reciter.getRecitationUrl(context, currentPlayingSurah, currentPlayingAyah));

                // Preparation is asynchronous; playback begins only in the prepared listener
                // below.
                mediaPlayer.prepareAsync();
                //Set the Snack bar for Stop button and buffering message
                var snackBarView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                snackbar.setAction("STOP", v -> stopAudio());

                // For a downloaded file the label is left as it was, "Playing Now..." from the
                // previous ayah or the initial buffering text.
                if (!isAudioDownloaded) {
                    snackBarView.setText("Buffering Audio...");
                }
                snackbar.show();
                //media player stuff
                mediaPlayer.setOnPreparedListener(mediaPlayer -> {
                    try {
                        snackBarView.setText("Playing Now...");
                        mediaPlayer.start();
                    } catch (Exception e) {
                        snackbar.dismiss();
                        Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();
                    }
                });
                mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                    //move to next ayah
                    ayahIndex += 1;
                    //If more ayahs left
                    if (ayahIndex < ayahInfoMap.size()) {
                        //if reached here, means play next ayah
                        ParahAyahInfo selectedInfo = ayahInfoMap.get(ayahIndex);
                        if (selectedInfo != null) {
                            currentPlayingSurah = selectedInfo.getSurahNumber();
                            currentPlayingAyah = selectedInfo.getAyahNumber();
                        }
                        // Calls back into playAudio, where initMediaPlayer resets this same player
                        // before the next data source is set.
                        playAudio(snackbar);
                    } //if not, stop audio
                    else {
                        snackbar.dismiss();
                        stopAudio();
                    }
                });
                mediaPlayer.setOnErrorListener((mediaPlayer, i, i1) -> {
                    snackbar.dismiss();
                    stopAudio();
                    Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();
                    // Returning true marks the error as handled, so the player does not go on to
                    // call the completion listener.
                    return true;
                });
            } else {
                Toast.makeText(context, "You are not connected to Internet. Please connect to Internet to listen to Audio recitation", Toast.LENGTH_LONG).show();
                stopAudio();
            }
        } catch (Exception e) {
            stopAudio();
            Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reuses an existing player after reset so that the chain of ayahs does not create a new
     * player each time; a new one is created only after stopAudio has released the old one.
     */
    private void initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        //audio recitation stream setting
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    /**
     * Can be called any number of times: with no player it only dismisses the snackbar and resets
     * the counters.
     */
    private void stopAudio() {
        if (mediaPlayer != null) {
            try {
                // stop can throw while the player is still preparing or was never started; the
                // finally block releases it anyway.
                mediaPlayer.stop();
            } catch (Exception e) {
                //do nothing
            } finally {
                mediaPlayer.release();
                // Nulled so that a later initMediaPlayer builds a new player instead of touching a
                // released one.
                mediaPlayer = null;
            }
        }
        if (snackbar != null) {
            snackbar.dismiss();
        }
        ayahIndex = 0;
        playingAudio = false;
    }
    //endregion

    /*Show Go to Parah Dialog*/
    public void showGoToParahDialog(Context context) {
        var alert = AyahUtil.getAlertDialog(context);
        int textColor = ContextCompat.getColor(context, Theme.isDarkTheme(context) ? R.color.white : R.color.colorPrimaryNight);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        EditText editText = new EditText(context);
        //set max length as 2
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        editText.setHintTextColor(Color.GRAY);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setTextColor(textColor);
        var description = new TextView(context);
        description.setText("\n   Enter Parah Number");
        description.setHint("1-30");
        description.setTextColor(textColor);
        layout.addView(description);
        layout.addView(editText);

        alert.setView(layout);
        alert.setTitle("Go to Parah");

        alert.setPositiveButton("GO", (dialog, id) -> {
            String userInput = editText.getText().toString().trim();
            if (!userInput.equals("")) {
                int no = Integer.parseInt(userInput);
                // Example: "7" loads parah 7 from the top; "0" or "45" fails this check and
                // reopens the dialog.
                if (no >= 1 && no <= 30) {
                    parahNumber = no;
                    // Cleared so that no stale offset from an earlier parah is kept with the new
                    // one.
                    scrollY = -1;
                    loadAyatText();
                    scrollView.smoothScrollTo(0, 0);
                } else {
                    //show error message and open dialog again
                    Toast.makeText(context, "Invalid Input: Enter Parah Number between 1 and 30", Toast.LENGTH_LONG).show();
                    showGoToParahDialog(context);
                }
            } else {
                Toast.makeText(context, "Invalid Input: Enter Parah Number between 1 and 30", Toast.LENGTH_LONG).show();
                showGoToParahDialog(context);
            }
        });
        alert.setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());

        alert.show();
    }


    //region Model classes
    public static class ParahAyahInfo {
        private final int surahNumber;
        private final int ayahNumber;

        public ParahAyahInfo(int surahNumber, int ayahNumber) {
            this.surahNumber = surahNumber;
            this.ayahNumber = ayahNumber;
        }

        int getSurahNumber() {
            return surahNumber;
        }

        int getAyahNumber() {
            return ayahNumber;
        }
    }

    /**
     * Result of getAyahTextByParah: the Arabic text of a parah together with the index-to-ayah map
     * that drives recitation in the same order.
     */
    public static class ParahTextDTO {
        private final String content;
        private final Map<Integer, ParahAyahInfo> ayahInfoMap;

        public ParahTextDTO(String content, Map<Integer, ParahAyahInfo> ayahInfoMap) {
            this.content = content;
            this.ayahInfoMap = ayahInfoMap;
        }

        String getContent() {
            return content;
        }

        Map<Integer, ParahAyahInfo> getAyahInfoMap() {
            return ayahInfoMap;
        }

    }
    //endregion
}
