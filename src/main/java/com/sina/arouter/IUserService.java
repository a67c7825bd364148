/*
 * ARouter provider contract for the user login token, trade account, clearing user info and an
 * activity-based loginFdAccount.
 */
package com.sina.arouter;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IUserService extends IProvider {

    public String test(String in);

    String getLoginToken();

    String getTradeAccount();

    void clearUserInfo();

    void loginFdAccount(Activity activity);
}
