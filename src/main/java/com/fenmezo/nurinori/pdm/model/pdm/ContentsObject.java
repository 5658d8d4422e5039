/*
 * Carries one item for list screens as a plain mutable bean; no setter validates its input. The
 * first group of fields holds general display values. The second holds values read from content
 * rows: the item's pkid, its file, activity plan, arFileId, mrFileId and lyricFileId, plus
 * category codes, life codes and names, and lyrics. Several getters derive a value instead of
 * returning a field: counts and flags from whether an id is positive, a number from the second
 * category code, null-safe defaults and a joined subtitle. The active flag doubles as the
 * downloaded state, and many alias getters at the end return the same few fields under other
 * names.
 */
package com.fenmezo.nurinori.pdm.model.pdm;

import java.util.ArrayList;
import java.util.List;

public class ContentsObject {
    private String path;
    private String title;
    private int page;
    private int count;
    private int rank; // 등수
    private int score;
    private int level;
    private String memo; // 쪽지
    private int size;
    /**
     * Defaults to false. isDownloaded, isLocked, isSelectable and isBookmarked read this same
     * field and setDownloaded writes it, so changing it through any one of them changes what all
     * the others report.
     */
    private boolean active = false;
    /**
     * Defaults to false; only isVisible reads it.
     */
    private boolean visible = false;

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public int getRank() {
        return rank;
    }

    private String note; // 알림

    private String category;
    private String subcategory;
    private int total;
    private String description;
    private String summary;

    private String code;
    private String label;
    private int order;
    private String name;
    private String type;
    /**
     * A raw ArrayList with no element type, so callers of getItems must cast its elements.
     */
    private ArrayList items;

    /**
     * A boxed Long, so a date that was never set stays null rather than 0.
     */
    private Long startDate;
    private Long endDate;

    public int getTotal() {
        return total;
    }

