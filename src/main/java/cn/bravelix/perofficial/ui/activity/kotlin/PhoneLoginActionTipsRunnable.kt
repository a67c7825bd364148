/*
 * Makes the protocol tips text blink once: it is hidden at once, then shown again 300 ms later by
 * a post on the same view.
 */
package cn.bravelix.perofficial.ui.activity.kotlin

import android.view.View
import android.widget.TextView

import com.sina.licaishi.R

/**
 * 快捷登录动作时的提示闪动
 */
class PhoneLoginActionTipsRunnable(private val activity: FastLoginActivity) : Runnable {
    override fun run() {
        activity.findViewById<TextView>(R.id.protocol_tips_text).visibility = View.GONE
        activity.findViewById<TextView>(R.id.protocol_tips_text).postDelayed({
            activity.findViewById<TextView>(R.id.protocol_tips_text).visibility = View.VISIBLE
        }, 300)
    }
}
