/*
 * Shows one announcement row with its title and publish date, and opens it in an in-app web page
 * when tapped. rendView rebinds the click listener on every call, so each recycled row opens its
 * current announcement.
 */
package com.sina.licaishi_discover.sections.ui.viewhodler;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.licaishi.commonuilib.listener.OnSingleClickListener;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.model.DiscoverNoticeModel;
import com.sina.licaishilibrary.constants.Constants;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.util.ToastUtil;

public class DiscoverNoticeViewHolder extends RecyclerView.ViewHolder {

    private TextView title, time;

    public DiscoverNoticeViewHolder(View itemView) {
        super(itemView);
        this.title = (TextView) itemView.findViewById(R.id.discover_tv_title);
        this.time = (TextView) itemView.findViewById(R.id.discover_tv_time);
    }


    public void rendView(final DiscoverNoticeModel.DataBean model) {
        if (model == null) {
            return;
        }
        title.setText(model.getTitle());
        time.setText(model.getPublishdate());
        itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The toast appears only when both link and url are exactly empty strings. If
                // either one has content, the else branch builds a target.
                if ("".equals(model.getLink()) && "".equals(model.getUrl())) {
                    ToastUtil.showToast("未找到公告");
                } else {
                    // A non-empty link wins and is treated as a path under the base PDF URL; for
                    // example, link "x.pdf" becomes getBasePdfUrl() + "x.pdf". Otherwise the plain
                    // url is used as it stands.
                    String url = TextUtils.isEmpty(model.getLink()) ? model.getUrl() : Constants.getBasePdfUrl() + model.getLink();
                    // The view's context is cast to Activity, so this row must be hosted directly
                    // in an Activity context or the click throws ClassCastException.
                    ModuleProtocolUtils.getCommonModuleProtocol(view.getContext())
                            .jumpToH5((Activity) view.getContext(), url, false, false, model.getTitle(), true);
                }
            }
        });

    }
}
