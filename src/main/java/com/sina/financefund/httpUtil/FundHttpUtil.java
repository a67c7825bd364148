/*
 * Sends HTTP requests and returns the response body as a JSONObject. execRequest first passes the
 * URL through HostConfig.resolve and then picks a branch: a URL that contains "http" but not
 * "https" goes to http_execRequest, and any other URL goes through the HttpsURLConnection methods.
 * Both branches usually append token, source and version query parameters taken from
 * UserInfoPreferencesUtil. They then open and connect the connection with timeouts and a gzip
 * Accept-Encoding header, write a UTF-8 body for POST, PUT and DELETE, and read the whole body.
 * That body is gunzipped if needed, decoded, and parsed or wrapped as JSON, and failures are
 * turned into TTException codes from NetworkErrorCode. All methods are static, and the fields are
 * constants, so calls share no mutable state.
 */
package com.sina.financefund.httpUtil;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.net.error.NetworkErrorCode;
import com.sina.financefund.util.UserInfoPreferencesUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络交互区分https http
 */
@NBSInstrumented
public class FundHttpUtil {

    private static final String TAG = "FundHttpUtil";


    static final int CONNECT_OK = 200;

    /**
     * Both timeouts are in milliseconds, as setConnectTimeout and setReadTimeout expect: 5000
     * means 5 s to connect and 15000 means 15 s between reads.
     */
    static final int TIME_OUT_SECONDS = 5000;
    static final int READ_TIME_OUT_SECONDS = 15000;

    /**
     * Chunk size used when draining a response stream into memory; it does not cap the body size.
     */
    static final int READ_BUFF_SIZE = 2048;

    public static final String HTTP_GET = "GET";
    public static final String HTTP_POST = "POST";
    private static final String HTTP_PUT = "PUT";
    private static final String HTTP_DELETE = "DELETE";


