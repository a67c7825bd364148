package com.calrinor.gmgquote

import android.app.Activity

import com.sina.lcs.quotation.QuotationDetailActivity

object QuotationLauncher {
    // Opens the app's quote page of the symbol, titled with its name
    @JvmStatic
    fun openQuotation(activity: Activity, symbol: String, name:String) {
        activity.startActivity(QuotationDetailActivity.buildIntent(activity, symbol, name))
    }
}
