package com.sina.licaishi.lcs_share;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

/** What the share module asks of the app (found through ARouter): its flavour and its switches. */
public interface ILcsShareService extends IProvider {

    void test(String msg);

    void lcs_more_function(String msg);

    void action(String pageContext, Map params);

    boolean isAdminUser(Context context);

    boolean openChannelUrlShare(Context context);

    boolean openInviteUrlSahre(Context context);

    boolean openPHBUrlSahre(Context context);

    boolean openCircleUrlSahre(Context context);

    /** The fr value that share links carry. */
    String getFr();

    /** Which app this is: 0 the main app, 1 the admin app, 2 the VIP app. */
    int getTargetApp();
}
