package com.pelrezo.framework.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Text helpers: html colouring for Html.fromHtml, empty checks, phone numbers.
 */
public class HtmlColorUtil {
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /**
     * The text in a font tag of the colour ("#rrggbb"), for Html.fromHtml.
     */
    public static String wrapColor(String text, String color) {
        return "<font color=\"" + color + "\">" + (text == null ? "" : text) + "</font>";
    }

    /**
     * Null, empty, or the text "null".
     */
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text) || "null".equalsIgnoreCase(text.trim());
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }
}
