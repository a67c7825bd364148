package com.sina.licaishi_discover.sections.utils;

/** Flags the discover pages share. */
public class Contants {
    /** Set once a discover list's request has come back (success or failure). */
    public static boolean isOver;
}
