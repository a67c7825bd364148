/*
 * Asks WeChat, through its open SDK, to show a subscribe-message prompt for the given template and
 * scene, creating a new API object on each call.
 */
package com.sina.lib.sdkproxy.share

import android.content.Context
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WxMessageSubscribe {
    companion object {
        /**
         * 微信订阅消息实现方法
         * @param context
         * @param appId  微信应用id
         * @param scene 订阅消息的场景值
         * @param templateID 订阅消息模板id
         * @param reserved 保留的能力
         */
        fun subscribeWx(
            context: Context,
            appId: String,
            scene: Int,
            templateID: String,
            reserved: String
        ) {
            val wxapi: IWXAPI = WXAPIFactory.createWXAPI(context, appId)
            val req = SubscribeMessage.Req()
            // scene, templateID and reserved are copied into the request unchanged.
            req.scene = scene
            req.templateID = templateID
            req.reserved = reserved
            // The Boolean result of sendReq is not returned, so the caller cannot tell whether the
            // request was sent.
            wxapi.sendReq(req)
        }
    }
}
