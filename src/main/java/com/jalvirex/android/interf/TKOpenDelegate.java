package com.jalvirex.android.interf;

import android.content.Context;

import org.json.JSONObject;

/**
 * The third-party app's side of the open platform: TKOpenPluginManager hands it each action the
 * account-opening page asks for (its type and parameters).
 */
public interface TKOpenDelegate {

    void onStartAction(Context context, String actionType, JSONObject params);
}
