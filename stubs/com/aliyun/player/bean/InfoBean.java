/* Stand-in for the Aliyun player SDK 5.x (com.aliyun.player, not served): a playback info event. */
package com.aliyun.player.bean;

public class InfoBean {
}
