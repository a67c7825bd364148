package com.lorneza.httpprovider;

public final class R {

    /**
     * Inner class used to hold values that describe string values.
     */
    public static final class string {
        public static final int app_name = 2131296482;
    }

}
