/*
 * List adapter that shows answered questions; each row has the question text, the answering
 * planner's avatar, name and company, and the formatted answer time. Taps are not handled here:
 * the question area and the planner area each post a Message to the Handler given at construction.
 * The Message has what set to INDEX_ASK_DETAIL or INDEX_PLANNER_PAGE and obj set to the row's
 * model, so the owner of that Handler decides what to open. The adapter keeps the caller's list
 * itself rather than a copy, so addData and refreshData change that same list.
 */
package cn.com.galvevio.caidao.licaishi_search_lib.sections.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.galvevio.caidao.licaishi_search_lib.R;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishilibrary.model.MAskModel;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.util.DateUtils2;
import com.pelrezo.framework.util.HtmlColorUtil;

import java.util.List;

public class SGridTopicAskAdapter extends BaseAdapter {
    private Context mContext;
    private List<MAskModel> list;
    private ImageLoader imageLoader;
    /**
     * Receives every row tap; it must not be null, since onClick sends to it without a check.
     */
    private Handler mHandler;
    /**
     * These are the Message.what values sent on a tap: 1 for the question area and 2 for the
     * planner area.
     */
    public static final int INDEX_ASK_DETAIL = 1;
    public static final int INDEX_PLANNER_PAGE = 2;

    public SGridTopicAskAdapter(Context context,List<MAskModel> list, Handler handler){
        this.mContext=context;
        imageLoader = ImageLoader.getInstance();
        this.list =list;
        mHandler = handler;
    }

    class ViewHolder {
        TextView mAskTextView;
        ImageView mPlannerAvatarImageView;
        TextView mPlannerNameTextView;
        TextView mPlannerCompanyTextView;
        TextView mAskTimeTextView;
        LinearLayout mAskLayout;
        LinearLayout mPlannerLayout;
        View mTopLine;
    }
    @Override
    public int getCount() {
        // The row count comes straight from the shared list, so any change to that list must be
        // followed by notifyDataSetChanged, as addData and refreshData do.
        return list.size();
    }
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids are not stable when rows are added or cleared.
        return position;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        MAskModel model = list.get(position);

        // A fresh row is inflated, its views are looked up once and the holder is stored as the
        // tag; a recycled row reuses that holder and skips the lookups.
        if(view==null){
            viewHolder = new ViewHolder();
            view= LayoutInflater.from(mContext).inflate(R.layout.search_item_topic_ask, null);
            // The holder's top-line field is bound to the view with the bottom-line id.
            viewHolder.mTopLine = view.findViewById(R.id.view_bottom_line);
            viewHolder.mAskTextView = (TextView) view.findViewById(R.id.tv_ask_content);
            viewHolder.mPlannerAvatarImageView = (ImageView) view.findViewById(R.id.iv_planner_avatar);
            viewHolder.mPlannerNameTextView = (TextView) view.findViewById(R.id.tv_planner_name);
            viewHolder.mPlannerCompanyTextView = (TextView) view.findViewById(R.id.tv_planner_company);
            viewHolder.mAskTimeTextView = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.mAskLayout = (LinearLayout) view.findViewById(R.id.ll_ask);
            viewHolder.mPlannerLayout = (LinearLayout) view.findViewById(R.id.ll_planner);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // A null model leaves a recycled row showing the previous row's content and listeners.
        if (model != null) {
            final String askContent = model.getContent();
            final String avatarUrl = model.getP_image();
            final String plannerName = model.getP_name();
            final String plannerCompany = model.getP_company_name();
            String plannerAnswerTime = model.getAnswer_time();

            viewHolder.mAskTextView.setText(askContent);
            // Rows without an avatar URL get the default image explicitly, so a recycled row never
            // keeps another planner's avatar.
            if (!HtmlColorUtil.isEmpty(avatarUrl)) {
                imageLoader.displayImage(avatarUrl, viewHolder.mPlannerAvatarImageView, Constants2.radiu_90_options);
            } else {
                viewHolder.mPlannerAvatarImageView.setImageResource(R.drawable.avatar_default);
            }

            viewHolder.mPlannerNameTextView.setText(plannerName);
            viewHolder.mPlannerCompanyTextView.setText(plannerCompany);
            viewHolder.mAskTimeTextView.setText(DateUtils2.formatTime(plannerAnswerTime));
            // New listeners are made on every bind, so a recycled row's taps carry the model now
            // shown, not the one the row was first built for.
            viewHolder.mAskLayout.setOnClickListener(new UserClickListener(model, INDEX_ASK_DETAIL));
            viewHolder.mPlannerLayout.setOnClickListener(new UserClickListener(model, INDEX_PLANNER_PAGE));
            viewHolder.mTopLine.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @NBSInstrumented
    private class UserClickListener implements View.OnClickListener {
        private MAskModel askModel;
        private int index;

        public UserClickListener(MAskModel model, int index) {
            this.askModel = model;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Each tap sends a new Message, which the Handler processes later on its own looper
            // thread, not inside this click.
            Message msg = new Message();
            msg.what = index;
            msg.obj = askModel;
            mHandler.sendMessage(msg);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /** Appends a page of rows to the list the adapter was given. */
    public void addData(List<MAskModel> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    /** Replaces the rows of the list the adapter was given. */
    public void refreshData(List<MAskModel> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }
}
