package com.sina.lcs.quotation;

import android.content.Context;

import com.nortevio.domain.DomainHelper;
import com.sina.lcs.lcs_quote_service.arouter.LcsQuotationHttpServiceHelper;
import com.sina.lcs.quotation.util.QuotationHelper;
import com.sina.lcs.quotationui.GGTQuotationHelper;
import com.sina.lcs.quotationui.net.ServerFactory;

import java.util.HashMap;

/**
 * Sets up the quotation module: the host calls init with the application once at start, then
 * hands in its navigator. init also sets up the Hong Kong/US quote screens (quotationui): their
 * helper and their server factory. Until init has run getInstance() throws.
 */
public class LcsQuotationInitHelper {
    private static Context mContext;
    private static boolean isDebug;
    private static volatile LcsQuotationInitHelper instance;

    public static void init(Context context, boolean isDebug) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        LcsQuotationInitHelper.isDebug = isDebug;
        LcsQuotationHttpServiceHelper.init(mContext);
        QuotationHelper.getInstance().init(mContext, new HashMap<>());
        QuotationHelper.getInstance().setDebug(isDebug);
        GGTQuotationHelper.getInstance().init(mContext, new HashMap<>());
        GGTQuotationHelper.getInstance().setDebug(isDebug);
        DomainHelper.register(new ServerFactory());
    }

    public static void setLcsQuotationNavigator(QuotationHelper.Navigator navigator) {
        QuotationHelper.getInstance().setNavigator(navigator);
    }

    public static LcsQuotationInitHelper getInstance() {
        if (mContext == null) {
            throw new NullPointerException("请先调用 #LcsQuotationInitHelper.init()");
        }
        if (instance == null) {
            synchronized (LcsQuotationInitHelper.class) {
                if (instance == null) {
                    instance = new LcsQuotationInitHelper();
                }
            }
        }
        return instance;
    }

    private LcsQuotationInitHelper() {
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isDebug() {
        return isDebug;
    }
}
