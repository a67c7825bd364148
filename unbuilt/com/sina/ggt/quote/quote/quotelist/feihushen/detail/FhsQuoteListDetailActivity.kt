/*
 * Builds the Intent that opens the industry detail activity, putting the Industry under
 * KEY_INDUSTRY, the same key the fragment's argument bundle uses.
 */
package com.sina.ggt.quote.quote.quotelist.feihushen.detail

import android.app.Activity
import android.content.Intent
import com.lorneza.data.Industry

const val KEY_INDUSTRY = "key_industry"


fun buildIntent(industry: Industry, activity: Activity): Intent = Intent(activity, FhsQuoteListDetailActivity::class.java).apply {
    putExtra(KEY_INDUSTRY, industry)
}
