/*
 * Serializable news item made of public string fields (titles, summaries, body content, media
 * source and name, author, keywords, several URLs and an update time) plus one long Oid.
 */
package com.sina.lcs.quotation.model;

import java.io.Serializable;

public class ProductNews implements Serializable {
    public String Wapsummary;
    public String Intro;
    public String Url;
    public long Oid;
    public String SinaUrl;
    public String Title;
    public String Summary;
    public String Symbol;
    public String Mediasource;
    public String Updatetime;
    public String Keywords;
    public String Content;
    public String Stitle;
    public String Medianame;
    public String Wapurl;
    public String Author;
}
