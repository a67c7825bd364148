/*
 * Drives a guest list whose rows show an avatar, name, introduction and a follow button whose look
 * follows the item's is_collect flag. The owner must call setAdapter before setData, addData or
 * clear, since each notifies that adapter. A row tap opens the guest's home page; a button tap
 * sends an analytics event, flips the flag and button style at once, sends an add or del request
 * and toasts the outcome. The context must be an Activity that is also a ViewModelStoreOwner,
 * because the requests cast it.
 */
package cn.bravelix.perofficial.ui.intermediary;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.api.UserApi;
import cn.bravelix.perofficial.model.HonorGuestModel;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.util.UserUtil;

import com.android.uilib.adapter.IRecyclerViewIntermediary;
import com.pelredex.AppClickEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class HonorGuestListIntermediary implements IRecyclerViewIntermediary {

    /**
     * Values compared against getIs_collect; only 1 counts as followed, so any other value renders
     * as not followed.
     */
    private static final int IS_ATTENTION_FALSE = 0;
    private static final int IS_ATTENTION_TRUE = 1;

    private Activity mContext;
    private LayoutInflater mInflater;
    private List<HonorGuestModel> mList;
    private RecyclerView.Adapter mAdapter;

    public HonorGuestListIntermediary(Activity activity) {
        mContext = activity;
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the contents; null or empty input leaves the list empty and still refreshes the
     * view.
     */
    public void setData(List<HonorGuestModel> list) {
        mList.clear();
        if (list == null || list.isEmpty()) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Appends a page; null is ignored without a refresh, while an empty list still triggers one.
     */
    public void addData(List<HonorGuestModel> list) {
        if (list == null) {
            return;
        }
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        mAdapter.notifyDataSetChanged();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
    }

    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public int getItemCount() {
        if (mList == null || mList.isEmpty()) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public HonorGuestModel getItem(int position) {
        // Returns null for an empty list; with a non-empty list an out-of-range position throws
        // from List.get.
        if (mList == null || mList.isEmpty()) {
            return null;
        }
        return mList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_live_guest, parent, false);
        HonorGuestHolder holder = new HonorGuestHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Out-of-range positions bind nothing rather than throwing.
        if (mList == null || position < 0 || position >= mList.size()) {
            return;
        }
        HonorGuestModel honorGuestModel = mList.get(position);
        HonorGuestHolder honorGuestHolder = (HonorGuestHolder) holder;
        if (honorGuestModel == null || honorGuestHolder == null) {
            return;
        }
        // Avatar loaded as a circular image.
        LcsImageLoader.loadCircleImage(honorGuestHolder.avatarIv, honorGuestModel.getImage(), 1);
        honorGuestHolder.nameTv.setText(honorGuestModel.getP_name());
        honorGuestHolder.contentTv.setText(honorGuestModel.getIntroduce());
        // Button style reflects the model's flag at bind time.
        if (isAttention(honorGuestModel)) {
            setIsAttentionTrue(honorGuestHolder.attentionTv);
        } else {
            setIsAttentionFalse(honorGuestHolder.attentionTv);
        }
        //点击跳转理财师主页
        honorGuestHolder.itemView.setOnClickListener(v -> {
            new AppClickEvent()
                    .setElementContent("大直播_嘉宾tab_理财师")
                    .setLcsId(honorGuestModel.getP_uid())
                    .setLcsName(honorGuestModel.getP_name())
                    .send();
            startLcsHomePage(honorGuestModel);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //点击关注、取关操作
        honorGuestHolder.attentionTv.setOnClickListener(v -> {
            // The current flag decides the action, so a quick second tap undoes the first once the
            // flag has flipped.
            if (isAttention(honorGuestModel)) {
                new AppClickEvent()
                        .setElementContent("大直播_嘉宾tab_理财师取消关注")
                        .setLcsId(honorGuestModel.getP_uid())
                        .setLcsName(honorGuestModel.getP_name())
                        .send();
                unAttentionPlanner(honorGuestHolder, honorGuestModel, position);
            } else {
                new AppClickEvent()
                        .setElementContent("大直播_嘉宾tab_理财师关注")
                        .setLcsId(honorGuestModel.getP_uid())
                        .setLcsName(honorGuestModel.getP_name())
                        .send();
                attentionPlanner(honorGuestHolder, honorGuestModel, position);
            }
            // Runs even when the request was skipped for login or a bad model, redrawing all rows
            // from their flags.
            mAdapter.notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private boolean isAttention(HonorGuestModel model) {
        // A null model counts as not followed.
        return model != null && model.getIs_collect() == IS_ATTENTION_TRUE;
    }

    private void setIsAttentionTrue(TextView tv) {
        // Without a context the button is left as is.
        if (mContext == null) {
            return;
        }
        tv.setText("已关注");
        tv.setTextColor(mContext.getResources().getColor(R.color.grey_a5a5a5));
        tv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_round_rect_solid_white_e4e4e4_coner_14dp));
    }

    private void setIsAttentionFalse(TextView tv) {
        if (mContext == null) {
            return;
        }
        tv.setText("关注");
        tv.setTextColor(mContext.getResources().getColor(R.color.white));
        tv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_round_rect_solid_red_f74143_coner_14dp));
    }

    private void showToast(String toast) {
        // Empty messages, e.g. a failure with no text, show no toast.
        if (mContext == null || TextUtils.isEmpty(toast)) {
            return;
        }
        ToastUtil.showToast(toast);
    }

    /**
     * Follows a guest: stops when UserUtil.isToLogin returns true, the model lacks a uid or the
     * position is out of range; otherwise sets the flag and button before the request returns and
     * sends the add action keyed by uid, tagged with this class's simple name.
     */
    private void attentionPlanner(HonorGuestHolder honorGuestHolder, HonorGuestModel honorGuestModel, int position) {
        if (UserUtil.isToLogin(mContext)) {
            return;
        }
        if (honorGuestModel == null || TextUtils.isEmpty(honorGuestModel.getP_uid()) || position < 0 || position >= mList.size()) {
            return;
        }
        honorGuestModel.setIs_collect(IS_ATTENTION_TRUE);
        setIsAttentionTrue(honorGuestHolder.attentionTv);
        // The Activity cast to ViewModelStoreOwner throws ClassCastException if the Activity does
        // not implement it.
        UserApi.userPlanner(
                HonorGuestListIntermediary.class.getSimpleName(),
                (ViewModelStoreOwner) mContext,
                honorGuestModel.getP_uid(),
                "add",
                new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        showToast("成功关注理财师");
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        showToast(message);
                    }
                });
    }

    /**
     * Mirror of attentionPlanner with the del action and the not-followed state; the flag changes
     * before the server answers.
     */
    private void unAttentionPlanner(HonorGuestHolder honorGuestHolder, HonorGuestModel honorGuestModel, int position) {
        if (UserUtil.isToLogin(mContext)) {
            return;
        }
        if (honorGuestModel == null || TextUtils.isEmpty(honorGuestModel.getP_uid()) || position < 0 || position >= mList.size()) {
            return;
        }
        honorGuestModel.setIs_collect(IS_ATTENTION_FALSE);
        setIsAttentionFalse(honorGuestHolder.attentionTv);
        UserApi.userPlanner(
                HonorGuestListIntermediary.class.getSimpleName(),
                (ViewModelStoreOwner) mContext,
                honorGuestModel.getP_uid(),
                "del",
                new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        showToast("已取消关注");
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        showToast(message);
                    }
                });
    }

    private void startLcsHomePage(HonorGuestModel model) {
        // Guests without a uid open nothing.
        if (model == null || TextUtils.isEmpty(model.getP_uid())) {
            return;
        }
        ActivityTurn2Control.turn2LcsPersonHomePage(
                mContext,
                String.valueOf(model.getP_uid()));
    }

    /**
     * Looks up its views in the inflated layout by ids taken from two different R classes.
     */
    public static class HonorGuestHolder extends RecyclerView.ViewHolder {

        public ImageView avatarIv;
        public TextView nameTv;
        public TextView attentionTv;
        public TextView contentTv;

        HonorGuestHolder(View itemView) {
            super(itemView);
            avatarIv =  itemView.findViewById(com.android.uilib.R.id.iv_avatar);
            nameTv =  itemView.findViewById(com.android.uilib.R.id.tv_name);
            attentionTv =  itemView.findViewById(com.android.uilib.R.id.tv_attention);
            contentTv = itemView.findViewById(com.nortevio.chart.R.id.tv_content);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
