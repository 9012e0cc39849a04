/*
 * Queues Quran ayah recitations, optional audio translations and seerah lectures with the Android
 * DownloadManager, and checks for or deletes the saved files under the app's external files
 * folder. The public download methods first check connectivity. They then start an AsyncTask that
 * shows a horizontal progress dialog on the UI thread and, on a background thread, enqueues one
 * request per ayah or lecture, skipping any file whose expected path already exists. An enqueue
 * only hands the request to the system service, so a finished task means the requests were queued,
 * not that the files arrived. The path builders and existence checks must produce the same folder
 * and file names used when enqueuing, or files are fetched again or never found.
 */
package com.alvifen.quranemajeedapp.org.islamone.utils;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.models.SurahInfo;
import com.alvifen.quranemajeedapp.org.islamone.settings.Reciter;
import com.alvifen.quranemajeedapp.org.islamone.settings.SeerahAudio;

import java.io.File;

public class DownloadUtil {
    /**
     * With no connected network this shows a toast and starts nothing. Otherwise the task is
     * started from the calling thread, which AsyncTask expects to be the UI thread so that the
     * dialog callbacks run there.
     */
    public static void downloadSurahAudioRecitation(Context context, int surahNumber) {
        if(!isNetworkAvailable(context)) {
            Toast.makeText(context, "You are not connected to Internet. Please connect to Internet to download audio recitation", Toast.LENGTH_LONG).show();
            return;
        }

        new DownloadAudioRecitationAsyncTask(context, surahNumber).execute();
    }

    /**
     * Enqueues every ayah of one surah while a progress dialog counts up. The cancelled flag is
     * set by the dialog's Cancel button on the UI thread and read by the background loop.
     * downloadCount counts the ayahs handed to downloadAudioRecitation.
     */
    static class DownloadAudioRecitationAsyncTask extends AsyncTask<String, Integer, Boolean> {
        final Context context;
        final SurahInfo surahInfo;
        ProgressDialog progressDialog;
        private boolean cancelled;
        private final boolean downloadTranslation;
        private int downloadCount;

