/*
 * Integer codes telling whether a scroll sits at the first, middle or end position.
 */
package com.sina.licaishi_discover.constant

/**
 * des 滑动中position状态
 */
object ScrollPosition {
    /**第一项*/
    const val FIRST_POSITION = 0
    const val MIDDLE_POSITION = 1
    const val END_POSITION = 2
}
