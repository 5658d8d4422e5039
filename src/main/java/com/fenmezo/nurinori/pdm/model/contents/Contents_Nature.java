package com.fenmezo.nurinori.pdm.model.contents;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_fenmezo_nurinori_pdm_model_contents_Contents_NatureRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Implements IEducationContent but stores only some of its values. Pages, path and level are
 * answered by constants below rather than stored fields.
 */
public class Contents_Nature extends RealmObject implements IEducationContent,
		com_fenmezo_nurinori_pdm_model_contents_Contents_NatureRealmProxyInterface {
	private int orderValue;
	private String name;
	private RealmList pageList;
	private String descriptionText;
	private String subtitle;
	private String author;
	private int countValue;
	private Long startTime;
	private Long endTime;

	public Contents_Nature() {
		// managed proxies need their Realm context attached
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	@Override
	public Long getStartDate() {
		// Boxed Long, so this is null when no start time was stored.
		return a();
	}

	@Override
	public Long getEndDate() {
		return b();
	}

	@Override
	public String getTitle() {
		return e();
	}

	@Override
	public String getSubtitle() {
		return M();
	}

	@Override
	public String getDescription() {
		return k();
	}

	@Override
	public int getOrder() {
		return d();
	}

	@Override
	public int getCount() {
		return p();
	}

	@Override
	public String getAuthor() {
		return J();
	}

	@Override
	public RealmList getPages() {
		// Always null, whatever pageList (reachable through i()) holds. IEducationContent callers
		// must handle a null page list.
		return null;
	}

	@Override
	public String getPath() {
		// Always empty, since no path is stored for this type.
		return "";
	}

	@Override
	public int getLevel() {
		// Always 0, since no level is stored.
		return 0;
	}

	/**
	 * @param descriptionText
	 *            the descriptionText to set
	 */
	public void updateDescriptionText(String descriptionText) {
		x(descriptionText);
	}

	/**
	 * @param countValue
	 *            the countValue to set
	 */
	public void updateCountValue(int countValue) {
		o(countValue);
	}

	public void updateEndTime(Long endTime) {
		h(endTime);
	}

	public void updateOrderValue(int orderValue) {
		g(orderValue);
	}

	public void updateStartTime(Long startTime) {
		f(startTime);
	}

	public void updateName(String name) {
		c(name);
	}

	// Realm proxy accessors

	@Override
	public void H(String author) {
		this.author = author;
	}

	@Override
	public void I(String subtitle) {
		this.subtitle = subtitle;
	}

	@Override
	public String J() {
		return author;
	}

	@Override
	public String M() {
		return subtitle;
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
		// pageList uses i()/j() here, while Contents_Environment uses l()/n(). The letters come
		// from each class's own proxy interface.
		return pageList;
	}

	@Override
	public void j(RealmList pageList) {
		this.pageList = pageList;
	}

	@Override
	public String k() {
		return descriptionText;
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
	public void x(String descriptionText) {
		this.descriptionText = descriptionText;
	}
}
