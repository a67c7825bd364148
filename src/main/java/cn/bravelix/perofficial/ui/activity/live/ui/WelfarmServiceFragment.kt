/*
 * Shows a list of fortune-circle items inside a live-stream screen, using a portrait or landscape
 * layout chosen by the orientation argument. newInstance stores that argument, onCreateView reads
 * it to pick the layout, and onViewCreated binds the views, gets the activity-scoped LiveViewModel
 * and attaches an adapter built from the current user info. welfareFortuneLv drives the list: a
 * non-empty list replaces the adapter data, and anything else shows the empty view. Tapping a
 * cover logs a click event, opens LcsFortuneCircleMiddleActivity with the item id and dismisses a
 * parent WelfarmNewFragment.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bravelix.perofficial.ui.activity.live.vm.LiveViewModel
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.licaishi.R
import sina.com.cn.courseplugin.ui.activity.LcsFortuneCircleMiddleActivity
import sina.com.cn.courseplugin.ui.baseCommon.RecycleviewItemDecoration

@NBSInstrumented
class WelfarmServiceFragment : Fragment() {
    //0 竖屏，1 横屏
    private var orientation = 0

    private lateinit var mWelfarmServiceRv: RecyclerView
    private lateinit var mEmptyRl: View

    private lateinit var liveViewModel: LiveViewModel

    companion object {
        /**
         * Keeps the orientation in the arguments bundle, so it is still there when the fragment is
         * recreated. Any value other than 0 later selects the landscape layout.
         */
        fun newInstance(orientation: Int): Fragment {
            val fragment = WelfarmServiceFragment()
            val bundle = Bundle().apply {
                putInt("orientation", orientation)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Missing arguments fall back to 0, the portrait layout. For example, newInstance(1)
        // inflates the landscape layout.
        orientation = arguments?.getInt("orientation") ?: 0
        return if (orientation == 0) {
            inflater.inflate(R.layout.fragment_welfarm_service_portol, container, false)
        } else {
            inflater.inflate(R.layout.fragment_welfarm_service_landscape, container, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first, because the lateinit views are used in the lines below.
        setUpView(view)
        // Scoped to the host activity, so this fragment shares one LiveViewModel instance with the
        // activity's other users of it.
        liveViewModel = ViewModelProvider(activity!!).get(LiveViewModel::class.java)
        mWelfarmServiceRv.layoutManager = LinearLayoutManager(context)
        val divider = RecycleviewItemDecoration(0)
        mWelfarmServiceRv.addItemDecoration(divider)
        // The user info is read only once here. Later changes to liveUserInfoLv are not passed to
        // the adapter.
        val adapter = WelfareServiceAdapter(liveViewModel.liveUserInfoLv.value)
        adapter.setListener(object : WelfareServiceAdapter.ServiceClickListener {
            override fun mServiceCoverClick(id: String) {
                // Ignores the click when the fragment is no longer attached to an activity.
                activity?: return
                val lcsInfo = liveViewModel.liveUserInfoLv.value
                // The event label differs between portrait and full-screen. Missing user info is
                // sent as empty strings.
                if (orientation == 0) {
                    EventSender.sendEvent(AppClickEvent().setElementContent("视频直播_精选内容_财富圈").
                    setLcsName(lcsInfo?.nickName ?: "").setLcsId(lcsInfo?.userId?:"").setMessageId(id))
                } else {
                    EventSender.sendEvent(AppClickEvent().setElementContent("视频直播_全屏_精选内容_财富圈").setLcsName(lcsInfo?.nickName ?: "").setLcsId(lcsInfo?.userId?:"").setMessageId(id))

                }
                val intent = Intent(activity, LcsFortuneCircleMiddleActivity::class.java)
                intent.putExtra("furtune_circle_id", id)
                activity!!.startActivity(intent)
                val fragment = parentFragment
                // The parent is dismissed only when it is a WelfarmNewFragment.
                if (fragment is WelfarmNewFragment) {
                    fragment.dismiss()
                }
            }
        })
        mWelfarmServiceRv.adapter = adapter
        // Using viewLifecycleOwner ties the observer to this view, so it stops when the view is
        // destroyed. A null or empty list shows the empty view.
        liveViewModel.welfareFortuneLv.observe(viewLifecycleOwner, Observer {
            if ((it?.size ?: 0) > 0) {
                mEmptyRl.visibility = View.GONE
                mWelfarmServiceRv.visibility = View.VISIBLE
                (mWelfarmServiceRv.adapter as WelfareServiceAdapter).setData(it)
                (mWelfarmServiceRv.adapter as WelfareServiceAdapter).notifyDataSetChanged()
            } else {
                mEmptyRl.visibility = View.VISIBLE
                mWelfarmServiceRv.visibility = View.GONE
            }
        })
    }

    /**
     * Both ids must exist in the portrait and landscape layouts, since either one may be inflated.
     */
    private fun setUpView(root: View) {
        mWelfarmServiceRv = root.findViewById(R.id.welfare_service_rv)
        mEmptyRl = root.findViewById(R.id.welfare_service_empty_rl)
    }
}
