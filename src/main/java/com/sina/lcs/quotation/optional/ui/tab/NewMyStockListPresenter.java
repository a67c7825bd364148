/*
 * Keeps two lists of one group's optional stocks: sourceDatas holds the server's order, filtered
 * to this presenter's stock type, and stocks holds the same rows sorted for display. Each load,
 * deletion, pin or quote update changes sourceDatas first and then runs applySort, which rebuilds
 * stocks and hands a copy to the view. The quote subscription starts on resume, when the page
 * becomes visible, or after a load while the page is visible. It is dropped on pause or when the
 * page is hidden. Rx subscriptions go into one CompositeDisposable, which is cleared on destroy.
 */
package com.sina.lcs.quotation.optional.ui.tab;

import android.text.TextUtils;

import com.sina.lcs.aquote.home.view.MyStockListView;
import com.sina.lcs.quotation.model.MGroupModel;
import com.sina.lcs.quotation.model.MOptionalModel;
import com.sina.lcs.quotation.mvp.FragmentPresenter;
import com.sina.lcs.quotation.optional.controller.OptionStockController;
import com.sina.lcs.quotation.optional.net.IMOptStockImpl;
import com.sina.lcs.quotation.util.MyStockHelper;
import com.sina.lcs.quotation.util.MyStockSubscribeHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter of an optional-stock list of one stock type (0 shows all types): loads the stocks of
 * the current group, keeps them priced through the quote subscription while the list is visible,
 * sorts them by a column, and deletes or pins a stock.
 */
public class NewMyStockListPresenter extends FragmentPresenter<Object, MyStockListView> {

    /**
     * Sent as the group id when no group is set or the group's id is empty.
     */
    private static final String DEFAULT_GROUP_ID = "-1";

    /**
     * With 0, every row is kept; with any other value, only rows whose getStockType() equals it
     * are kept.
     */
    private final int stockType;
    /** The rows in the order shown. */
    private final ArrayList<MOptionalModel> stocks = new ArrayList<>();
    /** The rows in the server's order, restored by sort type 0. */
    private final ArrayList<MOptionalModel> sourceDatas = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private MGroupModel groupModel;
    /**
     * Kept with sortType so that each later applySort, after a quote or a pin, sorts the same way
     * again.
     */
    private String sortKey;
    /** 0: the server's order, 1: ascending, 2: descending. */
    private int sortType;

    public NewMyStockListPresenter(MyStockListView view, int stockType) {
        super(view);
        this.stockType = stockType;
    }

    /** Shows the list saved on the device until the server's list arrives. */
    public void initLocalData(MGroupModel group, List<MOptionalModel> localData) {
        groupModel = group;
        // Local rows go through setDatas, so they are filtered and sorted like server rows;
        // without local rows, a progress view waits for loadStockList.
        if (localData != null && !localData.isEmpty()) {
            setDatas(localData);
            view.showContent();
        } else {
            view.showProgress();
        }
    }

    public void reloadData(MGroupModel group) {
        groupModel = group;
        loadStockList(false);
    }

    /** Reloads the list; with showFloat the signals of the user's stocks are fetched as well. */
    public void refreshData(MGroupModel group, boolean showFloat) {
        groupModel = group;
        loadStockList(showFloat);
    }

    /** A stock was deleted elsewhere: the list is loaded again. */
    public void onDeleteStockEvent() {
        loadStockList(false);
    }

    /** The groups changed: the current group is looked up again and its list reloaded. */
    public void getStockGroupList() {
        // If the current group is no longer among the returned groups, groupModel stays as it was;
        // the list is reloaded on success and on failure alike.
        add(controller().getStockGroupList().subscribe(groups -> {
            MGroupModel current = null;
            for (MGroupModel group : groups) {
                if (groupModel != null && TextUtils.equals(group.group_id, groupModel.group_id)) {
                    current = group;
                    break;
                }
            }
            if (current != null) {
                groupModel = current;
            }
            loadStockList(false);
        }, throwable -> loadStockList(false)));
    }

    /** Stores the list's order on the server, then tells the view. */
    public void syncStockList() {
        // With no rows there is no server call, and the view is told at once.
        if (stocks.isEmpty()) {
            view.syncStocks();
            return;
        }
        // The order sent is sourceDatas joined by commas, so rows A, B, C give "A,B,C" and a
        // display sort never changes the stored order; the view is told on failure too.
        add(controller().syncStockList(groupId(), joinSymbols(sourceDatas))
                .subscribe(result -> view.syncStocks(), throwable -> view.syncStocks()));
    }

