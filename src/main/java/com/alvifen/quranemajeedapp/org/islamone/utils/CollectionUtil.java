/*
 * Turns saved collection entries into display text, opens the screen each entry points to, and
 * runs the dialog chain that files an entry into a named collection. Each entry's type is compared
 * with the CollectionItemType numbers, and the same chain of type checks drives both the display
 * string and the Intent built for it. Adding starts at handleAddToCollection, which either offers
 * a choice or goes straight to creating a collection. Both routes store the entry through
 * CollectionService and then open the comment dialog on the latest stored entry. The
 * CollectionItem passed in is changed along the way, since its collection name and comments are
 * set before it is saved.
 */
package com.alvifen.quranemajeedapp.org.islamone.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.activities.books.BookViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.dua.DuaViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.fiqh.FiqhChapterViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.hadith.HadithViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.mushaf.AyahMushafActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.mushaf.ParahMushafActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.mushaf.RukuMushafActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahListActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.seerah.SeerahViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.data.CollectionService;
import com.alvifen.quranemajeedapp.org.islamone.models.BookContent;
import com.alvifen.quranemajeedapp.org.islamone.models.CollectionItem;
import com.alvifen.quranemajeedapp.org.islamone.models.DialogSearchModel;
import com.alvifen.quranemajeedapp.org.islamone.settings.Book;
import com.alvifen.quranemajeedapp.org.islamone.settings.HadithShowOption;
import com.alvifen.quranemajeedapp.org.islamone.settings.Layout;
import com.alvifen.quranemajeedapp.org.islamone.settings.Mushaf;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers with no fields; each call creates its own CollectionService or AyahTextService
 * and keeps nothing between calls.
 */
public class CollectionUtil {

    /**
     * Kinds of entry a collection can hold, each tied to a fixed number that is compared with
     * CollectionItem.getType(). Entries are matched by this number rather than by ordinal, so
     * existing numbers must stay as they are for matching to keep working.
     */
    public enum CollectionItemType {
        AYAH(1),
        PARAH(2),
        SURAH(3),
        RUKU(4),
        HADITH(5),
        SEERAH(6),
        AZKAAR(7),
        FIQH(8),
        TAREEKH(9),
        SAHABA(10);

        /**
         * The number compared against an entry's type; the ten constants use 1 to 10 with no gaps
         * or repeats.
         */
        private final int typeNumber;

        CollectionItemType(int typeNumber) {
            this.typeNumber = typeNumber;
        }

        public int getTypeNumber() {
            return typeNumber;
        }
    }

