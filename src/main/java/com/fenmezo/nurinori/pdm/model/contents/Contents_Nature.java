package com.fenmezo.nurinori.pdm.model.contents;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_fenmezo_nurinori_pdm_model_contents_Contents_NatureRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Keeps one Realm row behind IContentsItem and IEducationContent, with a title, subtitle, author,
 * description, count, order, times and a page list. Most interface getters read the stored fields
 * through the realmGet$ accessors, but getPath and getLevel return fixed values, and getPages does
 * not expose the stored list. Writes go through the update wrappers into realmSet$. The closing
 * plain getters and setters carry the pkid primary key, category codes, life code, recommand_yn,
 * linked ids and the age code list.
 */
public class Contents_Nature extends RealmObject implements IContentsItem, IEducationContent,
		com_fenmezo_nurinori_pdm_model_contents_Contents_NatureRealmProxyInterface {
	/**
	 * As in the other content classes, Realm keeps pkid unique in the table, so a duplicate is
	 * rejected or overwrites the stored row, depending on the insert call.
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
	private RealmList<RealmString> age_code;
	private int orderValue;
	private String name;
	private RealmList pageList;
	private String descriptionText;
	private String subtitle;
	private String author;
	private int countValue;
	/**
	 * The boxed start and end times are null when never set, and getStartDate and getEndDate pass
	 * that null through.
	 */
	private Long startTime;
	private Long endTime;

	/**
	 * Instances made with new are not RealmObjectProxy and skip the context step.
	 */
	public Contents_Nature() {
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
		// May be null, because no wrapper writes the subtitle; only realmSet$subtitle does.
		return realmGet$subtitle();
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
	public int getCount() {
		return realmGet$countValue();
	}

	@Override
	public String getAuthor() {
		// No wrapper writes the author; only realmSet$author does, so on an unmanaged instance
		// this stays null until that call.
		return realmGet$author();
	}

	@Override
	public RealmList getPages() {
		// Always null, whatever pageList (reachable through realmGet$pageList()) holds.
		// IEducationContent callers must handle a null page list.
		return null;
	}

	@Override
	public String getPath() {
		// Fixed empty string for every instance, since this class stores no pathValue, unlike
		// Contents_Environment.
		return "";
	}

	@Override
	public int getLevel() {
		// Fixed 0, because no level field is stored here.
		return 0;
	}

	/**
	 * @param descriptionText
	 *            the descriptionText to set
	 */
	public void updateDescriptionText(String descriptionText) {
		realmSet$descriptionText(descriptionText);
	}

	/**
	 * @param countValue
	 *            the countValue to set
	 */
	public void updateCountValue(int countValue) {
		// On a managed instance, Realm accepts this write, like the other update wrappers, only
		// inside a write transaction.
		realmSet$countValue(countValue);
	}

	public void updateEndTime(Long endTime) {
		realmSet$endTime(endTime);
	}

	public void updateOrderValue(int orderValue) {
		realmSet$orderValue(orderValue);
	}

	public void updateStartTime(Long startTime) {
		realmSet$startTime(startTime);
	}

	public void updateName(String name) {
		realmSet$name(name);
	}

	// Realm proxy accessors

	@Override
	public void realmSet$author(String author) {
		// The realmGet$ and realmSet$ bodies only touch their fields, which hold the values of an
		// unmanaged instance; their names are fixed by the proxy interface this class implements.
		this.author = author;
	}

	@Override
	public void realmSet$subtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	@Override
	public String realmGet$author() {
		return author;
	}

	@Override
	public String realmGet$subtitle() {
		return subtitle;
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
	public RealmList realmGet$pageList() {
		// pageList uses realmGet$pageList()/realmSet$pageList() here, as in Contents_Environment.
		// The names come from each class's own proxy interface.
		return pageList;
	}

	@Override
	public void realmSet$pageList(RealmList pageList) {
		this.pageList = pageList;
	}

	@Override
	public String realmGet$descriptionText() {
		return descriptionText;
	}

	@Override
	public void realmSet$countValue(int countValue) {
		this.countValue = countValue;
	}

	@Override
	public int realmGet$countValue() {
		return countValue;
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
	 * Returns recommand_yn as stored and may return null; there is no default here.
	 */
	public String getRecommandYn() {
	    return recommand_yn;
	}

	public void setRecommandYn(String recommand_yn) {
	    this.recommand_yn = recommand_yn;
	}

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

	/**
	 * Null until setAgeCode assigns a list on an unmanaged instance.
	 */
	public RealmList<RealmString> getAgeCode() {
	    return age_code;
	}

	public void setAgeCode(RealmList<RealmString> age_code) {
	    this.age_code = age_code;
	}
}
