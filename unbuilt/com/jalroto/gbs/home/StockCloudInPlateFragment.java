/*
 * Shows the stock tree map for a single plate, reusing the layout and state of
 * StockCloudPlateFragment. The plate code arrives through getFragment's arguments and is read in
 * onAttach; loadTreeMapData sends it together with the inherited countType and qryTm, stores the
 * returned datas in sourceData and redraws the map through addMapView. Tapping a tile opens the
 * detail page for that stock, and onPause disposes any request still pending.
 */
package com.jalroto.gbs.home;

import android.content.Context;
import android.os.Bundle;

import com.jalroto.gbs.R;
import com.jalroto.gbs.home.view.MapLayoutView;
import com.jalroto.gbs.stock.fragment.ProductDetailFrag;
import com.jalroto.javabean.Parameter;
import com.jalroto.javabean.Result;
import com.jalroto.javabean.StockRankBean;
import com.jalroto.javabean.helper.PostParamBuilder;
import com.jalroto.javabean.quote.StockCloudInPlateRankModel;
import com.jalroto.provider.ApiProvider;
import com.nortevio.base.base.Router;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class StockCloudInPlateFragment extends StockCloudPlateFragment {

    /**
     * Argument key written by getFragment and read back in onAttach.
     */
    public static final String PLATE_CODE = "plateCode";

    private String plateCode;
    private String TAG = "StockCloudInPlateFragment";
    private Disposable industryRankDisposable;

    public static StockCloudInPlateFragment getFragment(String code) {
        StockCloudInPlateFragment fg = new StockCloudInPlateFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PLATE_CODE, code);
        fg.setArguments(bundle);
        return fg;
    }

    /**
     * Reading the arguments here sets plateCode before any load; without arguments it stays null
     * and is sent that way.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (null != bundle) {
            plateCode = bundle.getString(PLATE_CODE);
        }
    }

    /**
     * Redraws the map through the inherited overload, using whatever sourceData currently holds.
     */
    @Override
    protected void addMapView() {
        addMapView(sourceData);
    }

    @Override
    protected void loadTreeMapData() {
        Parameter parameter = PostParamBuilder.buildStockCloudInPlateRequestBody(countType, plateCode, qryTm);
        // Disposing the earlier request means only the latest response can replace sourceData.
        if (industryRankDisposable != null) {
            industryRankDisposable.dispose();
        }
        industryRankDisposable = ApiProvider.getCommonApi().queryStockCloudInPlateRank(parameter).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.subscribers.DisposableSubscriber<Result<StockCloudInPlateRankModel>>() {
                    @Override
                    public void onNext(Result<StockCloudInPlateRankModel> result) {
                        // A null result or missing datas shows the empty view with its text
                        // instead of a map.
                        if (null != result && null != result.datas) {
                            try {
                                sourceData = result.datas;
                                mProgressWidget.showContent();
                                addMapView();
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (treeMapContainer.getChildCount() == 0) {
                                    mProgressWidget.showError();
                                }
                            }
                        } else {
                            mProgressWidget.showEmpty();
                            mProgressWidget.setEmptyText("暂无数据", R.id.tv_empty_view);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request always shows the error view, even when a map is already
                        // on screen.
                        mProgressWidget.showError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    protected MapLayoutView.OnTreeMapItemClickListener getOnTreeMapItemClickListener() {
        return new MapLayoutView.OnTreeMapItemClickListener<StockCloudInPlateRankModel>() {
            @Override
            public void onClick(StockCloudInPlateRankModel model) {
                turn2StockDetailActivity(getActivity(), model.getSecurityCode());
            }

        };
    }


    /**
     * Builds a one-item list holding only the stock id and opens ProductDetailFrag at position 0
     * through Router; any exception is printed and swallowed, leaving the user on this page.
     */
    private void turn2StockDetailActivity(Context context, String stockId) {
        try {
            List<StockRankBean> cloudList = new ArrayList<>();
            StockRankBean item = new StockRankBean();
            item.setStockId(stockId);
            cloudList.add(item);
            Router.startPage(true, context, ProductDetailFrag.class.getName(),
                    Router.buildParams("详情", "PRODUCT_LIST", cloudList, "PRODUCT_POSITION", Integer.valueOf(0)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopDataTask() {

        if (industryRankDisposable != null) {
            industryRankDisposable.dispose();
        }
    }

    /**
     * The pending request is disposed before the superclass pause, so a response that arrives
     * later is dropped and never drawn.
     */
    @Override
    public void onPause() {
        stopDataTask();
        super.onPause();
    }

}
