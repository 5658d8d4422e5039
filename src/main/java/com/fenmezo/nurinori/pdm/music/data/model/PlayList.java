package com.fenmezo.nurinori.pdm.music.data.model;

import java.util.ArrayList;

/**
 * The songs the music manager plays, in list order. Saved as JSON by PreferenceUtils.savePlayList.
 */
public class PlayList {
    private ArrayList<Song> songs = new ArrayList<>();

    public ArrayList<Song> getSongs() {
        return songs;
    }

    public void setSongs(ArrayList<Song> songs) {
        this.songs = songs;
    }

    /**
     * Appends at the end, starting a new list when the songs were set to null.
     */
    public void addSong(Song song) {
        if (songs == null) {
            songs = new ArrayList<>();
        }
        songs.add(song);
    }

    public int getItemCount() {
        return songs == null ? 0 : songs.size();
    }
}
