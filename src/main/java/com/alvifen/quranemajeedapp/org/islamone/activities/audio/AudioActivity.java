/*
 * Plays Quran audio one ayah at a time while showing that ayah's Arabic text, translation,
 * word-by-word meanings and ruku info, and moves on by itself through the surah and into the next
 * one. onCreate reads the start position from the intent, caches styles, binds views, draws the
 * current ayah through updateAyahText and then calls playAudio. playAudio loads one shared
 * MediaPlayer from a downloaded file or a reciter URL. Its completion listener picks the next
 * clip: a repeat, the translation, the ayah after a bismillah, or the next ayah or surah. The
 * flags playingAudio, preparingAudio, bismillahPlayed and translationPlayed, plus repeatPlayCount,
 * carry that state between callbacks, and updateAyahText must run before playAudio so the text
 * matches the audio.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.audio;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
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
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.models.Ayah;
import com.alvifen.quranemajeedapp.org.islamone.models.SurahInfo;
import com.alvifen.quranemajeedapp.org.islamone.settings.ArabicFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.AyahShowHide;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.Reciter;
import com.alvifen.quranemajeedapp.org.islamone.settings.TextColor;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.settings.Translation;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.ViewMode;
import com.alvifen.quranemajeedapp.org.islamone.settings.Words;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.DownloadUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.WordSettings;

import java.io.IOException;

public class AudioActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener{
    /**
     * The activity itself, used as the Context for every preference, resource, toast and service
     * call.
     */
    private final Context context = this;
    private final AyahTextService ayahTextService = new AyahTextService();
    /**
     * repeatPlayCount counts the extra plays already done for the current clip. seekTime is the
     * forward and rewind jump in milliseconds. The two ruku colours are resolved once in
     * setInputParams.
     */
    private int repeatPlayCount = 0, surahNumber, ayahNumber, seekTime, rukuNormalColor, rukuEndColor;

    private TextView ayahTextView, ayahNumberTextView, ayahWordsTextView, translationTextView, tafseerTextView, rukuInfoTextView, currentTime, totalTime, infoText, repeatText;
    private View wordsSeparaterView, tafseerSeparaterView;
    private Toolbar toolbar;

    private ImageButton buttonNext, buttonPrevious, buttonForward, buttonRewind, buttonPlay, buttonRepeat, buttonTranslation;
    private SeekBar seekBar;
    /**
     * Null whenever no player exists. It is created in initMediaPlayer and released and nulled in
     * stopAudio, so each handler checks for null before using it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Created while the activity is constructed, so it posts to the main thread's looper;
     * updateSeekBar uses it to schedule its once-a-second refresh.
     */
    private final Handler seekBarHandler = new Handler();

    private CardView startCardView;

    /**
     * preparingAudio is true from the start of playAudio until onPrepared or stopAudio.
     * translationPlayed marks that the translation clip for the current ayah has started.
     * bismillahPlayed marks that no bismillah clip is still owed for the current surah.
     */
    private boolean playingAudio, exitOnComplete, preparingAudio = false, translationPlayed = false,
            bismillahPlayed = false, showRukuInfo, showWords, muhammadiFontSelected, qalamFontSelected, darkTheme,
            viewModeTafseer, applyLineSpacing, englishWordByWord, englishText;

    private Typeface arabicFont, urduFont, englishFont, alQalamFont;
    /**
     * Boxed so that null can mean "not set". tafseerLastPosition is an optional start offset in
     * milliseconds that is applied once, to the first prepared ayah clip, and then cleared.
     */
    private Integer arabicFontSize, urduFontSize, arabicTextColor, urduTextColor, tafseerLastPosition,
            tafseerTextColor, englishFontSize;

    private Ayah ayah;
    private SurahInfo selectedSurah;

    /**
     * The call order matters. The theme is applied before setContentView. Views are bound in
     * initViewComponents before updateAyahText fills them. initAudioPlayerFields must run after
     * initStyles because initStyles resets playingAudio to false. Any exception during setup shows
     * a toast and closes the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            Theme.setupTheme(context, getWindow(), true);
            setContentView(R.layout.activity_audio);
            initToolbar();
            setInputParams();
            adjustTranslation();
            initViewComponents();
            updateAyahText();
            initAudioPlayerFields();
            playAudio(infoText, false);
        } catch (Exception ex) {
            Toast.makeText(context, "Some unknown error occured", Toast.LENGTH_LONG).show();
            this.finish();
        }
    }

    /**
     * When translation playback is on, this forces the translation view mode and switches the
     * displayed translation to match the chosen translation reciter. Any reciter name not listed
     * falls back to JALANDHARI. englishText is then re-read because the new selection can change
     * the text language.
     */
    private void adjustTranslation() {
        if(PreferenceUtil.isPlayTranslation(context)) {
            PreferenceUtil.setViewMode(context, ViewMode.TRANSLATION.toString(), false);
            switch (PreferenceUtil.getSelectedTranslationReciter(context)) {
            case "Khalid Hameed (Urdu)":
                PreferenceUtil.setSelectedTranslations(context, Translation.TAQI.getColumn(), Translation.TAQI.getAuthor());
                break;
            case "Azeem Sarwar (Urdu)":
                PreferenceUtil.setSelectedTranslations(context, Translation.MAUDUDI.getColumn(), Translation.MAUDUDI.getAuthor());
                break;
            case "Naeem Sultan (English)":
                PreferenceUtil.setSelectedTranslations(context, Translation.MAUDUDI_EN.getColumn(), Translation.MAUDUDI_EN.getAuthor());
                break;
            default:
                PreferenceUtil.setSelectedTranslations(context, Translation.JALANDHARI.getColumn(), Translation.JALANDHARI.getAuthor());
                break;
            }
            englishText = PreferenceUtil.isEnglishTextSelected(context);
        }
    }

    private void initToolbar(){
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
     * Bismillah counts as already played for surahs 1 and 9 and in exitOnComplete mode, so
     * playback starts directly with the ayah recitation.
     */
    private void initAudioPlayerFields(){
        playingAudio = true;
        bismillahPlayed = surahNumber == 1 || surahNumber == 9 || exitOnComplete;
    }

    /**
     * Checks the position, loads the ayah, then refreshes every text view and stores the last-read
     * position. It needs the views from initTextComponents and a current selectedSurah, and
     * callers run it after each change to surahNumber or ayahNumber.
     */
    private void updateAyahText(){
        adjustSurahAndAyahNumber();
        ayah = ayahTextService.getAyahWithTafseer(context, surahNumber, ayahNumber);
        setAyahText();
        setAyahNumber();
        setTranslationAndTafseer();
        setRukuInfo();
        setStartCard();
        setWordByWord();
        setTextLineSpacing();
        saveLastRead();
    }

    /**
     * A surah outside 1..114 resets to surah 1 and reloads its info. An ayah outside the surah's
     * range also resets to 1: for example, ayah 300 in a 7-ayah surah becomes ayah 1.
     * selectedSurah must already be loaded before this runs.
     */
    private void adjustSurahAndAyahNumber(){
        if(surahNumber < 1 || surahNumber > 114){
            surahNumber = 1;
            selectedSurah = ayahTextService.getSurahInfoBySurah(context, 1);
        }

        if(ayahNumber < 1 || ayahNumber > selectedSurah.getAyahCount()){
            ayahNumber = 1;
        }
    }

    private void saveLastRead(){
        PreferenceUtil.setAyahLastReadAuto(context, surahNumber, ayahNumber);
    }

    /**
     * Missing extras default to surah 1, ayah 1 and no exitOnComplete. tafseerLastPosition stays
     * null unless its extra is present.
     */
    private void setInputParams(){
        Intent intent = getIntent();
        surahNumber = intent.getIntExtra("surahNumber", 1);
        ayahNumber = intent.getIntExtra("ayahNumber", 1);
        exitOnComplete = intent.getBooleanExtra("exitOnComplete", false);
        if(intent.hasExtra("tafseerLastPosition"))
            tafseerLastPosition = intent.getIntExtra("tafseerLastPosition", 1);
        selectedSurah = ayahTextService.getSurahInfoBySurah(context, surahNumber);
        // 5 * 1000 = 5000 ms, the jump size used by the forward and rewind buttons.
        seekTime = 5 * 1000;
        darkTheme = Theme.isDarkTheme(context);
        rukuNormalColor = ContextCompat.getColor(context, R.color.separator);
        rukuEndColor = ContextCompat.getColor(context, R.color.redTextColor);
    }

    /**
     * Caches font, colour and visibility preferences so the text setup does not query them again.
     * applyLineSpacing is always true when English text is selected.
     */
    private void initStyles(){
        arabicTextColor = TextColor.getArabicTextColor(context);
        urduTextColor = TextColor.getUrduTextColor(context);
        tafseerTextColor = TextColor.getTafseerTextColor(context);
        arabicFont = ArabicFont.getSelectedFont(context);
        urduFont = UrduFont.getSelectedFont(context);
        arabicFontSize = PreferenceUtil.getArabicTextFontSize(context);
        urduFontSize = PreferenceUtil.getUrduTextFontSize(context);
        englishFont = EnglishFont.getSelectedFont(context);
        englishFontSize = PreferenceUtil.getEnglishTextFontSize(context);
        alQalamFont = ArabicFont.ALQALAM.getFont(context);
        showRukuInfo = AyahShowHide.showRukuInfo(context);
        showWords = !Words.isWordsModeHide(context);
        muhammadiFontSelected = ArabicFont.isMuhammadiFontSelected(context);
        qalamFontSelected = ArabicFont.isQalamFontSelected(context);
        viewModeTafseer = ViewMode.isViewModeWithTafseer(context);
        englishText = PreferenceUtil.isEnglishTextSelected(context);
        applyLineSpacing = englishText || UrduFont.applyLineSpacing(context);
        englishWordByWord = Words.isEnglishWordsSelected(context);
        playingAudio = false;
    }

    /**
     * initStyles must come first because initTextComponents reads the cached fonts. The button
     * listeners come after initAudioControls, which binds those buttons.
     */
    private void initViewComponents(){
        initStyles();
        initTextComponents();
        initAudioControls();
        addNextAyahChangeListener();
        addPreviousAyahChangeListener();
        addForwardButtonListerner();
        addRewindButtonListerner();
        addRepeatButtonListener();
        addTranslationButtonListener();
        addPlayButtonListerner();
        hideButtonsForExitOnComplete();
    }

    /**
     * In exitOnComplete mode the activity finishes after a single ayah, so ayah navigation is
     * hidden.
     */
    private void hideButtonsForExitOnComplete(){
        if(exitOnComplete){
            buttonNext.setVisibility(View.GONE);
            buttonPrevious.setVisibility(View.GONE);
        }
    }

    /**
     * Handles four cases. While a clip is preparing, it shows a toast and does nothing else. A
     * playing clip is paused. A paused player resumes and restarts the seek-bar refresh. With no
     * player, which happens after stopAudio, it resets the flags and replays the current ayah from
     * its start.
     */
    private void addPlayButtonListerner() {
        buttonPlay.setOnClickListener(view -> {
            if(preparingAudio){
                Toast.makeText(context, "Buffering Audio...", Toast.LENGTH_SHORT).show();
                return;
            }

            if(playingAudio && mediaPlayer != null && mediaPlayer.isPlaying()){
                mediaPlayer.pause();
                buttonPlay.setImageResource(R.drawable.ic_play);
            }else{
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                    updateSeekBar();
                    buttonPlay.setImageResource(R.drawable.ic_pause);
                } else {
                    initAudioPlayerFields();
                    playAudio(infoText, false);
                }
            }
        });
    }

    /**
     * Cycles the repeat count shown on the button through 0, 1, 3, 5 and back to 0. Empty label
     * text fails to parse and counts as 0. Any other value leaves the count unchanged. The saved
     * preference is read again each time a clip completes.
     */
    private void addRepeatButtonListener() {
        buttonRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int repeatCount = 0;
                try{ repeatCount = Integer.parseInt((repeatText.getText().toString())); }catch(Exception ex){}
                switch (repeatCount){
                    case 0:
                        setRepeatValue(1);
                        break;
                    case 1:
                        setRepeatValue(3);
                        break;
                    case 3:
                        setRepeatValue(5);
                        break;
                    case 5:
                        repeatText.setText("");
                        setBackgroundImageAndValue(R.color.whiteDark);
                        PreferenceUtil.setRepeatCount(context, 0);
                        break;
                }
            }

            // Shows the count, tints the icon with the theme's icon_color resource and saves the
            // count.
            private void setRepeatValue(Integer repeatCount){
                repeatText.setText(repeatCount+"");
                TypedValue typedValue = new TypedValue();
                getTheme().resolveAttribute(R.attr.icon_color, typedValue, true);
                setBackgroundImageAndValue(typedValue.resourceId);
                PreferenceUtil.setRepeatCount(context, repeatCount);
            }

            // Only the tint changes; the label text is set by the caller.
            private void setBackgroundImageAndValue(int colorResId){
                ImageViewCompat.setImageTintList(buttonRepeat, ColorStateList.valueOf(ContextCompat.getColor(context, colorResId)));
            }
        });
    }

    /**
     * Turning translation off only updates the preference. Turning it on also re-selects the
     * matching translation and rebuilds the text views in the right font. Neither branch restarts
     * the current clip: the change takes effect when the clip completes.
     */
    private void addTranslationButtonListener() {
        buttonTranslation.setOnClickListener(view -> {
            if(PreferenceUtil.isPlayTranslation(context)) {
                PreferenceUtil.setPlayTranslation(context, false);
                Toast.makeText(context, "Play Translation: OFF", Toast.LENGTH_SHORT).show();
            }else{
                PreferenceUtil.setPlayTranslation(context, true);
                adjustTranslation();
                initTextComponents();
                updateAyahText();
                Toast.makeText(context, "Play Translation: ON", Toast.LENGTH_SHORT).show();
            }
            initTranslationButton();
        });
    }

    /**
     * Translation and tafseer use the English or the Urdu font and size depending on englishText.
     * The notes view and its separator are always hidden here.
     */
    private void initTextComponents() {
        ayahTextView = findViewById(R.id.ayah_text);
        ayahTextView.setTypeface(arabicFont);
        ayahTextView.setTextSize(arabicFontSize);
        ayahTextView.setTextColor(arabicTextColor);
        ayahWordsTextView = findViewById(R.id.ayah_words);
        startCardView = findViewById(R.id.start_card);
        rukuInfoTextView = findViewById(R.id.ruku_text);
        TextView ayahNotesTextView = findViewById(R.id.ayah_notes);
        View ayahNotesSeparatorView = findViewById(R.id.ayah_notes_separator);
        ayahNotesTextView.setVisibility(View.GONE);
        ayahNotesSeparatorView.setVisibility(View.GONE);

        translationTextView = findViewById(R.id.ayah_translation);
        translationTextView.setTextColor(urduTextColor);
        translationTextView.setTypeface(englishText ? englishFont : urduFont);
        translationTextView.setTextSize(englishText ? englishFontSize : urduFontSize);

        tafseerTextView = findViewById(R.id.ayah_tafseer);
        tafseerTextView.setTextColor(tafseerTextColor);
        tafseerTextView.setTypeface(englishText ? englishFont : urduFont);
        tafseerTextView.setTextSize(englishText ? englishFontSize : urduFontSize);

        ayahNumberTextView = findViewById(R.id.ayah_number);
        ayahNumberTextView.setTypeface(EnglishFont.MONTSERRAT.getFont(context));

        wordsSeparaterView = findViewById(R.id.ayah_words_separator);
        tafseerSeparaterView = findViewById(R.id.tafseer_separator);

        TextView startTextView = findViewById(R.id.start_text);
        startTextView.setTypeface(arabicFont);
        startTextView.setTextSize(arabicFontSize);
        startTextView.setTextColor(arabicTextColor);
        if(englishText) {
            tafseerTextView.setGravity(Gravity.LEFT);
        }else {
            translationTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            tafseerTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * Uses the red colour only for a ruku-ending ayah in a light theme; every other case uses the
     * separator colour.
     */
    private int getRukuEndColor(){
        return ayah.isRukuEnd() && !darkTheme ? rukuEndColor : rukuNormalColor;
    }

    private void initAudioControls() {
        buttonNext = findViewById(R.id.buttonNext);
        buttonPrevious = findViewById(R.id.buttonPrevious);
        buttonForward = findViewById(R.id.buttonFastNext);
        buttonRewind = findViewById(R.id.buttonFastPrevious);
        buttonRepeat = findViewById(R.id.buttonRepeat);
        buttonTranslation = findViewById(R.id.buttonUrduTranslation);
        buttonPlay = findViewById(R.id.buttonPlay);
        seekBar = findViewById(R.id.playerSeekBar);
        currentTime = findViewById(R.id.textCurrentTime);
        totalTime = findViewById(R.id.textTotalTime);
        infoText = findViewById(R.id.textInfo);
        initRepeatButton();
        initTranslationButton();
        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * The tint shows the saved translation-playback setting: icon_color when on, whiteDark when
     * off.
     */
    private void initTranslationButton() {
        buttonTranslation.setVisibility(View.VISIBLE);
        boolean playTranslation = PreferenceUtil.isPlayTranslation(context);
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.icon_color, typedValue, true);
        if(playTranslation)
            ImageViewCompat.setImageTintList(buttonTranslation, ColorStateList.valueOf(ContextCompat.getColor(context, typedValue.resourceId)));
        else
            ImageViewCompat.setImageTintList(buttonTranslation, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.whiteDark)));
    }

    /**
     * Restores the saved repeat count on the button and resets the count of plays already done.
     */
    private void initRepeatButton() {
        repeatText = findViewById(R.id.textRepeat);
        repeatPlayCount = 0;
        int repeatCount = PreferenceUtil.getRepeatCount(context);
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.icon_color, typedValue, true);
        if(repeatCount > 0) {
            repeatText.setText(String.valueOf(repeatCount));
            ImageViewCompat.setImageTintList(buttonRepeat, ColorStateList.valueOf(ContextCompat.getColor(context, typedValue.resourceId)));
        }else {
            repeatText.setText("");
            ImageViewCompat.setImageTintList(buttonRepeat, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.separator)));
        }
    }

    /**
     * Works only while audio is playing. It jumps back 5 s but not below 0; for example, from 3000
     * ms it seeks to 0.
     */
    private void addRewindButtonListerner(){
        buttonRewind.setOnClickListener(view -> {
            if(playingAudio && mediaPlayer != null && mediaPlayer.isPlaying()){
                int currentPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.seekTo(Math.max(currentPosition - seekTime, 0));
            }
        });
    }

    /**
     * Works only while audio is playing. It jumps ahead 5 s but not past the end; for example,
     * from 58000 ms in a 60000 ms clip it seeks to 60000.
     */
    private void addForwardButtonListerner(){
        buttonForward.setOnClickListener(view -> {
            if(playingAudio && mediaPlayer != null && mediaPlayer.isPlaying()){
                int currentPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.seekTo(Math.min(currentPosition + seekTime, mediaPlayer.getDuration()));
            }
        });
    }

    /**
     * Stays within the current surah. bismillahPlayed is left unchanged, and playAudio resets the
     * existing player, so the old clip does not need stopping first.
     */
    private void addPreviousAyahChangeListener() {
        buttonPrevious.setOnClickListener(view -> {
            if(ayahNumber == 1){
                Toast.makeText(context, "Viewing first ayah of Surah", Toast.LENGTH_LONG).show();
                return;
            }

            ayahNumber -= 1;
            repeatPlayCount = 0;
            translationPlayed = false;
            resetTimeAndPlayButton(true);
            updateAyahText();
            playAudio(infoText, false);
        });
    }

    private void resetTimeAndPlayButton(boolean resetTotal){
        currentTime.setText(R.string.zero_time);
        if (resetTotal) {
            totalTime.setText(R.string.zero_time);
        }
        buttonPlay.setImageResource(R.drawable.ic_play);
    }

    /**
     * At the last ayah this moves to ayah 1 of the next surah, with bismillah pending except for
     * surah 9. At the last ayah of surah 114 it only shows a toast. Moving within a surah marks
     * bismillah as played, so stepping forward never plays it mid-surah.
     */
    private void addNextAyahChangeListener() {
        buttonNext.setOnClickListener(view -> {
            if(ayahNumber == selectedSurah.getAyahCount()){
                if(surahNumber == 114){
                    Toast.makeText(context, "Viewing last Surah", Toast.LENGTH_LONG).show();
                    return;
                }else {
                    surahNumber += 1;
                    ayahNumber = 1;
                    selectedSurah = ayahTextService.getSurahInfoBySurah(context, surahNumber);
                    bismillahPlayed = surahNumber == 9;
                }
            }else {
                ayahNumber += 1;
                if(!bismillahPlayed)
                    bismillahPlayed = true;
            }
            repeatPlayCount = 0;
            translationPlayed = false;
            resetTimeAndPlayButton(true);
            updateAyahText();
            playAudio(infoText, false);
        });
    }

    /**
     * Only the tafseer view mode takes the digit-aware translation setter; the plain mode always
     * hides the tafseer views.
     */
    private void setTranslationAndTafseer(){
        if(viewModeTafseer) {
            TextUtil.setTranslationWithDigits(context, null,ayah.getTranslation(), translationTextView);
            String tafseer = "";
            if(TextUtil.isEmpty(tafseer)){
                tafseerTextView.setVisibility(View.GONE);
                tafseerSeparaterView.setVisibility(View.GONE);
            }else{
                TextUtil.setTafseer(context, null, tafseer, tafseerTextView);
                tafseerTextView.setVisibility(View.VISIBLE);
                tafseerSeparaterView.setVisibility(View.VISIBLE);
            }
        }else{
            TextUtil.setTranslation(context, null, ayah.getTranslation(), translationTextView);
            tafseerTextView.setVisibility(View.GONE);
            tafseerSeparaterView.setVisibility(View.GONE);
        }
    }

    private void setAyahText(){
        TextUtil.setArabicText(context, ayahTextView, ayah.getAyahText(context));
    }

    /**
     * A ruku-ending ayah gets an extra marker after its number and the colour from
     * getRukuEndColor.
     */
    private void setAyahNumber() {
        ayahNumberTextView.setText(ayah.getAyahNumber()
                .toString() + (ayah.isRukuEnd() ? " ع" : ""));
        ayahNumberTextView.setTextColor(getRukuEndColor());
        ayahNumberTextView.setVisibility(View.VISIBLE);
    }

    /**
     * English text takes TextUtil spacing, while Urdu text takes UrduFont's styles. Arabic spacing
     * is set only for the Muhammadi or Qalam fonts.
     */
    private void setTextLineSpacing(){
        if(applyLineSpacing){
            if(englishText){
                translationTextView.setLineSpacing(TextUtil.LINE_SPACING, TextUtil.LINE_SPACING);
                tafseerTextView.setLineSpacing(TextUtil.LINE_SPACING, TextUtil.LINE_SPACING);
            }else {
                UrduFont.applyUrduFontStyles(context, new TextView[]{translationTextView, tafseerTextView});
            }
        }
        if(muhammadiFontSelected)
            ayahTextView.setLineSpacing(1.3f, 1.3f);
        else if(qalamFontSelected)
            ayahTextView.setLineSpacing(TextUtil.ARABIC_LINE_SPACING, TextUtil.ARABIC_LINE_SPACING);
        // The padding is in pixels and is added only for English text on API 26 or later.
        if(englishText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            translationTextView.setPadding(45, 45, 45, 45);
            tafseerTextView.setPadding(45, 45, 45, 45);
        }
    }

    /**
     * Shown on ayah 1 of every surah except 1 and 9, the same surahs for which isPlayBismillah can
     * be true.
     */
    private void setStartCard() {
        if(surahNumber != 1 && surahNumber != 9 && ayahNumber == 1) {
            startCardView.setVisibility(View.VISIBLE);
        }
        else {
            startCardView.setVisibility(View.GONE);
        }
    }

    private void setWordByWord() {
        if(!showWords) {
            ayahWordsTextView.setVisibility(View.GONE);
            wordsSeparaterView.setVisibility(View.GONE);
            return;
        }

        String words = getAyahWords(englishWordByWord);
        WordSettings wordSettings = new WordSettings(context);
        wordSettings.setVariables(ayahWordsTextView, words, englishWordByWord);
        AyahUtil.showWordByWordTranslation(wordSettings);

        ayahWordsTextView.setVisibility(View.VISIBLE);
        wordsSeparaterView.setVisibility(View.VISIBLE);
    }

    /**
     * English words come from the service by surah and ayah number; otherwise the ayah's own word
     * string is used.
     */
    private String getAyahWords(boolean isEnglish){
        if(isEnglish)
            return ayahTextService.getWordsForAyah(context, ayah.getSurahNumber(), ayah.getAyahNumber());
        else
            return ayah.getWords();
    }

    /**
     * The text uses the Al Qalam font with Urdu sizing, and AyahUtil styles it differently for a
     * ruku end.
     */
    private void setRukuInfo() {
        if(!showRukuInfo) {
            rukuInfoTextView.setVisibility(View.GONE);
            return;
        }

        rukuInfoTextView.setText(ayah.getAyahInfo());
        rukuInfoTextView.setTypeface(alQalamFont);
        AyahUtil.setRukuInfoStyle(context, rukuInfoTextView, urduFontSize, ayah.isRukuEnd());
    }

    /**
     * Audio is paused before the item is handled. The home, download and delete items return
     * without resuming, so only unrecognised items resume a clip that was playing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean paused = false;
        if(mediaPlayer != null && mediaPlayer.isPlaying()){
            mediaPlayer.pause();
            paused = true;
        }

        int itemID = item.getItemId();
        if (android.R.id.home == itemID) {
            this.finish();
            return true;
        }else if(R.id.action_download_recitation == itemID){
            DownloadUtil.downloadSurahAudioRecitation(context, surahNumber);
            return true;
        }else if(R.id.action_delete_recitation == itemID){
            DownloadUtil.deleteSurahAudioRecitation(context, surahNumber);
            return true;
        }

        if(paused)
            mediaPlayer.start();

        return true;
    }

    /**
     * Resets the playback flags, disables the controls and frees the player. Exceptions from stop
     * are ignored so that release still runs, for example when the player was never prepared.
     * After this, the play button builds a new player.
     */
    private void stopAudio(){
        playingAudio = false;
        bismillahPlayed = false;
        preparingAudio = false;
        buttonPlay.setImageResource(R.drawable.ic_play);
        changeButtonsEnabledState(false);

        if(mediaPlayer != null){
            try {
                mediaPlayer.stop();
            }catch (Exception ex){}
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private String getAudioFilePath(boolean playTranslation){
        if(playTranslation)
            return DownloadUtil.getTranslationFilePath(context, surahNumber, ayahNumber);
        else
            return DownloadUtil.getRecitationFilePath(context, surahNumber, ayahNumber);
    }

    /**
     * An existing player is reset to its idle state so that setDataSource can be called on it
     * again. A failure here closes the activity.
     */
    private void initMediaPlayer(){
        try{
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } else {
                mediaPlayer.reset();
            }
        }catch(Exception ex){
            Toast.makeText(context, "Some unknown error occured", Toast.LENGTH_LONG).show();
            this.finish();
        }
    }

    /**
     * True for any surah except 1 and 9 until that surah's bismillah has been played.
     */
    private boolean isPlayBismillah(){
        return surahNumber != 1 && surahNumber != 9 && !bismillahPlayed;
    }

    /**
     * A downloaded file is used before the remote translation or recitation URL.
     */
    private void setMediaPlayerDataSource(final boolean playTranslation, final String audioFilePath, boolean recitationDownloaded) throws IOException{
        if (recitationDownloaded) {
            mediaPlayer.setDataSource(audioFilePath);
        } else if (playTranslation) {
            mediaPlayer.setDataSource(Reciter.getTranslationUrl(
                    context, surahNumber, ayahNumber));
        } else {
            mediaPlayer.setDataSource(Reciter.getRecitationUrl(
                    context, surahNumber, ayahNumber));
        }
    }

    /**
     * Stops with a toast when there is no path, or when the file is not downloaded and there is no
     * network. The bismillah clip is surah 1, ayah 1 of the recitation. recitationDownloaded is
     * then reassigned to that clip's file, so the buffering text reflects the clip actually
     * loaded. playBismillah is captured here so that the completion listener knows what just
     * finished.
     */
    private void playAudio(final TextView infoText, final boolean playTranslation) {
        try {
            preparingAudio = true;
            String audioFilePath = getAudioFilePath(playTranslation);
            if(TextUtil.isEmpty(audioFilePath)){
                Toast.makeText(context, "Audio is not available", Toast.LENGTH_LONG).show();
                stopAudio();
                return;
            }

            boolean recitationDownloaded = DownloadUtil.isFileDownloaded(audioFilePath);
            if(!recitationDownloaded && !DownloadUtil.isNetworkAvailable(context)){
                Toast.makeText(context, "You are not connected to Internet. Please connect to Internet to listen to Audio recitation" , Toast.LENGTH_LONG).show();
                stopAudio();
                return;
            }

            initMediaPlayer();
            changeButtonsEnabledState(false);
            final boolean playBismillah = isPlayBismillah();
            if(playBismillah && !playTranslation) {
                String bismillahFilePath = DownloadUtil.getRecitationFilePath(context, 1, 1);
                recitationDownloaded = DownloadUtil.isFileDownloaded(bismillahFilePath);
                mediaPlayer.setDataSource(recitationDownloaded ? bismillahFilePath : Reciter.getRecitationUrl(context, 1, 1));
            } else {
                setMediaPlayerDataSource(playTranslation, audioFilePath, recitationDownloaded);
            }

            // Preparation runs asynchronously, and the controls stay disabled until onPrepared
            // turns them back on.
            mediaPlayer.prepareAsync();
            if(!recitationDownloaded)
                infoText.setText("Buffering Audio...");
            // Shows the ayah position, for example "Playing Ayah 3/7". The saved tafseer offset is
            // applied only when no bismillah is pending, and is cleared so that it applies once.
            mediaPlayer.setOnPreparedListener(mp -> {
                try {
                    preparingAudio = false;
                    infoText.setText("Playing Ayah " + ayahNumber + "/" + selectedSurah.getAyahCount());
                    mp.start();

                    if(!isPlayBismillah() && tafseerLastPosition != null){
                        mp.seekTo(tafseerLastPosition);
                        tafseerLastPosition = null;
                    }

                    changeButtonsEnabledState(true);
                    buttonPlay.setImageResource(R.drawable.ic_pause);
                    seekBar.setMax(mp.getDuration());
                    totalTime.setText(createTimerLabel(mp.getDuration()));
                    updateSeekBar();
                } catch (Exception ex) {
                    stopAudio();
                    Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();
                }
            });
            // Decides in this order: repeat the clip, exit, play the translation, play the ayah
            // after its bismillah, then advance. With a repeat count of 3, repeatPlayCount goes 0,
            // 1, 2, so the clip plays 4 times in all. A bismillah clip is never repeated and never
            // followed by a translation. Once repeats are used up, repeatPlayCount equals the
            // count, so the translation clip that follows is not repeated.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    final int repeatCount = PreferenceUtil.getRepeatCount(context);
                    final boolean repeatAgain = repeatCount > 0 && repeatPlayCount < repeatCount && !playBismillah;
                    resetTimeAndPlayButton(!repeatAgain);
                    if(repeatAgain){
                        mp.seekTo(0);
                        seekBar.setProgress(0);
                        mp.start();
                        buttonPlay.setImageResource(R.drawable.ic_pause);
                        repeatPlayCount += 1;
                        return;
                    }

                    if(exitOnComplete) {
                        finish();
                        return;
                    }

                    // translationPlayed is set so that the translation clip's own completion falls
                    // through to advancing.
                    if (!playBismillah && PreferenceUtil.isPlayTranslation(context) && !translationPlayed) {
                        playAudio(infoText, true);
                        translationPlayed = true;
                        return;
                    }

                    repeatPlayCount = 0;
                    translationPlayed = false;

                    // Reaching here with bismillahPlayed false means the clip that just ended was
                    // the bismillah, so the same ayah's recitation plays next.
                    if (!bismillahPlayed) {
                        bismillahPlayed = true;
                        playAudio(infoText, false);
                    } else {
                        ayahNumber += 1;
                        if (ayahNumber <= selectedSurah.getAyahCount()) {
                            updateAyahText();
                            playAudio(infoText, false);
                        } else if(surahNumber != 114){
                            startNextSurahAudio();
                        }else {
                            ayahNumber = 1;
                            bismillahPlayed = false;
                            updateAyahText();
                            stopAudio();
                        }
                    }
                }

                // Bismillah is left pending for the new surah unless it is surah 9.
                private void startNextSurahAudio(){
                    surahNumber += 1;
                    ayahNumber = 1;
                    selectedSurah = ayahTextService.getSurahInfoBySurah(context, surahNumber);
                    bismillahPlayed = surahNumber == 9;
                    updateAyahText();
                    playAudio(infoText, false);
                }
            });

            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                stopAudio();
                Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();
                return true;
            });
        } catch (Exception ex) {
            stopAudio();
            Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The controls are disabled while a clip prepares and enabled in onPrepared; onResume also
     * enables them.
     */
    private void changeButtonsEnabledState(boolean playButtonsVisible){
        buttonPlay.setEnabled(playButtonsVisible);
        buttonForward.setEnabled(playButtonsVisible);
        buttonRewind.setEnabled(playButtonsVisible);
        seekBar.setEnabled(playButtonsVisible);
    }

    /**
     * Converts milliseconds to whole seconds; for example, 75000 ms becomes 75 and formats as
     * "01:15".
     */
    private String createTimerLabel(int duration){
        return DateUtils.formatElapsedTime(duration/1000);
    }

    /**
     * Reposts itself every second while the player is playing and stops once it is paused or gone.
     * The play button restarts it after a resume.
     */
    private void updateSeekBar(){
        if(mediaPlayer != null) {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            if (mediaPlayer.isPlaying()) {
                Runnable textCurrentTimeUpdater = () -> {
                    updateSeekBar();
                    if (mediaPlayer != null)
                        currentTime.setText(createTimerLabel(mediaPlayer.getCurrentPosition()));
                };
                seekBarHandler.postDelayed(textCurrentTimeUpdater, 1000);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try
        {
            if(fromUser && !preparingAudio && mediaPlayer != null && mediaPlayer.isPlaying())
                mediaPlayer.seekTo(progress);
        }catch(Exception ex){}
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}

    /**
     * Saves the current surah and ayah each time the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        PreferenceUtil.setLastRecitationAudioPosition(context, surahNumber, ayahNumber);
    }

    /**
     * Releases the player so that audio does not continue after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopAudio();
    }

    /**
     * The toolbar's visibility serves as the fullscreen state, so hiding the toolbar and setting
     * the fullscreen window flag always happen together.
     */
    public void toggleFullScreen(View v){
        if(toolbar.getVisibility() == View.VISIBLE){
            toolbar.setVisibility(View.GONE);
            setFullscreen(true);
        }else{
            toolbar.setVisibility(View.VISIBLE);
            setFullscreen(false);
        }

    }

    /**
     * Sets or clears only FLAG_FULLSCREEN and leaves the other window flags as they are.
     */
    private void setFullscreen(boolean fullscreen){
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (fullscreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().setAttributes(attrs);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.changeButtonsEnabledState(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.audio_menu, menu);
        return true;
    }

    /**
     * Has the same effect as toggleFullScreen.
     */
    public void noAction(View view) {
        toggleFullScreen(view);
    }
}
