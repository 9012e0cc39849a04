/*
 * Shows a static screen of tajweed rule explanations. Six TextViews are filled from HTML string
 * resources, and under the dark theme each one gets the dark primary background. The toolbar's up
 * button finishes the activity, and no state is kept between calls.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.mushaf;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;

public class RulesActivity extends AppCompatActivity {

    private final Context context = RulesActivity.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Theme setup runs before setContentView, so the layout is inflated after the theme is
        // applied.
        Theme.setupTheme(context, getWindow(), false);

        setContentView(R.layout.activity_rules);
        loadToolbar();

        TextView gunnahText = findViewById(R.id.ghunna_text);
        TextView ikhfaaText = findViewById(R.id.ikhfaa_text);
        TextView idhgamText = findViewById(R.id.idhgam_text);
        TextView idhgamWoText = findViewById(R.id.idhgam_wo_text);
        TextView iqlabText = findViewById(R.id.iqlab_text);
        TextView qalqalaText = findViewById(R.id.qalqala_text);

        // From API 24 (N), fromHtml takes a mode flag, and FROM_HTML_MODE_COMPACT separates block
        // elements with single line breaks. Older releases only have the one-argument form used in
        // the else branch. Both branches must cover the same six views and strings, or one API
        // range would leave a view showing its layout text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            gunnahText.setText(Html.fromHtml(getResources().getString(R.string.gunnahtext), Html.FROM_HTML_MODE_COMPACT));
            ikhfaaText.setText(Html.fromHtml(getResources().getString(R.string.ikhfatext), Html.FROM_HTML_MODE_COMPACT));
            idhgamText.setText(Html.fromHtml(getResources().getString(R.string.idhghamtext), Html.FROM_HTML_MODE_COMPACT));
            idhgamWoText.setText(Html.fromHtml(getResources().getString(R.string.idhghamwgtext), Html.FROM_HTML_MODE_COMPACT));
            iqlabText.setText(Html.fromHtml(getResources().getString(R.string.iqlabtext), Html.FROM_HTML_MODE_COMPACT));
            qalqalaText.setText(Html.fromHtml(getResources().getString(R.string.qalqalatext), Html.FROM_HTML_MODE_COMPACT));
        } else {
            gunnahText.setText(Html.fromHtml(getResources().getString(R.string.gunnahtext)));
            ikhfaaText.setText(Html.fromHtml(getResources().getString(R.string.ikhfatext)));
            idhgamText.setText(Html.fromHtml(getResources().getString(R.string.idhghamtext)));
            idhgamWoText.setText(Html.fromHtml(getResources().getString(R.string.idhghamwgtext)));
            iqlabText.setText(Html.fromHtml(getResources().getString(R.string.iqlabtext)));
            qalqalaText.setText(Html.fromHtml(getResources().getString(R.string.qalqalatext)));
        }

        // Only the dark theme changes the backgrounds; otherwise the layout's own background
        // stays. The one-argument Resources.getColor resolves the color without reference to a
        // theme.
        if (Theme.isDarkTheme(context)) {
            gunnahText.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDarkTheme));
            ikhfaaText.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDarkTheme));
            idhgamText.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDarkTheme));
            idhgamWoText.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDarkTheme));
            iqlabText.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDarkTheme));
            qalqalaText.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDarkTheme));
        }
    }

    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Fixed title. The up arrow shown here is handled in onOptionsItemSelected.
            actionBar.setTitle("Tajweed Rules");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up finishes this activity instead of navigating to a parent. Other items fall through to
        // the superclass.
        if (android.R.id.home == id) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Defers to the default handling only, so nothing in the layout is rebuilt here.
        super.onConfigurationChanged(newConfig);
    }
}
