/*
 * Tests the path from the hadith tab through the book filter, chapter list and hadith list into
 * the paged reader, then the reader's menu actions and its per-hadith option dialog. Most state
 * lives in shared preferences: overall and per-book last read, manual last read, a show or hide
 * option for each language card, the sahih-only view mode, and bookmarks. install, reader and
 * options are shared with the other hadith test classes. Some tests follow the activity an action
 * started; others only inspect the started intent through Robolectric's shadow activity.
 */
package com.alvifen.quranemajeedapp.org.islamone;

import static com.alvifen.quranemajeedapp.org.islamone.AppFlow.follow;
import static com.alvifen.quranemajeedapp.org.islamone.AppFlow.idle;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.clickLink;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.clickMenu;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.clickRow;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.clipboard;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.dialog;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.findAll;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.fullScreen;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.page;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.pick;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.prefs;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.sharedText;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.tab;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvifen.quranemajeedapp.org.islamone.activities.hadith.HadithBookmarksActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.hadith.HadithChapterActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.hadith.HadithListActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.hadith.HadithSearchActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.hadith.HadithViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.hadithnotes.HadithNoteHeadingsViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.hadithnotes.HadithNotesActivity;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.data.CollectionService;
import com.alvifen.quranemajeedapp.org.islamone.models.CollectionItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Hadith tab, chapters, hadith list and reader with its menus and per-hadith options. */
@RunWith(RobolectricTestRunner.class)
public class HadithReaderTest {

    /** The islamone database in place, as Splash leaves it before the home screen opens. */
    @Before
    public void installed() {
        install();
    }

    /**
     * Asks AyahTextService for surah 1 only for its side effect and discards the result; the
     * database must be in place before any hadith screen queries it.
     */
    static void install() {
        new AyahTextService().getSurahInfoBySurah(RuntimeEnvironment.getApplication(), 1);
    }

