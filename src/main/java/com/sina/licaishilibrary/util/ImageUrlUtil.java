package com.sina.licaishilibrary.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Picks a size of a server image: the image server keeps each size under a numeric folder right
 * after the host ("http://host/720/..."), so the folder is swapped for the wanted one ("140/").
 */
public class ImageUrlUtil {

    private static final Pattern SIZED = Pattern.compile("^(https?://[^/]+/)\\d+/(.*)$");

    public static String getImageUrl(String size, String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(size)) {
            return url;
        }
        Matcher m = SIZED.matcher(url);
        if (m.matches()) {
            return m.group(1) + size + m.group(2);
        }
        return url;
    }
}
