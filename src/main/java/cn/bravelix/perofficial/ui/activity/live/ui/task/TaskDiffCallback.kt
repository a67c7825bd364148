/*
 * Tells ListAdapter that two tasks are the same row when both id and task_type match.
 */
package cn.bravelix.perofficial.ui.activity.live.ui.task

import androidx.recyclerview.widget.DiffUtil

import cn.bravelix.perofficial.ui.activity.live.beans.Task

class TaskDiffCallback : DiffUtil.ItemCallback<Task>() {

    override fun areItemsTheSame(oldItem: Task, newItem: Task): Boolean {
        return oldItem.id == newItem.id && oldItem.task_type == newItem.task_type
    }

    override fun areContentsTheSame(oldItem: Task, newItem: Task): Boolean {
        // Only progress and grant status are compared, so a change to any other field alone does
        // not rebind the row.
        return oldItem.complete_num == newItem.complete_num && oldItem.grant_prize == newItem.grant_prize
    }
}
