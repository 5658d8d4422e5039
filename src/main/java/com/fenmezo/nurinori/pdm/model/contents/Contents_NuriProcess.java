package com.fenmezo.nurinori.pdm.model.contents;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_fenmezo_nurinori_pdm_model_contents_Contents_NuriProcessRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;

/**
 * Step, month, sequence and level are primitive ints, so each reads 0 until set. Most fields go
 * through proxy accessors, but items does not.
 */
public class Contents_NuriProcess extends RealmObject
		implements com_fenmezo_nurinori_pdm_model_contents_Contents_NuriProcessRealmProxyInterface {
	private int step;
	private int month;
	private int sequence;
	private String subject;
	private int levelValue;
	private String intro;
	private String name;
	private String detail;
	private String memo;
	private ArrayList items;
	@PrimaryKey
	private String key;
	private int pkid;
	private int year;
	private int week;
	private String days;
	private String element_code1;
	private String element_code2;
	private String recommand_yn;
	private String age;

	public Contents_NuriProcess() {
		// managed proxies need their Realm context attached
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public int readSequence() {
		return O();
	}

	public void updateSequence(int sequence) { L(sequence); }

	public String readIntro() {
		return t();
	}

	public void updateIntro(String intro) { u(intro); }

	public String readSubject() {
		return w0();
	}

	public void updateSubject(String subject) { W(subject); }

	public int readStep() {
		return q();
	}

	public void updateStep(int step) { s(step); }

	public String readDetail() {
		return j0();
	}

	public void updateDetail(String detail) { r0(detail); }

	/**
	 * Reads the field directly instead of through a proxy accessor, so a managed subclass has no
	 * accessor to override here.
	 */
	public ArrayList readItems() {
		return items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	public int getLevel(){
		return v();
	}

	public void updateLevelValue(int levelValue) { w(levelValue); }

	/**
	 * Month uses the realmGet$/realmSet$ names rather than short letters, and both must stay as
	 * the proxy interface declares them.
	 */
	public int getMonth() {
		return realmGet$month();
	}

	public void setMonth(int month) {
		realmSet$month(month);
	}

	/**
	 * The title is the name field.
	 */
	public String getTitle() {
		return e();
	}

	public void updateName(String name) { c(name); }

	/**
	 * Memo is written by r() and read back by m(). There is no read wrapper for it.
	 */
	public void updateMemo(String memo) { r(memo); }

	// Realm proxy accessors

	@Override
	public void L(int sequence) {
		this.sequence = sequence;
	}

	@Override
	public int O() {
		return sequence;
	}

	@Override
	public void W(String subject) {
		this.subject = subject;
	}

	@Override
	public void c(String name) {
		this.name = name;
	}

	@Override
	public String e() {
		return name;
	}

	@Override
	public String j0() {
		return detail;
	}

	@Override
	public String m() {
		return memo;
	}

	@Override
	public int q() {
		return step;
	}

	@Override
	public void r(String memo) {
		this.memo = memo;
	}

	@Override
	public void r0(String detail) {
		this.detail = detail;
	}

	@Override
	public void s(int step) {
		this.step = step;
	}

	@Override
	public String t() {
		return intro;
	}

	@Override
	public void u(String intro) {
		this.intro = intro;
	}

	@Override
	public int v() {
		return levelValue;
	}

	@Override
	public void w(int levelValue) {
		this.levelValue = levelValue;
	}

	@Override
	public String w0() {
		return subject;
	}

	@Override
	public int realmGet$month() {
		return month;
	}

	@Override
	public void realmSet$month(int month) {
		this.month = month;
	}

	// Plan row fields (plan_List): the activity, its week and days, its nuri elements.

	public void setPlan(String age, int year, int month, int week, int pkid) {
		this.age = age;
		this.year = year;
		setMonth(month);
		this.week = week;
		this.pkid = pkid;
		this.key = age + "_" + year + "_" + month + "_" + week + "_" + pkid;
	}

	/** The activity this plan entry shows. */
	public int getPkid() {
		return pkid;
	}

	public int getYear() {
		return year;
	}

	public int getWeek() {
		return week;
	}

	public String getAge() {
		return age;
	}

	/** The days of the month of the entry, comma separated (e.g. "15,16"), as the weekly table reads them. */
	public String getDays() {
		return days == null ? "" : days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	/** The first-level nuri element (category) code. */
	public String getCategoryCode() {
		return element_code1;
	}

	public void setCategoryCode(String element_code1) {
		this.element_code1 = element_code1;
	}

	/** The second-level nuri element (process) code. */
	public String getProcessCode() {
		return element_code2 == null ? "" : element_code2;
	}

	public void setProcessCode(String element_code2) {
		this.element_code2 = element_code2;
	}

	public String getSuggested() {
		return recommand_yn == null ? "N" : recommand_yn;
	}

	public void setSuggested(String recommand_yn) {
		this.recommand_yn = recommand_yn;
	}

	/** The file type icons of the activity, as attached by setContentsData. */
	public ArrayList getFlashList() {
		return items == null ? new ArrayList() : items;
	}

	public void setContentsData(ArrayList items) {
		setItems(items);
	}

	public int getId() {
		return pkid;
	}

	public int getActivityId() {
		return pkid;
	}
}
