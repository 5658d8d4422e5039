/*
 * Keeps app settings and saved objects in Android SharedPreferences. Plain values (booleans, ints,
 * strings and a set of download ids) share one preferences file returned by getPreferences.
 * Objects such as the calendar pick, class data, playlist and the old class lists are turned into
 * JSON with Gson, and each is kept in its own preferences file whose name is the same as its key.
 * putBoolean and putInt write with apply, which does not wait for the disk. The other writers use
 * commit, which blocks until the write finishes.
 */
package com.fenmezo.nurinori.pdm.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenmezo.nurinori.pdm.model.pdm.ClassPDM;
import com.fenmezo.nurinori.pdm.model.ui.CalendarPick;
import com.fenmezo.nurinori.pdm.model.ui.ObjectExcelStructure;
import com.fenmezo.nurinori.pdm.music.data.model.PlayList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public abstract class PreferenceUtils {

    /**
     * apply updates the in-memory values at once and saves to disk in the background, so the
     * caller gets no success flag.
     */
    public static void putBoolean(Context context, String key, boolean value){
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }


    /**
     * Uses a dedicated file and key named CALENDAR_PICK_TAG, which getCalendarPick must read with
     * the same names.
     */
    public static void saveCalendarPick(Context context, CalendarPick calendarPick){
        Gson gson = new Gson();
        String data = gson.toJson(calendarPick);
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALENDAR_PICK_TAG", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("CALENDAR_PICK_TAG", data);
        editor.commit();
    }

    /**
     * The TypeToken gives Gson the target type. If nothing has been saved yet, the empty default
     * string is what gets passed to Gson.
     */
    public static CalendarPick getCalendarPick(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("CALENDAR_PICK_TAG", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("CALENDAR_PICK_TAG", "");
        Type type = new TypeToken<CalendarPick>() {}.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Saves the class data as JSON under CLASS_TAG in its own file, with a blocking commit.
     */
    public static void saveClassPdm(Context context, ClassPDM listdata){
        Gson gson = new Gson();
        String data = gson.toJson(listdata);
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLASS_TAG", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("CLASS_TAG", data);
        editor.commit();
    }

    public static String getString2(Context context, String key, final String defaultValue){
        return getPreferences(context).getString(key, defaultValue);
    }

    /**
     * Returns the result of commit, so the caller learns whether the write reached storage.
     */
    public static boolean putString2(Context context, String key, final String value){
        return getPreferences(context).edit().putString(key, value).commit();
    }

    /**
     * A null context returns the default instead of failing. getString2 and the put methods have
     * no such check.
     */
    public static int getInt2(Context context, String key, int defaultValue){
        if(context == null) return defaultValue;
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static boolean getBoolean2(Context context, String key, boolean defaultValue){
        if(context == null) return defaultValue;
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value){
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt(key, value);
        editor.apply();
    }


    /**
     * A null playlist stores an empty string, which is the same value getPlayList reads back when
     * nothing was ever saved.
     */
    public static void savePlayList(Context context, PlayList listdata){
        SharedPreferences sharedPreferences = context.getSharedPreferences("LIST_SONG_TAG", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(listdata);
        if(listdata == null){
            editor.putString("LIST_SONG_TAG", "");
        }else{
            editor.putString("LIST_SONG_TAG", json);
        }

        editor.commit();
    }


    public static PlayList getPlayList(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("LIST_SONG_TAG", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("LIST_SONG_TAG", "");
        Type type = new TypeToken<PlayList>() {}.getType();
        return gson.fromJson(json, type);
    }


    /**
     * Each of the four "Old" readers below parses a list of ObjectExcelStructure from its own file
     * and key. The return type is a raw ArrayList, so callers have to cast the elements.
     */
    public static ArrayList getListDataClass3Old(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("LIST_DATA_CLASS_3_OLD_TAG", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("LIST_DATA_CLASS_3_OLD_TAG", "");
        Type type = new TypeToken<ArrayList<ObjectExcelStructure>>() {}.getType();
        return gson.fromJson(json, type);
    }

    public static ArrayList getListDataClass4Old(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("LIST_DATA_CLASS_4_OLD_TAG", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("LIST_DATA_CLASS_4_OLD_TAG", "");
        Type type = new TypeToken<ArrayList<ObjectExcelStructure>>() {}.getType();
        return gson.fromJson(json, type);
    }

    public static ArrayList getListDataClass5Old(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("LIST_DATA_CLASS_5_OLD_TAG", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("LIST_DATA_CLASS_5_OLD_TAG", "");
        Type type = new TypeToken<ArrayList<ObjectExcelStructure>>() {}.getType();
        return gson.fromJson(json, type);
    }

    public static ArrayList getListDataClassAllOld(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("LIST_DATA_CLASS_ALL_OLD_TAG", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("LIST_DATA_CLASS_ALL_OLD_TAG", "");
        Type type = new TypeToken<ArrayList<ObjectExcelStructure>>() {}.getType();
        return gson.fromJson(json, type);
    }

    /**
     * The single shared file used by every method here that does not name its own file.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("pdm-app-android", Context.MODE_PRIVATE);
    }

    /**
     * Returns a new empty set when no ids have been stored.
     */
    public static Set getDeletedDownloadIds(Context context){
        return getPreferences(context).getStringSet("DELETED_DOWNLOAD_CONTENTS_PKIDS", new HashSet<String>());
    }

    public static void addDeletedDownloadId(Context context, int pkid){

        Set<String> setDeleteds = getPreferences(context).getStringSet("DELETED_DOWNLOAD_CONTENTS_PKIDS", new HashSet<String>());
        // SharedPreferences does not allow changes to the set returned by getStringSet. The code
        // therefore copies it and writes back a new set, which also makes sure the change is
        // recorded.
        Set<String> setAdd = new HashSet<>(setDeleteds);
        // Ids are stored as strings, so adding an id that is already present leaves the set
        // unchanged.
        setAdd.add(String.valueOf(pkid));

        getPreferences(context).edit().putStringSet("DELETED_DOWNLOAD_CONTENTS_PKIDS", setAdd).commit();
    }

    public static void clearDeletedDownloadIds(Context context){
        // Removing the key makes getDeletedDownloadIds return an empty set again.
        getPreferences(context).edit().remove("DELETED_DOWNLOAD_CONTENTS_PKIDS").commit();
    }
}
