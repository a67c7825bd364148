/*
 * A home-feed dynamic item with no extra media. Binding wires the cover tap to dealTurnDetail and
 * then operationClick, and fills the head and bottom sections with the optional-channel flag
 * captured at construction.
 */
package com.sina.licaishi_discover.sections.ui.viewhodler

import android.view.View
import android.widget.LinearLayout

import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.LcsHomeBigShotDynamicInfo
import com.sina.licaishi_discover.sections.ui.home.LcsHomeBigShotDynamicFragment

class PSCLcsHomeDefaultViewHolder(itemView: View, listener: LcsHomeBigShotDynamicFragment.OnDynamicHolderListener?,isOptionalChannel:Boolean) : PSCBaseLcsHomeDynamicViewHolder(itemView, listener) {
    var optionalChannel: Boolean = false
    init {
        optionalChannel = isOptionalChannel
    }
    /**
     * Unlike the picture holder, this does not return early, so null info is handed on to the base
     * methods.
     */
    override fun bindData(info: LcsHomeBigShotDynamicInfo?) {
        itemView.findViewById<LinearLayout>(R.id.dynamic_cover).setOnClickListener {
            dealTurnDetail(info)
            operationClick(info)
        }
        dealDynamicHead(info,optionalChannel)
        dealDynamicBottom(info,optionalChannel)
    }

}
