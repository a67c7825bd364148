/*
 * Carries one news item as public fields; Oid is a long and every other field, Updatetime
 * included, is a String.
 */
package com.jalroto.javabean.entity;

public class ProductNews {

    public long Oid;
    public String Updatetime;
    public String Medianame;
    public String Mediasource;
    public String Keywords;
    public String Title;
    public String Url;
    public String Summary;
    public String Wapurl;
    public String Author;
    public String Stitle;
    public String Content;
    public String Intro;
    public String Wapsummary;
    public String SinaUrl;
    public String Symbol;

}
