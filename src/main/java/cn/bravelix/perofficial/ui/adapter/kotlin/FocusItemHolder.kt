/*
 * View holder for one focus entry that looks up its avatar image and name text once, in the
 * constructor. The hard casts throw if either id is missing from the layout.
 */
package cn.bravelix.perofficial.ui.adapter.kotlin

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sina.licaishi.R

class FocusItemHolder : FocusHolder {

    val imgAvatar: ImageView

    val tvName: TextView

    constructor(itemView: View) : super(itemView) {
        imgAvatar = itemView.findViewById<View>(R.id.iv_lcs_type_focus_avatar) as ImageView
        tvName = itemView.findViewById<View>(R.id.tv_lcs_type_focus_name) as TextView
    }
}