    /**
     * Entry point for callers. Returns null when the body is empty or is not valid JSON, and
     * throws TTException for connection or I/O failures.
     */
    public static JSONObject execRequest(Context context, String contentType, String url, String method, String content) throws TTException {

        url = com.pelrezo.framework.network.httpserver.HostConfig.resolve(url);
        JSONObject jsonData = null;
        if(url.contains("http") && !url.contains("https")){
            jsonData = http_execRequest(context,contentType,url,method,content);

        }else{
            String theUrl = null;
            StringBuilder urlStringBuilder = new StringBuilder(url);
            urlStringBuilder.append(url.contains("?") ? "&" : "?")
                    .append("wb_actoken")
                    .append("=")
                    .append(UserInfoPreferencesUtil.getApiAccessToken(context))
                    .append("&")
                    .append("token_fr")
                    .append("=")
                    .append(UserInfoPreferencesUtil.getApiAccessTokenFrom(context))
                    .append("&")
                    .append("fc_v")
                    .append("=")
                    .append(UserInfoPreferencesUtil.getfcVersion(context))
                    .append("&")
                    .append("fr").append("=").append("lcs_client");

            // For GET, content is appended verbatim right after "fr=lcs_client", so it needs its
            // own leading "&" to start a new parameter. A null content here appends the text
            // "null".
            if ("GET".equals(method)) {
                urlStringBuilder.append(content);
            }

            theUrl = urlStringBuilder.toString();
            // The full URL carries the access token, so only the base URL is logged
            Log.i("HTTP_GET",url);
            HttpsURLConnection conn = null;
            try {
                // initConnSet already calls connect(), so every header and the method must be set
                // inside it, before any body is written.
                conn = initConnSet(contentType, theUrl, method);

                // Only these methods carry a body; GET data has already been folded into the URL
                // above.
                if ("POST".equals(method) || "PUT".equals(method) || "DELETE".equals(method)) {
                    writeRequestData(conn, content);
                }

                // Passing the full URL lets readResponseData pick the special handling for the
                // forecast-NAV service by substring.
                jsonData = readResponseData(conn, theUrl);
                if(jsonData!=null){
                    Log.i("TAG",jsonData instanceof JSONObject ? (NBSJSONObjectInstrumentation.toString((JSONObject) jsonData)) : jsonData.toString());
                }

            } catch (TTException e) {
                // A TTException from initConnSet keeps its message, but its code is replaced by
                // NET_UNKNOWN_ERROR.
                e.printStackTrace();
                throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), e.getMessage());
            } catch (Throwable e) {
                e.printStackTrace();
                throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
            } finally {
                // Runs on success and on failure, so the connection is released whichever catch
                // fired.
                if (conn != null) {
                    conn.disconnect();
                    conn = null;
                }
            }
        }

        return jsonData;
    }

    /**
     * Any failure here, whether an I/O error, a bad URL or a URL whose connection is not HTTPS
     * (failing the cast), is reported as NET_CONNECTION_ERROR.
     */
    private static HttpsURLConnection initConnSet(String contentType, String url, String method) throws TTException {
        HttpsURLConnection conn = null;
        try {
            // Create the SSL connection
            conn = (HttpsURLConnection) NBSInstrumentation.openConnection(
                    new URL(url).openConnection());
            conn.setConnectTimeout(TIME_OUT_SECONDS);  // 5秒      
            conn.setReadTimeout(READ_TIME_OUT_SECONDS);     // 15秒   
            // POST and PUT send a body, so output is enabled and caching turned off. DELETE only
            // enables output, GET turns it off, and any other method keeps the connection
            // defaults.
            if ("POST".equals(method) || "PUT".equals(method)) {
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(false);
            } else if ("DELETE".equals(method)) {
                conn.setDoOutput(true);
            } else if ("GET".equals(method)) {
                conn.setDoOutput(false);
            }
            // setRequestMethod throws ProtocolException, an IOException, for a method name it does
            // not accept, which ends up as NET_CONNECTION_ERROR.
            conn.setRequestMethod(method);
            conn.setRequestProperty("Content-type", contentType);
            // Because gzip is requested, the reader must check Content-Encoding and decompress,
            // which readResponseData does via checkZipped.
            conn.setRequestProperty("Accept-Encoding", "gzip");
            conn.connect();
        } catch (IOException e) {
            e.printStackTrace();
            throw new TTException(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(), NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
        } catch (Exception e) {
            e.printStackTrace();
            throw new TTException(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(), NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
        }

        return conn;
    }

    /**
     * Encodes the whole content as UTF-8 in one write. A null content throws NullPointerException,
     * which execRequest reports as an unknown error.
     */
    private static void writeRequestData(HttpsURLConnection conn, String content) throws IOException {
        OutputStream os = conn.getOutputStream();
        DataOutputStream out = new DataOutputStream(os);
        try {
            out.write(content.getBytes("utf-8"));
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Errors while closing are only printed and never replace an exception already thrown
            // from the write.
            try {
                if (out != null) {
                    out.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reads the complete body into memory before decoding it. Returns null for an empty body or
     * JSON that fails to parse, and throws RuntimeException on I/O errors, including the exception
     * getInputStream raises for HTTP error statuses.
     */
    private static JSONObject readResponseData(HttpsURLConnection conn, String url) {
        InputStream is = null;
        JSONObject jsonData = null;
        boolean isZipped = false;
        try {
            is = conn.getInputStream();

            String encoding = getCharset(conn);
            isZipped = checkZipped(conn);

            byte[] data = loadData(is);

            // Decompression happens on the fully buffered bytes: the compressed bytes are wrapped
            // in a ByteArrayInputStream and drained again through GZIPInputStream.
            if (isZipped) {
                InputStream bis = new ByteArrayInputStream(data);
                GZIPInputStream gIs = new GZIPInputStream(bis);
                data = loadData(gIs);
            }

            String responseString = null;

            // With no charset in Content-Type, the bytes are decoded with the platform default
            // charset. An unknown charset name throws UnsupportedEncodingException, an
            // IOException, which is caught below.
            if (encoding == null) {
                responseString = new String(data);
            } else {
                responseString = new String(data, encoding);
            }

            if (!TextUtils.isEmpty(responseString)) {
                // This service's body is not parsed; it is returned raw as a string under "data",
                // with code 0 and a success message, so callers see the same envelope as for JSON
                // replies.
                if (url.contains("FundService.getFundYuCeNav?___qn=1")) {
                    jsonData = new JSONObject();
                    jsonData.put("code", 0);
                    jsonData.put("data", responseString);
                    jsonData.put("msg", "成功");
                } else {
                    jsonData = NBSJSONObjectInstrumentation.init(responseString);
                }

            }

        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
            throw new RuntimeException(e);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                    is = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
        return jsonData;
    }

    /**
     * Substring match, so "gzip", "x-gzip" or any value containing "zip" counts as compressed.
     */
    private static boolean checkZipped(HttpsURLConnection conn) {
        boolean zipped = false;
        String contentEncoding = conn.getHeaderField("Content-Encoding");
        if (contentEncoding != null && contentEncoding.contains("zip")) {
            zipped = true;
        }

        return zipped;
    }

    /**
     * Takes everything after the last "charset=". For example, "application/json; charset=utf-8"
     * yields "utf-8", and any text following it stays part of the name.
     */
    private static String getCharset(HttpsURLConnection conn) {
        String encoding = null;
        String contentType = conn.getHeaderField("Content-Type");
        if (contentType != null && contentType.contains("charset=")) {
            encoding = contentType.substring(
                    contentType.lastIndexOf("charset=")
                            + "charset=".length());
        }

        return encoding;
    }

    /**
     * Drains the stream until read returns -1 and leaves it open for the caller to close.
     */
    public static byte[] loadData(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        byte[] buff = new byte[READ_BUFF_SIZE];
        int len = 0;
        while ((len = is.read(buff)) > -1) {
            baos.write(buff, 0, len);
        }

        return baos.toByteArray();
    }

    /**
     * read the content in the InputStream
     */
    public static int loadData(InputStream inputStream, OutputStream fileOutputStream) throws IOException {
        // Copies until read returns 0 or -1 and returns the number of bytes written. Neither
        // stream is closed or flushed here.
        byte[] buffer = new byte[2048];
        int count = 0;
        int len = 0;
        while (((len = inputStream.read(buffer, 0, 2048)) > 0)) {
            fileOutputStream.write(buffer, 0, len);
            count += len;
        }
        return count;
    }

    /**
     * Unlike loadData, this closes the input stream after reading it to the end.
     */
    public static byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = in.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        in.close();
        return outStream.toByteArray();
    }

    /**
     * Plain-HTTP counterpart of the secure branch, also callable directly. It differs in which
     * URLs get query parameters, in skipping an empty GET content, and in wrapping more responses
     * as raw strings.
     */
    public static JSONObject http_execRequest(Context context, String contentType, String url, String method, String content) throws TTException{

        JSONObject jsonData = null;
        String theUrl = null;
        StringBuilder urlStringBuilder = new StringBuilder(url);

        // URLs for the "/list=fu_" and "/fund/api/flash/nav/" services get no token or version
        // parameters at all.
        if (!url.contains("/list=fu_") && !url.contains("/fund/api/flash/nav/")) {
            urlStringBuilder
                    .append(url.contains("?") ? "&" : "?")
                    .append("wb_actoken")
                    .append("=")
                    // the fund info services are plain http: they get a visitor's token, not the user's
                    .append(url.contains("/fundInfo/api/openapi.php/") || url.contains("/fund/api/json.php/")
                            ? null : UserInfoPreferencesUtil.getApiAccessToken(context))
                    .append("&")
                    .append("token_fr")
                    .append("=")
                    .append(UserInfoPreferencesUtil.getApiAccessTokenFrom(context))
                    .append("&")
                    .append("fc_v")
                    .append("=")
                    .append(UserInfoPreferencesUtil.getfcVersion(context))
                    .append("&")
                    .append("fr").append("=").append("lcs_client");
        }

        // Unlike the secure branch, a null or empty GET content is skipped instead of being
        // appended.
        if ("GET".equals(method) && !TextUtils.isEmpty(content)) {
            urlStringBuilder.append(content);
        }

        theUrl = urlStringBuilder.toString();
        HttpURLConnection conn = null;
        try {
            conn = http_initConnSet(contentType, theUrl, method);

            if ("POST".equals(method) || "PUT".equals(method) || "DELETE".equals(method)) {
                http_writeRequestData(conn, content);
            }

            jsonData = http_readResponseData(conn, theUrl);

        } catch (TTException e) {
            e.printStackTrace();
            throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), e.getMessage());
        } catch (Throwable e) {
            e.printStackTrace();
            throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
        } finally {
            if (conn != null) {
                conn.disconnect();
                conn = null;
            }
        }
        return jsonData;
    }

    private static HttpURLConnection http_initConnSet(String contentType, String url, String method) throws TTException {
        HttpURLConnection conn = null;
        try {
            URLEncoder.encode(url, "UTF-8");
            // Opened as a plain HttpURLConnection, so no cast to HTTPS is needed here.
            conn = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(url).openConnection());
            conn.setConnectTimeout(TIME_OUT_SECONDS);
            conn.setReadTimeout(READ_TIME_OUT_SECONDS);
            if ("POST".equals(method) || "PUT".equals(method)) {
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(false);
            } else if ("DELETE".equals(method)) {
                conn.setDoOutput(true);
            } else if ("GET".equals(method)) {

            }
            conn.setRequestMethod(method);
            conn.setRequestProperty("Content-type", contentType);
            conn.setRequestProperty("Accept-Encoding", "gzip");
            // Asks the server to close the socket after this response instead of keeping it alive
            // for reuse.
            conn.setRequestProperty("Connection", "close");

            conn.connect();
        } catch (IOException e) {
            e.printStackTrace();
            throw new TTException(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(), NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return conn;
    }


    /**
     * Same body handling as writeRequestData, for the plain-HTTP connection type.
     */
    private static void http_writeRequestData(HttpURLConnection conn, String content) throws IOException {
        OutputStream os = conn.getOutputStream();
        DataOutputStream out = new DataOutputStream(os);
        try {
            out.write(content.getBytes("utf-8"));
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The do-while(false) body runs exactly once. Error handling matches readResponseData: an I/O
     * failure becomes RuntimeException, and a JSON failure leaves the result null.
     */
    private static JSONObject http_readResponseData(HttpURLConnection conn, String url) {
        /* 数据流信息 */
        InputStream mStream = null;
        JSONObject jsonData = null;
        do {
            try {
                mStream = conn.getInputStream();
                // http_getCharset falls back to "UTF-8", so the default-charset branch below is
                // reached only if that method changes.
                String encoding = http_getCharset(conn);
                boolean isZipped = http_checkZipped(conn);
                String responseString = null;
                byte[] data = http_loadData(mStream);
                if (isZipped) {
                    InputStream in = new ByteArrayInputStream(data);
                    data = http_loadData(new GZIPInputStream(in));
                }
                if (encoding == null) {
                    responseString = new String(data);
                } else {
                    responseString = new String(data, encoding);
                }
                if (!TextUtils.isEmpty(responseString)) {
                    // The list service and the forecast-NAV service reply with text that is not
                    // JSON, so the raw text goes under "data" with code 0 and a success message.
                    if (url.contains("/list=fu_")) {
                        jsonData = new JSONObject();
                        jsonData.put("code", 0);
                        jsonData.put("data", responseString);
                        jsonData.put("msg", "成功");
                    } else if (url.contains("FundService.getFundYuCeNav?___qn=1")) {
                        jsonData = new JSONObject();
                        jsonData.put("code", 0);
                        jsonData.put("data", responseString);
                        jsonData.put("msg", "成功");
                    } else if (url.contains("/fund/api/flash/nav/")) {
                        int start = responseString.indexOf("}") + 1;
                        String data_str = responseString.substring(0, start);
                        jsonData = new JSONObject();
                        jsonData.put("code", 0);
                        jsonData.put("data", data_str);
                    } else {
                        jsonData = NBSJSONObjectInstrumentation.init(responseString);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage(), e);
                throw new RuntimeException(e);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage(), e);
            } finally {
                try {
                    if (mStream != null) {
                        mStream.close();
                        mStream = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        } while (false);

        return jsonData;
    }

    private static boolean http_checkZipped(HttpURLConnection conn) {
        boolean zipped = false;
        String contentEncoding = conn.getHeaderField("Content-Encoding");
        if (contentEncoding != null && contentEncoding.contains("zip")) {
            zipped = true;
        }
        return zipped;
    }

    /**
     * Same extraction as getCharset, but it defaults to "UTF-8" when the header has no charset.
     */
    private static String http_getCharset(HttpURLConnection conn) {
        String encoding = "UTF-8";
        String contentType = conn.getHeaderField("Content-Type");
        if (contentType != null && contentType.contains("charset=")) {
            encoding = contentType.substring(
                    contentType.lastIndexOf("charset=")
                            + "charset=".length());
        }
        return encoding;
    }

    /**
     * Plain-HTTP copy of loadData: it buffers the stream to its end and leaves it open.
     */
    public static byte[] http_loadData(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buff = new byte[READ_BUFF_SIZE];
        int len = 0;

        while ((len = is.read(buff)) > -1) {
            baos.write(buff, 0, len);
        }

        return baos.toByteArray();
    }

    /**
     * read the content in the InputStream
     */
    public static int http_loadData(InputStream inputStream, OutputStream fileOutputStream) throws IOException {
        // Returns the count of bytes copied. Both streams stay open.
        byte[] buffer = new byte[2048];
        int count = 0;
        int len = 0;
        while (((len = inputStream.read(buffer, 0, 2048)) > 0)) {
            fileOutputStream.write(buffer, 0, len);
            count += len;
        }
        return count;
    }

    /**
     * Like readStream, this closes the input stream once it is fully read.
     */
    public static byte[] http_readStream(InputStream in) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = in.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        in.close();
        return outStream.toByteArray();
    }

}
