/*
 * Feeds a RecyclerView of course comments through BaseListAdapter, using two row kinds chosen per
 * item: a header row that shows the user's own rating state and a comment link, and ordinary
 * comment rows. getItemViewType picks the kind, onCreateItemViewHolder inflates the matching
 * layout, and onBindItemViewHolder casts the holder back to the class created for that kind, so
 * the three must agree on the numbers 0 and 1. A tap on the header's comment link goes through
 * onClick to the CommentClickListener stored by setCommentClickListener.
 */
package sina.com.cn.courseplugin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.commonuilib.listener.OnSingleClickListener;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.model.CommentModel;
import sina.com.cn.courseplugin.ui.baseCommon.BaseListAdapter;
import sina.com.cn.courseplugin.ui.viewholder.CommentHolder;
import sina.com.cn.courseplugin.ui.viewholder.CommentTopHolder;

/**
 * comment适配器
 */
@NBSInstrumented
public class CommentAdapter extends BaseListAdapter<CommentModel.DataBean> implements View.OnClickListener {
    /**
     * Receives header comment-link taps; onClick calls it without a null check, so it has to be
     * set before the header row can be tapped.
     */
    public CommentClickListener listener;
    private Context context;
    /**
     * Holds the link view of the most recently inflated header row; each kind-0 inflation
     * overwrites it.
     */
    private TextView linComment;


    public CommentAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public CommentModel.DataBean getItem(int position) {
        return getCommentData(position);
    }

    /**
     * Reads straight from the inherited data list, so position must be within its bounds.
     */
    public CommentModel.DataBean getCommentData(int position) {
        return data.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0://显示评价
                View viewTop = inflater.inflate(R.layout.lcs_course_item_comment, parent, false);
                linComment = (TextView) viewTop.findViewById(R.id.lin_comment);
                // The single-click wrapper forwards the tap to this adapter's onClick, so the id
                // check and tracking calls there apply to it.
                linComment.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        onClick(v);
                    }
                });
                holder = new CommentTopHolder(viewTop, context);
                break;
            case 1://其他的评论内容
                View viewBottom = inflater.inflate(R.layout.lcs_course_comment_course_item, parent, false);
                holder = new CommentHolder(viewBottom, context);
                break;

            // Any other view type leaves holder null; getItemViewType only ever returns 0 or 1.
            default:
                break;
        }

        return holder;
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        // 获取当前item类型
        switch (getItemViewType(position)) {
            case 0:
                ((CommentTopHolder) holder).updateStatus(getCommentData(position).getUser_is_comment(),getCommentData(position).getUser_comment_star());

                break;
            case 1:
                // Only the last row is bound with true, e.g. with five items just position 4 gets
                // the flag.
                if (position == (data.size() - 1)){
                    ((CommentHolder)holder).bindComment(getCommentData(position), true);
                } else {
                    ((CommentHolder)holder).bindComment(getCommentData(position), false);
                }

                break;
        }

    }

    /**
     * A null or empty list, or any item whose comment_type is -1, yields the header kind 0;
     * everything else is kind 1. The null and size checks come first so data.get is not reached on
     * an empty list.
     */
    @Override
    public int getItemViewType(int position) {
        /**
         * 如果数据源为空或者comment_type为-1就是头部数据
         */
        if (this.data == null || this.data.size() <= 0 || data.get(position).getComment_type() == -1) {
            return 0;
        }
        return 1;
    }


    public void setCommentClickListener(CommentClickListener listener) {
        this.listener = listener;
    }

    public interface CommentClickListener {
        public void onclick();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The click body sits between the instrumentation enter and exit calls, and the click is
        // then reported for tracking; exit and tracking run whatever the view id.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.lin_comment) {
            listener.onclick();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
