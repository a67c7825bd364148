/*
 * Holds the intent extra key and its tab values; the default equals MSG_TAB_VAL_SYSTER.
 */
package cn.bravelix.perofficial.constant

object IntentConstant {

    const val MSG_TAB_KEY = "MSG_TAB_KEY"

    const val MSG_TAB_VAL_SYSTER = "MSG_TAB_SYSTER"

    const val MSG_TAB_VAL_SERVICE = "MSG_TAB_SERVICE"

    const val MSG_TAB_VAL_DEFAULT = MSG_TAB_VAL_SYSTER

}
