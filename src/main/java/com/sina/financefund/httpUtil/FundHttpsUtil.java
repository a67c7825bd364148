/*
 * Sends HTTPS requests and turns each response body into a JSONObject. execRequest and
 * execHttpsRequest follow the same path. They open and connect a configured connection through
 * initConnSet or getHttpsConn, write a UTF-8 body for POST, PUT and DELETE, and then call
 * readResponseData. That method drains the stream, inflates gzip when Content-Encoding asks,
 * decodes with the header's charset and parses JSON, and the connection is disconnected in a
 * finally block. getHttpsConn also replaces the JVM-wide default SSL socket factory and hostname
 * verifier, which HttpsURLConnection instances created later use unless they set their own.
 */
package com.sina.financefund.httpUtil;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sina.financefund.exception.TTException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so the only state kept between calls is the default SSL settings that
 * getHttpsConn installs on HttpsURLConnection.
 */
@NBSInstrumented
@SuppressWarnings("deprecation")
public class FundHttpsUtil
{
    static final int CONNECT_OK=200;
    static final int READ_BUFF_SIZE=1024;
    /**
     * Both values go to setConnectTimeout and setReadTimeout, which take milliseconds, so they
     * mean 5 s to connect and 15 s between reads.
     */
    static final int TIME_OUT_SECONDS=5000;
    static final int READ_TIME_OUT_SECONDS=15000;
    private static final String TAG = "HttpUtil";
    public static final String HTTP_POST = "POST";
    public static final String HTTP_GET = "GET";
    private static final String HTTP_PUT = "PUT";
    private static final String HTTP_DELETE = "DELETE";
    /**
     * Sends a request with the caller's Content-type and returns the parsed JSON, or null when
     * parsing fails with JSONException. Any Throwable is logged and replaced with TTException(1,
     * ...), so callers see one error kind. This includes the RuntimeException that
     * readResponseData raises for an IO error or an HTTP error status.
     */
    public static JSONObject execRequest(String contentType, String url, String method, String data) throws TTException{
        JSONObject resultData = null;
        HttpsURLConnection conn = null; 
        try {
            conn = initConnSet(contentType, url, method);  
            // Only these three methods send a body; for GET the data argument is ignored and may
            // be null.
            if (HTTP_POST.equals(method) || HTTP_PUT.equals(method)||
                    HTTP_DELETE.equals(method))
                writeRequestData(conn, data);
            resultData = readResponseData(conn);
        }catch (Throwable e) {
            e.printStackTrace();
            throw new TTException(1,
                    "net connected mError(1)");
        }finally {
            if(conn != null) {
                // Runs on success and failure alike, releasing the connection after the response
                // has been read or the error raised.
                conn.disconnect();
            }
        }
        return resultData;
    }
    
    /**
     * Same flow as execRequest, but getHttpsConn supplies the connection, so Content-type is fixed
     * at application/x-www-form-urlencoded and the JVM-wide SSL defaults are reinstalled on every
     * call.
     */
    public static JSONObject execHttpsRequest(String url, String method, String data) throws TTException{
        JSONObject resultData = null;
        HttpsURLConnection httpsConnection=null;
        try {
            httpsConnection = getHttpsConn(url,method);

            if (HTTP_POST.equals(method) || HTTP_PUT.equals(method) || HTTP_DELETE.equals(method))
                writeRequestData(httpsConnection, data);
            resultData = readResponseData(httpsConnection);
        }catch (Throwable e) {
            e.printStackTrace();
            throw new TTException(1,
                    "net connected mError(1)");
        }finally {
            if(httpsConnection != null) {
                httpsConnection.disconnect();
            }
        }
        return resultData;
    }
    
    /**
     * Builds a new TLS SSLContext on each call whose certificate checks go through MyTrustManager.
     * The cast needs an https URL; an http URL gives a ClassCastException that is not caught here,
     * and execHttpsRequest turns it into TTException.
     */
    public static HttpsURLConnection getHttpsConn(String url,String method) throws TTException{
        HttpsURLConnection httpsConnection = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[] { new MyTrustManager() },
                    new java.security.SecureRandom());
            // The defaults must be set before openConnection, because an HttpsURLConnection copies
            // the default factory and verifier when it is constructed.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(new MyHostnameVerifier());
            URL temp=new URL(url);
        
            httpsConnection =(HttpsURLConnection)NBSInstrumentation.openConnection(temp.openConnection());
            
            // POST and PUT enable output so writeRequestData can call getOutputStream, and they
            // turn caching off; DELETE only enables output; GET keeps the connection defaults.
            if (HTTP_POST.equals(method) || HTTP_PUT.equals(method)) {
                httpsConnection.setDoOutput(true);
                httpsConnection.setDoInput(true);
                httpsConnection.setUseCaches(false);
            }else if(HTTP_DELETE.equals(method)) {
                httpsConnection.setDoOutput(true);
            }else if (HTTP_GET.equals(method)) {
            }
            
