/*
 * Immutable, serializable bundle of the parameters for a hadith text search: the query text, which
 * column to search, the match policy, a sahih-only flag and an optional book id.
 * HadithTextService.getSearchResult reads it to build its SQL filter.
 */
package com.alvifen.quranemajeedapp.org.islamone.data;

import java.io.Serializable;

public class HadithQueryDTO implements Serializable{

    private final String searchQuery;
    /**
     * Compared case-insensitively with "english" and "topic"; any other value searches the urdu
     * column.
     */
    private final String searchSource;
    /**
     * Expected to be "exact match" or "partial match" in any letter case; other values add no
     * condition for a term.
     */
    private final String searchMatch;
    private final boolean searchOnlySahihHadith;
    /**
     * Null means every HadithBook is searched; otherwise only the book with this id is searched.
     */
    private final Integer bookId;

    public HadithQueryDTO(String searchQuery, String searchSource, String searchMatch, boolean searchOnlySahihHadith, Integer bookId) {
        this.searchQuery = searchQuery;
        this.searchSource = searchSource;
        this.searchMatch = searchMatch;
        this.searchOnlySahihHadith = searchOnlySahihHadith;
        this.bookId = bookId;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public String getSearchSource() {
        return searchSource;
    }

    public String getSearchMatch() {
        return searchMatch;
    }

    public Integer getBookId() {
        return bookId;
    }

    public boolean isSearchOnlySahihHadith() {
        return searchOnlySahihHadith;
    }
}
