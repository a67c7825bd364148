/*
 * Carries a single login flag in a public, mutable field.
 */
package com.sina.ggt.trade.event;

public class RefreshUserInfo {
    public boolean isLogin ;
    public RefreshUserInfo(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
