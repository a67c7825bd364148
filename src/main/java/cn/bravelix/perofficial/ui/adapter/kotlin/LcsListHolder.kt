/*
 * View holder for one row in a list of people. It finds the avatar, name, company, title, fan
 * count, focus and earnings views once, so binding code can set them without repeated lookups.
 */
package cn.bravelix.perofficial.ui.adapter.kotlin

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sina.licaishi.R

/**
 * @className: LcsListHolder
 */
class LcsListHolder : RecyclerView.ViewHolder {
    var imgAvatar: ImageView? = null
    var tvName: TextView? = null
    var tvCompany: TextView? = null//所属公司
    var tvTitle: TextView? = null //公司职位
    var tvFuns: TextView? = null
    var tvFocus: TextView? = null
    var tvEarn: TextView? = null//收益率

    /**
     * The casts are to nullable types, so a missing id leaves that field null instead of throwing,
     * but a view of another type still throws ClassCastException.
     */
    constructor(itemView: View) : super(itemView) {
        imgAvatar = itemView.findViewById<View>(R.id.img_lcs_avatar) as ImageView?
        tvName = itemView.findViewById<View>(com.android.uilib.R.id.tv_lcs_name) as TextView?
        tvCompany = itemView.findViewById<View>(R.id.tv_lcs_company) as TextView?
        tvTitle = itemView.findViewById<View>(R.id.tv_lcs_title) as TextView?
        tvFuns = itemView.findViewById<View>(R.id.tv_lcs_fans_num) as TextView?
        tvFocus = itemView.findViewById<View>(R.id.tv_lcs_focus) as TextView?
        tvEarn = itemView.findViewById<View>(R.id.tv_lcs_earn) as TextView?
    }
}
