/*
 * Shows a static about screen. onCreate applies the theme, inflates the layout, sets up a toolbar
 * with an up arrow and writes the build's version name into the version line. The up arrow closes
 * the activity.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.main;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alvifen.quranemajeedapp.org.islamone.BuildConfig;
import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;

/**
 * Static information screen: app name, version and a short description.
 */
public class AboutActivity extends AppCompatActivity {

    private final Context context = AboutActivity.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView, which is the call that inflates the layout.
        Theme.setupTheme(context, getWindow(), false);
        setContentView(R.layout.activity_about);
        loadToolbar();

        TextView versionText = findViewById(R.id.version_text);
        // VERSION_NAME comes from the generated BuildConfig, so the text follows the build
        // configuration with no code change.
        versionText.setText("Version " + BuildConfig.VERSION_NAME);
    }

    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("About");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow enabled in loadToolbar. The screen closes, and the item is
        // still passed on to super.
        if (android.R.id.home == item.getItemId()) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