    public void getMyStockStatus() {
        // Errors are swallowed, so the view's status stays as it was.
        add(controller().checkOptionStockState().subscribe(status -> view.refreshStatus(status),
                throwable -> { }));
    }

    public void deleteStock(String symbol) {
        MyStockHelper.INSTANCE.deleteStock(symbol, groupId(), (isSuccess, symbols) -> {
            // The rows change only after the helper reports success; the empty view appears once
            // the last row is gone.
            if (isSuccess) {
                removeStock(symbol);
                showData();
                if (stocks.isEmpty()) {
                    view.showEmpty();
                }
            }
        });
    }

    /** Pins the stock at the top of the group. */
    public void setTopStock(String symbol) {
        add(controller().setTopStock(groupId(), symbol).subscribe(result -> {
            // The pinned row moves to the front of sourceDatas. It shows first under sort type 0;
            // under a column sort it leads only among rows of equal value, because
            // Collections.sort is stable.
            MOptionalModel top = find(sourceDatas, symbol);
            if (top != null) {
                sourceDatas.remove(top);
                sourceDatas.add(0, top);
                applySort();
            }
            view.showCustomToast("置顶成功", true);
        }, throwable -> view.showCustomToast("置顶失败", false)));
    }

    /**
     * Sorts the rows by a column: "price" (last price), "rate" (change rate), "Fluctuation"
     * (change in price) or one of the period rates; type 1 ascending, 2 descending, 0 the server's
     * order. Rows without a value go last; a column the rows carry no value for keeps the server's
     * order.
     */
    public void sort(String key, int type) {
        sortKey = key;
        sortType = type;
        applySort();
    }

    @Override
    public void onResume() {
        // On resume the quote stream restarts only if the page is shown to the user; onPause drops
        // the stream whatever the visibility.
        if (isVisibleToUser()) {
            subscribeQuote();
        }
    }

    @Override
    public void onPause() {
        MyStockSubscribeHelper.getInstance().unSubscribeQuote();
    }

    @Override
    public void onDestroy() {
        // Disposes every pending request, so no callback reaches the view after destroy.
        disposables.clear();
    }

    @Override
    public void onUserVisible() {
        subscribeQuote();
    }

    @Override
    public void onUserInvisible() {
        MyStockSubscribeHelper.getInstance().unSubscribeQuote();
    }

    private void loadStockList(boolean showFloat) {
        // On success the rows are replaced, and the strategy-stock part is shown only when the
        // list is empty.
        add(MyStockHelper.INSTANCE.getOptionalStockList(groupId()).subscribe(list -> {
            setDatas(list);
            if (stocks.isEmpty()) {
                view.showEmpty();
            } else {
                view.showContent();
            }
            view.setStrategyStockVisibility(stocks.isEmpty());
            if (isVisibleToUser()) {
                subscribeQuote();
            }
            if (showFloat) {
                loadStockSignal();
            }
        }, throwable -> {
            // A failed load shows the error view only when no rows are on screen; rows already
            // shown, such as the local ones, stay.
            if (stocks.isEmpty()) {
                view.showError();
            }
        }));
    }

    private void loadStockSignal() {
        // Whether the list has rows is read now, before the request, and passed on with the
        // signals, or with null on failure.
        boolean has = !stocks.isEmpty();
        add(IMOptStockImpl.INSTANCE.getStrategyStockController().getUserStockSignal()
                .subscribe(signals -> view.hasOptionStock(has, signals),
                        throwable -> view.hasOptionStock(has, null)));
    }

    private void subscribeQuote() {
        // The helper gets the display list itself. onUpdatePrice re-sorts after a batch because
        // prices are sort keys, while onItemUpdatePrice only redraws the one row.
        MyStockSubscribeHelper.getInstance()
                .setStockType(stockType)
                .setStocks(stocks)
                .setOnUpdatePriceListener(new MyStockSubscribeHelper.OnUpdatePriceListener() {
                    @Override
                    public void onUpdatePrice(List<MOptionalModel> list) {
                        for (MOptionalModel priced : list) {
                            copyPrice(priced);
                        }
                        applySort();
                    }

                    @Override
                    public void onItemUpdatePrice(MOptionalModel item) {
                        MOptionalModel row = copyPrice(item);
                        if (row != null) {
                            view.setListData(row);
                        }
                    }
                })
                .subscribeQuote();
    }

