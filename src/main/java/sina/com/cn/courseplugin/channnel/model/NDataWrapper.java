/*
 * Wraps a server response with a status code, message, login flag, typed payload and timing
 * fields, and answers the BaseWrapper queries from them. Success, error message and error code all
 * derive from the one code string.
 */
package sina.com.cn.courseplugin.channnel.model;

import android.util.Log;

import com.pelrezo.framework.network.httpserver.BaseWrapper;

import java.io.Serializable;

public class NDataWrapper<T> implements BaseWrapper<T>, Serializable {

    private String code;
    private String msg;
    private String is_login;
    private T data;
    private double run_time;
    private String sys_time;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public void setData(T data) {
        this.data = data;
    }

    @Override
    public boolean isSuccessful() {
        // Only the exact string "0" counts as success; null or any other code, such as "1001", is
        // a failure.
        return "0".equals(code);
    }

    @Override
    public String errorMsg() {
        // The message is returned only on failure, so a successful response with a non-empty msg
        // still yields null.
        if(!isSuccessful()) {
            return msg;
        }
        return null;
    }

    @Override
    public int errorCode() {
        try {
            // A code of "1001" gives 1001; null or non-numeric text such as "E1" throws
            // NumberFormatException, which is logged and turned into -1.
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            Log.e("服务端响应errorCode格式异常", String.valueOf(code));
            return -1;
        }
    }

    @Override
    public int isLogin() {
        // Only "0" maps to 0; null, empty or any other value maps to 1, the same mapping
        // getIs_login uses.
        return !"0".equalsIgnoreCase(is_login) ? 1 : 0;
    }

    public int getIs_login() {
        if ("0".equalsIgnoreCase(is_login)) {
            return 0;
        } else {
            return 1;
        }
    }

    public void setIs_login(String is_login) {
        this.is_login = is_login;
    }

    public double getRun_time() {
        return run_time;
    }

    public void setRun_time(double run_time) {
        this.run_time = run_time;
    }

    public String getSys_time() {
        return sys_time;
    }

    public void setSys_time(String sys_time) {
        this.sys_time = sys_time;
    }
}
