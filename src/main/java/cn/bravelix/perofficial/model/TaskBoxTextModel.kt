package cn.bravelix.perofficial.model

/**
 * The live room's treasure box countdown as shown: str is the "mm:ss" text, duration the seconds
 * left (0 once the box can be opened).
 */
class TaskBoxTextModel {
    var str: String = ""
    var duration: Long = 0
}
