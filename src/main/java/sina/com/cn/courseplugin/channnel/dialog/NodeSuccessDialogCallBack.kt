/*
 * Receives the poster share model that NodeSuccessDialog builds on a share tap.
 */
package sina.com.cn.courseplugin.channnel.dialog

import com.sina.licaishi.lcs_share.ShareInfoModel

interface NodeSuccessDialogCallBack {
    fun shareCallBack(livePosterInfo: ShareInfoModel.LivePosterShareInfoModel)
}
