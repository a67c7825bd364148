package com.nortevio.appframework;

public final class R {
    public static final class anim {
        public static final int bottom_to_top = 0x7f05001f;
        public static final int top_to_bottom = 0x7f050072;
    }
    public static final class attr {
        public static final int bar_is_center_title_bold = 0x7f0103f4;
        public static final int bar_is_show_small_title = 0x7f0103f3;
        public static final int bar_small_title = 0x7f0103f0;
        public static final int bar_small_title_text_color = 0x7f0103f2;
        public static final int bar_small_title_text_size = 0x7f0103f1;
        public static final int bar_title = 0x7f0103ed;
        public static final int bar_title_text_color = 0x7f0103ef;
        public static final int bar_title_text_size = 0x7f0103ee;
        public static final int empty_view = 0x7f0102f0;
        public static final int error_view = 0x7f0102ef;
        public static final int left_icon = 0x7f0103f5;
        public static final int left_show = 0x7f0103fd;
        public static final int left_text = 0x7f0103f6;
        public static final int left_text_color = 0x7f0103f8;
        public static final int left_text_size = 0x7f0103f7;
        public static final int progress_view = 0x7f0102f1;
        public static final int right_icon = 0x7f0103f9;
        public static final int right_show = 0x7f0103fe;
        public static final int right_text = 0x7f0103fa;
        public static final int right_text_color = 0x7f0103fc;
        public static final int right_text_size = 0x7f0103fb;
    }
    public static final class color {
        public static final int bg_progress_content = 0x7f0f005b;
        public static final int colorAccent = 0x7f0f00ab;
        public static final int colorPrimary = 0x7f0f00ac;
        public static final int colorPrimaryDark = 0x7f0f00ad;
        public static final int title_bar_bg_color = 0x7f0f0342;
        public static final int title_bar_center_text_color = 0x7f0f0343;
        public static final int title_bar_left_text_color = 0x7f0f0344;
        public static final int title_bar_right_text_color = 0x7f0f0345;
        public static final int title_bar_small_text_color = 0x7f0f0346;
    }
    public static final class dimen {
        public static final int title_bar_center_text_size = 0x7f0a0223;
        public static final int title_bar_height = 0x7f0a0225;
        public static final int title_bar_left_text_size = 0x7f0a0226;
        public static final int title_bar_right_text_size = 0x7f0a0227;
        public static final int title_bar_small_text_size = 0x7f0a0228;
    }
    public static final class id {
        public static final int all = 0x7f0d0066;
        public static final int empty_view = 0x7f0d0016;
        public static final int error_view = 0x7f0d0017;
        public static final int fl_title_bar_container = 0x7f0d0aef;
        public static final int fragment_container = 0x7f0d001d;
        public static final int icon = 0x7f0d00e5;
        public static final int iv_title_left = 0x7f0d0af4;
        public static final int iv_title_right = 0x7f0d0af8;
        public static final int none = 0x7f0d0069;
        public static final int text = 0x7f0d0052;
        public static final int title_bar = 0x7f0d0058;
        public static final int title_bar_center_container = 0x7f0d0af0;
        public static final int title_bar_left_container = 0x7f0d0af3;
        public static final int title_bar_right_container = 0x7f0d0af6;
        public static final int tv_small_title_center = 0x7f0d0af2;
        public static final int tv_title_center = 0x7f0d0af1;
        public static final int tv_title_left = 0x7f0d0af5;
        public static final int tv_title_right = 0x7f0d0af7;
    }
    public static final class layout {
        public static final int widget_progress_empty_view = 0x7f040622;
        public static final int widget_progress_error_view = 0x7f040623;
        public static final int widget_progress_loading_view = 0x7f040624;
        public static final int widget_title_bar = 0x7f040634;
    }
    public static final class mipmap {
        public static final int ic_back = 0x7f03000e;
        public static final int ic_progress_error = 0x7f030047;
        public static final int ic_progress_no_data = 0x7f030048;
    }
    public static final class string {
        public static final int app_name = 0x7f0900e2;
        public static final int exit = 0x7f0901c4;
        public static final int title_bar_back = 0x7f090572;
    }
    public static final class styleable {
        public static final int[] ProgressContent = { 0x7f0102ef, 0x7f0102f0, 0x7f0102f1 };
        public static final int ProgressContent_empty_view = 1;
        public static final int ProgressContent_error_view = 0;
        public static final int ProgressContent_progress_view = 2;
        public static final int[] TitleBar = { 0x7f0103ed, 0x7f0103ee, 0x7f0103ef, 0x7f0103f0, 0x7f0103f1, 0x7f0103f2, 0x7f0103f3, 0x7f0103f4, 0x7f0103f5, 0x7f0103f6, 0x7f0103f7, 0x7f0103f8, 0x7f0103f9, 0x7f0103fa, 0x7f0103fb, 0x7f0103fc, 0x7f0103fd, 0x7f0103fe, 0x7f0103ff };
        public static final int TitleBar_bar_is_center_title_bold = 7;
        public static final int TitleBar_bar_is_show_small_title = 6;
        public static final int TitleBar_bar_right_text_color = 18;
        public static final int TitleBar_bar_small_title = 3;
        public static final int TitleBar_bar_small_title_text_color = 5;
        public static final int TitleBar_bar_small_title_text_size = 4;
        public static final int TitleBar_bar_title = 0;
        public static final int TitleBar_bar_title_text_color = 2;
        public static final int TitleBar_bar_title_text_size = 1;
        public static final int TitleBar_left_icon = 8;
        public static final int TitleBar_left_show = 16;
        public static final int TitleBar_left_text = 9;
        public static final int TitleBar_left_text_color = 11;
        public static final int TitleBar_left_text_size = 10;
        public static final int TitleBar_right_icon = 12;
        public static final int TitleBar_right_show = 17;
        public static final int TitleBar_right_text = 13;
        public static final int TitleBar_right_text_color = 15;
        public static final int TitleBar_right_text_size = 14;
    }
}
