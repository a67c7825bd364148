/*
 * Sends a ShareInfoModel to a WeChat chat, WeChat Moments or Weibo through ShareProxy. The source
 * string picks the format for each channel: a big bitmap, a web page or a mini program. Any source
 * that is null or not listed falls through to a web page share. The class can also save the
 * model's bitmap to external storage and copy its link to the clipboard. Most entry points first
 * tell onShareListener which action was picked. The "view_img" and "dynamic_img" sources also send
 * an AppHoldEvent whose message type names the channel: "0" chat, "1" Moments, "2" Weibo or
 * download.
 */
package com.sina.lib.sdkproxy.share

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import com.pelredex.AppHoldEvent
import com.pelredex.EventSender
import com.sina.licaishi.lcs_share.ShareInfoModel
import com.pelrezo.framework.util.ToastUtil
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap

/**
 * Both properties are read again on every call, so changing source or shareModel between calls
 * changes the next share.
 */
class SharePresenter(var source: String?, var shareModel: ShareInfoModel?) {

    /**
     * The three share methods and download call onShare before they act. copy does not.
     */
    var onShareListener: OnShareListener? = null

    /*
    * 分享到微信
    * */
    fun shareByWeChat(context: Context) {
        // With no model the method returns before the listener is told anything.
        val shareModel = this.shareModel ?: return
        if (null != onShareListener) {
            onShareListener!!.onShare(EnumShareEvent.WeChatSession)
        }
        val trackArgs = HashMap<String, String>()
        trackArgs["channel"] = "0"
        if (null != source)
            // A given source can take a different format on each channel. For example, "dynamic"
            // is a mini program here but a big bitmap on Moments and Weibo.
            when (source) {
            "live_poster_share_dialog" -> {//直播海报
                ShareProxy.shareByWechatSessionBigBitmap(context, shareModel)
                return
            }
            "topnews" -> {//研报列表
                ShareProxy.shareByWechatSessionBigBitmap(context, shareModel)
                return
            }
            "show_share_bitmap", "img" -> {//首页 动态列表默认分享图片
                ShareProxy.shareByWechatSessionBigBitmap(context, shareModel)
                return
            }
            "view_img" -> {//观点文章详情页分享图片
                EventSender.sendEvent(
                        AppHoldEvent()
                                .setElementContent("观点详情页分享图片")
                                .setMessageType("0")
                )
                ShareProxy.shareByWechatSessionBigBitmap(context, shareModel)
                return
            }
            "dynamic_img" -> {//动态详情页分享图片
                EventSender.sendEvent(
                        AppHoldEvent()
                                .setElementContent("动态详情页分享图片")
                                .setMessageType("0")
                )
                ShareProxy.shareByWechatSessionBigBitmap(context, shareModel)
                return
            }
            "circle_img" -> {//圈子
                ShareProxy.shareByWechatSessionBigBitmap(context, shareModel)
                return
            }
            "lcs_home"//首页_推荐炒股点
            , "dynamic_video"//分享视频
            , "dynamic"//动态列表
            , "view"//总结 直接分享小程序
            , "score" -> {//转型评测结果页
                // Only the chat channel sends these sources as a mini program.
                shareToProgram(context, shareModel)
                return
            }
        }
        // This is the fallback for sources with no branch above. For example, "abc" or a null
        // source ends here as a web page share.
        ShareProxy.shareByWechatSessionWebPage(context, shareModel)
    }

    /**
     * This is called only from the chat channel's mini program branch.
     */
    private fun shareToProgram(context: Context, info: ShareInfoModel) {
        ShareProxy.shareByWechatSessionMiniProgram(context, info)
    }

    /*
    * 分享到朋友圈
    * */
    fun shareByWeChatMoment(context: Context) {
        val shareModel = this.shareModel ?: return
        if (null != onShareListener) {
            onShareListener!!.onShare(EnumShareEvent.WeChatMoment)
        }
        val trackArgs = HashMap<String, String>()
        trackArgs["channel"] = "1"
        if (null != source)
            // Sources here differ from the chat channel. "dynamic" becomes a big bitmap, and
            // "view" and "dynamic_video" become web pages.
            when (source) {
            "live_poster_share_dialog" -> {//直播海报
                ShareProxy.shareByWechatMomentBigBitmap(context, shareModel)
                return
            }
            "topnews" -> {//研报列表
                ShareProxy.shareByWechatMomentBigBitmap(context, shareModel)
                return
            }
            "dynamic" -> {//动态列表
                ShareProxy.shareByWechatMomentBigBitmap(context, shareModel)
                return
            }
            "show_share_bitmap", "img" -> {//首页 动态列表默认分享图片
                ShareProxy.shareByWechatMomentBigBitmap(context, shareModel)
                return
            }
            "view_img" -> {//观点文章详情页分享图片
                EventSender.sendEvent(
                    AppHoldEvent()
                        .setElementContent("观点详情页分享图片")
                        .setMessageType("1")
                )
                ShareProxy.shareByWechatMomentBigBitmap(context, shareModel)
                return
            }
            "dynamic_img" -> {//动态详情页分享图片
                EventSender.sendEvent(
                    AppHoldEvent()
                        .setElementContent("动态详情页分享图片")
                        .setMessageType("1")
                )
                ShareProxy.shareByWechatMomentBigBitmap(context, shareModel)
                return
            }
            "view" -> {//总结
                ShareProxy.shareByWechatMomentWebPage(context, shareModel)
                return
            }
            "dynamic_video" -> {//分享视频
                ShareProxy.shareByWechatMomentWebPage(context, shareModel)
                return
            }
            "circle_img" -> {//圈子
                ShareProxy.shareByWechatMomentBigBitmap(context, shareModel)
                return
            }
            "lcs_home"//首页_推荐炒股点
            , "score" -> {//转型评测结果页  走默认流程
            }
        }
        ShareProxy.shareByWechatMomentWebPage(context, shareModel)
    }

