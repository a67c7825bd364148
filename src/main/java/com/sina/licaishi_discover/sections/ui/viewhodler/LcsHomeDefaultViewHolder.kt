/*
 * Binds a LcsHomeBigShotDynamicInfo by delegating the header and bottom rows to the base holder,
 * passing optionalChannel to both. A click on the dynamic_cover area runs dealTurnDetail and then
 * operationClick.
 */
package com.sina.licaishi_discover.sections.ui.viewhodler

import android.view.View
import android.widget.LinearLayout
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.LcsHomeBigShotDynamicInfo
import com.sina.licaishi_discover.sections.ui.home.LcsHomeBigShotDynamicFragment

class LcsHomeDefaultViewHolder(itemView: View, listener: LcsHomeBigShotDynamicFragment.OnDynamicHolderListener?, var optionalChannel: Boolean)
    : BaseLcsHomeDynamicViewHolder(itemView, listener) {

    override fun bindData(info: LcsHomeBigShotDynamicInfo?) {

        // The click listener is replaced on each bind and captures this bind's info, which may be
        // null.
        itemView.findViewById<LinearLayout>(R.id.dynamic_cover).setOnClickListener {
            dealTurnDetail(info)
            operationClick(info)
        }
        dealDynamicHead(info, optionalChannel)
        dealDynamicBottom(info, optionalChannel)
    }
}
