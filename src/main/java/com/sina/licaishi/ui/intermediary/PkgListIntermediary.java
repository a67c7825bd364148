/*
 * Binds package rows from a list the fragment owns, building each row by inflating
 * lcs_pkg_view_item into a new RelativeLayout. A row tap opens the package; the follow button
 * sends the flipped is_sub value through UserApi.pkgSub. On success the model is updated in place
 * and its current index is posted to the handler. On failure the callback's message is shown as a
 * toast.
 */
package com.sina.licaishi.ui.intermediary;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.adapter.IRecyclerViewIntermediary;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.ToastUtil;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.fragment.PkgListFragment;
import com.sina.licaishilibrary.model.MPkgModel;

import java.util.List;

import cn.bravelix.perofficial.api.UserApi;
import cn.bravelix.perofficial.util.ActivityUtils;
import cn.bravelix.perofficial.util.LcsUtil;

/**
 * The package rows of PkgListFragment, on the package row lcs_pkg_view_item: logo, title, follow
 * and viewpoint counts, price and a follow toggle. A tap opens the package; a follow change that
 * the server accepts is reported to the fragment's handler (PkgListFragment.DELETE_DATA, arg1 the
 * row's position), which drops or rebinds the row. The list is the fragment's own.
 */
public class PkgListIntermediary implements IRecyclerViewIntermediary {

    private final Context context;
    /**
     * Shared with the fragment and read live; null is treated as empty by getItemCount.
     */
    private final List<MPkgModel> list;
    /**
     * Follow changes arrive here as messages, run on this handler's looper thread.
     */
    private final Handler handler;

    public PkgListIntermediary(Context context, List<MPkgModel> list, Handler handler) {
        this.context = context;
        this.list = list;
        this.handler = handler;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MPkgModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // The wrapper spans the list's width and wraps its content height; the layout is then
        // inflated into it with attachToRoot true.
        RelativeLayout row = new RelativeLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.lcs_pkg_view_item, row, true);
        return new PkgHolder(row);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PkgHolder h = (PkgHolder) holder;
        final MPkgModel model = list.get(position);
        // The image field is appended to a fixed prefix, so it is a path rather than a full
        // address; Constants2.radius_options sets the display options.
        ImageLoader.getInstance().displayImage("http://s3.pkgimg.example/200/" + model.getImage(), h.logo, Constants2.radius_options);
        h.title.setText(model.getTitle());
        // A null count shows as "0" inside the string resource's text; the view count below works
        // the same way.
        h.subAmount.setText(context.getString(R.string.lcs_personal_subcribed, model.getSub_num() == null ? "0" : model.getSub_num()));
        h.viewAmount.setText(context.getString(R.string.pkg_viewnum, model.getView_num() == null ? "0" : model.getView_num()));
        LcsUtil.setPkgPrice(context, h.price, model.getSubscription_price());
        // An is_sub of "1" gets the first label; any other value, null included, gets the second.
        h.sub.setText("1".equals(model.getIs_sub()) ? "取消关注" : "关注");
        h.sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time from the model's current value, so a second tap after a success
                // sends the opposite: "1" becomes "0", while "0" or null becomes "1".
                final String isSub = "1".equals(model.getIs_sub()) ? "0" : "1";
                UserApi.pkgSub("PkgListIntermediary", isSub, model.getPkg_id(), new VolleyCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // The model changes only after the server accepts, so a failed request
                        // leaves the stored value as it was.
                        model.setIs_sub(isSub);
                        // The index is looked up again because the list may have changed since
                        // this bind, when the captured position could point at another package. A
                        // model no longer in the list sends nothing.
                        int current = list.indexOf(model);
                        if (current < 0) {
                            return;
                        }
                        // obtainMessage takes a pooled Message already targeted at this handler;
                        // arg1 carries the index.
                        Message msg = handler.obtainMessage(PkgListFragment.DELETE_DATA);
                        msg.arg1 = current;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The failure text from the callback is shown as given.
                        ToastUtil.showToast(context, msg);
                    }
                });
            }
        });
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen by pkg_id. Like the follow listener, this one is
                // replaced on each bind, so recycled rows open their current package.
                ActivityUtils.turn2PkgDetailActivity(context, model.getPkg_id());
            }
        });
    }

    /**
     * Caches the six views, looked up through the wrapper row that holds the inflated layout.
     */
    static class PkgHolder extends RecyclerView.ViewHolder {
        final ImageView logo;
        final TextView title;
        final TextView subAmount;
        final TextView viewAmount;
        final TextView price;
        final TextView sub;

        PkgHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.iv_logo);
            title = itemView.findViewById(R.id.tv_pkg_title);
            subAmount = itemView.findViewById(R.id.tv_pkg_subAmount);
            viewAmount = itemView.findViewById(R.id.tv_pkg_viewAmount);
            price = itemView.findViewById(R.id.tv_pkg_subPrice);
            sub = itemView.findViewById(R.id.tv_pkg_subcribe);
        }
    }
}
