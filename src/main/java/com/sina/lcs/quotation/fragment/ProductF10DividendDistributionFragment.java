/*
 * Shows a stock's F10 dividend and allotment announcements on top of AbsRefreshFrag. stepAllViews
 * binds the views and makes the back icon finish the host activity. parseArgment then reads the
 * symbol, fills the title bar, builds the adapter and presenter for the dividend message type,
 * attaches the adapter to rvMain and starts loading. Because parseArgment writes into tvTitle and
 * tvProductName, it depends on stepAllViews having run first.
 */
package com.sina.lcs.quotation.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.jalroto.gbs.stock.adpater.NewsRecyclerAdp;
import com.jalroto.gbs.stock.presenter.NewsPresenter;
import com.jalroto.javabean.helper.PostParamBuilder;
import com.nortevio.base.base.AbsRefreshFrag;
import com.nortevio.base.constant.MessageType;
import com.sina.lcs.quotation.R;
import com.sina.lcs.stock_chart.util.DataHelper;

/**
 * F10分红配股公告
 */
public class ProductF10DividendDistributionFragment extends AbsRefreshFrag {


    private NestedScrollView nsvDividendDistribution;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvProductName;
    private String symbol;

    @Override
    protected int getFragLayoutId() {
        return R.layout.lcs_quotation_f10_dividend_distribution;
    }

    @Override
    protected void stepAllViews(View view, Bundle savedInstanceState) {
        super.stepAllViews(view, savedInstanceState);
        nsvDividendDistribution = view.findViewById(R.id.nsv_dd);
        ivBack = view.findViewById(R.id.ic_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Finishes the whole host activity rather than popping this fragment.
                getActivity().finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tvTitle = view.findViewById(R.id.lcs_title);
        tvProductName = view.findViewById(R.id.tv_title_info);


    }

    @Override
    protected void parseArgment(Bundle bundle) {
        super.parseArgment(bundle);
        symbol = bundle.getString("STOCK_SYMBOL");
        // Without a symbol, the adapter and presenter are never created and nothing loads.
        if (TextUtils.isEmpty(symbol)) {
            return;
        }
        DataHelper.setText(tvTitle, bundle.getString("VC_NAME"));
        // substring(2) drops the symbol's first two characters, so "ab123456" shows as "123456"; a
        // symbol shorter than two characters would throw.
        DataHelper.setText(tvProductName, bundle.getString("STOCK_NAME") + "  " + symbol.substring(2));
        messageType = MessageType.TYPE_F10_DIVIDEND_DISTRIBUTION;
        mAdapter = new NewsRecyclerAdp<>(getActivity(), messageType);
        presenter =new NewsPresenter(this, messageType, PostParamBuilder.buildNewsRequestBody(symbol, 0, 0));
        // Called again now that messageType, mAdapter and presenter are assigned, so this pass of
        // the base class sees them; the first call ran before they existed.
        super.parseArgment(bundle);
        rvMain.setAdapter(mAdapter);
        // Loading starts only after the adapter is attached, so results have a place to appear.
        presenter.loadNormal();


    }

}
