/*
 * Builds plain text from Quran ayat and hands it to other apps through an ACTION_SEND chooser or
 * to the clipboard; one path shares a card view as an image instead. For a single ayah,
 * showShareAyahOptions or showCopyOptions lists AyahCopyShare labels and passes the chosen label
 * to getContentForShare. That method maps the label back to an enum and assembles a header, a
 * prefix and the requested sections. For a range, shareMultipleAyat collects and checks start and
 * end numbers, offers CopyShareMultiple labels, and builds the text with
 * getMultipleShareTextContent. The language setting from PreferenceUtil decides between English
 * labels and the app's other-language labels.
 */
package com.alvifen.quranemajeedapp.org.islamone.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.models.Ayah;
import com.alvifen.quranemajeedapp.org.islamone.models.SurahInfo;
import com.alvifen.quranemajeedapp.org.islamone.settings.AyahCopyShare;
import com.alvifen.quranemajeedapp.org.islamone.settings.CopyShareMultiple;
import com.alvifen.quranemajeedapp.org.islamone.settings.Tafseer;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.settings.Words;

public class ShareUtil {

    /**
     * Builds the header that opens a single-ayah text. The option label itself is searched for
     * 'Tafseer', and only when it contains that word does the source become the selected tafseer's
     * name and author. In English mode the plain result looks like 'Al-Quran\nSurah No. 2 - Ayah
     * No. 255'.
     */
    private static String getShareInfo(Context context, String selectedOption, String surahName, Integer surahNumber, Integer ayahNumber, boolean englishTextSelected) {
        boolean containsTafseer = selectedOption.contains("Tafseer");

        if (englishTextSelected) {
            String source = containsTafseer ? Tafseer.getSelectedTafseer(context).toString() + "\n" + Tafseer.getSelectedTafseer(context).getAuthor() + "\n" : "Al-Quran";

            String shareInfo = source + "\nSurah No. " + surahNumber;
            return shareInfo + " - Ayah No. " + ayahNumber;
        } else {
            String source = containsTafseer
                    ? Tafseer.getSelectedTafseer(context).getNameUrdu() + "\n" + Tafseer.getSelectedTafseer(context).getAuthor() + "\n"
                    : context.getString(R.string.al_quran);

            // Without tafseer, the source and the surah line are joined by ' - ' on one line. With
            // tafseer, the source already ends in a newline and the format adds another, so the
            // surah line starts after a blank line. The surah name appears only in this
            // non-English header.
            return String.format(containsTafseer ? "%s\n%s %d %s\n%s %d" : "%s - %s %d %s\n%s %d",
                    source, "\u0633\u0648\u0631\u06c3 \u0646\u0645\u0628\u0631", surahNumber, surahName, "\u0627\u0653\u06cc\u062a \u0646\u0645\u0628\u0631", ayahNumber);
        }
    }


