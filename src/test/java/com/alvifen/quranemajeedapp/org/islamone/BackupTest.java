/*
 * Exercises the home grid's backup link, which writes bookmarks, collections, notes, last-read
 * positions and font settings to a text document the user picks, and reads such a document back.
 * The document picker and file chooser are answered by hand through receiveResult. The content
 * resolver shadow is given an in-memory stream for the returned Uri, so writing and reading need
 * no real files. Creation is started from a background task on AsyncTask's serial executor, and
 * restore reports back through the main looper, so the helpers wait on a latch or poll the looper
 * before asserting. The format has one record per line, with fields split by ~.
 */
package com.alvifen.quranemajeedapp.org.islamone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.alvifen.quranemajeedapp.org.islamone.activities.main.MainActivity;
import com.alvifen.quranemajeedapp.org.islamone.data.NotesTextService;
import com.alvifen.quranemajeedapp.org.islamone.models.Note;
import com.alvifen.quranemajeedapp.org.islamone.utils.BookmarkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Home grid "Backup": create a backup file and restore one (BackupUtil). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackupTest {

    /**
     * Key~value lines for each last-read position and font setting, in the order the writer emits
     * them after the record lines. Positions such as 2:255 carry two numbers; the others carry
     * one.
     */
    private static final String SETTINGS_AND_LAST_READS = ""
            + "AyahLastReadAuto~2:255\nAyahLastReadManual~3:7\nHadithLastReadAuto~4:9\nHadithLastReadManual~5:2\n"
            + "SeerahLastReadAuto~11\nSeerahLastReadManual~12\nAzkaarLastReadAuto~213\nAzkaarLastReadManual~214\n"
            + "AyahMushafLastReadAuto~18:3\nAyahMushafLastReadManual~19:4\nParahMushafLastReadAuto~2:5\nParahMushafLastReadManual~3:6\n"
            + "RukuMushafLastReadAuto~4:2\nRukuMushafLastReadManual~5:1\n"
            + "DeeniyatLastRead~3\nFiqhLastRead~4\nHistoryLastRead~5\nHayatLastRead~6\nPoetryLastRead~7\n"
            + "ArabicFont~Muhammadi\nArabicFontSize~33\nUrduFont~Mehr\nUrduFontSize~25\nEnglishFont~Roboto\nEnglishFontSize~19\n";

    /** One line of every record, in the order getBackupContent writes them. */
    private static final String BACKUP = ""
            + "Ayah~2~255\nHadith~1~3\nSeerah~4\nTareekheIslam~5\nHayatUsSahaba~6\nAzkaar~210\nFiqh~7\n"
            + "SurahMushaf~2~3\nParahMushaf~1~2\nRukuMushaf~3~1\n"
            + "Collection~نمونہ مجموعہ~1~پہلی سطر##دوسری سطر~نشان~2~255\n"
            + "Collection~نمونہ مجموعہ~5~~حدیث~بخاری~1~3\n"
            + "AyahNotes~12~45~Yusuf~عنوان~نمونہ زمرہ~نوٹ##دوسری سطر\n"
            + "HadithNotes~1~3~باب~بخاری~عنوان~حدیث زمرہ~حدیث نوٹ\n"
            + SETTINGS_AND_LAST_READS;

    /**
     * The application context is used both by the data services and by the SharedPreferences that
     * the assertions read directly.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void createWritesTheBookmarksLastReadsAndFontsToTheChosenDocument() {
        MainActivity main = AppFlow.home();
        BookmarkUtil.createAyahBookmark(app, 2, 255);
        BookmarkUtil.createHadithBookmark(app, 1, 3);

        // Only two bookmarks exist, so each last read shows its default of 1 or 1:1 and the fonts
        // show their defaults; no other record lines are written.
        String backup = createBackup(main);
        assertEquals("Ayah~2~255\nHadith~1~3\n"
                + "AyahLastReadAuto~1:1\nAyahLastReadManual~1:1\nHadithLastReadAuto~1:1\nHadithLastReadManual~1:1\n"
                + "SeerahLastReadAuto~1\nSeerahLastReadManual~1\nAzkaarLastReadAuto~1\nAzkaarLastReadManual~1\n"
                + "AyahMushafLastReadAuto~1:1\nAyahMushafLastReadManual~1:1\nParahMushafLastReadAuto~1:1\nParahMushafLastReadManual~1:1\n"
                + "RukuMushafLastReadAuto~1:1\nRukuMushafLastReadManual~1:1\n"
                + "DeeniyatLastRead~1\nFiqhLastRead~1\nHistoryLastRead~1\nHayatLastRead~1\nPoetryLastRead~1\n"
                + "ArabicFont~AlQalam\nArabicFontSize~26\nUrduFont~Nastaleeq\nUrduFontSize~22\nEnglishFont~Rubik\nEnglishFontSize~18\n", backup);
        assertTrue(message(HomeTest.latestDialog()).startsWith("Backup created successfully!"));
    }

    @Test
    public void aCreateResultWithoutADocumentWritesNothing() {
        MainActivity main = AppFlow.home();
        // A successful result whose intent carries no Uri leaves the writer nothing to open, and
        // that is reported by toast.
        shadowOf(main).receiveResult(startCreate(main), Activity.RESULT_OK, new Intent());
        AppFlow.idle();
        assertEquals("Error occured while creating backup", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restoringABackupBringsBackEveryRecordUnchanged() {
        MainActivity main = AppFlow.home();
        restore(main, BACKUP);
        assertEquals("Backup Restored Successfully!", message(HomeTest.latestDialog()));
        // Creating a backup again right after the restore must reproduce the input exactly, which
        // pins the field order and the ## encoding of line breaks.
        assertEquals(BACKUP, createBackup(main));

        // a "~" written in a note's text, heading or category comes back too
        NotesTextService notes = new NotesTextService();
        Note note = notes.getCompleteNote(app, 12, 45);
        note.setNote("a~b");
        note.setHeading("~");
        note.setCategory("c~");
        notes.updateNote(app, note);
        String backup = createBackup(main);
        // The note is deleted before the restore, so the assertion can only pass if the restore
        // recreates it.
        notes.deleteNote(app, 12, 45);
        restore(main, backup);
        note = notes.getCompleteNote(app, 12, 45);
        // The three fields are joined with | only so they can be compared in one assertion.
        assertEquals("a~b|~|c~", note.getNote() + "|" + note.getHeading() + "|" + note.getCategory());
    }

    @Test
    public void linesWithAWrongFieldCountOrBadNumbersAreSkippedAndTheRestIsRestored() {
        MainActivity main = AppFlow.home();
        // Each bad line is a separate case: too few fields, a non-number, too many fields, an
        // unknown record, a blank line, a bare record name, a non-number last read, and a
        // HadithNotes line one field short.
        restore(main, ""
                + "Ayah~2\nAyah~x~5\nAyah~2~255~1\nUnknown~1\n\nCollection\nSeerahLastReadAuto~abc\n"
                + "HadithNotes~1~3~title~book~heading~category\n"
                + "ayah~3~4\n"
                + "AyahNotes~12~45~Yusuf~H##2~C~\n"
                + "AyahLastReadAuto~9:9\n");
        assertEquals("Backup Restored Successfully!", message(HomeTest.latestDialog()));

        assertEquals(1, BookmarkUtil.getAyahBookmarkList(app).size());
        // The one ayah bookmark left has surah 3, from the lower-case ayah~3~4 line, so record
        // names are matched regardless of case.
        assertEquals(3, (int) BookmarkUtil.getAyahBookmarkList(app).get(0).getSurahNumber());
        Note note = new NotesTextService().getCompleteNote(app, 12, 45);
        // An empty trailing field restores as an empty note, and the ## in the heading becomes a
        // newline.
        assertEquals("", note.getNote());
        assertEquals("H\n2", note.getHeading());
        assertEquals("C", note.getCategory());
        assertEquals("9:9", app.getSharedPreferences("properties", 0).getInt("lastReadSurah", 0) + ":"
                + app.getSharedPreferences("properties", 0).getInt("lastReadAyah", 0));
        // lastReadContentId still reads 1 because SeerahLastReadAuto~abc was skipped.
        assertEquals(1, app.getSharedPreferences("properties", 0).getInt("lastReadContentId", 1));
        assertTrue(new com.alvifen.quranemajeedapp.org.islamone.data.HadithNotesTextService().getAllNotes(app).isEmpty());
    }

    @Test
    public void anUnreadableFileIsReportedAndChangesNothing() {
        MainActivity main = AppFlow.home();
        Intent chooser = chooseRestore(main);
        Uri missing = Uri.fromFile(new File(app.getCacheDir(), "missing.txt"));
        // The Uri points at a file that does not exist, so the background read fails. The error
        // toast arrives through the main looper, so it is awaited rather than read at once.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(missing));
        await(() -> "Error occured while restoring backup".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(BookmarkUtil.getAyahBookmarkList(app).isEmpty());
    }

    /** Home grid "Backup" → "Create", the document picker answers with a document; returns what was written. */
    private String createBackup(MainActivity main) {
        Intent create = startCreate(main);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        assertEquals("text/plain", create.getType());
        assertEquals("islamone_backup.txt", create.getStringExtra(Intent.EXTRA_TITLE));
        Uri document = Uri.parse("content://documents/islamone_backup.txt");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // registerOutputStream routes whatever the app writes to this Uri into the in-memory
        // buffer, which is decoded as UTF-8 after the main looper has run.
        shadowOf(app.getContentResolver()).registerOutputStream(document, written);
        shadowOf(main).receiveResult(create, Activity.RESULT_OK, new Intent().setData(document));
        AppFlow.idle();
        return new String(written.toByteArray(), StandardCharsets.UTF_8);
    }

    private Intent startCreate(MainActivity main) {
        openBackupOptions(main);
        HomeTest.choose("Create (Bookmarks, Collections, Notes)");
        // the document picker is started from a background task on AsyncTask's serial executor:
        // a task queued behind it runs only once it has ended
        CountDownLatch ended = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(ended::countDown);
        try {
            assertTrue(ended.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        AppFlow.idle();
        // The picker is started for a result, so it is taken from the result queue; receiveResult
        // later answers this same intent.
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    /** Home grid "Backup" → "Restore", the file chooser answers with a file holding this text. */
    private void restore(MainActivity main, String text) {
        Intent chooser = chooseRestore(main);
        Uri file = Uri.parse("content://downloads/islamone_backup.txt");
        shadowOf(app.getContentResolver()).registerInputStream(file, new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
        // The restore outcome appears in a new dialog, so the latest dialog is remembered by
        // reference and polling stops once a different one shows.
        Object before = ShadowDialog.getLatestDialog();
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        await(() -> ShadowDialog.getLatestDialog() != before);
    }

    private Intent chooseRestore(MainActivity main) {
        openBackupOptions(main);
        HomeTest.choose("Restore (Bookmarks, Collections, Notes)");
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("text/plain", pick.getType());
        // The chooser, not the inner GET_CONTENT intent, is returned because the result must be
        // delivered against the intent that was actually started.
        return chooser;
    }

    private static void openBackupOptions(MainActivity main) {
        // Position 13 of the home grid is the backup link, which opens the Create and Restore
        // choices.
        HomeTest.link(main, 13);
    }

    /** Polls the main looper until the background task's result has arrived. */
    private static void await(BooleanSupplier done) {
        // Polls for up to 400 rounds of 25 ms, about ten seconds. Each round idles the main looper
        // so results posted by the background task run before the condition is checked again.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("background task did not finish", done.getAsBoolean());
    }

    private static String message(AlertDialog dialog) {
        assertNotNull(dialog);
        // android.R.id.message is the standard AlertDialog message view; a null dialog fails the
        // assertion before it is read.
        android.widget.TextView message = dialog.findViewById(android.R.id.message);
        return message.getText().toString();
    }
}
