/*
 * Holds one search request, made up of the query text, source, match mode and an optional surah
 * number. It is Serializable so it can be passed inside an Intent or a Bundle.
 */
package com.alvifen.quranemajeedapp.org.islamone.data;

import java.io.Serializable;

public class AyahQueryDTO implements Serializable {
    final private String searchQuery;
    final private String searchSource;
    final private String searchMatch;
    final private Integer surahNumber;

    public AyahQueryDTO(String query, final String source, final String match, final Integer surahNumber) {
        // Only when the source equals "quran" ignoring case are U+06CC, U+06C1 and U+06BE swapped
        // for U+064A, U+0647 and U+0647; the query must then be non-null. A null or other source
        // keeps the query as given.
        this.searchQuery = "quran".equalsIgnoreCase(source)
                ? query
                .replace("\u06cc", "\u064a")
                .replace("\u06c1", "\u0647")
                .replace("\u06be", "\u0647")
                : query;
        this.searchSource = source;
        this.searchMatch = match;
        this.surahNumber = surahNumber;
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

    public Integer getSurahNumber() {
        return surahNumber;
    }
}
