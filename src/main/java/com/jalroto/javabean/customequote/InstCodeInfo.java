/*
 * Pairs a version string with stockInfo text, and both start empty rather than null.
 */
package com.jalroto.javabean.customequote;

/**
 * 品种代码信息类
 */
public class InstCodeInfo {
    public String version = "";
    public String stockInfo = "";
}
