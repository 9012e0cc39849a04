package com.alvifen.quranemajeedapp.org.islamone.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerTabStrip;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.activities.mushaf.AyahMushafActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahIntroActivity;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.data.CustomTypefaceSpan;
import com.alvifen.quranemajeedapp.org.islamone.data.DataAdapterDTO;
import com.alvifen.quranemajeedapp.org.islamone.data.NotesTextService;
import com.alvifen.quranemajeedapp.org.islamone.data.TafseerDTO;
import com.alvifen.quranemajeedapp.org.islamone.models.Ayah;
import com.alvifen.quranemajeedapp.org.islamone.models.CollectionItem;
import com.alvifen.quranemajeedapp.org.islamone.models.DuaChapter;
import com.alvifen.quranemajeedapp.org.islamone.models.Note;
import com.alvifen.quranemajeedapp.org.islamone.settings.ArabicFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.AyahOption;
import com.alvifen.quranemajeedapp.org.islamone.settings.Mushaf;
import com.alvifen.quranemajeedapp.org.islamone.settings.Tafseer;
import com.alvifen.quranemajeedapp.org.islamone.settings.TextColor;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.settings.Translation;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.ViewMode;
import com.alvifen.quranemajeedapp.org.islamone.settings.Words;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This is the common utility class which can be used for all ayah based activities.
 * 
 */
public class AyahUtil {

	/** Service class which provides ayah details */
	private final static AyahTextService textService = new AyahTextService();
	
	/** Service class which provides user notes */
	private final static NotesTextService notesTextService = new NotesTextService();
	
    /**
     * Set the clipboard manager
     * @param context
     * @param text
     */
    public static void setClipboard(final Context context, final String text) {

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);

