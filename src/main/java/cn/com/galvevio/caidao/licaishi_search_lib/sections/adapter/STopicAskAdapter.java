/*
 * Adapts the question models held by BaseIntermediary to RecyclerView rows. getViewHolder inflates
 * a search_item_topic_ask row into an AskHolder, which looks up its views once, and
 * onBindViewHolder fills them from the item at the given position. Both click areas call send,
 * which posts a Message carrying the code and the model to the handler passed to the constructor,
 * so the owning screen decides what to open.
 */
package cn.com.galvevio.caidao.licaishi_search_lib.sections.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.galvevio.caidao.licaishi_search_lib.R;

import com.android.uilib.adapter.BaseIntermediary;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.util.DateUtils2;
import com.pelrezo.framework.util.HtmlColorUtil;
import com.sina.licaishilibrary.model.MAskModel;

/**
 * The question rows of a search result list. A click on the question sends message 1, a click on
 * the planner message 2 to the given handler, with the row's model as obj.
 */
public class STopicAskAdapter extends BaseIntermediary<MAskModel> {

    /**
     * These codes are numbered differently from SGridTopicViewAdapter's, where 2 means a package
     * and the planner page is 3.
     */
    public static final int INDEX_ASK_DETAIL = 1;
    public static final int INDEX_PLANNER_PAGE = 2;

    private final Handler mHandler;

    public STopicAskAdapter(Context context, Handler handler) {
        super(context);
        mHandler = handler;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // mInflater comes from BaseIntermediary; the row is inflated with the parent for its
        // layout params but is not attached to it.
        return new AskHolder(mInflater.inflate(R.layout.search_item_topic_ask, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MAskModel model = getItem(position);
        // A null item leaves the holder unbound, so it keeps the views and listeners of whatever
        // it showed before.
        if (model == null) {
            return;
        }
        AskHolder h = (AskHolder) holder;
        h.tv_ask_content.setText(model.getContent());
        // The default avatar is set explicitly because a recycled holder may still show another
        // planner's image.
        if (!HtmlColorUtil.isEmpty(model.getP_image())) {
            ImageLoader.getInstance().displayImage(model.getP_image(), h.iv_planner_avatar, Constants2.radiu_90_options);
        } else {
            h.iv_planner_avatar.setImageResource(R.drawable.avatar_default);
        }
        h.tv_planner_name.setText(model.getP_name());
        h.tv_planner_company.setText(model.getP_company_name());
        // The time shown is the answer time, not the time the question was asked.
        h.tv_time.setText(DateUtils2.formatTime(model.getAnswer_time()));
        // The listeners capture this position's model and each bind replaces them, so a recycled
        // holder never sends an earlier model.
        h.ll_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(INDEX_ASK_DETAIL, model);
            }
        });
        h.ll_planner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(INDEX_PLANNER_PAGE, model);
            }
        });
    }

    /**
     * mHandler must be non-null; the message is sent as soon as the row is tapped.
     */
    private void send(int what, MAskModel model) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = model;
        mHandler.sendMessage(msg);
    }

    /**
     * Holds the view lookups so that they run once per inflated row instead of on every bind.
     */
    static class AskHolder extends RecyclerView.ViewHolder {
        final TextView tv_ask_content;
        final ImageView iv_planner_avatar;
        final TextView tv_planner_name;
        final TextView tv_planner_company;
        final TextView tv_time;
        final LinearLayout ll_ask;
        final LinearLayout ll_planner;

        AskHolder(View view) {
            super(view);
            tv_ask_content = view.findViewById(R.id.tv_ask_content);
            iv_planner_avatar = view.findViewById(R.id.iv_planner_avatar);
            tv_planner_name = view.findViewById(R.id.tv_planner_name);
            tv_planner_company = view.findViewById(R.id.tv_planner_company);
            tv_time = view.findViewById(R.id.tv_time);
            ll_ask = view.findViewById(R.id.ll_ask);
            ll_planner = view.findViewById(R.id.ll_planner);
        }
    }
}
