/*
 * Binds the list header. Each bind wires the search bar and rebuilds the followed-planners strip
 * from the model's header list. If that list is null or empty, the method returns before the strip
 * is touched, so the strip keeps the adapter from the last bind.
 */
package com.sina.licaishi_library.viewholder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.pelredex.AppClickEvent;
import com.sina.licaishi_discover.sections.ui.adatper.HomeAttentionIntermediary;
import com.sina.licaishi_library.R;
import com.sina.licaishi_library.model.HeaderBean;
import com.sina.licaishi_library.model.ReCommendModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.util.List;

/** The list's header: the search bar and the strip of followed planners. */
public class HomeHeaderViewHolder extends LcsHomeBaseViewHolder<ReCommendModel> {
    private final RecyclerView rvPlanners;
    private final View rlSearch;

    public HomeHeaderViewHolder(View itemView) {
        super(itemView);
        rvPlanners = findViewById(R.id.rv_planners);
        rlSearch = findViewById(R.id.rl_search);
    }

    @Override
    public void setViewData(ReCommendModel data) {
        setViewData(data, getAdapterPosition());
    }

    public void setViewData(ReCommendModel item, int position) {
        // The search click is set again on every bind, even when the model is null.
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The search page receives source "home" in its bundle.
                bundle.putString("source", "home");
                ModuleProtocolUtils.getBaseApp(v.getContext()).getCommonModuleProtocol().turntosearch(v.getContext(), bundle);
                // The click event is sent after the navigation call.
                new AppClickEvent().setElementContent("首页_点击搜索框").send();
            }
        });
        List<HeaderBean> headerList = item == null ? null : item.header;
        if (headerList == null || headerList.isEmpty()) return;
        // A logged-in first entry gets the "me" entry (not logged in) put before it, once.
        if (headerList.get(0).is_login) {
            HeaderBean headerBean = new HeaderBean();
            headerBean.is_login = false;
            // headerList is item.header itself, so the inserted entry stays in the model for later
            // binds.
            headerList.add(0, headerBean);
        }
        // The intermediary and the adapter refer to each other. The adapter is built around the
        // intermediary, then the intermediary is handed the adapter, before both are attached to
        // the strip.
        HomeAttentionIntermediary intermediary = new HomeAttentionIntermediary(getContext(), headerList);
        RecyclerViewHeaderFooterAdapter adapter = new RecyclerViewHeaderFooterAdapter(getContext(), intermediary);
        intermediary.setAdapter(adapter);
        rvPlanners.setAdapter(adapter);
    }

    public static LcsHomeBaseViewHolder getViewHolder(ViewGroup parent) {
        // A new adapter is built on every bind, so the strip always shows the list as it stands at
        // that moment.
        return new HomeHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_library_item_home_header, parent, false));
    }
}
