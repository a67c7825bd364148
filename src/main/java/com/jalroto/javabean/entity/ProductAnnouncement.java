/*
 * Carries one announcement as public fields; AnnounmtID is a long and every date or time is a
 * String.
 */
package com.jalroto.javabean.entity;

public class ProductAnnouncement {

    public long AnnounmtID;
    public String Publishdate;
    public String Symbol;
    public String Link;
    public String Title;
    public String Type;
    public String Url;
    public String Entrydate;
    public String Entrytime;

}
