/*
 * Keeps one Realm row behind IContentsItem with a title, order, count, start and end times, an
 * explanation and three lists: pages, sources and answers. Getters read through the realmGet$
 * accessors and the update wrappers write through realmSet$. No update wrapper exists for the
 * three lists. The closing plain getters and setters carry the pkid primary key, category codes,
 * life code, recommand_yn, linked ids, the age code list and a month value.
 */
package com.fenmezo.nurinori.pdm.model.contents;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_fenmezo_nurinori_pdm_model_contents_Contents_OXPangRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Holds three RealmLists: pages, sources and answers. Each may be null on an unmanaged instance
 * until realmSet$pageList(), realmSet$sources() or realmSet$answers() assigns it.
 */
public class Contents_OXPang extends RealmObject implements IContentsItem,
		com_fenmezo_nurinori_pdm_model_contents_Contents_OXPangRealmProxyInterface {
	/**
	 * Realm keeps pkid unique, so inserting a row with a pkid already stored is rejected by
	 * copyToRealm and replaces the stored row under copyToRealmOrUpdate.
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
	private RealmList sources;
	private RealmList answers;
	private int countValue;
	private String explanation;
	/**
	 * Boxed times, so getStartDate and getEndDate return null for a row whose times were never
	 * set.
	 */
	private Long startTime;
	private Long endTime;
	/**
	 * Read and written only through getMonthValue and setMonthValue, with no realmGet$ accessor,
	 * and reads 0 until set.
	 */
	private int month;

	public Contents_OXPang() {
		// managed proxies need their Realm context attached
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public Long getStartDate() {
		return realmGet$startTime();
	}

	public Long getEndDate() {
		return realmGet$endTime();
	}

	public String getTitle() {
		return realmGet$name();
	}

	public int getOrder() {
		return realmGet$orderValue();
	}

	/**
	 * countValue is primitive, so an unset count reads 0.
	 */
	public int getCount() {
		return realmGet$countValue();
	}

	/**
	 * Explanation is kept through realmGet$explanation()/realmSet$explanation().
	 */
	public String getExplanation() {
		return realmGet$explanation();
	}

	public RealmList getPages() {
		return realmGet$pageList();
	}

	/**
	 * Here realmGet$sources() returns sources; pages come from realmGet$pageList(), as in
	 * Contents_Exercise.
	 */
	public RealmList readSources() {
		return realmGet$sources();
	}

	/**
	 * Nothing here ties answers to pages or sources by length or order; any pairing of entries is
	 * left to the caller.
	 */
	public RealmList readAnswers() {
		return realmGet$answers();
	}

	public void updateCountValue(int countValue) { realmSet$countValue(countValue); }

	public void updateEndTime(Long endTime) { realmSet$endTime(endTime); }

	public void updateOrderValue(int orderValue) { realmSet$orderValue(orderValue); }

	public void updateStartTime(Long startTime) {realmSet$startTime(startTime);}

	public void updateName(String name) {realmSet$name(name);}

	/**
	 * Like the other one-line update wrappers, on a managed instance Realm allows this only inside
	 * a write transaction.
	 */
	public void updateExplanation(String explanation) { realmSet$explanation(explanation); }

	// Realm proxy accessors

	@Override
	public void realmSet$answers(RealmList answers) {
		// The accessor bodies only read or assign their fields for the unmanaged case; each
		// implements a method of the proxy interface, so its name must stay as declared there.
		this.answers = answers;
	}

	@Override
	public RealmList realmGet$answers() {
		return answers;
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
	public RealmList realmGet$sources() {
		return sources;
	}

	@Override
	public void realmSet$sources(RealmList sources) {
		this.sources = sources;
	}

	@Override
	public RealmList realmGet$pageList() {
		return pageList;
	}

	@Override
	public void realmSet$pageList(RealmList pageList) {
		this.pageList = pageList;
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
	public String realmGet$explanation() {
		return explanation;
	}

	@Override
	public void realmSet$explanation(String explanation) {
		this.explanation = explanation;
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
	 * Returned as stored, null when setRecommandYn was never called.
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
	 * Null on an unmanaged instance until setAgeCode assigns a list.
	 */
	public RealmList<RealmString> getAgeCode() {
	    return age_code;
	}

	public void setAgeCode(RealmList<RealmString> age_code) {
	    this.age_code = age_code;
	}

	/** The month of the item's life subject. */
	public int getMonthValue() {
		return month;
	}

	public void setMonthValue(int month) {
		this.month = month;
	}
}