    /** The reader as the app opens it for {@code hadith} of {@code book}. */
    static HadithViewActivity reader(int book, int hadith) {
        return AppFlow.start(HadithViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), HadithViewActivity.class)
                .putExtra("bookId", Integer.toString(book)).putExtra("hadithNumber", Integer.toString(hadith)));
    }

    /** Taps the Arabic card of the page on screen, which opens the option dialog with "Share as Image". */
    static void options(HadithViewActivity reader) {
        // The page is measured with its height left to its content, up to 4000, and laid out
        // before the card is tapped. idle then lets the option dialog appear.
        View page = page(reader);
        page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        page.layout(0, 0, 480, page.getMeasuredHeight());
        page.findViewById(R.id.arabic_card).performClick();
        idle();
    }

    /**
     * Returns the activity that hosts the hadith tab. The tab view itself goes back through the
     * one-element array, since a method has only one return value.
     */
    private static Activity hadithTab(View[] root) {
        root[0] = tab(R.id.navigation_hadith);
        return (Activity) root[0].getContext();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Fills the go-to dialog: book spinner position (picked as a tap does, reported on layout) and number, then GO. */
    private static void goTo(int bookPosition, String number) {
        AlertDialog d = dialog();
        findAll(d.getWindow().getDecorView(), Spinner.class).setSelection(bookPosition, false);
        idle();
        findAll(d.getWindow().getDecorView(), EditText.class).setText(number);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void filteredBookChapterAndListOpenReaderWhichSavesLastReadOverallAndPerBook() {
        View[] root = new View[1];
        Activity main = hadithTab(root);
        ((EditText) root[0].findViewById(R.id.editTextSearch)).setText("Muslim");
        RecyclerView books = root[0].findViewById(R.id.recycler_view);
        assertEquals(1, books.getAdapter().getItemCount());
        clickRow(books, 0);
        HadithChapterActivity chapters = follow(main, HadithChapterActivity.class);
        clickRow(chapters.findViewById(R.id.recycler_view), 1);
        HadithListActivity list = follow(chapters, HadithListActivity.class);
        // Chapter row 1 of this book holds five ahadith. Its row 1 is hadith 7, which the reader
        // then shows.
        assertEquals(5, ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        clickRow(list.findViewById(R.id.recycler_view), 1);
        HadithViewActivity reader = follow(list, HadithViewActivity.class);

        assertTrue(text(page(reader)).contains("Muslim کی حدیث نمبر 7"));
        // Last read is stored twice: as book:number overall, and as a number under a per-book key,
        // here lastReadMuslimHadith for book 2.
        assertEquals("2:7", prefs().getString("lastReadHadith", null));
        assertEquals(7, prefs().getInt("lastReadMuslimHadith", 0));
    }

    @Test
    public void lastReadButtonOpensAutoThenOffersManualAndClear() {
        prefs().edit().putString("lastReadHadith", "3:12").commit();
        View[] root = new View[1];
        Activity main = hadithTab(root);
        // No manual last read is saved yet, so the button opens the stored 3:12 directly instead
        // of offering a choice.
        root[0].findViewById(R.id.open_last_read_button).performClick();
        idle();
        Intent auto = shadowOf(main).getNextStartedActivity();
        assertEquals("3", auto.getStringExtra("bookId"));
        assertEquals("12", auto.getStringExtra("hadithNumber"));

        // Once a manual last read exists, the same button offers a choice; picking manual opens
        // hadith 7.
        prefs().edit().putString("lastReadHadithManual", "2:7").commit();
        root[0].findViewById(R.id.open_last_read_button).performClick();
        idle();
        pick(main.getString(R.string.open_manual_last_read_button));
        assertEquals("7", shadowOf(main).getNextStartedActivity().getStringExtra("hadithNumber"));

        root[0].findViewById(R.id.open_last_read_button).performClick();
        idle();
        // Clearing resets the manual value to 1:1 and still opens the automatic last read, hadith
        // 12.
        pick(main.getString(R.string.clear_manual_last_read_button));
        assertEquals("1:1", prefs().getString("lastReadHadithManual", null));
        assertEquals("12", follow(main, HadithViewActivity.class).getIntent().getStringExtra("hadithNumber"));
    }

    @Test
    public void goToDialogFallsBackOneNumberShowsArabicAndReportsMisses() {
        // Arabic is hidden and sahih-only is set first, because going to a hadith is expected to
        // reset both to Show and Show All Ahadith.
        prefs().edit().putString("arabicViewOption", "Hide").putString("hadithShowOption", "Show Only Sahih Ahadith").commit();
        View[] root = new View[1];
        Activity main = hadithTab(root);
        clickLink(root[0], 0);
        // Spinner position 1 is book 2. Hadith 21 is not found there, so the dialog opens the
        // number one below it, 20.
        goTo(1, "21");
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("2", open.getStringExtra("bookId"));
        assertEquals("20", open.getStringExtra("hadithNumber"));
        assertEquals("Show", prefs().getString("arabicViewOption", null));
        assertEquals("Show All Ahadith", prefs().getString("hadithShowOption", null));

        clickLink(root[0], 0);
        // Position 0 with 99 finds nothing even after the fallback, so only a toast appears and no
        // activity is started.
        goTo(0, "99");
        assertEquals("Hadith not Found", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void readerGoToReloadsThePagerInPlace() {
        HadithViewActivity reader = reader(1, 3);
        clickMenu(reader, R.id.action_goto);
        // Go-to from inside the reader reloads its own pager: position 4 shows Tirmidhi hadith 17,
        // and no new activity is started.
        goTo(4, "17");
        assertTrue(text(page(reader)).contains("Tirmidhi کی حدیث نمبر 17"));
        assertNull(shadowOf(reader).getNextStartedActivity());
    }

    @Test
    public void menuTogglesArabicUrduAndEnglishButNotForABookWithoutEnglish() {
        HadithViewActivity reader = reader(1, 3);
        // Each toggle flips its preference to Hide and hides its card on the current page; a
        // second Arabic toggle shows the card again.
        clickMenu(reader, R.id.action_toggle_arabic);
        clickMenu(reader, R.id.action_toggle_urdu);
        clickMenu(reader, R.id.action_toggle_english);
        assertEquals("Hide", prefs().getString("arabicViewOption", null));
        assertEquals("Hide", prefs().getString("urduViewOption", null));
        assertEquals("Hide", prefs().getString("englishViewOption", null));
        View page = page(reader);
        assertEquals(View.GONE, page.findViewById(R.id.arabic_card).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.urdu_card).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.english_card).getVisibility());

        clickMenu(reader, R.id.action_toggle_arabic);
        assertEquals(View.VISIBLE, page(reader).findViewById(R.id.arabic_card).getVisibility());

        // Book 7 has no English translation. The English toggle is refused with a toast and leaves
        // the preference at the Hide set above.
        HadithViewActivity mishkaat = reader(7, 3);
        clickMenu(mishkaat, R.id.action_toggle_english);
        assertEquals("Selected Book does not have English translation.", toast());
        assertEquals("Hide", prefs().getString("englishViewOption", null));
    }

    @Test
    public void viewModeDialogSavesSahihOnlyAndAll() {
        HadithViewActivity reader = reader(1, 3);
        clickMenu(reader, R.id.action_view_mode);
        pick("Show Only Sahih Ahadith");
        assertEquals("Show Only Sahih Ahadith", prefs().getString("hadithShowOption", null));
        assertEquals("Preference saved for future reading sessions", toast());
        clickMenu(reader, R.id.action_view_mode);
        pick("Show All Ahadith");
        assertEquals("Show All Ahadith", prefs().getString("hadithShowOption", null));
    }

    @Test
    public void sahihOnlyListKeepsSahihAndUngradedAhadithAndBooksWithoutGradingKeepAll() {
        // In sahih-only mode chapter 1 of book 1 keeps 3 ahadith, while book 8's chapter keeps all
        // 5 since that book carries no grading.
        prefs().edit().putString("hadithShowOption", "Show Only Sahih Ahadith").commit();
        HadithListActivity bukhari = AppFlow.start(HadithListActivity.class, new Intent(RuntimeEnvironment.getApplication(), HadithListActivity.class)
                .putExtra("bookId", "1").putExtra("chapterId", "1"));
        assertEquals(3, ((RecyclerView) bukhari.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        HadithListActivity muwatta = AppFlow.start(HadithListActivity.class, new Intent(RuntimeEnvironment.getApplication(), HadithListActivity.class)
                .putExtra("bookId", "8").putExtra("chapterId", "1"));
        assertEquals(5, ((RecyclerView) muwatta.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // the reader pages through the same filtered list: 1, 2 and 5 of chapter 1
        HadithViewActivity reader = reader(1, 2);
        assertEquals(3, ((ViewPager) reader.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void chapterScreenLinkOpensTheLastReadHadithKeptApartForEachBook() {
        // Readers in three books: the overall last read ends on 20:13, while each book keeps its
        // own number, so book 3 still resolves to 14.
        reader(3, 14);
        reader(2, 9);
        reader(20, 13);
        assertEquals(9, prefs().getInt("lastReadMuslimHadith", 0));
        assertEquals("20:13", prefs().getString("lastReadHadith", null));
        HadithChapterActivity chapters = AppFlow.start(HadithChapterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HadithChapterActivity.class).putExtra("bookId", "3"));
        clickLink(chapters.getWindow().getDecorView(), 0);
        HadithViewActivity reader = follow(chapters, HadithViewActivity.class);
        assertEquals("3", reader.getIntent().getStringExtra("bookId"));
        assertEquals("14", reader.getIntent().getStringExtra("hadithNumber"));
        assertTrue(text(page(reader)).contains("Abu Dawood کی حدیث نمبر 14"));
    }

    @Test
    public void optionSetsManualLastRead() {
        // Setting the manual last read stores book and number as 2:8, the same book:number form
        // used for the automatic value.
        HadithViewActivity reader = reader(2, 8);
        options(reader);
        pick("Set Manual Last Read");
        assertEquals("2:8", prefs().getString("lastReadHadithManual", null));
        assertEquals("Manual Last Read Updated", toast());
    }

    @Test
    public void optionAddsTheHadithToANewCollection() {
        HadithViewActivity reader = reader(2, 8);
        options(reader);
        pick("Add to Collection");
        AlertDialog create = dialog();
        assertTrue(text(create.getWindow().getDecorView()).contains("Enter Collection Name"));
        // A new collection name is typed into the naming dialog. The stored item's label is the
        // hadith's title text, looked up by book 2 and hadith 8.
        findAll(create.getWindow().getDecorView(), EditText.class).setText("Sample collection");
        create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        CollectionItem item = new CollectionService().getCollectionItemByHadith(reader, 2, 8);
        assertNotNull(item);
        assertEquals("Sample collection", item.getCollectionName());
        assertEquals("نمونہ باب: حدیث 8 کا عنوان", item.getLabel());
    }

    @Test
    public void optionSavesABookmarkOnce() {
        HadithViewActivity reader = reader(1, 3);
        options(reader);
        pick("Save as Bookmark");
        assertEquals("{1:3}#", prefs().getString("hadithBookmarks", null));
        // A second save of the same hadith leaves the stored string unchanged and shows a toast
        // different from the first.
        String created = toast();
        options(reader);
        pick("Save as Bookmark");
        assertEquals("{1:3}#", prefs().getString("hadithBookmarks", null));
        assertFalse(created.equals(toast()));
    }

    @Test
    public void optionOpensTheNoteScreenForThisHadith() {
        HadithViewActivity reader = reader(1, 3);
        options(reader);
        pick("Create Note");
        // Create Note opens the note editor with the book and hadith numbers as string extras.
        HadithNotesActivity notes = follow(reader, HadithNotesActivity.class);
        assertEquals("1", notes.getIntent().getStringExtra("bookId"));
        assertEquals("3", notes.getIntent().getStringExtra("hadithNumber"));
    }

    @Test
    public void optionSharesTheCardAsAnImage() {
        HadithViewActivity reader = reader(1, 3);
        options(reader);
        AppFlow.forgetFileProviderRoots();
        pick("Share as Image");
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().contains("1-3-"));
    }

    @Test
    public void optionSharesTheCompleteHadithWithItsReference() {
        HadithViewActivity reader = reader(1, 3);
        options(reader);
        pick("Share as Text");
        // Share as Text leads to a second choice. The complete form starts with four reference
        // lines and a blank line, then the Arabic text, the Urdu translation and the English
        // translation last.
        pick("Share Complete Hadith");
        String shared = sharedText(reader).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.startsWith("صحیح بخاری\nکتاب: نمونہ کتاب 1 (Bukhari)\nباب: نمونہ باب: حدیث 3 کا عنوان\nحدیث نمبر: 3\n\n"));
        assertTrue(shared.contains("نص تجريبي للحديث رقم 3"));
        assertTrue(shared.contains("ترجمہ:\nنمونہ متن: Bukhari کی حدیث نمبر 3"));
        assertTrue(shared.endsWith("Translation:\nSample text: Bukhari hadith 3 (English translation)."));
    }

    @Test
    public void optionCopiesTheEnglishTranslationWithAnEnglishReference() {
        HadithViewActivity reader = reader(1, 3);
        options(reader);
        pick("Copy Hadith");
        pick("Copy English Translation Only");
        // The English-only copy uses an English reference header and the hadith number, then the
        // translation, and confirms with a toast.
        assertEquals("Sahih Bukhari  صحیح بخاری\nHadith # 3\n\nTranslation:\nSample text: Bukhari hadith 3 (English translation).", clipboard());
        assertEquals("Hadith copied", toast());
    }

    @Test
    public void openInChapterReturnsThePickedHadithToThePager() {
        HadithViewActivity reader = reader(1, 7);
        options(reader);
        pick("Open In Chapter");
        // Open In Chapter starts the list for a result, carrying chapter 2 and hadith 7. Row 3 of
        // that list is hadith 9, and tapping it finishes the list with
        // HADITH_SELECTION_RESULT_CODE.
        Intent open = shadowOf(reader).getNextStartedActivityForResult().intent;
        assertEquals("2", open.getStringExtra("chapterId"));
        assertEquals("7", open.getStringExtra("hadithNumber"));
        HadithListActivity list = AppFlow.start(HadithListActivity.class, open);
        clickRow(list.findViewById(R.id.recycler_view), 3);
        assertTrue(list.isFinishing());
        assertEquals(HadithViewActivity.HADITH_SELECTION_RESULT_CODE, shadowOf(list).getResultCode());
        // receiveResult hands the list's result intent back to the reader, which then moves its
        // pager to hadith 9.
        shadowOf(reader).receiveResult(open, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idle();
        assertTrue(text(page(reader)).contains("Bukhari کی حدیث نمبر 9"));
    }

    @Test
    public void optionAndTitleTapToggleFullScreen() {
        HadithViewActivity reader = reader(1, 3);
        options(reader);
        pick("Toggle Full Screen");
        assertTrue(fullScreen(reader));
        assertEquals(View.GONE, reader.findViewById(R.id.tool_bar).getVisibility());
        // Tapping the book text leaves full screen and makes the toolbar visible again.
        page(reader).findViewById(R.id.book_text).performClick();
        assertFalse(fullScreen(reader));
        assertEquals(View.VISIBLE, reader.findViewById(R.id.tool_bar).getVisibility());
    }

    @Test
    public void readerMenusOpenBookOrAllBookmarksSearchAndNotes() {
        // The book-specific menu items pass bookId 4 on; the all-bookmarks item passes no bookId
        // at all.
        HadithViewActivity reader = reader(4, 3);
        clickMenu(reader, R.id.action_hadith_bookmarks);
        assertEquals("4", follow(reader, HadithBookmarksActivity.class).getIntent().getStringExtra("bookId"));
        clickMenu(reader, R.id.action_all_bookmarks);
        assertFalse(follow(reader, HadithBookmarksActivity.class).getIntent().hasExtra("bookId"));
        clickMenu(reader, R.id.action_search);
        assertEquals("4", follow(reader, HadithSearchActivity.class).getIntent().getStringExtra("bookId"));
        clickMenu(reader, R.id.notes_manager);
        assertEquals("4", follow(reader, HadithNoteHeadingsViewActivity.class).getIntent().getStringExtra("bookId"));
    }

    @Test
    public void listMenuOpensBookBookmarksAndGoToPreselectsTheBook() {
        HadithListActivity list = AppFlow.start(HadithListActivity.class, new Intent(RuntimeEnvironment.getApplication(), HadithListActivity.class)
                .putExtra("bookId", "5").putExtra("chapterId", "1"));
        clickMenu(list, R.id.action_bookmark);
        assertEquals("5", follow(list, HadithBookmarksActivity.class).getIntent().getStringExtra("bookId"));
        clickMenu(list, R.id.action_goto);
        // Go-to from a list preselects that list's book: book 5 sits at spinner position 4, since
        // positions run one below book ids.
        assertEquals(4, findAll(dialog().getWindow().getDecorView(), Spinner.class).getSelectedItemPosition());
    }
}
