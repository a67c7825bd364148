/*
 * Shows a dismissible share prompt in the live screen. show() skips if the LiveViewModel timestamp
 * is too recent, puts the image URL and text into arguments, and adds the fragment at once into
 * shareTipsContainer. onViewCreated loads the image with Glide, sets the text and starts an
 * auto-dismiss timer. Tapping the cover starts sharing and logs a click, while the close icon only
 * dismisses. Every exit path goes through gone().
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import cn.bravelix.perofficial.ui.activity.live.parentFragmentManager
import cn.bravelix.perofficial.ui.activity.live.vm.LiveViewModel

import com.bumptech.glide.Glide
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pelredex.AppClickEvent
import com.sina.licaishi.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@NBSInstrumented
class ShareTipsFragment : Fragment() {

    companion object {
        fun show(fm: FragmentManager, liveViewModel: LiveViewModel, imageURL: String, content: String?) {
            // Show the tip at most once every 30 seconds
            if (System.currentTimeMillis() - liveViewModel.lastGuideShowTime < 30 * 1000L) {
                return
            }
            liveViewModel.lastGuideShowTime = System.currentTimeMillis()
            val fragment = ShareTipsFragment()
            fragment.arguments = Bundle().apply {
                putString("img", imageURL)
                putString("content", content)
            }
            // The commit runs synchronously and does not throw when the host state is already
            // saved.
            fm.beginTransaction()
                .add(R.id.shareTipsContainer, fragment, ShareTipsFragment::class.java.simpleName)
                .commitNowAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_share_tips, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val liveViewModel = ViewModelProvider(activity!!).get(LiveViewModel::class.java)
        // The user info is read once here, so the click event reports this snapshot rather than
        // any later value.
        val liveUserInfo = liveViewModel.liveUserInfoLv.value
        // Without arguments there is no image, no text and no auto-dismiss; the tip stays until a
        // tap.
        arguments?.let {
            Glide.with(this).load(it.getString("img")).into(this@ShareTipsFragment.view?.findViewById<ImageView>(R.id.shareCI)!!)
            this@ShareTipsFragment.view?.findViewById<TextView>(R.id.contentTv)!!.text = it.getString("content", "")
            showAnim()
        }
        this@ShareTipsFragment.view?.findViewById<RelativeLayout>(R.id.cover)!!.setOnClickListener {
            ViewModelProvider(activity!!).get(LiveViewModel::class.java)
                .share(activity!!.supportFragmentManager, "live_go_wx_frd")
            AppClickEvent().setElementContent("视频直播页_分享提示条")
                .setMessageTitle(liveUserInfo?.title ?: "")
                .setLcsName(liveUserInfo?.nickName ?: "")
                .setLcsId(liveUserInfo?.userId ?: "")
                .send()
            gone()
        }
        this@ShareTipsFragment.view?.findViewById<ImageView>(R.id.shareClose)!!.setOnClickListener {
            gone()
        }
    }

    private fun gone() {
        // The !! throws when parentFragmentManager() returns null.
        this.parentFragmentManager()?.beginTransaction()?.remove(this)!!.commitNowAllowingStateLoss()
    }

    // Dismiss the tip automatically after 10 seconds
    private fun showAnim() {
        // lifecycleScope cancels this delay when the fragment is destroyed, so a manual close
        // stops the timer.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(10 * 1000L)
            gone()
        }
    }
}
