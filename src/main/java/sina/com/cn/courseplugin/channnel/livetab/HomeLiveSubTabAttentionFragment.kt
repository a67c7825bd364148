/*
 * Sub-tab fragment built on HomeLiveSubTabFragment: it supplies its own layout, reloads when a
 * matching network event arrives, and shows an empty panel when loaded data holds nothing to
 * display. It registers with the default EventBus in onCreate and unregisters in onDestroy. Events
 * therefore reach onRefreshEvent, on the main thread, only between those two calls.
 */
package sina.com.cn.courseplugin.channnel.livetab

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.pelrezo.framework.network.volley.NetworkEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import sina.com.cn.courseplugin.R

class HomeLiveSubTabAttentionFragment : HomeLiveSubTabFragment() {
    override fun getLayoutId(): Int {
        return R.layout.lcs_course_fragment_home_live_sub_tab_attention
    }

    companion object {
        /**
         * Each read builds a new fragment whose arguments carry key_tab_type 0, so callers never
         * share an instance.
         */
        val instance: HomeLiveSubTabAttentionFragment
            get() {
                val bundle = Bundle()
                bundle.putInt("key_tab_type", 0)
                val fragment = HomeLiveSubTabAttentionFragment()
                fragment.arguments = bundle
                return fragment
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(e: NetworkEvent?) {
        if (e != null) {
            // Only codes 9001 and -1002 trigger loadData(true); a null event or any other code is
            // ignored.
            if (e.code == 9001 || e.code == -1002) {
                loadData(true)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDataLoaded(videoInfos: ArrayList<LiveTabMultiTypeModel>) {
        var hasVideoLive = false

        // The loop stops at the first model that has non-empty liveInfo, non-empty
        // focusAdvanceNotice, non-empty gold notice data, or any non-null normalAdvanceNotice. An
        // empty list counts as having nothing.
        video@ for (liveTabMultiTypeModel in videoInfos) {
            if (liveTabMultiTypeModel.liveInfo != null && liveTabMultiTypeModel.liveInfo.isNotEmpty()) {
                hasVideoLive = true
                break@video
            }
            if (liveTabMultiTypeModel.focusAdvanceNotice != null && liveTabMultiTypeModel.focusAdvanceNotice.isNotEmpty()) {
                hasVideoLive = true
                break@video
            }
            if (!liveTabMultiTypeModel.goldDurationAdvanceNotice?.data.isNullOrEmpty() ||
                liveTabMultiTypeModel.normalAdvanceNotice != null
            ) {
                hasVideoLive = true
                break@video
            }
        }
        // When content was found, the empty panel is hidden; otherwise it is shown with the follow
        // prompt, which is the same text for every position.
        if (hasVideoLive) {
            view?.findViewById<ConstraintLayout>(R.id.clEmpty)?.visibility = View.GONE
            return
        } else {
            view?.findViewById<ConstraintLayout>(R.id.clEmpty)?.visibility = View.VISIBLE
            if (position > 0) {
                view?.findViewById<TextView>(R.id.tvEmpty)?.text = "关注大咖，定制专属精彩直播"

            } else
                view?.findViewById<TextView>(R.id.tvEmpty)?.text = "关注大咖，定制专属精彩直播"
        }
    }
}
