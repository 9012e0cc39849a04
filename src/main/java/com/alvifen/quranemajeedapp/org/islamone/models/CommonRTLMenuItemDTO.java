/*
 * Describes one row of a right-to-left menu: an id, a display name and up to two optional extra
 * strings. Static factories turn seerah books, book contents, dua indexes and chapters, fiqh
 * chapters and seerah audio entries into lists of these rows. Each factory maps its input one to
 * one and in order, so an empty list gives an empty list and a null list throws
 * NullPointerException in the for-each loop. Some factories copy the source id; others number the
 * rows 1, 2, 3 in list order, so those ids reflect position rather than any stored id.
 */
package com.alvifen.quranemajeedapp.org.islamone.models;

import com.alvifen.quranemajeedapp.org.islamone.settings.SeerahAudio;

import java.util.ArrayList;
import java.util.List;

public class CommonRTLMenuItemDTO {
    private final Integer id;
    private final String name;
    /**
     * Optional; left null by the shorter constructors, so readers of getExtraInfo and
     * getExtraInfo2 must allow for null.
     */
    private String extraInfo;
    private String extraInfo2;

    public CommonRTLMenuItemDTO(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The constructors chain, so each longer form sets everything the shorter one does.
     */
    public CommonRTLMenuItemDTO(Integer id, String name, String extraInfo) {
        this(id, name);
        this.extraInfo = extraInfo;
    }

    public CommonRTLMenuItemDTO(Integer id, String name, String extraInfo, String extraInfo2) {
        this(id, name, extraInfo);
        this.extraInfo2 = extraInfo2;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getExtraInfo2() { return extraInfo2; }

    public static List<CommonRTLMenuItemDTO> createForSeerahMenu(List<SeerahBook> seerahBooks) {
        List<CommonRTLMenuItemDTO> commonRTLMenuItemDTOList = new ArrayList<CommonRTLMenuItemDTO>();
        for (SeerahBook seerahBook : seerahBooks) {
            commonRTLMenuItemDTOList.add(new CommonRTLMenuItemDTO(seerahBook.getId(), seerahBook.getName()));
        }

        return commonRTLMenuItemDTOList;
    }

    public static List<CommonRTLMenuItemDTO> createForSeerahList(List<BookContent> bookContentList) {
        List<CommonRTLMenuItemDTO> commonRTLMenuItemDTOList = new ArrayList<CommonRTLMenuItemDTO>();
        for (BookContent bookContent : bookContentList) {
            // Keeps the stored chapter as the name, without normalisation, and the book name as
            // extraInfo.
            commonRTLMenuItemDTOList.add(new CommonRTLMenuItemDTO(bookContent.getId(), bookContent.getChapter(), bookContent.getBook()));
        }

        return commonRTLMenuItemDTOList;
    }

    public static List<CommonRTLMenuItemDTO> createForBookChapterIndexList(List<BookContent> bookContentList, String menuCategory) {
        List<CommonRTLMenuItemDTO> commonRTLMenuItemDTOList = new ArrayList<CommonRTLMenuItemDTO>();
        // Starts the row ids at 1 and advances them once per content, so the third content in the
        // list gets id 3.
        int i=1;
        for (BookContent bookContent : bookContentList) {
            // The name is the normalised chapter and extraInfo is the raw chapter, so the
            // unformatted value stays available; extraInfo2 carries the menu category.
            commonRTLMenuItemDTOList.add(new CommonRTLMenuItemDTO(i++, bookContent.getBookChapter(), bookContent.getChapter(), menuCategory));
        }

        return commonRTLMenuItemDTOList;
    }

    public static List<CommonRTLMenuItemDTO> createForBookChapterList(List<BookContent> bookContentList, String menuCategory, String selectedBook) {
        List<CommonRTLMenuItemDTO> commonRTLMenuItemDTOList = new ArrayList<CommonRTLMenuItemDTO>();
        for (BookContent bookContent : bookContentList) {
            // Uses the content's own id and its normalised title, with the category and selected
            // book in the two extra fields.
            commonRTLMenuItemDTOList.add(new CommonRTLMenuItemDTO(bookContent.getId(), bookContent.getBookChapterTitle(), menuCategory, selectedBook));
        }

        return commonRTLMenuItemDTOList;
    }

    public static List<CommonRTLMenuItemDTO> createForAzkaarIndexMenu(List<DuaIndex> duaIndexList) {
        List<CommonRTLMenuItemDTO> commonRTLMenuItemDTOList = new ArrayList<CommonRTLMenuItemDTO>();
        // Numbers the rows by position and uses each index's book as the name.
        int i=1;
        for (DuaIndex duaIndex : duaIndexList) {
            commonRTLMenuItemDTOList.add(new CommonRTLMenuItemDTO(i++, duaIndex.getBook()));
        }

        return commonRTLMenuItemDTOList;
    }

    public static List<CommonRTLMenuItemDTO> createForAzkaarListMenu(List<DuaChapter> duaChapterList) {
        List<CommonRTLMenuItemDTO> commonRTLMenuItemDTOList = new ArrayList<CommonRTLMenuItemDTO>();
        for (DuaChapter duaChapter : duaChapterList) {
            commonRTLMenuItemDTOList.add(new CommonRTLMenuItemDTO(duaChapter.getId(), duaChapter.getTitle()));
        }

        return commonRTLMenuItemDTOList;
    }

    public static List<CommonRTLMenuItemDTO> createForFiqhIndex(List<FiqhChapter> fiqhChapterList) {
        List<CommonRTLMenuItemDTO> commonRTLMenuItemDTOList = new ArrayList<CommonRTLMenuItemDTO>();
        for (FiqhChapter fiqhChapter : fiqhChapterList) {
            commonRTLMenuItemDTOList.add(new CommonRTLMenuItemDTO(fiqhChapter.getId(), fiqhChapter.getChapter()));
        }

        return commonRTLMenuItemDTOList;
    }

    public static List<CommonRTLMenuItemDTO> createForSeerahAudioIndex(List<SeerahAudio> seerahAudios) {
        List<CommonRTLMenuItemDTO> commonRTLMenuItemDTOList = new ArrayList<CommonRTLMenuItemDTO>();
        int i=1;
        for (SeerahAudio seerahAudio : seerahAudios) {
            // extraInfo carries the entry's toString(), so it can be told apart from the display
            // name.
            commonRTLMenuItemDTOList.add(new CommonRTLMenuItemDTO(i++, seerahAudio.getName(), seerahAudio.toString()));
        }

        return commonRTLMenuItemDTOList;
    }
}
