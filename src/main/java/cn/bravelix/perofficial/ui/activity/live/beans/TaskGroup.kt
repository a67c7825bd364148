package cn.bravelix.perofficial.ui.activity.live.beans

/**
 * A group of tasks (one tab of the task panel): its name and icon, and its tasks.
 */
data class TaskGroup(
    val task_info: TaskInfo,
    val task_list: MutableList<Task>
) {
    data class TaskInfo(val name: String, val image: String)
}
