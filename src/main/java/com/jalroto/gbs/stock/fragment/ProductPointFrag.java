/*
 * A point tab for one stock on AbsRefreshFrag. For a non-empty STOCK_SYMBOL argument it assigns a
 * TYPE_POINT adapter and a NewsPresenter given the activity as its context. Its parseArgment only
 * assigns these fields and returns.
 */
package com.jalroto.gbs.stock.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.nortevio.base.base.AbsRefreshFrag;
import com.nortevio.base.constant.MessageType;
import com.jalroto.gbs.stock.adpater.NewsRecyclerAdp;
import com.jalroto.gbs.stock.presenter.NewsPresenter;
import com.jalroto.javabean.helper.PostParamBuilder;

public class ProductPointFrag extends AbsRefreshFrag {

    private String symbol;

    @Override
    protected void parseArgment(Bundle args) {
        symbol = args.getString("STOCK_SYMBOL");
        if (!TextUtils.isEmpty(symbol)) {
            messageType = MessageType.TYPE_POINT;
            mAdapter = new NewsRecyclerAdp(getActivity(), messageType);
            // The presenter gets getActivity() as its context, which is null if the fragment is
            // not attached.
            presenter = new NewsPresenter(this, messageType, PostParamBuilder.buildNewsRequestBody(symbol, 0, 0),getActivity());
        }

    }
}
