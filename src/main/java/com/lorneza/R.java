package com.lorneza;

/**
 * @file: R.java
 * @className: com.lorneza.R
 */
public final class R {
    public static final class color {
        public static final int price_black = 2131690152;
        public static final int price_green = 2131690153;
        public static final int price_red = 2131690154;
    }

    public static final class string {
        public static final int app_name = 2131296482;
    }
}
