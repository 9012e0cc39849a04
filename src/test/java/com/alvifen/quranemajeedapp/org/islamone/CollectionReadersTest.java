/*
 * Robolectric tests that save one collection item of each type, open it from the home grid through
 * the collections screens, and check which reader starts and with which string extras. Each test
 * then drives that reader's option list back into the add flow and checks what was stored. All
 * navigation and dialog work goes through the static helpers of CollectionsTest, which always act
 * on the latest dialog, so the steps must run in the order the app shows its dialogs. `open`
 * records `savedType` and `addBack` compares against it, so `addBack` is only meaningful after
 * `open` in the same test.
 */
package com.alvifen.quranemajeedapp.org.islamone;

import static com.alvifen.quranemajeedapp.org.islamone.CollectionsTest.clickDeclared;
import static com.alvifen.quranemajeedapp.org.islamone.CollectionsTest.context;
import static com.alvifen.quranemajeedapp.org.islamone.CollectionsTest.find;
import static com.alvifen.quranemajeedapp.org.islamone.CollectionsTest.item;
import static com.alvifen.quranemajeedapp.org.islamone.CollectionsTest.openCollection;
import static com.alvifen.quranemajeedapp.org.islamone.CollectionsTest.openCollections;
import static com.alvifen.quranemajeedapp.org.islamone.CollectionsTest.pick;
import static com.alvifen.quranemajeedapp.org.islamone.CollectionsTest.press;
import static com.alvifen.quranemajeedapp.org.islamone.CollectionsTest.rowView;
import static com.alvifen.quranemajeedapp.org.islamone.CollectionsTest.seed;
import static com.alvifen.quranemajeedapp.org.islamone.CollectionsTest.title;
import static com.alvifen.quranemajeedapp.org.islamone.CollectionsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.activities.books.BookViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.collections.CollectionsItemViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.dua.DuaViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.fiqh.FiqhChapterViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.hadith.HadithViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.mushaf.AyahMushafActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.mushaf.ParahMushafActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.mushaf.RukuMushafActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahListActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.seerah.SeerahViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.data.CollectionService;
import com.alvifen.quranemajeedapp.org.islamone.models.CollectionItem;
import com.alvifen.quranemajeedapp.org.islamone.settings.Book;
import com.alvifen.quranemajeedapp.org.islamone.settings.HadithShowOption;
import com.alvifen.quranemajeedapp.org.islamone.settings.Layout;
import com.alvifen.quranemajeedapp.org.islamone.utils.CollectionUtil.CollectionItemType;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Per item type: a saved item opens its reader at its place, and that reader's
 * "Add to Collection" stores the same place again through the search dialog and the comment
 * dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollectionReadersTest {

    /**
     * Name of the collection that `open` seeds and `addBack` picks; `pick` matches entries by
     * substring, so this text must not also be contained in another list name such as "Other
     * list".
     */
    private static final String LIST = "Sample list";

    /**
     * Used only to read back what the UI wrote: item counts per collection and the latest saved
     * item.
     */
    private final CollectionService service = new CollectionService();

    /** Splash copies the bundled databases, as on a first start. */
    @Before
    public void firstStart() throws InterruptedException {
        AppStartTest.followSplash();
    }
    /**
     * Set by `open` from the seeded item and read by `addBack`; the two tests that start a reader
     * directly never call `addBack`, so they leave it unset.
     */
    private int savedType;

    @Test
    public void ayahItemOpensTheListReaderAtItsAyahAndIsAddedBack() {
        CollectionItem saved = item(CollectionItemType.AYAH);
        saved.setSurahNumber(2);
        saved.setAyahNumber(3);
        // The item fields are ints, but the reader receives them as string extras, hence "2" and
        // "3" below.
        Activity reader = open(saved, AyahListActivity.class);
        assertEquals("2", reader.getIntent().getStringExtra("surahNumber"));
        assertEquals("3", reader.getIntent().getStringExtra("ayahNumber"));

        RecyclerView ayat = find(reader.getWindow().getDecorView(), RecyclerView.class);
        // Scrolling first lets the row at adapter position 3 be laid out after idling, so
        // `findViewHolderForAdapterPosition(3)` returns a holder instead of null; tapping that row
        // opens the option list that `addBack` picks from.
        ayat.scrollToPosition(3);
        AppFlow.idle();
        ayat.findViewHolderForAdapterPosition(3).itemView.performClick();
        AppFlow.idle();
        // Surah 2 and ayah 3 coming back unchanged shows that the add flow takes its place from
        // the reader, not from a fresh default.
        CollectionItem added = addBack("Add to Collection");
        assertEquals(2, added.getSurahNumber());
        assertEquals(3, added.getAyahNumber());
    }

    @Test
    public void ayahItemOpensTheSliderReaderWhenThatLayoutIsSet() {
        // The layout preference is set before `open`, so the same AYAH item is routed to
        // `AyahViewActivity` instead of `AyahListActivity`.
        PreferenceUtil.setLayout(context(), Layout.SLIDER.toString());
        CollectionItem saved = item(CollectionItemType.AYAH);
        saved.setSurahNumber(36);
        saved.setAyahNumber(5);
        Activity reader = open(saved, AyahViewActivity.class);

        // Finds the shown view whose layout declares `android:onClick="showOptions"`; the dialog
        // it opens becomes the latest dialog that `addBack` picks from.
        clickDeclared(reader, "showOptions");
        CollectionItem added = addBack("Add to Collection");
        assertEquals(36, added.getSurahNumber());
        assertEquals(5, added.getAyahNumber());
    }

    @Test
    public void parahItemOpensTheParahMushafAtItsPositionAndIsAddedBack() {
        CollectionItem saved = item(CollectionItemType.PARAH);
        saved.setParahNumber(3);
        saved.setParahLocation(40);
        Activity reader = open(saved, ParahMushafActivity.class);
        assertEquals("3", reader.getIntent().getStringExtra("parahNumber"));
        assertEquals("40", reader.getIntent().getStringExtra("scrollPosition"));

        clickDeclared(reader, "showOptions");
        // Mushaf readers label the option differently; since `pick` takes the first entry
        // containing the text, "Add to Collection" would not match this entry.
        CollectionItem added = addBack("Add Current Position to Collection");
        assertEquals(3, added.getParahNumber());
        // Parah location 40 goes out as `scrollPosition` "40" and is stored back as 40, because
        // nothing scrolls in between.
        assertEquals(40, added.getParahLocation());
    }

    @Test
    public void surahItemOpensTheSurahMushafAtItsPositionAndIsAddedBack() {
        CollectionItem saved = item(CollectionItemType.SURAH);
        saved.setSurahNumber(36);
        saved.setSurahLocation(40);
        Activity reader = open(saved, AyahMushafActivity.class);
        assertEquals("36", reader.getIntent().getStringExtra("surahNumber"));
        // A surah item always opens at ayah "1"; its place is carried only by the scroll position.
        assertEquals("1", reader.getIntent().getStringExtra("ayahNumber"));
        assertEquals("40", reader.getIntent().getStringExtra("scrollPosition"));

        clickDeclared(reader, "showOptions");
        CollectionItem added = addBack("Add Current Position to Collection");
        assertEquals(36, added.getSurahNumber());
        assertEquals(40, added.getSurahLocation());
    }

    @Test
    public void rukuItemOpensTheRukuMushafAndIsAddedBack() {
        CollectionItem saved = item(CollectionItemType.RUKU);
        saved.setSurahNumber(2);
        saved.setRukuNumber(2);
        Activity reader = open(saved, RukuMushafActivity.class);
        // Only the ruku number is passed as an extra; the surah number 2 is checked after the item
        // is stored again.
        assertEquals("2", reader.getIntent().getStringExtra("rukuNumber"));

        clickDeclared(reader, "showOptions");
        CollectionItem added = addBack("Add to Collection");
        assertEquals(2, added.getSurahNumber());
        assertEquals(2, added.getRukuNumber());
    }

    @Test
    public void hadithItemShowsAllAhadithOpensItsHadithAndIsAddedBack() {
        // The preference starts at only-sahih so the assertion below can show that opening a
        // hadith item switches it to ALL.
        PreferenceUtil.setHadithShowOption(context(), HadithShowOption.ONLY_SAHIH_AHADITH.toString());
        CollectionItem saved = item(CollectionItemType.HADITH);
        saved.setHadithBookId(2);
        saved.setHadithNumber(7);
        Activity reader = open(saved, HadithViewActivity.class);
        assertEquals(HadithShowOption.ALL.toString(), PreferenceUtil.getHadithShowOption(context()));
        assertEquals("2", reader.getIntent().getStringExtra("bookId"));
        assertEquals("7", reader.getIntent().getStringExtra("hadithNumber"));

        // The hadith reader's option view declares a different onClick method than the other
        // readers.
        clickDeclared(reader, "showOptionsWithShareAsImage");
        CollectionItem added = addBack("Add to Collection");
        assertEquals(2, added.getHadithBookId());
        assertEquals(7, added.getHadithNumber());
    }

    @Test
    public void seerahItemOpensItsPageWithItsBookAndIsAddedBack() {
        CollectionItem saved = item(CollectionItemType.SEERAH);
        saved.setSeerahChapterId(205);
        Activity reader = open(saved, SeerahViewActivity.class);
        assertEquals("205", reader.getIntent().getStringExtra("contentId"));
        // The book extra is a title read from the bundled data for chapter 205 and is compared as
        // a literal.
        assertEquals("سیرت کی دوسری کتاب (نمونہ)", reader.getIntent().getStringExtra("book"));

        clickDeclared(reader, "showOptions");
        assertEquals(205, addBack("Add to Collection").getSeerahChapterId());
    }

    @Test
    public void azkaarItemOpensItsDuaAndIsAddedBack() {
        CollectionItem saved = item(CollectionItemType.AZKAAR);
        saved.setAzkaarChapterId(40);
        Activity reader = open(saved, DuaViewActivity.class);
        assertEquals("40", reader.getIntent().getStringExtra("chapterId"));

        clickDeclared(reader, "showOptions");
        assertEquals(40, addBack("Add to Collection").getAzkaarChapterId());
    }

    @Test
    public void fiqhItemOpensItsChapterAndIsAddedBack() {
        CollectionItem saved = item(CollectionItemType.FIQH);
        saved.setFiqhChapterId(12);
        Activity reader = open(saved, FiqhChapterViewActivity.class);
        assertEquals("12", reader.getIntent().getStringExtra("chapterId"));

        clickDeclared(reader, "showOptions");
        assertEquals(12, addBack("Add to Collection").getFiqhChapterId());
    }

    @Test
    public void tareekhItemOpensItsBookPageAndIsAddedBack() {
        CollectionItem saved = item(CollectionItemType.TAREEKH);
        saved.setTareekhContentId(5);
        Activity reader = open(saved, BookViewActivity.class);
        // Tareekh and sahaba items both open `BookViewActivity`; the `book` extra selects the
        // book, `contentId` the page, and `chapter` carries the chapter title from the data.
        assertBookIntent(reader.getIntent(), Book.TAREEKHE_ISLAM.toString(), "5", "حصہ 2 (نمونہ)");

        clickDeclared(reader, "showOptions");
        assertEquals(5, addBack("Add to Collection").getTareekhContentId());
    }

    @Test
    public void sahabaItemOpensItsBookPageAndIsAddedBack() {
        CollectionItem saved = item(CollectionItemType.SAHABA);
        saved.setHayatContentId(9);
        Activity reader = open(saved, BookViewActivity.class);
        assertBookIntent(reader.getIntent(), Book.HAYAT_US_SAHABA.toString(), "9", "حصہ 3 (نمونہ)");

        clickDeclared(reader, "showOptions");
        assertEquals(9, addBack("Add to Collection").getHayatContentId());
    }

    @Test
    public void withNoCollectionAddGoesStraightToCreateAndSkipLeavesNoComment() {
        // The reader is started directly and nothing is seeded, so no collection exists and "Add
        // to Collection" goes straight to the create dialog with no choice list.
        Intent intent = new Intent(context(), DuaViewActivity.class).putExtra("chapterId", "40");
        Activity reader = AppFlow.start(DuaViewActivity.class, intent);

        clickDeclared(reader, "showOptions");
        pick("Add to Collection");
        assertEquals("Create Collection", title(ShadowDialog.getLatestDialog()));
        type("New list");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Add Comment", title(ShadowDialog.getLatestDialog()));
        // Skipping the comment still saves the item, as the toast and the null comment below show.
        press(DialogInterface.BUTTON_NEGATIVE);

        assertEquals("Added to collection successfully", ShadowToast.getTextOfLatestToast());
        CollectionItem added = service.getLatestCollectionItem(context());
        assertEquals("New list", added.getCollectionName());
        assertEquals(40, added.getAzkaarChapterId());
        assertEquals(null, added.getComments());
    }

    /** The add path's own create dialog: empty (after quote stripping) and duplicate names are refused, names are cut to 100 chars before quotes are stripped, comments to 300. */
    @Test
    public void createNewCollectionChoiceChecksTheNameAndCapsNameAndComment() {
        // Seeding `LIST` makes the choice list appear, with its "Create new collection" entry, and
        // gives the duplicate check a name to hit.
        seed(LIST);
        Intent intent = new Intent(context(), FiqhChapterViewActivity.class).putExtra("chapterId", "12");
        Activity reader = AppFlow.start(FiqhChapterViewActivity.class, intent);
        clickDeclared(reader, "showOptions");
        pick("Add to Collection");
        pick("Create new collection");

        // Quotes are stripped and the result trimmed, leaving an empty name; the dialog stays
        // open, so the next `type` writes into the same field.
        type(" '' ");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Invalid Input. Please Try again", ShadowToast.getTextOfLatestToast());
        type(LIST);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Collection with this name already exists", ShadowToast.getTextOfLatestToast());
        assertEquals("Create Collection", title(ShadowDialog.getLatestDialog()));
        // Worked example: "Ali's " is 6 chars plus 150 x's makes 156; cutting to 100 keeps "Ali's
        // " and 94 x's, and stripping the apostrophe leaves the 99-char "Alis " plus 94 x's
        // expected below.
        type("Ali's " + "x".repeat(150));
        press(DialogInterface.BUTTON_POSITIVE);
        // The create dialog has closed, so this text goes into the comment dialog; 350 chars are
        // cut to 300.
        type("c".repeat(350));
        press(DialogInterface.BUTTON_POSITIVE);

        CollectionItem added = service.getLatestCollectionItem(context());
        String name = "Alis " + "x".repeat(94);
        assertEquals(name, added.getCollectionName());
        // The collection itself exists under the shortened name, not only the item's reference to
        // it.
        assertNotNull(service.getCollectionByName(context(), name));
        assertEquals(300, added.getComments().length());
    }

    /** Saves the item in LIST, opens it from the home grid through the collection, and follows it. */
    private Activity open(CollectionItem saved, Class<? extends Activity> reader) {
        // Read before `seed`, which only sets the collection name on the item.
        savedType = saved.getType();
        seed(LIST, saved);
        // A second list means the screen holds two collections, so `openCollection` must locate
        // `LIST` by its index among the row names.
        seed("Other list");
        CollectionsItemViewActivity items = openCollection(openCollections(), LIST);
        // `LIST` holds only the saved item, so row 0 is that item; tapping its name starts the
        // reader.
        rowView(items.findViewById(R.id.recycler_view_collections), 0, R.id.collection_name).performClick();
        return AppFlow.follow(items, reader);
    }

    /** From the reader's open option list: picks the option, then LIST in the search dialog, then comments. */
    private CollectionItem addBack(String option) {
        // Counting before and after shows that exactly one new item landed in `LIST`, not in a new
        // collection.
        int before = service.getCollectionItems(context(), LIST).size();
        pick(option);
        // Because `LIST` already exists, a choice list comes before the collection search dialog.
        pick("Add to existing collection");
        // Picks the entry containing "Sample list"; "Other list" does not contain it.
        pick(LIST);
        assertEquals("Add Comment", title(ShadowDialog.getLatestDialog()));
        // The padding is there to check that the stored comment is trimmed to "sample comment".
        type("  sample comment  ");
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals("Added to collection successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, service.getCollectionItems(context(), LIST).size());
        CollectionItem added = service.getLatestCollectionItem(context());
        assertEquals("sample comment", added.getComments());
        // The stored type must equal the seeded item's type, so a reader cannot save under another
        // type.
        assertEquals(savedType, added.getType());
        return added;
    }

    /**
     * Compares the three string extras that `BookViewActivity` is opened with.
     */
    private static void assertBookIntent(Intent intent, String book, String contentId, String chapter) {
        assertEquals(book, intent.getStringExtra("book"));
        assertEquals(contentId, intent.getStringExtra("contentId"));
        assertEquals(chapter, intent.getStringExtra("chapter"));
    }
}
