/*
 * Shows the list from TalkVM.attentionList with pull-to-refresh and sends per-row attention
 * changes back through TalkVM. Setup is split across the base activity's hooks: initView prepares
 * the views, initEven wires listeners and LiveData observers, and doDataChange starts the first
 * fetch. Each attentionList result either builds the adapter once or feeds it updateData. Row taps
 * go through attention, which may redirect to login, then sends the request and can show a shared
 * AddAttentionDialogFragment. TopicAttentionEvent arrives over EventBus while the activity is
 * registered and updates the matching adapter row.
 */
package cn.bravelix.perofficial.ui.activity.talk

import android.text.TextUtils
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bravelix.perofficial.ui.activity.talk.adapter.MyAttentionListAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ImmersionBar
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.quotation.widget.ProgressLayout
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout
import com.sina.licaishi_discover.base.BaseAppActivity
import com.sina.licaishi_discover.event.TopicAttentionEvent
import com.sina.licaishi_discover.sections.ui.dialog.AddAttentionDialogFragment
import com.sina.licaishi_discover.sections.ui.dialog.NotificationDialogFragment
import com.sina.licaishi_discover.sections.utils.SystemSettingUtils
import com.sina.licaishi_discover.vm.TalkVM
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/path/activity/my/attention")
class MyAttentionListActivity : BaseAppActivity(){

    private val talkVM:TalkVM by viewModels()
    private var myAttentionListAdapter:MyAttentionListAdapter?=null
    /**
     * One dialog instance is shared by every row. attention sets its title before each show, and
     * initEven sets its callback and topicUserId.
     */
    val addAttentionDialogFragment=AddAttentionDialogFragment()
    override fun getLayoutId(): Int {
        return R.layout.activity_my_attention
    }

    override fun initView() {
        // This registration is paired with the unregister in onDestroy; onMessageEvent receives
        // events only between the two.
        EventBus.getDefault().register(this)
        try {
            ImmersionBar.with(this)
                .titleBar(findViewById<ConstraintLayout>(R.id.myTitle))
                .statusBarDarkFont(true)
                .init()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Only pull-to-refresh is used, and each refresh refetches the whole list through
        // fetchAttentionListData.
        findViewById<LcsRefreshLayout>(R.id.myAttentionRefresh).setEnableLoadMore(false)
        findViewById<RecyclerView>(R.id.myAttentionRv).layoutManager=LinearLayoutManager(this)
    }

    override fun initEven() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { view ->
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        findViewById<LcsRefreshLayout>(R.id.myAttentionRefresh).setOnRefreshListener {
            talkVM.fetchAttentionListData()
        }

        //对Dlg的处理
        val addAttentionDTO = talkVM.addAttentionDTO
        addAttentionDTO.observe(this, Observer { dto ->
            addAttentionDialogFragment.topicUserId = dto?.topic_user_id
            if (dto != null && !TextUtils.isEmpty(dto.topic_id)) {
            }
        })
        talkVM.addAttentionDTOisNull.observe(this, Observer { dto ->
            if (dto != null && !TextUtils.isEmpty(dto.topic_id)) {
            }
        })

        addAttentionDialogFragment.callBack = object :AddAttentionDialogFragment.CallBack{
            override fun openPush() {
                // When openNotification returns false, a NotificationDialogFragment is shown under
                // the tag notification_open.
                if (!SystemSettingUtils.openNotification(this@MyAttentionListActivity)) {
                    val notificationDialogFragment = NotificationDialogFragment()
                    notificationDialogFragment.show(supportFragmentManager, "notification_open")
                }
            }

            override fun closePush() {

            }
        }
    }

    override fun doDataChange() {
        // The progress state stays until the first non-null attentionList value replaces it with
        // content or the empty view.
        findViewById<ProgressLayout>(R.id.myProLayout).showProgress()
        talkVM.fetchAttentionListData()
        talkVM.attentionList.observe(this, Observer {
            // Both the refresh and the load-more indicators are closed on every result, whatever
            // its content.
            findViewById<LcsRefreshLayout>(R.id.myAttentionRefresh).finishRefresh()
            findViewById<LcsRefreshLayout>(R.id.myAttentionRefresh).finishLoadMore()
            // A null list leaves the current layout state unchanged.
            if (it != null){
                if (it.isNotEmpty()){
                    findViewById<ProgressLayout>(R.id.myProLayout).showContent()
                    // The adapter and its callback are built from the first non-empty list. Later
                    // lists go through updateData, so the RecyclerView keeps the same adapter.
                    if (myAttentionListAdapter==null){
                        myAttentionListAdapter = MyAttentionListAdapter(this@MyAttentionListActivity,it)
                        myAttentionListAdapter?.setCallBack(object :MyAttentionListAdapter.CallBack{
                            override fun attentionCallBack(id: Int, isFans: Boolean, title: String) {
                                // The row's isFans flag is passed on unchanged as isAttention, and
                                // the int id becomes the topicId string.
                                if (isFans) {
                                    attention(true, id.toString(), title);
                                } else {
                                    attention(false, id.toString(), title);
                                }
                            }
                        })
                        findViewById<RecyclerView>(R.id.myAttentionRv).adapter = myAttentionListAdapter
                    }else{
                        myAttentionListAdapter?.updateData(it)
                    }

                }else{
                    findViewById<ProgressLayout>(R.id.myProLayout).showEmpty()
                }
            }
        })
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TopicAttentionEvent) {
        // Runs on the main thread, so the adapter can change rows directly. An event arriving
        // before the first non-empty list has no adapter to update and is ignored.
        myAttentionListAdapter?.attentionSuccess(event.isAttention(),event.topicId)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun attention(isAttention: Boolean, topicId: String, title: String) {
        // When isToLogin returns true, no request is sent and no dialog is shown.
        if (ModuleProtocolUtils.getCommonModuleProtocol(this).isToLogin(this)) {
            return
        }
        talkVM.attendNewsTopic(topicId, isAttention, title)

        // The add_attention dialog opens only for a false isAttention, and only after the request
        // has been sent.
        if (!isAttention){
            addAttentionDialogFragment.title = title
            addAttentionDialogFragment.show(supportFragmentManager,"add_attention")
        }
    }
}