    /** Writes a quote's prices into the row of the same symbol; null when no row has it. */
    private MOptionalModel copyPrice(MOptionalModel priced) {
        MOptionalModel row = find(sourceDatas, priced.symbol);
        // When the quote object is the row itself, there is nothing to copy.
        if (row != null && row != priced) {
            row.cur_price = priced.cur_price;
            row.pre_cl_pri = priced.pre_cl_pri;
            row.drift_rate = priced.drift_rate;
            row.drift_date = priced.drift_date;
            row.all_rate = priced.all_rate;
            row.state_code = priced.state_code;
        }
        return row;
    }

    private void setDatas(List<MOptionalModel> models) {
        sourceDatas.clear();
        for (MOptionalModel model : models) {
            if (stockType == 0 || model.getStockType() == stockType) {
                sourceDatas.add(model);
            }
        }
        applySort();
    }

    private void applySort() {
        stocks.clear();
        stocks.addAll(sourceDatas);
        if (sortType == 1 || sortType == 2) {
            // Worked example: ascending values 3, null, 1 give 1, 3, null, and descending gives 3,
            // 1, null. Because Collections.sort is stable, rows with equal values or no values
            // keep their sourceDatas order.
            Comparator<MOptionalModel> byValue = (a, b) -> {
                Double va = value(a, sortKey);
                Double vb = value(b, sortKey);
                if (va == null || vb == null) {
                    return va == null ? (vb == null ? 0 : 1) : -1;
                }
                return sortType == 1 ? Double.compare(va, vb) : Double.compare(vb, va);
            };
            Collections.sort(stocks, byValue);
        }
        showData();
    }

    private static Double value(MOptionalModel model, String key) {
        if ("price".equals(key)) {
            return parse(model.cur_price);
        } else if ("rate".equals(key)) {
            return parse(model.drift_rate);
        } else if ("Fluctuation".equals(key)) {
            // Computed from two fields: cur_price "10.50" and pre_cl_pri "10.00" give 0.5, and
            // either one missing gives null.
            Double cur = parse(model.cur_price);
            Double pre = parse(model.pre_cl_pri);
            return cur == null || pre == null ? null : cur - pre;
        } else if ("weekRate".equals(key)) {
            return parse(model.weekRate);
        } else if ("monthRate".equals(key)) {
            return parse(model.monthRate);
        } else if ("yearRate".equals(key)) {
            return parse(model.yearRate);
        }
        return null;
    }

    private static Double parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // The percent sign is stripped, so "2.35%" parses as 2.35; empty or unparseable text
            // gives null, which sorts last.
            return Double.parseDouble(text.replace("%", ""));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void showData() {
        // A copy is handed over, so the later clear and addAll on stocks do not change the list
        // the view holds.
        view.setListData(new ArrayList<>(stocks));
    }

    private void removeStock(String symbol) {
        MOptionalModel row = find(sourceDatas, symbol);
        if (row != null) {
            sourceDatas.remove(row);
            // The same object is removed from both lists, so a later applySort cannot bring it
            // back.
            stocks.remove(row);
        }
    }

    private static MOptionalModel find(List<MOptionalModel> list, String symbol) {
        for (MOptionalModel model : list) {
            if (TextUtils.equals(model.symbol, symbol)) {
                return model;
            }
        }
        return null;
    }

    private static String joinSymbols(List<MOptionalModel> list) {
        StringBuilder symbols = new StringBuilder();
        for (MOptionalModel model : list) {
            if (symbols.length() > 0) {
                symbols.append(',');
            }
            symbols.append(model.symbol);
        }
        return symbols.toString();
    }

    private String groupId() {
        return groupModel == null || TextUtils.isEmpty(groupModel.group_id) ? DEFAULT_GROUP_ID : groupModel.group_id;
    }

    private static OptionStockController controller() {
        return IMOptStockImpl.INSTANCE.getOptionStockController();
    }

    private void add(Disposable disposable) {
        disposables.add(disposable);
    }
}
