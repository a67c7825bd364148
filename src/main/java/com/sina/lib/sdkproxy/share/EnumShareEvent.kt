/*
 * Names the share actions, each carrying a fixed integer channel code from 0 to 7.
 */
package com.sina.lib.sdkproxy.share

enum class EnumShareEvent(val channel: Int) {
    WeChatSession(0),
    WeChatMoment(1),
    Weibo(2),
    Download(3),
    CopyLink(4),
    Original(5),
    Hd(6),
    Sd(7),
}
