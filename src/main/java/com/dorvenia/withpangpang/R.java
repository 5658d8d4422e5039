package com.dorvenia.withpangpang;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int unitySurfaceView = 2131363247;

        private id() {
        }
    }

    public static final class mipmap {
        public static final int app_icon = 2131689472;
        public static final int app_icon_round = 2131689473;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int FreeformWindowOrientation_landscape = 2131886080;
        public static final int FreeformWindowOrientation_portrait = 2131886081;
        public static final int FreeformWindowSize_maximize = 2131886082;
        public static final int FreeformWindowSize_phone = 2131886083;

        public static final int FreeformWindowSize_tablet = 2131886084;
        public static final int app_name = 2131886151;
        public static final int game_view_content_description = 2131886356;

        private string() {
        }
    }

    public static final class style {
        public static final int BaseUnityTheme = 2131951905;
        public static final int UnityThemeSelector = 2131952420;
        public static final int UnityThemeSelector_Translucent = 2131952421;

        private style() {
        }
    }
}
