/*
 * Applies one socket message body to the view model. A datas list is parsed with Gson into circle
 * messages and published. A single data payload is wrapped with its route and published, and if
 * the wrapper holds a node message, the view model moves to that node. Any throwable is caught and
 * printed, so a bad message is dropped.
 */
package cn.bravelix.perofficial.ui.activity.live.vm

import android.util.Log

import cn.bravelix.perofficial.ui.activity.live.beans.MessageWrapper

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sina.licaishicircle.model.MCircleMSGModel
import com.sina.licaishilibrary.model.WebSocketMessageBody

//数据回调相关
internal class MessageCommingHandler(private val messageBody: WebSocketMessageBody, private val viewModel: LiveViewModel) :
    Runnable {
    override fun run() {
        try {
            if (messageBody.datas != null) {
                val string = messageBody.datas.toString()
                Log.i("socket", string)
                val gson = Gson()
                val messageCommings: List<MCircleMSGModel> = gson.fromJson(
                    string,
                    object : TypeToken<List<MCircleMSGModel?>?>() {}.type
                )
                // Assigning value directly on LiveData means run must execute on the main thread.
                viewModel.circleMessagesLv.value = messageCommings.toMutableList()
            }
            if (messageBody.data != null) {
                viewModel.circleSocketLiveLv.value =
                    MessageWrapper(messageBody.route, messageBody.data.toString())
                // Reads back the wrapper set just above, so its nodeMsg decides whether nodeNext
                // runs.
                if (viewModel.circleSocketLiveLv.value!!.nodeMsg != null) {
                    viewModel.nodeNext(viewModel.circleSocketLiveLv.value!!.nodeMsg!!.node)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

}
