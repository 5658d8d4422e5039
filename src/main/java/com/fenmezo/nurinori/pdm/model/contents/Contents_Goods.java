package com.fenmezo.nurinori.pdm.model.contents;

import io.realm.RealmObject;
import io.realm.com_fenmezo_nurinori_pdm_model_contents_Contents_GoodsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Record with no start or end time, unlike the other content classes. Every value here is text
 * except orderValue.
 */
public class Contents_Goods extends RealmObject
		implements com_fenmezo_nurinori_pdm_model_contents_Contents_GoodsRealmProxyInterface {
	private int orderValue;
	private String brand;
	private String code;
	private String thumbnail;
	private String category;
	private String price;
	private String name;
	private String url;
	private String note;

	public Contents_Goods() {
		// managed proxies need their Realm context attached
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	/**
	 * The title is the name field, written through updateName.
	 */
	public String getTitle() {
		return e();
	}

	public int getOrder() {
		return d();
	}

	public String readThumbnail() {
		return v1();
	}

	public String readNote() {
		return i0();
	}

	/**
	 * Price is stored and returned as a String. Any numeric use needs parsing by the caller, and
	 * sorting on it compares text.
	 */
	public String readPrice() {
		return G2();
	}

	public String readCategory() {
		return X();
	}

	public String readUrl() {
		return P();
	}

	public String readBrand() {
		return v2();
	}

	public String readCode() {
		return V3();
	}

	public void updateBrand(String brand) {
		n3(brand);
	}

	public void updateCategory(String category) {
		k0(category);
	}

	public void updateCode(String code) {
		J0(code);
	}

	public void updateNote(String note) {
		o0(note);
	}

	public void updatePrice(String price) {
		T2(price);
	}

	public void updateThumbnail(String thumbnail) {
		B4(thumbnail);
	}

	public void updateUrl(String url) {
		Y(url);
	}

	public void updateName(String name) {
		c(name);
	}

	// Realm proxy accessors

	@Override
	public void B4(String thumbnail) {
		// Names follow this class's own generated interface. c(), d() and e() match the other
		// content classes, but the rest do not.
		this.thumbnail = thumbnail;
	}

	@Override
	public String G2() {
		return price;
	}

	@Override
	public void J0(String code) {
		this.code = code;
	}

	@Override
	public String P() {
		return url;
	}

	@Override
	public void T2(String price) {
		this.price = price;
	}

	@Override
	public String V3() {
		return code;
	}

	@Override
	public String X() {
		return category;
	}

	@Override
	public void Y(String url) {
		this.url = url;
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
	public void g(int orderValue) {
		this.orderValue = orderValue;
	}

	@Override
	public String i0() {
		return note;
	}

	@Override
	public void k0(String category) {
		this.category = category;
	}

	@Override
	public void n3(String brand) {
		this.brand = brand;
	}

	@Override
	public void o0(String note) {
		this.note = note;
	}

	@Override
	public String v1() {
		return thumbnail;
	}

	@Override
	public String v2() {
		return brand;
	}
}
