/*
 * Shows a timed preview card for an upcoming live broadcast, with an image, a title and a
 * formatted time read from the fragment arguments, and lets the user subscribe to it. newInstance
 * packs three strings into the bundle that onViewCreated reads back. showAnim reschedules itself
 * every second on lifecycleScope, but it counts only while isStop is false; onStop sets that flag
 * and onResume clears it, so time spent in the background is not counted. Both the timer and the
 * buttons dismiss the card by popping the parent fragment manager's back stack. The subscribe
 * button dismisses the card first, then checks login and sends the request with the notice_id held
 * in the activity-scoped LiveViewModel.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import cn.bravelix.perofficial.api.UserApi
import cn.bravelix.perofficial.common.login.BindHandler
import cn.bravelix.perofficial.ui.activity.live.formatNoticeTime
import cn.bravelix.perofficial.ui.activity.live.parentFragmentManager
import cn.bravelix.perofficial.ui.activity.live.vm.LiveViewModel
import cn.bravelix.perofficial.util.UserUtil
import com.bumptech.glide.Glide
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sina.licaishi.R
import com.pelrezo.framework.network.volley.HttpCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@NBSInstrumented
class SubscribeFutureFragment : Fragment() {

    /**
     * Set in onStop and cleared in onResume; while it is true, showAnim's ticks leave showSeconds
     * unchanged.
     */
    private var isStop: Boolean = false
    /**
     * Seconds counted while the card is visible. For example, if the fragment is stopped after 2
     * ticks, the count pauses at 2 and resumes toward 5 after onResume.
     */
    private var showSeconds: Int = 0
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    companion object{
        /**
         * The keys must match the ones read in onViewCreated, and time must be present because
         * onViewCreated asserts it with !!.
         */
        fun newInstance(imageUrl: String, title: String, time: String): androidx.fragment.app.Fragment {
            val fragment = SubscribeFutureFragment()
            val bundle = Bundle()
            bundle.putString("imageUrl", imageUrl)
            bundle.putString("title", title)
            bundle.putString("time", time)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_subscribe_future, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so the notice info is shared with anything else in that activity
        // that uses LiveViewModel.
        val model = ViewModelProvider(activity!!).get(LiveViewModel::class.java)
        arguments?.apply {
            Glide.with(context!!).load(this.getString("imageUrl")).into(view.findViewById<ImageView>(R.id.headImage))
            view.findViewById<TextView>(R.id.titleTv).text = this.getString("title")
            // A bundle without "time" throws at this line.
            view.findViewById<TextView>(R.id.timeTv).text = formatNoticeTime(this.getString("time")!!)
            // The countdown starts only when arguments exist; without them the card stays until it
            // is closed.
            showAnim()
        }
        view.findViewById<ImageView>(R.id.close).setOnClickListener {
            gone()
        }
        view.findViewById<TextView>(R.id.shareBtn).setOnClickListener {
            // Captured before gone() because the callbacks run after this fragment has been
            // popped, when context may no longer be available.
            val ctx = context
            gone()
            // If login is required, the click ends here, after the card has already been
            // dismissed.
            if (UserUtil.isToLogin(context)) {
                return@setOnClickListener
            }
            if (!UserUtil.isBoundPhone(context)) {
                BindHandler.startBindActivity(activity!!)
            }
            // Reads the current notice from the shared model; if there is none, a null id is sent.
            val value = model.noticeInfoLv.value
            UserApi.SubscribeLive("ALivcLiveRoomView", value?.notice_id, 1, object : HttpCallback<Boolean?> {
                override fun onSuccess(aBoolean: Boolean?) {
                    val inflate = LayoutInflater.from(ctx).inflate(R.layout.alivc_live_room_toast_layout, null)
                    val toast = Toast(ctx)
                    toast.view = inflate
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                    // Marks the shared notice as ordered in place, without posting a new value to
                    // the LiveData.
                    value?.is_order = "1"
                }

                override fun onFailure(i: Int, s: String?) {
                    // Uses the default failure text when the server gives no message.
                    Toast.makeText(ctx, s ?: "预约失败", Toast.LENGTH_SHORT).show()
                }
            })
        }
    }

    private fun showAnim() {
        // Each run waits one second and then either dismisses the card or launches the next run,
        // so only one tick is pending at a time; lifecycleScope cancels it when the lifecycle is
        // destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(1000)
            if (!isStop)
                showSeconds++
            if (showSeconds == 5) {
                gone()
            } else {
                showAnim()
            }
        }
    }

    /**
     * An IllegalStateException, which popping after the state has been saved can throw, is
     * swallowed, so in that case closing does nothing.
     */
    private fun gone() {
        try {
            parentFragmentManager()?.popBackStack()
        } catch (e: IllegalStateException) {
        }
    }

    override fun onStop() {
        super.onStop()
        isStop = true
    }

    override fun onResume() {
        super.onResume()
        isStop = false
    }
}
