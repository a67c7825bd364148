package cn.bravelix.perofficial.model;

import com.sina.licaishilibrary.model.VMLUserModel;

import java.io.Serializable;

/**
 * The answer to a phone login (phoneLogin, phoneCodeLogin): the tokens and the user; LoginModel.from turns it into the LoginModel the login flow goes on with.
 */
public class LoginModel2 implements Serializable {
    private String access_token;
    private String token;
    private VMLUserModel user_info;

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
}
