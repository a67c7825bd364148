package com.sina.licaishilibrary;

import com.pelrezo.framework.FrameworkApp;
import com.sina.licaishilibrary.protocol.CircleProtocol;
import com.sina.licaishilibrary.protocol.CommonModuleProtocol;

/**
 * The application as the library modules see it: it holds the protocols through which they call
 * into the app module (set by the app at start, see ModuleProtocolUtils).
 */
public class BaseApp extends FrameworkApp {

    private static BaseApp instance;

    private CommonModuleProtocol commonModuleProtocol;

    /**
     * The circle protocol: opens the app's screens for a CircleEnum.
     */
    public CircleProtocol agreementData;

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public CommonModuleProtocol getCommonModuleProtocol() {
        return commonModuleProtocol;
    }

    public void setCommonModuleProtocol(CommonModuleProtocol commonModuleProtocol) {
        this.commonModuleProtocol = commonModuleProtocol;
    }

    public void setCircleProtocol(CircleProtocol circleProtocol) {
        this.agreementData = circleProtocol;
    }
}
