/*
 * Receives each task whose row button was tapped in TaskAdapter.
 */
package cn.bravelix.perofficial.ui.activity.live.ui.task

import cn.bravelix.perofficial.ui.activity.live.beans.Task

interface TaskItemCallback {

    fun executeTask(task: Task)
}
