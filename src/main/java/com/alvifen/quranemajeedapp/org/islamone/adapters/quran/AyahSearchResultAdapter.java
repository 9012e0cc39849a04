/*
 * Shows ayah search hits in a RecyclerView, one row per AyahSearchDTO, and opens the matching ayah
 * when a row is tapped. The constructor reads fonts, sizes, the English-text flag and the heading
 * color from preferences once, so every bind reuses them and a settings change only shows after a
 * new adapter is built. onBindViewHolder writes the surah/ayah heading, then chooses one of three
 * render paths from the query's search source. Each path highlights the query in the row text and
 * sets which extra views are shown. The same AyahQueryDTO that drives highlighting is attached to
 * the intent sent on a tap.
 */
package com.alvifen.quranemajeedapp.org.islamone.adapters.quran;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahListActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahQueryDTO;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahSearchDTO;
import com.alvifen.quranemajeedapp.org.islamone.settings.ArabicFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.Layout;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import java.util.List;

public class AyahSearchResultAdapter extends RecyclerView.Adapter<AyahSearchResultAdapter.ViewHolder> {

    private final Context context;
    /**
     * Read by position in binding and in click handling; the adapter never replaces or edits this
     * list, so its size is the item count.
     */
    private final List<AyahSearchDTO> results;
    /**
     * Supplies the search source, query and match type for every row, and is put into the intent
     * when a row is tapped.
     */
    private final AyahQueryDTO queryDTO;

    private final Typeface arabicFont;
    private final Typeface translationFont;
    private final int arabicFontSize;
    private final int translationFontSize;

    private final Typeface englishFont;
    private final int englishFontSize;
    /**
     * When true, translation and tafseer rows use the English font, English size and left gravity
     * instead of the centered translation font.
     */
    private final boolean englishText;

    private final int numberColor;

