/*
 * Event name constants; NativeAppClick and share match VipSensorStatisticTrack's strings.
 */
package com.tortatec.constants;

public interface EventName {
    String NativeAppClick = "NativeAppClick";
    String share = "share";
    String APP_launch = "APP启动";
    String APP_exit = "APP退出";
    String APP_brower = "APP浏览页面";
    String APP_install = "APP安装";
}