            httpsConnection.setConnectTimeout(TIME_OUT_SECONDS);
            httpsConnection.setReadTimeout(READ_TIME_OUT_SECONDS);
            // The method and headers must be set before connect(), since HttpURLConnection rejects
            // these changes once connected. An unknown method name makes setRequestMethod throw
            // ProtocolException, which is an IOException and is caught below.
            httpsConnection.setRequestMethod(method);
            httpsConnection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
            httpsConnection.setRequestProperty("Accept-Encoding","gzip");
            // Connecting here makes connect-timeout and handshake failures come out of this method
            // as TTException rather than later.
            httpsConnection.connect();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw new TTException(1,
                    "net connected mError(1)");
        } catch (KeyManagementException e) {
            e.printStackTrace();
            throw new TTException(1,
                    "net connected mError(1)");
        } catch (MalformedURLException e1){
            e1.printStackTrace();
            throw new TTException(1,
                    "net connected mError(1)");
        } catch (IOException e) {
            e.printStackTrace();
            throw new TTException(1,
                    "net connected mError(1)");
        }
        return httpsConnection;
    }
    
    /**
     * Passes every check to the platform's default X509TrustManager; its only addition is a
     * CertificateException when no default could be found.
     */
    public static class MyTrustManager implements X509TrustManager {
        // 系统默认的证书校验器
        private final X509TrustManager defaultTrustManager = findDefaultTrustManager();

        /**
         * Takes the first X509TrustManager from a factory initialised with a null KeyStore, which
         * makes it use the system's trusted certificates. Returns null if the factory has none or
         * throws GeneralSecurityException.
         */
        private static X509TrustManager findDefaultTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
            return null;
        }
        // 检查客户端证书
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            // A missing delegate rejects every chain rather than accepting it.
            if (defaultTrustManager == null) {
                throw new CertificateException("No default trust manager");
            }
            defaultTrustManager.checkClientTrusted(chain, authType);
        }
        // 检查服务器端证书
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            if (defaultTrustManager == null) {
                throw new CertificateException("No default trust manager");
            }
            defaultTrustManager.checkServerTrusted(chain, authType);
        }
        // 返回受信任的X509证书数组
        public X509Certificate[] getAcceptedIssuers() {
            // With no delegate an empty array is returned instead of null, since the
            // X509TrustManager contract expects a non-null result.
            return defaultTrustManager != null ? defaultTrustManager.getAcceptedIssuers() : new X509Certificate[0];
        }
    }
    
    /**
     * Delegates every hostname check to the verifier that was the default when this class was
     * first initialised.
     */
    public static class MyHostnameVerifier implements HostnameVerifier {
        // 在替换全局默认校验器之前保存系统的校验器
        private static final HostnameVerifier SYSTEM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

        public boolean verify(String hostname, SSLSession session) {
            return SYSTEM_VERIFIER.verify(hostname, session);
        }
    }
    /**
     * Opens and connects without touching SSL settings, so the connection uses whatever JVM
     * defaults are current, including any installed by an earlier getHttpsConn call.
     */
    private static HttpsURLConnection initConnSet(String contentType,
            String url, String method) throws TTException {
        HttpsURLConnection conn = null; 
        try {
            URL temp=new URL(url);
            conn =(HttpsURLConnection)NBSInstrumentation.openConnection(temp.openConnection());
            conn.setConnectTimeout(TIME_OUT_SECONDS);
            conn.setReadTimeout(READ_TIME_OUT_SECONDS);
            
            if (HTTP_POST.equals(method) || HTTP_PUT.equals(method)) {
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(false);
            }else if(HTTP_DELETE.equals(method)) {
                conn.setDoOutput(true);
            }else if (HTTP_GET.equals(method)) {
            }
            
            conn.setRequestMethod(method);
            // contentType is sent as given, while writeRequestData still encodes the body as
            // UTF-8.
            conn.setRequestProperty("Content-type", contentType);  
            conn.setRequestProperty("Accept-Encoding","gzip");
            conn.connect();
        } catch (IOException e) {
            e.printStackTrace();
            throw new TTException(1,
                    "net connected mError(1)");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return conn;
    }

    /**
     * Returns an unconnected connection with only the timeouts and gzip acceptance set; the caller
     * must set the method and other headers before connecting. Every exception here becomes
     * TTException.
     */
    public static HttpsURLConnection initConn(String url) throws TTException{
        HttpsURLConnection conn = null; 
        try {
            URL temp=new URL(url);
            conn =(HttpsURLConnection)NBSInstrumentation.openConnection(temp.openConnection());
            conn.setConnectTimeout(TIME_OUT_SECONDS);
            conn.setReadTimeout(READ_TIME_OUT_SECONDS);
            conn.setRequestProperty("Accept-Encoding","gzip");
        } catch (IOException e) {
            e.printStackTrace();
            throw new TTException(1,
                    "net connected mError(1)");
        } catch (Exception e) {
            e.printStackTrace();
            throw new TTException(1,
                    "net connected mError(1)");
        }
        return conn;
    }
    /**
     * 将要向服务器请求的数据写入POST的请求体里
     * @param conn HttpURLConnection连接
     * @param data 请求数据
     * @throws IOException
     */
    private static void writeRequestData(HttpsURLConnection conn, String data) throws  IOException {
        OutputStream out = conn.getOutputStream();
        DataOutputStream outStr = new DataOutputStream(out);
        try {
            // The body is always UTF-8, whatever Content-type was sent, and a null data throws
            // NullPointerException. Write errors are rethrown, so the caller reports a failure.
            outStr.write(data.getBytes("utf-8"));
            outStr.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if(outStr != null) {
                    outStr.close();
                }
                if(out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 获取服务器端响应的数据
     * @param conn HttpURLConnection连接
     * @return JSONObject json格式的数据
     */
    private static JSONObject readResponseData(HttpsURLConnection conn ) {
        JSONObject  resultObject=null;
        InputStream inStr = null;
        try {
            // Status codes of 400 and above make getInputStream throw IOException, which the
            // caller reports as a failure.
            inStr = conn.getInputStream();
            // These headers are read after getInputStream, so they describe the response actually
            // received.
            String charset = getCharset(conn);
            boolean isZip = checkZipped(conn);
            // The whole body is buffered first. When it is gzipped, the compressed bytes are
            // wrapped again and fully inflated, for example when Content-Encoding is "gzip".
            byte[] data = loadData(inStr);
            if (isZip) {
                ByteArrayInputStream is = new ByteArrayInputStream(data);
                GZIPInputStream gzipIs = new GZIPInputStream(is);
                data = loadData(gzipIs);
            }
            // Without a charset parameter, new String(data) falls back to the platform default
            // charset.
            String dataString = charset == null ? new String(data) : new String(
                    data, charset);
             resultObject =NBSJSONObjectInstrumentation.init(dataString);
        }catch (IOException e){
            e.printStackTrace();
            // IO failures are rethrown unchecked, and the exec methods' Throwable catch turns them
            // into TTException; a JSONException instead leaves resultObject null, which is
            // returned.
            throw new RuntimeException(e);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (inStr != null) {
                try {
                    inStr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultObject;
    }
    /**
     * 校验服务器返回的数据是否被zip压缩
     * @param conn HttpURLConnection连接
     */
    private static boolean checkZipped(HttpsURLConnection conn) {
        String contentEncoding = conn.getHeaderField("Content-Encoding");
        // Substring test: "gzip" and "x-gzip" both match, while "deflate" or a missing header
        // returns false.
        if (contentEncoding != null && contentEncoding.contains("zip")) {
            return true;
        }
        return false;
    }

    private static String getCharset(HttpsURLConnection  conn) {
        String charset = null;
        String contentType = conn.getHeaderField("Content-Type");
        if (contentType != null && contentType.contains("charset=")) {
            // Keeps everything after the last "charset=" up to the end of the header, so
            // "application/json; charset=UTF-8" gives "UTF-8". An unsupported name later makes new
            // String throw UnsupportedEncodingException, which is an IOException.
            charset = contentType.substring(contentType.lastIndexOf("charset=") + "charset=".length());
        }
        return charset;
    }
    
    /**
     * Reads until read returns 0 or -1 and returns every byte collected; the stream is left open
     * for the caller.
     */
    public static byte[] loadData(InputStream is) throws IOException
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[READ_BUFF_SIZE];
        while (true) {
            int rsz = is.read(buffer, 0, buffer.length);
            if (rsz <= 0)
                break;
            baos.write(buffer, 0, rsz);
        }
        return baos.toByteArray();
    }
    
    /**
     * Copies is to os in reads of at most 1024 bytes and returns their sum, e.g. reads of 1024,
     * 1024 and 452 return 2500. Neither stream is flushed or closed here.
     */
    public static int loadData(InputStream is, OutputStream os)
            throws IOException {
        byte[] buffer = new byte[READ_BUFF_SIZE];
        int total = 0;
        while (true) {
            int rsz = is.read(buffer, 0, buffer.length);
            if (rsz <= 0)
                break;
            os.write(buffer, 0, rsz);
            total += rsz;
        }
        return total;
    }
    
    
    /**
     * Like loadData(InputStream), but stops only on -1 and closes the input stream after reaching
     * the end; closing the ByteArrayOutputStream does not affect toByteArray.
     */
    public static byte[] readStream(InputStream is) throws IOException{
        ByteArrayOutputStream bout = new ByteArrayOutputStream();          
        byte[] buffer = new byte[READ_BUFF_SIZE];                        
        int len;                                                           
        while((len=is.read(buffer))!=-1){                                  
            bout.write(buffer, 0, len);                                    
        }
        bout.close();
        is.close();
        return bout.toByteArray();
    }
}
