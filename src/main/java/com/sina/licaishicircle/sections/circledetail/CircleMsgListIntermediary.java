/*
 * Adapts a list of circle chat messages to a RecyclerView. getItemViewType asks each
 * MCircleMSGModel for its type code, and getViewHolder maps that code to a left- or right-aligned
 * row holder with its own layout. onBindViewHolder then hands the p_uid and c_id from the setters
 * to circle-detail holders before rendering the message at that position. The list mDatas and the
 * adapter mAdapter come from BaseIntermediary and are shared by every method: the add, update and
 * remove methods change mDatas and redraw through mAdapter where they notify. Exceptions while
 * typing, creating or binding rows go to ExceptionHandler instead of propagating.
 */
package com.sina.licaishicircle.sections.circledetail;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.uilib.adapter.BaseViewHolder;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.model.MCircleMSGModel;
import com.sina.licaishicircle.model.MCircleMSGModel.CircleMSGType;
import com.sina.licaishicircle.sections.circledetail.viewholder.CircleDetailBaseViewHolder;
import com.sina.licaishicircle.sections.circledetail.viewholder.CircleDetailCourseViewHolder;
import com.sina.licaishicircle.sections.circledetail.viewholder.CircleDetailDynamicViewHolder;
import com.sina.licaishicircle.sections.circledetail.viewholder.CircleDetailGiftLeftViewHolder;
import com.sina.licaishicircle.sections.circledetail.viewholder.CircleDetailGiftRightViewHolder;
import com.sina.licaishicircle.sections.circledetail.viewholder.CircleDetailImageViewHolder;
import com.sina.licaishicircle.sections.circledetail.viewholder.CircleDetailPKGViewHolder;
import com.sina.licaishicircle.sections.circledetail.viewholder.CircleDetailPlanViewHolder;
import com.sina.licaishicircle.sections.circledetail.viewholder.CircleDetailSilkViewHolder;
import com.sina.licaishicircle.sections.circledetail.viewholder.CircleDetailTextViewHolder;
import com.sina.licaishicircle.sections.circledetail.viewholder.CircleDetailTimeViewHolder;
import com.sina.licaishicircle.sections.circledetail.viewholder.CircleDetailVoiceViewHolder;
import com.android.uilib.adapter.BaseIntermediary;
import com.pelrezo.framework.network.net.exception.ExceptionHandler;
import com.sina.licaishicircle.sections.circledetail.presenter.CircleDetailListContract;

import java.util.List;

class CircleMsgListIntermediary extends BaseIntermediary<MCircleMSGModel> {
    CircleMsgListIntermediary(Context context) {
        super(context);
    }

    /** The list's screen, which the rows belong to. */
    private CircleDetailListContract.View mCircleView;
    /** 1 when the circle is only looked at (the live room's big-screen mode). */
    private int mIsLook;

    CircleMsgListIntermediary(Context context, CircleDetailListContract.View circleView) {
        this(context);
        mCircleView = circleView;
    }

    /**
     * Only stored and returned here; nothing in this class reads mIsLook.
     */
    public void setIsLook(int isLook) {
        mIsLook = isLook;
    }

    public int getIsLook() {
        return mIsLook;
    }

    /** Appends one message at the bottom. */
    public void addData(MCircleMSGModel model) {
        if (model != null) {
            // No notify call is made here, so the caller has to refresh the adapter for the new
            // row to show.
            mDatas.add(model);
        }
    }

    /** Appends newer messages at the bottom. */
    public void addMoreData(List<MCircleMSGModel> datas) {
        // Delegates to the inherited list overload of addData.
        addData(datas);
    }

    /** Puts older messages (a history page) above the listed ones. */
    public void addNewData(List<MCircleMSGModel> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        // Inserting at index 0 keeps the page's own order: with [c, d] listed and page [a, b], the
        // list becomes [a, b, c, d].
        mDatas.addAll(0, datas);
        if (mAdapter != null) {
            // A full refresh is used because every existing row's position shifts by the page
            // size.
            mAdapter.notifyDataSetChanged();
        }
    }

    /** Replaces the message at position and redraws its row. */
    public void updateData(int position, MCircleMSGModel model) {
        refreshItemData(model, position);
    }

