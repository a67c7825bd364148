/*
 * Keeps a stock list sortable by price or by rate of change through two header labels, and hands
 * each new order to a SortDataListener. refreshData stores the unsorted list in cache_orign and
 * the shown order in sortModel. Each label's view tag holds its sort state (0 unsorted, 1 reversed
 * comparator order, 2 comparator order), and its arrow icon mirrors that state. Clicking one label
 * resets the other to 0, so only one column drives the order. refreshData(..., true) must run
 * before any click or any refreshData(..., false), because both cast the tags to int.
 */
package com.sina.licaishi.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MOptionalModel;
import com.sina.licaishilibrary.util.SinaLcsUtil;
import com.sina.licaishilibrary.util.StockPriceComparable;
import com.sina.licaishilibrary.util.StockRateComparable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class StockSortView extends FrameLayout implements View.OnClickListener {

    /**
     * The view tags of these labels carry the 0/1/2 sort state for price and for rate.
     */
    private TextView tv_now_price,tv_buy_ups_and_downs;
    /**
     * Holds the order that is shown and passed to the listener; clicks clear and refill this same
     * list object.
     */
    private List<MOptionalModel> sortModel;
    //缓存原始数据
    private List<MOptionalModel> cache_orign;


    /**
     * Every constructor funnels here, so both lists exist before any refresh or click.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_hot_stock_top_layout, this);
        findViewById(R.id.now_price).setOnClickListener(this);
        findViewById(R.id.buy_ups_and_downs).setOnClickListener(this);

        tv_now_price = (TextView) findViewById(R.id.now_price);
        sortModel = new ArrayList<>();
        cache_orign =new ArrayList<>();
        tv_buy_ups_and_downs = (TextView) findViewById(R.id.buy_ups_and_downs);
    }


    public StockSortView(Context context) {
        super(context);
        init();
    }

    public StockSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StockSortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Only usable on API 21 and up, where FrameLayout has the four-argument constructor.
     */
    @TargetApi(21)
    public StockSortView(Context context, AttributeSet attrs,
                         int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * 刷新原始数据；sort 为 true 时重置排序状态，否则按当前的排序状态重新排序
     */
    public void refreshData(List<MOptionalModel> sortData, boolean sort) {
        // A null list is ignored: caches, tags and the listener all stay as they were.
        if (sortData != null) {
            cache_orign.clear();
            if (sort) {
                //直接刷新数据，然后进行view回调
                cache_orign.addAll(sortData);
                //每次进行更新的时候都需要全部重置状态。
                tv_now_price.setTag(0);
                // Both tags go back to 0 and both arrows to the neutral triangle, so the next
                // click on either label starts with the reversed sort.
                tv_now_price.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.stock_triangle),null);
                tv_buy_ups_and_downs.setTag(0);
                tv_buy_ups_and_downs.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.stock_triangle),null);
                // This branch fills sortModel with a copy of the data, and the listener gets the
                // caller's list in the order given.
                this.sortModel = new ArrayList<MOptionalModel>(sortData);
                if (sortDataListener!=null) sortDataListener.changeData(sortData);
            } else {
                // These casts need both tags to hold Integers, and refreshData(..., true) is what
                // first sets them.
                int price_state = (int) tv_now_price.getTag();
                int rate_state = (int) tv_buy_ups_and_downs.getTag();
                if (cache_orign !=null) cache_orign.clear();
                //复制原始数据
                cache_orign = new ArrayList<MOptionalModel>(Arrays.asList(new MOptionalModel[sortData.size()]));
                Collections.copy(cache_orign, sortData);
                // sortModel is now the caller's own list, so the sorts below reorder that list in
                // place.
                this.sortModel = sortData;
                // State 1 sorts and then reverses, state 2 sorts only, and 0 keeps the caller's
                // order. Here the whole list is sorted together, without the normal/abnormal split
                // that clicks apply.
                switch (price_state) {
                    case 1:
                        //倒序
                        Collections.sort(this.sortModel, new StockPriceComparable());
                        Collections.reverse(this.sortModel);
                        break;
                    case 2:
                        //正序
                        Collections.sort(this.sortModel, new StockPriceComparable());
                        break;
                    case 0:
                    default:
                        break;
                }
                // Both switches run, but a click always zeroes the other label's tag, so normally
                // at most one of them reorders the list.
                switch (rate_state) {
                    case 1:
                        //倒序
                        Collections.sort(this.sortModel, new StockRateComparable());
                        Collections.reverse(this.sortModel);
                        break;
                    case 2:
                        //正序
                        Collections.sort(this.sortModel, new StockRateComparable());
                        break;
                    case 0:
                    default:
                        break;
                }
                if (sortDataListener!=null) sortDataListener.changeData(this.sortModel);
            }
        }
    }

    private SortDataListener sortDataListener;

    @Override
    public void onClick(View v) {
        // Trace enter and exit calls are paired; each early return below calls exit itself.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int vid = v.getId();
        switch (vid) {
            case R.id.now_price:
                // With nothing to sort, the click leaves both tags and both icons untouched.
                if(sortModel==null||sortModel.size()<1){
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                //价格
                tv_buy_ups_and_downs.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.stock_triangle),null);
                // Choosing price clears the rate column's state, so a single sort stays active.
                tv_buy_ups_and_downs.setTag(0);
                TextView textView = (TextView) v;
                int tag_v = (int) v.getTag();
                // Each click moves the tag 0 → 1 (reversed), 1 → 2 (comparator order), 2 → 0
                // (original order).
                if (tag_v == 0) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.down_arrow),null);
                    // Starting from cache_orign means that, because Collections.sort is stable,
                    // stocks with equal prices keep their original relative order.
                    ArrayList<MOptionalModel> tmp = new ArrayList<MOptionalModel>(Arrays.asList(new MOptionalModel[cache_orign.size()]));
                    Collections.copy(tmp, cache_orign);
                    //点击第一次，降序
                    sortModel.clear();
                    sortModel.addAll(tmp);
                    // Only the normal part is sorted; the abnormal part is appended unsorted.
                    // Example: normal A, B, C that the comparator orders A, B, C, plus abnormal X,
                    // give C, B, A, X.
                    Map<String, List<MOptionalModel>> model = dealOptionList();
                    Collections.sort(model.get("normal"), new StockPriceComparable());
                    Collections.reverse(model.get("normal"));
                    sortModel.clear();
                    sortModel.addAll(model.get("normal"));
                    sortModel.addAll(model.get("bad"));
                    if (sortDataListener!=null) sortDataListener.changeData(sortModel);
                    v.setTag(1);
                } else if (tag_v == 1) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.top_arrow),null);
                    //重新置为2
                    v.setTag(2);
                    // This re-sorts the current reversed list, so stocks with equal prices keep
                    // the order they had in that list.
                    Map<String, List<MOptionalModel>> model = dealOptionList();
                    Collections.sort(model.get("normal"), new StockPriceComparable());
                    sortModel.clear();
                    sortModel.addAll(model.get("normal"));
                    sortModel.addAll(model.get("bad"));
                    if (sortDataListener!=null) sortDataListener.changeData(sortModel);
                } else {
                    // The third click restores the cached original order, with abnormal stocks
                    // back in their first positions.
                    sortModel.clear();
                    ArrayList<MOptionalModel> arr = new ArrayList<MOptionalModel>(Arrays.asList(new MOptionalModel[cache_orign.size()]));
                    Collections.copy(arr, cache_orign);
                    sortModel.clear();
                    sortModel.addAll(arr);
                    if (sortDataListener!=null) sortDataListener.changeData(sortModel);
                    v.setTag(0);
                    //重置
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.stock_triangle),null);
                }
                break;
            case R.id.buy_ups_and_downs:
                //涨跌幅
                if(sortModel==null||sortModel.size()<1){
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                // Mirrors the price branch with StockRateComparable; choosing rate resets the
                // price state to 0.
                tv_now_price.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.stock_triangle),null);
                tv_now_price.setTag(0);
                TextView tv_rate = (TextView) v;
                int tag_vv = (int) v.getTag();
                if (tag_vv == 0) {
                    tv_rate.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.down_arrow),null);
                    ArrayList<MOptionalModel> tmp = new ArrayList<MOptionalModel>(Arrays.asList(new MOptionalModel[cache_orign.size()]));
                    Collections.copy(tmp, cache_orign);
                    //点击第一次，降序
                    sortModel.clear();
                    sortModel.addAll(tmp);
                    Map<String, List<MOptionalModel>> model = dealOptionList();
                    Collections.sort(model.get("normal"), new StockRateComparable());
                    Collections.reverse(model.get("normal"));
                    sortModel.clear();
                    sortModel.addAll(model.get("normal"));
                    sortModel.addAll(model.get("bad"));
                    if (sortDataListener!=null) sortDataListener.changeData(sortModel);
                    v.setTag(1);
                } else if (tag_vv == 1) {
                    tv_rate.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.top_arrow),null);
                    //重新置为2
                    v.setTag(2);
                    Map<String, List<MOptionalModel>> model = dealOptionList();
                    Collections.sort(model.get("normal"), new StockRateComparable());
                    sortModel.clear();
                    sortModel.addAll(model.get("normal"));
                    sortModel.addAll(model.get("bad"));
                    if (sortDataListener!=null) sortDataListener.changeData(sortModel);
                } else {
                    //重置
                    v.setTag(0);
                    tv_rate.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.stock_triangle),null);
                    ArrayList<MOptionalModel> arr = new ArrayList<MOptionalModel>(Arrays.asList(new MOptionalModel[cache_orign.size()]));
                    Collections.copy(arr, cache_orign);
                    sortModel.clear();
                    sortModel.addAll(arr);
                    if (sortDataListener!=null) sortDataListener.changeData(sortModel);
                }
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();

    }

    /**
     * 分割数据
     *
     * @return Map<String, List<MOptionalModel>> 返回正常的成分和异常的成分，用map存储
     */
    private Map<String, List<MOptionalModel>> dealOptionList() {
        Map<String, List<MOptionalModel>> result = new HashMap<>();
        // Returns a map without keys for an empty list, so callers must check the size first, as
        // onClick does, before calling get("normal").
        if (sortModel == null || sortModel.isEmpty()) return result;
        List<MOptionalModel> normal = new ArrayList<>();
        List<MOptionalModel> bad = new ArrayList<>();
        for (MOptionalModel model : sortModel) {
            // Both parts keep their order from sortModel, so the unsorted abnormal part stays as
            // it currently is.
            if (SinaLcsUtil.isStockNormal(model)) {
                normal.add(model);
            } else {
                bad.add(model);
            }
        }
        result.put("normal", normal);
        result.put("bad", bad);
        return result;
    }


    public SortDataListener getSortDataListener() {
        return sortDataListener;
    }

    public void setSortDataListener(SortDataListener sortDataListener) {
        this.sortDataListener = sortDataListener;
    }

    /**
     * The list passed may be sortModel itself, so a receiver that keeps it will see later in-place
     * changes.
     */
    public interface SortDataListener {

        void changeData(List<MOptionalModel> sortedList);
    }


}
