/*
 * Shows one surah as a vertical list of ayat and lets the reader change how they are displayed,
 * jump within the surah and auto-scroll through it. onCreate reads the surah and ayah numbers from
 * the intent, loads ayat and notes through the text services, and hands them to an AyahListAdapter
 * inside a DataAdapterDTO. Most menu and dialog actions write a preference, update the shared
 * AyahViewSettings, then rebuild the adapter through loadDataAdapter or updateRecyclerView. The
 * reading position is taken from the first visible list item by updateAyahNumber and saved as the
 * last-read ayah before leaving. Theme, layout and next-surah changes, stopping auto-scroll and
 * returning from settings or recitation all finish this activity and start a fresh one instead of
 * updating in place.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.quran;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.activities.main.SettingsActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.mushaf.AyahMushafActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.notes.NoteHeadingsViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.adapters.quran.AyahListAdapter;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahQueryDTO;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.data.DataAdapterDTO;
import com.alvifen.quranemajeedapp.org.islamone.data.NotesTextService;
import com.alvifen.quranemajeedapp.org.islamone.models.Ayah;
import com.alvifen.quranemajeedapp.org.islamone.models.Note;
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

import java.util.List;
import java.util.Map;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

public class AyahListActivity extends AppCompatActivity {

    /**
     * The activity itself, passed to the services, utilities and dialogs that need a Context.
     */
    private final Context context = this;
    private final AyahTextService textService = new AyahTextService();
    private final NotesTextService notesTextService = new NotesTextService();

    /**
     * Set only by the settings menu item; onRestart reads and clears it to reopen at the last-read
     * ayah.
     */
    private boolean redirectFromSettings;
    /**
     * Set when the recitation screen is opened, so onRestart knows to restore the snapshot view
     * preferences and reopen. It is cleared on every menu selection and every adapter rebuild.
     */
    private boolean audioInitiated = false;
    private Window window;
    /**
     * Both default to 1 when the intent lacks them. ayahNumber is an ayah number, not a list
     * position; updateScrollPosition and updateAyahNumber convert between the two.
     */
    private Integer surahNumber;
    private Integer ayahNumber;

    private Toolbar toolbar;
    private MediaPlayer mediaPlayer;

    /**
     * Reloaded from the text services on every loadDataAdapter call.
     */
    private List<Ayah> ayahList;
    private Map<Integer, Note> notesMap;

    private Tafseer selectedTafseer;
    private ArabicFont selectedArabicFont;
    private String tafseerInfoText;
    private SurahInfo selectedSurah;
    /**
     * Mutable display flags handed to each new adapter through the DTO; changing a flag only
     * affects the adapter built after it.
     */
    private AyahViewSettings ayahViewSettings;

    /**
     * Stays null unless the launching intent carries a "queryDTO" extra.
     */
    private AyahQueryDTO queryDTO;

    /**
     * Snapshot of view preferences taken in onCreate and again before opening the recitation
     * screen; onRestart writes these back after audio so the list reopens with them.
     */
    private String lastReadTranslation;
    private String lastReadAuthors;
    private String lastReadTafseer;
    private String lastViewMode;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private LinearLayoutManager layoutManager;

    // variables for autoscroll
    private boolean autoScrollActive;
    /**
     * Left null when auto-scroll is hidden, because initAutoScroll returns before assigning it.
     */
    private FloatingTextButton autoScrollButton;
    /**
     * Kept between -5 and 5 by the speed buttons. CustomLinearLayoutManager reads it on every
     * smooth scroll, so a change applies to the next step without restarting.
     */
    private int autoScrollSpeed;
    /**
     * Created on the thread that builds the activity, so posted steps run on that thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Current auto-scroll step; removeCallbacks needs this exact reference to cancel pending
     * steps.
     */
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        window = getWindow();
        // Runs before the layout is inflated by setContentView.
        Theme.setupTheme(context, window, true);

        setContentView(R.layout.activity_ayah_list);

        // Order matters: surahNumber must be parsed before data loads, the toolbar must exist
        // before the adapter receives it, and the layout manager must exist before
        // updateScrollPosition and before initAutoScroll attaches its scroll listener.
        initInputParams();
        initToolbar();
        initMediaPlayer();
        initRecyclerView();
        loadDataAdapter();
        setLastReadViewSettings();
        initAutoScroll();
        MenuUtil.showHelpText(context);
    }

    /**
     * When auto-scroll is turned off, the button row is hidden and nothing else is wired up, so no
     * listeners or scroll listener exist and autoScrollButton stays null.
     */
    public void initAutoScroll() {
        FrameLayout autoScrollButtonsLayout = findViewById(R.id.auto_scroll_buttons_layout);
        boolean showAutoScroll = AyahShowHide.showAutoScroll(context);
        autoScrollButtonsLayout.setVisibility(showAutoScroll ? View.VISIBLE : View.GONE);
        if (!showAutoScroll) {
            return;
        }

        autoScrollSpeed = PreferenceUtil.getAyahAutoScrollSpeed(context);
        autoScrollButton = findViewById(R.id.auto_scroll_button);
        FloatingTextButton incrementSpeedButton = findViewById(R.id.increment_scroll_speed_button);
        FloatingTextButton decrementSpeedButton = findViewById(R.id.decrement_scroll_speed_button);

        // Stopping cancels the pending step, saves the first visible ayah and then restarts the
        // activity at that ayah through stopAnimation; otherwise a new scroll run starts.
        autoScrollButton.setOnClickListener(v -> {
            if (autoScrollActive) {
                handler.removeCallbacks(runnable);
                updateAyahNumber();
                stopAnimation();
            } else {
                autoScroll();
            }
        });

        incrementSpeedButton.setOnClickListener(v -> {
            // Clamps at 5, so pressing at 5 keeps 5. The value is saved at once so the next launch
            // starts at the same speed.
            autoScrollSpeed = autoScrollSpeed < 5 ? autoScrollSpeed + 1 : 5;
            PreferenceUtil.setAyahAutoScrollSpeed(context, autoScrollSpeed);
            if (autoScrollActive) {
                updateStopButtonText();
            }
        });

        decrementSpeedButton.setOnClickListener(v -> {
            // Clamps at -5 in the same way; negative values slow the scroll, as traced in
            // getScrollSpeed.
            autoScrollSpeed = autoScrollSpeed > -5 ? autoScrollSpeed - 1 : -5;
            PreferenceUtil.setAyahAutoScrollSpeed(context, autoScrollSpeed);
            if (autoScrollActive) {
                updateStopButtonText();
            }
        });

        // Checked on every scroll state change. canScrollVertically(1) being false means the list
        // has reached its bottom.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(1)) {
                    if (!autoScrollActive) {
                        return;
                    }
                    // Uses a separate Handler, so removeCallbacks(runnable) does not cancel this
                    // delayed stop. The flag is checked again inside because the reader may have
                    // stopped auto-scroll during the 2000 ms wait.
                    new Handler().postDelayed(() -> {
                        if (!autoScrollActive) {
                            return;
                        }
                        updateAyahNumber();
                        stopAnimation();
                    }, 2000);
                }
            }
        });
    }

    /**
     * Callers save the position with updateAyahNumber first; this then finishes the activity and
     * relaunches through MenuUtil at the last-read ayah, which also drops the fullscreen state.
     */
    private void stopAnimation() {
        autoScrollActive = false;
        handler.removeCallbacks(runnable);
        finish();
        MenuUtil.goToLastReadAyahAuto(context);
    }

    private void updateStopButtonText() {
        // Speed 0 gives "Stop", 3 gives "Stop (3x)" and -2 gives "Stop (-2x)".
        String displaySpeedText = autoScrollSpeed == 0 ? "" : " (" + autoScrollSpeed + "x)";
        autoScrollButton.setTitle("Stop" + displaySpeedText);
    }

    /**
     * Each step smooth-scrolls to the next list position and reposts itself after 500 ms until the
     * last position is reached. Starting with first visible position 4, the steps target 4, 5, 6
     * and so on. Each call builds a new scroller in CustomLinearLayoutManager, which replaces any
     * scroller still running, so the pace is set by the speed setting.
     */
    private void autoScroll() {

        runnable = new Runnable() {
            // Captured once, when the run starts, from the item showing at the top.
            int count = layoutManager.findFirstVisibleItemPosition();

            @Override
            public void run() {
                // Stops reposting after the last item, leaving the delayed stop in the scroll
                // listener to end the run.
                if (count < adapter.getItemCount()) {
                    recyclerView.smoothScrollToPosition(count++);
                    handler.postDelayed(this, 500);
                }
            }
        };
        // A zero delay makes the first step run on the next looper pass; the toolbar is then
        // hidden for fullscreen reading.
        handler.postDelayed(runnable, 0);
        updateStopButtonText();
        forceToggleFullScreen(true);

        autoScrollButton.setLeftIconDrawable(context.getResources().getDrawable(R.drawable.ic_stop_auto_scroll));
        // The flag is set last, after the button shows its stop state.
        autoScrollActive = true;
    }

    /**
     * Hides or shows the toolbar together with the window's fullscreen flag.
     */
    public void forceToggleFullScreen(boolean fullscreen) {
        toolbar.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        setFullscreen(fullscreen);
    }

    /**
     * Sets or clears only the FLAG_FULLSCREEN bit, leaving the other window flags as they were,
     * then applies the attributes.
     */
    private void setFullscreen(boolean fullscreen) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (fullscreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().setAttributes(attrs);
    }

    /**
     * Reuses an existing player after reset, or creates one; onDestroy releases it.
     */
    private void initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        else {
            mediaPlayer.reset();
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    /**
     * Called in onCreate and again before the recitation screen, so the snapshot matches the
     * settings used when audio started.
     */
    private void setLastReadViewSettings() {
        lastViewMode = PreferenceUtil.getViewMode(context);
        lastReadTranslation = PreferenceUtil.getSelectedTranslations(context);
        lastReadAuthors = PreferenceUtil.getAuthors(context);
        lastReadTafseer = PreferenceUtil.getSelectedTafseer(context);
    }


    /**
     * Extras arrive as strings and are parsed with Integer.parseInt, so a missing extra becomes 1
     * but a non-numeric one throws NumberFormatException. selectedSurah supplies the ayah count
     * that bounds the go-to-ayah dialog and the surah passed to sharing.
     */
    private void initInputParams() {
        Intent intent = getIntent();
        if (intent != null) {
            String surahNumberString = intent.getStringExtra("surahNumber");
            String ayahNumberString = intent.getStringExtra("ayahNumber");
            surahNumber = Integer.parseInt((surahNumberString == null) ? "1" : surahNumberString);
            ayahNumber = Integer.parseInt((ayahNumberString == null) ? "1" : ayahNumberString);

            selectedSurah = textService.getSurahInfoBySurah(context, surahNumber);

            if (intent.hasExtra("queryDTO")) {
                queryDTO = (AyahQueryDTO) intent.getSerializableExtra("queryDTO");
            }
        }
    }

    /**
     * Used after any change that affects content: ayat and notes are read again, the tafseer
     * choice is refreshed, and a new adapter is built.
     */
    private void loadDataAdapter() {
        ayahList = textService.getAyahListBySurah(context, surahNumber);
        notesMap = notesTextService.getCompleteNotesBySurah(context, surahNumber);
        updateSelectedTafseerAndInfoText();
        updateRecyclerView();
    }

    private void updateSelectedTafseerAndInfoText() {
        selectedTafseer = Tafseer.getSelectedTafseer(context);
        tafseerInfoText = Tafseer.getTafseerInfoText(selectedTafseer);
    }
    /**
     * The Arabic font is read only here, so a font change shows only after the activity is created
     * again.
     */
    private void initRecyclerView() {
        ayahViewSettings = new AyahViewSettings(context);
        recyclerView = findViewById(R.id.ayah_recycler_view);
        layoutManager = new CustomLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        selectedArabicFont = ArabicFont.getSelectedArabicFontEnum(context);
        // Bottom padding is applied once, when the list is created.
        setAutoScrollButtonsPadding();
    }

    /**
     * Converts 55 dp to pixels with rounding; at density 2.0 that is 110.5, truncated to 110.
     * Clip-to-padding is turned off so items scroll into the padding and the last ayah can rise
     * above the floating buttons.
     */
    private void setAutoScrollButtonsPadding() {
        if (AyahShowHide.showAutoScroll(context)) {
            final float scale = context.getResources().getDisplayMetrics().density;
            int pixels = (int) (55 * scale + 0.5f);
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), pixels);
            recyclerView.setClipToPadding(false);
        }
    }

    /**
     * The scroll position is set on the layout manager before the new adapter is attached, so the
     * first layout opens at that position.
     */
    private void updateRecyclerView() {
        updateScrollPosition();
        adapter = new AyahListAdapter(context, getDataAdapterDTO(), toolbar, window);
        recyclerView.setAdapter(adapter);
        audioInitiated = false;
    }

    private DataAdapterDTO getDataAdapterDTO() {
        return new DataAdapterDTO.Builder().ayahList(ayahList).notesMap(notesMap).queryDTO(queryDTO)
                .surahNumber(surahNumber).ayahNumber(ayahNumber).ayahViewSettings(ayahViewSettings)
                .selectedTafseer(selectedTafseer).tafseerInfoText(tafseerInfoText)
                .selectedArabicFont(selectedArabicFont).build();
    }

    /**
     * Ayah 1 always maps to position 0. In surahs 1 and 9 ayah n sits at position n-1, so ayah 5
     * maps to 4. In every other surah ayah n sits at position n, so ayah 5 maps to 5.
     * updateAyahNumber applies the reverse mapping.
     */
    private void updateScrollPosition() {
            layoutManager.scrollToPosition(ayahNumber.equals(1) ? 0 :  (!surahNumber.equals(9) && !surahNumber.equals(1) ? ayahNumber : ayahNumber - 1));
    }

    /**
     * Installs the toolbar as the action bar with an up button, which onOptionsItemSelected
     * handles as finish(), and hides the title.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); //show back button
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ayah_menu_view, menu);
        return true;
    }

    /**
     * The first visible ayah is saved before any branch runs, so actions that relaunch or open
     * other screens use the current position. Both flags are cleared here and set again only by
     * the branch that needs them. Ids not matched here go to MenuUtil, and true is returned in
     * every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        updateAyahNumber();
        audioInitiated = false;
        redirectFromSettings = false;

        int id = menuItem.getItemId();

        if (android.R.id.home == id) {
            finish();
            return true;
        }

        else if (R.id.action_goto_ayah == id) {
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
            // 114 is treated as the last surah, so no next surah is opened.
            if (surahNumber.equals(114)) {
                Toast.makeText(context, "You are viewing last surah", Toast.LENGTH_LONG).show();
            }
            else {
                Intent intent = new Intent(context, AyahListActivity.class);
                // The field is incremented before being put in the intent; the new activity opens
                // at ayah 1 of the next surah.
                surahNumber = surahNumber + 1;
                intent.putExtra("surahNumber", surahNumber.toString());
                intent.putExtra("ayahNumber", "1");
                forceRestartActivity(intent);
            }
            return true;
        }

        else if (R.id.action_read_continuous == id) {
            // Continuous reading always opens at ayah 1 of the current surah, in the Quran-only
            // mushaf type.
            Intent intent = new Intent(context, AyahMushafActivity.class);
            intent.putExtra("surahNumber", surahNumber.toString());
            intent.putExtra("ayahNumber", "1");
            intent.putExtra("type", Mushaf.QURAN_SURAH.toString());
            startActivity(intent);
            return true;
        }

        else if (R.id.action_translation_mode == id) {
            // Same as above, but in the translation mushaf type.
            Intent intent = new Intent(context, AyahMushafActivity.class);
            intent.putExtra("surahNumber", surahNumber.toString());
            intent.putExtra("ayahNumber", "1");
            intent.putExtra("type", Mushaf.TRANSLATION_SURAH.toString());
            startActivity(intent);
            return true;
        }

        else if (R.id.action_share_multiple == id) {
            ShareUtil.shareMultipleAyat(this, selectedSurah);
            return true;
        }

        else if (R.id.action_goto_ruku == id) {
            showGoToRukuDialog(context);
            return true;
        }

        else if (R.id.notes_manager == id) {
            Intent intent = new Intent(context, NoteHeadingsViewActivity.class);
            intent.putExtra("surahNumber", surahNumber.toString());
            startActivity(intent);
            return true;
        }

        else if (R.id.action_change_layout == id) {
            changeLayout();
            return true;
        }



        else if (R.id.action_change_recitation_mode == id) {
            // Changes the view mode preference and resyncs the settings, then reloads data, since
            // the tafseer choice is read again.
            updateViewModeChangeData();
            loadDataAdapter();
            return true;
        }


        else if (R.id.action_change_words == id) {
           showChangeWordsDialog(context);
            return true;
        }

        else if (R.id.action_change_ruku_parah_info == id) {
            // The preference is toggled first and then read back, so the message and the view
            // setting both show the new state. Only the adapter is rebuilt; the data is not
            // reloaded.
            PreferenceUtil.changeRukuInfoPreference(context);
            boolean showRukuInfo = AyahShowHide.showRukuInfo(context);
            Snackbar.make(findViewById(android.R.id.content), showRukuInfo ? "Ruku/Parah Info Visible Now" : "Ruku/Parah Info Hidden", Snackbar.LENGTH_LONG).show();
            ayahViewSettings.setShowRukuInfo(showRukuInfo);
            updateRecyclerView();
            return true;
        }


        else if (R.id.action_change_tajweed == id) {
            // Unlike the ruku toggle, no AyahViewSettings flag is set here; the new adapter is
            // built after the preference is changed.
            PreferenceUtil.changeTajweedPreference(context);
            Snackbar.make(findViewById(android.R.id.content), AyahShowHide.showTajweed(context) ? "Tajweed Shown Now" : "Tajweed Hidden Now", Snackbar.LENGTH_LONG).show();
            updateRecyclerView();
            return true;
        }

        else if (R.id.action_change_theme == id) {
            showChangeThemesDialog(context);
            return true;
        }

        else if (R.id.action_play_recitation == id) {
            // The snapshot is retaken just before audio, and audioInitiated makes onRestart
            // restore it and reopen at the last-read ayah.
            setLastReadViewSettings();
            audioInitiated = true;
            MenuUtil.goToAudioActivity(context, surahNumber, ayahNumber);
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
            // Makes onRestart finish this list and reopen at the last-read ayah once settings
            // closes.
            redirectFromSettings = true;
            Intent intent = new Intent(context, SettingsActivity.class);
            context.startActivity(intent);
            return true;
        }

        // Any other id goes to the shared main-menu handler.
        MenuUtil.handleMainMenuClick(context, id);
        return true;
    }

    /**
     * After the view mode preference changes, the tafseer flag is copied into the settings, and
     * the English flags follow the global English setting.
     */
    private void updateViewModeChangeData() {
        PreferenceUtil.changeViewModePreference(context);
        boolean viewModeWithTafseer = ViewMode.isViewModeWithTafseer(context);
        ayahViewSettings.setViewModeWithTafseer(viewModeWithTafseer);
        updateEnglishTextSettings(context, PreferenceUtil.isEnglishSelectedGlobal(context));
    }

    /**
     * Sets both English flags: the one passed in, and whether any English translation is selected.
     */
    private void updateEnglishTextSettings(Context context, boolean isEnglishSelected) {
        ayahViewSettings.setEnglishText(isEnglishSelected);
        ayahViewSettings.setisAnyEnglishTranslationSelected(Translation.isAnyEnglishTranslationSelected(context));
    }

    public void noAction(View view) { }

    /**
     * Inner class, so each smooth scroll reads the activity's current autoScrollSpeed.
     */
    private class CustomLinearLayoutManager extends LinearLayoutManager {
        public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }


        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    // Leaves the direction to the layout manager; only the speed is customised.
                    return CustomLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // time per pixel, derived from the auto-scroll speed setting
                    return getScrollSpeed() / displayMetrics.densityDpi;
                }
            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        /**
         * Milliseconds per inch, turned into milliseconds per pixel by dividing by densityDpi.
         * Speed 0 gives 11000, or 25 ms per pixel at 440 dpi; speed 5 gives 1000, and speed -5
         * gives 21000. Across the -5..5 range the value stays positive, and a higher setting means
         * less time per pixel, so faster scrolling.
         */
        private float getScrollSpeed() {
            return 11000 + autoScrollSpeed * -2000f;
        }
    }

    /**
     * Options come with a check-mark prefix on the current choice, which is stripped before
     * saving. Both word flags are then refreshed from preferences and the data is reloaded.
     */
    private void showChangeWordsDialog(Context context) {
        final CharSequence[] items = Words.getDialogOptions(context);
        AlertDialog.Builder alertDialogBuilder = AyahUtil.getAlertDialog(context);
        alertDialogBuilder.setTitle("Select Option");
        alertDialogBuilder.setItems(items, (dialog, item) -> {
            String chosenOption = items[item].toString().replace("\u2713  ", "");
            PreferenceUtil.setSelectedWords(context, chosenOption);
            boolean wordsModeHide = Words.isWordsModeHide(context);
            Snackbar.make(findViewById(android.R.id.content), wordsModeHide ? "Word by Word Hidden" : "Word by Word: " + chosenOption, Snackbar.LENGTH_LONG).show();
            ayahViewSettings.setWordsModeHide(wordsModeHide);
            ayahViewSettings.setEnglishWordsSelected(Words.isEnglishWordsSelected(context));
            loadDataAdapter();
        }).setNegativeButton("Cancel", (dialog, id) -> { });
        alertDialogBuilder.show();
    }

    /**
     * The activity restarts only when the chosen theme differs from the saved one, ignoring case.
     * The current intent is reused with the position already saved by onOptionsItemSelected.
     */
    private void showChangeThemesDialog(Context context) {
        final CharSequence[] items = Theme.getDialogOptions(context);
        AlertDialog.Builder alertDialogBuilder = AyahUtil.getAlertDialog(context);
        alertDialogBuilder.setTitle("Select Theme");
        alertDialogBuilder.setItems(items, (dialog, item) -> {
            String chosenOption = items[item].toString().replace("\u2713  ", "");
            if (!PreferenceUtil.getTheme(context).equalsIgnoreCase(chosenOption)) {
                PreferenceUtil.setTheme(context, chosenOption);
                Intent intent = getIntent();
                intent.putExtra("surahNumber", surahNumber.toString());
                intent.putExtra("ayahNumber", ayahNumber.toString());
                forceRestartActivity(intent);
            }
        }).setNegativeButton("Cancel", (dialog, id) -> { });
        alertDialogBuilder.show();
    }

    /**
     * There are three outcomes: after settings, reopen at the last-read ayah; after recitation,
     * restore the snapshot preferences and restart at the last-read ayah; otherwise nothing
     * changes. The flags are cleared before acting so one return is handled only once.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (redirectFromSettings) {
            redirectFromSettings = false;
            finish();
            MenuUtil.goToLastReadAyahAuto(context);
            return;
        } else {
            redirectFromSettings = false;
        }
        if (!audioInitiated) {
            return;
        }
        audioInitiated = false;
        // The stored value is read as "surah:ayah", so "2:255" gives surah 2 and ayah 255. These
        // locals shadow the fields of the same name.
        String[] lastAyahAuto = PreferenceUtil.getAyahLastReadAuto(context).split(":");
        int surahNumber = Integer.parseInt(lastAyahAuto[0]);
        int ayahNumber = Integer.parseInt(lastAyahAuto[1]);
        PreferenceUtil.setSelectedTranslations(context, lastReadTranslation, lastReadAuthors);
        PreferenceUtil.setSelectedTafseer(context, lastReadTafseer);
        // The snapshot from before audio is written back so the restarted list shows the settings
        // it had then.
        PreferenceUtil.setViewMode(context, lastViewMode, true);
        Intent intent = getIntent();
        intent.putExtra("surahNumber", Integer.toString(surahNumber));
        intent.putExtra("ayahNumber", Integer.toString(ayahNumber));
        forceRestartActivity(intent);
    }

    /**
     * The current activity finishes before the replacement starts. When getIntent() is passed, the
     * same intent object is reused with its extras overwritten.
     */
    private void forceRestartActivity(Intent intent) {
        finish();
        startActivity(intent);
    }

    /**
     * Saves the slider layout as the preference and moves to AyahViewActivity at the current ayah,
     * finishing this list.
     */
    private void changeLayout() {
        PreferenceUtil.setLayout(context, Layout.SLIDER.toString());
        Intent intent = new Intent(context, AyahViewActivity.class);
        intent.putExtra("surahNumber", surahNumber.toString());
        intent.putExtra("ayahNumber", ayahNumber.toString());
        forceRestartActivity(intent);
    }

    /**
     * Reverses updateScrollPosition: in surah 2, first visible position 10 gives ayah 10; in surah
     * 1, position 3 gives ayah 4. The result is saved as the last-read ayah even when the list is
     * not yet set up.
     */
    private void updateAyahNumber() {
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            ayahNumber = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if (surahNumber.equals(1) || surahNumber.equals(9)) {
                ayahNumber++;
            }
        }
        PreferenceUtil.setAyahLastReadAuto(context, surahNumber, ayahNumber);
    }

    /**
     * Input is limited to three digits of number input, and GO stays disabled until text is
     * entered, so parseInt only sees digits. The same ayah causes no rebuild.
     */
    private void showGoToAyahDialog(Context context) {
        final EditText editText = new EditText(context);
        int textColor = getDialogTextColor(context);
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
        editText.setHint("1-" + selectedSurah.getAyahCount());
        editText.setHintTextColor(Color.GRAY);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setTextColor(textColor);
        final AlertDialog dialog = AyahUtil.getAlertDialog(context)
                .setMessage("Enter Ayah Number")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton("GO", (dialog1, which) -> {
                    Integer ayahNumberInput = Integer.parseInt(editText.getText().toString());
                    // For a surah of 7 ayat, entering 8 shows the toast and opens the dialog
                    // again.
                    if (ayahNumberInput >= 1 && ayahNumberInput <= selectedSurah.getAyahCount()) {
                        if (!ayahNumberInput.equals(ayahNumber)) {
                            ayahNumber = ayahNumberInput;
                            updateRecyclerView();
                        }
                    } else {
                        Toast.makeText(context, "Invalid Input. Please Enter Ayah Number Between 1 and " + selectedSurah.getAyahCount(), Toast.LENGTH_LONG).show();
                        showGoToAyahDialog(context);
                    }
                }).setCancelable(true).setView(editText).create();

        // Enables GO only while the field holds text.
        editText.addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void afterTextChanged(Editable s) {
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setEnabled(s.toString().length() != 0);
            }
        });
        dialog.show();
        // Buttons are looked up after show(), since AlertDialog creates them only then.
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setEnabled(false);

    }

    private int getDialogTextColor(Context context) {
        // White text on a dark theme, otherwise colorPrimaryNight.
        return ContextCompat.getColor(context, Theme.isDarkTheme(context) ? R.color.white : R.color.colorPrimaryNight);
    }

    /**
     * The position is saved on every pause. An active auto-scroll is also ended, which finishes
     * and relaunches the activity at that position.
     */
    @Override
    protected void onPause() {
        super.onPause();
        updateAyahNumber();
        if (autoScrollActive) {
            stopAnimation();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Frees the player created in initMediaPlayer; the field is nulled so it is not released
     * twice.
     */
    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * The map's size is taken as the number of rukus, and a single-ruku surah gets a toast instead
     * of a dialog. Ruku 1 opens at ayah 1. Ruku n opens one past the value stored under n-1: if
     * key 1 holds 7, choosing ruku 2 opens ayah 8.
     */
    private void showGoToRukuDialog(Context context) {
        Map<Integer, Integer> rukuInformation = new AyahTextService().getRukuInformation(context, surahNumber);
        final int maxRukuNumber = rukuInformation.size();
        if (maxRukuNumber == 1) {
            Toast.makeText(context, "Current surah has 1 ruku only", Toast.LENGTH_LONG).show();
            return;
        }
        final EditText editText = new EditText(context);
        int textColor = getDialogTextColor(context);
        // Two digits at most. Unlike the ayah dialog, the list is rebuilt even when the position
        // does not change.
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
        editText.setHint("1-" + maxRukuNumber);
        editText.setHintTextColor(Color.GRAY);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setTextColor(textColor);
        final AlertDialog dialog = AyahUtil.getAlertDialog(context)
                .setMessage("Enter Ruku Number")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton("GO", (dialog1, which) -> {
                    int chosenRukuNumber = Integer.parseInt(editText.getText().toString());
                    if (chosenRukuNumber >= 1 && chosenRukuNumber <= maxRukuNumber) {
                        if (chosenRukuNumber == 1) {
                            ayahNumber = 1;
                        } else {
                            ayahNumber = rukuInformation.get(chosenRukuNumber - 1) + 1;
                        }
                        updateRecyclerView();
                    } else {
                        Toast.makeText(context, "Invalid Input. Please enter ruku number between 1 and " + maxRukuNumber, Toast.LENGTH_LONG).show();
                        showGoToRukuDialog(context);
                    }
                }).setCancelable(true).setView(editText).create();

        editText.addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void afterTextChanged(Editable s) {
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setEnabled(s.toString().length() != 0);
            }
        });
        dialog.show();
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setEnabled(false);
    }

    /**
     * The chosen tafseer is saved first. Outside tafseer view mode, updateViewModeChangeData
     * changes the view mode and resyncs the settings; in tafseer mode only the English flags are
     * set, from the tafseer's language. The data is then reloaded.
     */
    private void showChangeTafseerDialog(Context context) {
        final CharSequence[] items = Tafseer.getDialogOptions(context);
        AlertDialog.Builder alertDialogBuilder = AyahUtil.getAlertDialog(context);
        alertDialogBuilder.setTitle("Select Tafseer");
        alertDialogBuilder.setItems(items, (dialog, item) -> {
            String chosenOption = items[item].toString().replace("\u2713  ", "");
            PreferenceUtil.setSelectedTafseer(context, chosenOption);
            if (!ViewMode.isViewModeWithTafseer(context)) {
                updateViewModeChangeData();
            } else {
                updateEnglishTextSettings(context, Tafseer.isSelectedTafseerEnglish(context));
            }
            loadDataAdapter();
        }).setNegativeButton("Cancel", (dialog, id) -> { });
        alertDialogBuilder.show();
    }

    /**
     * Each checkbox change goes straight to AyahUtil.handleTranslationChange. DONE and RESET
     * resync the view settings from preferences, RESET after restoring the default translations
     * and authors, and both reload the data; Cancel adds no action of its own.
     */
    private void showChangeTranslationDialog(Context context) {
        AlertDialog.Builder alertDialogBuilder = AyahUtil.getAlertDialog(context);
        Translation[] translationArray = Translation.values();
        String[] translationItems = new String[translationArray.length];
        boolean[] checkedItems = new boolean[translationArray.length];
        AyahUtil.initItems(context, translationArray, translationItems, checkedItems);
        alertDialogBuilder.setTitle("Select Translations");
        alertDialogBuilder.setMultiChoiceItems(translationItems, checkedItems, (dialog, pos, isChecked) -> AyahUtil.handleTranslationChange(pos, isChecked, context, translationItems))
                .setPositiveButton("DONE", (dialog, id) -> {
                    if (ViewMode.isViewModeWithTafseer(context)) {
                        updateViewModeChangeData();
                    } else {
                        updateEnglishTextSettings(context, PreferenceUtil.isEnglishTextSelected(context));
                    }
                    loadDataAdapter();
                })
                .setNegativeButton("Cancel", (dialog, id) -> { })
                .setNeutralButton("RESET", (dialog, id) -> {
                    PreferenceUtil.setSelectedTranslations(context, Translation.getDefault(), Translation.getDefaultAuthors());
                    if (ViewMode.isViewModeWithTafseer(context)) {
                        updateViewModeChangeData();
                    } else {
                        updateEnglishTextSettings(context, PreferenceUtil.isEnglishTextSelected(context));
                    }
                    loadDataAdapter();
                });
        alertDialogBuilder.create().show();
    }

}
