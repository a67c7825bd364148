package com.sina.utils;

public final class R {
    public static final class string {
        public static final int app_name=0x7f0900e2;
    }
    public static final class layout {
        public static final int toast_rec_layout=0x7f0405d7;
        public static final int toast_rec_twoline_layout=0x7f0405d8;
        public static final int toast_rec_withicon_layout=0x7f0405d9;
        public static final int toast_show_layout=0x7f0405da;
        public static final int toast_square_layout=0x7f0405db;
    }
    public static final class id {
        public static final int textView=0x7f0d0edc;
        public static final int image_toast_icon=0x7f0d0f3d;
        public static final int image_toast_logo=0x7f0d14ae;
        public static final int text_toast=0x7f0d14ac;
        public static final int text_toast_content=0x7f0d14ad;
    }
    public static final class drawable {
        public static final int ic_lost=0x7f0204ec;
        public static final int ic_succeed=0x7f020504;
        public static final int ic_thanks=0x7f020506;
        public static final int server_connect_error=0x7f0209b4;
        public static final int shape_toast_bg=0x7f0209eb;
    }
    public static final class color {
        public static final int color_441fbe61=0x7f0f00bb;
        public static final int color_44f14956=0x7f0f00bc;
        public static final int color_999999=0x7f0f00c7;
        public static final int color_transparent=0x7f0f010b;
        public static final int color_white=0x7f0f010c;
    }
}
