/*
 * Shows one stock news item as a title and a short-form update time, and makes the row open the
 * news detail. rendView must be called on every bind. It replaces the row's click listener each
 * time, so the listener acts on the item currently shown rather than on an earlier one from a
 * recycled view.
 */
package com.sina.licaishi_discover.sections.ui.viewhodler;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.licaishi.commonuilib.listener.OnSingleClickListener;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.model.UserStocksNewBean;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.util.TimeFormatter;
import com.pelrezo.framework.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class DiscoverNewIndexViewHolder extends RecyclerView.ViewHolder {

    private TextView res;
    private TextView title, time;

    public DiscoverNewIndexViewHolder(View itemView) {
        super(itemView);
        this.title = (TextView) itemView.findViewById(R.id.discover_tv_title);
        this.time = (TextView) itemView.findViewById(R.id.discover_tv_time);
    }

    public void rendView(final UserStocksNewBean.DataBean model) {
        if (model == null) {
            return;
        }
        title.setText(model.getTitle());
        // The raw update time is turned into short display text by TimeFormatter before it is
        // shown.
        time.setText(TimeFormatter.formatShortTime(model.getUpdateTime()));
        itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only an exact empty string counts as "no URL". In that case a toast appears. Any
                // other value goes to the product-news route under the single key "New_url", which
                // is why the map is sized 1.
                if (!"".equals(model.getUrl())) {
                    Map<String, Object> paramMap = new HashMap<>(1);
                    paramMap.put("New_url", model.getUrl());
                    ModuleProtocolUtils.getBaseApp(v.getContext()).agreementData.turn2Activity(v.getContext(), CircleEnum.PRODUCT_NEWS, paramMap);
                } else {
                    ToastUtil.showToast("未找到新闻详情");
                }
            }
        });
    }
}
