package com.garretia.climatronicwebcontrol;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int background_color=0x7f050000;
        public static final int black=0x7f050001;
        public static final int dark_gray=0x7f050002;
        public static final int gray=0x7f050003;
        public static final int silver=0x7f050004;
        public static final int silver_light=0x7f050005;
        public static final int text_color=0x7f050006;
        public static final int transparent=0x7f050007;
        public static final int garretia_red=0x7f050008;
        public static final int white=0x7f050009;
    }
    public static final class drawable {
        public static final int climatronic=0x7f020000;
        public static final int gray_rounded=0x7f020001;
        public static final int loading_progressbar=0x7f020002;
        public static final int silver_light_rounded=0x7f020003;
        public static final int silver_rounded=0x7f020004;
        public static final int white_gray_textfield_selector=0x7f020005;
        public static final int white_red_button_selector=0x7f020006;
        public static final int white_rounded=0x7f020007;
        public static final int white_rounded_gray_border=0x7f020008;
        public static final int white_rounded_red_border=0x7f020009;
    }
    public static final class id {
        public static final int btnIPSearch=0x7f070004;
        public static final int find_and_load_website=0x7f070000;
        public static final int tvInfo_1=0x7f070001;
        public static final int tvInfo_2=0x7f070002;
        public static final int txtIPAddress=0x7f070003;
    }
    public static final class layout {
        public static final int find_and_load_website=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040005;
        public static final int format_ip_adresse_falsch=0x7f040000;
        public static final int ip_example=0x7f040006;
        public static final int keine_verbindung_zum_webcontrol=0x7f040001;
        public static final int siehe_bedienungsanleitung=0x7f040002;
        public static final int suche_webcontrol=0x7f040003;
        public static final int webcontrol_suche=0x7f040004;
    }
    public static final class style {
        public static final int AppTheme=0x7f060000;
    }
}
