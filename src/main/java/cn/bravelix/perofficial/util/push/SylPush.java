/*
 * Turns Getui push delivery on or off, always passing the framework application instance as the
 * context.
 */
package cn.bravelix.perofficial.util.push;

import com.igexin.sdk.PushManager;
import com.pelrezo.framework.FrameworkApp;

public class SylPush {

    /**
     * 开启个推
     */
    public static void startGeTuiPush(){
        PushManager.getInstance().turnOnPush(FrameworkApp.getInstance());
    }

    /**
     * 关闭个推
     */
    public static void stopGeTuiPush(){
        PushManager.getInstance().turnOffPush(FrameworkApp.getInstance());
    }
}
