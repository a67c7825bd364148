/*
 * Builds and presents share requests. A Builder fills one ShareInfoModel, fills still-null fields
 * from positional params for a few known sources, and returns a ShareProxy that holds the source,
 * model and listener. show picks a dialog fragment by source and puts the source in its arguments.
 * It hands the model over through the companion's static shareModel field, which has to be set
 * before the dialog reads it. The companion's static methods prepare the bitmaps (a default
 * thumbnail and size limits) and then call LcsShareUtil for WeChat chat, moment, mini program and
 * Weibo shares.
 */
package com.sina.lib.sdkproxy.share

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import androidx.fragment.app.FragmentManager

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.sina.lib.sdkproxy.utils.ShareBitmapUtils
import com.sina.licaishi.lcs_share.LcsShareUtil
import com.sina.licaishi.lcs_share.R
import com.sina.licaishi.lcs_share.ShareInfoModel

import java.util.ArrayList

/**
 * Instances come only from Builder.create, because the constructor is private. The public source
 * and model can still be changed before show or a share method reads them.
 */
class ShareProxy private constructor() {

    var source: String? = null
    var model: ShareInfoModel? = null
    private var shareListener: OnShareListener? = null

    /**
     * Two sources return early with their own dialogs. The rest go through the when, where an
     * unknown or null source falls back to BottomShareDialog. On every path the source goes into
     * the arguments under "source", the listener is set only if the fragment implements
     * IShareView, and the fragment is shown with tag "SHARE".
     */
    fun show(fm: FragmentManager) {
        // This is set before any dialog is built, because ShareToWxFrdStrange reads this static
        // field as soon as its listener is set below.
        shareModel = model
        // equals here is the nullable-String extension, so a null source gives false and falls
        // through.
        if (source.equals("live_poster_share_dialog")) {
            LivePosterShareDialog().apply {
                val bundle = Bundle()
                bundle.putString("source", source)
                arguments = bundle
                if (this is IShareView) {
                    setOnShareListener(shareListener)
                }
            }.show(fm, "SHARE")
            return
        }

        if (source.equals("config_share")) {
            LinkBottomShareDialog().apply {
                val bundle = Bundle()
                bundle.putString("source", source)
                arguments = bundle
                if (this is IShareView) {
                    setOnShareListener(shareListener)
                }
            }.show(fm, "SHARE")
            return
        }

        // For example, "view_img" gives ImgBottomShareDialog, while "view" or a null source gives
        // BottomShareDialog.
        val fragment = when (source) {
            "circle_img" -> ImgBottomShareDialog()
            "view_img" -> ImgBottomShareDialog()
            "dynamic_img" -> ImgBottomShareDialog()
            "show_share_bitmap" -> ShowImgShareDialog()
            "live_go_wx_frd" -> ShareToWxFrdStrange() //直接拉起微信分享
            "lcsPersonalFragment" -> BottomShareDialog1()
            "planner_live" -> BottomShareDialog1()

            else -> BottomShareDialog()
        }

        fragment.apply {
            val bundle = Bundle()
            bundle.putString("source", source)
            arguments = bundle
            if (this is IShareView) {
                setOnShareListener(shareListener)
            }
        }.show(fm, "SHARE")
    }

    /**
     * Each call builds a new SharePresenter from the current source and model, and the listener is
     * not passed to it.
     */
    fun shareByWechatSession(context: Context) {
        SharePresenter(source, model).shareByWeChat(context)
    }

    fun shareByWechatMoment(context: Context) {
        SharePresenter(source, model).shareByWeChatMoment(context)
    }

    fun shareByWeibo(activity: Activity) {
        SharePresenter(source, model).shareByWeibo(activity)
    }