    /**
     * Builds a multi-line label: the collection name, then one type-specific line, then the
     * comments if any. A type matching no constant gets no middle part, leaving just the name, a
     * newline and any comments. For a PARAH entry with parah number 5 in collection "Fav" and no
     * comments, the result is "Fav\n" followed by the fixed label and " 5".
     */
    public static String getFormattedCollectionItemName(CollectionItem collectionItem) {

        String formattedName = collectionItem.getCollectionName() + "\n";
        
        // Ayah entries show the surah label and number followed by the ayah number; the double
        // spaces in the pattern are part of the displayed text.
        if (CollectionItemType.AYAH.getTypeNumber() == collectionItem.getType()) {
            formattedName += String.format("%s %s  %d  %s  %d",
                                           "سورۃ ",
                                           collectionItem.getLabel(),
                                           collectionItem.getSurahNumber(),
                                           "\u0627\u0653\u06cc\u062a \u0646\u0645\u0628\u0631",
                                           collectionItem.getAyahNumber());
        } else if (CollectionItemType.PARAH.getTypeNumber() == collectionItem.getType()) {
            // Parah and surah entries show only a fixed label and one number, with no label text
            // taken from the entry.
            formattedName += String.format("%s %d", "پارہ نمبر", collectionItem.getParahNumber());
        } else if (CollectionItemType.SURAH.getTypeNumber() == collectionItem.getType()) {
            formattedName += String.format("%s %d", "سورۃ نمبر", collectionItem.getSurahNumber());
        } else if (CollectionItemType.RUKU.getTypeNumber() == collectionItem.getType()) {
            formattedName += String.format("%s %s %d %s %d",
                                           "سورۃ ",
                                           collectionItem.getLabel(),
                                           collectionItem.getSurahNumber(),
                                           "رکوع نمبر",
                                           collectionItem.getRukuNumber());
        } else if (CollectionItemType.HADITH.getTypeNumber() == collectionItem.getType()) {
            // From here on every branch puts the entry's own label on a further line below the
            // book name and number, so these labels run to three or more lines.
            formattedName += String.format("%s  %s  %d\n%s",
                                           collectionItem.getHadithBookName(),
                                           "حدیث نمبر",
                                           collectionItem.getHadithNumber(),
                                           collectionItem.getLabel());
        }else if (CollectionItemType.SEERAH.getTypeNumber() == collectionItem.getType()) {
            // Seerah, Azkaar and Fiqh use a fixed book title, while Tareekh and Sahaba take theirs
            // from the Book enum's Urdu name; all five show a chapter or content id.
            formattedName += String.format("%s %s %d\n%s", "سیرۃ", "باب نمبر", collectionItem.getSeerahChapterId(), collectionItem.getLabel());
        }else if (CollectionItemType.TAREEKH.getTypeNumber() == collectionItem.getType()) {
            formattedName += String.format("%s %s %d\n%s", Book.TAREEKHE_ISLAM.getNameUrdu(), "باب نمبر", collectionItem.getTareekhContentId(), collectionItem.getLabel());
        }else if (CollectionItemType.SAHABA.getTypeNumber() == collectionItem.getType()) {
            formattedName += String.format("%s %s %d\n%s", Book.HAYAT_US_SAHABA.getNameUrdu(), "باب نمبر", collectionItem.getHayatContentId(), collectionItem.getLabel());
        }else if (CollectionItemType.AZKAAR.getTypeNumber() == collectionItem.getType()) {
            formattedName += String.format("%s %s %d\n%s", "اذکار", "باب نمبر", collectionItem.getAzkaarChapterId(), collectionItem.getLabel());
        }else if (CollectionItemType.FIQH.getTypeNumber() == collectionItem.getType()) {
            formattedName += String.format("%s %s %d\n%s", "فقہ", "باب نمبر", collectionItem.getFiqhChapterId(), collectionItem.getLabel());
        }

        // Comments are appended only when TextUtil reports them non-empty, so an entry without
        // comments ends right after its type line with no trailing newline.
        formattedName += (TextUtil.isEmpty(collectionItem.getComments())) ? "" : ("\n" + collectionItem.getComments());

        return formattedName;
    }

