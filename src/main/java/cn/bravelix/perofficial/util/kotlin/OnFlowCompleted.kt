/*
 * Callback that reports whether a flow finished, as one success flag.
 */
package cn.bravelix.perofficial.util.kotlin

interface OnFlowCompleted {
    fun onFlowCompleted(isSuccess: Boolean)
}
