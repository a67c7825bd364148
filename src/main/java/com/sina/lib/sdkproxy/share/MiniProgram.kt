/*
 * Launches a WeChat mini program at a given page through the WeChat open SDK, always targeting the
 * release build.
 */
package com.sina.lib.sdkproxy.share

import android.content.Context
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class MiniProgram {
    companion object {
        fun AwakeMiniProgram(context: Context, appId: String, userName: String, path: String) {
            // A new API handle is made for appId on every call; nothing is kept between launches.
            val api: IWXAPI = WXAPIFactory.createWXAPI(context, appId)
            val req = WXLaunchMiniProgram.Req()
            req.userName = userName //要打开的小程序id

            req.path = path //拉起小程式页面的可带参路径，不填默认拉起小程序首页

            // 可选打开的目标小程序类型，默认0 (微信内版本 0，体验版1，开发版2)
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            api.sendReq(req)
        }
    }
}
