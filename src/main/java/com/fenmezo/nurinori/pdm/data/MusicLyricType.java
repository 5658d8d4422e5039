/*
 * Two lyric display kinds, whose toString returns the short labels IMAGE and TEXT instead of the
 * constant names.
 */
package com.fenmezo.nurinori.pdm.data;

public enum MusicLyricType {
    TYPE_LYRIC_IMAGE,
    TYPE_LYRIC_TEXT;

    @Override
    public String toString() {
        switch (this) {
            case TYPE_LYRIC_IMAGE:
                return "IMAGE";
            case TYPE_LYRIC_TEXT:
                return "TEXT";
        }
        return super.toString();
    }
}
