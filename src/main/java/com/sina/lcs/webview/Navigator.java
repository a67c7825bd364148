/*
 * Passes a Navigation's schema, together with the fragment's host activity, to
 * NuggetNavigationUtil.
 */
package com.sina.lcs.webview;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class Navigator {

    private static final String TAG = "Navigator";

    /**
     * Reads the name field and returns an empty string when parsing fails or the key is missing.
     */
    private static String getTitle(String json) {
        String title = "";
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
            title = jsonObject.getString("name");
        } catch (JSONException e) {
            Log.d("webview navigator", e.toString());
        }
        return title;
    }

    public static void navigate(WebViewFragment webViewFragment, Navigation navigation) {
        // Navigation does not override toString, so the log shows its default identity text. A
        // null navigation gets past the log but throws when schema is read.
        Log.d(TAG, "navigate: " + navigation);
        NuggetNavigationUtil.navigate(webViewFragment.getActivity(), navigation.schema);
    }

}
