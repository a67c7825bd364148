/*
 * Shows a dismissible prompt that asks the viewer to follow the anchor. newInstance packs the
 * display values into arguments, and onViewCreated binds them and wires two buttons. The follow
 * button either follows the anchor or opens the planner's home page, depending on the
 * activity-scoped LiveViewModel. It then logs a click and removes the fragment. The close button
 * and any configuration change remove it at once.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import cn.bravelix.perofficial.ui.activity.live.parentFragmentManager
import cn.bravelix.perofficial.ui.activity.live.vm.LiveViewModel
import cn.bravelix.perofficial.util.UserUtil
import com.bumptech.glide.Glide
import com.pelredex.AppClickEvent
import com.sina.licaishi.R
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils

/**
 * @Description 请求关注提示
 */

class RequestAttentionFragment : Fragment() {

    companion object {
        /**
         * The keys must match the getString calls in onViewCreated. Storing the values in
         * arguments lets them survive when the fragment is re-created.
         */
        fun newInstance(headUrl: String, name: String, content: String): Fragment {
            val fragment = RequestAttentionFragment()
            val bundle = Bundle()
            bundle.putString("headUrl", headUrl)
            bundle.putString("name", name)
            bundle.putString("content", content)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_request_attention, container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to the activity, so follow state is shared with the rest of the
        // live screen. plannerId and user info are read once here, and the click handlers use
        // those values.
        val viewModel = ViewModelProvider(activity!!).get(LiveViewModel::class.java)
        val plannerId = viewModel.plannerId
        val alivcLiveUserInfo = viewModel.liveUserInfoLv.value
        arguments?.apply {
            val headUrl = getString("headUrl")
            Glide.with(context!!).load(headUrl).into(view.findViewById<View>(R.id.headIv) as ImageView)
            (view.findViewById<View>(R.id.title) as TextView).text = getString("name") ?: ""
            // The animation is cleared before it is assigned, so the enter animation starts fresh.
            // It runs only when arguments are present.
            view.clearAnimation()
            view.animation = AnimationUtils.loadAnimation(context, R.anim.bottom_anim_enter)
        }
        (view.findViewById<View>(R.id.focusTv) as TextView).setOnClickListener {
            // A missing follow value counts as 0, meaning not followed; any value of 1 or more is
            // treated as followed.
            val isFocus = viewModel.isJoinLv.value ?: 0
            //已登录时处理
            if (!UserUtil.isToLogin(context)) {
                if (isFocus < 1) {
                    //没关注主播,发起关注
                    viewModel.focusAnchor()
                } else {
                    //已关注主播,跳转到理财师主页
                    ModuleProtocolUtils.getCommonModuleProtocol(context)
                        .turnToLcsHomePageActivity(context, plannerId, "live")
                }
            }
            // The event is sent whether or not the user is logged in, with empty strings when user
            // info was null.
            AppClickEvent()
                .setElementContent("视频直播页_关注提示浮窗")
                .setMessageTitle(alivcLiveUserInfo?.title ?: "")
                .setLcsName(alivcLiveUserInfo?.nickName ?: "")
                .setLcsId(alivcLiveUserInfo?.userId ?: "")
                .send()
            // The fragment is removed synchronously, so the prompt closes on every tap, including
            // when the user is not logged in.
            this@RequestAttentionFragment.parentFragmentManager()
                ?.beginTransaction()
                ?.remove(this@RequestAttentionFragment)
                ?.commitNowAllowingStateLoss()
        }
        (view.findViewById<View>(R.id.closeIv) as ImageView).setOnClickListener {
            this@RequestAttentionFragment.parentFragmentManager()
                ?.beginTransaction()
                ?.remove(this@RequestAttentionFragment)
                ?.commitNowAllowingStateLoss()
        }
    }

    /**
     * Any configuration change, such as rotation, closes the prompt instead of laying it out
     * again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        this@RequestAttentionFragment.parentFragmentManager()
            ?.beginTransaction()
            ?.remove(this@RequestAttentionFragment)
            ?.commitNowAllowingStateLoss()
    }
}