    public String getCategory() {
        return category;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public String getDescription() {
        return description;
    }

    public String getSummary() {
        return summary;
    }

    public String getPath() {
        return path;
    }

    public int getScore() {
        return score;
    }

    public int getLevel() {
        return level;
    }

    public String getMemo() {
        return memo;
    }

    public int getSize() {
        return size;
    }

    public ArrayList getItems() {
        return items;
    }

    public int getOrder() {
        return order;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    // Values filled by ContentsDBManager from the content rows and their files.
    private int index;
    private int pkid;
    private int contentsId;
    private int activityId;
    private int arFileId;
    private int mrFileId;
    private int lyricFileId;
    private String categoryId;
    private String categoryCode;
    private String subCategoryCode;
    private String detailCategoryCode;
    private String categoryName;
    private String elementCode;
    private String lifeCode;
    /**
     * Starts as an empty list, so getSubtitle and getSubtitleData work before setSubtitleList is
     * called. Passing null to setSubtitleList makes both of them throw NullPointerException.
     */
    private ArrayList<String> lifeNames = new ArrayList<>();
    private String suggested;
    private String weeklyTitle;
    private String lyrics;
    private String lyricType;
    private String lyricData;
    private String filePath;
    private String thumbnail;
    /**
     * False by default; isShared returns the same value.
     */
    private boolean scrapped;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** The pkid of the listed item (story, song, sound, safety, program ... row). */
    public int getPkid() {
        return pkid;
    }

    public void setPkid(int pkid) {
        this.pkid = pkid;
    }

    /** The Contents_File that plays and downloads this item. */
    public int getContentsId() {
        return contentsId;
    }

    public void setContentsId(int contentsId) {
        this.contentsId = contentsId;
    }

    /** The activity plan (Contents_Activity) of this item, 0 if it has none. */
    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getArFileId() {
        return arFileId;
    }

    public void setArFileId(int arFileId) {
        this.arFileId = arFileId;
    }

    public int getMrFileId() {
        return mrFileId;
    }

    public void setMrFileId(int mrFileId) {
        this.mrFileId = mrFileId;
    }

    public int getLyricFileId() {
        return lyricFileId;
    }

    public void setLyricFileId(int lyricFileId) {
        this.lyricFileId = lyricFileId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getSubCategoryCode() {
        return subCategoryCode;
    }

    public void setSubCategoryCode(String subCategoryCode) {
        this.subCategoryCode = subCategoryCode;
    }

    public String getDetailCategoryCode() {
        return detailCategoryCode;
    }

    public void setDetailCategoryCode(String detailCategoryCode) {
        this.detailCategoryCode = detailCategoryCode;
    }

    /** The step (second category code) as a number (0 when it is not numeric). */
    public int getCategoryNumber() {
        try {
            // Integer.parseInt drops leading zeros and accepts a sign: "03" gives 3 and "-2" gives
            // -2. null, "A1" or a value beyond the int range throws, and the method returns 0.
            return Integer.parseInt(subCategoryCode);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getElementCode() {
        return elementCode;
    }

    public void setElementCode(String elementCode) {
        this.elementCode = elementCode;
    }

    /** The life (monthly subject) codes of this item, comma separated; never null. */
    public String getLifeCode() {
        // getKeywords below returns the raw field instead, which can still be null.
        return lifeCode == null ? "" : lifeCode;
    }

    public void setLifeCode(String lifeCode) {
        this.lifeCode = lifeCode;
    }

    /** The names of this item's life subjects. */
    public List<String> getSubtitleList() {
        return lifeNames;
    }

    public void setSubtitleList(ArrayList<String> lifeNames) {
        this.lifeNames = lifeNames;
    }

    /**
     * Example: names ["a", "b"] join to "a, b", and an empty list gives "".
     */
    public String getSubtitle() {
        return String.join(", ", lifeNames);
    }

    /** The recommended flag ("Y"/"N"). */
    public String getSuggested() {
        // A null flag reads as "N"; getBadgeYn and getBadgeFlag return the raw value, which may be
        // null.
        return suggested == null ? "N" : suggested;
    }

    public void setSuggested(String suggested) {
        this.suggested = suggested;
    }

    public String getWeeklyTitle() {
        return weeklyTitle;
    }

    public void setWeeklyTitle(String weeklyTitle) {
        this.weeklyTitle = weeklyTitle;
    }

    public String getLyrics() {
        return lyrics;
    }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    /** "IMAGE" when the lyrics are an image file, else "TEXT". */
    public String getLyricType() {
        return lyricType;
    }

    public void setLyricType(String lyricType) {
        this.lyricType = lyricType;
    }

    /** The lyrics text, or for image lyrics the stored path of the lyric file. */
    public String getLyricData() {
        return lyricData;
    }

    public void setLyricData(String lyricData) {
        this.lyricData = lyricData;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Reads active, the same field that isActive returns.
     */
    public boolean isDownloaded() {
        return active;
    }

    /**
     * Overwrites active, so it also changes isActive, isLocked, isSelectable and isBookmarked.
     */
    public void setDownloaded(boolean downloaded) {
        this.active = downloaded;
    }

    public boolean isScrapped() {
        return scrapped;
    }

    public void setScrapped(boolean scrapped) {
        this.scrapped = scrapped;
    }

    /**
     * Yields 1 when the id is positive and 0 for 0 or a negative id. The three counts below follow
     * the same rule for arFileId, mrFileId and lyricFileId.
     */
    public int getActivityPlanCount() {
        return activityId > 0 ? 1 : 0;
    }

    public int getArMusicCount() {
        return arFileId > 0 ? 1 : 0;
    }

    public int getMrMusicCount() {
        return mrFileId > 0 ? 1 : 0;
    }

    /**
     * Counts from lyricFileId, not from whether any lyrics text is present.
     */
    public int getMrTextCount() {
        return lyricFileId > 0 ? 1 : 0;
    }

    /**
     * Returns lyrics, not lyricData, so image lyrics kept as a path in lyricData are not returned
     * here.
     */
    public String getMrTextData() {
        return lyrics;
    }

    /**
     * isListed and isMoreDisabled are exact opposites on activityId > 0: activityId 5 gives listed
     * true and more disabled false, while 0 gives the reverse.
     */
    public boolean isListed() {
        return activityId > 0;
    }

    public boolean isMoreDisabled() {
        return activityId <= 0;
    }

    // Names under which other screens still read the values above.

    public int getId() {
        return contentsId;
    }

    /**
     * getSerialNo, getContentType, getScrapKey and getContentsInfo all return pkid.
     */
    public int getSerialNo() {
        return pkid;
    }

    public int getContentType() {
        return pkid;
    }

    public int getScrapKey() {
        return pkid;
    }

    public int getContentsInfo() {
        return pkid;
    }

    public int getFileId() {
        return contentsId;
    }

    public int getContentId() {
        return contentsId;
    }

    public int getContentNo() {
        return contentsId;
    }

    public int getFlashId() {
        return contentsId;
    }

    /**
     * getActivityNo, getActivityPlanId and getDetailPkid all return activityId.
     */
    public int getActivityNo() {
        return activityId;
    }

    public int getActivityPlanId() {
        return activityId;
    }

    public int getDetailPkid() {
        return activityId;
    }

    /**
     * getArContentsPkid and getMainContentsId return arFileId, getMrContentsPkid and
     * getSubContentsId return mrFileId, and getExtraContentsId returns lyricFileId.
     */
    public int getArContentsPkid() {
        return arFileId;
    }

    public int getMainContentsId() {
        return arFileId;
    }

    public int getMrContentsPkid() {
        return mrFileId;
    }

    public int getSubContentsId() {
        return mrFileId;
    }

    public int getExtraContentsId() {
        return lyricFileId;
    }

    /**
     * The first, second and third getters return the three category codes in order; getTypeCode
     * repeats the first.
     */
    public String getFirstCategory() {
        return categoryCode;
    }

    public String getSecondCategory() {
        return subCategoryCode;
    }

    public String getThirdCategory() {
        return detailCategoryCode;
    }

    public String getTypeCode() {
        return categoryCode;
    }

    /**
     * These four getters go through getLifeCode, so they return "" where getKeywords would return
     * null.
     */
    public String getCategoryNames() {
        return getLifeCode();
    }

    public String getTags() {
        return getLifeCode();
    }

    public String getKeywords() {
        return lifeCode;
    }

    public String getSubject() {
        return getLifeCode();
    }

    public String getCategories() {
        return getLifeCode();
    }

    /**
     * Returns null rather than "" when there are no names, unlike getSubtitle.
     */
    public String getSubtitleData() {
        return lifeNames.isEmpty() ? null : getSubtitle();
    }

    /**
     * Null-safe through getSuggested, unlike the two badge getters below.
     */
    public String getIsTop() {
        return getSuggested();
    }

    public String getBadgeYn() {
        return suggested;
    }

    public String getBadgeFlag() {
        return suggested;
    }

    /**
     * isLocked, isSelectable and isBookmarked all return active, so they are true together exactly
     * when the item is marked downloaded.
     */
    public boolean isLocked() {
        return active;
    }

    public boolean isSelectable() {
        return active;
    }

    public boolean isBookmarked() {
        return active;
    }

    /**
     * Mirrors scrapped, the same value that isScrapped returns.
     */
    public boolean isShared() {
        return scrapped;
    }
}
