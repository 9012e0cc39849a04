/*
 * Keeps several separate bookmark collections, each stored as one preference string of
 * brace-wrapped tokens, each followed by "#", for example "{2:255}#{18:10}#". Each create method
 * builds a token, scans the stored string for an exact match with its check helper, and appends
 * the token plus "#" only when it is absent, returning a BookmarkStatus that
 * createBookmarkToastMessage can show. Delete methods read the string, cut out the "{id}#" text
 * and write the result back. List methods split on "#", strip the braces, parse integers and sort.
 * Every operation is a fresh read-modify-write of the stored string, so delete ids must use the
 * same unbraced text that the create methods wrapped in braces.
 */
package com.alvifen.quranemajeedapp.org.islamone.utils;

import android.content.Context;
import android.widget.Toast;

import com.alvifen.quranemajeedapp.org.islamone.data.DuaBookmark;
import com.alvifen.quranemajeedapp.org.islamone.data.FiqhChapterBookmark;
import com.alvifen.quranemajeedapp.org.islamone.data.HadithTextService;
import com.alvifen.quranemajeedapp.org.islamone.data.MushafBookmark;
import com.alvifen.quranemajeedapp.org.islamone.models.AyahBookmark;
import com.alvifen.quranemajeedapp.org.islamone.models.Hadith;
import com.alvifen.quranemajeedapp.org.islamone.models.HadithBookmark;
import com.alvifen.quranemajeedapp.org.islamone.settings.Book;
import com.alvifen.quranemajeedapp.org.islamone.settings.HadithBook;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stateless holder of static helpers; the only state is the preference strings reached through
 * PreferenceUtil or a Book.
 */
public class BookmarkUtil {

    /**
     * Checks the raw stored string, not the parsed list, so a string holding only unparseable text
     * still counts as non-empty here.
     */
    public static boolean isAyahBookmarksEmpty(Context context) {
        return TextUtil.isEmpty(PreferenceUtil.getAyahBookmarks(context));
    }

    /**
     * Clearing to "" is the empty state that the create methods append onto and that the list
     * method turns into an empty list.
     */
    public static void deleteAllAyahBookmarks(Context context) {
        PreferenceUtil.setAyahBookmarks(context, "");
    }

