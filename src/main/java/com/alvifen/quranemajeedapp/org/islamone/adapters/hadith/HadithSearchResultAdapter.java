/*
 * Turns hadith search results into list rows showing a numbered, graded heading, an optional
 * chapter title and a short excerpt around the match. The constructor reads fonts, sizes and the
 * heading colour from preferences once. Each bind then runs three formatters that read the shared
 * query object. The query's search source chooses the path: "english" and "urdu translation" cut a
 * window of about 200 characters around the match, and any other source highlights the whole text.
 * Tapping a row opens the full hadith view with the same query.
 */
package com.alvifen.quranemajeedapp.org.islamone.adapters.hadith;

import android.annotation.SuppressLint;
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
import com.alvifen.quranemajeedapp.org.islamone.activities.hadith.HadithViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.data.HadithQueryDTO;
import com.alvifen.quranemajeedapp.org.islamone.data.HadithSearchDTO;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.HadithBook;
import com.alvifen.quranemajeedapp.org.islamone.settings.HadithShowOption;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.HadithUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import java.util.List;

/**
 * All style values are read once at construction, so preference changes made while the list is
 * shown only take effect when a new adapter is built.
 */
public class HadithSearchResultAdapter extends RecyclerView.Adapter<HadithSearchResultAdapter.ViewHolder> {

    private final List<HadithSearchDTO> results;
    private final Context context;
    /**
     * Holds the search source, query string and match option that every row is formatted and
     * highlighted against.
     */
    private final HadithQueryDTO queryDTO;
    private final Typeface translationFont;
    private final int translationFontSize;
    private final Typeface englishFont;
    private final int englishFontSize;
    private final int numberColor;

    /**
     * The results list is held as given, not copied, so changes to it only show after the adapter
     * is notified.
     */
    public HadithSearchResultAdapter(Context context, List<HadithSearchDTO> results, HadithQueryDTO queryDTO) {
        this.context = context;
        this.results = results;
        this.queryDTO = queryDTO;
        this.translationFont = UrduFont.getSelectedFont(context);
        this.translationFontSize = PreferenceUtil.getUrduTextFontSize(context);
        this.englishFont = EnglishFont.getSelectedFont(context);
        this.englishFontSize = PreferenceUtil.getEnglishTextFontSize(context);
        numberColor = AyahUtil.getSearchItemListHeadingColor(context);
    }

