/*
 * Turns a JSON payload into a TalkTopModel and installs a BannerClickListener on the banner view.
 * parseJsonToBean keeps only the text between the first "{" and the last "}" before Gson parses
 * it.
 */
package cn.bravelix.perofficial.ui.view.listener;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.sina.licaishilibrary.model.TalkTopModel;

public class BannerClickListenerUtils {
    public void getBannerClickListener(Context mcontext, View bannerView, String json) {
        TalkTopModel url = parseJsonToBean(json, TalkTopModel.class);
        bannerView.setOnClickListener(new BannerClickListener(mcontext, url, 0, "bwgs_channel_banner", 0));
    }


    public static <T> T parseJsonToBean(String json, Class<T> cls) {
        T t = null;
        try {
            Gson gson = new Gson();
            // Trims any wrapper around the object, so "cb({...});" becomes "{...}". Null input, or
            // input with no "{", throws here; the catch turns that into a null result.
            t = gson.fromJson(json.substring(json.indexOf("{"), json.lastIndexOf("}") + 1), cls);
        } catch (Exception e) {
            ;
        }

        return t;
    }
}
