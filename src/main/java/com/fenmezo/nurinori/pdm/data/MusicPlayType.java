/*
 * Four play and lyric modes. toString returns each constant's own name, the same text the default
 * enum toString would give.
 */
package com.fenmezo.nurinori.pdm.data;

public enum MusicPlayType {
    TYPE_PLAY_AR_MUSIC,
    TYPE_PLAY_MR_MUSIC,
    TYPE_LYRIC,
    TYPE_ACTIVITY_PLAN;

    @Override
    public String toString() {
        switch (this) {
            case TYPE_PLAY_AR_MUSIC:
                return "TYPE_PLAY_AR_MUSIC";
            case TYPE_PLAY_MR_MUSIC:
                return "TYPE_PLAY_MR_MUSIC";
            case TYPE_LYRIC:
                return "TYPE_LYRIC";
            case TYPE_ACTIVITY_PLAN:
                return "TYPE_ACTIVITY_PLAN";
        }
        // Reached only by a constant that has no case above.
        return super.toString();
    }
}
