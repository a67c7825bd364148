/*
 * Creates a new HGTMainFragment with no arguments.
 */
package com.calrinor.gmgquote.quote.quotelist

fun newHgtMainFragment(): HGTMainFragment {
    return HGTMainFragment()
}