    /*
   * 分享到微博
   * */
    fun shareByWeibo(activity: Activity) {
        val shareModel = this.shareModel ?: return
        // The listener is called only after the model is known to be non-null, the same as in the
        // other share methods.
        onShareListener?.onShare(EnumShareEvent.Weibo)
        HashMap<String,String>().put("channel", "2")
        // This when has no null guard. A null source matches no branch and reaches the web page
        // share at the end.
        when(source){
            "show_share_bitmap"//首页 动态列表默认分享图片
            ,"topnews"//研报列表
            ,"img" //动态列表默认分享图片
            -> {
                ShareProxy.shareByWeiboBigBitmap(activity,shareModel)
                return
            }
            "view_img"-> {//观点文章详情页分享图片
                EventSender.sendEvent(
                        AppHoldEvent()
                                .setElementContent("观点详情页分享图片")
                                .setMessageType("2")
                )
                ShareProxy.shareByWeiboBigBitmap(activity,shareModel)
                return
            }
            "dynamic_img"-> {//动态详情页分享图片
                EventSender.sendEvent(
                        AppHoldEvent()
                                .setElementContent("动态详情页分享图片")
                                .setMessageType("2")
                )
                ShareProxy.shareByWeiboBigBitmap(activity,shareModel)
                return
            }
            "circle_img"-> {//圈子
                ShareProxy.shareByWeiboBigBitmap(activity,shareModel)
                return
            }
            "view" //总结
            ,"dynamic_video"//分享视频
            ,"lcs_home" //首页_推荐炒股点
            ,"score" //转型评测结果页
            ->{
                // For these four sources Weibo gets a web page, while chat sends them as a mini
                // program.
                ShareProxy.shareByWeiboWebPage(activity,shareModel)
                return
            }
            "live_poster_share_dialog" -> {//直播海报
                ShareProxy.shareByWeiboBigBitmap(activity,shareModel)
                return
            }
            "dynamic" -> {//动态列表
                ShareProxy.shareByWeiboBigBitmap(activity,shareModel)
                return
            }
        }
        ShareProxy.shareByWeiboWebPage(activity,shareModel)

    }

    /*
    * 下载图片
    * */
    fun download(context: Context) {
        // The listener is told about the download before shareModel is checked, and before the
        // file is written.
        if (null != onShareListener) {
            onShareListener!!.onShare(EnumShareEvent.Download)
        }
        // The image goes in a "licaishi" folder under the external storage root. mkdir makes only
        // that one level. If the folder cannot be made, opening the stream throws
        // FileNotFoundException, which the handler below turns into a failure toast.
        var targetDir = File(Environment.getExternalStorageDirectory(), "licaishi")
        if (!targetDir.exists()) {
            targetDir.mkdir()
        }
        val currentTime = System.currentTimeMillis()
        // The name is the current time in milliseconds. For example, 123456789 gives
        // 123456789.jpg. Two saves in the same millisecond write to the same path, and the later
        // one replaces the earlier.
        val fileName = "$currentTime.jpg"
        val targetFile = File(targetDir, fileName)

        try {
            val outputStream = FileOutputStream(targetFile)
            outputStream.use {
                // This needs shareModel and its bigBitmap to be set. JPEG quality 100 is the
                // highest quality, so there is the least compression loss.
                shareModel!!.bigBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                outputStream.flush()
                outputStream.close()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            ToastUtil.showToast(context, "保存图片失败")
            return
        } catch (e: IOException) {
            e.printStackTrace()
            ToastUtil.showToast(context, "保存图片失败")
            return
        }

        // The media scanner broadcast lets the gallery index the new file. It runs only after the
        // write succeeded.
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = Uri.fromFile(targetFile)
        context.sendBroadcast(intent)
        ToastUtil.showToast(context, "保存图片成功")
        val trackArgs = HashMap<String, String>()
        trackArgs["channel"] = "2"
        // Tracking happens only after a good save. It reuses message type "2", the same value the
        // Weibo channel sends.
        if (null != source)
            when (source) {
            "view_img" -> {//观点文章详情页分享图片
                EventSender.sendEvent(
                    AppHoldEvent()
                        .setElementContent("观点详情页分享图片")
                        .setMessageType("2")
                )
            }
            "dynamic_img" -> {//动态详情页分享图片
                EventSender.sendEvent(
                    AppHoldEvent()
                        .setElementContent("动态详情页分享图片")
                        .setMessageType("2")
                )
            }
            "circle_img" -> {//圈子
            }
        }
    }

    /*
    * 复制链接
    * */
    fun copy(ctx: Context) {
        try {
            if (null == shareModel) return
            // The clip title is used if present, otherwise the URL.
            var className = shareModel!!.clipTitle
            if (null == className) {
                className = shareModel!!.url
            }
            // If the service is not a ClipboardManager, the method returns with no toast at all.
            val obj = ctx.getSystemService(Context.CLIPBOARD_SERVICE)
            var clip: ClipboardManager? = null
            if (obj is ClipboardManager) clip = obj
            if (null == clip) return
            clip.setPrimaryClip(ClipData.newPlainText("Label", className))
            ToastUtil.showToast("复制成功")
        } catch (e: Exception) {
            ToastUtil.showToast("复制失败")
        }

    }
}
