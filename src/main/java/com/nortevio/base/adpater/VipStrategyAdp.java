/*
 * Binds VipStrategyEntity items into a recycler list. The base adapter asks this class for the row
 * layout and the view holder, then passes each item to setViewData, which casts it and hands it to
 * bindEntity. bindEntity fills the holder's five views and attaches four click handlers. Each
 * handler forwards the entity's fields to the shared listener and then reports the click to
 * Sensors Data tracking. setListener ignores null, so a null argument keeps the listener already
 * held.
 */
package com.nortevio.base.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortevio.base.adapter.BaseRecyclerAdapter;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.util.TextFormatter;
import com.nortevio.base.util.ViewUtils;
import com.nortevio.chart.R;
import com.nortevio.chart.entity.VipStrategyEntity;
import com.nortevio.chart.interfaces.IIndexListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.ytx.library.provider.UserPermissionApi;

public class VipStrategyAdp extends BaseRecyclerAdapter {

    /**
     * Starts as IIndexListener.DEFAULT and is replaced only by a non-null setListener argument, so
     * the click handlers call whatever listener was set last.
     */
    private IIndexListener listener = IIndexListener.DEFAULT;
    
    public void setListener(IIndexListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    public VipStrategyAdp(Context context, MessageType messageType) {
        super(context, messageType);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_vip_strategy;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // getItemView inflates the layout from getItemLayoutId; the holder then looks up the row's
        // views once.
        return new VipViewHolder2(getItemView(parent));
    }

    @Override
    protected void setViewData(RecyclerView.ViewHolder holder, Object obj) {
        // Every item in this adapter must be a VipStrategyEntity, or this cast throws
        // ClassCastException.
        VipStrategyEntity vipStrategyEntity = (VipStrategyEntity) obj;
        bindEntity(holder, vipStrategyEntity);
    }

    protected void bindEntity(RecyclerView.ViewHolder holder, final VipStrategyEntity entity) {

        // A holder of any other type is left as it was. An empty funcName also hides the VIP icon,
        // and INVISIBLE rather than GONE keeps the icon's space, so the row does not shift.
        if (holder instanceof VipViewHolder2) {
            VipViewHolder2 viewHolder = (VipViewHolder2) holder;
            // the VIP icon is shown only for functions the user does not have yet
            ViewUtils.setVisibility(viewHolder.ivVipIcon, TextUtils.isEmpty(entity.funcName) ||
                    UserPermissionApi.permittedFuncNames.contains(entity.funcName) ? View.INVISIBLE : View.VISIBLE);
            // An empty or null indexName shows "--" (setValueText uses emptyMode 1).
            TextFormatter.setValueText(viewHolder.tvPopupIndexName, entity.indexName);
            ViewUtils.setVisibility(viewHolder.ivPopupIndexDescriptionPage, entity.showDescriptionPage ? View.VISIBLE : View.GONE);
            TextFormatter.setValueText(viewHolder.tvPopupIndexExt, entity.ext);
            // Must come after setValueText, which sets the view VISIBLE; this line then hides the
            // ext text when it is empty, so the "--" placeholder is never shown.
            ViewUtils.setVisibility(viewHolder.tvPopupIndexExt, TextUtils.isEmpty(entity.ext) ? View.GONE: View.VISIBLE);
            TextFormatter.setValueText(viewHolder.tvPopupIndexTitle, entity.indexTitle);

            // Holders are recycled, so the listeners are set again on every bind to capture the
            // current entity. The name and title both open the index; the ext text opens its
            // detail.
            ViewUtils.setOnClick(viewHolder.tvPopupIndexName, v -> onIndexNameClick(entity, v));
            ViewUtils.setOnClick(viewHolder.ivPopupIndexDescriptionPage, v -> onDescriptionPageClick(entity, v));
            ViewUtils.setOnClick(viewHolder.tvPopupIndexExt, v -> onExtClick(entity, v));
            ViewUtils.setOnClick(viewHolder.tvPopupIndexTitle, v -> onTitleClick(entity, v));
            
        }
    }

    /**
     * Forwards the entity's id, name and funcName, then records the click for tracking.
     */
    @SensorsDataInstrumented
    private void onIndexNameClick(VipStrategyEntity entity, View v) {
        listener.onJumpVipIndex(entity.indexId,entity.indexName,entity.funcName);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onDescriptionPageClick(VipStrategyEntity entity, View v) {
        // The description page needs only the entity's pageDomainType.
        listener.onJumpVipIndexDescriptionPage(entity.pageDomainType);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onExtClick(VipStrategyEntity entity, View v) {
        listener.onJumpVipIndexDetail(entity.indexId,entity.indexName,entity.funcName);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onTitleClick(VipStrategyEntity entity, View v) {
        listener.onJumpVipIndex(entity.indexId,entity.indexName,entity.funcName);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Caches the row's view lookups. An id missing from the layout leaves its field null; the
     * ViewUtils and TextFormatter calls in bindEntity skip null views.
     */
    static class VipViewHolder2 extends RecyclerView.ViewHolder {
        private final ImageView ivVipIcon;
        private final TextView tvPopupIndexName;
        private final ImageView ivPopupIndexDescriptionPage;
        private final TextView tvPopupIndexExt;
        private final TextView tvPopupIndexTitle;

        VipViewHolder2(View view) {
            super(view);
            ivVipIcon = (ImageView) view.findViewById(R.id.iv_vip_icon);
            tvPopupIndexName = (TextView) view.findViewById(R.id.tv_popup_index_name);
            ivPopupIndexDescriptionPage = (ImageView) view.findViewById(R.id.iv_popup_index_description_page);
            tvPopupIndexExt = (TextView) view.findViewById(R.id.tv_popup_index_ext);
            tvPopupIndexTitle = (TextView) view.findViewById(R.id.tv_popup_index_title);
        }
    }

}
