package com.sina.licaishi_discover.sections.ui.adatper

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sina.licaishi_discover.R

/**
 * The labels of what notifications bring, one cell each.
 */
class NotificationAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_notification_label) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_notification_label, item)
    }
}
