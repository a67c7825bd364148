/*
 * Holds an answer's text, audio and video fields together with mutable audio playback state.
 */
package cn.bravelix.perofficial.model

class Add_answer {

    var id = 0
    var answer: String? = null
    var answer_audio: String? = null
    var answer_video: String? = null
    var c_time: String? = null

    /**
     * 播放状态
     */
    var audioPlayType = 0

    /** 播放断点位置数据 */
    var audioLastPlayProcess = 0
}
