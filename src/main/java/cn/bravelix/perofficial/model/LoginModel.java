package cn.bravelix.perofficial.model;

import com.sina.licaishilibrary.model.VMLUserModel;

import java.io.Serializable;

/**
 * The answer to a login (WeChat, Weibo, Huawei, one-key, phone): the access token, the token, the user, and the code and message of the answer.
 */
public class LoginModel implements Serializable {
    private String code;
    private String msg;
    private String access_token;
    private String token;
    private VMLUserModel user_info;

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

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public VMLUserModel getUser_info() {
        return user_info;
    }

    public void setUser_info(VMLUserModel user_info) {
        this.user_info = user_info;
    }

    /**
     * Takes the tokens and the user of a phone login's answer; a null answer leaves this empty.
     */
    public LoginModel from(LoginModel2 model) {
        if (model != null) {
            this.access_token = model.getAccess_token();
            this.token = model.getToken();
            this.user_info = model.getUser_info();
        }
        return this;
    }
}
