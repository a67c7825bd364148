/*
 * Creates a FhsQuoteListDetailFragment whose arguments carry the Industry under the same
 * "key_industry" key the fragment reads back.
 */
@file:JvmName("FhsQuoteListDetailFragmentKt")

package com.sina.lcs.quotation.fragment

import android.os.Bundle

import com.sina.lcs.lcs_quote_service.fd.Industry

/**
 * 行业
 */
fun buildListDetailFragment(industry: Industry): FhsQuoteListDetailFragment {
    return FhsQuoteListDetailFragment().apply {
        val bundle = Bundle()
        bundle.putParcelable("key_industry", industry)
        arguments = bundle
    }
}
