/*
 * Serializable announcement record of public fields: a long id, title, symbol, entry and publish
 * date and time strings, two link fields and a type string.
 */
package com.sina.lcs.quotation.model;

import java.io.Serializable;

public class ProductAnnouncement implements Serializable {

    public long AnnounmtID;
    public String Title;
    public String Symbol;
    public String Entrydate;
    public String Entrytime;
    public String Link;
    public String Url;
    public String Type;
    public String Publishdate;
}
