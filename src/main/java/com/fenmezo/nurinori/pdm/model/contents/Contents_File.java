package com.fenmezo.nurinori.pdm.model.contents;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_fenmezo_nurinori_pdm_model_contents_Contents_FileRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * File entry with nullable timestamps and two lists. Public read and update methods go through the
 * proxy accessors so that a managed subclass supplies stored values.
 */
public class Contents_File extends RealmObject
		implements com_fenmezo_nurinori_pdm_model_contents_Contents_FileRealmProxyInterface {
	private int orderValue;
	private String name;
	private String imagePath;
	private String fileUrl;
	private String fileType;
	private RealmList attachments;
	private RealmList items;
	private Long startTime;
	private Long endTime;
	private Long createdTime;
	private Long updatedTime;
	private String note;
	@PrimaryKey
	private int pkid;
	private String sound_type;
	private int activity_pkid;
	private String icon;
	private String tags;
	private int version;
	private Integer downloaded_version;
	private Integer report_pkid;
	private String recommand_yn;
	private int month;

	public Contents_File() {
		// managed proxies need their Realm context attached
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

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
	 * Null when never set, so callers must check before unboxing.
	 */
	public Long readUpdatedTime() {
		return W1();
	}

	/**
	 * May be null on an unmanaged instance until M0() assigns a list. readItems follows the same
	 * rule with j1().
	 */
	public RealmList readAttachments() {
		return h2();
	}

	public String readFileType() {
		return u3();
	}

	public String readFileUrl() {
		return u4();
	}

	public String readImagePath() {
		return D3();
	}

	public RealmList readItems() {
		return R1();
	}

	public void updateUpdatedTime(Long updatedTime) {
		a5(updatedTime);
	}

	/**
	 * There is no check against startTime, so an end before the start is stored as given.
	 */
	public void updateEndTime(Long endTime) {
		h(endTime);
	}

	public void updateFileType(String fileType) {
		x2(fileType);
	}

	public void updateFileUrl(String fileUrl) {
		b4(fileUrl);
	}

	public void updateImagePath(String imagePath) {
		e5(imagePath);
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

	/**
	 * Writes through Q4(), and the stored note is read back with b3().
	 */
	public void updateNote(String note) {
		Q4(note);
	}

	// Realm proxy accessors

	@Override
	public String D3() {
		// Accessor names must match the generated proxy interface exactly, since renaming one
		// breaks compilation and the managed override.
		return imagePath;
	}

	@Override
	public void M0(RealmList attachments) {
		this.attachments = attachments;
	}

	@Override
	public void N0(Long createdTime) {
		this.createdTime = createdTime;
	}

	@Override
	public void Q4(String note) {
		this.note = note;
	}

	@Override
	public RealmList R1() {
		return items;
	}

	@Override
	public Long W1() {
		return updatedTime;
	}

	@Override
	public Long Z() {
		return createdTime;
	}

	@Override
	public Long a() {
		return startTime;
	}

	@Override
	public void a5(Long updatedTime) {
		this.updatedTime = updatedTime;
	}

	@Override
	public Long b() {
		return endTime;
	}

	@Override
	public String b3() {
		return note;
	}

	@Override
	public void b4(String fileUrl) {
		this.fileUrl = fileUrl;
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
	public void e5(String imagePath) {
		this.imagePath = imagePath;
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
	public RealmList h2() {
		return attachments;
	}

	@Override
	public void j1(RealmList items) {
		this.items = items;
	}

	@Override
	public String u3() {
		return fileType;
	}

	@Override
	public String u4() {
		return fileUrl;
	}

	@Override
	public void x2(String fileType) {
		this.fileType = fileType;
	}

	// Values callers read by these names; title, type, url, local path and source ids are the
	// fields above (name, fileType, fileUrl, imagePath, attachments).

	public int getContentsId() {
		return pkid;
	}

	public void setContentsId(int pkid) {
		this.pkid = pkid;
	}

	/** How the file plays: IMAGE, HTML5, MP3, MP4 or UNITY3D. */
	public String getFileType() {
		return u3();
	}

	/** The kind of file (INTEGRATION, ACTIVITY, INDIVIDUAL, PANGPANG, OXPANG ...), its icon. */
	public String getPlatform() {
		return icon;
	}

	/** The recommended flag of the listed item this file belongs to. */
	public String getRecommandYn() {
		return recommand_yn;
	}

	public void setRecommandYn(String recommand_yn) {
		this.recommand_yn = recommand_yn;
	}

	/** The month of the item's life subject, 0 when it has none. */
	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	/** The SourceFile ids of this file, in order. */
	public RealmList<RealmInteger> getSourceFileIds() {
		return h2();
	}

	/** "S" for the song with voice (AR), "B" for the backing track (MR), null otherwise. */
	public String getSoundType() {
		return sound_type;
	}

	public void setSoundType(String sound_type) {
		this.sound_type = sound_type;
	}

	/**
	 * The file's own id, as ContentsDownloadTask reads it: it names the folder of a downloaded
	 * image by it, where CryptoUtils looks for it by the played id. The activity is activity_pkid.
	 */
	public int getActivityId() {
		return pkid;
	}

	public void setActivityId(int activity_pkid) {
		this.activity_pkid = activity_pkid;
	}

	public String getIconName() {
		return icon;
	}

	public void setIconName(String icon) {
		this.icon = icon;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	/** The server's version of this file. */
	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	/** The version that was downloaded, null while not downloaded. */
	public Integer getDownloadedVersion() {
		return downloaded_version;
	}

	public void setDownloadedVersion(Integer downloaded_version) {
		this.downloaded_version = downloaded_version;
	}

	/** The listed item whose use is reported (insert_log), null when it is not reported. */
	public Integer getReportData() {
		return report_pkid;
	}

	public void setReportData(Integer report_pkid) {
		this.report_pkid = report_pkid;
	}

	/** Where the downloaded file is stored, null while it is not downloaded. */
	public String getFilePath() {
		return D3();
	}

	public String getUrl() {
		return u4();
	}

	// Names under which other screens still read the values above.

	public int getId() {
		return pkid;
	}

	public int getPkid() {
		return pkid;
	}

	public int getFileId() {
		return pkid;
	}

	public int getAgeGroup() {
		return pkid;
	}

	public String getType() {
		return u3();
	}

	public String getContentsType() {
		return u3();
	}

	public String getPlayType() {
		return u3();
	}

	public String getPlayMode() {
		return u3();
	}

	public String getPath() {
		return u3();
	}

	public String getDescription() {
		return u3();
	}

	public String getSubType() {
		return sound_type;
	}

	public String getKind() {
		return sound_type;
	}

	public RealmList<RealmInteger> getFileIdList() {
		return h2();
	}

	public RealmList<RealmInteger> getSourceIds() {
		return h2();
	}

	public RealmList<RealmInteger> getFileList() {
		return h2();
	}

	public RealmList<RealmInteger> getSourceFilePkids() {
		return h2();
	}

	public RealmList<RealmInteger> getFileIds() {
		return h2();
	}

	public RealmList<RealmInteger> getFileMappings() {
		return h2();
	}

	public String getDownloadInfo() {
		return D3();
	}

	public String getSize() {
		return String.valueOf(version);
	}
}
