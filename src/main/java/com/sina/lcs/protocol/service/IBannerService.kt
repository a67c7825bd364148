package com.sina.lcs.protocol.service

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.fastjson.JSONObject

/**
 * <pre>
 *     desc   : Banner事件派发协议
 *              1.注意事件点击后的判断是交由服务提供方
 * </pre>
 */
interface IBannerService: IProvider {

    // 点击后执行的路由跳转
    fun invokeRouter(ctx: Context, obj: JSONObject)
}
