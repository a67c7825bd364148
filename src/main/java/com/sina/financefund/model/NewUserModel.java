/*
 * Pairs a user's info with their reserved risk-test info; both are set and read through plain
 * accessors and start as null.
 */
package com.sina.financefund.model;

import java.io.Serializable;

public class NewUserModel implements Serializable{

    private UserModel user_info;
    private UserRiskAssessInfo risk_test_reserved_info;

    public UserModel getUser_info() {
        return user_info;
    }
    public void setUser_info(UserModel user_info) {
        this.user_info = user_info;
    }

    public UserRiskAssessInfo getRisk_test_reserved_info() { return risk_test_reserved_info; }

    public void setRisk_test_reserved_info(UserRiskAssessInfo risk_test_reserved_info) {
        this.risk_test_reserved_info = risk_test_reserved_info;
    }
}
