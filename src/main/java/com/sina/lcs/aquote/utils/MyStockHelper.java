/*
 * Wraps the remote watchlist calls (add, delete, pin to top, change group, move, create group,
 * auth check) as RxJava Observables that run on the IO scheduler and deliver on the Android main
 * thread, and updates the local stock-group tables from DBManager after successful adds, deletes
 * and pins. Several mappers treat a non-zero FdResult code as failure and show a DialogUtil error
 * dialog themselves, so callers only see the mapped value. Changes are broadcast over EventBus as
 * NetworkEvent codes 10086 or 2000001 and as ToLcsEvent. The turnto* methods are fire-and-forget
 * entry points that resolve a default group from the local DAO when needed and subscribe
 * internally.
 */
package com.sina.lcs.aquote.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sina.lcs.aquote.data.DBManager;
import com.sina.lcs.lcs_quote_service.arouter.LcsQuotationHttpServiceHelper;
import com.sina.lcs.quotationui.events.ToLcsEvent;
import com.sina.lcs.lcs_quote_service.model.FdResult;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.api.ApiFactory;
import com.sina.lcs.quotation.model.BSAuth;
import com.sina.lcs.quotation.model.MGroupModel;
import com.sina.lcs.quotation.model.MGroupStocksModel;
import com.sina.lcs.quotation.model.MOptionalModel;
import com.sina.lcs.quotation.model.MStocksModel;
import com.sina.lcs.quotation.model.MStocksModelType;
import com.sina.lcs.quotation.model.StockAddModel;
import com.sina.lcs.quotation.util.QuotationHelper;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.sina.licaishi.commonuilib.utils.ViewUtils;
import com.pelrezo.framework.network.volley.NetworkEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MyStockHelper {
    /**
     * Sends the add request with the header params, group_id and symbols. In the mapper, a
     * non-null response with a non-zero code shows the server message in an error dialog and emits
     * null; any other response starts syncStockList and emits the response data. symbols may hold
     * several codes separated by commas, which syncStockList matches one by one.
     */
    public static Observable<StockAddModel> addStock(Context activity, String group_id, String symbols) {
        StockAddModel model = new StockAddModel();
        model.group_list = new ArrayList<>();
        MGroupModel model1 = new MGroupModel();
        model1.group_id = group_id;
        model.group_list.add(model1);
        model.symbol = symbols;
        return ApiFactory.getCommonApiLcs().addStock(LcsQuotationHttpServiceHelper.getInstance().getLcsQuotationService().getHeaderParams(), group_id, symbols)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new Func1<FdResult<StockAddModel>, StockAddModel>() {
                    @Override
                    public StockAddModel call(FdResult<StockAddModel> stockAddModelFdResult) {
                        StockAddModel b = null;
                        if (stockAddModelFdResult != null && stockAddModelFdResult.code != 0) {
                            DialogUtil.showCenterImageTitleDialog(activity, stockAddModelFdResult.msg, R.drawable.box_icon_error);
                        } else {
                            // syncStockList runs its own subscription, so this emission does not
                            // wait for the local database copy to finish.
                            syncStockList(group_id,symbols);
                            b = stockAddModelFdResult.data;
                        }
                        return b;
                    }
                });
    }

    /**
     * Self-subscribing overload for UI callers. Errors show the exception message in a dialog, and
     * a null result (the failure already reported by the mapper) does nothing further.
     */
    public static void addStock(final Context activity, final String groupId, final String symbols, final String sName) {
        addStock(activity, groupId, symbols).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<StockAddModel>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                DialogUtil.showCenterImageTitleDialog(activity, e.getMessage(), R.drawable.box_icon_error);
            }

            @Override
            public void onNext(StockAddModel stockAddModel) {
                if (stockAddModel != null) {
                    // When the response lists more than one group, the auto-dismiss dialog's click
                    // opens AppUtil.turntoUpdateSelfActivity with the symbols and name; otherwise
                    // a plain success dialog is shown.
                    if (stockAddModel.group_list != null && stockAddModel.group_list.size() > 1) {
                        DialogUtil.showAutoDismissDialog(activity, new DialogUtil.OnUpdateGroupListener() {
                            @Override
                            public void onClick() {
                                AppUtil.turntoUpdateSelfActivity(activity, symbols,sName);
                            }
                        });
                    } else {
                        DialogUtil.showCenterImageTitleDialog(activity, "成功添加到我的自选", R.drawable.box_icon_success);
                    }
                    // The symbols are written onto the result before it is posted, so NetworkEvent
                    // 10086 listeners receive the added codes along with the response.
                    stockAddModel.symbol = symbols;
                    EventBus.getDefault().post(ToLcsEvent.sendIsAddOptional(true,"添加成功"));
                    EventBus.getDefault().post(new NetworkEvent(10086, stockAddModel));
                    ViewUtils.browseStock(sName, symbols);
                }
            }
        });
    }

    /**
     * An empty group_id is sent to the server as "-1". The mapper returns the response unchanged
     * so the caller can inspect it, and on isSuccess() it first removes the stocks locally and
     * posts NetworkEvent 2000001.
     */
    public static Observable<FdResult> deleteStock(final Context context, final String symbols, String group_id) {
        return ApiFactory.getCommonApiLcs().deleteStock(LcsQuotationHttpServiceHelper.getInstance().getLcsQuotationService().getHeaderParams(), TextUtils.isEmpty(group_id) ? "-1" : group_id, symbols)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new Func1<FdResult<Object>, FdResult>() {
                    @Override
                    public FdResult call(FdResult<Object> objectFdResult) {
                        if (objectFdResult != null) {
                            if (objectFdResult.isSuccess()) {
                                deleteLocalStock(symbols, group_id);
                                EventBus.getDefault().post(new NetworkEvent(2000001, 1));
                            }
                        }
                        return objectFdResult;
                    }
                });
    }
    /**
     * An empty group_id deletes the symbols from every local group; otherwise the comma-separated
     * symbols are removed only from that group. Exceptions are printed and swallowed, so a local
     * database failure never reaches the Rx stream.
     */
    private static void deleteLocalStock(String symbols, String group_id) {
        try {
            if (TextUtils.isEmpty(group_id)) {
                DBManager.getInstance().getStocksGroupDao().deleteStockByAllGroup(symbols);
            } else {
                DBManager.getInstance().getStocksGroupDao().deleteStocksByCodes(group_id, symbols.split(","));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Pulls the group's full stock list from the server with "-1" as the third argument and copies
     * into the local DAO under groupId each listed stock that matches one of the added symbols,
     * recording each match with ViewUtils.browseStock. Because subscribeOn(Schedulers.io()) comes
     * after both maps, the DAO writes run on the IO thread. The second mapper always returns null,
     * so onNext receives null and posting NetworkEvent 10086 is the only signal that the sync
     * finished. A null response or null list skips the copy but still posts the event.
     */
    private static void syncStockList(final String groupId, final String symbol) {
        ApiFactory.getCommonApiLcs().getStockList(LcsQuotationHttpServiceHelper.getInstance().getLcsQuotationService().getHeaderParams(), groupId, "-1")
                .map(new Func1<FdResult<MGroupStocksModel>, MGroupStocksModel>() {
                    @Override
                    public MGroupStocksModel call(FdResult<MGroupStocksModel> mOptionalModelServiceMin) {
                        if (mOptionalModelServiceMin != null) {
                            return mOptionalModelServiceMin.data;
                        }
                        return null;
                    }
                }).map(new Func1<MGroupStocksModel, List<MOptionalModel>>() {
            @Override
            public List<MOptionalModel> call(MGroupStocksModel model) {
                if (model != null) {
                    if (model.list != null) {
                        for (MStocksModel model1 : model.list) {
                            // For example, symbols "sh600000,sz000001" match a listed "SZ000001"
                            // but not "sz000002".
                            if (containsSymbol(symbol, model1.symbol)) {
                                ViewUtils.browseStock(model1.name, model1.symbol);
                                MStocksModel stocksModel = new MStocksModel();
                                stocksModel.name = model1.name;
                                stocksModel.symbol = model1.symbol;
                                stocksModel.code = model1.code;
                                stocksModel.type = model1.type;
                                DBManager.getInstance().getStocksGroupDao().addStock(stocksModel, groupId);
                            }

                        }
                    }
                }
                return null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<MOptionalModel>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The null check keeps a null Throwable from breaking the log call; a failed sync
                // only logs and posts no event.
                Log.e("syncStock---", e == null ? "" : e.getMessage());
            }

            @Override
            public void onNext(List<MOptionalModel> mOptionalModels) {
                EventBus.getDefault().post(new NetworkEvent(10086, null));
            }
        });
    }

    /**
     * Splits on commas and compares each part to symbol ignoring case, with no trimming: in "a, b"
     * the second part is " b", which does not equal "b".
     */
    private static boolean containsSymbol(String symbols, String symbol) {
        for (String s : symbols.split(",")) {
            if (s.equalsIgnoreCase(symbol)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adding goes to the local DAO's default group and does nothing when no default group exists.
     * Removing passes an empty group, so the server receives "-1" and the stocks are deleted from
     * every local group.
     */
    public static void turntoAddCustomChooseActivity(final Context activity, final String symbols, final String sName, final boolean isAdd) {
        if (isAdd) {
            MGroupModel defaultGroup = DBManager.getInstance().getStocksGroupDao().getDefaultGroup();
            if (defaultGroup != null) {
                addStock(activity, defaultGroup.group_id, symbols, sName);
            }
        } else {
            deleteStock(activity, symbols, "").subscribe(new Subscriber<FdResult>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("stock-----", e == null ? "" : e.getMessage());
                }

                @Override
                public void onNext(FdResult fdResult) {
                    // Success shows a dialog and posts NetworkEvent 2000001 plus a ToLcsEvent with
                    // false. A non-null failure shows the server message, and a null result is
                    // ignored.
                    if (fdResult != null && fdResult.isSuccess()) {
                        DialogUtil.showCenterImageTitleDialog(activity, "删除自选成功", R.drawable.box_icon_success);
                        EventBus.getDefault().post(new NetworkEvent(2000001, 1));
                        EventBus.getDefault().post(ToLcsEvent.sendIsAddOptional(false,"删除成功"));
                    } else if (fdResult != null) {
                        DialogUtil.showCenterImageTitleDialog(activity, fdResult.msg, R.drawable.box_icon_error);
                    }
                }
            });
        }
    }

    /**
     * Emits true unless the response is non-null with a non-zero code, which shows the server
     * message and emits false; a null response therefore counts as success.
     */
    public static Observable<Boolean> changeStockGroup(Context activity, String symbols, String groupId) {
        return ApiFactory.getCommonApiLcs().changeStockGroup(LcsQuotationHttpServiceHelper.getInstance().getLcsQuotationService().getHeaderParams(), symbols, groupId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new Func1<FdResult<Object>, Boolean>() {
                    @Override
                    public Boolean call(FdResult<Object> objectFdResult) {
                        Boolean b = true;
                        if (objectFdResult != null && objectFdResult.code != 0) {
                            DialogUtil.showCenterImageTitleDialog(activity, objectFdResult.msg, R.drawable.box_icon_error);
                            b = false;
                        }
                        return b;
                    }
                });
    }

    /**
     * When the navigator reports the user is logged out, no request is made and a synthetic
     * FdResult with code 0 is emitted, so callers still take their success path, such as the local
     * setTop in turntoSelfTopActivity.
     */
    public static Observable<FdResult<MGroupStocksModel>> popTopStock(Context context, String symbols, String groupId) {
        Observable<FdResult<MGroupStocksModel>> observable;
        if (!QuotationHelper.getInstance().getNavigator().isLogin(context)) {
            FdResult<MGroupStocksModel> result = new FdResult<>();
            result.code = 0;
            observable = Observable.just(result).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } else {
            observable = ApiFactory.getCommonApiLcs().setTopStock(LcsQuotationHttpServiceHelper.getInstance().getLcsQuotationService().getHeaderParams(),groupId, symbols)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
        return observable;
    }

    /**
     * Without a groupId it falls back to the local default group, and it returns silently if
     * symbols or the resolved group are empty or activity is null.
     */
    public static void turntoSelfTopActivity(final Context activity, final String symbols, String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            MGroupModel defaultGroup = DBManager.getInstance().getStocksGroupDao().getDefaultGroup();
            if (defaultGroup != null)
                groupId = defaultGroup.group_id;
        }
        if (TextUtils.isEmpty(symbols) || TextUtils.isEmpty(groupId) || activity == null) {
            return;
        }

        // groupId is reassigned above, so the anonymous subscriber needs this final copy to
        // capture it.
        final String finalGroupId = groupId;
        popTopStock(activity, symbols, groupId).subscribe(new Subscriber<FdResult<MGroupStocksModel>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(FdResult<MGroupStocksModel> stringFdResult) {
                // Code 0 pins the stocks in the local DAO, shows a success dialog and posts
                // NetworkEvent 10086; any other result shows the server message.
                if (stringFdResult != null && stringFdResult.code == 0) {
                    DBManager.getInstance().getStocksGroupDao().setTop(symbols, finalGroupId);
                    DialogUtil.showCenterImageTitleDialog(activity, "置顶成功", R.drawable.box_icon_success);
                    EventBus.getDefault().post(new NetworkEvent(10086, null));
                } else
                    DialogUtil.showCenterImageTitleDialog(activity, stringFdResult.msg, R.drawable.box_icon_error);
            }
        });
    }

    /**
     * Emits false without a request when the header params are null. Otherwise it emits true only
     * when the response and its data are present and is_auth equals 1.
     */
    public static Observable<Boolean> getNiuGuAuth() {
        if (null == LcsQuotationHttpServiceHelper.getInstance().getLcsQuotationService().getHeaderParams())
            return Observable.just(false);
        return ApiFactory.getCommonApiLcs().niuGuAuth(LcsQuotationHttpServiceHelper.getInstance().getLcsQuotationService().getHeaderParams()).map(new Func1<FdResult<BSAuth>, Boolean>() {
            @Override
            public Boolean call(FdResult<BSAuth> bsAuthFdResult) {
                return bsAuthFdResult != null && bsAuthFdResult.data != null ? bsAuthFdResult.data.is_auth == 1 : false;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fire-and-forget: the response and any error are both ignored.
     */
    public static void deleteUnloginStockList() {
        ApiFactory.getCommonApiLcs().deleteUnloginStockList(LcsQuotationHttpServiceHelper.getInstance().getLcsQuotationService().getHeaderParams())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<FdResult<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(FdResult<Object> objectFdResult) {
            }
        });
    }

    /**
     * Unlike addStock and deleteStock, this wrapper and addStockGroup neither inspect the result
     * code nor update the local DAO, leaving both to the caller.
     */
    public static Observable<FdResult<Object>> moveStock(String oldGroupId, String newGroupId, String symbols) {
        return ApiFactory.getCommonApiLcs()
                .moveStock(LcsQuotationHttpServiceHelper.getInstance().getLcsQuotationService().getHeaderParams(), oldGroupId, newGroupId, symbols)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<FdResult<List<MGroupModel>>> addStockGroup(String groupName) {
        return ApiFactory.getCommonApiLcs()
                .addStockGroup(LcsQuotationHttpServiceHelper.getInstance().getLcsQuotationService().getHeaderParams(), groupName)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
