/*
 * Declares three live broadcast states: upcoming notice, in progress and finished.
 */
package com.sina.licaishicircle.sections.circledetail.enums;

public enum LiveStatus {
    /**
     * 预告
     */
    LIVE_ADVANCE_NOTICE,
    /**
     * 直播中
     */
    LIVING,
    /**
     * 结束
     */
    LIVE_FINISHED

}
