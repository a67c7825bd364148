/*
 * Turns a list of planner models into RecyclerView rows. Each row shows a photo, a name, a
 * summary, a follow or homepage button and a ViewFlipper of fan entries. setData replaces the rows
 * and addData appends to them, and both rebind every row. Clicks go to NewsPlaanerListener with
 * the planner's p_uid: the button either opens the homepage or, once the login check passes,
 * follows. After a follow the row switches itself to the homepage state by changing the model.
 * Tapping the cover always opens the homepage.
 */
package com.sina.licaishi_discover.sections.ui.adatper;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_library.model.CourseVideoLivePlannerModel;
import com.sina.licaishi_library.model.CourseVideoLiveUserListPlannerModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscoverPlannerListAdapter  extends RecyclerView.Adapter<DiscoverPlannerListAdapter.NewPlannerViewHolder>{

    /**
     * The adapter owns this list. Callers' elements are copied in with addAll, so later edits to a
     * caller's list are not shown until setData or addData runs again.
     */
    private List<CourseVideoLivePlannerModel> mData = new ArrayList<>();
    private Context context;
    private NewsPlaanerListener listener;

    public DiscoverPlannerListAdapter(Context context, NewsPlaanerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * A null argument is treated as an empty list, so setData(null) clears all rows and refreshes.
     */
    public void setData(List<CourseVideoLivePlannerModel> data) {
        if (data == null) {
            data = new ArrayList<>();
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Null or empty input returns early without any refresh. Otherwise the items are appended, but
     * notifyDataSetChanged rebinds every row, not just the new range.
     */
    public void addData(List<CourseVideoLivePlannerModel> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NewPlannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root view's layout_ attributes are not resolved
        // against the RecyclerView.
        return new NewPlannerViewHolder(LayoutInflater.from(context).inflate(R.layout.discover_planner_item_layout,null));
    }

    @Override
    public void onBindViewHolder(@NonNull NewPlannerViewHolder holder, int position) {

        CourseVideoLivePlannerModel plannerModel = mData.get(position);
        // Exactly one of the two image views is visible. A non-empty image_photo is loaded into
        // the plain view with Glide; otherwise getImage() goes to the round view, with
        // color_e6e6e6 passed to the circle loader.
        if (!TextUtils.isEmpty(plannerModel.getImage_photo())) {
            holder.mPlannerRoundImageView.setVisibility(View.GONE);
            holder.mPlannerImageView.setVisibility(View.VISIBLE);
            Glide.with(context).load(plannerModel.getImage_photo())
                    .into(holder.mPlannerImageView);
        }else {
            holder.mPlannerRoundImageView.setVisibility(View.VISIBLE);
            holder.mPlannerImageView.setVisibility(View.GONE);
            LcsImageLoader.loadUserCircleImage(holder.mPlannerRoundImageView, plannerModel.getImage(), 0, context.getResources().getColor(R.color.color_e6e6e6));
        }
        holder.mNickTv.setText(plannerModel.getName());
        holder.mSummaryTv.setText(plannerModel.getSummary());

        // The button state comes only from isFoucus(): "进主页" for followed planners and "关注"
        // otherwise, each with its own color and background.
        if (plannerModel.isFoucus()) {
            holder.mFocusTv.setText("进主页");
            holder.mFocusTv.setTextColor(Color.parseColor("#F74143"));
            holder.mFocusTv.setBackgroundResource(R.drawable.news_into_homepage);
        }else {
            holder.mFocusTv.setText("关注");
            holder.mFocusTv.setTextColor(Color.parseColor("#FFFFFF"));
            holder.mFocusTv.setBackgroundResource(R.drawable.round_14_f74143_bg);
        }

        // A new listener is made on each bind and captures this plannerModel and holder, so a
        // click acts on the model bound at that moment.
        holder.mFocusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The followed state is read at click time, so after a follow on this row the same
                // button opens the homepage instead of following again.
                if (plannerModel.isFoucus()) {
                    //进入主页
                    if (listener != null) {
                        listener.jumpInfor(plannerModel.getP_uid());
                    }
                }else {
                    // The follow branch runs only when ModuleProtocolUtils.isToLogin returns
                    // false; otherwise nothing else happens here.
                    if (!ModuleProtocolUtils.isToLogin(context)) {
                        //关注
                        if (listener != null) {
                            // The row switches to "进主页" only when a listener exists.
                            // setFoucus(true) is written to the shared model, so a later rebind
                            // keeps the followed look without waiting for any result, since
                            // doAttention returns void.
                            listener.doAttention(plannerModel.getP_uid());
                            //更新页面的操作
                            plannerModel.setFoucus(true);
                            holder.mFocusTv.setText("进主页");
                            holder.mFocusTv.setTextColor(Color.parseColor("#F74143"));
                            holder.mFocusTv.setBackgroundResource(R.drawable.news_into_homepage);
                        }
                    }
                }
                // These instrumentation and tracking calls run on every path, including clicks
                // that do nothing else.
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.mCover.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.jumpInfor(plannerModel.getP_uid());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 复用的 holder 先清掉旧的粉丝视图
        holder.mUserFoucusRv.removeAllViews();
        // getUser_list() must not be null. Each entry becomes one flipper child, built fresh by
        // makeView on every bind.
        for (int i = 0; i < plannerModel.getUser_list().size(); i ++) {
            holder.mUserFoucusRv.addView(makeView(plannerModel.getUser_list().get(i)));
        }
    }

    /**
     * A null entry still gives an inflated view, just left unfilled. An empty image or name leaves
     * that part as the layout defines it; for example, the name "A" gives "A关注了老师".
     */
    private View makeView(CourseVideoLiveUserListPlannerModel data) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.discover_planner_item_fans_info,null);
        ImageView ivAvatar = convertView.findViewById(R.id.iv_avatar);
        TextView tvFans = convertView.findViewById(R.id.tv_fans);
        if (data != null) {
            if (!TextUtils.isEmpty(data.getImage())) {
                LcsImageLoader.loadUserCircleImage(ivAvatar, data.getImage());
            }
            if (!TextUtils.isEmpty(data.getName())) {
                tvFans.setText(String.format("%s关注了老师",data.getName()));
            }
        }
        return convertView;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Caches the child views once per inflated row so that binds skip findViewById.
     */
    class NewPlannerViewHolder extends RecyclerView.ViewHolder{

        private ImageView mPlannerImageView,mPlannerRoundImageView;
        private TextView mNickTv,mSummaryTv,mFocusTv;
        private ViewFlipper mUserFoucusRv;
        private RelativeLayout mCover;

        public NewPlannerViewHolder(@NonNull View itemView) {
            super(itemView);

            mPlannerImageView = itemView.findViewById(R.id.news_planner_item_photo);
            mPlannerRoundImageView = itemView.findViewById(R.id.news_planner_item_rounded_photo);
            mNickTv = itemView.findViewById(R.id.tv_nick);
            mSummaryTv = itemView.findViewById(R.id.tv_summary);
            mFocusTv = itemView.findViewById(R.id.news_planner_item_attention);
            mUserFoucusRv = itemView.findViewById(R.id.rv_focus);
            mCover = itemView.findViewById(R.id.cover);
        }
    }

    /**
     * Callbacks receive the planner's p_uid: doAttention to follow, jumpInfor to open the
     * homepage.
     */
    public interface NewsPlaanerListener {
        void doAttention (String p_uid);

        void jumpInfor(String uid);
    }
}
