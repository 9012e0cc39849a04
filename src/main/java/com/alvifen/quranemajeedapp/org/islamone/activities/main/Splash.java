/*
 * Shows the splash layout while a background task compares the stored version with 110 and, on a
 * mismatch, deletes and reloads the database. When the task finishes, it opens MainActivity on the
 * main thread and finishes the splash, so Back does not return to it.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.data.DatabaseHelper;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

public class Splash extends Activity {

    private final Context context = this;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);
        startHeavyProcessing();
    }

    private void startHeavyProcessing() {
        new LongOperation().execute("");
    }

    private class LongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Rebuild the database when the stored version differs
            if (!PreferenceUtil.getVersion(context).equals(110)) {
                // The lookup for surah 1 runs right after the deletion, and its result is
                // discarded. The version is saved only after that call returns.
                DatabaseHelper.deleteDatabase(context);
                new AyahTextService().getSurahInfoBySurah(context, 1);
                PreferenceUtil.setVersion(context);
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread after the background work, so MainActivity
            // starts only once the check is done.
            final Intent i = new Intent(context, MainActivity.class);
            startActivity(i);
            finish();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
}
