/*
 * Bridges the node success dialog to the share SDK: a share request from that dialog becomes a
 * live poster share dialog shown on the stored fragment manager.
 */
package cn.bravelix.perofficial.ui.fragment

import androidx.fragment.app.FragmentManager
import com.sina.lib.sdkproxy.share.ShareProxy
import com.sina.licaishi.lcs_share.ShareInfoModel
import com.sina.licaishi_discover.model.NodeModel
import com.sina.licaishi_discover.sections.ui.dialog.NodeSuccDialogCallBack

class LcsPersonalFragmentPosterCallbackOne(
    private val fm: FragmentManager,
    private val model: NodeModel?,
    private val fragment: LcsPersonalFragment
) :
    NodeSuccDialogCallBack {
    override fun shareCallBack(livePosterInfo: ShareInfoModel.LivePosterShareInfoModel) {
        // Listener One receives the chosen share channel and logs it as a click event; the dialog
        // is created under the tag live_poster_share_dialog.
        ShareProxy.Builder()
            .setLivePosterShareInfo(livePosterInfo)
            .setOnShareListener(
                LcsPersonalFragmentPosterShareListenerOne(
                    model,
                    fragment
                )
            )
            .create("live_poster_share_dialog")
            .show(fm)
    }
}
