/*
 * Decides whether a link points at the app's own hosts and reports the answer through a listener.
 * Direct links are checked synchronously by host. Links on the short-link host are resolved on a
 * background AsyncTask by reading the redirect target, and the listener is then called from
 * onPostExecute with the resolved URL. isLicaishiHost and matchesDomain do the host test, parsing
 * scheme-less input and matching only on a dot boundary.
 */
package com.sina.licaishi.util;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class HttpUrlUtils {

    /**
     * listener must be non-null. Empty input, non-http(s) links and links whose host is not "t.cn" are
     * reported as not licaishi without any network call.
     */
    public static void checkLicaishiDomainName(final String path, final OnSuccessListener listener) {
        if (TextUtils.isEmpty(path))
            listener.notLicaishiDomainName(path);
        else {
            // A scheme-less URL can match here. If it does not, it is reported as not matching at
            // the next check, with no network call.
            if (isLicaishiHost(path)) {
                listener.isLicaishiDomainName(path);
            } else {
                if (!path.startsWith("https://") && !path.startsWith("http://"))
                    listener.notLicaishiDomainName(path);
                else {
                    if ("t.cn".equalsIgnoreCase(Uri.parse(path).getHost())) {
                        // A one-element array lets the anonymous task store the header value; the
                        // same value is also returned as the task's result.
                        final String[] location = {""};
                        // 短链接：不跟随重定向，取Location头判断真实地址
                        new AsyncTask<String, Integer, String>() {
                            @Override
                            protected String doInBackground(String... params) {
                                try {
                                    URL url = new URL(path);
                                    HttpURLConnection mConnection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
                                    // Redirects are not followed, so the short link's own Location
                                    // header can be read; asking for the header sends the request.
                                    mConnection.setInstanceFollowRedirects(false);
                                    mConnection.setConnectTimeout(5000);
                                    location[0] = mConnection.getHeaderField("Location");
                                    mConnection.disconnect();
                                    return location[0];
                                } catch (IOException e) {
                                    // On a network error the original short link comes back; its
                                    // host fails the check in onPostExecute, so it is reported as
                                    // not matching.
                                    return path;
                                }
                            }

                            @Override
                            protected void onPostExecute(String s) {
                                super.onPostExecute(s);
                                // A response without a Location header yields null, which is
                                // reported as not matching with a null url.
                                if (TextUtils.isEmpty(s))
                                    listener.notLicaishiDomainName(s);
                                else {
                                    if (isLicaishiHost(s)) {
                                        listener.isLicaishiDomainName(s);
                                    } else {
                                        listener.notLicaishiDomainName(s);
                                    }
                                }
                            }
                        }.execute();
                    } else {
                        listener.notLicaishiDomainName(path);
                    }
                }
            }
        }

    }

    private static boolean isLicaishiHost(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null && !url.contains("://"))
            host = Uri.parse("http://" + url).getHost();
        if (host == null)
            return false;
        host = host.toLowerCase(Locale.US);
        // Exact hosts or their subdomains only: "m.licaishi.galvevio.com.cn" matches,
        // "xlicaishi.galvevio.com.cn" does not.
        return matchesDomain(host, "licaishi.galvevio.com.cn")
                || matchesDomain(host, "client.licaishi.galvevio.com.cn")
                || matchesDomain(host, "niu.sinalicaishi.com.cn");
    }

    /**
     * The required dot before the domain means only exact hosts or real subdomains match.
     */
    private static boolean matchesDomain(String host, String domain) {
        return host.equals(domain) || host.endsWith("." + domain);
    }

    public interface OnSuccessListener {
        void isLicaishiDomainName(String url);

        void notLicaishiDomainName(String url);
    }
}
