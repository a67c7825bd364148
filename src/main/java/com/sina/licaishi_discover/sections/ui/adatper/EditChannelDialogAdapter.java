/*
 * Lists channel titles in an edit-channel dialog. In type 0 each row shows a remove icon and in
 * any other type an add icon. Icon taps pass the bind-time position to removeItem. Long presses on
 * rows past index 4 pass the holder to longClickCallBack. In type 0 the first four rows hide the
 * icon and use a different background. The list is held by reference, so updateData rewrites the
 * caller's own list in place.
 */
package com.sina.licaishi_discover.sections.ui.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.model.NewsChannelDataModel;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EditChannelDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this initial list with the caller's list object.
     */
    private List<NewsChannelDataModel> dataList = new ArrayList<>();
    private Context context;
    private EditChannelDialogAdapterCallBack callBack;

    // 编辑状态0, 添加状态1
    private int type = 0;

    /**
     * type 0 means edit mode; per the field comment, 1 is add mode. The list is kept, not copied.
     */
    public EditChannelDialogAdapter(Context context, List<NewsChannelDataModel> dataList, EditChannelDialogAdapterCallBack callBack,int type) {
        this.context = context;
        this.dataList = dataList;
        this.callBack = callBack;
        this.type = type;
    }

    /**
     * Clears and refills the stored list, which is the caller's object. If the argument is that
     * same object, clear runs first and the list ends up empty.
     */
    public void updateData(List<NewsChannelDataModel> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_edit_channel_dialog, parent, false);
        ChannelViewHolder viewHolder = new ChannelViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        ((ChannelViewHolder)holder).initView(dataList.get(position),position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class ChannelViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvChannel;
        private ImageView mIvRemove;
        private View  view;

        public ChannelViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);

            mTvChannel = itemView.findViewById(R.id.tv_editChannelDialog_item);
            mIvRemove = itemView.findViewById(R.id.iv_editChannelDialog_item);

            view = itemView;

        }

        /**
         * The position given here is captured by both listeners and passed unchanged to the
         * callbacks.
         */
        private void initView(NewsChannelDataModel newsChannelDataModel, final int position) {

            mTvChannel.setText(newsChannelDataModel.getTitle());

            if (type == 0) {
                mIvRemove.setImageResource(R.drawable.icon_delete_edit_channel_dialog);
            }else {
                mIvRemove.setImageResource(R.drawable.icon_add_edit_channel_dialog);
            }

            // Only edit mode locks rows: positions 0–3 hide the icon and get the outlined
            // background. Position 4 shows the icon, so it can be removed, but the long-press test
            // (position > 4) still ignores it. In add mode every row shows the icon.
            if (position <= 3 && type == 0) {
                //不可移除
                mIvRemove.setVisibility(View.GONE);
                mTvChannel.setBackground(ContextCompat.getDrawable(context, R.drawable.round_rectangle_whitebg_e6e6e6line_2dip_bg));
            }else {
                //可移除
                mIvRemove.setVisibility(View.VISIBLE);
                mTvChannel.setBackground(ContextCompat.getDrawable(context, R.drawable.round_rectangle_f6f6f7bg_2dip_bg));
            }

            mIvRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (callBack != null) {
                        callBack.removeItem(position);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // The listener returns true even when nothing is reported, so the long press is always
            // consumed and no click follows it.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    NBSActionInstrumentation.onLongClickEventEnter(v, this);
                    // 前几个频道不可拖动
                    if (position > 4) {
                        if (callBack != null) {
                            callBack.longClickCallBack(ChannelViewHolder.this);
                        }
                    }
                    NBSActionInstrumentation.onLongClickEventExit();
                    return true;
                }
            });
        }
    }

    /**
     * removeItem gets the adapter position; longClickCallBack gets the pressed ViewHolder itself.
     */
    public interface EditChannelDialogAdapterCallBack{
        void removeItem(int position);
        void longClickCallBack(RecyclerView.ViewHolder holder);
    }
}
