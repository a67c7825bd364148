/*
 * Handles share-related reporting and reads share payloads from the clipboard. shareReport and
 * reportUserSource send server records whose results are ignored. reportUserSource also logs an
 * analytics event before recording the invitation. resolvePlainText pulls the bracketed segment
 * out of clipboard text and decodes it.
 */
package com.sina.licaishi_discover.sections.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.lifecycle.ViewModelStoreOwner
import com.alibaba.fastjson.JSONObject
import com.pelredex.EventSender
import com.pelredex.ShareLogEvent
import com.sina.licaishi_discover.api.ShareApi
import com.sina.licaishilibrary.util.SinaLcsUtil
import com.pelrezo.framework.network.volley.HttpCallback
import java.net.URLDecoder

object ShareHelper {
    fun shareReport(type: String, activity: Activity) {
        // The cast throws a ClassCastException unless the activity implements ViewModelStoreOwner.
        val viewModelStoreOwner = activity as ViewModelStoreOwner
        ShareApi.shareRecord(viewModelStoreOwner, activity, type, object : HttpCallback<JSONObject> {
            override fun onSuccess(result: JSONObject?) {}
            override fun onFailure(errCode: Int, errMsg: String?) {}
        })
    }


    private fun shareInvitation(source: String?, activity: Activity) {
        val viewModelStoreOwner = activity as ViewModelStoreOwner
        ShareApi.shareInvitation(viewModelStoreOwner, activity, source, object : HttpCallback<JSONObject> {
            override fun onSuccess(result: JSONObject?) {}
            override fun onFailure(errCode: Int, errMsg: String?) {}
        })
    }

    @RequiresApi(Build.VERSION_CODES.FROYO)
    fun resolvePlainText(context: Context): String {
        try {
            val plainTextInfo = SinaLcsUtil.pastePlainTextInfoFromClipboard(context)
            if (TextUtils.isEmpty(plainTextInfo)) return ""
            // 剪贴板文本中【】之间为 Base64 编码后的 URL 编码内容
            if (plainTextInfo.contains("【") && plainTextInfo.contains("】")) {
                // Only the first occurrence of each bracket is used. If "】" comes before "【", the
                // index check returns "".
                val startIndex = plainTextInfo.indexOf("【")
                val endIndex = plainTextInfo.indexOf("】")
                return if (startIndex + 1 < endIndex) {
                    // The Base64 bytes are read with Kotlin's default UTF-8 charset and then
                    // URL-decoded as UTF-8.
                    URLDecoder.decode(String(Base64.decode(plainTextInfo.substring(startIndex + 1, endIndex), Base64.DEFAULT)), "UTF-8")
                } else {
                    ""
                }
            }
        } catch (e: Exception) {
            Log.d("resolvePlainText", "pastePlainText Exception msg=" + e.message)
            e.printStackTrace()
        }
        return ""
    }

    /**
     * The context must be an Activity, and its shareInvitation call also requires it to be a
     * ViewModelStoreOwner.
     */
    fun reportUserSource(context: Context, source: String) {
        EventSender.sendShareLog(ShareLogEvent().setElementContent("分享新增用户记录").setCustomParams(source))
        shareInvitation(source, context as Activity)
    }

}
