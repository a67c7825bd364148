/*
 * Binds one topic-live card: the name, a circular avatar, the live title and a participant count.
 * The count is shortened with a suffix above ten thousand. The click listener is built once in the
 * constructor and shared by every bind. Clicking logs the LCS name to two statistics services,
 * then opens that person's home page with the "chat" argument.
 */
package com.sina.licaishi.havealook.demandImpl;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tortatec.SensorStatisticEvent;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.havealook.entity.LookModuleItemBean;
import com.sina.licaishi.havealook.enums.LayoutType;
import com.sina.licaishi.havealook.interfaces.IDemandHaveALook;
import com.sina.licaishi.havealook.viewholder.LiveVH;
import com.sina.licaishi.havealook.viewholder.SuperTopicVH;
import com.sina.licaishi.havealook.viewholder.TodayDiscussionVH;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.stat.StatEvent;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

public class SuperTopicDemandImpl implements IDemandHaveALook {
    private LookModuleItemBean superTopic;
    private View.OnClickListener turnOnClickListener;
    /**
     * The listener captures the constructor's final parameter, so clicks always use the bean that
     * was passed in here.
     */
    public SuperTopicDemandImpl(final LookModuleItemBean superTopic){
        this.superTopic = superTopic;
        turnOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Map<String, Object> map = new HashMap<>();
                map.put("lcs_name", superTopic.getReal_name());
                SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(v.getContext())).action("chaohua_click_livecard", map);

                new StatEvent().eventName("看一看_话题直播进入圈子").lcsName(superTopic.getReal_name()).report();

                //跳转LCS个人页
                ActivityTurn2Control.turn2LcsPersonHomePage(v.getContext(),superTopic.getP_uid(),"chat");
                NBSActionInstrumentation.onClickEventExit();
            }
        };
    }
    @Override
    public void bindLive(LiveVH liveVH, int position) {

    }

    @Override
    public void bindTodayDiscussion(TodayDiscussionVH todayDiscussionVH, int position) {

    }

    @Override
    public void bindSuperTopic(SuperTopicVH superTopicVH, int position) {
        View itemView = superTopicVH.itemView;
        // Forces the top margin to zero only when the item's params are RecyclerView.LayoutParams.
        // Other parameter types are left unchanged, and the params are set back so that the change
        // takes effect.
        if(itemView.getLayoutParams() instanceof RecyclerView.LayoutParams){
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)itemView.getLayoutParams();
            params.topMargin = 0;
            itemView.setLayoutParams(params);
        }
        superTopicVH.tvUserName.setText(superTopic.getReal_name());
        LcsImageLoader.loadCircleImage(superTopicVH.imgPicture,superTopic.getImage());
        String liveTitle = superTopic.getLiveTitle();
        superTopicVH.tvContent.setText(liveTitle);
        NumberFormat format = NumberFormat.getInstance();
        format.setRoundingMode(RoundingMode.HALF_UP);
        format.setMaximumFractionDigits(1);
        // Counts above 10000 are divided by 10000.0, formatted with at most one decimal place
        // rounded HALF_UP, and given the suffix. For example, 12345 becomes 1.2345, which shows as
        // "1.2万". Exactly 10000 is not above the limit and shows as the raw "10000". The
        // separators follow the default locale of NumberFormat.getInstance.
        superTopicVH.tvJoinedNumber.setText(((superTopic.getPeople() > 10000) ? (format.format(superTopic.getPeople()/10000.0)+"万") : (superTopic.getPeople())) + "人参与");
        superTopicVH.itemView.setOnClickListener(turnOnClickListener);
    }

    @Override
    public LayoutType getItemType() {
        return LayoutType.HAVE_A_LOOK_SUPER_TOPIC;
    }
}
