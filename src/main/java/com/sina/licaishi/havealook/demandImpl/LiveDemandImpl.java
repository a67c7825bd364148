/*
 * Drives the live-stream row of the list. The constructor stores the LiveInfo and its live URL,
 * keeps the lifecycle owner only through a WeakReference, and builds one click listener. That
 * listener opens LcsLiveDetailActivity and reports the click to two statistics services. bindLive
 * passes the data and the weak owner to the view holder's player, and then attaches that same
 * listener to four of its views.
 */
package com.sina.licaishi.havealook.demandImpl;

import androidx.lifecycle.LifecycleOwner;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tortatec.SensorStatisticEvent;
import com.sina.licaishi.havealook.entity.LiveInfo;
import com.sina.licaishi.havealook.enums.LayoutType;
import com.sina.licaishi.havealook.interfaces.IDemandHaveALook;
import com.sina.licaishi.havealook.viewholder.LiveVH;
import com.sina.licaishi.havealook.viewholder.SuperTopicVH;
import com.sina.licaishi.havealook.viewholder.TodayDiscussionVH;
import com.sina.licaishi.ui.activity.kotlin.LcsLiveDetailActivity;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.stat.StatEvent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class LiveDemandImpl implements IDemandHaveALook {
    private LiveInfo liveInfo;
    private View.OnClickListener turn2ActivityListener;
    private String videoUrl = "first";
    private String TAG = "bigLiveLog";
    /**
     * The listener below reads the final constructor parameter liveInfo, which shadows the field.
     * A later setLiveInfo call therefore changes what bindLive binds, but not what a click passes
     * to the activity or reports.
     */
    public LiveDemandImpl(final LiveInfo liveInfo, LifecycleOwner ownerWeaker){
        this.liveInfo = liveInfo;
        videoUrl = liveInfo.getLive_url();
        mLifecycleOwner = new WeakReference<LifecycleOwner>(ownerWeaker);
        turn2ActivityListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(v.getContext(),LcsLiveDetailActivity.class);
                if(null != liveInfo)
                    intent.putExtra("live_info",liveInfo);
                v.getContext().startActivity(intent);

                Map<String, Object> params = new HashMap<>();
                // A status of 0 is reported as the literal "0", and any other status reports the
                // live title. For example, status 2 with the title "Market open" sends "Market
                // open" as live_name. The same choice is repeated for StatEvent below.
                String status = (liveInfo.getLive_status() == 0) ? "0":liveInfo.getLive_title();
                params.put("live_name", status);
                SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(v.getContext())).action("click_liveprogram_enter", params);

                new StatEvent().eventName("看一看_大直播").content(liveInfo.getLive_status() == 0 ? "0" : liveInfo.getLive_title()).report();
                NBSActionInstrumentation.onClickEventExit();
            }
        };
    }
    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    @Override
    public void bindLive(final LiveVH liveVH,  int position) {
        // The player receives the current field value and the weak owner reference. The owner can
        // therefore be collected while this item object is still held by the adapter.
        liveVH.initPlayer(liveInfo,mLifecycleOwner);
        Log.d("HaveALookFragment","bindLive...");
        Log.d("HaveALookFragment", "status=" + liveInfo.getLive_status());
        liveVH.tvLookBack.setOnClickListener(turn2ActivityListener);
        liveVH.liveShade.setOnClickListener(turn2ActivityListener);
        liveVH.notLiveVG.setOnClickListener(turn2ActivityListener);
        liveVH.tvToLive.setOnClickListener(turn2ActivityListener);
    }

    @Override
    public void bindTodayDiscussion(TodayDiscussionVH todayDiscussionVH, int position) {

    }

    @Override
    public void bindSuperTopic(SuperTopicVH superTopicVH, int position) {

    }

    @Override
    public LayoutType getItemType() {
        return LayoutType.HAVE_A_LOOK_LIVE;
    }

    /**
     * Holds the lifecycle owner weakly so that this item does not keep it reachable. Its get() can
     * return null once the owner is gone.
     */
    private WeakReference<LifecycleOwner> mLifecycleOwner;
}
