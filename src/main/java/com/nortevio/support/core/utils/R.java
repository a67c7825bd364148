package com.nortevio.support.core.utils;

public final class R {
    public static final class string {
        public static final int app_is_on_background = 2131296481;
        public static final int app_name = 2131296482;
    }

    public static final class layout {
        public static final int toast_background = 2130970070;
    }

    public static final class drawable {
        public static final int toast_background = 2130840230;
    }
}
