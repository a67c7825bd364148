/*
 * A singleton click listener that only reports a login action to StatReporter.
 */
package com.sina.lcs.lcs_integral_store.ui.activity

import android.view.View

import com.stat.ActionEventBuilder
import com.stat.StatReporter

object LoginClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        StatReporter.report(ActionEventBuilder().setEventName("积分商城_登录"))
    }

}