    public AyahSearchResultAdapter(Context context, List<AyahSearchDTO> results, AyahQueryDTO queryDTO) {
        this.context = context;
        this.results = results;
        this.queryDTO = queryDTO;
        arabicFont = ArabicFont.ALQALAM.getFont(context);
        translationFont = UrduFont.getSelectedFont(context);
        arabicFontSize = PreferenceUtil.getArabicTextFontSize(context);
        translationFontSize = PreferenceUtil.getUrduTextFontSize(context);
        englishFont = EnglishFont.getSelectedFont(context);
        englishFontSize = PreferenceUtil.getEnglishTextFontSize(context);
        englishText = PreferenceUtil.isEnglishTextSelected(context);
        numberColor = AyahUtil.getSearchItemListHeadingColor(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ayah_search_result_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AyahSearchDTO item = results.get(position);

        String text = item.getText();
        // Builds the heading from a label, the surah name, the surah number, a second label and
        // the ayah number, with two spaces between parts; both labels are fixed escaped strings.
        // For surah name X, surah 2 and ayah 255 it gives "L1  X  2 : L2  255", where L1 and L2
        // stand for the two labels.
        String surahAyahNumber = String.format("%s  %s  %d : %s  %d",
                "\u0633\u0648\u0631\u06c3", item.getSurahName(), item.getSurahNumber(),
                "\u0622\u06cc\u062a \u0646\u0645\u0628\u0631", item.getAyahNumber());

        TextUtil.setTextWithFormattedNumbers(holder.surahAyahNumber, surahAyahNumber);
        holder.surahAyahNumber.setTypeface(translationFont);
        holder.surahAyahNumber.setTextColor(this.numberColor);
        holder.surahAyahNumber.setTextSize(translationFontSize);
        // The tag holds "surah:ayah", for example "2:255"; nothing in this adapter reads it back.
        holder.text.setTag(item.getSurahNumber() + ":" + item.getAyahNumber());

        // The source is lower-cased before matching, so "Quran" and "QURAN" both take the Quran
        // path; any other value runs none of the three paths.
        switch (queryDTO.getSearchSource().toLowerCase()) {
            case "quran":
                showQuranSearchResults(holder, text, item.getTextWithAraab());
                break;
            case "translation":
                showTranslationSearchResults(holder, text);
                break;
            case "tafseer":
                showTafseerSearchResults(holder, text);
                break;
        }

    }

    /**
     * Highlights the query across the whole translation text, using the and/or helper when the
     * query holds '&' or '+' and the single-term helper otherwise, then renders the result as
     * HTML.
     */
    private void showTranslationSearchResults(ViewHolder holder, String text) {
        String query = queryDTO.getSearchQuery();
        String searchMatchType = queryDTO.getSearchMatch();
        if (query.contains("&") || query.contains("+")) {
            text = TextUtil.highlightSearchQueryWithAndOrCondition(context, text, query, searchMatchType);
        } else {
            text = TextUtil.highlightSearchQuery(context, text, query, searchMatchType);
        }

        TextUtil.setHtmlText(holder.text, text);
        // Every style property is set on each bind because a recycled holder may have been styled
        // by the Quran path with the Arabic font and size.
        holder.text.setTypeface(englishText ? englishFont : translationFont);
        holder.text.setTextSize(englishText ? englishFontSize : translationFontSize);
        holder.text.setGravity(englishText ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL);

        if (englishText) {
            // Line spacing is only set for English; the Urdu branch leaves styling to
            // applyUrduFontStyles.
            holder.text.setLineSpacing(1.2F, 1.2F);
        } else {
            UrduFont.applyUrduFontStyles(context, new TextView[]{holder.text});
        }
        // Hides the voweled Arabic line and the separator, which a recycled Quran row may have
        // left visible.
        holder.textWithAraab.setVisibility(View.GONE);
        holder.separator.setVisibility(View.GONE);
    }

    /**
     * Shows a window of at most 200 characters of the tafseer around a match, with "..." on both
     * sides, instead of the whole text. The window starts 100 characters before the match, or at
     * 0. For example, a match at 350 in a 1000-character text gives characters 250 to 449, and a
     * match at 40 gives characters 0 to 199.
     */
    private void showTafseerSearchResults(ViewHolder holder, String text) {
        try {
            String query = queryDTO.getSearchQuery();
            String searchMatchType = queryDTO.getSearchMatch();

            if (query.contains("&")) {
                // For '&' queries only the first term places the window, and it is searched with a
                // space on each side so that it matches as a whole word; if it is absent, indexOf
                // gives -1 and the window starts at 0.
                String term = query.split("&")[0].trim();
                String searchTerm = " " + term + " ";
                int index = text.indexOf(searchTerm);
                int startIndex = Math.max(0, index - 100);
                text = text.substring(startIndex);
                int len = Math.min(text.length(), 200);
                text = text.substring(0, len);
                text = TextUtil.highlightSearchQueryWithAndOrCondition(context, text, query, searchMatchType);
                TextUtil.setHtmlText(holder.text, "..." + text + "...");
            } else if (query.contains("+")) {
                String term = "";
                // For '+' queries the window goes on the first term that appears in the text; if
                // none appears, term stays empty, indexOf("") returns 0 and the window starts at
                // the beginning.
                for (String currentTerm : query.split("\\+")) {
                    if (text.contains(currentTerm.trim())) {
                        term = currentTerm.trim();
                        break;
                    }
                }

                int index = text.indexOf(term);
                int startIndex = Math.max(0, index - 100);
                text = text.substring(startIndex);
                int len = Math.min(text.length(), 200);
                text = text.substring(0, len);
                text = TextUtil.highlightSearchQueryWithAndOrCondition(context, text, query, searchMatchType);
                TextUtil.setHtmlText(holder.text, "..." + text + "...");
            } else {
                int index = text.indexOf(query);
                int startIndex = Math.max(0, index - 100);
                text = text.substring(startIndex);
                int len = Math.min(text.length(), 200);
                text = text.substring(0, len);
                // In this branch the dots are added before highlighting, not after as in the other
                // two, and the query is trimmed only for highlighting, not for the indexOf that
                // placed the window.
                text = "..." + text + "...";
                text = TextUtil.highlightSearchQuery(context, text, query.trim(), searchMatchType);
                TextUtil.setHtmlText(holder.text, text);
            }
        } catch (Exception e) {
            // Any exception while slicing or highlighting blanks the row text instead of failing
            // the bind.
            holder.text.setText("");
        }

        // Styling runs after the try, so it still applies when the text was blanked; unlike the
        // translation path, this path sets no line spacing and does not call applyUrduFontStyles.
        holder.text.setTypeface(englishText ? englishFont : translationFont);
        holder.text.setTextSize(englishText ? englishFontSize : translationFontSize);
        holder.text.setGravity(englishText ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL);
        holder.textWithAraab.setVisibility(View.GONE);
        holder.separator.setVisibility(View.GONE);
    }

    private void showQuranSearchResults(ViewHolder holder, String text, String textWithAraab) {
        String query = queryDTO.getSearchQuery();
        String searchMatchType = queryDTO.getSearchMatch();
        if (query.contains("&") || query.contains("+")) {
            text = TextUtil.highlightSearchQueryWithAndOrCondition(context, text, query, searchMatchType);
        } else {
            text = TextUtil.highlightSearchQuery(context, text, query, searchMatchType);
        }
        TextUtil.setHtmlText(holder.text, text);

        String ayahTextWithAraab = ArabicFont.ALQALAM.formatAyah(textWithAraab, false, false);
        TextUtil.setHtmlText(holder.textWithAraab, ayahTextWithAraab);

        holder.text.setTypeface(arabicFont);
        holder.text.setTextSize(arabicFontSize - 4);
        holder.text.setLineSpacing(1.1F, 1.1F);

        holder.textWithAraab.setTypeface(arabicFont);
        holder.textWithAraab.setTextSize(arabicFontSize - 2);
        holder.textWithAraab.setLineSpacing(1.1F, 1.1F);

        // Only this path shows the separator; the translation and tafseer paths hide it.
        holder.separator.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * A non-static inner class, so the click handler can read the adapter's results and queryDTO.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        final TextView text;
        final TextView textWithAraab;
        final TextView surahAyahNumber;
        final View separator;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            text = itemView.findViewById(R.id.text);
            textWithAraab = itemView.findViewById(R.id.textWithAraab);
            surahAyahNumber = itemView.findViewById(R.id.surahAyahNumber);
            separator = itemView.findViewById(R.id.text_araab_separator);

            itemView.setOnClickListener(v -> {
                try {
                    Context context = v.getContext();
                    // getAbsoluteAdapterPosition can return NO_POSITION (-1) while the list is
                    // changing; results.get then throws, and the catch below turns the tap into a
                    // no-op.
                    AyahSearchDTO item = results.get(getAbsoluteAdapterPosition());

                    // Opens the slider screen or the list screen according to the layout setting
                    // read at tap time; the surah and ayah numbers are sent as strings, and the
                    // query object is attached as an extra.
                    Intent intent = new Intent(context, Layout.isSliderLayout(context)
                            ? AyahViewActivity.class : AyahListActivity.class);
                    intent.putExtra("surahNumber", item.getSurahNumber().toString());
                    intent.putExtra("ayahNumber", item.getAyahNumber().toString());
                    intent.putExtra("queryDTO", queryDTO);
                    context.startActivity(intent);
                } catch (Exception e) {
                    // do nothing
                }
            });
        }
    }
}
