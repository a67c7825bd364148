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

    /**
     * A "code.MARKET" symbol ("600000.SH") as "MARKETcode" ("SH600000"); other symbols as they are.
     */
    public static String convertSymbol(String symbol) {
        int dot = symbol.lastIndexOf('.');
        if (dot > 0 && dot < symbol.length() - 1) {
            return symbol.substring(dot + 1) + symbol.substring(0, dot);
        }
        return symbol;
    }

    /**
     * A bare six-digit A-share code with its market in front ("600000" -> "sh600000", Shanghai
     * codes starting with 5, 6 or 9; Shenzhen otherwise); other symbols as they are.
     */
    public static String formatSymbol(String symbol) {
        if (symbol != null && symbol.matches("\\d{6}")) {
            char first = symbol.charAt(0);
            return (first == '5' || first == '6' || first == '9' ? "sh" : "sz") + symbol;
        }
        return symbol;
    }
}