    /**
     * Returns the header, a blank line, and the sections that the chosen label maps to. Any
     * exception along the way yields an empty string rather than partial text.
     */
    public static String getContentForShare(Context context, Ayah ayah, String selectedOption) {
        try {
            String bismillah;
            Integer surahNumber = ayah.getSurahNumber();
            Integer ayahNumber;
            ayahNumber = ayah.getAyahNumber();

            // Read once and passed into the header, so the header and the section labels below use
            // the same language.
            boolean englishTextSelected = PreferenceUtil.isEnglishTextSelected(context);
            String shareContent = getShareInfo(context, selectedOption, ayah.getSurahName(), surahNumber, ayahNumber, englishTextSelected) + "\n\n";

            // First ayah of Al-Fatiha and At-Tawbah: only the ta'awwudh, no bismillah
            if ((surahNumber.equals(1) || surahNumber.equals(9)) && ayahNumber.equals(1))
                bismillah = "\u0623\u064e\u0639\u064f\u0648\u0630\u064f \u0628\u0650\u0627\u0644\u0644\u064e\u0651\u0647\u0650 \u0645\u0650\u0646\u064e \u0627\u0644\u0634\u064e\u0651\u064a\u0652\u0637\u064e\u0627\u0646\u0650 \u0627\u0644\u0631\u064e\u0651\u062c\u0650\u064a\u0645\u0650\n\n";
            else
                bismillah = "\u0623\u064e\u0639\u064f\u0648\u0630\u064f \u0628\u0650\u0627\u0644\u0644\u064e\u0651\u0647\u0650 \u0645\u0650\u0646\u064e \u0627\u0644\u0634\u064e\u0651\u064a\u0652\u0637\u064e\u0627\u0646\u0650 \u0627\u0644\u0631\u064e\u0651\u062c\u0650\u064a\u0645\u0650\n\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u0670\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0652\u0645\u0650\n\n";

            String translationText = englishTextSelected ? "Translation:" : "\u062a\u0631\u062c\u0645\u06c1:";
            String tafseerText = englishTextSelected ? "Commentary:" : "\u062a\u0641\u0633\u06cc\u0631:";

            // English mode has no word-by-word label, so in the complete-ayah case the words
            // follow an empty line.
            String lafzi = englishTextSelected ? "" : "\u0644\u0641\u0638\u06cc \u062a\u0631\u062c\u0645\u06c1:";

            // Two translation forms are read. The share form goes with the plain translation
            // options, while getTranslation is used wherever the tafseer is also included.
            String ayahText = ayah.getAyahTextForShare();
            String translationTextOnly = ayah.getTranslationForShare();
            String translationTafseer = ayah.getTranslation();
            String tafseer = ayah.getTafseer();

            String words = getWords(context, ayah, surahNumber, ayahNumber);

            // The label is mapped back to an enum, so the labels produced by getShareOptions and
            // getCopyOptions must be ones that getSelectedOption recognises. The share and copy
            // variants of each option build identical text; only the dialog callers differ in what
            // they do with it.
            AyahCopyShare option = AyahCopyShare.getSelectedOption(selectedOption);
            switch (option) {

                case SHARE_AYAH:
                case COPY_AYAH:
                    shareContent += bismillah + ayahText;
                    break;

                case SHARE_AYAH_WITH_TRANSLATION:
                case COPY_AYAH_WITH_TRANSLATION:
                    shareContent += bismillah + ayahText + "\n\n" + translationText + "\n" + translationTextOnly;
                    break;

                case SHARE_AYAH_WITH_TAFSEER:
                case COPY_AYAH_WITH_TAFSEER:
                    shareContent += bismillah + ayahText + "\n\n" + translationText + "\n" + translationTafseer + "\n\n" + tafseerText + "\n" + tafseer;
                    break;

                // The translation-only and tafseer-only options omit both the prefix and the
                // Arabic text.
                case SHARE_AYAH_TRANSLATION_ONLY:
                case COPY_AYAH_TRANSLATION_ONLY:
                    shareContent += translationText + "\n" + translationTextOnly;
                    break;

                case SHARE_AYAH_TAFSEER_ONLY:
                case COPY_AYAH_TAFSEER_ONLY:
                    shareContent += tafseerText + "\n" + tafseer;
                    break;

                case SHARE_AYAH_TRANSLATION_TAFSEER:
                case COPY_AYAH_TRANSLATION_TAFSEER:
                    shareContent += translationText + "\n" + translationTafseer + "\n\n" + tafseerText + "\n" + tafseer;
                    break;

                case SHARE_COMPLETE_AYAH:
                case COPY_COMPLETE_AYAH:
                    shareContent += bismillah + ayahText + "\n\n" + lafzi + "\n" + words + "\n\n" + translationText + "\n" + translationTextOnly;
                    break;
            }
            // HTML line breaks become newlines before the generic tag strip, which would otherwise
            // delete them. The non-greedy pattern removes each tag separately, so 'a<br/><b>b</b>'
            // becomes 'a\nb'. The trim then drops leading and trailing whitespace.
            return shareContent
                    .replace("<br/>", "\n")
                    .replace("<br>", "\n")
                    .replaceAll("<.*?>", "").trim();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * When English word-by-word is selected, replaces the ayah's own words with those fetched from
     * AyahTextService for the same surah and ayah, with every comma removed.
     */
    private static String getWords(Context context, Ayah ayah, Integer surahNumber, Integer ayahNumber) {
        String words = ayah.getWords();
        if (Words.isEnglishWordsSelected(context)) {
            words = new AyahTextService().getWordsForAyah(context, surahNumber, ayahNumber).replace(",", "");
        }
        return words;
    }

    /**
     * Offers the tafseer-related options only when the ayah has non-empty tafseer text. The chosen
     * content is sent as text/plain through a chooser, so the user picks the target app each time.
     */
    public static void showShareAyahOptions(Context context, Ayah ayah) {
        CharSequence[] shareOptions = AyahCopyShare.getShareOptions(!TextUtil.isEmpty(ayah.getTafseer()));
        AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
        builder.setTitle("Select Option");
        builder.setItems(shareOptions, (dialog, selectedItem) -> {
            String selectedOption = shareOptions[selectedItem].toString();
            String content = getContentForShare(context, ayah, selectedOption);
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Ayah");
            sendIntent.putExtra(Intent.EXTRA_TEXT, content);
            context.startActivity(Intent.createChooser(sendIntent, "Share Ayah"));
        }).setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());
        builder.show();
    }

    /**
     * Same option flow as sharing, but the text goes to the clipboard through AyahUtil and a short
     * toast confirms it.
     */
    public static void showCopyOptions(Context context, Ayah ayah) {
        CharSequence[] copyOptions = AyahCopyShare.getCopyOptions(!TextUtil.isEmpty(ayah.getTafseer()));

        AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
        builder.setTitle("Select Option");
        builder.setItems(copyOptions, (dialog, selectedItem) -> {
            String selectedOption = copyOptions[selectedItem].toString();
            String content = ShareUtil.getContentForShare(context, ayah, selectedOption);
            AyahUtil.setClipboard(context, content);
            Toast.makeText(context, "Ayah copied", Toast.LENGTH_SHORT).show();
        }).setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());
        builder.show();
    }

