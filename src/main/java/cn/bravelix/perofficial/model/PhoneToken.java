package cn.bravelix.perofficial.model;

import java.io.Serializable;

/**
 * The tokens a phone registration or login answers with: access_token for the API, token for the
 * session.
 */
public class PhoneToken implements Serializable{
    public String access_token;
    public String token;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken() {
        return token;
    }
}
