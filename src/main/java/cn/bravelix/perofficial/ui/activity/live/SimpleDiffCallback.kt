/*
 * Both checks return false for every pair of Tasks, so DiffUtil treats each item of a new list as
 * new and changed.
 */
package cn.bravelix.perofficial.ui.activity.live

import androidx.recyclerview.widget.DiffUtil

import cn.bravelix.perofficial.ui.activity.live.beans.Task

class SimpleDiffCallback : DiffUtil.ItemCallback<Task>() {
  override fun areItemsTheSame(oldItem: Task, newItem: Task): Boolean {
    return false
  }

  override fun areContentsTheSame(oldItem: Task, newItem: Task): Boolean {
    return false
  }
}
