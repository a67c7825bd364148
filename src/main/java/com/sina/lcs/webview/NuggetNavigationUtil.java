/*
 * Turns a navigation string into a web page launch. convertUrlToUri unescapes HTML-encoded
 * ampersands and parses the string, and resolveQuery flattens the query into a name-to-value map.
 * navigate then reads the "url" and "title" entries from that map to open WebViewActivity with
 * URL-loading WebViewData. WebViewHandler's NAVIGATE case reuses the same two helpers.
 */
package com.sina.lcs.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sina.lcs.webview.data.WebDataType;
import com.sina.lcs.webview.data.WebViewData;

import java.util.HashMap;
import java.util.Set;

public class NuggetNavigationUtil {

    /**
     * Returns silently when the URI has no path or no "url" parameter; any throwable while reading
     * the query, building the intent or starting the activity is printed and swallowed.
     */
    public static void navigate(Context context, String uriStr){
        Uri uri = convertUrlToUri(uriStr);
        if(uri == null){
            return;
        }
        try{
            String path = uri.getPath();
            if(path == null || path.isEmpty()){
                return;
            }
            HashMap<String, String> map = resolveQuery(uri);

            String url = map.get("url");
            if(TextUtils.isEmpty(url)){
                return;
            }
            String title = map.get("title");
            Intent intent = WebViewActivity.build(context, new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url).title(title).build());
            context.startActivity(intent);

        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public static Uri convertUrlToUri(String uri){
        if(uri != null){
            // Text copied from HTML separates parameters with "&amp;"; replacing it lets
            // "?a=1&amp;b=2" parse as parameters "a" and "b" rather than "a" and "amp;b".
            uri = uri.replaceAll("&amp;", "&");
        }else{
            // Null input becomes an empty string, so Uri.parse always receives a non-null
            // argument.
            uri = "";
        }
        return Uri.parse(uri);
    }

    public static HashMap<String, String> resolveQuery(Uri uri){
        // Returns null, not an empty map, when the URI has no query; for a repeated name,
        // getQueryParameter yields its first value.
        Set<String> names = uri.getQueryParameterNames();
        if(names == null || names.isEmpty()){
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        for(String name : names){
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }
}
