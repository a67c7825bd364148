/*
 * Drives a watch-list screen. It loads a group's stocks from a local store and then from the
 * network through MyStockListModel. It keeps them in two lists: stocks, which is shown and
 * re-sorted, and sourceDatas, a deep copy in load order that restores the default order and holds
 * the last known prices. Filtered results go to MyStockListView. Live quotes come through the
 * MyStockSubscribeHelper singleton: sunScribeQuote hands it the current list and a listener that
 * feeds updates back into setDatas or the single-item showData, while subscriptIndex listens for
 * the header index. stockType 0 shows every stock; other values filter by each stock's own type.
 */
package com.sina.lcs.aquote.home.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sina.lcs.aquote.data.DBManager;
import com.sina.lcs.aquote.event.MyStockEvent;
import com.sina.lcs.aquote.home.entity.ResponseStockStauts;
import com.sina.lcs.aquote.home.fragment.MyStockListFragment;
import com.sina.lcs.aquote.home.model.MyStockListModel;
import com.sina.lcs.aquote.home.view.MyStockListView;
import com.sina.lcs.aquote.utils.StockUtil;
import com.sina.lcs.lcs_quote_service.astock.model.AQuote;
import com.sina.lcs.quotation.model.MGroupModel;
import com.sina.lcs.quotation.model.MOptionalModel;
import com.sina.lcs.quotation.mvp.FragmentPresenter;
import com.sina.lcs.quotation.util.MyStockSubscribeHelper;
import com.sina.lcs.quotation.util.QuotationHelper;
import com.sina.lcs.quotation.util.ViewUtils;
import com.pelrezo.framework.util.ab;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

import org.greenrobot.eventbus.EventBus;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;

public class MyStockListPresenter extends FragmentPresenter<MyStockListModel, MyStockListView> {
    /**
     * The list shown on screen. The sort methods, setIgnore and removeStock change it in place,
     * and sunScribeQuote hands this same list object to the subscribe helper.
     */
    private ArrayList<MOptionalModel> stocks = null;
    /**
     * Replaced with a deep copy on each full load. Sort tag 0 restores the order from it, and
     * showData(model) writes incoming prices into its entries after comparing them with the price
     * stored before.
     */
    private ArrayList<MOptionalModel> sourceDatas = null;
    /**
     * Refilled with each non-null local load result just before the network request starts.
     */
    private ArrayList<MOptionalModel> sourceLocalBrowse = new ArrayList<>();
    /**
     * The constructor resets it by stockType and each subscriptIndex call overwrites it; the index
     * listener drops quotes whose quoteId differs from its current value.
     */
    private String defaultIndexCode = "sh000001";
    /**
     * For stockType 0, the first full setDatas subscribes to quotes once and then clears this
     * flag.
     */
    public boolean firstState = true;
    /**
     * Set by setOnResume; makes the next sunScribeQuote subscribe with stock type 0, after which
     * it is reset to false.
     */
    public boolean isOnResumeVisible = false;
    /**
     * Set by the two-argument loadData and passed to the helper; it also lets a network result
     * subscribe while the tab flag is false, and is cleared after that result.
     */
    public boolean iSun = false;

    /**
     * 保存所有订阅
     */
    private List<Subscription> subscriptions = new ArrayList<>();

    private MyStockListModel mModel = new MyStockListModel();
    private MyStockListView mView;

    private int stockType;
    /**
     * Tab-visibility flag, distinct from the isVisible() method that only checks mView. In this
     * file it is only ever set to true, by the constructor for type 0 and by
     * setUserVisibleHint(true).
     */
    private boolean isVisible = false;

