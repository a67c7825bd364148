/*
 * Dialog callback for the quote detail fragment: confirming opens the add-to-custom-list screen
 * for the current stock, passing its real code, the stored stock name and false, while cancelling
 * does nothing.
 */
package com.sina.lcs.quotation.fragment

import android.view.View
import com.sina.lcs.quotation.util.BundleHelper
import com.sina.lcs.quotation.util.MyStockHelper
import com.sina.licaishi.commonuilib.dialog.DialogUtil

class DelCustomChooseCallback(private val fragment: QuotationDetailFragment) : DialogUtil.DialogCallBack {

    override fun onConfirm(view: View?) {
        MyStockHelper.turntoAddCustomChooseActivity(fragment.context!!, fragment.getRealCode(fragment.mViewModel.stock.symbol), BundleHelper.stockName, false)
    }

    override fun onCancel(view: View?) {}
}