    /** Marks the user's own message with this identifier as sent. */
    public void updateOwnMsgStatus(String identify) {
        // Linear search that stops at the first matching identifier; a null identify never matches
        // anything.
        for (int i = 0; i < mDatas.size(); i++) {
            MCircleMSGModel model = mDatas.get(i);
            if (identify != null && identify.equals(model.identifier)) {
                model.uploadingState = MCircleMSGModel.UploadingState.UPLOADING_STATE_END;
                if (mAdapter != null) {
                    // Only the matched row is redrawn.
                    mAdapter.notifyItemChanged(i);
                }
                return;
            }
        }
    }

    /**
     * Puts the server's copy of one of the user's own messages (same identifier) in place of the
     * local one; false when no listed message has its identifier.
     */
    public boolean updateOwnMsgStatus(MCircleMSGModel msgObj) {
        // indexOf depends on MCircleMSGModel.equals to find the local copy; -1 means it is not
        // listed and nothing changes.
        int position = mDatas.indexOf(msgObj);
        if (position < 0) {
            return false;
        }
        // The state is set on the incoming object before it replaces the old entry, so the redrawn
        // row shows as sent.
        msgObj.uploadingState = MCircleMSGModel.UploadingState.UPLOADING_STATE_END;
        updateData(position, msgObj);
        return true;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        try {
            // viewType is the code returned by getItemViewType. Left variants call setLeft(true)
            // and right variants keep the holder's default. Gift rows use a separate class for
            // each side, while course, dynamic and silk codes have only a left case.
            switch (viewType) {
                case CircleMSGType.CIRCLE_MSG_LIST_TYPE_TEXT_LEFT:
                    viewHolder = new CircleDetailTextViewHolder(mContext, R.layout.lcs_circle_detail_item_text_left, parent).setLeft(true);
                    break;
                case CircleMSGType.CIRCLE_MSG_LIST_TYPE_TEXT_RIGHT:
                    viewHolder = new CircleDetailTextViewHolder(mContext, R.layout.lcs_circle_detail_item_text_right, parent);
                    break;
                case CircleMSGType.CIRCLE_MSG_LIST_TYPE_IMAGE_LEFT:
                    viewHolder = new CircleDetailImageViewHolder(mContext, R.layout.lcs_circle_detail_item_image_left, parent).setLeft(true);
                    break;
                case CircleMSGType.CIRCLE_MSG_LIST_TYPE_IMAGE_RIGHT:
                    viewHolder = new CircleDetailImageViewHolder(mContext, R.layout.lcs_circle_detail_item_image_right, parent);
                    break;
                case CircleMSGType.CIRCLE_MSG_LIST_TYPE_VOICE_LEFT:
                    viewHolder = new CircleDetailVoiceViewHolder(mContext, R.layout.lcs_circle_detail_item_voice_left, parent).setLeft(true);
                    break;
                case CircleMSGType.CIRCLE_MSG_LIST_TYPE_VOICE_RIGHT:
                    viewHolder = new CircleDetailVoiceViewHolder(mContext, R.layout.lcs_circle_detail_item_voice_right, parent);
                    break;
                case CircleMSGType.CIRCLE_MSG_LIST_TYPE_PLAN_LEFT:
                    viewHolder = new CircleDetailPlanViewHolder(mContext, R.layout.lcs_circle_detail_item_plan_left, parent).setLeft(true);
                    break;
                case CircleMSGType.CIRCLE_MSG_LIST_TYPE_PLAN_RIGHT:
                    viewHolder = new CircleDetailPlanViewHolder(mContext, R.layout.lcs_circle_detail_item_plan_right, parent);
                    break;
                case CircleMSGType.CIRCLE_MSG_LIST_TYPE_VIEW_PKG_ASK_LEFT:
                    viewHolder = new CircleDetailPKGViewHolder(mContext, R.layout.lcs_circle_detail_item_view_pkg_ask_left, parent).setLeft(true);
                    break;
                case CircleMSGType.CIRCLE_MSG_LIST_TYPE_VIEW_PKG_ASK_RIGHT:
                    viewHolder = new CircleDetailPKGViewHolder(mContext, R.layout.lcs_circle_detail_item_view_pkg_ask_right, parent);
                    break;
                case CircleMSGType.CIRCLE_MSG_LIST_TYPE_TIME:
                    viewHolder = new CircleDetailTimeViewHolder(mContext, R.layout.lcs_circle_detail_item_time, parent);
                    break;

                case CircleMSGType.CIRCLE_MSG_LIST_TYPE_GIFT_LEFT:
                    viewHolder = new CircleDetailGiftLeftViewHolder(mContext, R.layout.lcs_circle_detail_item_gift_left, parent).setLeft(true);
                    break;
                case CircleMSGType.CIRCLE_MSG_LIST_TYPE_GIFT_RIGHT:
                    viewHolder = new CircleDetailGiftRightViewHolder(mContext, R.layout.lcs_circle_detail_item_gift_right, parent);
                    break;
                case CircleMSGType.CIRCLE_MSG_LIST_TYPE_COURSE_LEFT:
                    viewHolder = new CircleDetailCourseViewHolder(mContext, R.layout.lcs_circle_detail_item_course, parent).setLeft(true);
                    break;
                case CircleMSGType.CIRCLE_MSG_LIST_TYPE_DYNAMIC_LEFT:
                    viewHolder = new CircleDetailDynamicViewHolder(mContext, R.layout.lcs_circle_detail_item_dynamic, parent).setLeft(true);
                    break;
                case CircleMSGType.CIRCLE_MSG_LIST_TYPE_SILK_LEFT:
                    viewHolder = new CircleDetailSilkViewHolder(mContext, R.layout.lcs_circle_detail_item_silk, parent).setLeft(true);
                    break;
                // Any code without a case gets an empty TextView holder, so the list still draws.
                default:
                    viewHolder = new BaseViewHolder.EmptyViewHolder(mContext, new TextView(mContext));
                    break;
            }
        } catch (Exception e) {
            // A holder that fails to build is reported and replaced by an empty row, so row
            // creation does not crash.
            ExceptionHandler.handle(e);
            return new BaseViewHolder.EmptyViewHolder(mContext, new TextView(mContext));
        }
        return viewHolder;
    }

