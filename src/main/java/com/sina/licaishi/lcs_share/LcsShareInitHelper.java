package com.sina.licaishi.lcs_share;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Sets up the share module once for the app: remembers the app and whether it is the VIP build,
 * registers the share SDKs, and finds the app's {@link ILcsShareService}.
 */
public class LcsShareInitHelper {

    public static final String SHARE_SERVICE_PATH = "/share/helpservice";

    private static volatile LcsShareInitHelper sInstance;

    private Application application;
    private boolean isVip;
    private ILcsShareService lcsShareService;

    private LcsShareInitHelper() {
    }

    public static LcsShareInitHelper getInstance() {
        if (sInstance == null) {
            synchronized (LcsShareInitHelper.class) {
                if (sInstance == null) {
                    sInstance = new LcsShareInitHelper();
                }
            }
        }
        return sInstance;
    }

    public static void init(Application application, boolean isVip) {
        LcsShareInitHelper helper = getInstance();
        helper.application = application;
        helper.isVip = isVip;
    }

    /** Registers the app with the share SDKs (WeChat and Weibo). */
    public void initShare() {
        if (application != null) {
            LcsShareUtil.init(application);
        }
    }

    public Application getApplication() {
        return application;
    }

    public boolean isIsVip() {
        return isVip;
    }

    public ILcsShareService getLcsShareService() {
        if (lcsShareService == null) {
            lcsShareService = (ILcsShareService) ARouter.getInstance().build(SHARE_SERVICE_PATH).navigation();
        }
        return lcsShareService;
    }
}
