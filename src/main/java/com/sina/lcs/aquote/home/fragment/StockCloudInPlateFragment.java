/*
 * Reuses the parent's cloud page, including its filter bar, 30-second timer, tile drawing and
 * colour bounds, and swaps only the data source and the tile tap. onCreate reads the plate code
 * that getFragment put into the arguments. The parent's timer, retry and filter choices call
 * loadTreeMapData, which here queries the in-plate rank API with countType, the plate code and the
 * period turned into days. This class holds its own request handle and drops it on pause,
 * alongside the parent's.
 */
package com.sina.lcs.aquote.home.fragment;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.jalroto.javabean.helper.PostParamBuilder;
import com.jalroto.javabean.quote.StockCloudInPlateRankModel;
import com.jalroto.provider.ApiProvider;
import com.sina.lcs.aquote.widgets.MapLayoutView;
import com.sina.lcs.quotation.util.StockDetailNavHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The cloud (tree map) of the stocks inside one plate, the plate code given by getFragment: the
 * quote server's in-plate cloud (period 今日/近5日/近10日 sent as 1/5/10 days, up to countType
 * stocks); a tile opens the stock's detail page.
 */
public class StockCloudInPlateFragment extends StockCloudPlateFragment {
    public static final String PLATE_CODE = "plateCode";
    /**
     * Indexed by the inherited period (0 to 2). Period 1 (近5日), for example, sends 5 days.
     */
    private static final int[] QRY_DAYS = {1, 5, 10};

    /**
     * Stays null if the fragment was built without arguments; the request then carries a null
     * code.
     */
    private String plateCode;
    private Disposable inPlateDisposable;

    public static StockCloudInPlateFragment getFragment(String code) {
        StockCloudInPlateFragment fg = new StockCloudInPlateFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PLATE_CODE, code);
        fg.setArguments(bundle);
        return fg;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            plateCode = getArguments().getString(PLATE_CODE);
        }
    }

    @Override
    protected void loadTreeMapData() {
        // Dropping the previous request means an older answer can never overwrite a newer one
        // drawn after it.
        if (inPlateDisposable != null) {
            inPlateDisposable.dispose();
        }
        inPlateDisposable = ApiProvider.getCommonApi()
                .queryStockCloudInPlateRank(PostParamBuilder.buildStockCloudInPlateRequestBody(countType, plateCode, QRY_DAYS[period]))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // An answer that arrives after the view is gone has nothing to draw into.
                    if (getView() == null) {
                        return;
                    }
                    // An empty answer shows the empty state and keeps the previous sourceData, so
                    // an indicator switch redraws the last data that was shown.
                    if (result == null || result.datas == null || result.datas.isEmpty()) {
                        mProgressWidget.showEmpty();
                        return;
                    }
                    // Stored in the shared field so the inherited indicator switch can redraw
                    // without another request.
                    sourceData = result.datas;
                    mProgressWidget.showContent();
                    addMapView(sourceData);
                }, e -> {
                    Log.d("StockCloudInPlateFragment", "onError: " + e);
                    if (getView() != null) {
                        mProgressWidget.showError();
                    }
                });
    }

    @Override
    protected MapLayoutView.OnTreeMapItemClickListener getOnTreeMapItemClickListener() {
        // The cast tells the map its tiles carry StockCloudInPlateRankModel. Unlike the parent's
        // listener, this one reports no click to onClickListener.
        return (MapLayoutView.OnTreeMapItemClickListener<StockCloudInPlateRankModel>) model ->
                StockDetailNavHelper.startStockDetailActivity(getActivity(), model.getSecurityCode());
    }

    @Override
    public void onPause() {
        // The parent's onPause only knows its own handles, so this request is dropped here before
        // calling up.
        if (inPlateDisposable != null) {
            inPlateDisposable.dispose();
        }
        super.onPause();
    }
}
