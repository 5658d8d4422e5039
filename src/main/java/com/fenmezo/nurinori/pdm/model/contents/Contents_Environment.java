/*
 * Keeps one Realm row and serves it through the IContentsItem and IEducationContent views.
 * Interface getters read the title, description, order, start and end times, path and level
 * through the realmGet$ accessors. The update wrappers write the same fields through realmSet$, so
 * the proxy subclass handles both reads and writes on a managed instance. A second group of plain
 * getters and setters carries the row's identity: the pkid primary key, three category codes, the
 * life code, recommand_yn, the linked activity and contents ids and the age code list. Subtitle,
 * author and count are not stored and come back as fixed values.
 */
package com.fenmezo.nurinori.pdm.model.contents;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_fenmezo_nurinori_pdm_model_contents_Contents_EnvironmentRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Contents_Environment extends RealmObject implements IContentsItem, IEducationContent,
        com_fenmezo_nurinori_pdm_model_contents_Contents_EnvironmentRealmProxyInterface {
    /**
     * Realm keeps pkid unique within the table, so copyToRealm rejects a second row with the same
     * pkid and copyToRealmOrUpdate replaces the old row.
     */
    @PrimaryKey
    private int pkid;
    private String cate_code;
    private String cate_code2;
    private String cate_code3;
    private String life_code;
    private String recommand_yn;
    private int activity_pkid;
    private int contents_pkid;
    /**
     * On an unmanaged instance this is null until setAgeCode assigns a list, so iterating it
     * without a check throws a NullPointerException.
     */
    private RealmList<RealmString> age_code;
    private int orderValue;
    private String name;
    private String descriptionText;
    private String image;
    private int levelValue;
    private String summary;
    private String pathValue;
    private int rank;
    private RealmList pageList;
    /**
     * The times are boxed Longs, so both stay null when never set; getStartDate and getEndDate
     * pass that null on, and unboxing it into a long throws.
     */
    private Long startTime;
    private Long endTime;

    /**
     * A plain new Contents_Environment() is not a RealmObjectProxy, so only the proxy subclass
     * enters the branch; an unmanaged instance keeps its values in the Java fields.
     */
    public Contents_Environment() {
        // managed proxies need their Realm context attached
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public Long getStartDate() {
        return realmGet$startTime();
    }

    @Override
    public Long getEndDate() {
        return realmGet$endTime();
    }

    @Override
    public String getTitle() {
        return realmGet$name();
    }

    @Override
    public String getSubtitle() {
        // Every instance returns the same empty string, because no subtitle is stored and no
        // method changes this value.
        return "";
    }

    @Override
    public String getDescription() {
        return realmGet$descriptionText();
    }

    @Override
    public int getOrder() {
        return realmGet$orderValue();
    }

    @Override
    public String getPath() {
        // Goes through readPathValue, so getPath and readPathValue always return the same
        // pathValue, which stays null until updatePathValue assigns it.
        return readPathValue();
    }

    @Override
    public int getCount() {
        // Fixed at 0 because no count field backs this value, unlike Contents_Exercise where
        // countValue does.
        return 0;
    }

    @Override
    public String getAuthor() {
        return "";
    }

    @Override
    public RealmList getPages() {
        // May be null on an unmanaged instance until realmSet$pageList() assigns a list.
        return realmGet$pageList();
    }

    public String readPathValue() {
        return realmGet$pathValue();
    }

    @Override
    public int getLevel(){
        // Reads levelValue, which among the wrappers only updateLevel writes; a fresh instance
        // reports 0.
        return realmGet$levelValue();
    }

	/**
	 * Realm accepts this write and the other update wrappers on a managed instance only inside a
	 * write transaction; on an unmanaged instance they just assign the field.
	 */
	public void updateLevel(int levelValue) {
		realmSet$levelValue(levelValue);
	}

	public void updateDescriptionText(String descriptionText) {
		realmSet$descriptionText(descriptionText);
	}

	public void updateEndTime(Long endTime) {
		realmSet$endTime(endTime);
	}

	public void updateSummary(String summary) {
		realmSet$summary(summary);
	}

	/**
	 * Summary, rank and image have no read wrappers and are read back only through
	 * realmGet$summary, realmGet$rank and realmGet$image.
	 */
	public void updateRank(int rank) {
		realmSet$rank(rank);
	}

	public void updateOrderValue(int orderValue) {
		realmSet$orderValue(orderValue);
	}

    public void updatePathValue(String pathValue) {
        realmSet$pathValue(pathValue);
    }

	public void updateStartTime(Long startTime) {
		realmSet$startTime(startTime);
	}

	public void updateName(String name) {
		realmSet$name(name);
	}

	public void updateImage(String image) {
		realmSet$image(image);
	}

    // Realm proxy accessors

    @Override
    public String realmGet$summary() {
        // Each body here touches only its Java field, which is where an unmanaged instance keeps
        // its values; each method implements one in the proxy interface, so renaming one stops the
        // class from compiling.
        return summary;
    }

    @Override
    public void realmSet$summary(String summary) {
        this.summary = summary;
    }

    @Override
    public void realmSet$pathValue(String pathValue) {
        this.pathValue = pathValue;
    }

    @Override
    public Long realmGet$startTime() {
        return startTime;
    }

    @Override
    public Long realmGet$endTime() {
        return endTime;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public int realmGet$orderValue() {
        return orderValue;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$startTime(Long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void realmSet$orderValue(int orderValue) {
        this.orderValue = orderValue;
    }

    @Override
    public void realmSet$endTime(Long endTime) {
        this.endTime = endTime;
    }

    @Override
    public String realmGet$descriptionText() {
        return descriptionText;
    }

    @Override
    public RealmList realmGet$pageList() {
        return pageList;
    }

    @Override
    public String realmGet$pathValue() {
        return pathValue;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public void realmSet$pageList(RealmList pageList) {
        this.pageList = pageList;
    }

    @Override
    public int realmGet$rank() {
        return rank;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public int realmGet$levelValue() {
        return levelValue;
    }

    @Override
    public void realmSet$rank(int rank) {
        this.rank = rank;
    }

    @Override
    public void realmSet$levelValue(int levelValue) {
        this.levelValue = levelValue;
    }

    @Override
    public void realmSet$descriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    // Stored row fields (pkid, codes, life code, age) read by ContentsDBManager.

    public int getPkid() {
        return pkid;
    }

    public void setPkid(int pkid) {
        this.pkid = pkid;
    }

    public String getCateCode() {
        return cate_code;
    }

    public void setCateCode(String cate_code) {
        this.cate_code = cate_code;
    }

    public String getCateCode2() {
        return cate_code2;
    }

    public void setCateCode2(String cate_code2) {
        this.cate_code2 = cate_code2;
    }

    public String getCateCode3() {
        return cate_code3;
    }

    public void setCateCode3(String cate_code3) {
        this.cate_code3 = cate_code3;
    }

    public String getLifeCode() {
        return life_code;
    }

    public void setLifeCode(String life_code) {
        this.life_code = life_code;
    }

    /**
     * Returned as stored and possibly null; Contents_NuriProcess.getSuggested falls back to "N"
     * for null, but this getter has no fallback.
     */
    public String getRecommandYn() {
        return recommand_yn;
    }

    public void setRecommandYn(String recommand_yn) {
        this.recommand_yn = recommand_yn;
    }

    /**
     * activity_pkid and contents_pkid are primitive ints that read 0 when never set, so a 0 here
     * looks the same as an unset link.
     */
    public int getActivityPkid() {
        return activity_pkid;
    }

    public void setActivityPkid(int activity_pkid) {
        this.activity_pkid = activity_pkid;
    }

    public int getContentsPkid() {
        return contents_pkid;
    }

    public void setContentsPkid(int contents_pkid) {
        this.contents_pkid = contents_pkid;
    }

    public RealmList<RealmString> getAgeCode() {
        return age_code;
    }

    public void setAgeCode(RealmList<RealmString> age_code) {
        this.age_code = age_code;
    }
}
