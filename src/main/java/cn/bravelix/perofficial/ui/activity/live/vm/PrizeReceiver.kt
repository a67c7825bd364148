/*
 * Claims a task's reward through the repository by type and id. On success it refreshes the task
 * list and coin balance, then shows a toast.
 */
package cn.bravelix.perofficial.ui.activity.live.vm

import cn.bravelix.perofficial.ui.activity.live.beans.Task
import cn.bravelix.perofficial.ui.activity.live.repo.LiveRepo

import com.pelrezo.framework.util.ToastUtil

//任务奖励领取
internal class PrizeReceiver(private val task: Task, private val viewModel: LiveViewModel) {
    suspend fun receive() {
        val resp = LiveRepo.receivePrize(task.task_type, task.id)
        // A null response counts as a failure, the same as an unsuccessful one.
        if (resp?.isSuccessful() != true) {
            ToastUtil.showToast("领取失败")
            return
        }
        viewModel.getTasks()
        viewModel.fetchYingCoins()
        ToastUtil.showToast("领取成功")
    }

}
