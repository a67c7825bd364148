/*
 * Holds route path strings for two activity pages.
 */
package com.sina.licaishi_discover.common

object JumpCommon {

    /**
     * 查看老师观点
     */
    const val PATH_TALK_DETAIL: String = "/path/activity/talk/detail"

    /**
     * 我关注的
     */
    const val PATH_MY_ATTENTION: String = "/path/activity/my/attention"
}