    public MyStockListPresenter(MyStockListView view, int stockType) {
        super(view);
        this.mView = view;
        this.stockType = stockType;
        // Types 1, 2 and 3 each pick their own index code; type 0 and any other value keep
        // "sh000001".
        if (stockType == 1) {
            defaultIndexCode = "sh000001";
        } else if (stockType == 2) {
            defaultIndexCode = "hkHSI";
        } else if (stockType == 3) {
            defaultIndexCode = "dji";
        }

        stocks = new ArrayList<>();
        sourceDatas = new ArrayList<>();

        // The helper is a shared singleton, so its stock type is set here before any subscription
        // is made.
        MyStockSubscribeHelper.getInstance().setStockType(stockType);
        // Type 0 subscribes to the index at once and counts as visible; other types wait for
        // setUserVisibleHint.
        if (stockType == 0) {
            subscriptIndex(defaultIndexCode);
            isVisible = true;
        }
    }

    /**
     * With a group it loads that group's stocks directly; without one it first syncs groups to
     * find the default one. The status request runs alongside either path.
     */
    public void loadData(MGroupModel groupModel) {
        mView.showProgress();
        if (groupModel != null) {
            getStockList(groupModel.group_id);
        } else {
            getStockGroup();
        }
        getMyStockStatus();
    }

    /**
     * Same as loadData but without showing the progress indicator, so a refresh does not flash it.
     */
    public void reloadData(MGroupModel groupModel) {
        if (groupModel != null) {
            getStockList(groupModel.group_id);
        } else {
            getStockGroup();
        }
        getMyStockStatus();
    }

    public void loadData(MGroupModel group, boolean isSunQt) {
        this.iSun = isSunQt;
        loadData(group);
    }

    /**
     * 订阅指数行情
     */
    public void subscriptIndex(String indexCode) {
        // Stored before registering because the listener reads the field at callback time, so
        // quotes for an earlier index code are ignored.
        defaultIndexCode = indexCode;
        MyStockSubscribeHelper.getInstance()
                .setDefaultIndexCode(defaultIndexCode)
                .setStockType(stockType)
                .setOnUpdateIndexPriceListener(new MyStockSubscribeHelper.OnUpdateIndexPriceListener() {
                    @Override
                    public void onUpdateIndexPrice(AQuote quote) {
                        if (TextUtils.equals(defaultIndexCode, quote.quoteId)) {
                            updateIndexPrice(quote);
                        }
                    }
                })
                .subscribeIndexQuote();
    }