    /**
     * Builds the input dialog in code with two numeric fields. Each field is capped at three
     * characters by one shared length filter and hinted with the surah's valid range, e.g. '1-286'
     * for a count of 286. Text colours follow the current theme.
     */
    public static void shareMultipleAyat(final Context context, SurahInfo surahInfo) {
        final AlertDialog.Builder alert = AyahUtil.getAlertDialog(context);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        boolean darkMode = Theme.isDarkTheme(context);
        int textColor = ContextCompat.getColor(context, darkMode ? R.color.white : R.color.colorPrimaryNight);

        final EditText startingNumber = new EditText(context);
        final EditText endingNumber = new EditText(context);
        final Integer ayahCount = surahInfo.getAyahCount();
        final InputFilter lengthFilter = new InputFilter.LengthFilter(3);

        startingNumber.setFilters(new InputFilter[]{lengthFilter});
        startingNumber.setHintTextColor(Color.GRAY);
        startingNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        startingNumber.setTextColor(textColor);

        endingNumber.setFilters(new InputFilter[]{lengthFilter});
        endingNumber.setHintTextColor(Color.GRAY);
        endingNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        endingNumber.setTextColor(textColor);

        TextView startingTextView = new TextView(context);
        startingTextView.setText("\n   Starting Ayah Number");
        startingNumber.setHint("1-" + ayahCount);
        startingTextView.setTextColor(textColor);

        TextView endingTextView = new TextView(context);
        endingTextView.setText("\n   Ending Ayah Number");
        endingNumber.setHint("1-" + ayahCount);
        endingTextView.setTextColor(textColor);

        layout.addView(startingTextView);
        layout.addView(startingNumber);

        layout.addView(endingTextView);
        layout.addView(endingNumber);

        alert.setView(layout);
        alert.setTitle("Share Multiple Ayat");
        alert.setPositiveButton("OK", (dialog, whichButton) -> {
            // Validation runs in a fixed order: start empty, start out of range, end empty, end
            // out of range, start after end. Each failure shows a toast and calls this method
            // again, which opens a fresh dialog with empty fields. Equal numbers pass and share
            // one ayah, so with 7 ayat, 5 to 3 is rejected while 3 to 3 is accepted.
            String startingNumberString = startingNumber.getText().toString().trim();
            String endingNumberString = endingNumber.getText().toString().trim();

            if (startingNumberString.equals("")) {
                Toast.makeText(context, "Invalid Input: Enter Starting Ayah Number between 1 and " + ayahCount, Toast.LENGTH_LONG).show();
                shareMultipleAyat(context, surahInfo);
                return;
            }

            // Parsed only after the empty check, so parseInt is never given an empty string.
            int startingNumber1 = Integer.parseInt(startingNumberString);
            if (startingNumber1 < 1 || startingNumber1 > ayahCount) {
                Toast.makeText(context, "Invalid Input: Enter Starting Ayah Number between 1 and " + ayahCount, Toast.LENGTH_LONG).show();
                shareMultipleAyat(context, surahInfo);
                return;
            }

            if (endingNumberString.equals("")) {
                Toast.makeText(context, "Invalid Input: Enter Ending Ayah Number between 1 and " + ayahCount, Toast.LENGTH_LONG).show();
                shareMultipleAyat(context, surahInfo);
                return;
            }

            int endingNumber1 = Integer.parseInt(endingNumberString);
            if (endingNumber1 < 1 || endingNumber1 > ayahCount) {
                Toast.makeText(context, "Invalid Input: Enter Ending Ayah Number between 1 and " + ayahCount, Toast.LENGTH_LONG).show();
                shareMultipleAyat(context, surahInfo);
                return;
            }

            if (startingNumber1 > endingNumber1) {
                Toast.makeText(context, "Invalid Input: Starting Ayah Number must be smaller than Ending Ayah Number", Toast.LENGTH_LONG).show();
                shareMultipleAyat(context, surahInfo);
                return;
            }

            CharSequence[] copyShareOptions = CopyShareMultiple.getOptions();
            AlertDialog.Builder copyShareOptionsDialog = AyahUtil.getAlertDialog(context);
            copyShareOptionsDialog.setTitle("Select Option");
            copyShareOptionsDialog.setItems(copyShareOptions, (dialog1, selectedItem) -> {
                String selectedOption = copyShareOptions[selectedItem].toString();
                // The range text is built once from the chosen label, before the switch. Share
                // options send it through a chooser and copy options put it on the clipboard.
                String textContent = getMultipleShareTextContent(context, surahInfo, startingNumber1, endingNumber1, selectedOption);

                CopyShareMultiple option = CopyShareMultiple.getSelectedOption(selectedOption);
                switch (option) {

                    case SHARE_ARABIC_WITH_TRANSLATION:
                    case SHARE_TRANSLATION_ONLY:
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Ayah");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, textContent);
                        context.startActivity(Intent.createChooser(sendIntent, "Share Multiple Ayat"));
                        break;

                    case COPY_ARABIC_WITH_TRANSLATION:
                    case COPY_TRANSLATION_ONLY:
                        AyahUtil.setClipboard(context, textContent);
                        Toast.makeText(context, "Multiple Ayat copied!", Toast.LENGTH_SHORT).show();
                        break;

                }
            });
            copyShareOptionsDialog.show();
        });

        alert.setNegativeButton("Cancel", (dialog, whichButton) -> dialog.cancel());
        alert.show();
    }

