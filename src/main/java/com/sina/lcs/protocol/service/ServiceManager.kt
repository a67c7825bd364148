/*
 * Resolves the banner service through ARouter's /service/banner path again on every read; the
 * nullable cast passes a null result through.
 */
package com.sina.lcs.protocol.service

import com.alibaba.android.arouter.launcher.ARouter

class ServiceManager {
    companion object {
        val bannerService: IBannerService?
            @JvmName("bannerService") get() = ARouter.getInstance().build("/service/banner").navigation() as IBannerService?

        fun getBannerService(): IBannerService? = bannerService
    }
}
