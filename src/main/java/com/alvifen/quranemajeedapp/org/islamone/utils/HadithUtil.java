/*
 * Shared helpers for the hadith screens: main-menu routing, a go-to-hadith dialog, a per-hadith
 * options dialog, building copy and share text, toggling fullscreen, last-read navigation and
 * theme-aware colors. Navigation starts HadithViewActivity, HadithListActivity or other screens,
 * passing "bookId" and "hadithNumber" as string extras. Copy and share follow the same path: the
 * user picks an option in a dialog, getContentForShare builds the body, and addReferenceToContent
 * prepends a header before the text goes to the clipboard or a send chooser. Every dialog is built
 * through getAlertDialog, so the dark theme gets its own style, and getDialogColor supplies the
 * matching text color.
 */
package com.alvifen.quranemajeedapp.org.islamone.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerTabStrip;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.activities.hadith.HadithBookmarksActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.hadith.HadithListActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.hadith.HadithViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.main.SettingsActivity;
import com.alvifen.quranemajeedapp.org.islamone.data.DataAdapterDTO;
import com.alvifen.quranemajeedapp.org.islamone.data.HadithNotesTextService;
import com.alvifen.quranemajeedapp.org.islamone.data.HadithTextService;
import com.alvifen.quranemajeedapp.org.islamone.models.CollectionItem;
import com.alvifen.quranemajeedapp.org.islamone.models.Hadith;
import com.alvifen.quranemajeedapp.org.islamone.settings.AyahShowHide;
import com.alvifen.quranemajeedapp.org.islamone.settings.HadithBook;
import com.alvifen.quranemajeedapp.org.islamone.settings.HadithCopyShare;
import com.alvifen.quranemajeedapp.org.islamone.settings.HadithOptions;
import com.alvifen.quranemajeedapp.org.islamone.settings.HadithShowOption;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;

/**
 * Holds only static members; the one piece of shared state is the spinner listener field.
 */
public class HadithUtil {
    /**
     * setHadithTitleStyle compares the category name against this with equals to pick the sahih
     * color pair; any other non-empty name gets the other pair.
     */
    public static final String SAHIH_HADITH = "\u0635\u062d\u06cc\u062d";
    public static final String SEARCH_HADITH_TEXT = "حدیث نمبر یا عنوان کے ذریعے تلاش کریں";
    public static final String SEARCH_CHAPTER_TEXT = "باب عنوان کے ذریعے تلاش کریں";

    /**
     * The option is compared against three menu ids, and any other id does nothing. The bookmarks
     * screen gets bookId as a string extra, while the go-to dialog gets it unboxed to int so it
     * can preselect that book.
     */
    public static void handleMainMenuClick(Context context, Integer selectedOption, Integer bookId) {
        if (R.id.action_bookmark == selectedOption) {
            Intent intent = new Intent(context, HadithBookmarksActivity.class);
            intent.putExtra("bookId", bookId.toString());
            context.startActivity(intent);
        } else if (R.id.action_settings == selectedOption) {
            context.startActivity(new Intent(context, SettingsActivity.class));
        } else if (R.id.action_goto == selectedOption) {
            showGoToHadithDialog(context, bookId);
        }
    }

    /**
     * Uses the label resource when labelRes is nonzero and the literal non-localized label
     * otherwise. The result becomes the first part of the share chooser title.
     */
    private static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * Shows a book spinner and a digits-only field. On GO, an empty field shows a toast and
     * reopens the dialog. Otherwise the number is looked up in the chosen book, falling back to
     * the number minus one when the typed number is missing. For example, if 120 is not found but
     * 119 is, hadith 119 opens.
     */
    public static void showGoToHadithDialog(Context context, int bookId) {
        AlertDialog.Builder alertDialogBuilder = getAlertDialog(context);
        HadithTextService hadithTextService = new HadithTextService();

        // Wrap EditText in vertical LinearLayout for spacing
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40,10,40,10);

