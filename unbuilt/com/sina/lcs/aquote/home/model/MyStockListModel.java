/*
 * Data layer for the stock watchlist (自选股) screen. It fetches stock groups and the stocks of one
 * group from the server with the shared header params, and writes them into the stock-group DAO
 * from DBManager. When the server returns nothing, it reads the stocks back from that database.
 * The network and local paths both build the same display list: normal items first, then an
 * optional divider, then the ignored items. Delete and pop-to-top act on whichever group the DAO
 * reports as selected.
 */
package com.sina.lcs.aquote.home.model;

import android.content.Context;
import android.text.TextUtils;

import com.sina.lcs.aquote.data.DBManager;
import com.sina.lcs.aquote.home.entity.ResponseStockStauts;
import com.sina.lcs.aquote.utils.MyStockHelper;
import com.sina.lcs.lcs_quote_service.arouter.LcsQuotationHttpServiceHelper;
import com.sina.lcs.lcs_quote_service.model.FdResult;
import com.sina.lcs.quotation.api.ApiFactory;
import com.sina.lcs.quotation.model.MGroupModel;
import com.sina.lcs.quotation.model.MGroupStocksModel;
import com.sina.lcs.quotation.model.MOptionalModel;
import com.sina.lcs.quotation.model.MStocksModel;
import com.sina.lcs.quotation.model.MStocksModelType;
import com.sina.lcs.quotation.mvp.IModel;
import com.sina.lcs.quotation.util.ViewUtils;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MyStockListModel implements IModel {

    /**
     * Fetches the group list on the io scheduler and delivers it on the main thread. A non-empty
     * result is saved through addGroups before it is emitted. A null or empty response emits null
     * rather than an error, so subscribers must handle null.
     */
    public Observable<List<MGroupModel>> syncGroups() {
        return ApiFactory.getCommonApiLcs()
                .getStockGroupList(LcsQuotationHttpServiceHelper.getInstance().getLcsQuotationService().getHeaderParams())
                .map(new Func1<FdResult<List<MGroupModel>>, List<MGroupModel>>() {
                    @Override
                    public List<MGroupModel> call(FdResult<List<MGroupModel>> listFdResult) {
                        List<MGroupModel> mGroupModels = null;
                        if (listFdResult != null && listFdResult.data != null && listFdResult.data.size() > 0) {
                            DBManager.getInstance().getStocksGroupDao().addGroups(listFdResult.data);
                            mGroupModels = listFdResult.data;
                        }
                        return mGroupModels;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取自选股列表
    public Observable<List<MOptionalModel>> getStockList(final Context context, final String gid) {
        return ApiFactory.getCommonApiLcs()
                .getStockList(LcsQuotationHttpServiceHelper.getInstance().getLcsQuotationService().getHeaderParams(), gid, "-1")
                .map(new Func1<FdResult<MGroupStocksModel>, MGroupStocksModel>() {
                    @Override
                    public MGroupStocksModel call(FdResult<MGroupStocksModel> mGroupStocksModelFdResult) {
                        // Unwraps the payload, turning a null envelope into a null value for the
                        // next map step.
                        return mGroupStocksModelFdResult != null ? mGroupStocksModelFdResult.data : null;
                    }
                })
                .map(new Func1<MGroupStocksModel, List<MOptionalModel>>() {
                    @Override
                    public List<MOptionalModel> call(MGroupStocksModel mGroupStocksModel) {
                        List<MOptionalModel> netList = null;
                        if (mGroupStocksModel != null) {
                            //取出本地存储的此组股票（含浏览时间），与网络数据进行融合处理
                            List<MStocksModel> localStockList = DBManager.getInstance().getStocksGroupDao().getStockListByGroupId(gid);
                            if (mGroupStocksModel.list != null && mGroupStocksModel.list.size() > 0) {
                                //更新此组数据时，先删除，再重新存入组以下的股票信息
                                DBManager.getInstance().getStocksGroupDao().deleteStocksByGroupId(gid);
                                DBManager.getInstance().getStocksGroupDao().addStocks(mGroupStocksModel, localStockList);
                                // The list returned here comes from the server's order, with
                                // browse times looked up from the rows just rewritten.
                                netList = DealNetDataBrowseTime(context, gid, mGroupStocksModel.list);
                            } else {
                                // An empty server list leaves the database untouched, and the
                                // cached rows are shown instead.
                                netList = getLocalData(context, gid);
                            }
                        } else {
                            netList = getLocalData(context, gid);
                        }
                        return netList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //读取本地数据库里的缓存数据
    public Observable<List<MOptionalModel>> loadLocalData(final Context context, final String groupId) {
        // getLocalData runs on the io scheduler when the result is subscribed to.
        return Observable.defer(new Func0<Observable<List<MOptionalModel>>>() {
            @Override
            public Observable<List<MOptionalModel>> call() {
                return Observable.just(getLocalData(context, groupId));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds the display list from the database alone. An empty group id is replaced by the
     * selected group's id. If no group is selected, the id stays empty and is passed to the DAO as
     * it is.
     */
    private List<MOptionalModel> getLocalData(Context context, String mGroupId) {
        if (TextUtils.isEmpty(mGroupId)) {
            MGroupModel mGroupModel = DBManager.getInstance().getStocksGroupDao().isSelectGroup();
            if (mGroupModel != null) {
                mGroupId = mGroupModel.group_id;
            }
        }
        List<MStocksModel> stockList = DBManager.getInstance().getStocksGroupDao().getStockListByGroupId(mGroupId);
        List<MOptionalModel> cacheData = new ArrayList<>();

        List<MOptionalModel> normalTempData = new ArrayList<>();
        List<MOptionalModel> igoreTempData = new ArrayList<>();

        if (stockList != null && stockList.size() > 0) {
            for (MStocksModel mStocksModel : stockList) {
                MOptionalModel mOptionalModel = new MOptionalModel();
                mOptionalModel.setSymbol(mStocksModel.symbol);
                mOptionalModel.setTitle(mStocksModel.name);
                mOptionalModel.setCur_price(mStocksModel.cur_price);
                mOptionalModel.setDrift_rate(mStocksModel.drift_rate);
                mOptionalModel.setState_code(mStocksModel.state_code);
                mOptionalModel.setDrift_date(mStocksModel.drift_date);
                mOptionalModel.setAll_rate(mStocksModel.all_rate);
                mOptionalModel.setPre_cl_pri(mStocksModel.Pre_cl_pri);
                mOptionalModel.setState_type(mStocksModel.state_type);
                mOptionalModel.setScore(mStocksModel.stockScore);
                mOptionalModel.setScoreType(mStocksModel.stockScoreType);
                mOptionalModel.stockBrowseTime = mStocksModel.browseTime;
                // A stored type of 0 is shown as type 1, and any other value is kept.
                mOptionalModel.setStockType(mStocksModel.type == 0 ? 1 : mStocksModel.type);
                mOptionalModel.itemLineShow = 1;
                // Items for which ViewUtils.isGreaterThenSeven is true for their browse time
                // become itemType -1 and go to the ignored bucket. All others become itemType 1
                // and go to the normal bucket, keeping the DAO's order within each bucket.
                if (ViewUtils.isGreaterThenSeven(mOptionalModel.stockBrowseTime)) {
                    mOptionalModel.itemType = -1;
                    igoreTempData.add(mOptionalModel);
                } else {
                    mOptionalModel.itemType = 1;
                    normalTempData.add(mOptionalModel);
                }

            }
        }

        cacheData.addAll(normalTempData);
        // The divider (itemType 0) is added only when the stored IGORE_SHOW_LIST value passes
        // isGreaterThenSeven and at least one item is ignored. The value defaults to 0L when it is
        // absent. For example, with 3 normal and 2 ignored items, the result is [n, n,
        // n(itemLineShow 0), divider, i, i]. Otherwise it is [n, n, n, i, i], with every
        // itemLineShow left at 1.
        if (ViewUtils.isGreaterThenSeven((Long) PreferenceUtil.get(context, "IGORE_SHOW_LIST", 0L)) && igoreTempData.size() > 0) {
            //重新设定正常股票分割线，位置处于最后一个，不显示
            if (normalTempData.size() > 0) {
                // The index is valid because cacheData holds exactly the normal items at this
                // point, in the same order.
                cacheData.get(normalTempData.size() - 1).itemLineShow = 0;
            }
            //忽略的股票分割线
            MOptionalModel igoreStockDividerLine = new MOptionalModel();
            igoreStockDividerLine.itemType = 0;
            cacheData.add(igoreStockDividerLine);
        }
        cacheData.addAll(igoreTempData);

        return cacheData;
    }

    //将服务端返回的股票列表与本地存储的最后浏览时间融合
    private List<MOptionalModel> DealNetDataBrowseTime(Context context, String groupId, List<MStocksModelType> netStockList) {
        if (TextUtils.isEmpty(groupId)) {
            MGroupModel mGroupModel = DBManager.getInstance().getStocksGroupDao().isSelectGroup();
            if (mGroupModel != null) {
                groupId = mGroupModel.group_id;
            }
        }
        List<MStocksModel> localStockList = DBManager.getInstance().getStocksGroupDao().getStockListByGroupId(groupId);

        List<MOptionalModel> cacheData = new ArrayList<>();
        List<MOptionalModel> normalTempData = new ArrayList<>();
        List<MOptionalModel> igoreTempData = new ArrayList<>();

        for (MStocksModelType stockModelType : netStockList) {
            MOptionalModel mOptionalModel = new MOptionalModel();
            mOptionalModel.setTitle(stockModelType.name);
            mOptionalModel.setSymbol(stockModelType.symbol);
            mOptionalModel.setStockType(stockModelType.type);
            mOptionalModel.itemLineShow = 1;
            // A linear scan per server item, so the cost grows with server size times local size.
            // Only symbols that are non-empty on both sides are compared. If several local rows
            // share a symbol, the last one's browse time wins.
            for (MStocksModel mStocksModel : localStockList) {
                if (!TextUtils.isEmpty(stockModelType.symbol) && !TextUtils.isEmpty(mStocksModel.symbol)) {
                    if (stockModelType.symbol.equals(mStocksModel.symbol)) {
                        //设置本地存储的浏览时间
                        mOptionalModel.stockBrowseTime = mStocksModel.browseTime;
                    }
                }
            }

            if (ViewUtils.isGreaterThenSeven(mOptionalModel.stockBrowseTime)) {
                mOptionalModel.itemType = -1;
                igoreTempData.add(mOptionalModel);
            } else {
                mOptionalModel.itemType = 1;
                normalTempData.add(mOptionalModel);
            }
        }
        cacheData.addAll(normalTempData);
        if (ViewUtils.isGreaterThenSeven((Long) PreferenceUtil.get(context, "IGORE_SHOW_LIST", 0L)) && igoreTempData.size() > 0) {
            //重新设定正常股票分割线，位置处于最后一个，不显示
            if (normalTempData.size() > 0) {
                cacheData.get(normalTempData.size() - 1).itemLineShow = 0;
            }
            //忽略的股票分割线
            MOptionalModel igoreStockDividerLine = new MOptionalModel();
            igoreStockDividerLine.itemType = 0;
            cacheData.add(igoreStockDividerLine);
        }
        cacheData.addAll(igoreTempData);
        return cacheData;
    }


    //获取自选分组列表
    private List<MGroupModel> getLocalGroups() {
        return DBManager.getInstance().getStocksGroupDao().getStockGroupList("");
    }


    /**
     * Removes the symbol from the selected group through MyStockHelper. It emits true only for a
     * non-null result with code 0, and emits false immediately when no group is selected. No
     * schedulers are applied here, so threading is left to MyStockHelper and the subscriber.
     */
    public Observable<Boolean> deleteStock(Context context, final String symbol) {
        final MGroupModel mGroupModel = DBManager.getInstance().getStocksGroupDao().isSelectGroup();
        if (mGroupModel != null) {
            return MyStockHelper.deleteStock(context, symbol, mGroupModel.group_id)
                    .map(new Func1<FdResult, Boolean>() {
                        @Override
                        public Boolean call(FdResult fdResult) {
                            return fdResult != null && fdResult.code == 0;
                        }
                    });
        } else {
            return Observable.just(false);
        }
    }

    /**
     * Moves the symbol to the top of the selected group. On a code 0 response, it also marks it as
     * top in the local DAO and posts a NetworkEvent on the default EventBus. Both happen inside
     * map, so on whatever thread MyStockHelper's observable emits on, before true reaches the
     * subscriber.
     */
    public Observable<Boolean> popTopStock(Context context, final String symbol) {
        final MGroupModel mGroupModel = DBManager.getInstance().getStocksGroupDao().isSelectGroup();
        if (mGroupModel != null) {
            return MyStockHelper.popTopStock(context, symbol, mGroupModel.group_id).map(new Func1<FdResult<MGroupStocksModel>, Boolean>() {
                @Override
                public Boolean call(FdResult<MGroupStocksModel> lightningGroupStocksModelFdResult) {
                    if (lightningGroupStocksModelFdResult != null && lightningGroupStocksModelFdResult.code == 0) {
                        DBManager.getInstance().getStocksGroupDao().setTop(symbol, mGroupModel.group_id);
                        EventBus.getDefault().post(new NetworkEvent(2000002, 1));
                        return true;
                    }
                    return false;
                }
            });
        } else {
            return Observable.just(false);
        }
    }

    //获取自选股状态信息
    public Observable<ResponseStockStauts> getMyStockStatus() {
        // Uses the separate App API instance rather than getCommonApiLcs, and unwraps the payload.
        // A null envelope emits null, and the result is delivered on the main thread.
        return ApiFactory.getCommonApiLcs_App().getMyStockStatus(LcsQuotationHttpServiceHelper.getInstance().getLcsQuotationService().getHeaderParams())
                .map(new Func1<FdResult<ResponseStockStauts>, ResponseStockStauts>() {
                    @Override
                    public ResponseStockStauts call(FdResult<ResponseStockStauts> mResponseStockStautsFdResult) {
                        return mResponseStockStautsFdResult != null ? mResponseStockStautsFdResult.data : null;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
