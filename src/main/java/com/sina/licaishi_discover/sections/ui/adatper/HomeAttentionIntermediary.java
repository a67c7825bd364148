/*
 * Renders a list of HeaderBean planner entries as single-type rows showing a name, a circular
 * avatar, a live marker and a follow button. Entries whose is_live is 1 get a looping pulse on the
 * avatar and a wave effect. Entries already followed have the follow button hidden, and taps lead
 * either to a follow request or to the planner's home page. A successful follow updates the shared
 * list, so later binds keep the button hidden. The hosting adapter must be set through setAdapter
 * before refreshData is used.
 */
package com.sina.licaishi_discover.sections.ui.adatper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.uilib.adapter.IRecyclerViewIntermediary;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.api.DiscoverApis;
import com.sina.licaishi_discover.sections.view.WaveView;
import com.sina.licaishi_library.model.HeaderBean;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.util.ArrayList;
import java.util.List;

public class HomeAttentionIntermediary implements IRecyclerViewIntermediary {
    private List<HeaderBean> list;
    private Context context;
    private RecyclerView.Adapter adapter;


    /**
     * A null list is replaced by an empty one, so getItemCount can call size() straight away.
     */
    public HomeAttentionIntermediary(Context context, List<HeaderBean> headerBeen){
        this.context = context;
        if (headerBeen!=null){
            this.list = headerBeen;
        }else{
            list = new ArrayList<>();
        }
    }

    /**
     * With isrefresh true the current rows are replaced, otherwise addData is appended. adapter
     * must already be set, since notifyDataSetChanged is called on it, and addData must be
     * non-null for addAll.
     */
    public void refreshData(List<HeaderBean> addData,boolean isrefresh){
        if (list != null){
            if (isrefresh == true){
                list.clear();
            }
            list.addAll(addData);
        }else {
            list = addData;
        }
        adapter.notifyDataSetChanged();
    }


    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null on an empty list; otherwise position must be in range.
        if (list == null || list.isEmpty()) return null;
        return list.get(position);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_recommend_header_views, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, so a single type 0 is enough.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
        viewHolder.lcsName.setText(list.get(position).name);
        LcsImageLoader.loadCircleImage(viewHolder.lcsIcon,list.get(position).image);
        // Keeps this holder from being recycled, so the endless avatar animation and wave started
        // below remain tied to this row's views.
        viewHolder.setIsRecyclable(false);

        // Each animation's end listener starts the other, so the avatar alternates between the two
        // scale animations without stopping; the one loaded from img_scale_big_to_small runs
        // first.
        if (list.get(position).is_live == 1) {
            final Animation animationbigtosmall = AnimationUtils.loadAnimation(context,R.anim.img_scale_small_to_big);

            final Animation animationsmalltobig = AnimationUtils.loadAnimation(context,R.anim.img_scale_big_to_small);
            viewHolder.lcsIcon.startAnimation(animationsmalltobig);
            animationsmalltobig.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    viewHolder.lcsIcon.startAnimation(animationbigtosmall);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            animationbigtosmall.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    viewHolder.lcsIcon.startAnimation(animationsmalltobig);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // The wave is drawn as strokes in the wave_view color with an accelerating
            // interpolator; for entries that are not live it is hidden along with the live logo.
            viewHolder.waveView.setVisibility(View.VISIBLE);
            viewHolder.waveView.setStyle(Paint.Style.STROKE);
            viewHolder.waveView.setColor(context.getResources().getColor(R.color.wave_view));
            viewHolder.waveView.setInterpolator(new AccelerateInterpolator(1.2f));
            viewHolder.waveView.start();
            viewHolder.liveLogo.setVisibility(View.VISIBLE);
        }else{
            viewHolder.liveLogo.setVisibility(View.GONE);
            viewHolder.waveView.setVisibility(View.GONE);
        }

        // Only the string "1" counts as followed; any other value, including null, shows the
        // follow button.
        if ("1".equals(list.get(position).is_follow)){
            viewHolder.addAttention.setVisibility(View.GONE);
        }else {
            viewHolder.addAttention.setVisibility(View.VISIBLE);
        }
        // Both listeners capture the bound position and read p_uid from the list only when tapped.
        viewHolder.addAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                //                添加关注
                doAttentionNetWork(list.get(position).p_uid,viewHolder.addAttention);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        viewHolder.lcsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ModuleProtocolUtils.getCommonModuleProtocol(context).turnToLcsHomePageActivity(context,list.get(position).p_uid);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Holds the views of lcs_recommend_header_views, looked up once per holder.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView lcsName;
        private ImageView lcsIcon;
        private ImageView liveLogo;
        private ImageView addAttention;
        private WaveView waveView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            lcsIcon = (ImageView) itemView.findViewById(R.id.lcs_recommend_header_icon);
            liveLogo = (ImageView) itemView.findViewById(R.id.lcs_home_live_logo);
            lcsName = (TextView) itemView.findViewById(R.id.lcs_recommend_header_name);
            addAttention = (ImageView) itemView.findViewById(R.id.lcs_home_add_attention);
            waveView = (WaveView) itemView.findViewById(R.id.wave_view);

        }
    }
    /**
     * Does nothing when the user is not logged in. context is cast to both ViewModelStoreOwner and
     * Activity, so this class must be built with an activity that is both.
     */
    private void doAttentionNetWork(String P_U_ID, final ImageView addAttention) {
        if (ModuleProtocolUtils.getCommonModuleProtocol(context).isLogin(context)) {
            DiscoverApis.userPlanner("LcsIntroduceActivity", (ViewModelStoreOwner) context, (Activity) context, P_U_ID, "add", new HttpCallback<Object>() {

                @Override
                public void onSuccess(Object object) {
                    Toast.makeText(context, "成功关注理财师", Toast.LENGTH_SHORT).show();
                    // The button passed in is hidden and `is_follow` is updated for this planner in the list.
                    addAttention.setVisibility(View.GONE);
                    for (HeaderBean bean : list) {
                        if (bean != null && P_U_ID != null && P_U_ID.equals(bean.p_uid)) {
                            bean.is_follow = "1";
                        }
                    }
                }

                @Override
                public void onFailure(int status, String msg) {
                    // Shows the failure message from the request as it is.
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
