/*
 * Groups the seven model classes that a Realm configuration loads as its schema through this
 * module.
 */
package com.fenmezo.nurinori.pdm.model.pdm;

import com.fenmezo.nurinori.pdm.model.common.User;
import com.fenmezo.nurinori.pdm.model.contents.MyScrap_Contents;
import com.fenmezo.nurinori.pdm.model.contents.MyScrap_Folder;
import com.fenmezo.nurinori.pdm2.model.Attendance;
import com.fenmezo.nurinori.pdm2.model.MyClassChild;
import com.fenmezo.nurinori.pdm2.model.MyClassRoom;
import com.fenmezo.nurinori.pdm2.model.SelectChild;

import io.realm.annotations.RealmModule;

/**
 * Covers the classroom, child, attendance and selection types that MyClassDBManager queries, plus
 * the user and scrap types; WithMusicItemDTO belongs to MusicModule instead.
 */
@RealmModule(classes = {
        MyClassRoom.class,
        MyClassChild.class,
        Attendance.class,
        SelectChild.class,
        User.class,
        MyScrap_Folder.class,
        MyScrap_Contents.class
})
public class MyClassModule {
}
