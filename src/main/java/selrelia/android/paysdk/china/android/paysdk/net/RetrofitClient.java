/*
 * Builds one shared Retrofit instance on top of the app-wide OkHttp client, adding an in-memory
 * cookie jar, fixed timeouts and a rewriting interceptor. The interceptor passes GET requests
 * through untouched. For every other request it reads the body as JSON text, resends the top-level
 * fields as a form-encoded POST, and URL-decodes the reply body before Retrofit's fastjson
 * converter parses it. Decoding failures turn the reply into a response with code 10402 or 10403
 * and a fixed message, which Retrofit reports as unsuccessful because those codes fall outside 200
 * to 299.
 */
package selrelia.android.paysdk.china.android.paysdk.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URLDecoder;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

/**
 * 网络请求配置类
 */
public class RetrofitClient {
    private static Retrofit retrofit = null;
    //设置超时
    private static final int WRITE_TIMEOUT = 20;
    private static final int CONNECTION_TIMEOUT = 15;
    private static final int READ_TIMEOUT = 20;

    /**
     * Synchronized so that concurrent first calls build only one instance. Later calls return it
     * unchanged, so the settings here are fixed after the first call.
     */
    public static synchronized Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            OkHttpClient okHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
            CookieManager cookieManager = new CookieManager();
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
            // newBuilder copies the shared client: the copy keeps its connection pool and
            // dispatcher but gets its own cookie jar, timeouts in seconds (connect 15, read 20,
            // write 20), the interceptor, and retry on connection failure.
            okHttpClient = okHttpClient.newBuilder()
                    .cookieJar(new JavaNetCookieJar(cookieManager))
                    .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .addInterceptor(addReqInterceptor)
                    .retryOnConnectionFailure(true)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.github.com/")
                    .client(okHttpClient)
                    .addConverterFactory(FastJsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }


    private RetrofitClient() {
    }


    /**
     * Calling string() reads the original body once and consumes it, so the decoded text is put
     * into a new body with the same content type. Example: a body of %7B%22code%22%3A0%7D becomes
     * {"code":0}. URLDecoder also turns each + into a space.
     */
    private static Response dealResponse(Response response) {
        Response tempResponse = response.newBuilder().build();
        ResponseBody responseBody = tempResponse.body();

        if (responseBody == null) {
            return buildInvalidResponse(response, InvalidResp.INVALID_BODY);
        }
        String realJson;
        try {
            realJson = URLDecoder.decode(responseBody.string(), "UTF-8");
        } catch (IOException e) {
            return buildInvalidResponse(response, InvalidResp.INVALID_BODY);
        } catch (Exception e) {
            return buildInvalidResponse(response, InvalidResp.INVALID_JSON);
        }

        ResponseBody newResponseBody = ResponseBody.create(responseBody.contentType(), realJson);

        return response.newBuilder().body(newResponseBody).build();
    }

    /**
     * Keeps the original response's headers and body but replaces its code and message.
     */
    private static Response buildInvalidResponse(Response response, InvalidResp invalid) {
        Response.Builder builder = response.newBuilder();
        builder.code(invalid.code());
        builder.message(invalid.message());
        return builder.build();
    }


    enum InvalidResp {
        INVALID_JSON(10402, "json format error"),
        INVALID_BODY(10403, "okhttp3.ResponseBody error");

        private int code;
        private String message;

        InvalidResp(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int code() {
            return this.code;
        }

        public String message() {
            return this.message;
        }
    }

    /**
     * 统一处理请求与响应
     */
    private static Interceptor addReqInterceptor = new Interceptor() {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = null;
            if ("GET".equals(request.method())) {
                response = chain.proceed(request);
            } else {
                // Example: a body of {"uid":"7","page":2} is resent as form fields uid=7 and
                // page=2; nested values are sent as their toString text.
                String postBodyString = bodyToString(request);
                if (TextUtils.isEmpty(postBodyString)) {
                    postBodyString = "";
                }
                JSONObject jsonObject = JSON.parseObject(postBodyString);
                Set<Map.Entry<String, Object>> jsonObjects = jsonObject.entrySet();
                FormBody.Builder formbuild = new FormBody.Builder();
                for (Map.Entry entry : jsonObjects) {
                    formbuild.add((String) entry.getKey(), entry.getValue().toString());
                }
                FormBody formBody = formbuild.build();
                // Every non-GET method is sent as POST with the form body. Only these replies go
                // through dealResponse; GET replies reach the converter unchanged.
                response = chain.proceed(request.newBuilder().post(formBody).build());
                response = dealResponse(response);
            }
            return response;
        }
    };

    /**
     * 获取请求的参数
     *
     * @param request
     * @return
     */
    private static synchronized String bodyToString(final Request request) {
        // If writing the body throws an IOException, this placeholder message is returned instead
        // of the body text.
        String result = "something error when show requestBody.";
        try {
                /* 为了不影响request，先copy一份，然后把copy的的body写到buffer,
                最后把buffer的内容转为String */
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            result = buffer.readUtf8();
        } catch (final IOException e) {
        }
        return result;
    }
}
