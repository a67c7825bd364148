/*
 * Shows a list of Task items in a RecyclerView, drawing each as a header, footer or task row
 * depending on the prefix of its type. ListAdapter diffs each submitted list with the given item
 * callback. getItemViewType picks the row kind, onCreateViewHolder builds the matching holder and
 * onBindViewHolder hands it the task. Taps on a task row's button go to the TaskItemCallback
 * passed in.
 */
package cn.bravelix.perofficial.ui.activity.live.ui.task

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import cn.bravelix.perofficial.ui.activity.live.BaseViewHolder
import cn.bravelix.perofficial.ui.activity.live.beans.Task

import com.bumptech.glide.Glide
import com.sina.licaishi.R

class TaskAdapter(
    private val callback: TaskItemCallback,
    diffCallback: TaskDiffCallback = TaskDiffCallback()
) :
    ListAdapter<Task, BaseViewHolder<Task>>(diffCallback as DiffUtil.ItemCallback<Task>) {

    /**
     * These view type ids are returned by getItemViewType and matched again in onCreateViewHolder,
     * so they only need to be distinct.
     */
    private val VIEW_TYPE_TASK = 1
    private val VIEW_TYPE_TASK_HEADER = 2
    private val VIEW_TYPE_TASK_FOOTER = 3

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<Task> {
        if (viewType == VIEW_TYPE_TASK) {
            return TaskViewHolder(
                parent,
                R.layout.item_task
            )
        }
        if (viewType == VIEW_TYPE_TASK_HEADER) {
            return TaskHeaderViewHolder(
                parent,
                R.layout.item_task_header
            )
        }
        if (viewType == VIEW_TYPE_TASK_FOOTER) {
            // The footer row is a fixed layout, so bind ignores the task.
            return object : BaseViewHolder<Task>(parent, R.layout.item_task_footer) {
                override fun bind(item: Task) {
                }
            }
        }
        // This is reached only for a view type other than the three above, which getItemViewType
        // never returns.
        throw IllegalStateException()
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Task>, position: Int) {
        return holder.bind(getItem(position))
    }

    override fun getItemViewType(position: Int): Int {
        val task = getItem(position)
        // Prefixes are checked in order, so a type such as "header" takes the first branch.
        // Anything not starting with "head" or "footer" becomes a normal task row.
        return when {
            task.type.startsWith("head") -> {
                VIEW_TYPE_TASK_HEADER
            }
            task.type.startsWith("footer") -> {
                VIEW_TYPE_TASK_FOOTER
            }
            else -> {
                VIEW_TYPE_TASK
            }
        }
    }

    inner class TaskViewHolder(
        val parent: ViewGroup,
        layoutId: Int
    ) : BaseViewHolder<Task>(parent, layoutId) {

        override fun bind(task: Task) {
            // Counts arrive as strings. Any parse failure, such as an empty or non-numeric value,
            // counts as 0, so the label and background choices below still pick a branch.
            val completeInt = try {
                task.complete_num.toInt()
            } catch (e: Throwable) {
                0
            }
            val numInt = try {
                task.num.toInt()
            } catch (e: Throwable) {
                0
            }

            // Name and progress are joined with no separator, for example the name followed by
            // "2/5".
            itemView.findViewById<TextView>(R.id.name).text = task.name + task.complete_num + "/" + task.num
            itemView.findViewById<TextView>(R.id.desp).text = task.desc
            itemView.findViewById<TextView>(R.id.reward).text = task.data + "盈币"

            // With grant_prize "0" the label follows progress. Complete 0 gives the first label,
            // complete 2 of num 5 falls in 1 until 5 and gives the in-progress label, and complete
            // 5 of 5 hits the numInt branch and gives the reward label. A value of "1" gives the
            // done label, and any other value leaves the button empty.
            itemView.findViewById<TextView>(R.id.taskBtn).text = when (task.grant_prize) {
                "0" -> when (completeInt) {
                    0 -> "去完成"

                    in 1 until numInt -> "进行中"
                    numInt -> "领取奖励"
                    else -> {
                        "去完成"
                    }
                }
                "1" -> "已完成"
                else -> ""
            }

            // The background follows the same branches. It is red only while progress is strictly
            // between 0 and num, yellow for the other "0" cases, grey once granted, and a separate
            // red drawable for unknown grant values.
            itemView.findViewById<TextView>(R.id.taskBtn).background =
                ContextCompat.getDrawable(
                    parent.context,
                    when (task.grant_prize) {
                        "0" -> when (completeInt) {
                            in 1 until numInt -> R.drawable.red_circle_corner_rect
                            else -> R.drawable.yellow_circle_corner_rect
                        }
                        "1" -> R.drawable.grey_circle_corner_rect
                        else -> R.drawable.red_circle_corner_bg
                    }
                )

            Glide.with(parent).load(task.image).into(itemView.findViewById<ImageView>(R.id.icon))

            // Each bind replaces the previous listener, so a tap reports the task currently bound
            // to this recycled holder.
            itemView.findViewById<TextView>(R.id.taskBtn).setOnClickListener {
                callback.executeTask(task)
            }
        }
    }

    /**
     * Header rows show only the task's name and image.
     */
    inner class TaskHeaderViewHolder(
        private val parent: ViewGroup,
        layoutId: Int
    ) : BaseViewHolder<Task>(parent, layoutId) {

        override fun bind(item: Task) {
            itemView.findViewById<TextView>(R.id.headerName).text = item.name
            Glide.with(parent).load(item.image).into(itemView.findViewById<ImageView>(R.id.headerIcon))
        }
    }
}
