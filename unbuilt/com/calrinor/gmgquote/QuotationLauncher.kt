package com.calrinor.gmgquote

import android.app.Activity

import com.nortevio.ngt.quotation.data.Quotation
import com.calrinor.gmgquote.quote.QotationDetailActivity

object QuotationLauncher {
    // Symbols containing "hk" lose their two-letter prefix, others are upper-cased
    @JvmStatic
    fun openQuotation(activity: Activity, symbol: String, name:String) {
        val quotation = Quotation()
        // Drops the first two characters wherever "hk" appears. Example: "hk00700" becomes
        // "00700", and "sh600000" becomes "SH600000".
        quotation.code = if (symbol.contains("hk")) symbol.substring(2) else symbol.toUpperCase()
        quotation.name = name
        activity.startActivity(QotationDetailActivity.a(activity, quotation))
    }
}
