/*
 * Turns menu choices and "continue reading" requests into explicit intents that open the app's
 * screens. Most extras are passed as strings. Many methods read a saved position from
 * PreferenceUtil as a "first:second" string, split it on the colon and put the two parts into the
 * intent. Three numeric-input dialogs (ayah, seerah page, dua page) check the entry when GO is
 * pressed. On bad input they show a toast and, in most cases, open a new copy of themselves. The
 * Urdu editor and the one-time help dialog keep their state in preferences, and the spinner
 * listener is the only static field.
 */
package com.alvifen.quranemajeedapp.org.islamone.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.activities.audio.AudioActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.books.BookViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.books.BooksChapterListActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.collections.CollectionsViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.dua.DuaViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.fiqh.FiqhChapterViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.fiqh.FiqhIndexActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.hadithnotes.HadithNotesActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.main.AboutActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.main.SettingsActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.mushaf.AyahMushafActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.mushaf.ParahMushafActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.mushaf.RukuMushafActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.mushaf.RulesActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.notes.NotesActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahListActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.seerah.SeerahViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.models.BookContent;
import com.alvifen.quranemajeedapp.org.islamone.models.SurahInfo;
import com.alvifen.quranemajeedapp.org.islamone.settings.Book;
import com.alvifen.quranemajeedapp.org.islamone.settings.Layout;
import com.alvifen.quranemajeedapp.org.islamone.settings.Mushaf;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.hassanjamil.hqibla.CompassActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and the class keeps no per-call state, so callers never create an
 * instance. Each method needs a Context that can start activities and show dialogs.
 */
public class MenuUtil {

    // Recolors the selected spinner item so it stays readable on the dialog background
    private static final AdapterView.OnItemSelectedListener spinnerColorChanger = new AdapterView.OnItemSelectedListener() {
        // Child 0 of the spinner is the view showing the current choice, so only that label is
        // recolored. HadithUtil.getDialogColor picks the color from the selected view's context.
        // Every spinner that uses this listener shares the one static instance.
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            ((TextView) parent.getChildAt(0)).setTextColor(HadithUtil.getDialogColor(view.getContext()));
        }

