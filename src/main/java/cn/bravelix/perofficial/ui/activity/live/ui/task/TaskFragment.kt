/*
 * Shows the live room's task panel: grouped tasks in a list, one tab per group, and a treasure-box
 * countdown. The layout is portrait or landscape depending on whether the host activity is full
 * screen. The activity-scoped LiveViewModel is asked for tasks once the view exists; observers
 * then flatten each group into a header placeholder typed "head<index>" followed by its tasks, and
 * add one "footer" item at the end. Tab clicks scroll the list to the matching header, and
 * scrolling moves the tab highlight back to whichever header reaches the top. Task clicks go
 * through mCallback, which either claims a prize or runs the task's router action queue. Box
 * clicks check login, then readiness, and only then claim the reward.
 */
package cn.bravelix.perofficial.ui.activity.live.ui.task

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import cn.bravelix.perofficial.LCSApp
import cn.bravelix.perofficial.ui.activity.live.beans.Task
import cn.bravelix.perofficial.ui.activity.live.isFullScreen
import cn.bravelix.perofficial.ui.activity.live.parentFragmentManager
import cn.bravelix.perofficial.ui.activity.live.switchScreenOrientation
import cn.bravelix.perofficial.ui.activity.live.ui.createInputDialog
import cn.bravelix.perofficial.ui.activity.live.ui.LiveGiftFragment
import cn.bravelix.perofficial.ui.activity.live.vm.LiveViewModel
import com.sina.lcs.quotation.view.NumberTextView

import com.github.lzyzsd.circleprogress.DonutProgress
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.licaishi.R
import com.sina.licaishicircle.common.CircleUtils
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.util.ToastUtil

/**
 * Keeps no view references: every widget is looked up again through requireView(), so the
 * observers and listeners below only work while the view exists.
 */
