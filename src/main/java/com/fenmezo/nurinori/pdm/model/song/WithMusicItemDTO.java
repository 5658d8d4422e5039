/*
 * Stores one song as a Realm record, which keeps the song's listing details together with the
 * player fields grouped under the primary key. Realm persists the public fields, and the getters
 * and setters only read and write them. On a managed object, any setter must run inside a Realm
 * write transaction, or Realm throws.
 */
package com.fenmezo.nurinori.pdm.model.song;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class WithMusicItemDTO extends RealmObject {
    public Long songId; // 아이디
    public int type;
    public String title;// 제목
    public String artist;// 가수
    public String album; // 앨범
    public String genre;
    public String coverUrl;
    public String filePath;
    public long timestamp;
    public int order;

    // The saved song, with the fields of the music schema (MusicDBMigration, version 5).
    @PrimaryKey
    public Long uID;
    public int id;
    public int position;
    public String thumbnail;
    public String playType;
    public String songPath;
    public long duration;
    public String lyricType;
    public String lyricData;

    /**
     * Sets timestamp to -1, so a new item reads -1, not 0, until setTimestamp is called.
     */
    public WithMusicItemDTO() {
        super();
        setTimestamp(-1);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setSongId(Long songId) {
        this.songId = songId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getGenre() {
        return genre;
    }

    public String getAlbum() {
        return this.album;
    }

    /**
     * updateGenre and updateArtist only delegate, and behave exactly like setGenre and setArtist.
     */
    public void updateGenre(String genre) {
        setGenre(genre);
    }

    public void updateArtist(String artist) {
        setArtist(artist);
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getOrder() {
        return order;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getArtist() {
        return this.artist;
    }

    public Long getSongId() {
        return this.songId;
    }

    public int getType() {
        return this.type;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Long getUID() {
        return uID;
    }

    public void setUID(Long uID) {
        this.uID = uID;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public String getSongPath() {
        return songPath;
    }

    public void setSongPath(String songPath) {
        this.songPath = songPath;
    }

    public long getDuration() {
        return duration;
    }

    public String getLyricType() {
        return lyricType;
    }

    public void setLyricType(String lyricType) {
        this.lyricType = lyricType;
    }

    public String getLyricData() {
        return lyricData;
    }

    public void setLyricData(String lyricData) {
        this.lyricData = lyricData;
    }
}
