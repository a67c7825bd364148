package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class MSearchFocus implements Serializable {

    public String p_time;
    public String source;
    public String cover_img;
    public String title;
    public Object router;
    /** Set to the adapter's footer type on the footer row it appends. */
    public String type;
}