@NBSInstrumented
class TaskFragment : Fragment() {
    /**
     * Scoped to the activity, so this fragment shares one LiveViewModel instance with anything
     * else in the same activity; the first access throws if the fragment is not attached.
     */
    private val liveViewModel by lazy {
        ViewModelProvider(activity!!).get(LiveViewModel::class.java)
    }
    var isFinish = false
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A null activity makes the comparison false, so the landscape layout is used in that case
        // too.
        return if (activity?.isFullScreen() == false) {
            inflater.inflate(R.layout.portrait_fragment_task, container, false)
        } else {
            inflater.inflate(R.layout.landscape_fragment_task, container, false)
        }
    }

    /**
     * Passed to TaskAdapter as its item callback; it decides per task between claiming a prize,
     * doing nothing, and running router actions.
     */
    private val mCallback = object : TaskItemCallback {
        override fun executeTask(task: Task) {
            // A count that fails to parse stays 0, so two unparseable counts compare equal, and
            // such a task counts as claimable when grant_prize is "0".
            var complete = 0
            var num = 0
            kotlin.runCatching {
                complete = task.complete_num.toInt()
            }
            kotlin.runCatching {
                num = task.num.toInt()
            }
            // grant_prize "1" turns the click into a no-op: no event is sent and no action runs.
            if (task.grant_prize == "1") {
                return
            }
            // Claimable only on exact equality; for example complete_num "3" and num "3" claims,
            // while "2" of "3" or "4" of "3" falls to the else branch.
            if (task.grant_prize == "0" && complete == num) {
//                可以领赏
                EventSender.sendEvent(
                    AppClickEvent().setElementContent("视频直播页_任务_已完成任务点击").setMessageTitle(
                        task.name
                    ).setCustomParams(task.task_type)
                )
                liveViewModel.receivePrize(task)
                return
            } else {
                EventSender.sendEvent(
                    AppClickEvent().setElementContent("视频直播页_任务_未完成任务点击").setMessageTitle(
                        task.name
                    ).setCustomParams(task.task_type)
                )
                // Only tasks whose router targets "live_room" run actions; others only send the
                // click event. Queue entries run in order, and unknown entries are ignored.
                if (task?.router?.action_target == "live_room") {
                    val queue = task.router.action_queue
                    queue.forEach {
                        when (it) {
                            "hide_hud" -> {
                                // Pops the back stack of the manager returned by
                                // parentFragmentManager(), so this panel can be removed before
                                // later entries in the queue run.
                                parentFragmentManager()?.popBackStack()
                            }
                            "show_gift_hud" -> {
                                // The gift panel opens on the activity's fragment manager with tag
                                // "gift", so it does not depend on this fragment staying added.
                                val giftFragment =
                                    LiveGiftFragment.newInstance(
                                        "alivc_live_room",
                                        listOf()
                                    )
                                val ft = activity!!.supportFragmentManager
                                giftFragment.show(ft, "gift")
                            }
                            "show_chat_input" -> {
                                // forEach is inline, so this return leaves executeTask itself:
                                // when login is required, every remaining entry in the queue is
                                // skipped.
                                if (CircleUtils.isToLogin(this@TaskFragment.context)) {
                                    return
                                }
                                val list = liveViewModel.fastSpeakList
                                val dialog = createInputDialog(activity, liveViewModel)
                                dialog.show()
                                // The fast-response list is filled in only after show(), and only
                                // when the dialog has none yet and the view model has at least one
                                // entry.
                                if (dialog.isSpeakListEmpty && list.size > 0) {
                                    dialog.setFastResponseList(list)
                                }

                            }
                            "jump_page" -> {
                                // Only router type "yb_purchase" opens the charge screen; a
                                // jump_page entry of any other type does nothing.
                                if ("yb_purchase".equals(task?.router?.type)) {
                                    ModuleProtocolUtils.getCommonModuleProtocol(this@TaskFragment.context)
                                        .turn2ChargeActivity(this@TaskFragment.context)
                                }
                            }
                            "show_share_hud" -> {
                                // A full-screen view is switched out of full screen before the
                                // share sheet is shown.
                                if (activity?.isFullScreen() == true) {
                                    activity?.switchScreenOrientation()
                                }
                                liveViewModel.share(activity!!.supportFragmentManager, "planner_live")
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Each tab is a ViewGroup whose child 0 must be the title TextView and child 1 the indicator;
     * the selected tab shows its indicator and every other tab hides its own.
     */
    @SuppressLint("ResourceType")
    private fun setupTabs(selectedPos: Int) {
        // Returns silently when the view has not been created yet or is already gone.
        val tabLayout = view?.findViewById<LinearLayout>(R.id.tabLayout) ?: return
        // A selectedPos past the last tab leaves every tab unchanged.
        if (tabLayout.childCount > selectedPos) {
            for (i in 0 until tabLayout.childCount) {
                val child = tabLayout.getChildAt(i) as ViewGroup
                val title = child.getChildAt(0) as TextView
                val indicator = child.getChildAt(1)
                if (selectedPos == i) {
                    title.setTextColor(Color.parseColor("#ffffff"))
                    indicator.visibility = View.VISIBLE
                } else {
                    title.setTextColor(Color.parseColor("#ffffff"))
                    indicator.visibility = View.GONE
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Started before the observers below are registered; the result arrives later through
        // tasksLv.
        liveViewModel.getTasks()

        this.requireView()
            .findViewById<RecyclerView>(R.id.taskRv).apply {
                // Overrides smooth scrolling so a tab click puts its header at the top of the list
                // instead of scrolling only until it becomes visible.
                layoutManager = object : LinearLayoutManager(this.context) {
                    override fun smoothScrollToPosition(
                        recyclerView: RecyclerView?,
                        state: RecyclerView.State?,
                        position: Int
                    ) {
                        val layoutManager = this
                        // Scrolls so that the target item is aligned to the top
                        val layoutManager1 =
                            object : LinearSmoothScroller(this@apply.context) {
                                override fun getVerticalSnapPreference(): Int {
                                    return SNAP_TO_START
                                }
                            }
                        layoutManager1.targetPosition = position
                        layoutManager.startSmoothScroll(layoutManager1)
                    }
                }

                adapter = TaskAdapter(mCallback)
            }.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Keeps the selected tab in sync with the group header at the top of the list
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Casts assume the adapter and layout manager installed just above.
                    val adapter = recyclerView.adapter as TaskAdapter
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val findFirstVisibleItemPosition =
                        layoutManager.findFirstVisibleItemPosition()
                    val list = adapter.currentList
                    var pos = -1
                    // Scrolling down searches forward from the first visible row for the next
                    // header; scrolling up or not vertically searches backward for the nearest
                    // previous one.
                    if (dy > 0) {
                        for (i in findFirstVisibleItemPosition until list.size) {
                            val type = list[i].type
                            if (type.startsWith("head")) {
                                pos = i
                                break
                            }
                        }
                    } else {
                        for (i in findFirstVisibleItemPosition downTo 0) {
                            val type = list[i].type
                            if (type.startsWith("head")) {
                                pos = i
                                break
                            }
                        }
                    }
                    // No header found in the search direction means the tab highlight is left
                    // unchanged.
                    if (pos == -1) {
                        return
                    }
                    // The tab changes only when the header found is the top row. Example: list
                    // [head0, a, b, head1, c, footer] scrolled down with row 3 on top finds head1
                    // at 3 and selects tab 1; with row 1 on top it finds row 3, which is not the
                    // top row, so nothing changes.
                    if (pos == findFirstVisibleItemPosition) {
                        // substring(4) drops the "head" prefix, so "head1" gives tab 1; the
                        // "footer" item never matches because it does not start with "head".
                        val selectedPos =
                            adapter.currentList[pos].type
                                .substring(4).toInt()
                        setupTabs(selectedPos)
                    }
                }
            })
        // Each emission first resets to the visible-box state and hides the empty-box image and
        // protrait_enough_tv, undoing anything boxGone set earlier.
        liveViewModel.boxLv.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            requireView().findViewById<ImageView>(
                R.id.task_box_iv_none
            ).visibility = View.GONE
            requireView().findViewById<ImageView>(
                R.id.task_box_iv
            ).visibility = View.VISIBLE
            requireView().findViewById<TextView>(
                R.id.task_indi
            ).visibility = View.VISIBLE
            this.requireView().findViewById<DonutProgress>(
                R.id.progress
            ).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(
                R.id.box_time_cl
            ).visibility = View.VISIBLE
            requireView().findViewById<NumberTextView>(
                R.id.protrait_enough_tv
            ).visibility = View.GONE
            // Ready state: the label shows the open-box text and the ring is filled, because
            // progress is set equal to its max.
            if (it.isCanGet) {
                requireView().findViewById<TextView>(
                    R.id.task_indi
                ).text = "开宝箱"
                requireView().findViewById<DonutProgress>(R.id.progress)
                    .max = LCSApp.getInstance().realDuration.toInt()
                requireView().findViewById<DonutProgress>(R.id.progress).let {
                    it.progress = it.max
                }
                // Box type 1 uses the new-box image; every other type uses the old one.
                if (it.type == 1) {
                    requireView().findViewById<ImageView>(
                        R.id.task_box_iv
                    ).apply {
                        setImageResource(R.mipmap.live_box_new)
                    }
                } else {
                    requireView().findViewById<ImageView>(
                        R.id.task_box_iv
                    ).apply {
                        setImageResource(R.mipmap.live_box_old)
                    }
                }
            } else {
                // Countdown state: realDuration seconds are shown as zero-padded minutes and
                // seconds with a full-width colon, for example 125 becomes "02：05". A value of 100
                // minutes or more gives three minute digits.
                var B = ""
                if (it.type == 1) {
                    requireView().findViewById<ImageView>(
                        R.id.task_box_iv
                    ).apply {
                        setImageResource(R.mipmap.live_box_new)
                    }
                    val minute = LCSApp.getInstance().realDuration / 60
                    val second = LCSApp.getInstance().realDuration % 60
                    if (minute < 10)
                        B = "0"
                    B += minute
                    var S = ""
                    if (second < 10)
                        S = "0"
                    S += second
                    requireView().findViewById<TextView>(
                        R.id.task_indi
                    ).text = "$B：$S"
                } else {
                    // Same as the type-1 branch except for the image resource.
                    requireView().findViewById<ImageView>(
                        R.id.task_box_iv
                    ).apply {
                        setImageResource(R.mipmap.live_box_old)
                    }
                    val minute = LCSApp.getInstance().realDuration / 60
                    val second = LCSApp.getInstance().realDuration % 60
                    if (minute < 10)
                        B = "0"
                    B += minute
                    var S = ""
                    if (second < 10)
                        S = "0"
                    S += second
                    requireView().findViewById<TextView>(
                        R.id.task_indi
                    ).text = "$B：$S"
                }
                // The ring's max becomes the full countdown and progress starts at 0; box_text
                // ticks then fill it.
                requireView().findViewById<DonutProgress>(R.id.progress)
                    .max = LCSApp.getInstance().realDuration.toInt()
                requireView().findViewById<DonutProgress>(R.id.progress)
                    .progress = 0
                requireView().findViewById<NumberTextView>(R.id.box_time_tv)
                    .text = "${it.reward_num}"
            }
        }

        // Per-tick countdown updates; an emission with an empty str is ignored.
        liveViewModel.box_text.observe(viewLifecycleOwner) {
            if (it == null) return@observe

            if (!TextUtils.isEmpty(it.str)) {
                // A duration of 0 means the countdown has finished: the open-box label is shown
                // and the ring is filled.
                if (it.duration == 0L) {
                    requireView().findViewById<TextView>(
                        R.id.task_indi
                    ).text = "开宝箱"
                    requireView().findViewById<DonutProgress>(R.id.progress).run {
                        progress = max
                    }
                } else {
                    requireView().findViewById<TextView>(
                        R.id.task_indi
                    ).text = it.str
                    requireView().findViewById<DonutProgress>(R.id.progress).run {
                        // Progress counts up as duration falls; with a max of 300 and 120 seconds
                        // left, progress is 180.
                        progress = max - it.duration.toInt()
                    }
                }

                // Requires boxLv to already hold a value; a non-empty tick that arrives before it
                // throws on the !! dereference.
                requireView().findViewById<NumberTextView>(R.id.box_time_tv)
                    .text = "${liveViewModel.boxLv.value!!.reward_num}"
            }
        }

        liveViewModel.boxGone.observe(viewLifecycleOwner) {
            // Only a true value while attached switches to the no-box state; false or null leaves
            // the current state alone.
            if (it != null && it && activity != null) {
                // INVISIBLE rather than GONE keeps the hidden views' space, so the layout does not
                // shift.
                requireView().findViewById<TextView>(
                    R.id.task_indi
                ).visibility = View.INVISIBLE
                this.requireView().findViewById<DonutProgress>(
                    R.id.progress
                ).visibility = View.INVISIBLE
                requireView().findViewById<ConstraintLayout>(
                    R.id.box_time_cl
                ).visibility = View.INVISIBLE
                requireView().findViewById<NumberTextView>(
                    R.id.protrait_enough_tv
                ).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(
                    R.id.task_box_iv_none
                ).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(
                    R.id.task_box_iv
                ).visibility = View.INVISIBLE
            }
        }

        // Each emission rebuilds the tabs from scratch so that tab index i always matches header
        // "head<i>".
        liveViewModel.tasksLv.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            val list = mutableListOf<Task>()
            requireView().findViewById<LinearLayout>(R.id.tabLayout).removeAllViews()
            it.forEachIndexed { index, taskGroup ->
                val groupName = taskGroup.task_info.name
                val groupImage = taskGroup.task_info.image
                // Placeholder item acting as the header of this group
                list.add(
                    Task(
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        groupImage,
                        "",
                        groupName,
                        "",
                        "",
                        null,
                        "",
                        "",
                        "head$index",
                        ""
                    )
                )
                // The header placeholder goes in first, so each group's tasks follow their own
                // header in the flat list.
                list.addAll(taskGroup.task_list)
                // attachToRoot is true and the tab container was cleared above, so the inflated
                // tab ends up at child index equal to index.
                LayoutInflater.from(activity).inflate(
                    R.layout.item_task_indicator,
                    requireView().findViewById(R.id.tabLayout),
                    true
                )
                val childAt =
                    requireView().findViewById<LinearLayout>(R.id.tabLayout).getChildAt(index)
                childAt.findViewById<TextView>(R.id.tabTitle).text = taskGroup.task_info.name
                // The tab's position is read at click time with indexOfChild, not captured from
                // the loop.
                childAt.setOnClickListener { that ->
                    val pos =
                        requireView().findViewById<LinearLayout>(R.id.tabLayout)
                            .indexOfChild(that)
                    val adapter = requireView().findViewById<RecyclerView>(R.id.taskRv)
                        .adapter as TaskAdapter
                    var targetPos = -1
                    // Finds the header row for this tab in the list the adapter currently holds.
                    for (i in adapter.currentList.indices) {
                        if (adapter.currentList[i].type == "head$pos") {
                            targetPos = i
                            break
                        }
                    }
                    val layoutManager =
                        (requireView().findViewById<RecyclerView>(R.id.taskRv)
                            .layoutManager as LinearLayoutManager)
                    requireView().findViewById<RecyclerView>(R.id.taskRv)
                        .smoothScrollToPosition(targetPos)
                }
            }
            // A single "footer" item closes the list; header searches skip it because its type
            // does not start with "head".
            list.add(
                Task(
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    null,
                    "",
                    "",
                    "footer",
                    ""
                )
            )
            // The first tab is selected before the list is submitted.
            setupTabs(0)
            (requireView().findViewById<RecyclerView>(R.id.taskRv).adapter as TaskAdapter).submitList(
                list
            )
        }
        this.requireView().findViewById<ImageView>(R.id.task_box_iv).setOnClickListener {
            // When login is required, the click only sends an event and resets the app-wide
            // startTime and realDuration to 0; no reward is requested.
            val toLogin = CircleUtils.isToLogin(context)
            if (toLogin) {
                val userInfo = liveViewModel.liveUserInfoLv.value
                val boxBean = liveViewModel.boxLv.value
                val userId = userInfo?.userId ?: ""
                val userName = userInfo?.nickName ?: ""
                // Box type 1 is logged under the new-user event; every other type, including a
                // missing box, under the old-user event.
                if (boxBean?.type == 1) {
                    EventSender.sendEvent(
                        AppClickEvent()
                            .setElementContent("视频直播页_新用户宝箱")
                            .setLcsName(userName)
                            .setLcsId(userId)
                            .setCustomParams("未开启")
                            .setCustomParams2(boxBean?.round.toString())
                    )
                } else {
                    EventSender.sendEvent(
                        AppClickEvent()
                            .setElementContent("视频直播页_老用户宝箱")
                            .setLcsName(userName)
                            .setLcsId(userId)
                            .setCustomParams("未开启")
                            .setCustomParams2(boxBean?.round.toString())
                    )
                }
                LCSApp.getInstance().startTime = 0
                LCSApp.getInstance().realDuration = 0
                return@setOnClickListener
            }
            // Reads the latest box state at click time, not at the time the listener was set.
            val boxBean = liveViewModel.boxLv.value
            // Only an explicit isCanGet of false blocks the claim with a toast and an event; a
            // null box falls through and requests the reward.
            if (boxBean?.isCanGet == false) {
                ToastUtil.showToast("再等一会领取奖励")
                val userInfo = liveViewModel.liveUserInfoLv.value
                val userId = userInfo?.userId ?: ""
                val userName = userInfo?.nickName ?: ""
                if (boxBean?.type == 1) {
                    EventSender.sendEvent(
                        AppClickEvent()
                            .setElementContent("视频直播页_新用户宝箱")
                            .setLcsName(userName)
                            .setLcsId(userId)
                            .setCustomParams("未开启")
                            .setCustomParams2((boxBean?.round).toString())
                    )
                } else {
                    EventSender.sendEvent(
                        AppClickEvent()
                            .setElementContent("视频直播页_老用户宝箱")
                            .setLcsName(userName)
                            .setLcsId(userId)
                            .setCustomParams("未开启")
                            .setCustomParams2((boxBean?.round).toString())
                    )
                }
                return@setOnClickListener
            }
            // Requests the reward through the view model, then pops the back stack of the parent
            // manager.
            liveViewModel.getBoxReward(
                this.requireActivity(),
                this.requireActivity().supportFragmentManager
            )
            parentFragmentManager()?.popBackStack()
        }
        // Sent once per view creation; it pairs with the leave event sent in onDestroyView.
        EventSender.sendEvent(
            AppClickEvent().setElementContent("视频直播页_任务页访问").setLcsName(
                liveViewModel.liveUserInfoLv.value?.nickName ?: ""
            ).setCustomParams(
                liveViewModel.liveUserInfoLv.value?.userId ?: ""
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventSender.sendEvent(
            AppClickEvent().setElementContent("视频直播页_任务页离开").setLcsName(
                liveViewModel.liveUserInfoLv.value?.nickName ?: ""
            ).setCustomParams(
                liveViewModel.liveUserInfoLv.value?.userId ?: ""
            )
        )
    }

    /**
     * onCreateView picks the portrait or landscape layout only once, so on a configuration change
     * the panel removes itself at once instead of keeping the layout chosen for the previous
     * orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        parentFragmentManager()?.beginTransaction()?.remove(this)
            ?.commitNowAllowingStateLoss()
    }
}