    @NonNull
    @Override
    public HadithSearchResultAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hadith_search_result_row, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull HadithSearchResultAdapter.ViewHolder holder, int position) {
        HadithSearchDTO result = results.get(position);
        // Heading, title and excerpt each set their own views, so the order of these calls does
        // not matter.
        formatHadithNumber(holder, result);
        formatHadithTitle(holder, result);
        formatSearchResultText(holder, result);
    }

    /**
     * The chapter title is only shown for Urdu translation searches with a non-empty chapter; in
     * every other case it is hidden with GONE so that a recycled row cannot keep an older title.
     */
    private void formatHadithTitle(@NonNull HadithSearchResultAdapter.ViewHolder holder, HadithSearchDTO result) {
        String searchSource = queryDTO.getSearchSource();
        String hadithName = result.getChapter();
        if (!"urdu translation".equalsIgnoreCase(searchSource) || TextUtil.isEmpty(hadithName)) {
            holder.hadithTitle.setVisibility(View.GONE);
            return;
        }

        String name;
        // Titles longer than 121 characters are cut to their first 120 and end with an Urdu
        // ellipsis; a 130-character title shows 120 characters plus the marks, and a 121-character
        // one stays whole.
        if (hadithName.length() > 121) {
            name = hadithName.substring(0, 120);
            name = name + "۔۔۔";
        } else {
            name = hadithName;
        }
        TextUtil.setTextWithFormattedNumbers(holder.hadithTitle, "<small>" + name + "</small>");
        holder.hadithTitle.setTypeface(translationFont);
        holder.hadithTitle.setTextSize(translationFontSize);
        holder.hadithTitle.setTextColor(AyahUtil.getPageHeadingColor(context));
        holder.hadithTitle.setVisibility(View.VISIBLE);
    }

    /**
     * With no grade, the heading takes the plain search-heading colour; otherwise the hadith
     * utility styles it from the grade.
     */
    private void formatHadithNumber(@NonNull HadithSearchResultAdapter.ViewHolder holder, HadithSearchDTO result) {
        String grade = result.getSanad();
        if (TextUtil.isEmpty(grade)) {
            holder.hadithNumber.setTextColor(numberColor);
        } else {
            HadithUtil.setHadithTitleStyle(context, result.getSanad(), holder.hadithNumber);
        }
        // A grade such as X becomes " <small>(X)</small>" after the number, and an empty grade
        // adds nothing.
        grade = TextUtil.isEmpty(grade) ? "" : " <small>(" + grade + ")</small>";
        String chapterName = HadithBook.getSelectedHadithBook(result.getBookId()).getNameUrdu();
        // Builds "book name: label  number (grade)" from the Urdu book name that the book id looks
        // up.
        String hadithNumberString = String.format("%s: %s  %d%s", chapterName, "حدیث نمبر", result.getHadithNumber(), grade);
        TextUtil.setTextWithFormattedNumbers(holder.hadithNumber, hadithNumberString);
        holder.hadithNumber.setTypeface(translationFont);
        holder.hadithNumber.setTextSize(translationFontSize);
    }

    private void formatSearchResultText(@NonNull HadithSearchResultAdapter.ViewHolder holder, HadithSearchDTO result) {
        String searchSource = queryDTO.getSearchSource();
        // Tags the excerpt view with the hadith number of the row being bound.
        holder.text.setTag(result.getHadithNumber());
        // The source is lowercased so that the matches here do not depend on case. English text is
        // also lowercased before the excerpt is cut. Any source other than the two named ones goes
        // to the whole-text topic display.
        switch (searchSource.toLowerCase()) {
            case "english":
                showFormattedSearchResults(holder, result.getText().toLowerCase(), true);
                break;
            case "urdu translation":
                showFormattedSearchResults(holder, result.getText(), false);
                break;
            default:
                showTopicsSearchResults(holder, result.getText());
                break;
        }
    }

    /**
     * No window is cut here: the whole text is highlighted. A query containing '&' or '+' uses the
     * and/or highlighter, and any other query uses the single-term highlighter.
     */
    private void showTopicsSearchResults(ViewHolder holder, String text) {
        String searchQuery = queryDTO.getSearchQuery();
        String searchOption = queryDTO.getSearchMatch();
        if (searchQuery.contains("&") || searchQuery.contains("+")) {
            text = TextUtil.highlightSearchQueryWithAndOrCondition(context, text, searchQuery, searchOption);
        } else {
            text = TextUtil.highlightSearchQuery(context, text, searchQuery, searchOption);
        }
        TextUtil.setHtmlText(holder.text, text);
        holder.text.setTypeface(translationFont);
        holder.text.setTextSize(translationFontSize);
    }

    /**
     * Cuts a window of at most 200 characters that starts up to 100 characters before the match. A
     * match at index 250 gives characters 150 to 349, and a match at index 40 starts at 0. When
     * there is no match, indexOf returns -1, Math.max lifts the start to 0 and the window begins
     * at the start of the text.
     */
    private void showFormattedSearchResults(@NonNull HadithSearchResultAdapter.ViewHolder holder, String text, boolean isEnglishLangSearch) {
        try {
            String searchQuery = queryDTO.getSearchQuery();
            String searchOption = queryDTO.getSearchMatch();
            if (searchQuery.contains("&")) {
                // For '&' queries, the position comes from the first term only, padded with spaces
                // so that it matches a whole word.
                int queryLocation = text.indexOf(" " + searchQuery.split("&")[0].trim() + " ");
                int startIndex;
                startIndex = Math.max(queryLocation - 100, 0);
                text = text.substring(startIndex);
                text = text.substring(0, Math.min(text.length(), 200));
                text = TextUtil.highlightSearchQueryWithAndOrCondition(context, text, searchQuery, searchOption);
                text = "..." + text + "...";
                TextUtil.setHtmlText(holder.text, text);
            } else if (searchQuery.contains("+")) {
                // For '+' queries, the first term found in the text anchors the window. If none is
                // found, the empty string remains, indexOf gives 0 and the window starts at the
                // beginning.
                String searchQueryTrimmed = "";
                String[] terms = searchQuery.split("\\+");
                for (String term : terms) {
                    if (text.contains(term.trim())) {
                        searchQueryTrimmed = term.trim();
                        break;
                    }
                }
                int queryLocation = text.indexOf(searchQueryTrimmed);
                int startIndex;
                startIndex = Math.max(queryLocation - 100, 0);
                text = text.substring(startIndex);
                text = text.substring(0, Math.min(text.length(), 200));
                text = TextUtil.highlightSearchQueryWithAndOrCondition(context, text, searchQuery, searchOption);
                text = "..." + text + "...";
                TextUtil.setHtmlText(holder.text, text);
            } else {
                int queryLocation = text.indexOf(searchQuery);
                int startIndex;
                startIndex = Math.max(queryLocation - 100, 0);
                text = text.substring(startIndex);
                text = text.substring(0, Math.min(text.length(), 200));
                // Here the ellipses are added before highlighting. The two branches above
                // highlight first and add the ellipses after.
                text = "..." + text + "...";
                text = TextUtil.highlightSearchQuery(context, text, searchQuery.trim(), searchOption);
                TextUtil.setHtmlText(holder.text, text);
            }
        } catch (Exception e) {
            // Any failure while cutting or highlighting leaves the excerpt blank. The font
            // settings below are still applied.
            holder.text.setText("");
        }
        // English excerpts are left-aligned and use the English font and size; all others use the
        // Urdu translation font and size.
        if (isEnglishLangSearch) {
            holder.text.setGravity(Gravity.LEFT);
            holder.text.setTypeface(englishFont);
            holder.text.setTextSize(englishFontSize);
        } else {
            holder.text.setTypeface(translationFont);
            holder.text.setTextSize(translationFontSize);
        }
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * Not static, so that the click handler can read the adapter's results and query.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        final TextView text;
        final TextView hadithNumber;
        final TextView hadithTitle;

        ViewHolder(View view) {
            super(view);
            this.text = view.findViewById(R.id.text);
            this.hadithNumber = view.findViewById(R.id.surahAyahNumber);
            this.hadithTitle = view.findViewById(R.id.hadith_title);
            view.setOnClickListener(v -> {
                try {
                    Context context = v.getContext();
                    // Sets the show option to ALL before launching, so the view activity shows the
                    // hadith in full.
                    PreferenceUtil.setHadithShowOption(context, HadithShowOption.ALL.toString());
                    // The position is read at click time, so it follows any moves in the list
                    // since the row was bound. Any exception, such as an invalid position, is
                    // swallowed and nothing opens.
                    HadithSearchDTO searchResult = results.get(getAbsoluteAdapterPosition());

                    Intent intent = new Intent(context, HadithViewActivity.class);
                    // The number and book id are sent as strings, and the query object goes with
                    // them to the view.
                    intent.putExtra("hadithNumber", searchResult.getHadithNumber().toString());
                    intent.putExtra("bookId", searchResult.getBookId().toString());
                    intent.putExtra("queryDTO", queryDTO);
                    context.startActivity(intent);
                } catch (Exception ignored) {
                }
            });
        }
    }
}
