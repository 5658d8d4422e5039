/*
 * Maps fixed string keys to the title string, image and icon of each Excel category. Each key is
 * looked up separately in its own method, and -1 stands for a key the method does not know.
 */
package com.fenmezo.nurinori.pdm.utils;

import com.fenmezo.nurinori.pdm.R;

// Values are compiled Android resource ids.
public abstract class ExcelUtils {
    /**
     * Only five keys have titles: INTEGRATION, ACTIVITY, INDIVIDUAL, PANGPANG and OXPANG. The
     * BOTARI, TOUCH, INSEONG and OBSTACLE keys fall to -1 here even though they have images and
     * icons. A null key throws NullPointerException, as any switch on a String does.
     */
    public static int getTitleResId(String key){
        switch (key) {
            case "INTEGRATION":
                return R.string.excel_title_integration;
            case "ACTIVITY":
                return R.string.excel_title_activity;
            case "INDIVIDUAL":
                return R.string.excel_title_individual;
            case "PANGPANG":
                return R.string.excel_title_pangpang;
            case "OXPANG":
                return R.string.excel_title_oxpang;
            // -1 marks an unknown key, and it must be caught before it reaches a resource lookup.
            default:
                return -1;
        }
    }
    /**
     * Covers twelve keys, each with its own image, including all four BOTARI variants. Any other
     * key gives -1, and a null key throws NullPointerException.
     */
    public static int getImageResId(String key){
        switch (key) {
            case "INTEGRATION":
                return R.drawable.excel_img_integration;
            case "ACTIVITY":
                return R.drawable.excel_img_activity;
            case "INDIVIDUAL":
                return R.drawable.excel_img_individual;
            case "BOTARI":
                return R.drawable.excel_img_botari;
            case "BOTARI_PLAY":
                return R.drawable.excel_img_botari_play;
            case "BOTARI_CREATIVE":
                return R.drawable.excel_img_botari_creative;
            case "BOTARI_IMAGINATION":
                return R.drawable.excel_img_botari_imagination;
            case "TOUCH":
                return R.drawable.excel_img_touch;
            case "INSEONG":
                return R.drawable.excel_img_inseong;
            case "OBSTACLE":
                return R.drawable.excel_img_obstacle;
            case "PANGPANG":
                return R.drawable.excel_img_pangpang;
            case "OXPANG":
                return R.drawable.excel_img_oxpang;
            default:
                return -1;
        }
    }
    /**
     * All four BOTARI keys share the same icon id, R.drawable.excel_icon_botari. An unknown key gives -1.
     */
    public static int getIconResId(String key){
        switch (key) {
            case "INTEGRATION":
                return R.drawable.excel_icon_integration;
            case "ACTIVITY":
                return R.drawable.excel_icon_activity;
            case "INDIVIDUAL":
                return R.drawable.excel_icon_individual;
            case "BOTARI":
                return R.drawable.excel_icon_botari;
            case "BOTARI_PLAY":
                return R.drawable.excel_icon_botari;
            case "BOTARI_CREATIVE":
                return R.drawable.excel_icon_botari;
            case "BOTARI_IMAGINATION":
                return R.drawable.excel_icon_botari;
            case "TOUCH":
                return R.drawable.excel_icon_touch;
            case "INSEONG":
                return R.drawable.excel_icon_inseong;
            case "OBSTACLE":
                return R.drawable.excel_icon_obstacle;
            case "PANGPANG":
                return R.drawable.excel_icon_pangpang;
            case "OXPANG":
                return R.drawable.excel_icon_oxpang;
            default:
                return -1;
        }
    }
}
