package com.fenmezo.nurinori.pdm.model.contents;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_fenmezo_nurinori_pdm_model_contents_Contents_OXPangRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Holds three RealmLists: pages, sources and answers. Each may be null on an unmanaged instance
 * until n(), j() or C4() assigns it.
 */
public class Contents_OXPang extends RealmObject implements IContentsItem,
		com_fenmezo_nurinori_pdm_model_contents_Contents_OXPangRealmProxyInterface {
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
	private Long startTime;
	private Long endTime;
	private int month;

	public Contents_OXPang() {
		// managed proxies need their Realm context attached
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	/**
	 * Null when no start time was stored.
	 */
	public Long getStartDate() {
		return a();
	}

	public Long getEndDate() {
		return b();
	}

	public String getTitle() {
		return e();
	}

	public int getOrder() {
		return d();
	}

	/**
	 * Primitive int, so this is 0 until updateCountValue is called.
	 */
	public int getCount() {
		return p();
	}

	/**
	 * Explanation is kept through t()/u(). In Contents_NuriProcess these letters hold intro.
	 */
	public String getExplanation() {
		return t();
	}

	public RealmList getPages() {
		return l();
	}

	/**
	 * Here i() returns sources, not pageList as in Contents_Exercise, and pages come from l().
	 */
	public RealmList readSources() {
		return i();
	}

	public RealmList readAnswers() {
		return S1();
	}

	public void updateCountValue(int countValue) { o(countValue); }

	/**
	 * No check against startTime.
	 */
	public void updateEndTime(Long endTime) { h(endTime); }

	public void updateOrderValue(int orderValue) { g(orderValue); }

	public void updateStartTime(Long startTime) {f(startTime);}

	public void updateName(String name) {c(name);}

	public void updateExplanation(String explanation) { u(explanation); }

	// Realm proxy accessors

	@Override
	public void C4(RealmList answers) {
		this.answers = answers;
	}

	@Override
	public RealmList S1() {
		return answers;
	}

	@Override
	public Long a() {
		return startTime;
	}

	@Override
	public Long b() {
		return endTime;
	}

	@Override
	public void c(String name) {
		this.name = name;
	}

	@Override
	public int d() {
		return orderValue;
	}

	@Override
	public String e() {
		return name;
	}

	@Override
	public void f(Long startTime) {
		this.startTime = startTime;
	}

	@Override
	public void g(int orderValue) {
		this.orderValue = orderValue;
	}

	@Override
	public void h(Long endTime) {
		this.endTime = endTime;
	}

	@Override
	public RealmList i() {
		return sources;
	}

	@Override
	public void j(RealmList sources) {
		this.sources = sources;
	}

	@Override
	public RealmList l() {
		return pageList;
	}

	@Override
	public void n(RealmList pageList) {
		this.pageList = pageList;
	}

	@Override
	public void o(int countValue) {
		this.countValue = countValue;
	}

	@Override
	public int p() {
		return countValue;
	}

	@Override
	public String t() {
		return explanation;
	}

	@Override
	public void u(String explanation) {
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
