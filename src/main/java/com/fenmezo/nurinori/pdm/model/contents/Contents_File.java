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
		return realmGet$startTime();
	}

	public Long getEndDate() {
		return realmGet$endTime();
	}

	public String getTitle() {
		return realmGet$name();
	}

	public int getOrder() {
		return realmGet$orderValue();
	}

	/**
	 * Null when never set, so callers must check before unboxing.
	 */
	public Long readUpdatedTime() {
		return realmGet$updatedTime();
	}

	/**
	 * May be null on an unmanaged instance until realmSet$attachments() assigns a list. readItems
	 * follows the same rule with realmSet$items().
	 */
	public RealmList readAttachments() {
		return realmGet$attachments();
	}

	public String readFileType() {
		return realmGet$fileType();
	}

	public String readFileUrl() {
		return realmGet$fileUrl();
	}

	public String readImagePath() {
		return realmGet$imagePath();
	}

	public RealmList readItems() {
		return realmGet$items();
	}

	public void updateUpdatedTime(Long updatedTime) {
		realmSet$updatedTime(updatedTime);
	}

	/**
	 * There is no check against startTime, so an end before the start is stored as given.
	 */
	public void updateEndTime(Long endTime) {
		realmSet$endTime(endTime);
	}

	public void updateFileType(String fileType) {
		realmSet$fileType(fileType);
	}

	public void updateFileUrl(String fileUrl) {
		realmSet$fileUrl(fileUrl);
	}

	public void updateImagePath(String imagePath) {
		realmSet$imagePath(imagePath);
	}

	public void updateOrderValue(int orderValue) {
		realmSet$orderValue(orderValue);
	}

	public void updateStartTime(Long startTime) {
		realmSet$startTime(startTime);
	}

	public void updateName(String name) {
		realmSet$name(name);
	}

	/**
	 * Writes through realmSet$note(), and the stored note is read back with realmGet$note().
	 */
	public void updateNote(String note) {
		realmSet$note(note);
	}

	// Realm proxy accessors

	@Override
	public String realmGet$imagePath() {
		// Accessor names must match the generated proxy interface exactly, since renaming one
		// breaks compilation and the managed override.
		return imagePath;
	}

	@Override
	public void realmSet$attachments(RealmList attachments) {
		this.attachments = attachments;
	}

	@Override
	public void realmSet$createdTime(Long createdTime) {
		this.createdTime = createdTime;
	}

	@Override
	public void realmSet$note(String note) {
		this.note = note;
	}

	@Override
	public RealmList realmGet$items() {
		return items;
	}

	@Override
	public Long realmGet$updatedTime() {
		return updatedTime;
	}

	@Override
	public Long realmGet$createdTime() {
		return createdTime;
	}

	@Override
	public Long realmGet$startTime() {
		return startTime;
	}

	@Override
	public void realmSet$updatedTime(Long updatedTime) {
		this.updatedTime = updatedTime;
	}

	@Override
	public Long realmGet$endTime() {
		return endTime;
	}

	@Override
	public String realmGet$note() {
		return note;
	}

	@Override
	public void realmSet$fileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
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
	public void realmSet$imagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	@Override
	public void realmSet$startTime(Long startTime) {
		this.startTime = startTime;
	}

	@Override
	public void realmSet$orderValue(int orderValue) {
		this.orderValue = orderValue;
	}

	@Override
	public void realmSet$endTime(Long endTime) {
		this.endTime = endTime;
	}

	@Override
	public RealmList realmGet$attachments() {
		return attachments;
	}

	@Override
	public void realmSet$items(RealmList items) {
		this.items = items;
	}

	@Override
	public String realmGet$fileType() {
		return fileType;
	}

	@Override
	public String realmGet$fileUrl() {
		return fileUrl;
	}

	@Override
	public void realmSet$fileType(String fileType) {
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
		return realmGet$fileType();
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
		return realmGet$attachments();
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
		return realmGet$imagePath();
	}

	public String getUrl() {
		return realmGet$fileUrl();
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
		return realmGet$fileType();
	}

	public String getContentsType() {
		return realmGet$fileType();
	}

	public String getPlayType() {
		return realmGet$fileType();
	}

	public String getPlayMode() {
		return realmGet$fileType();
	}

	public String getPath() {
		return realmGet$fileType();
	}

	public String getDescription() {
		return realmGet$fileType();
	}

	public String getSubType() {
		return sound_type;
	}

	public String getKind() {
		return sound_type;
	}

	public RealmList<RealmInteger> getFileIdList() {
		return realmGet$attachments();
	}

	public RealmList<RealmInteger> getSourceIds() {
		return realmGet$attachments();
	}

	public RealmList<RealmInteger> getFileList() {
		return realmGet$attachments();
	}

	public RealmList<RealmInteger> getSourceFilePkids() {
		return realmGet$attachments();
	}

	public RealmList<RealmInteger> getFileIds() {
		return realmGet$attachments();
	}

	public RealmList<RealmInteger> getFileMappings() {
		return realmGet$attachments();
	}

	public String getDownloadInfo() {
		return realmGet$imagePath();
	}

	public String getSize() {
		return String.valueOf(version);
	}
}
