/*
 * Limits the Realm that MusicDBManager opens to the WithMusicItemDTO model class.
 */
package com.fenmezo.nurinori.pdm.model.pdm;

import com.fenmezo.nurinori.pdm.model.song.WithMusicItemDTO;

import io.realm.annotations.RealmModule;

@RealmModule(classes = {WithMusicItemDTO.class})
public class MusicModule {
}
