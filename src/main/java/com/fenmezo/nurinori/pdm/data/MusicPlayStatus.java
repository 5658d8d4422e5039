/*
 * Two playback states: ready to play, or playing.
 */
package com.fenmezo.nurinori.pdm.data;

public enum MusicPlayStatus {
    TYPE_READY_MUSIC,
    TYPE_PLAY_MUSIC;
}