    /**
     * Both ids are handed to each CircleDetailBaseViewHolder on every bind. Set them before rows
     * are bound, because rows bound earlier keep the old values until they are bound again.
     */
    private String mP_uid;
    private String c_id;

    public void setP_uid(String p_uid) {
        mP_uid = p_uid;

    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Holders that are not BaseViewHolder are left unbound.
            if (holder instanceof BaseViewHolder) {
                if (holder instanceof CircleDetailBaseViewHolder) {
                    // The ids are set before renderData so the holder already has them while
                    // rendering.
                    CircleDetailBaseViewHolder mBaseViewHolder = (CircleDetailBaseViewHolder) holder;
                    mBaseViewHolder.setP_uid(mP_uid);
                    mBaseViewHolder.setmC_id(c_id);
                }
                ((BaseViewHolder) holder).renderData(mDatas.get(position));
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }

    }

    @Override
    public int getItemViewType(int position) {
        try {
            // A null entry yields -1. Any exception, such as a position past the end, falls
            // through to CIRCLE_MSG_LIST_TYPE_NONE.
            int itemViewType = mDatas.get(position) == null ? -1 : mDatas.get(position).getMsg_type_enum(mContext);
            return itemViewType;
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        return CircleMSGType.CIRCLE_MSG_LIST_TYPE_NONE;
    }

    public void removeLastone(List<MCircleMSGModel> datas) {
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                // Entries whose loading field equals "loading" are removed from mDatas by object,
                // using List.remove(Object) and therefore equals.
                if ("loading".equals(datas.get(i).loading)) {
                    mDatas.remove(datas.get(i));
                }
            }
            // A single full refresh runs after all removals, even when nothing was removed.
            mAdapter.notifyDataSetChanged();
        }
    }

    public void syncLoading() {
        // Marks every listed message as ended, whatever its identifier, and then redraws all rows.
        for (int i = 0; i < mDatas.size(); i++) {
            mDatas.get(i).uploadingState = MCircleMSGModel.UploadingState.UPLOADING_STATE_END;
        }
        mAdapter.notifyDataSetChanged();
    }
}