    /**
     * Parses the stored ayah string into surah/ayah pairs. Any malformed entry makes the whole
     * call fall into the catch and return an empty list, rather than skipping just that entry.
     */
    public static List<AyahBookmark> getAyahBookmarkList(Context context) {
        try {
            String ayahBookmarks = PreferenceUtil.getAyahBookmarks(context);
            // A trailing "#" yields no extra element because split drops trailing empty strings:
            // "{2:255}#{1:1}#" gives ["{2:255}", "{1:1}"]. An empty stored string gives [""], and
            // parsing that throws, which is how an empty store ends up as an empty list.
            String[] ayahBookmarkArray = ayahBookmarks.split("#");
            List<AyahBookmark> ayahBookmarkList = new ArrayList<>();
            for (String ayahBookmark : ayahBookmarkArray) {
                // Braces are removed so that the remaining "2:255" splits on ":" into surah 2 and
                // ayah 255.
                ayahBookmark = ayahBookmark.replace("{", "");
                ayahBookmark = ayahBookmark.replace("}", "");
                AyahBookmark bookmark = new AyahBookmark(Integer.parseInt(ayahBookmark.split(":")[0]), Integer.parseInt(ayahBookmark.split(":")[1]));
                ayahBookmarkList.add(bookmark);
            }
            // Orders by surah number only. Collections.sort is stable, so ayahs of the same surah
            // keep the order in which they were bookmarked, not ayah order.
            Collections.sort(ayahBookmarkList, (o1, o2) -> (o1.getSurahNumber() - o2.getSurahNumber()));
            return ayahBookmarkList;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Expects id without braces, for example "2:255". The call removes every occurrence of
     * "{2:255}#", and if nothing matches, the same string is written back unchanged.
     */
    public static void deleteAyahBookmark(Context context, String id) {
        try {
            String ayahBookmarks = PreferenceUtil.getAyahBookmarks(context);
            // The "#" is part of the pattern so that the removed token's separator goes with it
            // and the remaining tokens stay in the "{x}#" form.
            ayahBookmarks = ayahBookmarks.replace("{" + id + "}" + "#", "");
            PreferenceUtil.setAyahBookmarks(context, ayahBookmarks);
        } catch (Exception e) {

        }
    }

    /**
     * Returns ALREADY_EXIST without writing when the exact token is present, CREATED after
     * appending, and FAILED if reading or writing throws.
     */
    public static BookmarkStatus createAyahBookmark(Context context, Integer surahNumber, Integer ayahNumber) {
        try {
            // The braces make the comparison whole-token, so "{2:25}" never matches "{2:255}".
            String ayahId = "{" + surahNumber + ":" + ayahNumber + "}";
            String ayahBookmarks = PreferenceUtil.getAyahBookmarks(context);
            // Compares against the raw stored entries, which still carry their braces, so ayahId
            // must be braced here too.
            boolean exist = checkAyahBookmarkExist(ayahId, ayahBookmarks);
            if (exist) {
                return BookmarkStatus.ALREADY_EXIST;
            }
            // Appending token plus "#" keeps the invariant that every token ends in a separator,
            // which the delete pattern "{id}#" relies on.
            ayahBookmarks = ayahBookmarks + ayahId + "#";
            PreferenceUtil.setAyahBookmarks(context, ayahBookmarks);
            return BookmarkStatus.CREATED;
        } catch (Exception e) {
            return BookmarkStatus.FAILED;
        }
    }

    /**
     * Splits the stored string on "#" and tests each piece for exact equality. An empty stored
     * string gives [""], which never equals a braced token.
     */
    private static boolean checkAyahBookmarkExist(String ayahId, String ayahBookmarks) {
        String[] ayahBookmarkArray = ayahBookmarks.split("#");
        for (String ayahBookmark : ayahBookmarkArray) {
            if (ayahBookmark.equals(ayahId)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Same create flow as ayahs, with the token "{bookId:hadith}" stored in the hadith preference
     * string.
     */
    public static BookmarkStatus createHadithBookmark(Context context, Integer bookId, Integer hadith) {
        try {
            String hadithBookmarks = PreferenceUtil.getHadithBookmarks(context);
            String bookmarkText = "{" + bookId + ":" + hadith + "}";
            boolean alreadyHas = checkHadithBookmarkExist(bookmarkText, hadithBookmarks);
            if (alreadyHas) {
                return BookmarkStatus.ALREADY_EXIST;
            }
            hadithBookmarks = hadithBookmarks + bookmarkText + "#";
            PreferenceUtil.setHadithBookmarks(context, hadithBookmarks);
            return BookmarkStatus.CREATED;
        } catch (Exception e) {
            return BookmarkStatus.FAILED;
        }
    }

    /**
     * Exact-token membership test over the "#"-separated string. The token passed in must include
     * its braces.
     */
    public static boolean checkHadithBookmarkExist(String hadithBookmark, String hadithBookmarks) {
        String[] hadithBookmarkArray = hadithBookmarks.split("#");
        for (String hadithBook : hadithBookmarkArray) {
            if (hadithBook.equals(hadithBookmark)) {
                return true;
            }
        }
        return false;
    }

    /**
     * hadithBookmark is the unbraced "bookId:hadith" text. All matching "{...}#" occurrences are
     * removed.
     */
    public static void deleteHadithBookmark(Context context, String hadithBookmark) {
        try {
            String hadithBookmarks = PreferenceUtil.getHadithBookmarks(context);
            hadithBookmarks = hadithBookmarks.replace("{" + hadithBookmark + "}" + "#", "");
            PreferenceUtil.setHadithBookmarks(context, hadithBookmarks);
        } catch (Exception e) {
        }
    }

    /**
     * Resets the hadith string to "", the state that isHadithBookmarksEmpty reports as empty.
     */
    public static void deleteAllHadithBookmark(Context context) {
        PreferenceUtil.setHadithBookmarks(context, "");
    }

    /**
     * Tests the raw stored text, so it can disagree with an empty result from
     * getHadithBookmarkList when no stored entry resolves to a hadith.
     */
    public static boolean isHadithBookmarksEmpty(Context context) {
        return TextUtil.isEmpty(PreferenceUtil.getHadithBookmarks(context));
    }

    /**
     * Resolves each stored "{book:number}" into a HadithBookmark through HadithTextService. A null
     * bookId returns entries from all books, and a non-null bookId keeps only that book's entries.
     * Unlike the other list methods, a bad entry is skipped individually instead of emptying the
     * whole result.
     */
    public static List<HadithBookmark> getHadithBookmarkList(Context context, Integer bookId) {
        try {
            String hadithBookmarks = PreferenceUtil.getHadithBookmarks(context);
            // Braces are stripped from the whole string at once, so "{1:7}#{2:3}#" becomes
            // "1:7#2:3#" before the split.
            hadithBookmarks = hadithBookmarks.replace("{", "").replace("}", "");
            String[] hadithBookmarkArray = hadithBookmarks.split("#");
            List<HadithBookmark> hadithBookmarkList = new ArrayList<>();
            // One service instance is shared by all lookups in this call.
            HadithTextService textService = new HadithTextService();
            for (String hadithId : hadithBookmarkArray) {
                // The per-entry try lets one unreadable or unknown entry, including the lone ""
                // from an empty store, be dropped while the rest are still returned.
                try {
                    String[] hadithIds = hadithId.split(":");
                    // hadithIds[0] selects the book and hadithIds[1] is the hadith number passed
                    // to getHadith. For "1:7", that is book 1, hadith 7.
                    HadithBook hadithBook = HadithBook.getSelectedHadithBook(Integer.parseInt(hadithIds[0]));
                    Hadith hadith = textService.getHadith(context, Integer.parseInt(hadithIds[1]), hadithBook);
                    // Entries whose lookup returns null are left out silently.
                    if (hadith != null) {
                        // Filtering happens after the lookup, so hadiths from other books are
                        // still fetched before being discarded.
                        if (bookId != null) {
                            if (bookId.equals(hadithBook.getBookId())) {
                                HadithBookmark hadithBookmark = new HadithBookmark(hadith.getHadithNumber(), hadithBook.getNameUrdu(), hadithBook.getBookId(), hadith.getChapter());
                                hadithBookmarkList.add(hadithBookmark);
                            }
                        } else {
                            HadithBookmark hadithBookmark = new HadithBookmark(hadith.getHadithNumber(), hadithBook.getNameUrdu(), hadithBook.getBookId(), hadith.getChapter());
                            hadithBookmarkList.add(hadithBookmark);
                        }
                    }
                } catch (Exception e) {
                }
            }
            // Groups results by book id. The stable sort keeps each book's hadiths in stored
            // order.
            Collections.sort(hadithBookmarkList, (o1, o2) -> o1.getBookId() - o2.getBookId());
            return hadithBookmarkList;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Creates a single-id token "{id}" in the seerah preference string, with the same duplicate
     * check and return statuses as the other create methods.
     */
    public static BookmarkStatus createSeerahBookmark(Context context, Integer id) {
        try {
            String bookmarkText = "{" + id + "}";
            String seerahBookmarks = PreferenceUtil.getSeerahBookmarks(context);
            boolean exist = checkSeerahBookmarkExist(bookmarkText, seerahBookmarks);
            if (exist) {
                return BookmarkStatus.ALREADY_EXIST;
            }
            seerahBookmarks = seerahBookmarks + bookmarkText + "#";
            PreferenceUtil.setSeerahBookmarks(context, seerahBookmarks);
            return BookmarkStatus.CREATED;
        } catch (Exception e) {
            return BookmarkStatus.FAILED;
        }
    }

    /**
     * Exact braced-token membership test over the seerah string, despite its parameter names.
     */
    public static boolean checkSeerahBookmarkExist(String hadithBookmark, String hadithBookmarks) {
        String[] hadithBookmarkArray = hadithBookmarks.split("#");
        for (String hadithBook : hadithBookmarkArray) {
            if (hadithBook.equals(hadithBookmark)) {
                return true;
            }
        }
        return false;
    }

    /**
     * id is the bare number as text, for example "12". Every "{12}#" occurrence is removed.
     */
    public static void deleteSeerahBookmark(Context context, String id) {
        try {
            String ayahBookmarks = PreferenceUtil.getSeerahBookmarks(context);
            ayahBookmarks = ayahBookmarks.replace("{" + id + "}" + "#", "");
            PreferenceUtil.setSeerahBookmarks(context, ayahBookmarks);
        } catch (Exception e) {

        }
    }

    /**
     * Each seerah id is wrapped in a DuaBookmark. A single unparseable entry, or an empty store,
     * returns an empty list.
     */
    public static List<DuaBookmark> getSeerahBookmarkList(Context context) {
        try {
            String duaBookmarks = PreferenceUtil.getSeerahBookmarks(context);
            String[] duaBookmarkArray = duaBookmarks.split("#");
            List<DuaBookmark> duaBookmarkList = new ArrayList<>();
            for (String duaBookmark : duaBookmarkArray) {
                duaBookmark = duaBookmark.replace("{", "").replace("}", "");
                // Braces are removed beforehand, so "{12}" parses to 12.
                DuaBookmark bookmark = new DuaBookmark(Integer.parseInt(duaBookmark));
                duaBookmarkList.add(bookmark);
            }
            Collections.sort(duaBookmarkList, (o1, o2) -> (o1.getId() - o2.getId()));
            return duaBookmarkList;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Membership test used by createBookBookmark. Like the others, it needs the braced token.
     */
    public static boolean checkBookBookmarkExist(String bookmark, String bookmarks) {
        String[] bookmarkArray = bookmarks.split("#");
        for (String bm : bookmarkArray) {
            if (bm.equals(bookmark)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Azkaar bookmarks are stored in the dua preference string, so these methods and any code
     * reading getDuaBookmarks share one collection.
     */
    public static BookmarkStatus createAzkaarBookmark(Context context, Integer id) {
        try {
            String bookmarkText = "{" + id + "}";
            // Reads the same key that getAzkaarBookmarkList and deleteAzkaarBookmark use, which
            // keeps create, list and delete consistent.
            String azkaarBookmarks = PreferenceUtil.getDuaBookmarks(context);
            boolean exist = checkAzkaarBookmarkExist(bookmarkText, azkaarBookmarks);
            if (exist) {
                return BookmarkStatus.ALREADY_EXIST;
            }
            azkaarBookmarks = azkaarBookmarks + bookmarkText + "#";
            PreferenceUtil.setDuaBookmarks(context, azkaarBookmarks);
            return BookmarkStatus.CREATED;
        } catch (Exception e) {
            return BookmarkStatus.FAILED;
        }
    }

    /**
     * id is unbraced. Matching "{id}#" tokens are removed from the dua preference string.
     */
    public static void deleteAzkaarBookmark(Context context, String id) {
        try {
            String ayahBookmarks = PreferenceUtil.getDuaBookmarks(context);
            ayahBookmarks = ayahBookmarks.replace("{" + id + "}" + "#", "");
            PreferenceUtil.setDuaBookmarks(context, ayahBookmarks);
        } catch (Exception e) {

        }
    }

    /**
     * Parses the dua preference string into DuaBookmark ids sorted ascending. Any bad entry
     * empties the whole result.
     */
    public static List<DuaBookmark> getAzkaarBookmarkList(Context context) {
        try {
            String duaBookmarks = PreferenceUtil.getDuaBookmarks(context);
            String[] duaBookmarkArray = duaBookmarks.split("#");
            List<DuaBookmark> duaBookmarkList = new ArrayList<>();
            for (String duaBookmark : duaBookmarkArray) {
                duaBookmark = duaBookmark.replace("{", "").replace("}", "");
                DuaBookmark bookmark = new DuaBookmark(Integer.parseInt(duaBookmark));
                duaBookmarkList.add(bookmark);
            }
            Collections.sort(duaBookmarkList, (o1, o2) -> (o1.getId() - o2.getId()));
            return duaBookmarkList;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Exact-token check over the dua string, used by createAzkaarBookmark before it appends.
     */
    public static boolean checkAzkaarBookmarkExist(String ayahBookmark, String ayahBookmarks) {
        String[] ayahBookmarkArray = ayahBookmarks.split("#");
        for (String ayahBook : ayahBookmarkArray) {
            if (ayahBook.equals(ayahBookmark)) {
                return true;
            }
        }
        return false;
    }

    //FiqhChapter

    public static BookmarkStatus createFiqhBookmark(Context context, Integer id) {
        // Fiqh chapter bookmarks use the single-id "{id}#" format in their own preference string.
        try {
            String bookmarkText = "{" + id + "}";
            String fiqhChapterBookmarks = PreferenceUtil.getFiqhChapterBookmarks(context);
            boolean exist = checkFiqhBookmarkExist(bookmarkText, fiqhChapterBookmarks);
            if (exist) {
                return BookmarkStatus.ALREADY_EXIST;
            }
            fiqhChapterBookmarks = fiqhChapterBookmarks + bookmarkText + "#";
            PreferenceUtil.setFiqhChapterBookmarks(context, fiqhChapterBookmarks);
            return BookmarkStatus.CREATED;
        } catch (Exception e) {
            return BookmarkStatus.FAILED;
        }
    }

    /**
     * Removes all "{id}#" occurrences for the unbraced id from the fiqh chapter string.
     */
    public static void deleteFiqhBookmark(Context context, String id) {
        try {
            String ayahBookmarks = PreferenceUtil.getFiqhChapterBookmarks(context);
            ayahBookmarks = ayahBookmarks.replace("{" + id + "}" + "#", "");
            PreferenceUtil.setFiqhChapterBookmarks(context, ayahBookmarks);
        } catch (Exception e) {

        }
    }

    /**
     * Builds FiqhChapterBookmark objects sorted by id. One unparseable entry, or an empty store,
     * yields an empty list.
     */
    public static List<FiqhChapterBookmark> getFiqhBookmarkList(Context context) {
        try {
            String duaBookmarks = PreferenceUtil.getFiqhChapterBookmarks(context);
            String[] duaBookmarkArray = duaBookmarks.split("#");
            List<FiqhChapterBookmark> duaBookmarkList = new ArrayList<>();
            for (String duaBookmark : duaBookmarkArray) {
                duaBookmark = duaBookmark.replace("{", "").replace("}", "");
                // A token such as "{4}" has already been reduced to "4" here.
                FiqhChapterBookmark bookmark = new FiqhChapterBookmark(Integer.parseInt(duaBookmark));
                duaBookmarkList.add(bookmark);
            }
            Collections.sort(duaBookmarkList, (o1, o2) -> (o1.getId() - o2.getId()));
            return duaBookmarkList;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Membership test on the fiqh string. The argument must carry braces to match.
     */
    public static boolean checkFiqhBookmarkExist(String ayahBookmark, String ayahBookmarks) {
        String[] ayahBookmarkArray = ayahBookmarks.split("#");
        for (String ayahBook : ayahBookmarkArray) {
            if (ayahBook.equals(ayahBookmark)) {
                return true;
            }
        }
        return false;
    }

    ///SurahMushaf

    public static List<MushafBookmark> getSurahMushafBookmarkList(Context context) {
        // Surah mushaf entries are "{surah:page}". Parsing fails as a whole on any bad entry and
        // returns an empty list.
        try {
            String mushafBookmarks = PreferenceUtil.getSurahMushafBookmarks(context);
            String[] mushafBookmarkArray = mushafBookmarks.split("#");
            List<MushafBookmark> mushafBookmarkList = new ArrayList<>();
            for (String mushafBookmark : mushafBookmarkArray) {
                mushafBookmark = mushafBookmark.replace("{", "").replace("}", "");
                // bookmarks[0] is the surah number and bookmarks[1] the page number: "3:50" gives
                // surah 3, page 50.
                String[] bookmarks = mushafBookmark.split(":");
                MushafBookmark bookmark = new MushafBookmark(Integer.parseInt(bookmarks[0]), Integer.parseInt(bookmarks[1]));
                mushafBookmarkList.add(bookmark);
            }
            // Sorts by surah only. Several pages bookmarked in one surah stay in insertion order
            // because the sort is stable.
            Collections.sort(mushafBookmarkList, (o1, o2) -> (o1.getSurahNumber() - o2.getSurahNumber()));
            return mushafBookmarkList;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * The token combines surah and page, so the same surah can be bookmarked on different pages,
     * but an identical surah/page pair returns ALREADY_EXIST.
     */
    public static BookmarkStatus createSurahMushafBookmark(Context context, Integer surahNumber, Integer pageNumber) {
        try {
            String bookmarkText = "{" + surahNumber + ":" + pageNumber + "}";
            String surahMushafBookmarks = PreferenceUtil.getSurahMushafBookmarks(context);
            boolean exist = checkSurahMushafBookmarkExist(bookmarkText, surahMushafBookmarks);
            if (exist) {
                return BookmarkStatus.ALREADY_EXIST;
            }
            surahMushafBookmarks = surahMushafBookmarks + bookmarkText + "#";
            PreferenceUtil.setSurahMushafBookmarks(context, surahMushafBookmarks);
            return BookmarkStatus.CREATED;
        } catch (Exception e) {
            return BookmarkStatus.FAILED;
        }
    }

    /**
     * Takes the two numbers rather than a prepared id and rebuilds "{surah:page}#" to remove.
     */
    public static void deleteSurahMushafBookmark(Context context, Integer surahNumber, Integer pageNumber) {
        try {
            String surahMushafBookmarks = PreferenceUtil.getSurahMushafBookmarks(context);
            surahMushafBookmarks = surahMushafBookmarks.replace("{" + surahNumber + ":" + pageNumber + "}" + "#", "");
            PreferenceUtil.setSurahMushafBookmarks(context, surahMushafBookmarks);
        } catch (Exception e) {

        }
    }

    /**
     * Exact match of a braced "{surah:page}" token against the surah mushaf string.
     */
    public static boolean checkSurahMushafBookmarkExist(String bookmark, String bookmarks) {
        String[] bookmarkArray = bookmarks.split("#");
        for (String bm : bookmarkArray) {
            if (bm.equals(bookmark)) {
                return true;
            }
        }
        return false;
    }


    //ParahMushaf
    public static List<MushafBookmark> getParahMushafBookmarkList(Context context) {
        // Same two-number format and parsing as the surah mushaf list, but read from the parah
        // mushaf preference string.
        try {
            String mushafBookmarks = PreferenceUtil.getParahMushafBookmarks(context);
            String[] mushafBookmarkArray = mushafBookmarks.split("#");
            List<MushafBookmark> mushafBookmarkList = new ArrayList<>();
            for (String mushafBookmark : mushafBookmarkArray) {
                mushafBookmark = mushafBookmark.replace("{", "").replace("}", "");
                String[] bookmarks = mushafBookmark.split(":");
                MushafBookmark bookmark = new MushafBookmark(Integer.parseInt(bookmarks[0]), Integer.parseInt(bookmarks[1]));
                mushafBookmarkList.add(bookmark);
            }
            Collections.sort(mushafBookmarkList, (o1, o2) -> (o1.getSurahNumber() - o2.getSurahNumber()));
            return mushafBookmarkList;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * The token format matches the surah mushaf one but is stored under the parah key, so the two
     * collections never see each other's entries.
     */
    public static BookmarkStatus createParahMushafBookmark(Context context, Integer surahNumber, Integer pageNumber) {
        try {
            String bookmarkText = "{" + surahNumber + ":" + pageNumber + "}";
            String surahMushafBookmarks = PreferenceUtil.getParahMushafBookmarks(context);
            boolean exist = checkParahMushafBookmarkExist(bookmarkText, surahMushafBookmarks);
            if (exist) {
                return BookmarkStatus.ALREADY_EXIST;
            }
            surahMushafBookmarks = surahMushafBookmarks + bookmarkText + "#";
            PreferenceUtil.setParahMushafBookmarks(context, surahMushafBookmarks);
            return BookmarkStatus.CREATED;
        } catch (Exception e) {
            return BookmarkStatus.FAILED;
        }
    }

    /**
     * Rebuilds "{surah:page}#" from the two numbers and removes it from the parah string.
     */
    public static void deleteParahMushafBookmark(Context context, Integer surahNumber, Integer pageNumber) {
        try {
            String surahMushafBookmarks = PreferenceUtil.getParahMushafBookmarks(context);
            surahMushafBookmarks = surahMushafBookmarks.replace("{" + surahNumber + ":" + pageNumber + "}" + "#", "");
            PreferenceUtil.setParahMushafBookmarks(context, surahMushafBookmarks);
        } catch (Exception e) {

        }
    }

    /**
     * Braced-token membership test on the parah mushaf string.
     */
    public static boolean checkParahMushafBookmarkExist(String bookmark, String bookmarks) {
        String[] bookmarkArray = bookmarks.split("#");
        for (String bm : bookmarkArray) {
            if (bm.equals(bookmark)) {
                return true;
            }
        }
        return false;
    }

    //Ruku Mushaf Book
    public static List<MushafBookmark> getRukuMushafBookmarkList(Context context) {
        try {
            // Ruku mushaf bookmarks live in the preference reached through
            // getMushafBookmarks/setMushafBookmarks, and the create and delete methods below use
            // the same pair.
            String mushafBookmarks = PreferenceUtil.getMushafBookmarks(context);
            String[] mushafBookmarkArray = mushafBookmarks.split("#");
            List<MushafBookmark> mushafBookmarkList = new ArrayList<>();
            for (String mushafBookmark : mushafBookmarkArray) {
                mushafBookmark = mushafBookmark.replace("{", "").replace("}", "");
                String[] bookmarks = mushafBookmark.split(":");
                MushafBookmark bookmark = new MushafBookmark(Integer.parseInt(bookmarks[0]), Integer.parseInt(bookmarks[1]));
                mushafBookmarkList.add(bookmark);
            }
            Collections.sort(mushafBookmarkList, (o1, o2) -> (o1.getSurahNumber() - o2.getSurahNumber()));
            return mushafBookmarkList;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Same surah/page token, duplicate check and statuses as the other mushaf create methods,
     * stored under the mushaf key.
     */
    public static BookmarkStatus createRukuMushafBookmark(Context context, Integer surahNumber, Integer pageNumber) {
        try {
            String bookmarkText = "{" + surahNumber + ":" + pageNumber + "}";
            String surahMushafBookmarks = PreferenceUtil.getMushafBookmarks(context);
            boolean exist = checkRukuMushafBookmarkExist(bookmarkText, surahMushafBookmarks);
            if (exist) {
                return BookmarkStatus.ALREADY_EXIST;
            }
            surahMushafBookmarks = surahMushafBookmarks + bookmarkText + "#";
            PreferenceUtil.setMushafBookmarks(context, surahMushafBookmarks);
            return BookmarkStatus.CREATED;
        } catch (Exception e) {
            return BookmarkStatus.FAILED;
        }
    }

    /**
     * Removes the "{surah:page}#" token built from the two numbers from the mushaf preference
     * string.
     */
    public static void deleteRukuMushafBookmark(Context context, Integer surahNumber, Integer pageNumber) {
        try {
            String surahMushafBookmarks = PreferenceUtil.getMushafBookmarks(context);
            surahMushafBookmarks = surahMushafBookmarks.replace("{" + surahNumber + ":" + pageNumber + "}" + "#", "");
            PreferenceUtil.setMushafBookmarks(context, surahMushafBookmarks);
        } catch (Exception e) {

        }
    }

    /**
     * Exact braced-token test against the mushaf string, used before appending in
     * createRukuMushafBookmark.
     */
    public static boolean checkRukuMushafBookmarkExist(String bookmark, String bookmarks) {
        String[] bookmarkArray = bookmarks.split("#");
        for (String bm : bookmarkArray) {
            if (bm.equals(bookmark)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps a create result to a short toast. FAILED and null both fall through to the generic
     * error message.
     */
    public static void createBookmarkToastMessage(Context context, BookmarkStatus status) {
        if (BookmarkStatus.CREATED == status) {
            Toast.makeText(context, "Bookmark created", Toast.LENGTH_SHORT).show();
        } else if (BookmarkStatus.ALREADY_EXIST == status) {
            Toast.makeText(context, "Bookmark already exist", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same create flow with storage delegated to the given Book, so each Book decides which
     * preference holds its "{id}#" string.
     */
    public static BookmarkStatus createBookBookmark(Context context, Book book, Integer id) {
        try {
            String bookmarkText = "{" + id + "}";
            // Whatever Book.getBookmarks returns is scanned and appended to. An exception here,
            // such as a null book, is caught and reported as FAILED.
            String azkaarBookmarks = book.getBookmarks(context);
            boolean exist = checkBookBookmarkExist(bookmarkText, azkaarBookmarks);
            if (exist) {
                return BookmarkStatus.ALREADY_EXIST;
            }
            azkaarBookmarks = azkaarBookmarks + bookmarkText + "#";
            book.setBookmarks(context, azkaarBookmarks);
            return BookmarkStatus.CREATED;
        } catch (Exception e) {
            return BookmarkStatus.FAILED;
        }
    }

    /**
     * Removes "{id}#" for the unbraced id from the Book's own bookmark string and saves it back
     * through that Book.
     */
    public static void deleteBookBookmark(Context context, Book book, String id) {
        try {
            String ayahBookmarks = book.getBookmarks(context);
            ayahBookmarks = ayahBookmarks.replace("{" + id + "}" + "#", "");
            book.setBookmarks(context, ayahBookmarks);
        } catch (Exception e) {

        }
    }

    /**
     * Parses a Book's "{id}#" string into DuaBookmark ids sorted ascending. Any unparseable entry,
     * including the empty store, returns an empty list.
     */
    public static List<DuaBookmark> getBookBookmarkList(Context context, Book book) {
        try {
            String duaBookmarks = book.getBookmarks(context);
            String[] duaBookmarkArray = duaBookmarks.split("#");
            List<DuaBookmark> duaBookmarkList = new ArrayList<>();
            for (String duaBookmark : duaBookmarkArray) {
                duaBookmark = duaBookmark.replace("{", "").replace("}", "");
                DuaBookmark bookmark = new DuaBookmark(Integer.parseInt(duaBookmark));
                duaBookmarkList.add(bookmark);
            }
            Collections.sort(duaBookmarkList, (o1, o2) -> (o1.getId() - o2.getId()));
            return duaBookmarkList;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Result of every create method. ALREADY_EXIST means nothing was written.
     */
    public enum BookmarkStatus {
        CREATED,
        FAILED,
        ALREADY_EXIST
    }
}
