/*
 * Builds the Intent that opens FhsQuoteListDetailActivity, with the Industry stored as a
 * Parcelable under KEY_INDUSTRY, the key that activity reads back.
 */
package com.sina.lcs.quotation

import android.app.Activity
import android.content.Intent

import com.sina.lcs.lcs_quote_service.fd.Industry

const val KEY_INDUSTRY = "key_industry"
fun buildListDetaiIntent(industry: Industry, activity: Activity): Intent {
    val intent = Intent(activity, FhsQuoteListDetailActivity::class.java)
    intent.putExtra(KEY_INDUSTRY, industry as android.os.Parcelable)
    return intent
}
