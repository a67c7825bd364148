/*
 * Sets up a refreshable list of announcements for one category id, taken from the "STOCK_SYMBOL"
 * argument, by creating the adapter and presenter that the base refresh fragment uses.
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
 * 公告
 *
 */

public class ProductAnnouncementFrag extends AbsRefreshFrag {

    private String categoryId;


    @Override
    protected void parseArgment(Bundle args) {
        categoryId = args.getString("STOCK_SYMBOL");
        // With an empty id, messageType, mAdapter and presenter are not assigned here.
        if (!TextUtils.isEmpty(categoryId)) {
            messageType = MessageType.TYPE_ANNOUNCEMENT;
            mAdapter = new NewsRecyclerAdp<>(getActivity(), messageType);
            // The request body is built from categoryId with both numeric arguments set to 0.
            presenter = new NewsPresenter(this, messageType, PostParamBuilder.buildNewsRequestBody(categoryId, 0, 0));
        }
    }
}