        /**
         * Runs on the caller's thread. The surah info and the play-translation preference are read
         * once here, so changing the preference while the task runs does not affect it.
         */
        DownloadAudioRecitationAsyncTask(Context context, int surahNumber) {
            AyahTextService ayahTextService = new AyahTextService();
            this.context = context;
            this.surahInfo = ayahTextService.getSurahInfoBySurah(context, surahNumber);
            this.downloadTranslation = PreferenceUtil.isPlayTranslation(context);
            this.downloadCount = 0;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("Downloading audio");
            progressDialog.setMessage("Please wait...");
            // The maximum is the ayah count and each published progress value is an ayah number,
            // so for a surah of 7 ayahs the bar moves 1 through 7 and is full after the last one.
            progressDialog.setMax(surahInfo.getAyahCount());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIndeterminate(false);
            // Back presses and outside touches cannot close the dialog; only the Cancel button
            // ends it early.
            progressDialog.setCancelable(false);
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // This only stops the loop before the next ayah. Requests already enqueued
                    // keep downloading in the DownloadManager.
                    cancelled = true;
                    progressDialog.dismiss();
                }
            });
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                int surahNumber = surahInfo.getSurahNumber();
                if (surahNumber != 1) { // download the first ayah of surah 1 if not downloaded
                    // This extra request is not counted in downloadCount or in the progress bar,
                    // and an exception from it skips the whole loop.
                    DownloadUtil.downloadAudioRecitation(context, 1, 1, downloadTranslation);
                }

                // Each pass queues the recitation, and the translation if enabled, for that ayah
                // unless the files already exist, then reports progress.
                for (int ayahNumber = 1; ayahNumber <= surahInfo.getAyahCount() && !cancelled; ayahNumber++) {
                    DownloadUtil.downloadAudioRecitation(context, surahNumber, ayahNumber, downloadTranslation);

                    publishProgress(ayahNumber);
                    downloadCount++;
                }
            }
            catch (Exception e) {
                // Any exception from an enqueue, including the RuntimeException thrown by
                // downloadAudioRecitation, ends the loop and reports false. Ayahs queued before it
                // stay queued.
                return false;
            }

            return true;
        }

        // Update Progress bar
        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            progressDialog.dismiss();
            // Completion needs every ayah to have been handed over. For example, a 7-ayah surah
            // cancelled after 3 ayahs gives downloadCount 3, which is not equal to 7, so the
            // generic message is shown.
            final boolean completed = result && downloadCount > 0 && surahInfo.getAyahCount().equals(downloadCount);
            if(completed) {
                // Surahs of more than 15 ayahs report that files are still arriving. Shorter ones
                // report completion, although their requests are also still handled by the
                // DownloadManager.
                String msg = (surahInfo.getAyahCount() > 15 ? "Downloading in background" : "Download completed");
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
            else {
                // Reached after a cancel, after an exception, or when fewer ayahs were queued than
                // the surah has.
                Toast.makeText(context, "Finished", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Enqueues the recitation file and, when asked, the translation file for one ayah, each only
     * if its expected local path is missing. Any failure is rethrown unchecked so that the task's
     * catch ends the loop.
     */
    private static void downloadAudioRecitation(Context context, int surahNumber, int ayahNumber, boolean downloadTranslation) {
        try {
            // Download main audio recitation
            if(!isAudioRecitationDownloaded(context, surahNumber, ayahNumber)) {
                String url = Reciter.getRecitationUrl(context, surahNumber, ayahNumber);
                String[] arr = url.split("/");
                // The local file name is the last path segment of the URL.
                String filename = arr[arr.length - 1];
                DownloadManager.Request request = initDownloadManagerRequest(url, filename);

                String subPath = PreferenceUtil.getSelectedReciter(context);
                request.setDestinationInExternalFilesDir(context, "/" + subPath + "/" + surahNumber, filename);

                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                if(manager != null) {
                    manager.enqueue(request); // this starts downloading in background
                }
            }

            // download audio translation if download translation option is 'yes' and audio translation is not downloaded
            if(downloadTranslation && !isAudioTranslationDownloaded(context, surahNumber, ayahNumber)) {
                String url = Reciter.getTranslationUrl(context, surahNumber, ayahNumber);
                String[] arr = url.split("/");
                // Removing dashes aligns the name with getTranslationFilePath. For example, a
                // segment "002-255.mp3" becomes "002255.mp3".
                String filename = arr[arr.length - 1].replace("-", ""); // remove "-" from the file name
                DownloadManager.Request request = initDownloadManagerRequest(url, filename);

                String subPath = Reciter.getTranslationAudioBaseFolderName(context);
                request.setDestinationInExternalFilesDir(context, "/" + subPath + "/" + surahNumber, filename);

                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                if(manager != null) {
                    manager.enqueue(request); // this starts downloading in background
                }
            }
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Enqueues one lecture into seerah/<seerahAudio> unless getSeerahAudioFilePath already exists.
     * Failures are rethrown unchecked for the task's catch.
     */
    private static void downloadSeerahAudioFromURL(Context context, SeerahAudio seerahAudio, int lectureNumber) {
        try {
            if(!isSeerahAudioDownloaded(context, seerahAudio, lectureNumber)) {
                String url = SeerahAudio.getUrl(seerahAudio, lectureNumber);

                String[] arr = url.split("/");
                String filename = arr[arr.length - 1];
                DownloadManager.Request request = initDownloadManagerRequest(url, filename);

                String subPath = "seerah";
                request.setDestinationInExternalFilesDir(context, "/" + subPath + "/" + seerahAudio, filename);

                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                if(manager != null) {
                    manager.enqueue(request); // this starts downloading in background
                }
            }

        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same connectivity gate as the surah download, but it starts the lecture task.
     */
    public static void downloadSeerahAudio(Context context, SeerahAudio seerahAudio) {
        if(!isNetworkAvailable(context)) {
            Toast.makeText(context, "You are not connected to Internet. Please connect to Internet to download audio recitation", Toast.LENGTH_LONG).show();
            return;
        }

        new DownloadSeerahAudioAsyncTask(context, seerahAudio).execute();
    }

    /**
     * Enqueues every lecture of one seerah series, with the same dialog, cancel flag and progress
     * counting as the surah task.
     */
    static class DownloadSeerahAudioAsyncTask extends AsyncTask<String, Integer, Boolean> {
        private final Context context;
        private final SeerahAudio seerahAudio;
        private ProgressDialog progressDialog;
        private boolean cancelled;
        private int downloadCount;

        DownloadSeerahAudioAsyncTask(Context context, SeerahAudio seerahAudio) {
            this.context = context;
            this.seerahAudio = seerahAudio;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("Downloading audio");
            progressDialog.setMessage("Please wait...");
            progressDialog.setMax(seerahAudio.getLecturesCount());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", (dialog, which) -> {
                cancelled = true;
                progressDialog.dismiss();
            });
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Progress is the lecture number, matching the dialog's maximum of
                // getLecturesCount.
                for (int lectureNumber = 1; lectureNumber <= seerahAudio.getLecturesCount() && !cancelled; lectureNumber++) {
                    downloadSeerahAudioFromURL(context, seerahAudio, lectureNumber);

                    publishProgress(lectureNumber);
                    downloadCount++;
                }
            }
            catch (Exception e) {
                // Any enqueue failure stops the loop, and lectures queued before it stay queued.
                return false;
            }

            return true;
        }

        // Update Progress bar
        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The background message is shown after a cancel too. A failed request shows a
            // failure message instead.
            progressDialog.dismiss();

            String msg = result ? "Downloading in background" : "Download failed";
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a request for one URL with the file name as its title, hidden from the system
     * downloads list, allowed over Wi-Fi or mobile data, and open to the media scanner.
     */
    private static DownloadManager.Request initDownloadManagerRequest(String url, String filename) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDescription("IslamOne downloading audio file");
        request.setTitle(filename);
        request.setVisibleInDownloadsUi(false);

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.allowScanningByMediaScanner();
        // A hidden notification needs the DOWNLOAD_WITHOUT_NOTIFICATION permission. Without it
        // enqueue throws SecurityException, which the callers pass on to the download task.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);

        return request;
    }

    /**
     * Asks for confirmation before deleting. The toast appears only when deleteSurahAudioFolder
     * returns true, and the dialog is dismissed either way.
     */
    public static void deleteSurahAudioRecitation(final Context context, final int surahNumber) {
        AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
        builder.setTitle("Delete Audio");
        builder.setMessage("Audio of all recitors downloaded for current surah will be deleted.\n\nAre you sure you want to delete?");

        builder.setPositiveButton("YES", (dialog, which) -> {
            if(deleteSurahAudioFolder(context, surahNumber)) {
                Toast.makeText(context, "Surah audio deleted", Toast.LENGTH_LONG).show();
            }

            dialog.dismiss();
        });
        builder.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Deletes <base>/<reciter>/<surah> for each Reciter value. Missing folders raise no error, so
     * it returns true even when nothing was there, and false only if an exception escapes.
     */
    private static boolean deleteSurahAudioFolder(Context context, int surahNumber) { // this will delete the audio surah's folder of all recitors
        try {
            String dirPath = getBaseFilePath(context);

            for(Reciter reciter : Reciter.values()) {
                String folderPath = dirPath + reciter.toString() + "/" + surahNumber;
                File file = new File(folderPath);
                deleteRecursive(file);
            }

            // for audio translation
            String translationFile1 = dirPath + Reciter.Shamshad_Ali_46 + "/" + surahNumber;
            // These translation folders use the same base/<name>/<surah> layout as the recitation
            // folders.
            deleteRecursive(new File(translationFile1));

            String translationFile2 = dirPath + Reciter.Azeem_Sarwar + "/" + surahNumber;
            deleteRecursive(new File(translationFile2));

            String translationFile3 = dirPath + Reciter.Khalid_Hameed + "/" + surahNumber;
            deleteRecursive(new File(translationFile3));

            String translationFile4 = dirPath + Reciter.Naeem_Sultan + "/" + surahNumber;
            deleteRecursive(new File(translationFile4));

            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Removes the whole seerah/<seerahAudio> folder. It returns true unless an exception is
     * thrown, whether or not the folder existed.
     */
    private static boolean deleteSeerahAudioFolder(Context context, SeerahAudio seerahAudio) {
        try {
            String dirPath = getBaseFilePath(context);

            String folderPath = dirPath + "seerah/" + seerahAudio;
            File file = new File(folderPath);
            deleteRecursive(file);

            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Confirmation dialog for deleting one seerah series. It works like
     * deleteSurahAudioRecitation.
     */
    public static void deleteSeerahAudio(final Context context, final SeerahAudio seerahAudio) {
        AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
        builder.setTitle("Delete Audio");
        builder.setMessage("All audio files will be deleted.\n\nAre you sure you want to delete?");

        builder.setPositiveButton("YES", (dialog, which) -> {
            if(deleteSeerahAudioFolder(context, seerahAudio)) {
                Toast.makeText(context, "Audio deleted", Toast.LENGTH_LONG).show();
            }

            dialog.dismiss();
        });
        builder.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private static String getBaseFilePath(Context context) {
        // The path ends with a slash, so callers append folder names directly. It is built from
        // the external storage root instead of a Context files directory.
        return Environment.getExternalStorageDirectory().toString() + "/Android/data/" + context.getPackageName() + "/files/";
    }

    private static void deleteRecursive(File filePath) {
        // Children are deleted first because File.delete fails on a non-empty directory. A null
        // listing, which happens on an I/O error, is skipped.
        if (filePath.isDirectory()) {
            File[] listFiles = filePath.listFiles();
            if(listFiles != null) {
                for (File file : listFiles) {
                    deleteRecursive(file);
                }
            }
        }

        // The boolean result is ignored, so a file that cannot be deleted, or a missing path, goes
        // unreported.
        filePath.delete();
    }

    /**
     * Returns false instead of throwing when the path cannot be checked, for example when it is
     * null.
     */
    public static boolean isFileDownloaded(String filePath) {
        try {
            return new File(filePath).exists();
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * A missing file and a failed check both read as not downloaded, which makes the download code
     * queue the ayah.
     */
    public static boolean isAudioRecitationDownloaded(Context context, int surahNumber, int ayahNumber) {
        try {
            String filePath = DownloadUtil.getRecitationFilePath(context, surahNumber, ayahNumber);
            return new File(filePath).exists();
        }
        catch (Exception e) {
            return false;
        }
    }

    private static boolean isAudioTranslationDownloaded(Context context, int surahNumber, int ayahNumber) {
        try {
            String filePath = DownloadUtil.getTranslationFilePath(context, surahNumber, ayahNumber);
            return new File(filePath).exists();
        }
        catch (Exception e) {
            return false;
        }
    }

    public static boolean isSeerahAudioDownloaded(Context context, SeerahAudio seerahAudio, int lectureNumber) {
        try {
            String filePath = DownloadUtil.getSeerahAudioFilePath(context, seerahAudio, lectureNumber);
            return new File(filePath).exists();
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * The file name is the three-digit surah number followed by the three-digit ayah number. For
     * example, surah 2, ayah 255 gives "<base>/<reciter>/2/002255.mp3"; the folder uses the
     * unpadded surah number.
     */
    public static String getRecitationFilePath(Context context, int surahNumber, int ayahNumber) {
        String formattedSurahNumber = getFormattedNumberForAudio(surahNumber);
        String formattedAyahNumber = getFormattedNumberForAudio(ayahNumber);
        String folderPath = DownloadUtil.getBaseFilePath(context) + PreferenceUtil.getSelectedReciter(context) + "/" + surahNumber;

        return folderPath + "/" + formattedSurahNumber + formattedAyahNumber + ".mp3";
    }

    /**
     * Same layout as getRecitationFilePath, but the folder name comes from the translation audio
     * setting.
     */
    public static String getTranslationFilePath(Context context, int surahNumber, int ayahNumber) {
        String formattedSurahNumber = getFormattedNumberForAudio(surahNumber);
        String formattedAyahNumber = getFormattedNumberForAudio(ayahNumber);
        String folderPath = DownloadUtil.getBaseFilePath(context) + Reciter.getTranslationAudioBaseFolderName(context) + "/" + surahNumber;

        return folderPath + "/" + formattedSurahNumber + formattedAyahNumber + ".mp3";
    }

    /**
     * The lecture number is padded to two digits. For example, lecture 7 gives
     * "seerah/<seerahAudio>/07.mp3" and lecture 12 gives "12.mp3".
     */
    public static String getSeerahAudioFilePath(Context context, SeerahAudio seerahAudio, int lectureNumber) {
        String formattedLectureNumber = getFormattedNumberForSeerahAudio(lectureNumber);
        String folderPath = DownloadUtil.getBaseFilePath(context) + "seerah/" + seerahAudio.toString() + "/";

        return folderPath + formattedLectureNumber + ".mp3";
    }

    /**
     * True only when an active network reports connected. No ConnectivityManager, no active
     * network, or any exception gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                return (activeNetwork != null && activeNetwork.isConnected());
            }
        } catch (Exception ignore) {
        }

        return false;
    }

    /**
     * Left-pads to three digits: 5 gives "005", 42 gives "042", and 286 stays "286". Numbers of
     * four or more digits are not cut. A null argument throws NullPointerException when it is
     * unboxed.
     */
    public static String getFormattedNumberForAudio(Integer number) {
        String formattedNumber;
        if(number < 10) {
            formattedNumber = "00" + number;
        }
        else if(number < 100) {
            formattedNumber = "0" + number;
        }
        else {
            formattedNumber = number + "";
        }

        return formattedNumber;
    }

    /**
     * Left-pads to two digits: 7 gives "07", while 12 and 123 are unchanged.
     */
    public static String getFormattedNumberForSeerahAudio(Integer number) {
        String formattedNumber;
        if(number < 10) {
            formattedNumber = "0" + number;
        }
        else {
            formattedNumber = number + "";
        }

        return formattedNumber;
    }
}
