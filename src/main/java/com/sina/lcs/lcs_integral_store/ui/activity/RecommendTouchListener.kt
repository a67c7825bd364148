/*
 * Reports one stat event per ACTION_DOWN, so each touch gesture counts once. It returns false, so
 * the view still receives and handles the touch.
 */
package com.sina.lcs.lcs_integral_store.ui.activity

import android.view.MotionEvent
import android.view.View

import com.stat.ActionEventBuilder
import com.stat.StatReporter

class RecommendTouchListener : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        event?.let {
            if (it.action == MotionEvent.ACTION_DOWN) {
                StatReporter.report(ActionEventBuilder().setEventName("积分商城_自选"))
            }
        }
        return false
    }

}
