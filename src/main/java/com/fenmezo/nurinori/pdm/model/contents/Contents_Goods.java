/*
 * Keeps one Realm row for a goods entry: name, brand, code, thumbnail, category, price, url, note
 * and an order value. Each field has a read wrapper around its realmGet$ accessor, with getTitle
 * and getOrder serving name and order. Every field except the order value also has an update
 * wrapper around realmSet$. The class implements no content interface and declares no primary key,
 * so rows with equal values can coexist.
 */
package com.fenmezo.nurinori.pdm.model.contents;

import io.realm.RealmObject;
import io.realm.com_fenmezo_nurinori_pdm_model_contents_Contents_GoodsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Contents_Goods extends RealmObject
		implements com_fenmezo_nurinori_pdm_model_contents_Contents_GoodsRealmProxyInterface {
	/**
	 * No update wrapper writes the order value; only realmSet$orderValue does, and it reads 0
	 * until then.
	 */
	private int orderValue;
	private String brand;
	private String code;
	private String thumbnail;
	private String category;
	/**
	 * The price is kept as a String, so a reader that needs a number must parse it; nothing here
	 * checks its format.
	 */
	private String price;
	private String name;
	private String url;
	private String note;

	/**
	 * An instance built with new is not a RealmObjectProxy and skips the branch.
	 */
	public Contents_Goods() {
		// managed proxies need their Realm context attached
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public String getTitle() {
		return realmGet$name();
	}

	public int getOrder() {
		return realmGet$orderValue();
	}

	public String readThumbnail() {
		return realmGet$thumbnail();
	}

	public String readNote() {
		return realmGet$note();
	}

	public String readPrice() {
		return realmGet$price();
	}

	public String readCategory() {
		return realmGet$category();
	}

	public String readUrl() {
		return realmGet$url();
	}

	public String readBrand() {
		return realmGet$brand();
	}

	public String readCode() {
		return realmGet$code();
	}

	public void updateBrand(String brand) {
		realmSet$brand(brand);
	}

	public void updateCategory(String category) {
		realmSet$category(category);
	}

	public void updateCode(String code) {
		realmSet$code(code);
	}

	public void updateNote(String note) {
		realmSet$note(note);
	}

	public void updatePrice(String price) {
		realmSet$price(price);
	}

	public void updateThumbnail(String thumbnail) {
		realmSet$thumbnail(thumbnail);
	}

	public void updateUrl(String url) {
		realmSet$url(url);
	}

	public void updateName(String name) {
		realmSet$name(name);
	}

	// Realm proxy accessors

	@Override
	public void realmSet$thumbnail(String thumbnail) {
		// Names follow this class's own generated interface, realmGet$/realmSet$ and the field's
		// name, so an accessor matches another content class's only where the field does.
		this.thumbnail = thumbnail;
	}

	/**
	 * Like the other accessors, this only returns its field, and Realm's proxy subclass overrides
	 * it for managed rows.
	 */
	@Override
	public String realmGet$price() {
		return price;
	}

	@Override
	public void realmSet$code(String code) {
		this.code = code;
	}

	@Override
	public String realmGet$url() {
		return url;
	}

	@Override
	public void realmSet$price(String price) {
		this.price = price;
	}

	@Override
	public String realmGet$code() {
		return code;
	}

	@Override
	public String realmGet$category() {
		return category;
	}

	@Override
	public void realmSet$url(String url) {
		this.url = url;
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
	public void realmSet$orderValue(int orderValue) {
		this.orderValue = orderValue;
	}

	@Override
	public String realmGet$note() {
		return note;
	}

	@Override
	public void realmSet$category(String category) {
		this.category = category;
	}

	@Override
	public void realmSet$brand(String brand) {
		this.brand = brand;
	}

	@Override
	public void realmSet$note(String note) {
		this.note = note;
	}

	@Override
	public String realmGet$thumbnail() {
		return thumbnail;
	}

	@Override
	public String realmGet$brand() {
		return brand;
	}
}
