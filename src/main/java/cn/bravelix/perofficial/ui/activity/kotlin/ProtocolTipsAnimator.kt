/*
 * Blinks the protocol tips text with chained delayed posts: visible now, gone at 300 ms, visible
 * again at 600 ms, so it always ends shown.
 */
package cn.bravelix.perofficial.ui.activity.kotlin

import android.view.View
import android.widget.TextView

import com.sina.licaishi.R

/**
 * 协议提示动画
 */
class ProtocolTipsAnimator(private val activity: FastLoginActivity) : Runnable {
    override fun run() {
        activity.findViewById<TextView>(R.id.protocol_tips_text).visibility = View.VISIBLE
        activity.findViewById<TextView>(R.id.protocol_tips_text).postDelayed({
            activity.findViewById<TextView>(R.id.protocol_tips_text).visibility = View.GONE
            // Posted from inside the first callback, so its 300 ms counts from the hide, not from
            // run().
            activity.findViewById<TextView>(R.id.protocol_tips_text).postDelayed({
                activity.findViewById<TextView>(R.id.protocol_tips_text).visibility = View.VISIBLE
            }, 300)
        }, 300)
    }
}
