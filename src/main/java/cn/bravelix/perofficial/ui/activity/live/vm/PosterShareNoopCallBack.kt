/*
 * Poster share callback that does nothing when the poster share is requested.
 */
package cn.bravelix.perofficial.ui.activity.live.vm

import com.sina.lib.sdkproxy.share.BottomShareDialog1CallBack

internal class PosterShareNoopCallBack : BottomShareDialog1CallBack {
    override fun sharePosterCallBack() {
    }

}
