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
		return realmGet$sequence();
	}

	public void updateSequence(int sequence) { realmSet$sequence(sequence); }

	public String readIntro() {
		return realmGet$intro();
	}

	public void updateIntro(String intro) { realmSet$intro(intro); }

	public String readSubject() {
		return realmGet$subject();
	}

	public void updateSubject(String subject) { realmSet$subject(subject); }

	public int readStep() {
		return realmGet$step();
	}

	public void updateStep(int step) { realmSet$step(step); }

	public String readDetail() {
		return realmGet$detail();
	}

	public void updateDetail(String detail) { realmSet$detail(detail); }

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
		return realmGet$levelValue();
	}

	public void updateLevelValue(int levelValue) { realmSet$levelValue(levelValue); }

	/**
	 * Month, like the other accessors, uses the realmGet$/realmSet$ names, and both must stay as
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
		return realmGet$name();
	}

	public void updateName(String name) { realmSet$name(name); }

	/**
	 * Memo is written by realmSet$memo() and read back by realmGet$memo(). There is no read wrapper
	 * for it.
	 */
	public void updateMemo(String memo) { realmSet$memo(memo); }

	// Realm proxy accessors

	@Override
	public void realmSet$sequence(int sequence) {
		this.sequence = sequence;
	}

	@Override
	public int realmGet$sequence() {
		return sequence;
	}

	@Override
	public void realmSet$subject(String subject) {
		this.subject = subject;
	}

	@Override
	public void realmSet$name(String name) {
		this.name = name;
	}

	@Override
	public String realmGet$name() {
		return name;
	}

	@Override
	public String realmGet$detail() {
		return detail;
	}

	@Override
	public String realmGet$memo() {
		return memo;
	}

	@Override
	public int realmGet$step() {
		return step;
	}

	@Override
	public void realmSet$memo(String memo) {
		this.memo = memo;
	}

	@Override
	public void realmSet$detail(String detail) {
		this.detail = detail;
	}

	@Override
	public void realmSet$step(int step) {
		this.step = step;
	}

	@Override
	public String realmGet$intro() {
		return intro;
	}

	@Override
	public void realmSet$intro(String intro) {
		this.intro = intro;
	}

	@Override
	public int realmGet$levelValue() {
		return levelValue;
	}

	@Override
	public void realmSet$levelValue(int levelValue) {
		this.levelValue = levelValue;
	}

	@Override
	public String realmGet$subject() {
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
