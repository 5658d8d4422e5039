/*
 * Two position-based callbacks: one for play, one for item click.
 */
package com.fenmezo.nurinori.pdm.interfaces;

public interface OnItemMusicClick {
    void onMusicPlay(int position);
    void onMusicItemClick(int position);
}
