/*
 * Receives the poster model NodeSuccDialog builds on a share-button tap.
 */
package com.sina.licaishi_discover.sections.ui.dialog

import com.sina.licaishi.lcs_share.ShareInfoModel

interface NodeSuccDialogCallBack{
    fun shareCallBack(livePosterInfo: ShareInfoModel.LivePosterShareInfoModel)
}
