/*
 * Holds a row's root view and forwards id lookups to findViewOff, so each child is found once and
 * then read from the root's tag.
 */
package com.sina.licaishi.ui.intermediary.kotlin

import androidx.recyclerview.widget.RecyclerView
import android.view.View

public class DynamicViewHolder(public val convertView: View) : RecyclerView.ViewHolder(convertView) {
    public fun <T : View> findView(viewId: Int): T {
        return convertView.findViewOften<T>(viewId)
        //获取该中间代理id为viewId的View
    }
}
