/*
 * Loads the query of a starting URL into a name-to-value map. Chained calls then add, replace or
 * delete entries, and toUrl writes the map back as the query.
 */
package com.sina.lcs.webview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FluentUrl {

    private Context context;
    private Uri uri;
    private HashMap<String,String> map = new HashMap<>();

    public FluentUrl(Context context, String url) {
        this.context = context.getApplicationContext();
        if (!TextUtils.isEmpty(url)) {
            String replaceHttp = url;
            if (!replaceHttp.startsWith("http://") && !replaceHttp.startsWith("https://")) {
                replaceHttp = "http://" + url;
            }
            this.uri = Uri.parse(replaceHttp);

            Set<String> set = uri.getQueryParameterNames();
            if (set != null && !set.isEmpty()) {
                for (String name : set) {
                    // For a repeated name only the first value is kept.
                    String value = uri.getQueryParameter(name);
                    map.put(name,value);
                }
            }
        }
    }

    public FluentUrl withToken() {
        return withParameter("token", WebViewHelper.getInstance().getParameter().getToken());
    }

    public FluentUrl withUserId() {
        map.put("uid", WebViewHelper.getInstance().getParameter().getUserId());
        return this;
    }

    public FluentUrl withEvn() {
        return withParameter("env", "production");
    }

    /**
     * @param onlyIfPresent 仅在存在值时才再次添加
     */
    public FluentUrl withParam(String name, String value, boolean onlyIfPresent) {
        // With onlyIfPresent the value only replaces an existing entry. If the query had
        // appVersion, withAppVersion(true) sets it to 1.0; otherwise nothing is added.
        if(onlyIfPresent) {
            if(map.containsKey(name)) {
                map.put(name,value);
            }
        } else {
            map.put(name,value);
        }
        return this;
    }

    public FluentUrl withParameter(String name, String value) {
        map.put(name,value);
        return this;
    }

    public FluentUrl withAppVersion(boolean onlyIfPresent) {
        withParam("appVersion", "1.0", onlyIfPresent);
        return this;
    }

    public String toUrl() {
        if (uri == null) {
            return null;
        }
        // The old query is dropped and rebuilt from the map, so parameters come out in HashMap
        // order rather than their original order.
        Uri.Builder builder = uri.buildUpon().clearQuery();

        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    public FluentUrl delete(String name) {
        map.remove(name);
        return this;
    }
}