    companion object {
        /**
         * Static handoff slot between show and the dialog it opens. It holds one model at a time,
         * and ShareToWxFrdStrange sets it back to null after reading it.
         */
        var shareModel: ShareInfoModel? = null

        //===============================通用接口===============================
        //微信分享
        fun shareByWechatSessionWebPage(context: Context, shareModel: ShareInfoModel) {
            // checkParams makes sure a limited thumbnail exists before LcsShareUtil is called. The
            // call's result is only logged.
            checkParams(context, shareModel)
            Log.i("SHARE", LcsShareUtil.shareWeixinWebPage(context, shareModel, false).toString())
        }

        //微信小程序分享
        fun shareByWechatSessionMiniProgram(context: Context, shareModel: ShareInfoModel) {
            checkParams(context, shareModel)
            // An empty smallId is filled from SharedPreferences. If it is still empty, or there is
            // no big bitmap, the share falls back to a web page, which runs checkParams again on
            // the same model.
            if (TextUtils.isEmpty(shareModel.smallId)) {
                shareModel.smallId = getSmallId(context)
            }
            if (TextUtils.isEmpty(shareModel.smallId) || shareModel.bigBitmap == null) {
                shareByWechatSessionWebPage(context, shareModel)
                return
            }

            var bitmap = shareModel.bigBitmap
            bitmap = ShareBitmapUtils.compress(bitmap, 100 * 1024)//100k压缩
            var imageData = ShareBitmapUtils.bmpToByteArray(bitmap)//byte[]
            var qualitySize = 100
            // Integer division means 131071 bytes gives 127 and ends the loop, while 131072 gives
            // 128 and continues. Each pass re-encodes the same bitmap one quality step lower (100,
            // 99, 98...) until the data drops under 128 KiB.
            while (imageData.size / 1024 >= 128) {//压缩到128k以下
                qualitySize -= 1
                imageData = ShareBitmapUtils.bmpToByteArray(bitmap, qualitySize)
            }
            // Both the encoded bytes and the compressed bitmap are written back into the caller's
            // model.
            shareModel.thumbData = imageData
            shareModel.bigBitmap = bitmap
            LcsShareUtil.shareWeixinMiniProgram(context, shareModel)
        }

        //微信分享大图
        fun shareByWechatSessionBigBitmap(context: Context, shareModel: ShareInfoModel) {
            checkParams(context, shareModel)
            shareModel.bigBitmap =
                ShareBitmapUtils.compress(shareModel.bigBitmap, 1024 * 1024)//最大1M
            Log.i("SHARE", LcsShareUtil.shareWeixinBitmap(context, shareModel, false).toString())
        }

        //朋友圈分享
        fun shareByWechatMomentWebPage(context: Context, shareModel: ShareInfoModel) {
            checkParams(context, shareModel)
            //判断是否存在朋友圈标题，存在的情况下替换朋友圈标题
            if (!TextUtils.isEmpty(shareModel.momentTitle)) {
                // This changes the caller's model, so the title stays replaced for any later share
                // that uses the same model.
                shareModel.title = shareModel.momentTitle
            }
            Log.i("SHARE", LcsShareUtil.shareWeixinWebPage(context, shareModel, true).toString())
        }

        //朋友圈图片分享
        fun shareByWechatMomentBigBitmap(context: Context, shareModel: ShareInfoModel) {
            checkParams(context, shareModel)

            shareModel.bigBitmap =
                ShareBitmapUtils.compress(shareModel.bigBitmap, 1024 * 1024)//最大1M
            Log.i("SHARE", LcsShareUtil.shareWeixinBitmap(context, shareModel, true).toString())
        }

        //微博链接分享
        fun shareByWeiboWebPage(activity: Activity, shareModel: ShareInfoModel) {
            checkParams(activity, shareModel)
            LcsShareUtil.shareWeiboWebPage(activity, shareModel)
        }

        //微博图片分享
        fun shareByWeiboBigBitmap(activity: Activity, shareModel: ShareInfoModel) {
            checkParams(activity, shareModel)

            // Weibo gets a 2 MiB limit, twice the limit the WeChat big-bitmap methods pass.
            shareModel.bigBitmap =
                ShareBitmapUtils.compress(shareModel.bigBitmap, 1024 * 1024 * 2)//最大2M
            LcsShareUtil.shareWeiboBitmap(activity, shareModel)
        }

        /**
         * Every public share method in the companion runs this first. A missing thumbnail falls
         * back to the packaged WeChat icon, and the thumbnail, supplied or not, is then passed
         * through compress with a 28 KiB limit and stored back.
         */
        private fun checkParams(context: Context, shareModel: ShareInfoModel) {
            if (shareModel.thumbBitmap == null) {
                shareModel.thumbBitmap =
                    NBSBitmapFactoryInstrumentation.decodeResource(context.resources, R.drawable.lcs_share_icon_lcs_wechat)
            }
            //thumbBitmap压缩
            shareModel.thumbBitmap = ShareBitmapUtils.compress(shareModel.thumbBitmap, 28 * 1024)
        }

        //获取小程序ID
        private fun getSmallId(context: Context): String {
            // Returns "" when the key is missing, and shareByWechatSessionMiniProgram treats that
            // as having no id.
            return context.getSharedPreferences("xcx_id", Context.MODE_PRIVATE).getString("xcx_id", "") ?: ""
        }
    }

    /**
     * All setters change the single model, and create hands back the single ShareProxy made with
     * this Builder. So repeated create calls return the same instance carrying the latest values.
     */
    class Builder {
        val model = ShareInfoModel()
        val share = ShareProxy()
        private var params: Array<out String>? = null
        private var onShareListener: OnShareListener? = null
        fun setTitle(title: String?) = apply { model.title = title }
        fun setSessionTitle(title: String?) = apply { model.sessionTitle = title }
        fun setMomentTitle(title: String?) = apply { model.momentTitle = title }
        fun setClipTitle(title: String?) = apply { model.clipTitle = title }
        fun setWeiboTitle(title: String?) = apply { model.weiboTitle = title }
        fun setDescription(description: String?) = apply { model.description = description }
        fun setUrl(url: String?) = apply { model.url = url }
        fun setThumbBitmap(bitmap: Bitmap?) = apply { model.thumbBitmap = bitmap }
        fun setReportTitle(title: String?) = apply { model.message_title = title }
        fun setLcsName(name: String?) = apply { model.lcs_name = name }
        fun setLcsId(id: String?) = apply { model.lcs_id = id }
        fun setThumbBitmapResId(context: Context, resId: Int) =
            apply {
                model.thumbBitmap =
                    ShareBitmapUtils.decodeResource(context, resId)
            }

