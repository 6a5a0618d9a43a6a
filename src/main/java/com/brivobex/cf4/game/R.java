package com.brivobex.cf4.game;

public final class R {
    private R() {}
    public static final class dimen {
        private dimen() {}

        public static final int activity_horizontal_margin=0x7f010000;
        public static final int activity_vertical_margin=0x7f010001;
    }
    public static final class drawable {
        private drawable() {}

        public static final int app_icon=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int unity_static_splash=0x7f020002;
    }
    public static final class string {
        private string() {}

        public static final int action_settings=0x7f030000;
        public static final int app_name=0x7f030001;
        public static final int facebook_app_id=0x7f030002;
        public static final int game_view_content_description=0x7f030003;
        public static final int hello_world=0x7f030004;
        public static final int public_key=0x7f030005;
    }
    public static final class style {
        private style() {}

        public static final int AppBaseTheme=0x7f040000;
        public static final int AppTheme=0x7f040001;
        public static final int BaseUnityTheme=0x7f040002;
        public static final int UnityThemeSelector=0x7f040003;
        public static final int UnityThemeSelector_Translucent=0x7f040004;
    }
    public static final class xml {
        private xml() {}

        public static final int cf_file_paths=0x7f050000;
    }
}