        // When nothing is selected the label keeps its current color.
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Compares the boxed id against each menu resource id in turn, which unboxes it, so id must
     * not be null. Ids that match none of the four branches do nothing.
     */
    public static void handleMainMenuClick(Context context, Integer id) {
        if (R.id.action_settings == id) {
            Intent intent = new Intent(context, SettingsActivity.class);
            context.startActivity(intent);
        }
        else if (R.id.action_jump == id) {
            // Unlike the other branches, this one opens a dialog here instead of starting an
            // activity.
            showGoToAyahDialog(context);
        }
        else if (R.id.action_about == id) {
            Intent intent = new Intent(context, AboutActivity.class);
            context.startActivity(intent);
        }
        else if (R.id.action_tajweed_rules == id) {
            Intent intent = new Intent(context, RulesActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Labels are built in the same order as the input list, so a spinner position is also an index
     * into that list. For example, a SurahInfo numbered 2 gives "2. " followed by its English
     * name, a space and its Arabic name.
     */
    private static List<String> getSurahOptions(List<SurahInfo> surahInfos) {
        List<String> options = new ArrayList<>();

        for (SurahInfo surahInfo: surahInfos) {
            options.add(surahInfo.getSurahNumber() + ". " +
                    surahInfo.getNameEnglish() + " " + surahInfo.getNameArabic());
        }

        return options;
    }

    /**
     * Stacks a "Select Surah" label, a surah spinner, an "Enter Ayah Number" label and a numeric
     * field. On GO the spinner position plus one is used as the surah number. That mapping holds
     * only while getSurahInfoList returns the surahs in order starting from surah 1.
     */
    public static void showGoToAyahDialog(final Context context) {
        final AlertDialog.Builder alert = AyahUtil.getAlertDialog(context);
        final EditText edittext = new EditText(context);
        final LinearLayout linearLayout = new LinearLayout(context);
        final AyahTextService ayahTextService = new AyahTextService();
        final List<SurahInfo> surahInfoList;
        final ArrayAdapter<String> adapter;
        final Spinner spinnerSurahList;
        final TextView textViewSurah = new TextView(context);
        final TextView textViewAyah = new TextView(context);

        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Padding values are raw pixels, not density-independent units.
        linearLayout.setPadding(40, 10, 40, 10);

        // Text color is chosen for contrast with the dialog: white in the dark theme,
        // colorPrimaryNight otherwise. The other input dialogs below use the same choice.
        int color;
        if (Theme.isDarkTheme(context))
            color = ContextCompat.getColor(context, R.color.white);
        else
            color = ContextCompat.getColor(context, R.color.colorPrimaryNight);

        // The surah list is loaded again each time the dialog opens, including when it reopens
        // after bad input.
        surahInfoList = ayahTextService.getSurahInfoList(context);
        adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, getSurahOptions(surahInfoList));
        spinnerSurahList = new Spinner(context);
        spinnerSurahList.setLayoutParams(new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        spinnerSurahList.setAdapter(adapter);
        // A new dialog always starts at the first surah, so a reopened dialog does not keep the
        // earlier choice.
        spinnerSurahList.setSelection(0);
        spinnerSurahList.setOnItemSelectedListener(spinnerColorChanger);

        // The length filter caps the entry at three characters, and the number input type keeps it
        // to digits, so the largest value is 999.
        edittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        edittext.setHintTextColor(Color.GRAY);
        edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
        edittext.setTextColor(color);

        textViewSurah.setText("\nSelect Surah:");
        textViewSurah.setTextColor(color);

        textViewAyah.setText("Enter Ayah Number:");
        textViewAyah.setTextColor(color);

        linearLayout.addView(textViewSurah);
        linearLayout.addView(spinnerSurahList);
        linearLayout.addView(textViewAyah);
        linearLayout.addView(edittext);

        alert.setView(linearLayout);
        alert.setTitle("Go to Ayah");
        // The GO handler runs after the user confirms. It reads the spinner and field as they are
        // at that moment.
        alert.setPositiveButton("GO", (dialog, whichButton) -> {
            int position;
            int surahNumber;
            String ayahNumberText = edittext.getText().toString().trim();
            int ayahNumber;
            SurahInfo surahInfo;
            Intent intent;

            position = spinnerSurahList.getSelectedItemPosition();
            // Position 0 maps to surah 1, position 1 to surah 2, and so on.
            surahNumber = position + 1;
            // The SurahInfo is looked up only to get the ayah count used for the range check and
            // the names shown in the error toast.
            surahInfo = ayahTextService.getSurahInfoBySurah(context, surahNumber);

            // An empty entry short-circuits before parseInt, so parsing never sees "". Otherwise
            // the number must be from 1 to the surah's ayah count. For a surah of 7 ayahs, "7"
            // passes and "8" or "0" shows the toast.
            if (ayahNumberText.equals("")
                    || (ayahNumber = Integer.parseInt(ayahNumberText)) == 0
                    || (ayahNumber < 1 || ayahNumber > surahInfo.getAyahCount())) {
                Toast.makeText(context, "Invalid Input: Enter Ayah Number between 1 and "
                        + surahInfo.getAyahCount() +
                        " for Surah No. " + surahInfo.getSurahNumber() + " " + surahInfo.getNameEnglish()
                        , Toast.LENGTH_LONG).show();
                // Opens a new dialog rather than keeping the old one. The typed text and surah
                // choice are lost and the spinner returns to the first surah.
                MenuUtil.showGoToAyahDialog(context);
            } else {
                // The layout setting picks the sliding single-ayah screen or the list screen. Both
                // receive surah and ayah numbers as strings.
                intent = new Intent(context, Layout.isSliderLayout(context) ? AyahViewActivity.class: AyahListActivity.class);
                intent.putExtra("surahNumber", Integer.toString(surahNumber));
                intent.putExtra("ayahNumber", Integer.toString(ayahNumber));
                context.startActivity(intent);
            }
        });
        // Cancel only closes the dialog; nothing is saved or opened.
        alert.setNegativeButton("Cancel", (dialog, whichButton) -> dialog.cancel());
        alert.show();
    }

    /**
     * The auto and manual last-read dua positions are stored separately. Both go through
     * goToLastReadDua, so both get the same range fallback.
     */
    public static void gotoLastReadDuaAuto(final Context context) {
        MenuUtil.goToLastReadDua(context, PreferenceUtil.getAzkaarLastReadAuto(context));
    }

    public static void gotoLastReadDuaManual(final Context context) {
        MenuUtil.goToLastReadDua(context, PreferenceUtil.getAzkaarLastReadManual(context));
    }

    /**
     * Takes the saved chapter id, applies the upper-bound fallback and opens the dua viewer with
     * the id as a string.
     */
    private static void goToLastReadDua(final Context context, int chapterId) {
        // Fall back to the first chapter when the stored id is past the last page
        if (chapterId > 260) {
            // For example, a stored 261 opens chapter 1. Values of 260 or less are passed on
            // unchanged.
            chapterId = 1;
        }

        Intent intent = new Intent(context, DuaViewActivity.class);
        intent.putExtra("chapterId", Integer.toString(chapterId));
        context.startActivity(intent);
    }

    /**
     * The stored fiqh chapter id is passed on as a string with no range check, unlike the dua
     * path.
     */
    public static void gotoLastReadFiqhChapter(final Context context) {
        int chapterId = PreferenceUtil.getFiqhLastRead(context);
        Intent intent = new Intent(context, FiqhChapterViewActivity.class);
        intent.putExtra("chapterId", Integer.toString(chapterId));
        context.startActivity(intent);
    }

    /**
     * Reads the last chapter number for the given book and loads that chapter's content to get its
     * chapter value for the intent. getBookContent must return content for that chapter, because
     * getChapter is called on the result.
     */
    public static void gotoLastReadBookChapter(final Context context, Book book) {
        int chapter = Book.getLastReadBookChapter(context, book);
        BookContent bookContent = new AyahTextService().getBookContent(context, book, chapter);
        Intent intent = new Intent(context, BookViewActivity.class);
        intent.putExtra("contentId", Integer.toString(chapter));
        // The book is passed by its toString() form, so the receiving screen has to rebuild it
        // from that text.
        intent.putExtra("book", book.toString());
        intent.putExtra("chapter", bookContent.getChapter());
        context.startActivity(intent);
    }

    public static void gotoLastReadSeerahContentAuto(final Context context) {
        MenuUtil.goToLastReadSeerah(context, PreferenceUtil.getSeerahLastReadAuto(context));
    }

    public static void gotoLastReadSeerahContentManual(final Context context) {
        MenuUtil.goToLastReadSeerah(context, PreferenceUtil.getSeerahLastReadManual(context));
    }

    /**
     * The content id sent to the viewer is taken from the loaded BookContent, not from the
     * argument. getSeerahContent must therefore return a non-null result for the stored id.
     */
    private static void goToLastReadSeerah(final Context context, Integer contentId) {
        AyahTextService ayahTextService = new AyahTextService();
        BookContent bookContent = ayahTextService.getSeerahContent(context, contentId);
        Intent intent = new Intent(context, SeerahViewActivity.class);
        intent.putExtra("contentId", bookContent.getId().toString());
        intent.putExtra("book", bookContent.getBook());
        context.startActivity(intent);
    }

    public static void goToLastReadAyahAuto(final Context context) {
        MenuUtil.goToLastReadAyah(context, PreferenceUtil.getAyahLastReadAuto(context));
    }

    public static void goToLastReadAyahManual(final Context context) {
        MenuUtil.goToLastReadAyah(context, PreferenceUtil.getAyahLastReadManual(context));
    }

    /**
     * ayahLastRead must have the form "surah:ayah"; "2:255" gives surahNumber "2" and ayahNumber
     * "255". A string with no colon has no element 1 and throws ArrayIndexOutOfBoundsException.
     */
    private static void goToLastReadAyah(final Context context, String ayahLastRead) {
        Intent intent = new Intent(context, Layout.isSliderLayout(context) ? AyahViewActivity.class : AyahListActivity.class);
        intent.putExtra("surahNumber", ayahLastRead.split(":")[0]);
        intent.putExtra("ayahNumber", ayahLastRead.split(":")[1]);
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the target activity in the
        // task to the front instead of stacking a new one. The new extras are then delivered to
        // that instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    public static void goToLastReadParahAuto(final Context context) {
        // The stored parah position is "parah:scroll" and is split here before being handed on.
        MenuUtil.goToLastReadParah(context, PreferenceUtil.getParahLastReadAuto(context).split(":"));
    }

    public static void goToLastReadParahManual(final Context context) {
        MenuUtil.goToLastReadParah(context, PreferenceUtil.getParahLastReadManual(context).split(":"));
    }

    /**
     * Expects at least two elements: the parah number, then the saved scroll position, both
     * forwarded as strings.
     */
    public static void goToLastReadParah(final Context context, String[] parahLastRead) {
        Intent intent = new Intent(context, ParahMushafActivity.class);
        intent.putExtra("parahNumber", parahLastRead[0]);
        intent.putExtra("scrollPosition", parahLastRead[1]);
        // The type is put as the Mushaf.QURAN_PARAH value itself, while the surah and ruku methods
        // put its toString(). The receiving screen has to read it in the matching form.
        intent.putExtra("type", Mushaf.QURAN_PARAH);
        context.startActivity(intent);
    }

    /**
     * Here PreferenceUtil returns the position already split into parah and scroll values. The
     * "translationMode" extra turns on translation mode in the same parah screen.
     */
    public static void goToLastReadParahTranslationMode(final Context context) {
        String[] lastRead = PreferenceUtil.getLastReadParahTranslationMode(context);
        Intent intent = new Intent(context, ParahMushafActivity.class);
        intent.putExtra("parahNumber", lastRead[0]);
        intent.putExtra("scrollPosition", lastRead[1]);
        intent.putExtra("type", Mushaf.QURAN_PARAH);
        intent.putExtra("translationMode", "translationMode");
        context.startActivity(intent);
    }

    public static void goToLastReadSurahAuto(final Context context) {
        // The auto surah position reuses the ayah-mushaf preference, stored as "surah:scroll".
        MenuUtil.goToLastReadSurah(context, PreferenceUtil.getAyahMushafLastReadAuto(context).split(":"));
    }

    /**
     * Like goToLastReadSurah, but it reads the translation-mode position, uses the
     * TRANSLATION_SURAH type and adds the translationMode extra.
     */
    public static void goToLastReadSurahTranslationMode(final Context context) {
        String[] lastRead = PreferenceUtil.getLastReadSurahTranslationMode(context);
        Intent intent = new Intent(context, AyahMushafActivity.class);
        intent.putExtra("surahNumber", lastRead[0]);
        intent.putExtra("ayahNumber", "1");
        intent.putExtra("scrollPosition", lastRead[1]);
        intent.putExtra("type", Mushaf.TRANSLATION_SURAH.toString());
        intent.putExtra("translationMode", "translationMode");
        context.startActivity(intent);
    }

    public static void goToLastReadSurahManual(final Context context) {
        MenuUtil.goToLastReadSurah(context, PreferenceUtil.getAyahMushafLastReadManual(context).split(":"));
    }

    /**
     * The surah mushaf always opens at ayah "1". The saved scroll offset in element 1 is what
     * restores the reading place.
     */
    public static void goToLastReadSurah(final Context context, String[] surahLastRead) {
        Intent intent = new Intent(context, AyahMushafActivity.class);
        intent.putExtra("surahNumber", surahLastRead[0]);
        intent.putExtra("ayahNumber", "1");
        intent.putExtra("scrollPosition", surahLastRead[1]);
        intent.putExtra("type", Mushaf.QURAN_SURAH.toString());
        context.startActivity(intent);
    }

    public static void goToLastReadRukuAuto(final Context context) {
        MenuUtil.goToLastReadRuku(context, PreferenceUtil.getRukuLastReadAuto(context).split(":"));
    }

    public static void goToLastReadRukuManual(final Context context) {
        MenuUtil.goToLastReadRuku(context, PreferenceUtil.getRukuLastReadManual(context).split(":"));
    }

    /**
     * Expects [surah, ruku] and passes both as strings along with the QURAN_RUKU type.
     */
    private static void goToLastReadRuku(final Context context, String[] rukuLastRead) {
        Intent intent = new Intent(context, RukuMushafActivity.class);
        intent.putExtra("surahNumber", rukuLastRead[0]);
        intent.putExtra("rukuNumber", rukuLastRead[1]);
        intent.putExtra("type", Mushaf.QURAN_RUKU.toString());
        context.startActivity(intent);
    }

    /**
     * Same extras as goToLastReadRuku, plus the translationMode flag, using the separately stored
     * translation-mode position.
     */
    public static void goToLastReadRukuTranslationMode(final Context context) {
        String[] lastRead = PreferenceUtil.getLastReadRukuTranslationMode(context);
        Intent intent = new Intent(context, RukuMushafActivity.class);
        intent.putExtra("surahNumber", lastRead[0]);
        intent.putExtra("rukuNumber", lastRead[1]);
        intent.putExtra("type", Mushaf.QURAN_RUKU.toString());
        intent.putExtra("translationMode", "translationMode");
        context.startActivity(intent);
    }

    /**
     * Both numbers are converted with toString(), so neither may be null. The notes screen gets
     * them as strings.
     */
    public static void goToNotesActivity(final Context context, Integer surahNumber, Integer ayahNumber) {
        Intent intent = new Intent(context, NotesActivity.class);
        intent.putExtra("surahNumber", surahNumber.toString());
        intent.putExtra("ayahNumber", ayahNumber.toString());
        context.startActivity(intent);
    }

    /**
     * Same pattern as goToNotesActivity, keyed by book id and hadith number; both must be
     * non-null.
     */
    public static void goToHadithNotesActivity(final Context context, Integer bookId, Integer hadithNumber) {
        Intent intent = new Intent(context, HadithNotesActivity.class);
        intent.putExtra("bookId", bookId.toString());
        intent.putExtra("hadithNumber", hadithNumber.toString());
        context.startActivity(intent);
    }

    /**
     * Opens a page-number dialog for the seerah content. Entries are limited to four digits, and
     * the hint shows the allowed range taken from TextUtil.SEERAH_PAGES_COUNT.
     */
    public static void showGoToSeerahPageNumberDialog(final Context context) {
        final AlertDialog.Builder alert = AyahUtil.getAlertDialog(context);
        final EditText edittext = new EditText(context);
        final LinearLayout linearLayout = new LinearLayout(context);
        final AyahTextService ayahTextService = new AyahTextService();
        final TextView textViewPage = new TextView(context);

        linearLayout.setOrientation(LinearLayout.VERTICAL);

        int color;
        if (Theme.isDarkTheme(context))
            color = ContextCompat.getColor(context, R.color.white);
        else
            color = ContextCompat.getColor(context, R.color.colorPrimaryNight);

        edittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        edittext.setHintTextColor(Color.GRAY);
        edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
        edittext.setHint("1-" + TextUtil.SEERAH_PAGES_COUNT);
        edittext.setTextColor(color);

        textViewPage.setText("\n   Enter Page Number");
        textViewPage.setTextColor(color);

        linearLayout.addView(textViewPage);

        linearLayout.addView(edittext);

        alert.setView(linearLayout);
        alert.setTitle("Go to Page");
        alert.setPositiveButton("GO", (dialog, whichButton) -> {
            int querySequence;

            String strQuerySequence = edittext.getText().toString();
            BookContent bookContent;

            // Empty input is rejected before parsing, because parseInt of an empty string throws.
            if (strQuerySequence.equals("")) {
                Toast.makeText(context, "Invalid Input: Enter Content Number", Toast.LENGTH_LONG).show();
                showGoToSeerahPageNumberDialog(context);
                return;
            }

            // Digits-only input of at most four characters always fits in an int, so parseInt
            // succeeds here.
            querySequence = Integer.parseInt(strQuerySequence.trim());
            // Only values from 1 to SEERAH_PAGES_COUNT inclusive go on to the content lookup;
            // anything else reopens the dialog.
            if (!(querySequence < 1 || querySequence > TextUtil.SEERAH_PAGES_COUNT)) {
                bookContent = ayahTextService.getSeerahContent(context, querySequence);
                // If no content is found, the user sees a toast but the dialog is not reopened,
                // unlike an out-of-range entry.
                if (bookContent != null) {
                    Intent intent = new Intent(context, SeerahViewActivity.class);
                    // The typed number itself is sent as the content id, while the book name comes
                    // from the loaded content.
                    intent.putExtra("contentId", Integer.toString(querySequence));
                    intent.putExtra("book", bookContent.getBook());
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "Invalid Input: No Content Found", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, "Please enter page number between 1 and "
                        + TextUtil.SEERAH_PAGES_COUNT, Toast.LENGTH_LONG).show();
                showGoToSeerahPageNumberDialog(context);
            }
        });
        alert.setNegativeButton("Cancel", (dialog, whichButton) -> dialog.cancel());
        alert.show();
    }

    /**
     * Opens a page-number dialog for the duas. The fixed range of 1 to 260 matches the fallback
     * bound in goToLastReadDua.
     */
    public static void showGoToDuaPageDialog(final Context context) {

        final AyahTextService ayahTextService = new AyahTextService();
        final AlertDialog.Builder alert = AyahUtil.getAlertDialog(context);
        final EditText edittext = new EditText(context);
        final LinearLayout linearLayout = new LinearLayout(context);
        final TextView textViewPage = new TextView(context);

        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // Three characters allow up to 999, so the range check below is what enforces 260.
        InputFilter[] FilterArray = {
                new InputFilter.LengthFilter(3)
        };

        int color;
        if (Theme.isDarkTheme(context))
            color = ContextCompat.getColor(context, R.color.white);
        else
            color = ContextCompat.getColor(context, R.color.colorPrimaryNight);

        edittext.setFilters(FilterArray);
        edittext.setHintTextColor(Color.GRAY);
        edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
        edittext.setText("");
        edittext.setTextColor(color);

        textViewPage.setText("\n   Enter Page Number 1-260");
        // The range hint is set on the label, not on the input field.
        textViewPage.setHint("1-260");
        textViewPage.setTextColor(color);

        linearLayout.addView(textViewPage);
        linearLayout.addView(edittext);

        alert.setView(linearLayout);
        alert.setTitle("Go to Page");
        alert.setPositiveButton("GO", (dialog, whichButton) -> {
            Intent intent;
            int chapterId;
            String strChapterId = edittext.getText().toString();

            // An empty entry shows the range toast and reopens the dialog before any parse is
            // tried.
            if (strChapterId.equals("")) {
                Toast.makeText(context, "Invalid Input: Enter Page Number between 1 and 260", Toast.LENGTH_LONG).show();
                showGoToDuaPageDialog(context);
                return;
            }

            chapterId = Integer.parseInt(strChapterId.trim());

            // For example, "0" or "300" is rejected and a fresh dialog opens, while "260" passes.
            if (chapterId < 1 || chapterId > 260) {
                Toast.makeText(context, "Invalid Input: Enter Page Number between 1 and 260", Toast.LENGTH_LONG).show();
                showGoToDuaPageDialog(context);
                return;
            }

            // A page in range with no matching chapter gets only a toast; the dialog is not
            // reopened.
            if (ayahTextService.getChapter(context, chapterId) == null) {
                Toast.makeText(context, "Chapter not found", Toast.LENGTH_LONG).show();
                return;
            }

            intent = new Intent(context, DuaViewActivity.class);
            intent.putExtra("chapterId", Integer.toString(chapterId));
            context.startActivity(intent);
        });
        alert.setNegativeButton("Cancel", (dialog, whichButton) -> dialog.cancel());
        alert.show();
    }

    /**
     * Opens an editable Urdu text box whose content survives between openings through
     * PreferenceUtil. The dark theme uses a minimum-width dialog style and the light theme uses a
     * full-screen style.
     */
    public static void showUrduEditor(final Context context) {
        AlertDialog.Builder alert;
        if (Theme.isDarkTheme(context)) {
            alert = new AlertDialog.Builder(context,
                    android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        }
        else {
            alert = new AlertDialog.Builder(context,
                    android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        }
        final EditText editText = new EditText(context);
        final LinearLayout linearLayout = new LinearLayout(context);

        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // The field starts with the saved editor content, so text kept by Close or Copy comes back
        // the next time.
        AyahUtil.initialzeEditText(context, editText, PreferenceUtil.getUrduEditorContent(context));
        editText.setHint("لکھنے کے لئے یہاں ٹچ کریں");
        editText.setHintTextColor(Color.GRAY);

        linearLayout.addView(editText);

        alert.setView(linearLayout);
        alert.setTitle("Urdu Text Editor");
        // Empty text returns early, so nothing is copied or saved. Otherwise the text is copied to
        // the clipboard and saved for the next opening.
        alert.setPositiveButton("Copy & Close", (dialog, whichButton) -> {
            String text = editText.getText().toString();
            if (TextUtil.isEmpty(text))
                return;
            AyahUtil.setClipboard(context, text);
            PreferenceUtil.setUrduEditorContent(context, text);
            Toast.makeText(context, "Text copied", Toast.LENGTH_LONG).show();
        });
        // Clear removes the saved text and opens a new editor, which then loads the now-empty
        // saved content.
        alert.setNeutralButton("Clear", (dialog, i) -> {
            PreferenceUtil.setUrduEditorContent(context, "");
            editText.setText("");
            MenuUtil.showUrduEditor(context);
        });
        // Close saves the current text without copying it, so unfinished text is kept for the next
        // opening.
        alert.setNegativeButton("Close", (dialog, whichButton) -> {
            PreferenceUtil.setUrduEditorContent(context, editText.getText().toString());
            dialog.cancel();
        });

        alert.show();
    }

    /**
     * Builds a plain-text share message from a fixed Urdu description followed by a store link.
     * The link uses the installed package name, so it follows the app's package id. The system
     * chooser lets the user pick the target app.
     */
    public static void shareApp(Context context) {
        String link = "http://play.google.com/store/apps/details?id=" + context.getPackageName();
        String shareText = "" +
                "\u0627\u0633\u0644\u0627\u0645 \u0648\u0646: \u062f\u06cc\u0646\u06cc \u062a\u0639\u0644\u06cc\u0645 \u062d\u0627\u0635\u0644 \u06a9\u0631\u0646\u06d2 \u06a9\u06d2 \u0644\u0626\u06d2 \u0627\u06cc\u06a9 \u062c\u0627\u0645\u0639\u060c \u0645\u06a9\u0645\u0644 \u0627\u0648\u0631 \u0641\u0631\u06cc \u0627\u06cc\u0646\u0688\u0631\u0627\u0626\u0688 \u0627\u06cc\u067e \u062c\u0633 \u0645\u06cc\u06ba \u0627\u0653\u067e \u062d\u0627\u0635\u0644 \u06a9\u0631 \u0633\u06a9\u062a\u06d2 \u06c1\u06cc\u06ba:\n\n" +
                "* \u0642\u0631\u0627\u0653\u0646 \u0645\u062c\u06cc\u062f \u06a9\u06d2 \u0645\u0633\u062a\u0646\u062f \u0644\u0641\u0638\u06cc \u0648 \u0628\u0627\u0645\u062d\u0627\u0648\u0631\u06c1 \u062a\u0631\u0627\u062c\u0645 \u0627\u0648\u0631 \u062a\u0641\u0627\u0633\u06cc\u0631\n" +
                "* \u0628\u06c1\u062a\u0631\u06cc\u0646 \u0642\u0631\u0627\u0654 \u06a9\u06cc \u0627\u0653\u0648\u0627\u0632 \u0645\u06cc\u06ba \u062a\u0644\u0627\u0648\u062a\u0650 \u0642\u0631\u0627\u0653\u0646\n" +
                "* \u0645\u0633\u062a\u0646\u062f \u0627\u0648\u0631 \u0635\u062d\u06cc\u062d \u062a\u0631\u06cc\u0646 \u06a9\u062a\u0628\u0650 \u0627\u062d\u0627\u062f\u06cc\u062b\n" +
                "* \u062c\u0627\u0645\u0639 \u0633\u06cc\u0631\u062a \u0627\u0644\u0646\u0628\u06cc \ufdfa \u0627\u0648\u0631 \u0633\u06cc\u0631\u062a \u0627\u0644\u0635\u062d\u0627\u0628\u06c1 \u06a9\u0631\u0627\u0645\u0613\n" +
                "* \u062c\u0627\u0645\u0639 \u0627\u0648\u0631 \u0645\u06a9\u0645\u0644 \u0627\u0633\u0644\u0627\u0645\u06cc \u062a\u0627\u0631\u06cc\u062e\n" +
                "* \u0631\u0648\u0632\u0645\u0631\u06c1 \u06a9\u06d2 \u0641\u0642\u06c1\u06cc \u0645\u0633\u0627\u0626\u0644 \u06a9\u06cc \u0645\u0639\u0644\u0648\u0645\u0627\u062a\n" +
                "* \u0635\u0628\u062d \u0648 \u0634\u0627\u0645 \u06a9\u06d2 \u0627\u0630\u06a9\u0627\u0631\u060c \u0633\u0646\u062a\u06cc\u06ba \u0627\u0648\u0631 \u0645\u0633\u0646\u0648\u0646 \u062f\u0639\u0627\u0626\u06cc\u06ba\n" +
                "* \u0646\u0645\u0627\u0632 \u06a9\u06d2 \u0627\u0648\u0642\u0627\u062a \u0627\u0648\u0631 \u0633\u0645\u062a\u0650 \u0642\u0628\u0644\u06c1\n" +
                "* \u0627\u0633 \u06a9\u06d2 \u0639\u0644\u0627\u0648\u06c1 \u0627\u0648\u0631 \u0628\u06be\u06cc \u0628\u06c1\u062a \u06a9\u0686\u06be\u06d4\u06d4\u06d4\n\n" +
                "\u0627\u0644\u062d\u0645\u062f \u0644\u0644\u06c1\u060c \u0628\u06c1\u062a \u0633\u06d2 \u0645\u0646\u0641\u0631\u062f \u0641\u06cc\u0686\u0631\u0632\u060c \u062e\u0648\u0628\u0635\u0648\u0631\u062a \u0688\u06cc\u0632\u0627\u0626\u0646 \u0627\u0648\u0631 \u0633\u06c1\u0648\u0644\u062a\u0650 \u0627\u0633\u062a\u0639\u0645\u0627\u0644 \u06a9\u06d2 \u0633\u0627\u062a\u06be \u06cc\u06c1 \u0627\u06cc\u06a9 \u0645\u06a9\u0645\u0644 \u0641\u06cc \u0633\u0628\u06cc\u0644 \u0627\u0644\u0644\u06c1 \u0641\u0631\u06cc \u0627\u06cc\u067e \u06c1\u06d2 \u062c\u0633 \u0645\u06cc\u06ba \u0627\u0634\u062a\u06c1\u0627\u0631\u0627\u062a \u0646\u06c1\u06cc\u06ba \u062f\u06a9\u06be\u0627\u0626\u06d2 \u062c\u0627\u062a\u06d2 \u0627\u0648\u0631 \u0646\u06c1 \u06c1\u06cc \u06a9\u0633\u06cc \u0642\u0633\u0645 \u06a9\u06d2 \u0686\u0627\u0631\u062c\u0632 \u06cc\u0627 \u0639\u0637\u06cc\u0627\u062a \u06a9\u0627 \u0645\u0637\u0627\u0644\u0628\u06c1 \u06a9\u06cc\u0627 \u062c\u0627\u062a\u0627 \u06c1\u06d2\u06d4\n\n" +
                "\u0627\u06cc\u0646\u0688\u0631\u0627\u0626\u0688 \u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 \u0627\u0646\u0633\u0679\u0627\u0644 \u06a9\u0631\u0646\u06d2 \u06a9\u06d2 \u0644\u0626\u06d2 \u0646\u06cc\u0686\u06d2 \u062f\u06cc\u0626\u06d2 \u06af\u0626\u06d2 \u0644\u0646\u06a9 \u067e\u0631 \u06a9\u0644\u06a9 \u06a9\u0631\u06cc\u06ba:\n\n";
        String body = shareText + link;
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Share IslamOne App");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(sharingIntent, "Share IslamOne App"));
    }

    /**
     * Starts the library's compass screen, whose look is set by extras. The selected theme color
     * is used for both the toolbar and the compass background, with white text. Any exception
     * thrown while building or starting the intent is caught and dropped, so the caller gets no
     * error.
     */
    public static void showQiblaCompass(Context context) {
        try {
            Intent intent = new Intent(context, CompassActivity.class);
            intent.putExtra("toolbar_title", context.getString(R.string.app_name));
            String color = Theme.getSelectedThemeHexColor(context);
            intent.putExtra("toolbar_bg_color", color);
            intent.putExtra("toolbar_title_color", "#FFFFFF");
            intent.putExtra("compass_bg_color", color);
            intent.putExtra("angle_text_color", "#FFFFFF");
            intent.putExtra("drawable_dial", R.drawable.dial);
            intent.putExtra("drawable_qibla", R.drawable.qibla);
            // Both visibility extras are 0.
            intent.putExtra("bottom_image_visible", 0);
            intent.putExtra("location_text_visible", 0);
            context.startActivity(intent);
        } catch (Exception ignore) {
        }
    }

    /**
     * Opens the chapter list for a book, passing the book by its toString() form.
     */
    public static void gotoBookActivity(Context context, Book book) {
        Intent intent = new Intent(context, BooksChapterListActivity.class);
        intent.putExtra("book", book.toString());
        context.startActivity(intent);
    }

    /**
     * Opens a fixed web address with ACTION_VIEW; the system chooses which app handles it.
     */
    public static void gotoIOSAppLink(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://apps.apple.com/app/sample-app/idAPP_STORE_ID"));
        context.startActivity(intent);
    }

    /**
     * Opens the fiqh index screen with no extras.
     */
    public static void gotoFiqhActivity(Context context) {
        Intent intent = new Intent(context, FiqhIndexActivity.class);
        context.startActivity(intent);
    }

    /**
     * Unlike the other screens, the audio screen gets surah and ayah as int extras, not strings.
     * exitOnComplete is set to false.
     */
    public static void goToAudioActivity(Context context, int surahNumber, int ayahNumber) {
         Intent intent = new Intent(context, AudioActivity.class);
         intent.putExtra("surahNumber", surahNumber);
         intent.putExtra("ayahNumber", ayahNumber);
         intent.putExtra("exitOnComplete", false);
         context.startActivity(intent);
    }

    /**
     * The saved recitation position must be "surah:ayah" with both parts numeric. A missing colon
     * or non-digit text throws while splitting or parsing.
     */
    public static void goToLastRecitationAudioActivity(Context context) {
        String recitationPosition = PreferenceUtil.getLastRecitationAudioPosition(context);
        String[] positions = recitationPosition.split(":");
        MenuUtil.goToAudioActivity(context,
                Integer.parseInt(positions[0]), Integer.parseInt(positions[1]));
    }

    /**
     * Opens a fixed website address in whatever app the system picks for ACTION_VIEW.
     */
    public static void gotoWebsite(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.sample-library.example"));
        context.startActivity(intent);
    }

    /**
     * Opens a fixed social page address through ACTION_VIEW.
     */
    public static void gotoFacebookPage(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://facebook.com/sampleapppage"));
        context.startActivity(intent);
    }

    /**
     * Opens a fixed social page address through ACTION_VIEW, like the method above.
     */
    public static void gotoInstagramPage(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.instagram.com/sampleapppage/"));
        context.startActivity(intent);
    }

    /**
     * Opens the collections screen with no extras.
     */
    public static void gotoCollectionsViewActivity(Context context) {
        Intent intent = new Intent(context, CollectionsViewActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shows a right-aligned Urdu help message only once. The return below skips it once the shown
     * flag has been set.
     */
    public static void showHelpText(Context context) {
        if (PreferenceUtil.isHelpTextShown(context))
            return;
        AlertDialog alertDialog = AyahUtil.getAlertDialog(context).create();
        alertDialog.setMessage("" +
                "\u0627\u0653\u06cc\u062a \u06a9\u0648 \u0628\u06a9 \u0645\u0627\u0631\u06a9 \u0633\u06cc\u0679 \u06a9\u0631\u0646\u06d2\u060c \u06a9\u0627\u067e\u06cc \u06cc\u0627 \u0634\u06cc\u0626\u0631 \u06a9\u0631\u0646\u06d2 \u0627\u0648\u0631 \u0622\u06cc\u062a \u0633\u06d2 \u0645\u062a\u0639\u0644\u0642 \u0645\u0632\u06cc\u062f \u0622\u067e\u0634\u0646\u0632 \u062f\u06cc\u06a9\u06be\u0646\u06d2 \u06a9\u06d2 \u0644\u0626\u06d2 \u0627\u0653\u06cc\u062a " +
                "\u06a9\u06d2 \u0639\u0631\u0628\u06cc \u0645\u062a\u0646 (\u0627\u0644\u0641\u0627\u0638) \u067e\u0631 \u0679\u0686 \u06a9\u0631\u06cc\u06ba \u0627\u0648\u0631 \u0645\u06cc\u0646\u06cc\u0648 \u0645\u06cc\u06ba \u0633\u06d2 \u0627\u067e\u0646\u06d2 \u0645\u0637\u0644\u0648\u0628\u06c1 \u0627\u0653\u067e\u0634\u0646 \u06a9\u0648 \u0645\u0646\u062a\u062e\u0628 \u06a9\u0631\u06cc\u06ba\u06d4" +
                "\n" +
                "\u062c\u0632\u0627\u06a9 \u0627\u0644\u0644\u06c1 \u062e\u06cc\u0631"
        );
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                (dialog, which) -> dialog.dismiss());
        // The message view is looked up only after show(), once the dialog's content is in place.
        alertDialog.show();
        // With no window the method returns before setting the flag, so the help text will be
        // tried again next time.
        if (alertDialog.getWindow() == null)
            return;
        TextView textView = alertDialog.getWindow().findViewById(android.R.id.message);
        // The message uses the user's chosen Urdu font and text size instead of the dialog's
        // default styling.
        textView.setTypeface(UrduFont.getSelectedFont(context));
        textView.setTextSize(PreferenceUtil.getUrduTextFontSize(context));

        textView.setGravity(Gravity.RIGHT);
        // The flag is set only after the dialog is shown and styled, so later calls return at the
        // first check.
        PreferenceUtil.setHelpTextShown(context);
    }
}
