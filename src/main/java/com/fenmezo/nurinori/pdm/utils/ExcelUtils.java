package com.fenmezo.nurinori.pdm.utils;

// Values are compiled Android resource ids.
public abstract class ExcelUtils {
    /**
     * Maps a sheet key to a title string resource id, or -1 for an unknown key. A null key throws
     * NullPointerException from the string switch.
     */
    public static int getTitleResId(String key){
        switch (key) {
            case "INTEGRATION":
                return 2131886647;
            case "ACTIVITY":
                return 2131886645;
            case "INDIVIDUAL":
                return 2131886646;
            case "PANGPANG":
                return 2131886649;
            case "OXPANG":
                return 2131886648;
            default:
                return -1;
        }
    }
    /**
     * Image resource id per key, or -1 when the key is not listed.
     */
    public static int getImageResId(String key){
        switch (key) {
            case "INTEGRATION":
                return 2131231232;
            case "ACTIVITY":
                return 2131231234;
            case "INDIVIDUAL":
                return 2131231233;
            case "BOTARI":
                return 2131231235;
            case "BOTARI_PLAY":
                return 2131231236;
            case "BOTARI_CREATIVE":
                return 2131231238;
            case "BOTARI_IMAGINATION":
                return 2131231237;
            case "TOUCH":
                return 2131231239;
            case "INSEONG":
                return 2131231243;
            case "OBSTACLE":
                return 2131231242;
            case "PANGPANG":
                return 2131231241;
            case "OXPANG":
                return 2131231244;
            default:
                return -1;
        }
    }
    /**
     * All four BOTARI keys share the same icon id, 2131231248. An unknown key gives -1.
     */
    public static int getIconResId(String key){
        switch (key) {
            case "INTEGRATION":
                return 2131231245;
            case "ACTIVITY":
                return 2131231247;
            case "INDIVIDUAL":
                return 2131231246;
            case "BOTARI":
                return 2131231248;
            case "BOTARI_PLAY":
                return 2131231248;
            case "BOTARI_CREATIVE":
                return 2131231248;
            case "BOTARI_IMAGINATION":
                return 2131231248;
            case "TOUCH":
                return 2131231249;
            case "INSEONG":
                return 2131231252;
            case "OBSTACLE":
                return 2131231251;
            case "PANGPANG":
                return 2131231250;
            case "OXPANG":
                return 2131231253;
            default:
                return -1;
        }
    }
}
