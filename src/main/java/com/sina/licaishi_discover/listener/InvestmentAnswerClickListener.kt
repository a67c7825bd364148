/*
 * Callback interface for taps on an avatar and on an operation, both identified by pUid.
 */
package com.sina.licaishi_discover.listener

interface InvestmentAnswerClickListener {

    fun onClickAvatar(pUid:String)

    fun onClickOperation(pUid:String, lcsName:String)
}
