package com.sina.lcs.lcs_quote_service.arouter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.HashMap;

/**
 * What the quote modules need from the host app; the app registers its implementation with
 * ARouter at /lcs/quotation/helpservice.
 */
public interface ILcsQuotationService extends IProvider {
    HashMap<String, String> getCommenParams();

    HashMap<String, String> getHeaderParams();

    String getUserId();

    boolean isLogin(Context context);

    String getdiscoverConfig();

    void setBannerClick(View view, String s);

    int getTargetApp();

    boolean hasBsPermission();
}
