package com.fenmezo.nurinori.pdm.model.contents;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_fenmezo_nurinori_pdm_model_contents_Contents_EnvironmentRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Persisted content model exposed through IEducationContent. Every public getter and update method
 * goes through a proxy-interface accessor below, so a managed subclass that overrides the accessor
 * supplies the stored value instead of the plain field.
 */
public class Contents_Environment extends RealmObject implements IEducationContent,
        com_fenmezo_nurinori_pdm_model_contents_Contents_EnvironmentRealmProxyInterface {
    private int orderValue;
    private String name;
    private String descriptionText;
    private String image;
    private int levelValue;
    private String summary;
    private String pathValue;
    private int rank;
    private RealmList pageList;
    private Long startTime;
    private Long endTime;

    public Contents_Environment() {
        // managed proxies need their Realm context attached
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public Long getStartDate() {
        // Boxed Long, so this is null when no start time was stored, and unboxing it to long would
        // throw.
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
        // Constant and not stored, since this class has no subtitle field.
        return "";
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
    public String getPath() {
        // Delegates to readPathValue, so both always return the same value.
        return readPathValue();
    }

    @Override
    public int getCount() {
        // Always 0, because no count is kept for this type.
        return 0;
    }

    @Override
    public String getAuthor() {
        return "";
    }

    @Override
    public RealmList getPages() {
        // May be null on an unmanaged instance until n() assigns a list.
        return l();
    }

    public String readPathValue() {
        return l0();
    }

    @Override
    public int getLevel(){
        return v();
    }

	public void updateLevel(int levelValue) {
		w(levelValue);
	}

	public void updateDescriptionText(String descriptionText) {
		x(descriptionText);
	}

	public void updateEndTime(Long endTime) {
		h(endTime);
	}

	public void updateSummary(String summary) {
		C(summary);
	}

	public void updateRank(int rank) {
		v0(rank);
	}

	public void updateOrderValue(int orderValue) {
		g(orderValue);
	}

    public void updatePathValue(String pathValue) {
        Q(pathValue);
    }

	public void updateStartTime(Long startTime) {
		f(startTime);
	}

	public void updateName(String name) {
		c(name);
	}

	public void updateImage(String image) {
		r(image);
	}

    // Realm proxy accessors

    @Override
    public String B() {
        // Accessor names and signatures come from the generated proxy interface and must stay as
        // declared, or the interface and the subclass override break.
        return summary;
    }

    @Override
    public void C(String summary) {
        this.summary = summary;
    }

    @Override
    public void Q(String pathValue) {
        this.pathValue = pathValue;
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
    public String k() {
        return descriptionText;
    }

    @Override
    public RealmList l() {
        return pageList;
    }

    @Override
    public String l0() {
        return pathValue;
    }

    @Override
    public String m() {
        return image;
    }

    @Override
    public void n(RealmList pageList) {
        this.pageList = pageList;
    }

    @Override
    public int q0() {
        return rank;
    }

    @Override
    public void r(String image) {
        this.image = image;
    }

    @Override
    public int v() {
        return levelValue;
    }

    @Override
    public void v0(int rank) {
        this.rank = rank;
    }

    @Override
    public void w(int levelValue) {
        this.levelValue = levelValue;
    }

    @Override
    public void x(String descriptionText) {
        this.descriptionText = descriptionText;
    }
}