        /**
         * Compression happens at set time, and the big-bitmap share methods compress the result
         * again with their own limit.
         */
        fun setBigBitmap(bitmap: Bitmap?) =
            apply { model.bigBitmap = ShareBitmapUtils.compress(bitmap, 1024 * 1024) }

        fun setLivePosterShareInfo(livePosterShareInfoModel: ShareInfoModel.LivePosterShareInfoModel) =
            apply {
                model.livePosterShareInfoModel = livePosterShareInfoModel
            }

        fun setSmallId(smallId: String?) = apply { model.smallId = smallId }

        fun setSmallPath(path: String?) = apply { model.smallPath = path }

        /**
         * Positional values read by createShareModel, and their meaning depends on the source.
         */
        fun setParams(vararg params: String) = apply { this.params = params }

        fun setOnShareListener(listener: OnShareListener) = apply { this.onShareListener = listener }
        fun setDenifi(denifi: Int) = apply { model.lcs_defeni = denifi }
        fun setIsOnlyShowClarity(z: Boolean) = apply { model.onlyShowClarity = z }
        fun setShowPoster(z: Boolean) = apply { model.isShowPoster = z }
        fun setBottomShareDialog1CallBack(bottomShareDialog1CallBack: BottomShareDialog1CallBack) = apply {
            model.bottomShareDialog1CallBack = bottomShareDialog1CallBack
        }

        fun setQrCode(qrCode: Bitmap) = apply { model.qrCode = qrCode }
        fun setIsShowShareWeiBo(z: Boolean) = apply { model.isShowShareWeiBo = z }
        fun setSharelist(list: ArrayList<ShareInfoModel.SharePlatformModel>) = apply { model.sharelist = list }

        /**
         * The default null source skips the param filling and makes show use BottomShareDialog.
         */
        fun create(source: String? = null): ShareProxy {
            share.source = source
            share.shareListener = onShareListener
            share.model = createShareModel(source, params, model)
            return share
        }

        private fun createShareModel(
            source: String?,
            params: Array<out String>?,
            model: ShareInfoModel
        ): ShareInfoModel {
            // Without a source or non-empty params, the model is returned unchanged.
            if (source == null || params == null || params.isEmpty()) {
                return model
            }

            // Each branch fills only fields that are still null, so values set through setters
            // win, and title also needs a non-empty params[0]. If there are too few params, the
            // index exception is swallowed and any fields already filled stay. Example: "view"
            // with ["T","D","42","7"] gives a url ending v_id=42&fr=... and a smallPath with
            // v_id=42&p_uid=7.
            try {
                when (source) {
                    "view" -> {
                        if (model.title == null && !TextUtils.isEmpty(params[0])) {
                            model.title = params[0]
                        }
                        if (model.description == null) {
                            model.description = params[1]
                        }
                        if (model.url == null) {
                            model.url = "http://www.share-host.example/wap/viewInfo?v_id=${params[2]}&fr=lcs_client_caidao_android"
                        }
                        if (model.smallPath == null) {
                            model.smallPath = "/pages/viewDetail/main?v_id=${params[2]}&p_uid=${params[3]}&fr=lcs_client_caidao_android"
                        }
                    }
                    "score" -> {
                        // Here the params are used as they are: url, smallId and smallPath come
                        // from indexes 1 to 3, and a fixed description is used if none was set.
                        if (model.title == null && !TextUtils.isEmpty(params[0])) {
                            model.title = params[0]
                        }
                        if (model.url == null) {
                            model.url = params[1]
                        }
                        if (model.smallId == null) {
                            model.smallId = params[2]
                        }
                        if (model.smallPath == null) {
                            model.smallPath = params[3]
                        }
                        if (model.description == null) {
                            model.description = "知了股票"
                        }
                    }
                    "lcs_home" -> {
                        if (model.title == null && !TextUtils.isEmpty(params[0])) {
                            model.title = params[0]
                        }

                        if (model.smallPath == null) {
                            model.smallPath = params[1]
                        }

                        if (model.description == null) {
                            model.description = "市盈率"
                        }
                    }
                    "dynamic_video" -> {
                        // The title is params[0] with a fixed suffix appended, so "A" becomes
                        // "A的动态".
                        if (model.title == null && !TextUtils.isEmpty(params[0])) {
                            model.title = "${params[0]}的动态"
                        }
                        if (model.description == null) {
                            model.description = params[1]
                        }
                        if (model.url == null) {
                            model.url = "http://m.dynamic-host.example/lcs/wap/dynamicDetail.html#/main?id=${params[2]}&fr=lcs_client_caidao_android"
                        }
                        if (model.smallPath == null) {
                            model.smallPath = "/pages/vipDynamicDetail/main?did=${params[2]}&p_uid=${params[3]}&fr=lcs_client_caidao_android"
                        }
                    }
                }
            } catch (e: Exception) {
            }

            return model
        }
    }
}