    /**
     * Builds an Intent for the screen that shows the entry and starts it. Every id is put as a
     * String extra rather than an int.
     */
    public static void openCollectionItem(Context context, CollectionItem collectionItem) {
        Intent intent = null;

        if (CollectionItemType.AYAH.getTypeNumber() == collectionItem.getType()) {
            // The user's layout setting picks between the slider view and the list view for the
            // same surah and ayah.
            intent = new Intent(context, Layout.isSliderLayout(context)? AyahViewActivity.class: AyahListActivity.class);
            intent.putExtra("surahNumber", String.valueOf(collectionItem.getSurahNumber()));
            intent.putExtra("ayahNumber", String.valueOf(collectionItem.getAyahNumber()));
        } else if (CollectionItemType.HADITH.getTypeNumber() == collectionItem.getType()) {
            // This preference write happens before the activity starts and stays stored
            // afterwards, so the hadith screen and later visits see the ALL option.
            PreferenceUtil.setHadithShowOption(context, HadithShowOption.ALL.toString());
            intent = new Intent(context, HadithViewActivity.class);
            intent.putExtra("bookId", String.valueOf(collectionItem.getHadithBookId()));
            intent.putExtra("hadithNumber", String.valueOf(collectionItem.getHadithNumber()));
        } else if (CollectionItemType.PARAH.getTypeNumber() == collectionItem.getType()) {
            intent = new Intent(context, ParahMushafActivity.class);
            intent.putExtra("parahNumber", String.valueOf(collectionItem.getParahNumber()));
            // Parah and surah entries carry a saved location besides their number, and it is
            // passed on as scrollPosition.
            intent.putExtra("scrollPosition", String.valueOf(collectionItem.getParahLocation()));
        } else if (CollectionItemType.SURAH.getTypeNumber() == collectionItem.getType()) {
            intent = new Intent(context, AyahMushafActivity.class);
            intent.putExtra("surahNumber", String.valueOf(collectionItem.getSurahNumber()));
            // Surah and ruku entries open with ayah 1 fixed, plus a Mushaf type string naming the
            // mode.
            intent.putExtra("ayahNumber", String.valueOf(1));
            intent.putExtra("scrollPosition", String.valueOf(collectionItem.getSurahLocation()));
            intent.putExtra("type", Mushaf.QURAN_SURAH.toString());
        } else if (CollectionItemType.RUKU.getTypeNumber() == collectionItem.getType()) {
            intent = new Intent(context, RukuMushafActivity.class);
            intent.putExtra("surahNumber", String.valueOf(collectionItem.getSurahNumber()));
            intent.putExtra("rukuNumber", String.valueOf(collectionItem.getRukuNumber()));
            intent.putExtra("ayahNumber", String.valueOf(1));
            intent.putExtra("type", Mushaf.QURAN_RUKU.toString());
        }else if (CollectionItemType.SEERAH.getTypeNumber() == collectionItem.getType()) {
            // The book extra comes from the loaded BookContent rather than from the entry, so the
            // content lookup has to finish before the Intent is built.
            AyahTextService ayahTextService = new AyahTextService();
            int chapterId = collectionItem.getSeerahChapterId();
            BookContent bookContent = ayahTextService.getSeerahContent(context, chapterId);
            intent = new Intent(context, SeerahViewActivity.class);
            intent.putExtra("contentId", String.valueOf(chapterId));
            intent.putExtra("book", bookContent.getBook());
        }else if (CollectionItemType.TAREEKH.getTypeNumber() == collectionItem.getType()) {
            AyahTextService ayahTextService = new AyahTextService();
            int chapterId = collectionItem.getTareekhContentId();
            // Tareekh and Sahaba pass a fixed Book name but still load the content, because the
            // chapter extra is read from it.
            BookContent bookContent = ayahTextService.getBookContent(context, Book.TAREEKHE_ISLAM, chapterId);
            intent = new Intent(context, BookViewActivity.class);
            intent.putExtra("contentId", String.valueOf(chapterId));
            intent.putExtra("book", Book.TAREEKHE_ISLAM.toString());
            intent.putExtra("chapter", bookContent.getChapter());
        }else if (CollectionItemType.SAHABA.getTypeNumber() == collectionItem.getType()) {
            AyahTextService ayahTextService = new AyahTextService();
            int chapterId = collectionItem.getHayatContentId();
            BookContent bookContent = ayahTextService.getBookContent(context, Book.HAYAT_US_SAHABA, chapterId);
            intent = new Intent(context, BookViewActivity.class);
            intent.putExtra("contentId", String.valueOf(chapterId));
            intent.putExtra("book", Book.HAYAT_US_SAHABA.toString());
            intent.putExtra("chapter", bookContent.getChapter());
        }else if (CollectionItemType.AZKAAR.getTypeNumber() == collectionItem.getType()) {
            // Azkaar and Fiqh need only the chapter id; both send it as a decimal string, though
            // built with different conversions.
            intent = new Intent(context, DuaViewActivity.class);
            intent.putExtra("chapterId", String.valueOf(collectionItem.getAzkaarChapterId()));
        }else if (CollectionItemType.FIQH.getTypeNumber() == collectionItem.getType()) {
            intent = new Intent(context, FiqhChapterViewActivity.class);
            intent.putExtra("chapterId", Integer.toString(collectionItem.getFiqhChapterId()));
        }

        context.startActivity(intent);
    }

