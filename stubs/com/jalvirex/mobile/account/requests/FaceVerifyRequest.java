/* Stand-in for the Thinkive account-opening SDK's FaceVerifyRequest (com.jalvirex.mobile.account.requests,
 * not served): posts the face-check form (every entry but "url") to the "url" entry and hands the
 * answer, as JSON, to the listener on the main thread. Run by OpenAcBaseActivity.startTask. */
package com.jalvirex.mobile.account.requests;

import android.os.Handler;
import android.os.Looper;

import com.android.thinkive.framework.network.ResponseListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceVerifyRequest implements Runnable {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final HashMap<String, String> params;
    private final ResponseListener<JSONObject> listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FaceVerifyRequest(HashMap<String, String> params, ResponseListener<JSONObject> listener) {
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!"url".equals(entry.getKey()) && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
            Request request = new Request.Builder().url(params.get("url")).post(form.build()).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code());
                }
                final JSONObject json = new JSONObject(response.body().string());
                mainHandler.post(() -> listener.onResponse(json));
            }
        } catch (IOException | JSONException | RuntimeException e) {
            mainHandler.post(() -> listener.onErrorResponse(e));
        }
    }
}
