/*
 * Callback the share dialog runs after its poster button closes it.
 */
package com.sina.lib.sdkproxy.share

fun interface BottomShareDialog1CallBack{
    // 生成海报回调
    fun sharePosterCallBack()
}
