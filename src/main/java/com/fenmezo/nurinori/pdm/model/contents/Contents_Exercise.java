package com.fenmezo.nurinori.pdm.model.contents;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_fenmezo_nurinori_pdm_model_contents_Contents_ExerciseRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * This class is not declared as IEducationContent, so getters like getTitle and getCount are plain
 * methods, not overrides. Each still reads through a proxy accessor so that a managed subclass
 * supplies stored values.
 */
public class Contents_Exercise extends RealmObject
        implements com_fenmezo_nurinori_pdm_model_contents_Contents_ExerciseRealmProxyInterface {
    private int orderValue;
    private String name;
    private RealmList pageList;
    private String descriptionText;
    private String subtitle;
    private String author;
    private int countValue;
    private Long startTime;
    private Long endTime;

    public Contents_Exercise() {
        // managed proxies need their Realm context attached
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Null when no start time is set, so check before unboxing.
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

    public String getSubtitle() {
        return M();
    }

    /**
     * Uses the set prefix, unlike the update methods below, but writes through I() the same way.
     */
    public void setSubtitle(String subtitle) {
        I(subtitle);
    }

    public String getDescription() {
        return k();
    }

    public int getOrder() {
        return d();
    }

    /**
     * Primitive int, so an unset count reads as 0 rather than null.
     */
    public int getCount() {
        return p();
    }

    public String getAuthor() {
        return J();
    }

    public void setAuthor(String author) {
        H(author);
    }

	/**
	 * @param descriptionText the descriptionText to set
	 */
	public void updateDescriptionText(String descriptionText) {
		x(descriptionText);
	}

	/**
	 * @param countValue the countValue to set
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
        // Accessor letters belong to this class's own proxy interface. Here i()/j() hold pageList,
        // which Contents_Environment keeps under l()/n().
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
