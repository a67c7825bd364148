/*
 * A news tab for one stock. It reuses AbsRefreshFrag's list handling and supplies only a TYPE_NEWS
 * adapter and a NewsPresenter keyed by the STOCK_SYMBOL argument.
 */
package com.jalroto.gbs.stock.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.nortevio.base.base.AbsRefreshFrag;
import com.nortevio.base.constant.MessageType;
import com.jalroto.gbs.stock.adpater.NewsRecyclerAdp;
import com.jalroto.gbs.stock.presenter.NewsPresenter;
import com.jalroto.javabean.helper.PostParamBuilder;

/**
 * 行情详情"新闻"tab模块
 */
public class ProductNewsFrag extends AbsRefreshFrag {

    private String symbol;


    @Override
    protected void parseArgment(Bundle args) {
        symbol = args.getString("STOCK_SYMBOL");
        if (!TextUtils.isEmpty(symbol)) {
            messageType = MessageType.TYPE_NEWS;
            mAdapter = new NewsRecyclerAdp(getActivity(), messageType);
            presenter = new NewsPresenter(this, messageType, PostParamBuilder.buildNewsRequestBody(symbol, 0, 0),getContext());
            // The message type, adapter and presenter are all assigned before super.parseArgment
            // is called. An empty symbol skips both the assignments and the call to super.
            super.parseArgment(args);
        }
    }
}
