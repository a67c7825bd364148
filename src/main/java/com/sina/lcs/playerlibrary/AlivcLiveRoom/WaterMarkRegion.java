/*
 * Lists the four corners in which a watermark can be placed over the video.
 */
package com.sina.lcs.playerlibrary.AlivcLiveRoom;

public enum  WaterMarkRegion {
    /**
     * 左上
     */
    LEFT_TOP,

    /**
     * 左下
     */
    LEFT_BOTTOM,

    /**
     * 右上
     */
    RIGHT_TOP,

    /**
     * 右下
     */
    RIGHT_BOTTOM

}
