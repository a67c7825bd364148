/* Stand-in for the Thinkive account-opening SDK's FileUploadHelper (com.jalvirex.fxc.open.base.tools,
 * not served): posts a photo as a multipart form with OkHttp. The params name the file
 * ("filePath"), the address ("fileUploadUrl") and the file's form key ("fileUploadKey", else
 * "file"); every other entry goes as a form field. The web view's cookies synced for the address go
 * along. The answer comes to the StringCallback on the main thread. */
package com.jalvirex.fxc.open.base.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalvirex.fxc.open.base.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class FileUploadHelper {
    private static FileUploadHelper instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> cookies = new HashMap<>();

    private FileUploadHelper() {
    }

    public static synchronized FileUploadHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FileUploadHelper();
        }
        return instance;
    }

    /** Keeps the cookie line to send to the url's host. */
    public synchronized void syncCookies(String cookie, String url) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl != null && !TextUtils.isEmpty(cookie)) {
            cookies.put(httpUrl.host(), cookie);
        }
    }

    public void doFileUploadWithOkHttp(HashMap<String, String> params, final StringCallback callback) {
        String url = params.get("fileUploadUrl");
        String filePath = params.get("filePath");
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null || TextUtils.isEmpty(filePath) || !new File(filePath).isFile()) {
            callback.onError(null, new IOException("no upload address or file"), 0);
            return;
        }
        String fileKey = TextUtils.isEmpty(params.get("fileUploadKey")) ? "file" : params.get("fileUploadKey");
        File file = new File(filePath);
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            if (entry.getValue() == null || key.equals("filePath") || key.equals("fileUploadUrl")
                    || key.equals("fileUploadKey") || key.equals("fileName")) {
                continue;
            }
            body.addFormDataPart(key, entry.getValue());
        }
        body.addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
        Request.Builder request = new Request.Builder().url(httpUrl).post(body.build());
        String cookie;
        synchronized (this) {
            cookie = cookies.get(httpUrl.host());
        }
        if (cookie != null) {
            request.header("Cookie", cookie);
        }
        Request built = request.build();
        callback.onBefore(built, 0);
        client.newCall(built).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler.post(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        final IOException e = new IOException("HTTP " + response.code());
                        mainHandler.post(() -> callback.onError(call, e, 0));
                        return;
                    }
                    final String text = response.body() == null ? "" : response.body().string();
                    mainHandler.post(() -> callback.onResponse(text, 0));
                } catch (final IOException e) {
                    mainHandler.post(() -> callback.onError(call, e, 0));
                } finally {
                    response.close();
                }
            }
        });
    }
}
