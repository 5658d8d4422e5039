/*
 * Carries one music item: a ContentsObject plus its play type, title, artist and list position.
 * Every field is public. contents and position have no setters, so they are set through a
 * constructor or directly. With the one-argument constructor, position stays 0.
 */
package com.fenmezo.nurinori.pdm2.model;

import com.fenmezo.nurinori.pdm.data.MusicPlayType;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsObject;

public class MusicInfoDto {
    public ContentsObject contents;
    public MusicPlayType playType;

    public String title;
    public String artist;
    public int position;
    public ContentsObject getContents() {
        return contents;
    }

    public MusicPlayType getPlayType() {
        return playType;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public void setPlayType(MusicPlayType playType) {
        this.playType = playType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public MusicInfoDto(ContentsObject contents) {
        this.contents = contents;
    }

    public MusicInfoDto(ContentsObject contents, int position) {
        this.contents = contents;
        this.position = position;
    }
}
