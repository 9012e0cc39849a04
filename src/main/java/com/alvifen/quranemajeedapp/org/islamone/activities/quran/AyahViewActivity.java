/*
 * Shows one surah as a swipeable pager of ayah pages, with the pages in reverse order. The surah
 * and ayah come from intent extras, along with an optional query object. onCreate reads that
 * input, then sets up the toolbar, media player, pager and shared AyahViewSettings, and builds the
 * adapter from a DataAdapterDTO made from the activity's fields. Menu actions either change a
 * preference, update ayahViewSettings and call loadViewPager to rebuild every page, or finish this
 * screen and open another. The audioInitiated and redirectFromSettings flags are set in the
 * options menu and read in onRestart to decide whether to restore saved preferences, reopen at the
 * last-read ayah, or do nothing.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.quran;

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
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.activities.main.SettingsActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.mushaf.AyahMushafActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.notes.NoteHeadingsViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.adapters.quran.AyahPagerAdapter;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahQueryDTO;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.data.DataAdapterDTO;
import com.alvifen.quranemajeedapp.org.islamone.models.SurahInfo;
import com.alvifen.quranemajeedapp.org.islamone.settings.ArabicFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.AyahShowHide;
import com.alvifen.quranemajeedapp.org.islamone.settings.Layout;
import com.alvifen.quranemajeedapp.org.islamone.settings.Mushaf;
import com.alvifen.quranemajeedapp.org.islamone.settings.Tafseer;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.settings.Translation;
import com.alvifen.quranemajeedapp.org.islamone.settings.ViewMode;
import com.alvifen.quranemajeedapp.org.islamone.settings.Words;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.DownloadUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.MenuUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.ShareUtil;
import com.google.android.material.snackbar.Snackbar;

import java.util.Map;

public class AyahViewActivity extends AppCompatActivity {
    /**
     * Reassigned in onCreate, and used as the Context for preferences, dialogs, toasts and intents
     * throughout.
     */
    private Context context = this;
    private Window window;
    private Toolbar toolbar;
    /**
     * True only after the recitation player has been opened from the menu; onRestart uses it to
     * restore the preference snapshot and reopen at the last-read ayah.
     */
    private boolean audioInitiated = false;
    /**
     * Snapshot of the view-mode, translation, author and tafseer preferences. It is taken in
     * onCreate and again just before opening audio, and onRestart writes it back after returning
     * from audio.
     */
    private String lastViewMode, lastReadTranslation, lastReadAuthors, lastReadTafseer;
    private final AyahTextService textService = new AyahTextService();
    private AyahViewSettings ayahViewSettings;
    /**
     * surahNumber and ayahNumber default to 1 when their extras are missing. ayahNumber then
     * follows the selected page, and ayahCount is the surah's ayah count used to map ayahs to page
     * positions.
     */
    private Integer surahNumber, ayahNumber, ayahCount;
    private SurahInfo selectedSurah;
    private AyahQueryDTO queryDTO;
    private Tafseer selectedTafseer;
    private String tafseerInfoText;
    private PagerTabStrip pagerTabStrip;
    private ViewPager pager;
    private MediaPlayer mediaPlayer;
    /**
     * Set only by the settings menu item; onRestart checks it to send the user to the last-read
     * ayah instead of resuming here.
     */
    private boolean redirectFromSettings;
    private ArabicFont selectedArabicFont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        window = getWindow();
        context = this;
        Theme.setupTheme(this,window,true);
        setContentView(R.layout.activity_ayah_view);
        // Order matters: ayahCount must be known, and initPager must have created ayahViewSettings
        // and the font, before loadViewPager builds the adapter; the toolbar must exist before the
        // menu is inflated.
        initInputParams();
        initToolbar();
        initMediaPlayer();
        initPager();
        loadViewPager();
        // Takes the first preference snapshot so that returning from audio without a fresh
        // snapshot still has values to restore.
        setLastReadViewSettings();
        MenuUtil.showHelpText(context);
    }

    private void initInputParams() {
        Intent intent = getIntent();
        if(intent!=null){
            String surah = intent.getStringExtra("surahNumber");
            String ayah = intent.getStringExtra("ayahNumber");
            // Extras arrive as strings and are parsed with Integer.parseInt. A missing extra
            // becomes "1", while a non-numeric one throws NumberFormatException.
            surahNumber = Integer.parseInt(surah == null ? "1" : surah);
            ayahNumber = Integer.parseInt(ayah == null ? "1" : ayah);
            if(intent.hasExtra("queryDTO")) {
                // queryDTO stays null when the extra is absent and is passed to the adapter as is.
                this.queryDTO = (AyahQueryDTO) intent.getSerializableExtra("queryDTO");
            }
        }
        selectedSurah = textService.getSurahInfoBySurah(context,surahNumber);
        // The surah's ayah count fixes the page range: positions 0 to ayahCount-1, one per ayah.
        ayahCount = selectedSurah.getAyahCount();
    }

    private void initMediaPlayer() {
        // An existing player is reset for reuse rather than replaced; onDestroy releases it and
        // nulls the field.
        if(mediaPlayer==null) {
            mediaPlayer = new MediaPlayer();
        }else{
            mediaPlayer.reset();
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
        }
    }

    private void loadViewPager(){
        // For a surah of 7 ayahs, ayah 1 maps to page 6 and ayah 7 to page 0.
        int ayahCurrent = ayahCount-ayahNumber; //pages are in reverse order, the last ayah is the first page
        // The tafseer is read fresh from preferences on each load, so a change made in the tafseer
        // dialog reaches the new adapter.
        updateSelectedTafseerAndInfoText();
        // A new adapter is built on every call, so each settings change redraws all pages from a
        // fresh DTO, including the current ayahNumber.
        pager.setAdapter(new AyahPagerAdapter(context,getDataAdapterDTO(),getSupportFragmentManager()));
        // The position is set after the adapter is attached so it lands on the requested ayah
        // within the new pages.
        pager.setCurrentItem(ayahCurrent);
    }

    private void updateSelectedTafseerAndInfoText() {
        selectedTafseer = Tafseer.getSelectedTafseer(context);
        tafseerInfoText = Tafseer.getTafseerInfoText(selectedTafseer);
    }

    private DataAdapterDTO getDataAdapterDTO(){
        // Copies the current field values into a new DTO each time; later field changes reach the
        // pages only through another call here.
        return  new DataAdapterDTO.Builder().selectedSurah(selectedSurah).queryDTO(queryDTO).surahNumber(surahNumber)
                .ayahNumber(ayahNumber).ayahViewSettings(ayahViewSettings).selectedTafseer(selectedTafseer)
                .tafseerInfoText(tafseerInfoText).selectedArabicFont(selectedArabicFont).build();
    }

    private void initPager() {
        pager = findViewById(R.id.pager);
        pagerTabStrip = findViewById(R.id.tab_heading);
        // Created once and then changed in place by the menu handlers; the same instance goes into
        // every DTO.
        ayahViewSettings = new AyahViewSettings(context);
        selectedArabicFont = ArabicFont.getSelectedArabicFontEnum(context);
        AyahUtil.setPagerTabStripStyle(context, pagerTabStrip, false);
        // The listener keeps ayahNumber in step with swipes and with programmatic setCurrentItem
        // calls.
        addPageChangeListener();
    }

    private void addPageChangeListener(){
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageSelected(int position) {
                // Inverse of the mapping in loadViewPager: with 7 ayahs, position 0 gives ayah 7
                // and position 6 gives ayah 1.
                ayahNumber = ayahCount-position;
                // Saved on every page change; onRestart later reads this value back to reopen at
                // the same place.
                PreferenceUtil.setAyahLastReadAuto(context,surahNumber,ayahNumber);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ayah_menu_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        audioInitiated = false;//make this flag false for all options in order to handle stopping of surah after finishing from playing screen
        redirectFromSettings = false;//make this flag false for all options in order to handle go to last read ayah unless setting screen is not clicked.
        int id = item.getItemId();
        // The Up button simply closes this screen.
        if (android.R.id.home == id) {
            finish();
            return true;
        }else if (R.id.action_goto_ayah == id) {
            showGoToAyahDialog(context);
            return true;
        }
        else if (R.id.action_select_translations == id) {
            showChangeTranslationDialog(context);
            return true;
        }
        else if (R.id.action_select_tafseer == id) {
            showChangeTafseerDialog(context);
            return true;
        }
        else if (R.id.action_go_to_next_surah == id) {
            // The toast text marks 114 as the last surah, so there is no next surah to open.
            if(surahNumber == 114) {
                Toast.makeText(context,"You are viewing last surah",Toast.LENGTH_LONG).show();
                return true;
            }
            Intent intent = new Intent(context, AyahViewActivity.class);
            // The incremented number goes into the extras; the new instance reads its position
            // from the intent, always starting at ayah 1.
            surahNumber = surahNumber + 1;
            intent.putExtra("surahNumber",surahNumber.toString());
            intent.putExtra("ayahNumber","1");
            // The current screen is finished before the next surah opens, so Back does not return
            // to the previous surah.
            forceRestartActivity(intent);
            return true;
        }
        else if (R.id.action_read_continuous == id) {
            Intent intent = new Intent(context, AyahMushafActivity.class);
            intent.putExtra("surahNumber",surahNumber.toString());
            // Both continuous modes open at ayah 1 of the surah rather than at the current ayah;
            // only the type extra differs.
            intent.putExtra("ayahNumber","1");
            intent.putExtra("type",Mushaf.QURAN_SURAH.toString());
            startActivity(intent);
            return true;
        }
        else if (R.id.action_translation_mode == id) {
            Intent intent = new Intent(context, AyahMushafActivity.class);
            intent.putExtra("surahNumber",surahNumber.toString());
            intent.putExtra("ayahNumber","1");
            intent.putExtra("type",Mushaf.TRANSLATION_SURAH.toString());
            startActivity(intent);
            return true;
        }
        else if (R.id.action_share_multiple == id) {
            ShareUtil.shareMultipleAyat(this,selectedSurah);
            return true;
        }
        else if (R.id.action_goto_ruku == id) {
            showGoToRukuDialog(context);
            return true;
        }
        else if (R.id.notes_manager == id) {
            Intent intent = new Intent(context, NoteHeadingsViewActivity.class);
            intent.putExtra("surahNumber",surahNumber.toString());
            startActivity(intent);
            return true;
        }
        else if (R.id.action_change_layout == id) {
            changeLayout();
            return true;
        }
        else if (R.id.action_change_recitation_mode == id) {
            // Switches the view mode and updates the settings object first, so the rebuilt pages
            // use the new mode.
            updateViewModeChangeData();
            loadViewPager();
            return true;
        }
        else if (R.id.action_change_words == id) {
            showChangeWordsDialog(context);
            return true;
        }
        else if (R.id.action_change_ruku_parah_info == id) {
            // The preference is switched first and then read back, so the snackbar and
            // ayahViewSettings both show the new state.
            PreferenceUtil.changeRukuInfoPreference(context);
            boolean showRukuInfo = AyahShowHide.showRukuInfo(context);
            Snackbar.make(findViewById(android.R.id.content), showRukuInfo ? "Ruku/Parah Info Visible Now" : "Ruku/Parah Info Hidden", Snackbar.LENGTH_LONG).show();
            ayahViewSettings.setShowRukuInfo(showRukuInfo);
            loadViewPager();
            return true;
        }
        else if (R.id.action_change_tajweed == id) {
            // Unlike the ruku toggle, no field of ayahViewSettings is set here; the pager is only
            // rebuilt after the preference changes.
            PreferenceUtil.changeTajweedPreference(context);
            boolean showTajweed = AyahShowHide.showTajweed(context);
            Snackbar.make(findViewById(android.R.id.content), showTajweed ? "Tajweed Shown Now" : "Tajweed Hidden Now", Snackbar.LENGTH_LONG).show();
            loadViewPager();
            return true;
        }
        else if (R.id.action_change_theme == id) {
            showChangeThemesDialog(context);
            return true;
        }
        else if (R.id.action_play_recitation == id) {
            // Snapshots the preferences just before opening audio, so onRestart can write back the
            // values as they were at this moment.
            setLastReadViewSettings();
            audioInitiated = true;
            MenuUtil.goToAudioActivity(context,surahNumber, ayahNumber);
            return true;
        }
        else if (R.id.action_download_recitation == id) {
            DownloadUtil.downloadSurahAudioRecitation(context, surahNumber);
            return true;
        }
        else if (R.id.action_delete_recitation == id) {
            DownloadUtil.deleteSurahAudioRecitation(context, surahNumber);
            return true;
        }
        else if (R.id.action_settings == id) {
            redirectFromSettings = true;//set this flag to true in order to land on last read screen if back button is pressed from settings screen using onRestart event.
            Intent intent = new Intent(context, SettingsActivity.class);
            context.startActivity(intent);
            return true;
        }
        // Any other id goes to the shared main-menu handler, and the event is always reported as
        // handled.
        MenuUtil.handleMainMenuClick(context, id);
        return true;
    }

    private void updateViewModeChangeData(){
        // Changes the stored view mode, then refreshes the tafseer flag and the global
        // English-text flag on the settings object from preferences.
        PreferenceUtil.changeViewModePreference(context);
        boolean isViewModeWithTafseer = ViewMode.isViewModeWithTafseer(context);
        ayahViewSettings.setViewModeWithTafseer(isViewModeWithTafseer);
        updateEnglishTextSettings(context,PreferenceUtil.isEnglishSelectedGlobal(context));
    }

    private void updateEnglishTextSettings(Context context, boolean loadEnglishText){
        ayahViewSettings.setEnglishText(loadEnglishText);
        // Both English flags live on the shared settings object, so the next loadViewPager sees
        // them.
        ayahViewSettings.setisAnyEnglishTranslationSelected(Translation.isAnyEnglishTranslationSelected(context));
    }

    private void setLastReadViewSettings(){
        lastViewMode = PreferenceUtil.getViewMode(context);
        lastReadTranslation = PreferenceUtil.getSelectedTranslations(context);
        lastReadAuthors = PreferenceUtil.getAuthors(context);
        lastReadTafseer = PreferenceUtil.getSelectedTafseer(context);
    }

    private void showChangeWordsDialog(Context context){
        final CharSequence[] items = Words.getDialogOptions(context);
        AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
        builder.setTitle("Select Option");
        // The tapped entry's label, minus its check-mark prefix, is stored as the words
        // preference; the hide flag and the English flag are then read back from preferences.
        builder.setItems(items, (dialog, which) -> {
                String selected = items[which].toString();
                selected = selected.replace("✓  ","");//check mark prefix of the current option is removed
                PreferenceUtil.setSelectedWords(context,selected);
                boolean isWordsModeHide = Words.isWordsModeHide(context);
                Snackbar.make(findViewById(android.R.id.content), isWordsModeHide ? "Word by Word Translation Hidden" : "Word by Word: "+selected, Snackbar.LENGTH_LONG).show();
                ayahViewSettings.setWordsModeHide(isWordsModeHide);
                ayahViewSettings.setEnglishWordsSelected(Words.isEnglishWordsSelected(context));
                loadViewPager();
        }).setNegativeButton("Cancel", (dialog, which) -> {});

        builder.show();
    }

    private void showChangeThemesDialog(Context context){
        final CharSequence[] items = Theme.getDialogOptions(context);
        AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
        builder.setTitle("Select Theme");
        builder.setItems(items, (dialog, which) -> {
                String selected = items[which].toString();
                selected = selected.replace("✓  ","");//check mark prefix of the current option is removed
                // Restarts only when the chosen theme differs, ignoring case, from the stored one;
                // choosing the current theme does nothing.
                if(!PreferenceUtil.getTheme(context).equalsIgnoreCase(selected)){
                    PreferenceUtil.setTheme(context,selected);
                    // Reuses this screen's own intent with updated extras, so the restarted screen
                    // opens at the same surah and ayah in the new theme.
                    Intent intent = getIntent();
                    intent.putExtra("surahNumber",surahNumber.toString());
                    intent.putExtra("ayahNumber",ayahNumber.toString());
                    forceRestartActivity(intent);
                }
        }).setNegativeButton("Cancel", (dialog, which) -> {});
        builder.show();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // After visiting settings, this screen closes and the last-read ayah is opened through
        // MenuUtil, so changed settings apply on a fresh screen.
        if(redirectFromSettings) {
            redirectFromSettings = false;
            finish();
            MenuUtil.goToLastReadAyahAuto(context);
            return;
        }
        redirectFromSettings = false;
        // Returning from anything other than settings or audio leaves the screen as it was.
        if(!audioInitiated) return;
        audioInitiated = false;
        // The stored value is split on ':' into surah then ayah, so it must have at least two
        // integer parts or parsing fails.
        String[] lastReadAyahAuto = PreferenceUtil.getAyahLastReadAuto(context).split(":");
        int surah = Integer.parseInt(lastReadAyahAuto[0]);
        int ayah = Integer.parseInt(lastReadAyahAuto[1]);
        // Writes back the snapshot taken before audio started, then reopens at the saved position
        // with those preferences.
        PreferenceUtil.setSelectedTranslations(context,lastReadTranslation,lastReadAuthors);
        PreferenceUtil.setSelectedTafseer(context,lastReadTafseer);
        PreferenceUtil.setViewMode(context,lastViewMode,true);
        Intent intent = getIntent();
        intent.putExtra("surahNumber",Integer.toString(surah));
        intent.putExtra("ayahNumber", Integer.toString(ayah));
        forceRestartActivity(intent);
    }


    /**
     * Finishing first means the new instance replaces this one in the back stack instead of being
     * stacked on top of it.
     */
    private void forceRestartActivity(Intent intent){
        finish();
        startActivity(intent);
    }

    private void changeLayout(){
        // The list layout is saved as a preference before the list screen opens at the same surah
        // and ayah.
        PreferenceUtil.setLayout(context,Layout.LIST.toString());
        Intent intent = new Intent(context, AyahListActivity.class);
        intent.putExtra("surahNumber", surahNumber.toString());
        intent.putExtra("ayahNumber", ayahNumber.toString());
        forceRestartActivity(intent);
    }

    /**
     * The passed view must be a CardView, or the cast throws ClassCastException; it is added to a
     * fresh DTO for the options menu.
     */
    public void showOptions(View view) {
        DataAdapterDTO dataAdapterDTO = getDataAdapterDTO();
        dataAdapterDTO.setCardView((CardView) view);
        AyahUtil.showOptions(context,dataAdapterDTO,pagerTabStrip,toolbar,window);
    }

    private void showGoToAyahDialog(Context context){
        EditText editText = new EditText(context);
        int color = ContextCompat.getColor(context, Theme.isDarkTheme(context) ? R.color.white : R.color.colorPrimaryNight);
        // Input is limited to three digits, enough for any ayah number, and number input type
        // allows digits only.
        editText.setFilters( new InputFilter[] { new InputFilter.LengthFilter(3) });
        editText.setHint("1-"+selectedSurah.getAyahCount());
        editText.setHintTextColor(Color.GRAY);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setTextColor(color);
        final AlertDialog dialog = AyahUtil.getAlertDialog(context)
                .setMessage("Enter Ayah Number")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton("GO", (dialog1, which) -> {
                    // The GO button is enabled only when the text is non-empty, so parseInt always
                    // receives at least one digit.
                    Integer ayah = Integer.parseInt(editText.getText().toString());
                    // An out-of-range number shows a toast and opens a new, empty dialog rather
                    // than keeping this one.
                    if(ayah<1 || ayah > selectedSurah.getAyahCount()){
                        Toast.makeText(context,"Invalid Input. Please Enter Ayah Number Between 1 and " + selectedSurah.getAyahCount(),Toast.LENGTH_LONG).show();
                        showGoToAyahDialog(context);
                        return;
                    }
                    // Moving the pager fires onPageSelected, which also saves the new last-read
                    // position.
                    if(!ayah.equals(ayahNumber)) {
                        ayahNumber = ayah;
                        // Example: ayah 3 of a 7-ayah surah gives page 4.
                        int currentAyah = ayahCount - ayahNumber;
                        pager.setCurrentItem(currentAyah);
                    }
                })
                .setCancelable(true)
                .setView(editText)
                .create();

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Keeps GO disabled while the field is empty.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(s.toString().length() == 0 ? false : true);
            }
        });
        dialog.show();
        // AlertDialog buttons can be fetched only after show(), which is why GO is disabled at
        // this point and not while building.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
    }

    public void noAction(View view) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // Frees the player and clears the field, so a later initMediaPlayer would create a new
        // one.
        if(mediaPlayer!=null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }


    private void showGoToRukuDialog(Context context){
        // The map's value for ruku k is treated as the last ayah of ruku k; if ruku 1 ends at ayah
        // 7, ruku 2 starts at ayah 8.
        Map<Integer,Integer> rukuMap = new AyahTextService().getRukuInformation(context, surahNumber);
        int rukuCount = rukuMap.size();
        // With a single ruku there is nowhere to jump, so no dialog is shown.
        if(rukuCount == 1){
            Toast.makeText(context,"Current surah has 1 ruku only",Toast.LENGTH_LONG).show();
            return;
        }
        EditText editText = new EditText(context);
        // Two digits cover the ruku numbers accepted here.
        editText.setFilters( new InputFilter[] { new InputFilter.LengthFilter(2) });
        editText.setHint("1-"+rukuCount);
        editText.setHintTextColor(Color.GRAY);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setTextColor(ContextCompat.getColor(context, Theme.isDarkTheme(context) ? R.color.white : R.color.colorPrimaryNight));
        final AlertDialog dialog = AyahUtil.getAlertDialog(context)
                .setMessage("Enter Ruku Number")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton("GO", (dialog1, which) -> {
                    int rukuNo = Integer.parseInt(editText.getText().toString());
                    // Out-of-range input gets a toast and a fresh dialog, as in the ayah dialog.
                    if(rukuNo < 1 || rukuNo > rukuCount){
                        Toast.makeText(context,"Invalid Input. Please enter ruku number between 1 and " + rukuCount,Toast.LENGTH_LONG).show();
                        showGoToRukuDialog(context);
                        return;
                    }
                    // Ruku 1 always starts at ayah 1; later rukus start one after the previous
                    // ruku's stored value.
                    if(rukuNo == 1)
                        ayahNumber = 1;
                    else
                        ayahNumber = rukuMap.get(rukuNo-1)+1;
                    // The whole adapter is rebuilt rather than only moved, and loadViewPager turns
                    // the new ayahNumber into a page position.
                    loadViewPager();
                })
                .setCancelable(true)
                .setView(editText)
                .create();

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(s.toString().length() == 0 ? false : true);
            }
        });
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
    }

    private void showChangeTafseerDialog(Context context) {
        final CharSequence[] items = Tafseer.getDialogOptions(context);
        AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
        builder.setTitle("Select Tafseer");
        builder.setItems(items, (dialog, which) -> {
            String selected = items[which].toString();
            selected = selected.replace("✓  ","");//check mark prefix of the current option is removed

            // Saves the chosen tafseer. Outside tafseer view mode it switches the view mode;
            // otherwise the English flag follows the tafseer's language.
            PreferenceUtil.setSelectedTafseer(context,selected);
            if(!ViewMode.isViewModeWithTafseer(context)){
                updateViewModeChangeData();
            }else{
                updateEnglishTextSettings(context,Tafseer.isSelectedTafseerEnglish(context));
            }
            loadViewPager();
        }).setNegativeButton("Cancel", (dialog, which) -> {});
        builder.show();
    }


    private void showChangeTranslationDialog(Context context){
        AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
        Translation values[] = Translation.values();
        int size = values.length;
        final String[] items = new String[size];
        final boolean[] selectedItems = new boolean[size];
        // Fills items and selectedItems in place, one entry per Translation value, in enum order.
        AyahUtil.initItems(context,values,items,selectedItems);
        builder.setTitle("Select Translations");
        builder.setMultiChoiceItems(items, selectedItems, (dialog, which, isChecked) -> {
            // Each tick or untick is handled on the spot; DONE only refreshes the settings and the
            // pager.
            AyahUtil.handleTranslationChange(which,isChecked,context,items); //items is used to get values from checked item clicked
        })
                .setPositiveButton("DONE", (dialog, which) -> {
                    // In tafseer view mode the view mode is switched and its data refreshed;
                    // otherwise only the English flags are updated from the selected translations.
                    if(ViewMode.isViewModeWithTafseer(context)){
                        updateViewModeChangeData();
                    }else{
                        updateEnglishTextSettings(context,PreferenceUtil.isEnglishTextSelected(context));
                    }
                    loadViewPager();
                })
                .setNegativeButton("Cancel", (dialog, which) -> {})
                .setNeutralButton("RESET", (dialog, which) -> {
                    // Resets to the default translations and authors, then refreshes exactly as
                    // DONE does.
                    PreferenceUtil.setSelectedTranslations(context, Translation.getDefault(),Translation.getDefaultAuthors());
                    if(ViewMode.isViewModeWithTafseer(context)){
                        updateViewModeChangeData();
                    }else{
                        updateEnglishTextSettings(context,PreferenceUtil.isEnglishTextSelected(context));
                    }
                    loadViewPager();
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
