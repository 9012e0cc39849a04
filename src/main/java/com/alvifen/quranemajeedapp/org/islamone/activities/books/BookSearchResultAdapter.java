/*
 * Binds book search hits to rows that show a chapter heading and an excerpt of about 200
 * characters around the match, with the query highlighted. The font, text size and heading colour
 * are read once in the constructor, so every row shares them. How the excerpt is placed depends on
 * the query form: with '&' it centres on the first term, with '+' on the first alternative found
 * in the text, and otherwise on the whole query. Tapping a row opens BookViewActivity with the
 * content id, book, chapter and query.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.books;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.models.BookContent;
import com.alvifen.quranemajeedapp.org.islamone.settings.Book;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import java.util.List;

class BookSearchResultAdapter extends RecyclerView.Adapter<BookSearchResultAdapter.ViewHolder> {

  private final Context context;
  private final List<BookContent> results;
  private final Book selectedBook;
  private final Typeface urduFont;
  private final String query;
  private final int numberColor;
  private final int urduFontSize;

  /**
   * The results list is kept as given; the activity builds a new adapter for each search rather
   * than changing this one.
   */
  BookSearchResultAdapter(Context context, List<BookContent> results, Book selectedBook, String query) {
    this.context = context;
    this.results = results;
    urduFont = UrduFont.getSelectedFont(context);
    urduFontSize = PreferenceUtil.getUrduTextFontSize(context);
    this.query = query;
    this.selectedBook = selectedBook;
    numberColor = AyahUtil.getSearchItemListHeadingColor(context);
  }

  @Override
  public BookSearchResultAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Context context = parent.getContext();
    LayoutInflater inflater = LayoutInflater.from(context);
    View contactView = inflater.inflate(R.layout.fiqh_chapter_search_result_row, parent, false);
    return new BookSearchResultAdapter.ViewHolder(contactView);
  }

  @Override
  public void onBindViewHolder(BookSearchResultAdapter.ViewHolder holder, int position) {
    BookContent contentItem = results.get(position);
    // The heading puts the chapter in a small tag, then a newline, then the label "باب: " and the
    // chapter title.
    String chapterTitle = "<small>" + contentItem.getChapter() + "</small>" + "\n" + "باب: " + contentItem.getBookChapterTitle(true);
    TextUtil.setTextWithFormattedNumbers(holder.chapterIdTextView, chapterTitle);
    holder.chapterIdTextView.setTypeface(urduFont);
    holder.chapterIdTextView.setTextColor(numberColor);
    holder.chapterIdTextView.setTextSize(urduFontSize);
    showHighlightedContent(holder, contentItem.getText());
  }

  private void showHighlightedContent(BookSearchResultAdapter.ViewHolder holder, String text) {
    try {
      String str;
      if (query.contains("&")) {
        // The first '&' term is searched with a space on each side; a match at index 350 gives a
        // start of 250. If it is not found, -1 - 100 is clamped to 0, so the excerpt starts at the
        // beginning.
        int startIndex = Math.max((text.indexOf(' ' + query.split("&")[0].trim() + ' ')) - 100, 0);
        text = text.substring(startIndex);
        // Up to 200 characters are kept; a 120-character remainder is used whole.
        str = text.substring(0, Math.min(text.length(), 200));
        str = TextUtil.highlightSearchQueryWithAndOrCondition(context, str, query, "partial match");
        text = "..." + str + "...";
        TextUtil.setHtmlText(holder.contentTextView, text);
      } else if (query.contains("+")) {
        // Center the snippet on the first alternative that occurs in the text
        String[] queries = query.split("\\+");
        str = "";
        for (String item : queries) {
          // If no alternative occurs, str stays empty, and indexOf("") is 0, so the excerpt starts
          // at the beginning of the text.
          if (text.contains(item.trim())) {
            str = item.trim();
            break;
          }
        }
        int startIndex = Math.max(text.indexOf(str) - 100, 0);
        text = text.substring(startIndex);
        str = text.substring(0, Math.min(text.length(), 200));
        str = TextUtil.highlightSearchQueryWithAndOrCondition(context, str, query, "partial match");
        text = "..." + str + "...";
        TextUtil.setHtmlText(holder.contentTextView, text);
      } else {
        // For example, a query at index 40 gives -60, clamped to 0, so the text is left whole; a
        // query at 500 starts the excerpt at 400.
        int startIndex = Math.max(text.indexOf(query) - 100, 0);
        if (startIndex > 0) {
          text = text.substring(startIndex);
        }
        str = text.substring(0, Math.min(text.length(), 200));
        text = "..." + str + "...";
        // Unlike the other two branches, highlighting here runs after the ellipses are added.
        text = TextUtil.highlightSearchQuery(context, text, query, "partial match");
        TextUtil.setHtmlText(holder.contentTextView, text);
      }
    } catch (Exception ignored) {
      // Any failure while building the excerpt leaves the row with empty content; the font
      // settings below still apply.
      holder.contentTextView.setText("");
    }
    // These lines sit outside the try block, so rows that succeed and rows that fail are styled
    // the same.
    holder.contentTextView.setTypeface(urduFont);
    holder.contentTextView.setTextSize(urduFontSize);
    holder.contentTextView.setGravity(Gravity.CENTER_HORIZONTAL);
  }

  @Override
  public int getItemCount() {
    return results.size();
  }

  // Provide a direct reference to each of the views within a data item
  // Used to cache the views within the item layout for fast access
  class ViewHolder extends RecyclerView.ViewHolder {
    // Your holder should contain a member variable
    // for any view that will be set as you render a row
    final TextView contentTextView;
    final TextView chapterIdTextView;

    // We also create a constructor that accepts the entire item row
    // and does the view lookups to find each subview
    ViewHolder(View itemView) {
      // Stores the itemView in a public final member variable that can be used
      // to access the context from any ViewHolder instance.
      super(itemView);
      contentTextView = itemView.findViewById(R.id.text);
      chapterIdTextView = itemView.findViewById(R.id.chapterId);
      itemView.setOnClickListener(view -> {
        try {
          Context context = view.getContext();
          // The position is read at tap time; if the row is no longer bound it is -1, the get
          // throws, and the catch turns the tap into a no-op.
          BookContent result = results.get(getAbsoluteAdapterPosition());
          Intent intent = new Intent(context, BookViewActivity.class);
          intent.putExtra("contentId", result.getId().toString());
          // The book is sent under the same "book" extra name that the search screen reads its
          // book from.
          intent.putExtra("book", selectedBook.toString());
          intent.putExtra("chapter", result.getChapter());
          // The query is forwarded in its lowercased, trimmed form.
          intent.putExtra("searchQuery", query);
          context.startActivity(intent);
        } catch (Exception ignored) {
        }
      });
    }
  }
}