    /**
     * Assembles the range text in this order: a header line, then the language flag and prefix
     * choice. With translation, a prefix, the Arabic text of start to end, and a translation label
     * follow. For translation-only options, at most a one-line opening sentence follows. The
     * range's translation always comes last.
     */
    private static String getMultipleShareTextContent(Context context, SurahInfo surahInfo, Integer start, Integer end, String copyShareOption) {
        AyahTextService ayahTextService = new AyahTextService();
        final Integer surahNumber = surahInfo.getSurahNumber();
        StringBuilder shareText = new StringBuilder();

        shareText.append(getMultipleShareInfo(surahInfo, start, end)).append("\n\n");

        boolean englishTextSelected = PreferenceUtil.isEnglishTextSelected(context);

        // First ayah of Al-Fatiha and At-Tawbah gets no separate bismillah
        boolean containsBismillah = false;
        // Only the start ayah decides this: surah 9 from ayah 1 gives true, but surah 9 from ayah
        // 2 gives false. When true, the shorter one-line prefix is used and translation-only text
        // gets no opening sentence.
        if ((surahNumber.equals(1) || surahNumber.equals(9)) && start.equals(1))
            containsBismillah = true;

        // The option label picks the branch through CopyShareMultiple.isCopyShareWithTranslation,
        // so it must be one of the labels from getOptions.
        if (CopyShareMultiple.isCopyShareWithTranslation(copyShareOption)) {
            shareText.append(containsBismillah
                    ? "\u0623\u064e\u0639\u0640\u0648\u0630\u064f \u0628\u0650\u0627\u0644\u0644\u0647\u0650 \u0645\u0650\u0646\u064e \u0627\u0644\u0634\u0651\u064e\u064a\u0652\u0640\u0637\u0627\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062c\u064a\u0640\u0645\n\n"
                    : "\u0623\u064e\u0639\u0640\u0648\u0630\u064f \u0628\u0650\u0627\u0644\u0644\u0647\u0650 \u0645\u0650\u0646\u064e \u0627\u0644\u0634\u0651\u064e\u064a\u0652\u0640\u0637\u0627\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062c\u064a\u0640\u0645\n" + "\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u0670\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0652\u0645\u0650\n\n");

            String ayahText = ayahTextService.getMultipleAyahTextForShare(context, surahNumber, start, end);
            shareText.append(ayahText);
            shareText.append(englishTextSelected ? "\n\nTranslation:\n" : "\n\n\u062a\u0631\u062c\u0645\u06c1:\n");
        } else {
            if (!containsBismillah)
                shareText.append(englishTextSelected ? "In the name of Allah, the Entirely Merciful, the Especially Merciful." : "\u0634\u0631\u0648\u0639 \u0627\u0644\u0644\u0647 \u06a9\u0627 \u0646\u0627\u0645 \u0644\u06d2 \u06a9\u0631 \u062c\u0648 \u0628\u0691\u0627 \u0645\u06c1\u0631\u0628\u0627\u0646 \u0646\u06c1\u0627\u06cc\u062a \u0631\u062d\u0645 \u0648\u0627\u0644\u0627 \u06c1\u06d2").append("\n\n");
        }

        // Appended in both branches. The final trim removes any leading or trailing whitespace,
        // including newlines after the translation.
        String translationText = ayahTextService.getMultipleAyahTranslationForShare(context, surahNumber, start, end);
        shareText.append(translationText);
        return shareText.toString().trim();
    }

    /**
     * The header always uses the same non-English labels and the surah's Arabic name, whatever the
     * language setting. For surah 2 from 1 to 5, it ends with the range '1-5'.
     */
    private static String getMultipleShareInfo(SurahInfo surahInfo, Integer start, Integer end) {
        return String.format("%s - %s %d %s\n%s %d-%d", "\u0627\u0644\u0642\u0631\u0627\u0653\u0646", "\u0633\u0648\u0631\u06c3 \u0646\u0645\u0628\u0631", surahInfo.getSurahNumber(), surahInfo.getNameArabic(), "\u0627\u0653\u06cc\u062a \u0646\u0645\u0628\u0631", start, end);
    }



    /**
     * Renders the card view to a bitmap with ViewUtils and passes it, with the given file name, to
     * FileUtils.shareImage.
     */
    public static void shareAsImage(Context context, CardView cardView, String fileName) {
        Bitmap bitmap = ViewUtils.viewToBitmap(cardView);
        FileUtils.shareImage(context, bitmap, fileName);
    }

}