        final EditText input = new EditText(context);
        // The raw adapter lists HadithBook.getDialogOptions(); a list position plus one is the
        // book id, as the GO handler relies on.
        ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, HadithBook.getDialogOptions());

        final Spinner spinner = new Spinner(context);
        spinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        spinner.setAdapter(adapter);
        // Book ids start at 1 and spinner positions start at 0, so book 3 preselects position 2.
        spinner.setSelection(bookId - 1);
        // The shared listener recolors the selected item's text after each selection, so the
        // spinner text matches the dialog labels.
        spinner.setOnItemSelectedListener(spinnerColorChanger);
        // Five digits at most (99999) keeps parseInt inside int range, and the number input type
        // limits entry to digits.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        input.setHintTextColor(Color.GRAY);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);

        final TextView selectBookText = new TextView(context);
        selectBookText.setText("\nSelect Book:");

        final TextView enterHadithNumberText = new TextView(context);
        enterHadithNumberText.setText("Enter Hadith Number:");

        // The same theme-dependent color is applied to the input and both labels.
        int color = getDialogColor(context);
        input.setTextColor(color);
        enterHadithNumberText.setTextColor(color);
        selectBookText.setTextColor(color);

        layout.addView(selectBookText);
        layout.addView(spinner);
        layout.addView(enterHadithNumberText);
        layout.addView(input);
        alertDialogBuilder.setView(layout);

        alertDialogBuilder.setTitle("Go to Hadith");
        alertDialogBuilder.setPositiveButton("GO",
                (dialog, id) -> {
                    // The empty check runs on the untrimmed text. A retry reopens the dialog with
                    // the book originally passed in, not the spinner's current choice.
                    if (input.getText().toString().equals("")) {
                        Toast.makeText(context, "Invalid Input: Enter Hadith Number", Toast.LENGTH_LONG).show();
                        showGoToHadithDialog(context, bookId);
                        return;
                    }

                    int searchedHadithNumber = Integer.parseInt(input.getText().toString().trim());
                    // Converts the 0-based spinner position back to a 1-based book id.
                    int selectedBookId = spinner.getSelectedItemPosition() + 1;
                    HadithBook selectedHadithBook = HadithBook.getSelectedHadithBook(selectedBookId);
                    Hadith hadith = hadithTextService.getHadith(context, searchedHadithNumber, selectedHadithBook);

                    // The fallback runs only above 1, so a missing hadith 1 is never retried at 0.
                    // When the previous number is found, the Arabic view option is also switched
                    // to SHOW.
                    if(hadith==null && searchedHadithNumber>1) {
                        hadith = hadithTextService.getHadith(context, (searchedHadithNumber - 1), selectedHadithBook);
                        if(hadith!=null){
                            PreferenceUtil.setArabicViewOptions(context, AyahShowHide.SHOW.toString());
                        }
                    }

                    if (hadith != null) {
                        // The show option is reset to ALL before the view opens. The extra carries
                        // the number actually found, which may be one lower than what was typed.
                        PreferenceUtil.setHadithShowOption(context, HadithShowOption.ALL.toString());
                        Intent intent = new Intent(context, HadithViewActivity.class);
                        intent.putExtra("hadithNumber", hadith.getHadithNumber().toString());
                        intent.putExtra("bookId", Integer.toString(selectedBookId));
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Hadith not Found", Toast.LENGTH_LONG).show();
                    }
                });

        alertDialogBuilder.setNegativeButton("Cancel",
                (dialog, id) -> dialog.cancel());

        alertDialogBuilder.show();
    }

    /**
     * A single static instance serves every go-to dialog because it reads the color from the
     * selected view's context on each call.
     */
    private static final AdapterView.OnItemSelectedListener spinnerColorChanger = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            ((TextView) adapterView.getChildAt(0)).setTextColor(getDialogColor(view.getContext()));
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    /**
     * The option list depends on whether a note exists for this hadith and whether the dto has a
     * card view. Each tapped label is mapped back to its enum value, and the matching action runs
     * with the bookId and hadithNumber captured when the dialog opened.
     */
    public static void showOptions(Context context, DataAdapterDTO dto, PagerTabStrip tabstrip, Toolbar toolbar, Window window, ActivityResultLauncher<Intent> someActivityResultLauncher) {
        int hadithNumber = dto.getHadithNumber();
        HadithBook hadithBook = dto.getHadithBook();
        Integer bookId = hadithBook.getBookId();
        HadithNotesTextService hadithNotesTextService = new HadithNotesTextService();
        // The first flag is true when a note is stored for this book and number, and the second
        // when a card view is available to render as an image.
        final CharSequence[] options = HadithOptions.getOptions(hadithNotesTextService.getNote(context, bookId, hadithNumber) != null, dto.getCardView() != null);
        AlertDialog.Builder builder = getAlertDialog(context);
        builder.setTitle("Select Option");
        builder.setItems(options, (dialog, item) -> {
            // Options are matched by their display text, so each label must map to exactly one
            // HadithOptions value.
            HadithOptions option = HadithOptions.getSelectedOption(options[item].toString());
            switch (option) {
                case MARK_LAST_READ:
                    // store manual last read point
                    PreferenceUtil.setHadithLastReadManual(context, bookId, hadithNumber);
                    Toast.makeText(context, "Manual Last Read Updated", Toast.LENGTH_SHORT).show();
                    break;
                case COPY_HADITH:
                    copyHadith(context, hadithNumber, hadithBook);
                    break;
                case SHARE_HADITH_AS_TEXT:
                    shareHadith(context, hadithNumber, hadithBook);
                    break;
                case SHARE_HADITH_AS_IMAGE:
                    // The card view is rendered and shared under a name of the form
                    // bookId-hadithNumber-epochSeconds.
                    ShareUtil.shareAsImage(context,dto.getCardView(),getHadithShareFileName(bookId,hadithNumber));
                    break;
                case TOGGLE_FULLSCREEN:
                    toggleFullScreen(context,toolbar,window,tabstrip);
                    break;
                case ADD_TO_COLLECTION:
                    // The hadith is reloaded to get its chapter title, which becomes the
                    // collection label next to the Urdu book name, the ids and the hadith type
                    // number.
                    Hadith hadith = new HadithTextService().getHadith(context, hadithNumber, hadithBook);
                    CollectionItem collectionItem = new CollectionItem();
                    collectionItem.setHadithBookName(hadithBook.getNameUrdu());
                    collectionItem.setHadithBookId(bookId);
                    collectionItem.setHadithNumber(hadithNumber);
                    collectionItem.setLabel(hadith.getChapter());
                    collectionItem.setType(CollectionUtil.CollectionItemType.HADITH.getTypeNumber());

                    CollectionUtil.handleAddToCollection(context, collectionItem);
                    break;
                case SAVE_BOOKMARK:
                    BookmarkUtil.BookmarkStatus toastMessage = BookmarkUtil.createHadithBookmark(context, bookId, hadithNumber);
                    BookmarkUtil.createBookmarkToastMessage(context, toastMessage);
                    break;
                // Creating and editing a note open the same notes screen.
                case CREATE_NOTES:
                case EDIT_NOTES:
                    MenuUtil.goToHadithNotesActivity(context, bookId, hadithNumber);
                    break;
                case OPEN_CHAPTER_LIST:
                    // The hadith is reloaded to get its chapter id. The list is opened through the
                    // caller's launcher so the caller can receive its result.
                    Hadith hadithDetailed = new HadithTextService().getHadith(context, hadithNumber, hadithBook);
                    Intent intent = new Intent(context, HadithListActivity.class);
                    intent.putExtra("chapterId", hadithDetailed.getChapterId().toString());
                    intent.putExtra("bookId", bookId.toString());
                    intent.putExtra("hadithNumber", String.valueOf(hadithNumber));
                    someActivityResultLauncher.launch(intent);
                    break;
                default:
                    // do nothing
            }
        });

        builder.setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * When the hadith is not found, no dialog appears. Otherwise the book decides the share
     * options, and a chosen option that yields empty content shows an error toast. Non-empty
     * content gets the reference header and is sent as text/plain through a chooser.
     */
    public static void shareHadith(Context context, Integer hadithNumber, HadithBook hadithBook) {
        HadithTextService hadithTextService = new HadithTextService();

        Hadith hadith = hadithTextService.getHadith(context, hadithNumber, hadithBook);

        if (hadith != null) {
            final CharSequence[] options = HadithCopyShare.getShareOptions(hadithBook);
            AlertDialog.Builder builder = getAlertDialog(context);
            builder.setTitle("Select Option");
            builder.setItems(options, (dialog, item) -> {
                HadithCopyShare option = HadithCopyShare.getSelectedOption(options[item].toString());
                String content = getContentForShare(option, hadith);
                if (!content.equals("")) {
                    // The chapter name is looked up with the chapter id as a string and goes into
                    // the Urdu header only.
                    String chapterName = hadithTextService.getChapterName(context, hadith.getChapterId().toString(), hadithBook);
                    content = addReferenceToContent(hadith, content, chapterName, hadithBook, option);
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT,"Hadith");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, content);
                    // The chooser title is the app name with the hadith number appended directly,
                    // with no separator.
                    context.startActivity(Intent.createChooser(sendIntent, getApplicationName(context) + hadith.getHadithNumber()));
                } else {
                    Toast.makeText(context, "An unexpected error occured while sharing Hadith", Toast.LENGTH_SHORT).show();
                }
            });
            builder.setNegativeButton("Cancel",
                    (dialog, id) -> dialog.cancel());
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Works like shareHadith but uses the book's copy options and puts the result on the clipboard
     * instead of sending it.
     */
    private static void copyHadith(Context context, Integer hadithNumber, HadithBook book) {
        HadithTextService hadithTextService = new HadithTextService();
        Hadith hadith = hadithTextService.getHadith(context, hadithNumber, book);

        if (hadith != null) {
            final CharSequence[] options = HadithCopyShare.getCopyOptions(book);
            AlertDialog.Builder builder = getAlertDialog(context);
            builder.setTitle("Select Option");
            builder.setItems(options, (dialog, item) -> {
                HadithCopyShare option = HadithCopyShare.getSelectedOption(options[item].toString());
                String content = getContentForShare(option, hadith);
                if (!content.equals("")) {
                    String chapterName = hadithTextService.getChapterName(context, hadith.getChapterId().toString(), book);
                    content = addReferenceToContent(hadith, content, chapterName, book, option);
                    AyahUtil.setClipboard(context,content);
                    Toast.makeText(context, "Hadith copied", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "An unexpected error occured while copying Hadith", Toast.LENGTH_SHORT).show();
                }
            });
            builder.setNegativeButton("Cancel",
                    (dialog, id) -> dialog.cancel());
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * English-only options get a two-line header: the book's system name, then "Hadith # n". Every
     * other option gets the Urdu book name, a chapter line, a sub-chapter line when the hadith has
     * chapter text, and a number line. A blank line always separates the header from the content.
     * For example, English-only hadith 7 gives "<systemName>\nHadith # 7\n\n<content>".
     */
    private static String addReferenceToContent(Hadith hadith, String content, String chapterName, HadithBook book, HadithCopyShare option) {
        String reference = "";
        if (option.equals(HadithCopyShare.COPY_ENGLISH_ONLY) || option.equals(HadithCopyShare.SHARE_ENGLISH_ONLY)) {
            reference += book.getSystemName() + "\n";
            reference = reference + "Hadith # " + hadith.getHadithNumber();
        } else {
            String chapterUr = String.format("%s %s", "کتاب:", chapterName);
            // %d requires the hadith number to be an integer type; any other type throws when
            // formatting.
            String hadithNumberUr = String.format("%s %d", "حدیث نمبر:", hadith.getHadithNumber());
            String hadithChapter = "";
            if (!TextUtil.isEmpty(hadith.getChapter())) {
                hadithChapter = String.format("%s %s", "باب:", hadith.getChapter());
            }

            reference += book.getNameUrdu() + "\n";
            // The sub-chapter line and its preceding newline are added only when a sub-chapter
            // string was built.
            reference = reference + chapterUr + (!hadithChapter.equals("") ? "\n" + hadithChapter : "") + "\n" + hadithNumberUr;
        }

        return reference + "\n\n" + content;
    }

    /**
     * Returns "" when the requested part is missing (Urdu-only with no Urdu text, English-only
     * with no English text), and callers treat that as a failure. Combined options start with the
     * Arabic text and add each translation only when it is non-empty, after a blank line and a
     * heading. An option with no case here also yields "".
     */
    private static String getContentForShare(HadithCopyShare option, Hadith hadith) {
        String data = "";
        String arabic = hadith.getSimpleArabic();
        String urdu = hadith.getSimpleUrdu();
        String english = hadith.getSimpleEnglish();

        switch (option) {
            case COPY_ARABIC_ONLY:
            case SHARE_ARABIC_ONLY:
                data = arabic;
                break;
            case COPY_URDU_ONLY:
            case SHARE_URDU_ONLY:
                if(!TextUtil.isEmpty(urdu)) {
                    data = "ترجمہ:\n" + urdu;
                }
                break;
            case COPY_ARABIC_WITH_URDU_TRANSLATION:
            case SHARE_ARABIC_WITH_URDU_TRANSLATION:
                data = arabic + (!TextUtil.isEmpty(urdu) ? ("\n\nترجمہ:\n" + urdu) : "");
                break;
            case COPY_All:
            case SHARE_All:
                // For example, empty Urdu and English "X" gives arabic + "\n\nTranslation:\nX".
                data = arabic + (TextUtil.isEmpty(urdu) ? "" : "\n\nترجمہ:\n" + urdu) + (TextUtil.isEmpty(english) ? "" : "\n\nTranslation:\n" + english);
                break;
            case COPY_ARABIC_WITH_ENGLISH_TRANSLATION:
            case SHARE_ARABIC_WITH_ENGLISH_TRANSLATION:
                data = arabic + (!TextUtil.isEmpty(english) ? ("\n\nTranslation:\n" + english) : "");
                break;
            case COPY_ENGLISH_ONLY:
            case SHARE_ENGLISH_ONLY:
                if(!TextUtil.isEmpty(english)) {
                    data = "Translation:\n" + english;
                }
        }

        return data;
    }

    /**
     * The toolbar's visibility serves as the toggle state. When it is visible, it is hidden, the
     * window goes fullscreen and the tab strip gets its fullscreen style; otherwise all three are
     * reversed.
     */
    private static void toggleFullScreen(Context context, Toolbar toolbar, Window window, PagerTabStrip tabStrip) {
        if (toolbar.getVisibility() == View.VISIBLE) {
            toolbar.setVisibility(View.GONE);
            setFullscreen(window, true);
            AyahUtil.setPagerTabStripStyle(context, tabStrip, true);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            setFullscreen(window, false);
            AyahUtil.setPagerTabStripStyle(context, tabStrip, false);
        }
    }

    /**
     * Edits the window's attribute flags, then writes them back with setAttributes, which is what
     * makes the window apply the change.
     */
    private static void setFullscreen(Window window, boolean hide) {
        WindowManager.LayoutParams lp = window.getAttributes();
        if (hide) {
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            // Clears only the fullscreen bit and leaves every other flag unchanged.
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        window.setAttributes(lp);
    }

    public static int getDialogColor(Context context) {
        // Returns white in the dark theme and the night primary color otherwise.
        return ContextCompat.getColor(context, Theme.isDarkTheme(context) ? R.color.white : R.color.colorPrimaryNight);
    }

    public static AlertDialog.Builder getAlertDialog(Context context) {
        // The dark theme uses AlertDialogStyle; the light theme uses the default dialog theme.
        return Theme.isDarkTheme(context) ? new AlertDialog.Builder(context, R.style.AlertDialogStyle) : new AlertDialog.Builder(context);
    }

    /**
     * The stored value holds the book id and the hadith number separated by a colon, and
     * goToLastRead reads them from that order.
     */
    public static void gotoLastReadAuto(Context context) {
        String hadithLastReadAuto = PreferenceUtil.getHadithLastReadAuto(context);
        goToLastRead(context, hadithLastReadAuto.split(":"));
    }

    /**
     * Resets both the automatic and the manual pointer to book 1, hadith 1, and each of the seven
     * per-book pointers to hadith 1.
     */
    public static void resetHadithLastRead(Context context) {
        Integer defaultBook = 1, defaultHadith = 1;
        PreferenceUtil.setHadithLastReadAuto(context, defaultBook, defaultHadith);
        PreferenceUtil.setHadithLastReadManual(context, defaultBook, defaultHadith);
        PreferenceUtil.setLastReadBukhariHadith(context,defaultHadith);
        PreferenceUtil.setLastReadMuslimHadith(context,defaultHadith);
        PreferenceUtil.setLastReadAbuDawoodHadith(context,defaultHadith);
        PreferenceUtil.setLastReadNasaiHadith(context,defaultHadith);
        PreferenceUtil.setLastReadTirmidhiHadith(context,defaultHadith);
        PreferenceUtil.setLastReadIbneMaajaHadith(context,defaultHadith);
        PreferenceUtil.setLastReadMishkaatHadith(context,defaultHadith);
    }

    public static void gotoLastReadManual(Context context) {
        String hadithLastReadManual = PreferenceUtil.getHadithLastReadManual(context);
        goToLastRead(context, hadithLastReadManual.split(":"));
    }

    /**
     * Expects at least two parts: index 0 is the book id and index 1 is the hadith number.
     * REORDER_TO_FRONT brings an existing view activity in the task to the front instead of
     * stacking a new one.
     */
    private static void goToLastRead(Context context, String[] lastReadSplitArray) {
        Intent intent = new Intent(context, HadithViewActivity.class);
        intent.putExtra("bookId", lastReadSplitArray[0]);
        intent.putExtra("hadithNumber", lastReadSplitArray[1]);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * The number comes from the per-book last-read value that HadithBook.getLastReadHadithByBook
     * returns.
     */
    public static void gotoLastReadByBook(Context context, Integer bookId) {
        Intent intent = new Intent(context, HadithViewActivity.class);
        intent.putExtra("bookId", bookId.toString());
        intent.putExtra("hadithNumber", HadithBook.getLastReadHadithByBook(context, bookId).toString());
        context.startActivity(intent);
    }

    /**
     * An empty category name leaves the view untouched. Otherwise the text takes the sahih or
     * non-sahih color, replaced by its dark-theme variant when the dark theme is on. A circle
     * drawable is then placed at the end and tinted the same color. Any exception from the
     * drawable step is ignored, so the text color already set stays.
     */
    public static void setHadithTitleStyle(Context context, String hadithGategoryName, TextView textView) {
        if (!TextUtil.isEmpty(hadithGategoryName)) {
            // Sahih hadith gets its own color, all other categories another
            boolean isSahih = SAHIH_HADITH.equals(hadithGategoryName);
            int colorId = isSahih ? R.color.sahihHadithColor : R.color.zaeefHadithColor;
            int color = context.getResources().getColor(colorId);
            if (Theme.isDarkTheme(context)) {
                int darkThemeColorId = isSahih ? R.color.sahihHadithColorForDarkTheme : R.color.zaeefHadithColorForDarkTheme;
                color = context.getResources().getColor(darkThemeColorId);
            }
            textView.setTextColor(color);
            try {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_circle, 0);
                // Index 2 is the right-hand drawable that the previous line just set.
                textView.getCompoundDrawables()[2].setTint(color);
                textView.setCompoundDrawablePadding(25);
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    public static String getHadithShareFileName(int bookId, int hadithNumber){
        // Seconds come from integer division of the current millis by 1000. For example, book 2,
        // hadith 15 at 1,234,567 ms gives "2-15-1234".
        return "" + bookId + "-" + hadithNumber +"-"+System.currentTimeMillis() / 1000L;
    }
}
