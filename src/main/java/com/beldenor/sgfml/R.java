package com.beldenor.sgfml;

/* AUTO-GENERATED FILE.  DO NOT MODIFY. */

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static int activity_horizontal_margin=0x7f050000;
        public static int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static int cf_splash_black=0x7f020000;
        public static int cf_splash_health_notice=0x7f020001;
        public static int cf_splash_next=0x7f020002;
        public static int icon=0x7f020003;
    }
    public static final class string {
        public static int app_name=0x7f040000;
        public static int public_key=0x7f040001;
    }
    public static final class style {
        public static int AppBaseTheme=0x7f060000;
        public static int AppTheme=0x7f060001;
    }
    public static final class xml {
        public static int cf_file_paths=0x7f030000;
    }
}
