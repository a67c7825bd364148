package cn.bravelix.perofficial.model;

/**
 * The answer handed back to a web page's bridge call: the call's token and its result.
 */
public class JsResponseModel<T> {

    private int token;
    private T ret;

    public int getToken() {
        return token;
    }

    public void setToken(int token) {
        this.token = token;
    }

    public T getRet() {
        return ret;
    }

    public void setRet(T ret) {
        this.ret = ret;
    }
}
