/*
 * Declares the actions a bottom comment area needs: hiding the soft keyboard, submitting a
 * comment, and sending a delayed Handler message.
 */
package cn.bravelix.perofficial.ui.view.web

import android.os.Message

interface BottomCommentController {
    /**
     * 隐藏软键盘
     */
    fun hideSoftInput()

    /**
     * 提交评论
     */
    fun submitComment(comment:String)

    /**
     * Android Handler 发消息
     */
    fun sendMessageDelayed(msg:Message, delayMillis:Long)
}
