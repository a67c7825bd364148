package com.sina.lcs.lcs_quote_service.arouter;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Gives the quote modules the host's ILcsQuotationService (looked up through ARouter on first use)
 * and the application, which the quotation module hands in at its init.
 */
public class LcsQuotationHttpServiceHelper {
    public static final String SERVICE_PATH = "/lcs/quotation/helpservice";

    private static Application mApplication;
    private static volatile LcsQuotationHttpServiceHelper instance;
    private ILcsQuotationService lcsQuotationService;

    public static void init(Context context) {
        mApplication = (Application) context.getApplicationContext();
    }

    public static Application getApplication() {
        return mApplication;
    }

    public static LcsQuotationHttpServiceHelper getInstance() {
        if (instance == null) {
            synchronized (LcsQuotationHttpServiceHelper.class) {
                if (instance == null) {
                    instance = new LcsQuotationHttpServiceHelper();
                }
            }
        }
        return instance;
    }

    private LcsQuotationHttpServiceHelper() {
    }

    public ILcsQuotationService getLcsQuotationService() {
        if (lcsQuotationService == null) {
            lcsQuotationService = (ILcsQuotationService) ARouter.getInstance().build(SERVICE_PATH).navigation();
        }
        return lcsQuotationService;
    }
}
