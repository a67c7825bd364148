package com.sina.licaishi_discover.mine

/**
 * 用户
 */
const val EVENT_NOTIFY_LOGOUT_REFRESH: Int = 9000
const val EVENT_NOTIFY_MSG_DISS = 9002