    /**
     * Optional comment step after an entry has been saved; callers pass the entry fetched back
     * from storage, so DONE updates that stored entry.
     */
    private static void addCollectionItemComments(Context context, CollectionItem collectionItem) {
        AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(context);
        int color = ContextCompat.getColor(context, Theme.isDarkTheme(context)? R.color.white: R.color.colorPrimaryNight);
        input.setTextColor(color);
        // Caps comments at 300 characters while typing, matching the limit stated in the info
        // text.
        input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(300) });
        input.setGravity(Gravity.RIGHT);
        input.setLines(5);
        input.setHint("کمنٹ یہاں ٹائپ کریں");
        input.setHintTextColor(Color.GRAY);
        input.setTypeface(UrduFont.getSelectedFont(context));
        // Colour, typeface and size follow the theme and the saved Urdu font and font size.
        input.setTextSize(PreferenceUtil.getUrduTextFontSize(context).intValue());

        TextView infoText = new TextView(context);
        infoText.setText("\n   Enter Comment (Max 300 characters)");
        infoText.setTextColor(color);

        linearLayout.addView(infoText);
        linearLayout.addView(input);
        // The info text sits above the input inside one vertical layout, since the dialog takes a
        // single custom view.
        alertDialog.setView(linearLayout);

        alertDialog.setTitle("Add Comment");
        alertDialog.setPositiveButton("DONE",
                (dialog, which) -> {
                    CollectionService collectionService = new CollectionService();
                    // The trimmed text replaces any earlier comments on the entry; an empty box
                    // stores an empty string, which the label builder then leaves out.
                    String comments = input.getText().toString().trim();
                    collectionItem.setComments(comments);
                    // Success and failure are reported only by toast; the dialog closes on either
                    // outcome.
                    boolean success = collectionService.updateCollectionItem(context, collectionItem);
                    Toast.makeText(context, success? "Added to collection successfully": "Some unknown error occured", Toast.LENGTH_SHORT).show();
                });
        // The item is already saved at this point; skipping only leaves it without a comment
        alertDialog.setNegativeButton("SKIP",
                (dialog, which) -> {
                    Toast.makeText(context, "Added to collection successfully", Toast.LENGTH_SHORT).show();
                    dialog.cancel();
                });

        alertDialog.show();
    }

    /**
     * Entry point for saving an entry. With no existing collections it skips the choice and opens
     * the create dialog directly; otherwise it asks whether to use an existing collection or make
     * a new one.
     */
    public static void handleAddToCollection(Context context, CollectionItem collectionItem) {
        CollectionService collectionService = new CollectionService();
        List<String> collectionOptions = collectionService.getAllCollectionOptions(context);
        // Null and an empty list are both treated as having no collections.
        if(collectionOptions == null || collectionOptions.size() == 0) {
            showCreateCollectionDialog(context, collectionItem);
            return;
        }

        // The handler below matches the tapped item by comparing these exact strings, so a label
        // change must be made in both places.
        final CharSequence[] items = {"Add to existing collection","Create new collection"};
        AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);

        alertDialog.setTitle("Select Option");

        alertDialog.setItems(items, (dialog, item) -> {
            if (items[item].equals("Add to existing collection")) {
                addToCollection(context, collectionItem);
            } else if (items[item].equals("Create new collection")) {
                showCreateCollectionDialog(context, collectionItem);
            }
        }).setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());

        alertDialog.show();
    }

    private static void addToCollection(Context context, CollectionItem collectionItem) {
        CollectionService collectionService = new CollectionService();
        // The options are fetched again here rather than passed in, so the list reflects storage
        // at the moment this picker opens.
        List<String> collectionOptions = collectionService.getAllCollectionOptions(context);

        if(collectionOptions == null
                || collectionOptions.size() == 0) {
            Toast.makeText(context, "No collections found.\nPlease create a new collection first.", Toast.LENGTH_LONG).show();
            return;
        }

        // Each collection name becomes a searchable model for the filterable picker, and the
        // picked name is read back through getTitle().
        SimpleSearchDialogCompat<DialogSearchModel> dialog = new SimpleSearchDialogCompat<>(context, "Existing collections", "Filter collection to add...", null, getDialogData(collectionOptions),
                (baseSearchDialogCompat, searchable, i) -> {
                    // The chosen name is written into the entry before it is saved, so the same
                    // CollectionItem object now belongs to that collection.
                    collectionItem.setCollectionName(searchable.getTitle());
                    boolean success = collectionService.createCollectionItem(context, collectionItem);
                    if (success) {
                        baseSearchDialogCompat.dismiss();
                        // The picker closes only after a successful save, so on failure it stays
                        // open for another pick. The comment dialog then works on the latest
                        // stored entry rather than the object passed in.
                        addCollectionItemComments(context, collectionService.getLatestCollectionItem(context));
                    } else {
                        Toast.makeText(context, "Some unknown error occured", Toast.LENGTH_SHORT).show();
                    }
                });

        dialog.show();
    }

    /**
     * Wraps each collection name in a DialogSearchModel, keeping the original order; an empty list
     * gives an empty result.
     */
    private static ArrayList<DialogSearchModel> getDialogData(List<String> collectionOptions){
        ArrayList<DialogSearchModel> items = new ArrayList<>();
        for (String option: collectionOptions) {
            items.add(new DialogSearchModel(option));
        }

        return items;
    }

    /**
     * Asks for a new collection name, creates the collection, saves the entry into it, then moves
     * on to the comment step. A blank or duplicate name shows a toast and opens a fresh copy of
     * this dialog, so the user stays in the loop until Cancel or a successful save.
     */
    public static void showCreateCollectionDialog(Context context, CollectionItem collectionItem) {
        AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);
        CollectionService collectionService = new CollectionService();
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(context);
        int color = ContextCompat.getColor(context, Theme.isDarkTheme(context)? R.color.white: R.color.colorPrimaryNight);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setTextColor(color);
        // Names are capped at 100 characters as typed, matching the info text.
        input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
        input.setGravity(Gravity.RIGHT);
        input.setHint("نام یہاں ٹائپ کریں");
        input.setHintTextColor(Color.GRAY);
        input.setTypeface(UrduFont.getSelectedFont(context));
        input.setTextSize(PreferenceUtil.getUrduTextFontSize(context).intValue());

        TextView infoText = new TextView(context);
        infoText.setText("\n   Enter Collection Name (Max 100 characters)");
        infoText.setTextColor(color);

        linearLayout.addView(infoText);
        linearLayout.addView(input);
        alertDialog.setView(linearLayout);

        alertDialog.setTitle("Create Collection");

        alertDialog.setPositiveButton("Create",
                (dialog, which) -> {
                    // Single quotes are stripped from the name before it is stored
                    String collectionName = input.getText().toString().trim().replace("'", "");
                    // Empty means the name was blank after trimming and quote removal, as with an
                    // input of only spaces and single quotes.
                    if(!collectionName.equals("")) {
                        // The duplicate check uses the cleaned name, so "Fav's" and "Favs" count
                        // as the same collection.
                        if(collectionService.getCollectionByName(context, collectionName) == null) {
                            // The collection is created first and the entry saved second; each
                            // step reports its own failure by toast.
                            boolean success = collectionService.createCollection(context, collectionName);
                            if(success) {
                                collectionItem.setCollectionName(collectionName);
                                success = collectionService.createCollectionItem(context, collectionItem);
                                if(success) {
                                    addCollectionItemComments(context, collectionService.getLatestCollectionItem(context));
                                } else {
                                    Toast.makeText(context, "Some unknown error occured", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, "Some unknown error occured", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "Collection with this name already exists", Toast.LENGTH_LONG).show();
                            // Reopens the dialog with the same entry; the typed name is not
                            // carried over, so the field starts empty again.
                            showCreateCollectionDialog(context, collectionItem);
                        }
                    } else {
                        Toast.makeText(context, "Invalid Input. Please Try again", Toast.LENGTH_LONG).show();
                        showCreateCollectionDialog(context, collectionItem);
                    }
                });
        // Cancel ends the chain without saving, since the collection and entry are created only
        // from the Create button.
        alertDialog.setNegativeButton("Cancel",
                (dialog, which) -> dialog.cancel());

        alertDialog.show();
    }
}
