/*
 * Keeps one Realm row with a version, a timestamp, a count, a label, a note, a year and an age
 * string. It declares no primary key, so rows with equal values can coexist. Label and count have
 * read wrappers. Version, timestamp and note are written through wrappers but read only through
 * realmGet$, and year and age use plain field accessors.
 */
package com.fenmezo.nurinori.pdm.model.contents;

import io.realm.RealmObject;
import io.realm.com_fenmezo_nurinori_pdm_model_contents_Contents_Open_YMRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Contents_Open_YM extends RealmObject
		implements com_fenmezo_nurinori_pdm_model_contents_Contents_Open_YMRealmProxyInterface {
	private int version;
	/**
	 * A primitive long, so a timestamp that was never set reads 0 rather than null.
	 */
	private long timestamp;
	private int count;
	private String label;
	private String note;
	private int year;
	private String age;

	public Contents_Open_YM() {
		// managed proxies need their Realm context attached
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public String readLabel() {
		return realmGet$label();
	}

	public int readCount() {
		return realmGet$count();
	}

	/**
	 * Uses the set prefix, unlike the update wrappers; the version is read back only through
	 * realmGet$version.
	 */
	public void setVersion(int version) { realmSet$version(version); }

	public void updateTimestamp(long timestamp) {
		realmSet$timestamp(timestamp);
	}

	public void updateLabel(String label) {
		realmSet$label(label);
	}

	public void updateCount(int count) {
		realmSet$count(count);
	}

	public void updateNote(String note) {
		realmSet$note(note);
	}

	// Realm proxy accessors

	@Override
	public void realmSet$label(String label) {
		this.label = label;
	}

	@Override
	public long realmGet$timestamp() {
		return timestamp;
	}

	@Override
	public String realmGet$label() {
		return label;
	}

	@Override
	public String realmGet$note() {
		return note;
	}

	@Override
	public int realmGet$count() {
		return count;
	}

	@Override
	public void realmSet$note(String note) {
		this.note = note;
	}

	@Override
	public void realmSet$count(int count) {
		this.count = count;
	}

	@Override
	public void realmSet$timestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public int realmGet$version() {
		return version;
	}

	@Override
	public void realmSet$version(int version) {
		this.version = version;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}
}
