/*
 * Shows the introduction pages of one surah as ViewPager tabs. onCreate reads the surah number
 * from the intent, loads the surah's info and the selected tafseer, and then builds the toolbar
 * and the pager in that order, because the toolbar title and subtitle need both values. The tab
 * strip font follows the tafseer language: English fonts for an English tafseer, Urdu fonts
 * otherwise. toggleFullScreen uses the toolbar's visibility as its only state to switch between
 * fullscreen and normal mode, restyling the tab strip each time.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.quran;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.adapters.quran.SurahIntroPagerAdapter;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.models.SurahInfo;
import com.alvifen.quranemajeedapp.org.islamone.models.SurahIntro;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.Tafseer;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;

import java.util.List;

/**
 * Surah introduction activity which shows the intro pages of a surah
 */
public class AyahIntroActivity extends AppCompatActivity {
    private final Context context = this;
    private final AyahTextService textService = new AyahTextService();
    private Integer surahNumber;
    private SurahInfo selectedSurah;
    private Tafseer tafseerMetadata;
    private PagerTabStrip pagerTabStrip;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Theme.setupTheme(context, getWindow(), true);
        setContentView(R.layout.activity_surah_intro);
        // The surah number comes in as a string extra and is passed to AyahUtil with "1" as the
        // fallback. A value that isn't numeric makes parseInt throw.
        surahNumber = Integer.parseInt(AyahUtil.getInputParam(getIntent(),
                "surahNumber", "1"));
        selectedSurah = textService.getSurahInfoBySurah(context, surahNumber);
        tafseerMetadata = Tafseer.getSelectedTafseer(context);
        loadToolbar();
        loadViewPager();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void loadToolbar() {
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title joins the number and the English name, as in "2 - " followed by the name.
            actionBar.setTitle(selectedSurah.getSurahNumber() + " - "
                    + selectedSurah.getNameEnglish());
            actionBar.setSubtitle(tafseerMetadata.toString());
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    private void loadViewPager() {
        List<SurahIntro> surahIntros = textService.getIntroBySurahNumber(context,
                surahNumber.toString());
        SurahIntroPagerAdapter pagerAdapter = new SurahIntroPagerAdapter(
                getSupportFragmentManager(), surahIntros);
        ViewPager viewPager = findViewById(R.id.intro_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(final int position) {
            }

            public void onPageScrollStateChanged(final int state) {
            }
        });
        // pagerTabStrip must be assigned before setPageTabStripStyle, which styles it.
        pagerTabStrip = findViewById(R.id.tab_heading);
        setPageTabStripStyle(false);
        // The index passed equals the page count, one past the last page. ViewPager clamps it, so
        // the pager opens on the last intro page.
        viewPager.setCurrentItem(surahIntros.size());
    }

    private void setPageTabStripStyle(boolean isFullscreen) {
        // An English tafseer gets the selected English font, and any other tafseer gets the
        // selected Urdu font.
        Typeface fontSelected = tafseerMetadata.isEnglishTafseer()
                ? EnglishFont.getSelectedFont(context)
                : UrduFont.getSelectedFont(context);
        AyahUtil.setPagerTabStripStyle(context, pagerTabStrip, fontSelected, isFullscreen);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and the item is still passed on to the superclass
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The passed view isn't read. A visible toolbar means normal mode, so the first tap hides it
     * and enters fullscreen, and the next tap restores it.
     */
    public void toggleFullScreen(View sizableView) {
        int visibility = toolbar.getVisibility();
        if (visibility == View.VISIBLE) {
            toolbar.setVisibility(View.GONE);
            setFullscreen(true);
            setPageTabStripStyle(true);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            setFullscreen(false);
            setPageTabStripStyle(false);
        }
    }

    private void setFullscreen(boolean isFullScreen) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if (isFullScreen) {
            // OR-ing in FLAG_FULLSCREEN and AND-ing with its complement change only that bit and
            // keep the window's other flags. setAttributes then applies the change.
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            layoutParams.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().setAttributes(layoutParams);
    }

}
