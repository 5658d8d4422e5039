package com.fenmezo.nurinori.pdm.music.data.model;

import com.fenmezo.nurinori.pdm.data.MusicPlayStatus;

/**
 * One entry of a PlayList. Saved as JSON with the list (PreferenceUtils.savePlayList), so every
 * field is plain data. filePath is the decrypted copy that the player opens, thumbnailPath the
 * image shown while it plays, typeFile the MusicPlayType name (AR or MR) and pkid the contents
 * file of its image lyrics.
 */
public class Song {
    private int id;
    private int pkid;
    private String title;
    private String filePath;
    private String lyricsType;
    private String lyrics;
    private String thumbnailPath;
    private long duration;
    private String typeFile;
    private int position;
    private MusicPlayStatus playStatus = MusicPlayStatus.TYPE_READY_MUSIC;
    private boolean selected = false;

    public Song(int id, int pkid, String title, String filePath, String lyricsType, String lyrics,
                String thumbnailPath, long duration, String typeFile, int position) {
        this.id = id;
        this.pkid = pkid;
        this.title = title;
        this.filePath = filePath;
        this.lyricsType = lyricsType;
        this.lyrics = lyrics;
        this.thumbnailPath = thumbnailPath;
        this.duration = duration;
        this.typeFile = typeFile;
        this.position = position;
    }

    public int getId() {
        return id;
    }

    public int getPkid() {
        return pkid;
    }

    public String getTitle() {
        return title;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getLyricsType() {
        return lyricsType;
    }

    public String getLyrics() {
        return lyrics;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getTypeFile() {
        return typeFile;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public MusicPlayStatus getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(MusicPlayStatus playStatus) {
        this.playStatus = playStatus;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