        // getSystemService can return null, and then nothing is copied.
        if(clipboard != null){
            clipboard.setPrimaryClip(clip);
        }

    }

    /**
     * Displays each word of ayah along with its meaning
     * @param context Application or activity context
     * @param ayah Ayah object
     */
	private static void showWordByWordTranslation(final Context context, final Ayah ayah) {
		
		AlertDialog dialog = AyahUtil.getAlertDialog(context).create();
		// An empty message, set before show(), makes the dialog include its message TextView. That
		// view can only be looked up through the window after show().
		dialog.setMessage("");
		dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Close", (d, i) -> d.dismiss());
		dialog.show();
				
		if(dialog.getWindow() != null){
			
			TextView textView = dialog.getWindow().findViewById(android.R.id.message);			
			AyahTextService textService = new AyahTextService();
            boolean englishWords = PreferenceUtil.isEnglishTextSelected(context);
    		// English words are loaded separately for this ayah. The Urdu words come with the Ayah
    		// object itself.
    		String ayahWords = englishWords ? textService.getWordsForAyah(context, ayah.getSurahNumber(), ayah.getAyahNumber()) :
    											ayah.getWords();
    		
			WordSettings wordSettings = new WordSettings(context);
			wordSettings.setVariables(textView, ayahWords, englishWords);
			showWordByWordTranslation(wordSettings);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
		}
		
	}

    /**
     * Displays the options available for an ayah
     * @param context
     * @param dataAdapterDTO
     * @param pagerTabStrip
     * @param toolbar
     * @param mWindow
     */
    public static void showOptions(final Context context, final DataAdapterDTO dataAdapterDTO,
                                   final PagerTabStrip pagerTabStrip,
                                   final Toolbar toolbar, final Window mWindow) {

    	final Integer surahNumber = dataAdapterDTO.getSurahNumber();
    	final Integer ayahNumber = dataAdapterDTO.getAyahNumber();
        // The option labels depend on whether a note already exists for this ayah, which decides
        // create versus edit notes.
        final CharSequence[] options = AyahOption.getOptions(context, notesTextService.getNote(context, surahNumber, ayahNumber) != null);
        // The ayah, with its tafseer, is fetched once here, and every option handler below reuses
        // it.
        final Ayah ayah = textService.getAyahWithTafseer(context, surahNumber, ayahNumber);

        AlertDialog.Builder alert = AyahUtil.getAlertDialog(context);
        alert.setTitle("Select Option");        
        alert.setItems(options, (d, opt) -> {
            
            final String label = options[opt].toString();
            // The chosen option is mapped back from its label text. Labels must therefore stay
            // unique and match what getSelectedOption expects.
            AyahOption selectedOption = AyahOption.getSelectedOption(label);

            switch(selectedOption) {

                case OPEN_MUSHAF_MODE:

                    Intent mushafModeIntent = new Intent(context, AyahMushafActivity.class);
                    // Extras are passed as strings, matching getInputParam, which reads string
                    // extras only.
                    mushafModeIntent.putExtra("surahNumber", surahNumber.toString());
                    mushafModeIntent.putExtra("ayahNumber", ayahNumber.toString());
                    mushafModeIntent.putExtra("type", Mushaf.QURAN_SURAH.toString());
                    context.startActivity(mushafModeIntent);
                    break;

                case SURAH_INTRODUCTION:

                    Intent surahIntroIntent = new Intent(context, AyahIntroActivity.class);
                    surahIntroIntent.putExtra("surahNumber", surahNumber.toString());
                    context.startActivity(surahIntroIntent);
                    break;

				case SHARE_AYAH_AS_TEXT:
					ShareUtil.showShareAyahOptions(context, ayah);
					break;

                case SHARE_AYAH_AS_IMAGE:

                    String fileName = AyahUtil.getAyahShareFileName(surahNumber, ayahNumber);
                    ShareUtil.shareAsImage(context, dataAdapterDTO.getCardView(), fileName);
                    break;

                case COPY_AYAH:
                    ShareUtil.showCopyOptions(context, ayah);
                    break;
                    
                case MARK_LAST_READ: 
                    
                    PreferenceUtil.setAyahLastReadManual(context, surahNumber, ayahNumber);
                    Toast.makeText(context, "Manual Last Read Updated", Toast.LENGTH_SHORT).show();
                    break;

                case SAVE_BOOKMARK:

                    BookmarkUtil.createBookmarkToastMessage(context, 
                        BookmarkUtil.createAyahBookmark(context, surahNumber, ayahNumber));
                    break;

                case SHOW_WORDS:

                    AyahUtil.showWordByWordTranslation(context, ayah);
                    break;

                case SHOW_TAFSEER:

                    TafseerDTO tafseer = textService.getTafseer(context, surahNumber, ayahNumber);
                    
                    // A missing tafseer row and an empty tafseer text are treated the same way,
                    // with a toast and no dialog.
                    if(tafseer == null || TextUtil.isEmpty(tafseer.getTafseer())){
                    	
                		Toast.makeText(context, "Selected tafseer not available for this ayah", 
                    			Toast.LENGTH_LONG).show();
                    	
                    } else {
                    	
                		AlertDialog dialog = AyahUtil.getAlertDialog(context).create();
                		dialog.setTitle(Tafseer.getSelectedTafseer(context).toString());
                		dialog.setMessage("");
                		dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Close", (d1, i) -> d1.dismiss());
                		dialog.show();

                		if(dialog.getWindow() != null){

                			TextView textView = dialog.getWindow().findViewById(android.R.id.message);
                			TextUtil.setHtmlText(textView, TextUtil.makeDigitsSmall(tafseer.getTafseer()));
                            textView.setTypeface(UrduFont.getSelectedFont(context));
                            textView.setTextSize(PreferenceUtil.getUrduTextFontSize(context));
                            textView.setGravity(Gravity.CENTER);

                            // In dark themes the text keeps the colour from the dialog style. Only
                            // light themes get the Urdu text colour.
                            if(!Theme.isDarkTheme(context)){
                                textView.setTextColor(TextColor.getUrduTextColor(context));
                            }

                		}
                    	
                    }
                    
                    break;

                case COMPARE_TRANSLATIONS:

                    AyahUtil.compareTranslations(context, surahNumber, ayahNumber);
                    break;
                    
                case MARK_DIFFICULT_WORDS:
                    AyahUtil.markDifficultWords(context, ayah);
                    break;

                // Creating and editing a note both open the same notes screen.
                case CREATE_NOTES:
                case EDIT_NOTES:

                    MenuUtil.goToNotesActivity(context, surahNumber, ayahNumber);
                    break;

                case ADD_TO_COLLECTION:

                    CollectionItem ayahCollectionItem = new CollectionItem();
                    ayahCollectionItem.setSurahNumber(surahNumber);
                    ayahCollectionItem.setAyahNumber(ayahNumber);
                    ayahCollectionItem.setLabel(ayah.getSurahName());
                    ayahCollectionItem.setType(CollectionUtil.CollectionItemType.AYAH.getTypeNumber());
                    CollectionUtil.handleAddToCollection(context, ayahCollectionItem);
                    break;
                    
                case OPEN_WEBSITE:

                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(AyahUtil.getWebsiteUrl(context, surahNumber, ayahNumber))));
                    break;

                case TOGGLE_FULLSCREEN:

                    AyahUtil.toggleFullScreen(context, toolbar, mWindow, pagerTabStrip);
                    break;

                default:
                    break;
                    
            }
            
        }).setNegativeButton("Cancel", (d, s) -> d.cancel());
        
        alert.show();
        
    }

    /**
     * Return the ayah shared file name
     * @param surahNumber
     * @param ayahNumber
     * @return unique image file name
     */
	public static String getAyahShareFileName(final int surahNumber, int ayahNumber) {
		
		// The name has one-second resolution. Example: surah 2, ayah 255 gives "2-255-<seconds>".
		// Two shares of the same ayah within one second get the same name.
		String ayahShareImageFileName = surahNumber + "-" + ayahNumber + "-";
		long currentSecond = System.currentTimeMillis()/1000;
		return ayahShareImageFileName + currentSecond;
	}

    /**
     * Returns the website url of the ayah, for the selected tafseer when the view mode
     * includes tafseer, otherwise for the selected translation
     * @param context
     * @param surahNumber
     * @param ayahNumber
     * @return website url
     */
	private static String getWebsiteUrl(final Context context, final Integer surahNumber, final Integer ayahNumber) {
		       
		if(ViewMode.isViewModeWithTafseer(context)){
			return Tafseer.getWebsiteUrl(context, surahNumber, ayahNumber);
		} else {
			return Translation.getWebsiteUrl(context, surahNumber, ayahNumber);
		}
		
	}
    
    /**
     * Displays all translations of an ayah in a single view
     * @param context Application or activity context
     * @param surahNumber Surah number
     * @param ayahNumber Ayah number
     */
    private static void compareTranslations(final Context context, final Integer surahNumber, final Integer ayahNumber) {
            
		String[] items = Translation.getDialogOptionsWithCheckmark();
		
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
		final List<String> translationSelected = new ArrayList<>();
		final List<String> translationAuthorSelected = new ArrayList<>();
		builder.setTitle("Select Translation");
		
		builder.setMultiChoiceItems(items, null, (d, which, isChecked) -> {
	
			// The checked position is looked up as a Translation ordinal, so the dialog items must
			// be listed in ordinal order.
			Translation translation = Translation.getSelectedTranslationColumnByOrdinal(which);
			
			if(isChecked){
				// The columns and authors are kept in two parallel lists, in the order they were
				// checked. getMultipleTranslations receives them in that same order.
				translationSelected.add(translation.getColumn());
				translationAuthorSelected.add(translation.getAuthor());
			} else {
				translationSelected.remove(translation.getColumn());
				translationAuthorSelected.remove(translation.getAuthor());
			}
		}).setPositiveButton("Compare", (d, w) -> {
		
			String[] columnArray = translationSelected.toArray(new String[translationSelected.size()]);
			String[] authorArray = translationAuthorSelected.toArray(new String[translationAuthorSelected.size()]);
			
			// Pressing Compare with nothing checked closes the picker and shows no result.
			if(columnArray.length == 0 || authorArray.length == 0){
				return;
			}
			
			String comparedStrings = textService.getMultipleTranslations(context, 
												surahNumber, ayahNumber, columnArray, authorArray);

                AlertDialog dialog = AyahUtil.getAlertDialog(context).create();
				dialog.setMessage("");
				dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Close", (d1, i) -> d1.dismiss());
				dialog.show();

				if(dialog.getWindow() != null){

					TextView textView = dialog.getWindow().findViewById(android.R.id.message);
					// Double line breaks are collapsed to one, and braces from the compared text
					// are removed before rendering.
					String message = comparedStrings.replace("<br/><br/>", "<br/>").replace("{", "")
							.replace("}","");
					TextUtil.setHtmlText(textView, message);
					textView.setTypeface(UrduFont.getSelectedFont(context));
					textView.setTextSize(PreferenceUtil.getUrduTextFontSize(context));
                    textView.setGravity(Gravity.CENTER);

                    if(!Theme.isDarkTheme(context)){
                        textView.setTextColor(TextColor.getUrduTextColor(context));
                    }

				}

		}).setNegativeButton("Cancel", (d, w) -> {
			//Nothing to do here
		});
		
		android.app.AlertDialog alertDialog = builder.create();
		alertDialog.show();

    }	
    
	/**
	 * Marks the difficult words in this ayah
	 */
	private static void markDifficultWords(final Context context, final Ayah ayah) {
		
		Note n = notesTextService.getCompleteNote(context, ayah.getSurahNumber(), ayah.getAyahNumber());
		// Marked words are stored in the note as one '|'-joined string. A missing note or empty
		// marks gives an empty list.
		final List<String> markedWordsList = Arrays.asList((n != null && !TextUtil.isEmpty(n.getMarkedWords())) ? 
											  n.getMarkedWords().split("\\|") : new String[] {});
		
		// This is the note as it was when the dialog opened. Clear uses this snapshot, and does
		// nothing if no note existed.
		final Note note = n;
		final boolean englishWords = Words.isEnglishWordsSelected(context);
		String wordList = ayah.getWords();
		String newLineSeparatedWords = englishWords ? 
				textService.getWordsForAyah(context,ayah.getSurahNumber(), 
				ayah.getAyahNumber()).replace("\n", "|") : wordList;
		final String[] wordArray = newLineSeparatedWords.split("\\|");
		AlertDialog.Builder alert = AyahUtil.getAlertDialog(context);
		// Arrays.asList is fixed-size, so the selection is copied into an ArrayList before it is
		// edited.
		final List<String> newSelectedWords = new ArrayList<>(markedWordsList);
		// Words are matched by text. If an ayah repeats a word, every copy is checked when one was
		// marked.
		boolean[] checkedArray = AyahUtil.getCheckedArray(markedWordsList, wordArray);
		alert.setTitle("Select Words");
		
		alert.setMultiChoiceItems(wordArray, checkedArray, (d, which, isChecked) -> {								
			if(isChecked){
				newSelectedWords.add(wordArray[which]);
			} else {
				newSelectedWords.remove(wordArray[which]);
			}
		}).setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface d, int w) {
				
				// Confirming with nothing selected removes the existing marks instead of saving an
				// empty string.
				if(newSelectedWords.size() == 0){					
					AyahUtil.clearExistingMarkedWords(context,note);
					return;
				}
				
				String joinedNewSelectedWords = joinNewSelectedWords();
				AyahUtil.createOrUpdateMarkedWords(context, ayah, joinedNewSelectedWords);
				Toast.makeText(context, "Words saved. Your saved words will appear when" +
						" you recite/open this ayah next time.", 
						Toast.LENGTH_LONG).show();
            }
            
            // Requires a non-empty selection, which the size check above guarantees. Example:
            // ["a","b"] gives "a|b".
            private String joinNewSelectedWords() {
                StringBuilder requiredWords = new StringBuilder(newSelectedWords.get(0));
                for(int i = 1; i < newSelectedWords.size(); i++){
                   requiredWords.append("|").append(newSelectedWords.get(i));
                }
                return requiredWords.toString();
            }
            
         }).setNegativeButton("Cancel", (d, w) -> {
			 //Nothing to do here
		 }).setNeutralButton("Clear", (d, w) -> 
		 	clearExistingMarkedWords(context, note));
		
		alert.create().show();
	}

	/**
	 * Creates or updates the marked words for this ayah
	 * @param context Application or activity context
	 * @param ayah ayah to mark the words
	 * @param markedWords Words that need to be marked
	 */
	private static void createOrUpdateMarkedWords(final Context context, final Ayah ayah, 
											final String markedWords) {
		
		NotesTextService notesTextService = AyahUtil.notesTextService;
		// The note is read again rather than reusing the snapshot, so other fields are kept as
		// they are now. A new note is created holding only the marks if none exists.
		Note note = notesTextService.getCompleteNote(context, ayah.getSurahNumber(), ayah.getAyahNumber());
		//if note does not exist, create and return
		if(note == null){			
			note = new Note(ayah.getSurahNumber(), ayah.getAyahNumber(), markedWords);
			notesTextService.createNote(context, note);
			return;
		}
		
		note.setMarkedWords(markedWords);
		notesTextService.updateNote(context,note);
		
	}
	
	/**
	 * Remove existing marked words for this ayah
	 * @param context Application or activity context
	 * @param note Note to use to mark the words
	 */
	private static void clearExistingMarkedWords(final Context context, final Note note) {
		
		if(note == null){
			return;
		}
		
		// Only the marks are removed and the note itself is kept. A null note returns without a
		// toast.
		note.setMarkedWords(null);
		notesTextService.updateNote(context, note);
        Toast.makeText(context, "Words cleared. Complete word by word will" +
				" appear when you recite/open this ayah next time.",
				Toast.LENGTH_LONG).show();
		
	}
	
	/**
	 * Convert the marked words to boolean array
	 * @param markedWordsList List of marked words
	 * @param wordArray Array of words of the ayah
	 * @return array of checked words
	 */
	private static boolean[] getCheckedArray(final List<String> markedWordsList, final String[] wordArray) {
		
		final boolean[] checkedArray = new boolean[wordArray.length];
		
		for(int i = 0; i < wordArray.length ; i++){			
			checkedArray[i] = markedWordsList.contains(wordArray[i]);
		}
		
		return checkedArray;
		
	}
	
	/**
	 * Sets the spannable string to be displayed in the word by word translation
	 * @param wordSettings Word settings object containing font size, color etc details
	 */
	public static void showWordByWordTranslation(WordSettings wordSettings) {
		
		TextView textView = wordSettings.getTextView();
		boolean isEnglishWords = wordSettings.isEnglishWords();
		
        try{
        	// If building either spannable throws, for example on a span index out of range, the
        	// words are rendered instead as colour-tagged HTML in the font from getPdmsFont.
        	SpannableStringBuilder spannableString = isEnglishWords ? getEnglishAyahWordsSpannable(wordSettings) : 
        								getAyahWordsSpannable(wordSettings);
        	textView.setText(spannableString);
        }catch(Exception e){
            TextUtil.setHtmlText(textView, getColorizedAyahWords(wordSettings.getAyahWords(), 
                            wordSettings.getArabicWordByWordColor(),
                            wordSettings.getUrduWordByWordColor()));
            textView.setTypeface(wordSettings.getPdmsFont());
        }

        textView.setTextSize(wordSettings.getUrduFontSize() - 1);
        textView.setVisibility(View.VISIBLE);

        if(isEnglishWords){
        	textView.setTextDirection(View.TEXT_DIRECTION_LTR);
        }

        if(!isEnglishWords && wordSettings.isApplyLineSpacing()){
            float lineSpacing = wordSettings.getUrduLineSpacing();
            textView.setLineSpacing(lineSpacing, lineSpacing);
        }
        
	}
	
    /**
     * Returns the common Urdu ayah word spannable
     * @param wordSettings Word settings containing ayah words, font and color
     * @return spannable character sequence of urdu ayah words
     */
    private static SpannableStringBuilder getAyahWordsSpannable(final WordSettings wordSettings) {
        
        String wordsWithNewLine, wordsWithRegularColon;
        final boolean combinedWords = wordSettings.isCombinedWords();
    	final String ayahWords = wordSettings.getAyahWords();
    	final int arabicColor = wordSettings.getArabicWordByWordColor(), 
    			  urduColor = wordSettings.getUrduWordByWordColor();
    	
        if(combinedWords){

        	wordsWithNewLine = ayahWords; 
        	
		} else {
			
			wordsWithNewLine = ayahWords.replace("|", "\n");
			
		}

        wordsWithRegularColon = wordsWithNewLine.replace("|", " ").replace(":", " ");
        // The span loop below searches this copy, not the displayed text. Each pass turns the
        // first ':' and the first separator into single spaces, so the indices stay in step with
        // ssb, whose text has the same length. Example, not combined: "a:x|b:y" becomes "a:x\nb:y"
        // here and "a x\nb y" in ssb. Pass 1 gives the Arabic span [0,1) and the meaning span
        // [1,3). Pass 2 gives the Arabic span [3,5), and there is no separator left. The tail span
        // [5,7) is set after the loop.
        final SpannableStringBuilder ssb = new SpannableStringBuilder(wordsWithRegularColon);
        final Typeface urduFont = wordSettings.getUrduFont();
        final Typeface arabicFont = wordSettings.getArabicFont();


        int end = 0, start = 0;
        String word = wordsWithNewLine;

        while(word.contains(":")){

        	//For arabic word
            end = word.indexOf(":");

            // end marks the colon, and start is the previous separator, or 0 for the first word.
            // So the separator position itself falls inside the next Arabic span.
            if(end != -1){

                ssb.setSpan(new CustomTypefaceSpan(arabicFont), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(arabicColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            
            //For meaning of the word
            if(combinedWords){           	
                start = word.indexOf("|");
            } else {
                start = word.indexOf("\n");
            }

            if(start != -1){

                // The meaning runs from its colon to the next separator. When no separator
                // follows, only the tail span after the loop covers it.
                ssb.setSpan(new CustomTypefaceSpan(urduFont), end, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(urduColor), end, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            word = word.replaceFirst(":", " ");
            
            if(combinedWords){           	
                word = word.replaceFirst("\\|", " ");
            } else {
                word = word.replaceFirst("\n", " ");
            }
            
        }

        // This covers the meaning of the last word, from its colon to the end of the text. With no
        // colon at all, end stays 0 and the whole text gets the meaning font and colour.
        ssb.setSpan(new CustomTypefaceSpan(urduFont), end, word.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(urduColor), end, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
        
    }

    /**
     * Returns the English ayah word spannable
     * @param wordSettings Word settings containing ayah words, font, font size and color
     * @return spannable character sequence of english ayah words
     */
    private static SpannableStringBuilder getEnglishAyahWordsSpannable(final WordSettings wordSettings) {
        
        String wordsWithNewLine, wordsWithRegularColon;
    	String ayahWords = wordSettings.getAyahWords();
    	Integer urduColor = wordSettings.getUrduWordByWordColor();
        boolean combinedWords = wordSettings.isCombinedWords();
        
        if(combinedWords){
        	wordsWithNewLine = ayahWords;        	
		} else {
			wordsWithNewLine = ayahWords.replace("|", "\n");
		}

        wordsWithRegularColon = wordsWithNewLine.replace("|", " ").replace(":", " ");
        SpannableStringBuilder ssb = new SpannableStringBuilder(wordsWithRegularColon);
        final Typeface arabicFont = wordSettings.getArabicFont();
        final Typeface englishFont = wordSettings.getEnglishFont();
        // These are pixel sizes, because AbsoluteSizeSpan(int) takes pixels. Example: setting 5
        // gives 15 + 10 = 25 px for Arabic and 20 + 10 = 30 px for English. They override the text
        // size set on the view later, but only for the ranges they cover.
        final int arabicFontSize = 15 + (2 * wordSettings.getArabicFontSize());
        final int englishFontSize = 20 + (2 * wordSettings.getEnglishFontSize());

        int end = 0, start = 0;
        String word = wordsWithNewLine;
        
        // This is the same walk as getAyahWordsSpannable. It differs only in the English font and
        // in the absolute size spans added to both halves of each pair.
        while(word.contains(":")){
        	
        	//For arabic word
            end = word.indexOf(":");
            
            if(end != -1){
                
            	ssb.setSpan(new CustomTypefaceSpan(arabicFont), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(wordSettings.getArabicWordByWordColor()),
                		start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new AbsoluteSizeSpan(arabicFontSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            //For meaning of the word
            if(combinedWords){
                start = word.indexOf("|");                
            } else {
                start = word.indexOf("\n");
            }
            
            if(start != -1){
                
            	ssb.setSpan(new CustomTypefaceSpan(englishFont), end, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(urduColor), end, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new AbsoluteSizeSpan(englishFontSize), end, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            word = word.replaceFirst(":", " ");
            
            if(combinedWords){            	
                word = word.replaceFirst("\\|", " ");
            } else {
                word = word.replaceFirst("\n", " ");
            }
            
        }

        ssb.setSpan(new CustomTypefaceSpan(englishFont), end, word.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(urduColor), end, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(englishFontSize), end, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        return ssb;
        
    }
    
    /**
     * Returns the ayah words as html with arabic words and their meanings in different colors
     * @param ayahWords Ayah words
     * @param arabicColor Color of arabic words
     * @param urduColor Color of meanings
     * @return colorized html text
     */
    private static String getColorizedAyahWords(final String ayahWords, final Integer arabicColor,
                                                final Integer urduColor) {
        
		// The replacement order matters. Each ':' closes the Arabic font and opens the meaning
		// font, and the colon is kept. Each '|' opens a new Arabic font after two non-breaking
		// spaces. A newline does the same and keeps its '\n', which the last replace then turns
		// into <br/>.
		return "<font color=\"" + arabicColor + "\">" + ayahWords.replace(":", "</font><font "
					+ "color=\"" + urduColor + "\"> :")
			.replace("|", "</font>"
					+ "<font color=\"" + arabicColor + "\">&nbsp;&nbsp;")
			.replace("\n", "</font><font color=\"" + arabicColor + "\">\n")
			.replace("\n", "<br/>");

    }

    /**
     * Toggles the full screen. In full screen mode bottom tab
     * and top toolbar will be hidden
     * @param context Application or activity context
     * @param toolbar Toolbar to hide
     * @param mWindow Window to make full screen
     * @param pagerTabStrip Bottom tab to hide
     */
	private static void toggleFullScreen(final Context context,
										 final Toolbar toolbar,
			  			   				 final Window mWindow,
			  			   				 final PagerTabStrip pagerTabStrip) {
		
		// Toolbar visibility is the only record of the full-screen state. Each call flips it
		// together with the window flag and the tab strip style.
		if(toolbar.getVisibility() == View.VISIBLE){
			
			toolbar.setVisibility(View.GONE);
			setFullscreen(mWindow, true);
			
			// The tab strip is optional, and screens without one pass null.
			if(pagerTabStrip != null){
				setPagerTabStripStyle(context, pagerTabStrip, true);
			}
			
		} else {
			
			toolbar.setVisibility(View.VISIBLE);
			setFullscreen(mWindow, false);
			
			if(pagerTabStrip != null){
				setPagerTabStripStyle(context, pagerTabStrip, false);
			}
			
		}
		
	}
	
	/**
	 * Helper method to set fullscreen
	 * @param window Android window
	 * @param enabled
	 */
	private static void setFullscreen(Window window, boolean enabled){
	   
		WindowManager.LayoutParams winParams = window.getAttributes();
	    int mFullscreenFlag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
	
	    if(enabled){
	        winParams.flags |=  mFullscreenFlag;
	    } else {
	        winParams.flags &= ~mFullscreenFlag;
	    }
	    
	    // The changed flags take effect only once the attributes are set back on the window.
	    window.setAttributes(winParams);
	    
	}

    /**
	 * Returns the formatted ruku information
	 * @param surahName Surah name
	 * @param currentRukuNumber Ruku number
	 * @param ayahNumber Current ayah number
	 * @param juzNumber Juz number
	 * @param juzRukuNumber Juz ruku number
	 * @param surahRukuNumber Surah ruku number
	 * @return ruku information to be displayed
	 */
	public static String getFormattedRukuInfo(final Integer currentRukuNumber,
                                              final Integer ayahNumber,
                                              final String surahName,
                                              final Integer juzNumber,
                                              final Integer juzRukuNumber,
                                              final Integer surahRukuNumber) {
		       
        // Labels and values alternate, and each %d takes an Integer. A null Integer prints as
        // "null" rather than throwing.
        return String.format("%s   %s  %d       %s %d       %s  %d       %s  %d       %s  %d",
                "\u0633\u0648\u0631\u06c3", surahName, currentRukuNumber, "\u0627\u0653\u06cc\u062a \u0646\u0645\u0628\u0631", ayahNumber,
                "\u067e\u0627\u0631\u06c1", juzNumber, "\u067e\u0627\u0631\u06c1   \u0631\u06a9\u0648\u0639", juzRukuNumber,
                "\u0633\u0648\u0631\u06c3   \u0631\u06a9\u0648\u0639", surahRukuNumber);
        
	}
	
    public static AlertDialog.Builder getAlertDialog(Context context) {

        // All dialogs in this class are built here, so dark themes get AlertDialogStyle.
        return Theme.isDarkTheme(context) ?
                new AlertDialog.Builder(context, R.style.AlertDialogStyle) :
                new AlertDialog.Builder(context);

    }
    	
	/**
	 * Applies style to the pager tab strip for the specified font
	 * @param context Application or activity context
     * @param tabStrip Bottom tab selector
	 * @param font Typeface (Arabic font)
	 */
	public static void setPagerTabStripStyle(final Context context, final PagerTabStrip tabStrip,
                                             final Typeface font, boolean fullScreen){
		
		int indicatorColor;

        // Dark blue is tested first, so it gets its own indicator colour even where isDarkTheme
        // would also be true.
        if(Theme.isDarkBlueTheme(context)){
            indicatorColor = ContextCompat.getColor(context, R.color.fabColorDusk);
        } else if(Theme.isDarkTheme(context)){
            indicatorColor = ContextCompat.getColor(context, R.color.backgroundDarkTheme);
        } else {
            indicatorColor = Color.WHITE;
        }

        tabStrip.setTabIndicatorColor(indicatorColor);
		
		for (int i = 0; i < tabStrip.getChildCount(); ++i) {
            
			View nextChild = tabStrip.getChildAt(i);
           
            // Only the TextView children, the tab titles, are restyled. Padding is in pixels, and
            // full screen adds 4 at the bottom.
            if (nextChild instanceof TextView) {
                TextView textViewToConvert = (TextView) nextChild;
                textViewToConvert.setTypeface(font);
                textViewToConvert.setTextSize(16.0f);
                textViewToConvert.setPadding(0, 8, 0, fullScreen ? 4 : 0);
            }
            
        }

	}

	/**
	 * Uses the default theme Arabic font: ALQALAM 
	 * @param context Application or activity context
	 * @param pagerTabStrip Bottom tab selector
	 */
	public static void setPagerTabStripStyle(final Context context, final PagerTabStrip pagerTabStrip, boolean fullScreen){
		AyahUtil.setPagerTabStripStyle(context, pagerTabStrip, ArabicFont.ALQALAM.getFont(context), fullScreen);
	}
	
    /**
     * Initiases the edit text theme and style
     * @param context application or activity context
     * @param editText text to set style
     */
    public static void initialzeEditText(final Context context, final EditText editText, final String notesText) {

		int textColor;
		
		if(Theme.isDarkTheme(context)){			
			textColor = R.color.white;			
		} else {			
			textColor = R.color.colorPrimaryNight;			
		}

		editText.setSingleLine(false);
		editText.setTextColor(ContextCompat.getColor(context, textColor));
		editText.setHintTextColor(ContextCompat.getColor(context, R.color.separator));
		// Together with the multi-line input type, this makes Enter insert a new line instead of
		// firing an editor action.
		editText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
		
		int inputType = InputType.TYPE_CLASS_TEXT | 
		  		        InputType.TYPE_TEXT_FLAG_MULTI_LINE;    
		
		editText.setInputType(inputType);
		editText.setVerticalScrollBarEnabled(true);
		editText.setMovementMethod(ScrollingMovementMethod.getInstance());
		editText.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        editText.setTypeface(UrduFont.getSelectedFont(context));
        editText.setTextSize(PreferenceUtil.getUrduTextFontSize(context));
        // This later call sets the final text colour, so it replaces the theme colour set above.
        editText.setTextColor(TextColor.getUrduTextColor(context));
        editText.setActivated(true);
        editText.setPressed(true);
        editText.setCursorVisible(true);
        
        final float scale = context.getResources().getDisplayMetrics().density;
        // Example: at density 2.0 this gives 40 px horizontal and 20 px vertical padding.
        int padding_20dp = (int) (20 * scale);
        int padding_10dp = (int) (10 * scale);
        editText.setPadding(padding_20dp, padding_10dp, padding_20dp, padding_10dp);
        
        editText.setGravity(Gravity.RIGHT);
       
		// A null note shows as an empty field.
		editText.setText(notesText == null ? "" : notesText);
        
    }

    /**
     * Handle the change in selected translations
     * @param which Location of checked item
     * @param isChecked Whether this item is checked or not
     * @param context Application or activity context
     * @param items Items available (list of displayed translations)
     */
	public static void handleTranslationChange(final int which, final boolean isChecked, final Context context,
											   final String[] items) {
		
	    // The translation is resolved from its displayed author text, so items must hold the texts
	    // that getTranslation recognises.
	    Translation translation = Translation.getTranslation(items[which]);
		
	    if(isChecked){			
	        AyahUtil.addTranslation(context, translation);	    	
		} else {
			// Unchecking the only selected translation is refused, and the stored selection is
			// left as it is.
			if(PreferenceUtil.getSelectedTranslations(context).split(",").length == 1){
				Toast.makeText(context, "Atleast one translation must be selected", 
						Toast.LENGTH_SHORT).show();
			} else {
			    AyahUtil.removeTranslation(context, translation);
			}
		}
	
	}

	/**
	 * Removes this translation from the list
	 * @param context Application or activity context
	 * @param translation Translation object to remove
	 */
	public static void removeTranslation(Context context, Translation translation) {
		String selectedTranslations = PreferenceUtil.getSelectedTranslations(context);
		// Columns and authors are stored as parallel comma lists, edited in the same position.
		// Example with "a,b,c": removing a gives "b,c", removing c gives "a,b", and removing b
		// gives "a,c".
		int count = selectedTranslations.split(",").length;
		final String column = translation.getColumn();
		final String author = translation.getAuthor();
		String selectedAuthors = PreferenceUtil.getAuthors(context);	
	
		if(count > 1 && selectedTranslations.startsWith(column + ",")){	
			PreferenceUtil.setSelectedTranslations(context, selectedTranslations.replace(column + ",", ""), 
									       	   selectedAuthors.replace(author + ",", ""));
		} else if(count > 1 && selectedTranslations.endsWith("," + column)){	
			PreferenceUtil.setSelectedTranslations(context, selectedTranslations.replace("," + column, ""), 
		    		   							   selectedAuthors.replace("," + author, ""));			
		} else {
			PreferenceUtil.setSelectedTranslations(context, selectedTranslations.replace("," + column+ ",", ","), 
												   selectedAuthors.replace("," + author + ",", ","));
		}
		
	}

	/**
	 * Adds this translation object
	 * @param context Application or activity context
	 * @param translation Translation object to add
	 */
	public static void addTranslation(Context context, Translation translation) {
		
		String translations = PreferenceUtil.getSelectedTranslations(context);
		final String column = translation.getColumn();
		
		// Adding a translation that is already selected changes nothing. Otherwise it is appended
		// at the end, for example "a,b" plus c gives "a,b,c".
		if(Translation.isSelected(translations, column)){
			return;
		} 
		
		PreferenceUtil.setSelectedTranslations(context, translations + "," + column,
				PreferenceUtil.getAuthors(context) + "," + translation.getAuthor());
		
	}
	
	/**
	 * Initialize the items, selected items first and checked, followed by the others
	 * @param context Application or activity context
	 * @param translations Array of Translations objects
	 * @param items Items to display
	 * @param checkedItems Items to be checked
	 */
	public static void initItems(Context context, Translation[] translations, 
			  			   	     String[] items, boolean[] checkedItems) {
		
		String selectedTranslations =  PreferenceUtil.getSelectedTranslations(context);
		List<String> columnSelected =  Arrays.asList(selectedTranslations.split(","));
		List<String> others = new ArrayList<>();
		int selectedIndex = 0, counter = 0;    	

		// items and checkedItems must hold at least translations.length entries. Selected
		// translations come first, in array order, and then the others. Example: [A,B,C] with only
		// C selected gives [C,A,B] and checked [true, ?, ?], where entries after the selected ones
		// keep whatever the caller put there.
		for (Translation translation : translations) {
			
			if(columnSelected.contains(translation.getColumn())){
				
				items[selectedIndex] = translation.getAuthor();
				checkedItems[selectedIndex] = true;
				selectedIndex++;
				
			} else {			
				others.add(translation.getAuthor());			
			}
			
		}
		
		counter = selectedIndex;
		
		for (String author : others) {
			items[counter] = author;
			counter ++;
		}
		
	}

	/**
	 * Returns the corresponding dua content for share
	 * @param dua Dua to be shared
	 * @return dua content as string
	 */
	public static String getDuaContentForShare(final DuaChapter dua) {
		
        String duaText = "";
        
        // Empty parts are skipped. The parts after the first are prefixed with a blank line even
        // when the title is empty, so such text starts with "\n\n". An empty dua gives "".
        if(!TextUtil.isEmpty(dua.getTitle())){
        	duaText = duaText + dua.getTitle();
        }
        
        if(!TextUtil.isEmpty(dua.getIntro())){
        	duaText = duaText + "\n\n" + dua.getIntro();
        }
        
        if(!TextUtil.isEmpty(dua.getArabicText())){
        	duaText = duaText + "\n\n" + dua.getArabicText();
        }
        
        if(!TextUtil.isEmpty(dua.getTranslation())){
        	duaText = duaText + "\n\n" + dua.getTranslation();
        }
        
        if(!TextUtil.isEmpty(dua.getVirtues())){
        	duaText = duaText + "\n\n" + dua.getVirtues();
        }
        
		return duaText;
		
	}

    /**
     * Return the input parameter defined in intent by the key, if not found returns default value
     * @param intent Intent
     * @param key Key to search
     * @param defaultValue Default value to return if key not found
     * @return value, which could be passed as string from intent
     */
    public static String getInputParam(final Intent intent, final String key, final String defaultValue) {

        String param = intent.getStringExtra(key);
        // A missing key gives defaultValue. An empty string is returned as it is.
        return param != null ? param : defaultValue;
        
    }
	
	public static void initSearchTextField(Context context, EditText editText){

		editText.setText("");
		editText.setHint(Html.fromHtml("<small>&nbsp;&nbsp;\u0645\u0637\u0644\u0648\u0628\u06c1 \u0627\u0644\u0641\u0627\u0638 \u06cc\u06c1\u0627\u06ba \u0679\u0627\u0626\u067e \u06a9\u0631\u06cc\u06ba</small>"));
		editText.setHintTextColor(-7829368);
		editText.setTypeface(UrduFont.getSelectedFont(context));
		// The search text is one size smaller than the Urdu text elsewhere.
		editText.setTextSize(PreferenceUtil.getUrduTextFontSize(context) - 1);

	}

    /**
     * Returns the color to be used to display the search item list heading
     * @param context Application or activity context
     * @return color to use
     */
	public static int getSearchItemListHeadingColor(Context context) {
		
		return ContextCompat.getColor(context,Theme.isDarkTheme(context) ? R.color.arabicTextColorDark : R.color.blueTextColor);
		
	}
	
	/**
	 * Returns the color to be used for home heading, surah name, juz names etc
	 * @param context Application or activity context
	 * @return
	 */
	public static int getPageHeadingColor(Context context){

		return ContextCompat.getColor(context,Theme.isDarkTheme(context) ? R.color.arabicTextColorDark : R.color.blueTextColor);
		
	} 
	
	/**
	 * Returns the color to be displayed for ruku end information
	 * @param context Application or activity context
	 * @return color to use
	 */
	private static int getRukuEndInfoColor(Context context){
		
		return ContextCompat.getColor(context,Theme.isDarkTheme(context) ? R.color.arabicTextColorDark : R.color.redTextColor);
		
	}
	
	/**
	 * Returns the text color to be displayed based on selected theme
	 * @param context Application or activity context
	 * @return color to be displayed
	 */
	public static int getThemeSpecificTextColor(Context context){		

		return ContextCompat.getColor(context,Theme.isDarkTheme(context) ? R.color.white : R.color.textColor);
		
	}
	
	/**
	 * Sets the style for ruku information, if it the end ruku, the information will be displayed in 
	 * different color
	 * @param context Application or activity context
     * @param textView Text view to set theme
	 * @param fontSize Text size to display
	 * @param isEndInfo If this is the end ruku information
	 */
	public static void setRukuInfoStyle(final Context context, final TextView textView, 
						  			   final int fontSize, final boolean isEndInfo){
		
		textView.setTextColor(isEndInfo ? getRukuEndInfoColor(context) :
			  							  getThemeSpecificTextColor(context));
		// End info is 8 smaller and other info 9 smaller. Example: fontSize 30 gives 22 or 21.
		textView.setTextSize(isEndInfo ? fontSize - 8 : 
										 fontSize - 9);
		
	}
	
	/**
	 * Returns the color resource id based on selected theme
	 * @param context Application or activity context
	 * @return home heading color resource id
	 */
	public static int getThemeColorResource(Context context){

		int attributeResourceId = R.attr.home_heading_color;
		TypedValue outTypedValue = new TypedValue();
        context.getTheme().resolveAttribute(attributeResourceId, outTypedValue, true);
        // This returns a resource id, not a colour, and the caller must resolve it. It is 0 when
        // the attribute does not resolve to a resource.
        return outTypedValue.resourceId;

	} 

}
