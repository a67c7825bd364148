/*
 * Carries a single security code, set through the constructor or the setter; there is no
 * no-argument constructor.
 */
package com.jalroto.javabean;

public class SimilarKLineRequestBean {

    private String SecurityCode;


    public SimilarKLineRequestBean(String securityCode) {
        SecurityCode = securityCode;

    }

    public String getSecurityCode() {
        return SecurityCode;
    }

    public void setSecurityCode(String securityCode) {
        SecurityCode = securityCode;
    }
}
