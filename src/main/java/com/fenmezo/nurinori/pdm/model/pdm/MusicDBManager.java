/*
 * Keeps the user's saved music in its own Realm file, with_my_music.realm, whose schema
 * MusicModule limits and MusicDBMigration upgrades. saveMusic turns a MusicInfoDto into a
 * WithMusicItemDTO with a clock-based UID and the next position. getAllMusic reads the items back,
 * highest position first, and savePlayList converts them into Songs and stores a PlayList through
 * PreferenceUtils. The int form of each UID is the key that links a Song back to its item in
 * updatePositions and deleteMusic.
 */
package com.fenmezo.nurinori.pdm.model.pdm;

import android.content.Context;
import android.util.Log;

import com.fenmezo.nurinori.pdm.model.song.WithMusicItemDTO;
import com.fenmezo.nurinori.pdm.music.data.model.PlayList;
import com.fenmezo.nurinori.pdm.music.data.model.Song;
import com.fenmezo.nurinori.pdm.utils.PreferenceUtils;
import com.fenmezo.nurinori.pdm2.model.MusicInfoDto;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class MusicDBManager {

    private static MusicDBManager instance;
    Realm realm;

    public MusicDBManager() {
        realm = Realm.getInstance(
                new RealmConfiguration.Builder()
                        .name("with_my_music.realm")
                        .schemaVersion(6L)
                        .modules(new MusicModule())
                        .migration(new MusicDBMigration())
                        .build());
    }

    /**
     * Creates the manager and its Realm on first use. A Realm instance may only be used on the
     * thread that opened it, so later calls and all methods must stay on that thread.
     */
    public static MusicDBManager getInstance() {
        if (instance == null) {
            instance = new MusicDBManager();
        }
        return instance;
    }

    /**
     * music.contents must be non-null, since toItemDto reads it first. The UID is the primary key,
     * so two saves within the same millisecond share one UID, and insertOrUpdate then replaces the
     * first item with the second.
     */
    public void saveMusic(MusicInfoDto music) {
        WithMusicItemDTO musicDto = toItemDto(music);
        RealmResults<WithMusicItemDTO> results = realm.where(WithMusicItemDTO.class).findAll();

        realm.beginTransaction();
        musicDto.setUID(System.currentTimeMillis());
        // The new item's position is one above the highest stored position (0 when none is stored),
        // so getAllMusic, which sorts by position descending, lists it first.
        Number maxPosition = results.where().max("position");
        musicDto.setPosition(maxPosition == null ? 0 : maxPosition.intValue() + 1);
        musicDto.setPlayType(music.playType.toString());

        ContentsObject contents = music.contents;
        // The callers hand the decrypted file's path over in music.title and the thumbnail path
        // in music.artist; the path is the song the player opens.
        musicDto.setArtist(music.getArtist());
        musicDto.setSongPath(music.getTitle());
        musicDto.setLyricType(contents.getLyricType());
        musicDto.setLyricData(contents.getLyricData());
        Log.d("MUSIC", music.getArtist() +":"+ music.getTitle());

        realm.insertOrUpdate(musicDto);
        realm.commitTransaction();
    }

    public WithMusicItemDTO toItemDto(MusicInfoDto musicInfo) {
        WithMusicItemDTO musicDto = new WithMusicItemDTO();
        musicDto.setId(musicInfo.getContents().getId());
        musicDto.setThumbnail(musicInfo.getContents().getThumbnail());
        musicDto.setTitle(musicInfo.getContents().getTitle());
        return musicDto;
    }

    /**
     * Returns null, not an empty list, when nothing is stored, so callers must check for null as
     * savePlayList does.
     */
    public List getAllMusic() {
        RealmQuery<WithMusicItemDTO> query = realm.where(WithMusicItemDTO.class);
        RealmResults<WithMusicItemDTO> results = query.findAll().sort("position", Sort.DESCENDING);
        if (results.isEmpty() == true) return null;

        List<WithMusicItemDTO> list = new ArrayList<>();
        for (WithMusicItemDTO item : results) {
            list.add(item);
        }
        return list;
    }

    /**
     * Matches on the UID cast to int, which keeps its low 32 bits and is the same value
     * savePlayList gives each Song; for example, a UID of 4294967297 matches nID 1. Each match
     * gets its own transaction, and an id with no match changes nothing.
     */
    public void deleteMusic(int nID) {
        RealmResults<WithMusicItemDTO> results = realm.where(WithMusicItemDTO.class).findAll();
        if(results == null || results.isEmpty() == true) return;

        int index = 0;
        for(WithMusicItemDTO mi : results) {
            if((int)mi.getUID().longValue() == nID) {
                realm.beginTransaction();
                results.deleteFromRealm(index);
                realm.commitTransaction();
            }
            index++;
        }
    }

    /**
     * Always writes a PlayList: an empty one when no music is stored, otherwise the songs in
     * getAllMusic order, highest position first.
     */
    public void savePlayList(Context context){
        PlayList list = new PlayList();

        List mList = getAllMusic();
        if(mList == null || mList.isEmpty()){
            PreferenceUtils.savePlayList(context, list);
            return;
        }

        for (WithMusicItemDTO music : (List<WithMusicItemDTO>)mList) {
            Log.d("MUSIC CONVERT", music.getUID() + ":" +music.getTitle() +":" + music.getArtist() +":" + music.getThumbnail()+":" + music.getSongPath() +":" + music.getDuration()+":" + music.getLyricType()+":" + music.getLyricData());
            // The Song id is the UID truncated to int, which updatePositions compares against to
            // find the item again.
            Song song = new Song((int)music.getUID().longValue() ,
                                    music.getId(),
                                    music.getTitle() ,
                                    music.getSongPath() ,
                                    music.getLyricType(),
                                    music.getLyricData(),
                                    music.getArtist(),
                                    music.getDuration(),
                                    music.getPlayType(),
                                    music.getPosition());
            list.addSong(song);
        }
        PreferenceUtils.savePlayList(context, list);
    }

    /**
     * Each Song is compared with every stored item by the int form of its UID. A match gets its
     * new position in its own transaction, Songs with no match are skipped, and an empty store
     * returns at once.
     */
    public void updatePositions(ArrayList<Song> arr){
        RealmQuery<WithMusicItemDTO> query = realm.where(WithMusicItemDTO.class);
        RealmResults<WithMusicItemDTO> results = query.findAll().sort("position", Sort.DESCENDING);
        if (results.isEmpty() == true) return;

        for(Song song : arr) {
            for(WithMusicItemDTO item : results) {
                if(song.getId() == (int)item.getUID().longValue()) {
                    realm.beginTransaction();
                    item.setPosition(song.getPosition());
                    realm.insertOrUpdate(item);
                    realm.commitTransaction();
                }
            }
        }
    }
}
