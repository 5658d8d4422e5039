package com.fenmezo.nurinori.pdm.model.contents;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_fenmezo_nurinori_pdm_model_contents_Contents_OXPangRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Holds three RealmLists: pages, sources and answers. Each may be null on an unmanaged instance
 * until n(), j() or C4() assigns it.
 */
public class Contents_OXPang extends RealmObject
		implements com_fenmezo_nurinori_pdm_model_contents_Contents_OXPangRealmProxyInterface {
	private int orderValue;
	private String name;
	private RealmList pageList;
	private RealmList sources;
	private RealmList answers;
	private int countValue;
	private String explanation;
	private Long startTime;
	private Long endTime;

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
}