    /**
     * UI上的列表数据排序
     *
     * @param tag 0: 自选默认排序,1:升序，2：降序
     */
    public void priceSort(final int tag) {
        // Runs before the copy is taken, so items it removes are not in the sorted result.
        setIgnore();
        // Works on a copy; if sorting throws, the exception is only printed and the copy is still
        // written back to stocks and shown.
        List<MOptionalModel> list = new ArrayList<>(stocks);
        try {
            // Tag 0 restores load order, 1 sorts ascending, 2 sorts ascending and then reverses,
            // so equal prices also appear in reversed relative order. Any other tag leaves the
            // order unchanged.
            switch (tag) {
                case 0:
                    // 默认：导入源数据
                    list.clear();
                    // Restoring from sourceDatas also brings back any entries that setIgnore
                    // removed from stocks.
                    list.addAll(sourceDatas);
                    break;
                case 1:
                    // 升序
                    Collections.sort(list, new StockPriceComparable());
                    break;
                case 2:
                    // 降序
                    Collections.sort(list, new StockPriceComparable());
                    Collections.reverse(list);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        stocks.clear();
        stocks.addAll(list);
        showData(stocks);
    }

    /**
     * Same pattern as priceSort, ordering by the float score of each stock.
     */
    public void scoreSort(final int tag) {
        setIgnore();
        List<MOptionalModel> list = new ArrayList<>(stocks);
        try {
            switch (tag) {
                case 0:
                    // 默认：导入源数据
                    list.clear();
                    list.addAll(sourceDatas);
                    break;
                case 1:
                    // 升序
                    Collections.sort(list, new StockScoreComparable());
                    break;
                case 2:
                    // 降序
                    Collections.sort(list, new StockScoreComparable());
                    Collections.reverse(list);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        stocks.clear();
        stocks.addAll(list);
        showData(stocks);
    }

    /**
     * Same pattern as priceSort, using StockRateComparable, which places stocks with abnormal
     * quotes below normal ones.
     */
    public void rateSort(final int tag) {
        setIgnore();
        List<MOptionalModel> list = new ArrayList<>(stocks);
        try {
            switch (tag) {
                case 0:
                    //默认：导入源数据
                    list.clear();
                    list.addAll(sourceDatas);
                    break;
                case 1:
                    //升序
                    Collections.sort(list, new StockRateComparable());
                    break;
                case 2:
                    //降序
                    Collections.sort(list, new StockRateComparable());
                    Collections.reverse(list);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        stocks.clear();
        stocks.addAll(list);
        showData(stocks);
    }

    /**
     * Same pattern as priceSort, ordering by getDrift_date parsed as a float.
     */
    public void changePriceSort(final int tag) {
        setIgnore();
        List<MOptionalModel> arrayList = new ArrayList<>(stocks);

        try {
            switch (tag) {
                case 0:
                    //默认：导入源数据
                    arrayList.clear();
                    arrayList.addAll(sourceDatas);
                    break;
                case 1:
                    //升序
                    Collections.sort(arrayList, new StockFluctuationComparable());
                    break;
                case 2:
                    //降序
                    Collections.sort(arrayList, new StockFluctuationComparable());
                    Collections.reverse(arrayList);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        stocks.clear();
        stocks.addAll(arrayList);
        showData(stocks);
    }

    /**
     * Same pattern as priceSort, ordering by getAll_rate parsed as a float.
     */
    public void totalValueSort(final int tag) {
        setIgnore();
        List<MOptionalModel> list = new ArrayList<>(stocks);
        try {
            switch (tag) {
                case 0:
                    //默认：导入源数据
                    list.clear();
                    list.addAll(sourceDatas);
                    break;
                case 1:
                    //升序
                    Collections.sort(list, new StockMarketValueComparable());
                    break;
                case 2:
                    //降序
                    Collections.sort(list, new StockMarketValueComparable());
                    Collections.reverse(list);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        stocks.clear();
        stocks.addAll(list);
        showData(stocks);
    }

    /**
     * The subscription is not kept in subscriptions. On success only stocks is changed and
     * redisplayed; a false result shows a network toast.
     */
    public void deleteStock(final String code) {
        mModel.deleteStock(getContext(), code)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isVisible()) {
                            mView.showError();
                        }
                    }

                    @Override
                    public void onNext(Boolean b) {
                        if (isVisible()) {
                            if (b) {
                                removeStock(code);
                                showData(stocks);
                            } else {
                                if (mView != null) {
                                    mView.showToast("网络异常");
                                }
                            }
                        }
                    }
                });
    }

    /**
     * On success it reloads the list of the group the DAO reports as selected, so the pinned stock
     * appears in its new position; the toast is shown either way.
     */
    public void popTopStock(final String code) {
        mModel.popTopStock(getContext(), code)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isVisible()) {
                            mView.showError();
                        }
                    }

                    @Override
                    public void onNext(Boolean b) {
                        if (isVisible()) {
                            if (b) {
                                MGroupModel selectGroup = DBManager.getInstance().getStocksGroupDao().isSelectGroup();
                                if (selectGroup != null) {
                                    getStockList(selectGroup.group_id);
                                }
                                mView.showCustomToast("置顶成功", true);
                            } else {
                                mView.showCustomToast("置顶失败", false);
                            }
                        }
                    }
                });
    }

    /**
     * 距上次记录超过期限时，更新记录时间并移除 itemType 为 0 的条目
     */
    private void setIgnore() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss:SSS");
        Log.i("edwin1--setIgnore>>", sDateFormat.format(Long.valueOf(System.currentTimeMillis())));
        // The Long that ab.b returns for key IGORE_SHOW_LIST (default 0L) is checked by
        // ViewUtils.isGreaterThenSeven. Only when that check passes and the list is non-empty does
        // the method pass the current time to ab.a and drop entries.
        if (ViewUtils.isGreaterThenSeven((Long) ab.b(getContext(), "IGORE_SHOW_LIST", 0L)) && stocks.size() > 0) {
            ab.a(getContext(), "IGORE_SHOW_LIST", System.currentTimeMillis());
            Log.i("edwin2--setIgnore>>", sDateFormat.format(Long.valueOf(System.currentTimeMillis())));
            // Removing through the ListIterator avoids the ConcurrentModificationException that
            // removing inside a for-each loop would raise.
            ListIterator<MOptionalModel> iterator = stocks.listIterator();
            while (iterator.hasNext()) {
                if (iterator.next().itemType == 0) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Removes only the first entry whose symbol matches; an empty code does nothing.
     */
    private void removeStock(String code) {
        if (TextUtils.isEmpty(code) || stocks == null) {
            return;
        }
        int index = -1;
        for (int i = 0; i < stocks.size(); i++) {
            if (TextUtils.equals(stocks.get(i).getSymbol(), code)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            stocks.remove(index);
        }
    }

    /**
     * 同步我的自选状态
     */
    private void getMyStockStatus() {
        // Kept in subscriptions with the other network requests; the result goes straight to the
        // view.
        Subscription subscription = mModel.getMyStockStatus()
                .subscribe(new Observer<ResponseStockStauts>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isVisible()) {
                            mView.showError();
                        }
                    }

                    @Override
                    public void onNext(ResponseStockStauts status) {
                        mView.refreshStatus(status);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * 获取分组列表
     */
    private void getStockGroup() {
        // If groups sync but none is the default group, the view shows the empty state instead of
        // a list.
        Subscription subscription = mModel.syncGroups()
                .subscribe(new Observer<List<MGroupModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isVisible()) {
                            mView.showError();
                        }
                    }

                    @Override
                    public void onNext(List<MGroupModel> groups) {
                        MGroupModel groupModel = getDefaultGroup(groups);
                        if (groupModel != null) {
                            getStockList(groupModel.group_id);
                        } else {
                            if (isVisible()) {
                                mView.showEmpty();
                            }
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Returns the first group named exactly "我的自选", or null for a null or empty list or when there
     * is no match.
     */
    private MGroupModel getDefaultGroup(List<MGroupModel> groups) {
        if (null == groups || groups.size() <= 0) {
            return null;
        }
        MGroupModel result = null;
        for (MGroupModel group : groups) {
            if (TextUtils.equals("我的自选", group.group_name)) {
                result = group;
                break;
            }
        }
        return result;
    }

    /**
     * 获取自选列表
     */
    private void getStockList(String groupId) {
        // The local result is shown first and the network list follows; this subscription is not
        // stored in subscriptions.
        mModel.loadLocalData(getContext(), groupId)
                .subscribe(new Subscriber<List<MOptionalModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("MyStockListFragment", e == null ? "" : e.getMessage());
                        // A failed local read falls back to the network only for a logged-in user;
                        // otherwise it shows the error view.
                        if (QuotationHelper.getInstance().getNavigator().isLogin(getContext())) {
                            loadDataForNet(groupId);
                        } else {
                            if (mView != null) {
                                mView.showError();
                            }
                        }
                    }

                    @Override
                    public void onNext(List<MOptionalModel> models) {
                        if (isVisible()) {
                            if (models != null) {
                                // The local list is displayed at once while the network request
                                // runs; loadDataForNet later replaces it only when the sizes
                                // differ.
                                sourceLocalBrowse.clear();
                                sourceLocalBrowse.addAll(models);
                                loadDataForNet(groupId);

                                mView.showMainEmpty(true, stockType, models.size());
                                setDatas(models, true);
                                // Uses the tab flag, not isVisible(), so quotes are only
                                // subscribed for a tab that has been shown.
                                if (isVisible) {
                                    sunScribeQuote();
                                }
                            } else {
                                if (QuotationHelper.getInstance().getNavigator().isLogin(getContext())) {
                                    loadDataForNet(groupId);
                                } else {
                                    if (mView != null) {
                                        mView.showEmpty();
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * The local stockType shadows the field, so a resume-triggered subscription uses type 0
     * without changing this presenter's type.
     */
    private void sunScribeQuote() {
        int stockType = this.stockType;
        if (isOnResumeVisible) {
            stockType = 0;
        }
        MyStockSubscribeHelper.getInstance()
                .setStockType(stockType)
                .setStocks(stocks)
                .setIsSun(iSun)
                .setOnUpdatePriceListener(new MyStockSubscribeHelper.OnUpdatePriceListener() {
                    @Override
                    public void onUpdatePrice(List<MOptionalModel> models) {
                        // Passes isAll true only when the update has as many items as stocks. For
                        // example, with 5 stocks a 5-item update replaces both lists, while a
                        // 3-item update leaves stocks unchanged and just redisplays it.
                        setDatas(models, stocks.size() == models.size());
                    }

                    @Override
                    public void onItemUpdatePrice(MOptionalModel model) {
                        showData(model);
                    }
                })
                .subscribeQuote();
        // Reset so that only the first subscription after a resume uses type 0.
        isOnResumeVisible = false;
    }

    /**
     * Shows progress again even when local data is already on screen.
     */
    private void loadDataForNet(String groupId) {
        mView.showProgress();
        Subscription subscription = mModel.getStockList(getContext(), groupId)
                .subscribe(new Observer<List<MOptionalModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isVisible()) {
                            mView.showError();
                        }
                    }

                    @Override
                    public void onNext(List<MOptionalModel> models) {
                        if (isVisible()) {
                            mView.showMainEmpty(false, stockType, models.size());
                            // A same-size network result does not replace the local list; prices
                            // are expected to arrive through the quote subscription instead.
                            if (stocks.size() != models.size()) {
                                setDatas(models, true);
                            }
                            if (isVisible || iSun) {
                                sunScribeQuote();
                            }
                            iSun = false;
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    private void setDatas(List<MOptionalModel> models, boolean isAll) {
        // Skips work only when isAll is false, stocks is empty and the sizes differ. For example,
        // empty stocks with a 3-item update does nothing. When isAll is false, models is not
        // copied and the current stocks is redisplayed.
        if (isAll || models.size() == stocks.size() || stocks.size() != 0) {
            if (isAll) {
                stocks.clear();
                sourceDatas.clear();
                stocks.addAll(models);
                try {
                    // The deep copy keeps the price writes in showData(model) away from the
                    // objects held in stocks. If copying throws, sourceDatas stays as the list
                    // cleared above, which is empty.
                    sourceDatas = ViewUtils.deepCopy(models);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }

            if (stockType == 0) {
                //我的自选全部
                if (isAll && firstState) {
                    firstState = false;
                    sunScribeQuote();
                }
            }
            if (isAll) {
                // Tells other screens whether there is anything to edit, judged by the unfiltered
                // stocks list.
                EventBus.getDefault().post(MyStockEvent.eventEdit(stocks.size() > 0));
            }
            showData(stocks);
        }
    }

    /**
     * Merges one quote into the matching sourceDatas entry and sets a direction flag on the
     * incoming model: 1 if the price rose, -1 if it fell, and 0 if it is equal or either price is
     * blank. For example, stored "10.00" and new "10.50" give 10.0 < 10.5, so the flag is 1.
     */
    private void showData(MOptionalModel model) {

        for (MOptionalModel stock : sourceDatas) {
            if (model != null && TextUtils.equals(model.getSymbol(), stock.getSymbol())) {

                if (!TextUtils.isEmpty(stock.getCur_price()) && !TextUtils.isEmpty(model.getCur_price())) {
                    double curPriceTemp = Double.parseDouble(model.getCur_price());
                    double cur_price = Double.parseDouble(stock.getCur_price());

                    // Both prices are parsed before this write, so the comparison below uses the
                    // old stored price.
                    stock.setCur_price(model.getCur_price());
                    stock.setState_code(model.getState_code());

                    stock.setTitle(model.getTitle());
                    stock.setDrift_rate(model.getDrift_rate());
                    stock.setDrift_date(model.getDrift_date());
                    stock.setAll_rate(model.getAll_rate());
                    stock.setPre_cl_pri(model.getPre_cl_pri());

                    if (curPriceTemp == cur_price) {
                        model.setBackgroundUpOrDown(0);
                    } else {
                        model.setBackgroundUpOrDown(cur_price > curPriceTemp ? -1 : 1);
                    }
                } else {
                    model.setBackgroundUpOrDown(0);
                }
            }
        }

        if (isVisible()) {
            // The model is passed on even when no entry in sourceDatas matched it.
            view.setListData(model);
        }
    }

    private void showData(List<MOptionalModel> models) {
        List<MOptionalModel> data = getDataByType(models);
        if (isVisible()) {
            mView.setListData(data);
        }
    }

    /**
     * Returns a new list. Type 0 keeps every stock and other types keep stocks whose own type
     * equals stockType; a null input gives an empty list.
     */
    private List<MOptionalModel> getDataByType(List<MOptionalModel> models) {
        List<MOptionalModel> data = new ArrayList<>();
        if (models != null) {
            if (stockType == 0) {
                data.addAll(models);
            } else {
                for (MOptionalModel stock : models) {
                    if (stock.getStockType() == stockType) {
                        data.add(stock);
                    }
                }
            }
        }
        return data;
    }

    /**
     * Only checks that a view is attached, not whether the screen is actually on display.
     */
    private boolean isVisible() {
        return mView != null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only true is acted on; false leaves the tab flag and the subscriptions unchanged.
     */
    public void setUserVisibleHint(boolean isVisible) {
        if (isVisible) {
            this.isVisible = isVisible;
            subscriptIndex(defaultIndexCode);
            sunScribeQuote();
            EventBus.getDefault().post(MyStockEvent.eventEdit(getDataByType(stocks).size() > 0));
        }
    }

    /**
     * Sets the flag before sunScribeQuote so that this subscription uses type 0; sunScribeQuote
     * clears the flag again.
     */
    public void setOnResume(boolean isResume) {
        if (isResume) {
            this.isOnResumeVisible = isResume;
            subscriptIndex(defaultIndexCode);
            sunScribeQuote();
            EventBus.getDefault().post(MyStockEvent.eventEdit(getDataByType(stocks).size() > 0));
        }
    }

    private Context getContext() {
        // Returns null when the view is not a MyStockListFragment, and the model and store calls
        // then receive a null context.
        return mView instanceof MyStockListFragment ? ((MyStockListFragment) mView).getActivity() : null;
    }

    /**
     * 设置顶部指数数据
     */
    private void updateIndexPrice(AQuote data) {
        if (isVisible()) {
            mView.setIndexPrice(data);
        }
    }

    /**
     * 总市值比较器
     */
    public class StockMarketValueComparable implements Comparator<MOptionalModel> {

        /**
         * Compares getAll_rate values, treating blank as 0. If either side is null the pair counts
         * as equal.
         */
        @Override
        public int compare(MOptionalModel lhs, MOptionalModel rhs) {
            int result = 0;
            if (null != lhs && null != rhs) {
                String value1 = lhs.getAll_rate();
                String value2 = rhs.getAll_rate();

                value1 = TextUtils.isEmpty(value1) ? "0" : value1;
                value2 = TextUtils.isEmpty(value2) ? "0" : value2;

                result = compare(Float.parseFloat(value1), Float.parseFloat(value2));
            } else {
                result = 0;
            }
            return result;
        }

        private int compare(float value1, float value2) {
            // Float.compare puts NaN above every number and -0.0 below 0.0, so the sort stays
            // consistent.
            return Float.compare(value1, value2);
        }
    }

    /**
     * Description 股票涨跌比较器
     */
    private class StockFluctuationComparable implements Comparator<MOptionalModel> {
        /**
         * Compares getDrift_date values parsed as floats, treating blank as 0; a null on either
         * side counts as equal.
         */
        @Override
        public int compare(MOptionalModel lhs, MOptionalModel rhs) {
            int result = 0;
            if (null != lhs && null != rhs) {
                String value1 = lhs.getDrift_date();
                String value2 = rhs.getDrift_date();
                value1 = TextUtils.isEmpty(value1) ? "0" : value1;
                value2 = TextUtils.isEmpty(value2) ? "0" : value2;

                result = compare(Float.parseFloat(value1), Float.parseFloat(value2));
            } else {
                result = 0;
            }
            return result;
        }

        private int compare(float value1, float value2) {
            return Float.compare(value1, value2);
        }
    }

    /**
     * Description 股票涨幅比较器
     */
    private class StockRateComparable implements Comparator<MOptionalModel> {

        @Override
        public int compare(MOptionalModel lhs, MOptionalModel rhs) {
            int result = 0;
            if (null != lhs && null != rhs) {
                // 行情异常时视为较小
                boolean lhsNormal = StockUtil.isStockNormalByQuote(lhs);
                boolean rhsNormal = StockUtil.isStockNormalByQuote(rhs);
                if (!lhsNormal || !rhsNormal) {
                    // A stock with an abnormal quote sorts below a normal one, and two abnormal
                    // stocks count as equal. For example, a normal lhs against an abnormal rhs
                    // returns 1.
                    return lhsNormal == rhsNormal ? 0 : (lhsNormal ? 1 : -1);
                }

                String value1 = lhs.getDrift_rate();
                String value2 = rhs.getDrift_rate();

                // A blank rate becomes a float far below zero, so it sorts before ordinary rates
                // in ascending order.
                value1 = TextUtils.isEmpty(value1) ? "-10000000000" : value1;
                value2 = TextUtils.isEmpty(value2) ? "-10000000000" : value2;

                result = compare(Float.parseFloat(value1), Float.parseFloat(value2));
            } else {
                result = 0;
            }
            return result;
        }

        private int compare(float value1, float value2) {
            return Float.compare(value1, value2);
        }
    }

    /**
     * Description 股票现价比较器
     */
    private class StockPriceComparable implements Comparator<MOptionalModel> {

        /**
         * Compares getCur_price values parsed as floats, treating blank as 0; a null on either
         * side counts as equal.
         */
        @Override
        public int compare(MOptionalModel lhs, MOptionalModel rhs) {
            int result = 0;
            if (null != lhs && null != rhs) {
                String value1 = lhs.getCur_price();
                String value2 = rhs.getCur_price();

                value1 = TextUtils.isEmpty(value1) ? "0" : value1;
                value2 = TextUtils.isEmpty(value2) ? "0" : value2;

                result = compare(Float.parseFloat(value1), Float.parseFloat(value2));
            } else {
                result = 0;
            }
            return result;
        }

        private int compare(float value1, float value2) {
            return Float.compare(value1, value2);
        }
    }

    /**
     * Compares the float scores directly, with no parsing or blank handling; a null on either side
     * counts as equal.
     */
    private class StockScoreComparable implements Comparator<MOptionalModel> {

        @Override
        public int compare(MOptionalModel lhs, MOptionalModel rhs) {
            int result = 0;
            if (null != lhs && null != rhs) {
                float value1 = lhs.getScore();
                float value2 = rhs.getScore();
                result = compare(value1, value2);
            } else {
                result = 0;
            }
            return result;
        }

        private int compare(float value1, float value2) {
            return Float.compare(value1, value2);
        }
    }

}
