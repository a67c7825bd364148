/*
 * Shows a fund's history rows as a paged list in a RecyclerView. initViews builds the list, then a
 * background thread reads a cache keyed by fund_symbol + orig_time and posts the result to the
 * handler. The handler either parses the cached string or requests the data over the network,
 * caches the reply and parses it. Parsed rows go into f_allData and are shown PAGE_COUNT at a
 * time, with the next page added when the scroll listener reports the bottom. reloadData resets
 * the paging state and runs initViews again.
 */
package com.sina.financefund.ui.fragment;

import com.pelrezo.framework.util.OnRcvScrollListener;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sina.financefund.R;
import com.sina.financefund.api.FundApi;
import com.sina.financefund.log.Log;
import com.sina.financefund.model.PModel;
import com.sina.financefund.ui.activity.FundDetailNewActivity;
import com.sina.financefund.ui.adapter.FundChartHisLiAdapter;
import com.sina.financefund.ui.intermediary.FundHisLiIntermediary;
import com.sina.financefund.util.FundCacheManager;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基金历史净值
 */
@SuppressLint("ValidFragment")
public class FundHisLiFragment extends FundBaseFragment {

    /**
     * Both codes are handled by the handler below, as are 152 (no cache) and 153 (cache string in
     * msg.obj); GET_FDATA_FAIL works out to 2306.
     */
    private static final int GET_FDATA_SUCC = 2305;// 获取基金历史净值数据成功
    private static final int GET_FDATA_FAIL = GET_FDATA_SUCC + 1;// 获取基金历史净值数据失败
    /**
     * Lets onBottom add another page; it is cleared once a page comes back empty or shorter than
     * PAGE_COUNT.
     */
    private boolean is_load_more = true;
    /**
     * Index of the next slice to show: rows page*PAGE_COUNT up to (page+1)*PAGE_COUNT of
     * f_allData.
     */
    private int page = 0;
    private final int PAGE_COUNT = 20;
    /**
     * Holds every parsed row, appended by parseData; pages are subList views into it.
     */
    private List<PModel> f_allData = new ArrayList<PModel>();
    private RecyclerView recycler_view;
    private FundHisLiIntermediary hisLiIntermediary;
    // 基金历史数据
    private String fdata;
    /**
     * Created without a Looper argument, so it runs on the thread that built the fragment; the
     * cache thread and the network callbacks post here instead of touching views themselves.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 152:// 无缓存，从网络加载
                    loadFData();
                    break;
                case 153:// 解析缓存数据
                    doParseString((String) msg.obj);
                    break;
                case GET_FDATA_SUCC:
                    if (!TextUtils.isEmpty(fdata)) {
                        try {
                            JSONObject obj;
                            obj = NBSJSONObjectInstrumentation.init(fdata);
                            String data = obj.getString("data");
                            // The "data" payload is cached under fund_symbol + orig_time before
                            // parsing, so the next load takes the cache path. A JSONException
                            // skips both caching and parsing and hides the progress view. Empty
                            // fdata skips both, leaving the progress view shown.
                            FundCacheManager.setContentCache(getActivity(),
                                    data, fund_symbol
                                            + orig_time);
                            doParseString(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            rlProgressCenter.setVisibility(View.GONE);
                        }
                    }
                    break;
                case GET_FDATA_FAIL:
                    rlProgressCenter.setVisibility(View.GONE);
                    // A toast is shown only when the activity reference exists and the failure
                    // text is non-empty; the progress view is hidden either way.
                    if (act != null && !TextUtils.isEmpty((String) msg.obj)) {
                        Toast.makeText(act, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private String fund_symbol;
    private String orig_time;
    private FundDetailNewActivity act;
    private RelativeLayout rlProgressCenter;
    /**
     * Passed to FundApi as the request tag.
     */
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Only stores arguments and resets paging; views, adapter and loading start in initViews.
     */
    public FundHisLiFragment(FundDetailNewActivity act, String fund_symbol,
                             String orig_time) {
        this.act = act;
        this.is_load_more = true;
        this.page = 0;
        this.fund_symbol = fund_symbol;
        this.orig_time = orig_time;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_fundchart_valuehisli;
    }

    @Override
    protected void initViews() {
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        rlProgressCenter = (RelativeLayout) findViewById(R.id.rlProgressCenter);
        // 按参数设置进度条的上边距
        Bundle args = getArguments();
        if (args != null) {
            int prorgessBarMarginTop = args.getInt("marginTop");
            try {
                // Any Throwable here (null params or params that are not
                // RelativeLayout.LayoutParams) is swallowed and the margin is left as laid out.
                RelativeLayout.LayoutParams layParams = (RelativeLayout.LayoutParams) rlProgressCenter
                        .getLayoutParams();
                layParams.setMargins(0, prorgessBarMarginTop, 0, 0);
            } catch (Throwable t) {
            }
        }
        recycler_view.setHorizontalFadingEdgeEnabled(false);
        recycler_view.setVerticalFadingEdgeEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(act);
        recycler_view.setLayoutManager(layoutManager);
        hisLiIntermediary = new FundHisLiIntermediary(act, this);
        RecyclerViewHeaderFooterAdapter adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, hisLiIntermediary);
        hisLiIntermediary.setAdapter(adapter);
        recycler_view.setAdapter(adapter);
        // An empty PModel goes into mDatas before any data rows are added.
        hisLiIntermediary.mDatas.add(new PModel());
        if (rlProgressCenter.getVisibility() != View.VISIBLE) {
            rlProgressCenter.setVisibility(View.VISIBLE);
        }

        recycler_view.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Sums dy into a running offset, held at 0 or above so scrolling up past the top
                // cannot go negative; the activity receives this offset, not the raw delta.
                totalDy += dy;
                totalDy = totalDy <= 0 ? 0 : totalDy;
                act.onScrollChanged(totalDy, false, false);
            }

            @Override
            public void onBottom() {
                // Only adds a page while is_load_more holds, so once the last short page is shown,
                // reaching the bottom does nothing.
                if (is_load_more) {
                    addData2RecycleView();
                }
            }

        });
        // Reads the cache off the main thread; the handler gets 152 when it is empty, or 153 with
        // the cached string, so parsing and view updates stay on the handler's thread.
        new Thread() {
            @Override
            public void run() {
                Log.i("FundHisLiFragment", "get_start:" + System.currentTimeMillis());
                String contentCache = FundCacheManager.getContentCache(getActivity(), fund_symbol
                        + orig_time);
                Log.i("FundHisLiFragment", "get_start:" + System.currentTimeMillis());
                if (TextUtils.isEmpty(contentCache)) {
                    handler.sendEmptyMessage(152);
                } else {
                    Message msg = new Message();
                    msg.obj = contentCache;
                    msg.what = 153;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * 加载历史数据
     */
    private void loadFData() {
        // The success text goes into the fdata field rather than msg.obj, and the handler reads it
        // from there; the failure text travels in msg.obj.
        FundApi.getFundInsData(TAG, fund_symbol, new VolleyCallback<String>() {

            @Override
            public void onSuccess(String data) {
                fdata = data;
                Message msg = new Message();
                msg.what = GET_FDATA_SUCC;
                handler.sendMessage(msg);

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Message msg = new Message();
                msg.obj = strMsg;
                msg.what = GET_FDATA_FAIL;
                handler.sendMessage(msg);

            }
        });
    }

    /**
     * Rows are split on '#' and fields on ','. The -1 limit keeps trailing empty fields, so they
     * parse as 0. A row with fewer than seven fields is skipped.
     */
    private void parseData(String csv, List<PModel> list) {
        // With limit -1, split always returns at least one element, so an empty csv gives one
        // empty row, which has too few fields and is skipped.
        String[] res = csv.split("#", -1);
        if (res.length < 1) {
            return;
        }
        String[] firstLineData = res[0].split(",", -1);
        // The cutoff is one year before the first row's date. For example, first field 20230315
        // gives getEtime(10000, 20230315) = 20220315.
        long timeDiff = getEtime(10000,
                Long.parseLong(TextUtils.isEmpty(firstLineData[0]) ? "0"
                        : firstLineData[0]));
        for (int i = 0; i < res.length; i++) {
            PModel data = new PModel();
            String[] items = res[i].split(",", -1);
            if (items.length < 7) {
                continue;
            }
            data = new PModel();
            data.setTime(Long
                    .parseLong(TextUtils.isEmpty(items[0]) ? "0" : items[0]));
            data.setValue1(Float.parseFloat(TextUtils.isEmpty(items[1]) ? "0"
                    : items[1]));
            data.setValue2(Float.parseFloat(TextUtils.isEmpty(items[2]) ? "0"
                    : items[2]));
            data.setValue3(Float.parseFloat(TextUtils.isEmpty(items[3]) ? "0"
                    : items[3]));
            data.setRank1(Float.parseFloat(TextUtils.isEmpty(items[4]) ? "0"
                    : items[4]));
            data.setRank2(Float.parseFloat(TextUtils.isEmpty(items[5]) ? "0"
                    : items[5]));
            data.setRank3(Float.parseFloat(TextUtils.isEmpty(items[6]) ? "0"
                    : items[6]));
            // Rows are taken as newest first: each row newer than the cutoff is added, and the
            // first one at or before it ends the loop. With cutoff 20220315, rows 20230315 and
            // 20220316 are kept, and the loop stops at 20220315.
            if (data.getTime() > timeDiff) {
                list.add(data);
            }
            if (data.getTime() <= timeDiff) {
                break;
            }
        }
    }

    /**
     * Sizes a ListView to the full height of all its rows so it does not scroll by itself.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // A null convertView makes the adapter build a fresh view for each row, and measure(0,
            // 0) asks for its unconstrained size.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds count - 1 dividers, one between each pair of adjacent rows.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Applies a height computed by the caller, plus the dividers between this adapter's rows.
     */
    private void updateLvHeight(final ListView lv,
                                final FundChartHisLiAdapter fundChartHisLiAdapter,
                                int totalHeight) {
        ViewGroup.LayoutParams params = lv.getLayoutParams();
        params.height = totalHeight
                + (lv.getDividerHeight() * (fundChartHisLiAdapter.getCount() - 1));
        lv.setLayoutParams(params);
    }

    /**
     * Subtracts two yyyymmdd-style numbers field by field. For example, getEtime(20220320,
     * 20230310) gives day diff -10, which borrows to month -1 and day 20, then the year borrows to
     * 0 with month 11, so the result is 1120.
     */
    public long getEtime(long startTime, long endTime) {
        long startYear = startTime / 10000;
        long startMonthSum = startTime % 10000;
        long startMonth = startMonthSum / 100;
        long startDay = startMonthSum % 100;

        long endYear = endTime / 10000;
        long endMonthSum = endTime % 10000;
        long endMonth = endMonthSum / 100;
        long endDay = endMonthSum % 100;

        long finalDiffYear = endYear - startYear;
        long finalDiffDay = endDay - startDay;
        long finalDiffMonth = endMonth - startMonth;
        // A borrowed month always counts as 30 days, whatever month it is.
        if (finalDiffDay < 0) {
            finalDiffMonth--;
            finalDiffDay += 30;
        }

        if (finalDiffMonth < 0) {
            finalDiffYear--;
            finalDiffMonth += 12;
        }

        return finalDiffYear * 10000 + finalDiffMonth * 100 + finalDiffDay;
    }

    /**
     * Appends the parsed rows to f_allData and shows the slice at the current page index, then
     * hides the progress view. Both the cache path and the network path end here.
     */
    private void doParseString(String data) {
        Log.i("FundHisLiFragment", "parse_start:" + System.currentTimeMillis());
        parseData(data, f_allData);
        Log.i("FundHisLiFragment", "parse_end:" + System.currentTimeMillis());

        Log.i("FundHisLiFragment", "lv_render_start:" + System.currentTimeMillis());
        addData2RecycleView();
        Log.i("FundHisLiFragment", "lv_render_end:" + System.currentTimeMillis());
        Log.i("FundHisLiFragment", "lv_show_start:" + System.currentTimeMillis());
        Log.i("FundHisLiFragment", "lv_show_end:" + System.currentTimeMillis());

        if (rlProgressCenter.getVisibility() == View.VISIBLE) {
            rlProgressCenter.setVisibility(View.GONE);
        }
    }

    /**
     * 将下一页数据添加到列表
     */
    private void addData2RecycleView() {
        // Moves to the next slice only when a full page was added. For example, 45 rows give pages
        // of 20, 20 and 5; the page of 5 clears is_load_more and appends an empty PModel.
        List<PModel> tmpList = getDataList();
        if (tmpList != null && tmpList.size() > 0) {
            hisLiIntermediary.addData(tmpList);
            if (tmpList.size() >= PAGE_COUNT) {
                is_load_more = true;
                page++;
            } else {
                is_load_more = false;
                hisLiIntermediary.mDatas.add(new PModel());
            }
        } else {
            // An empty slice, as when the row count is an exact multiple of PAGE_COUNT, also ends
            // paging and appends the empty PModel.
            is_load_more = false;
            hisLiIntermediary.mDatas.add(new PModel());
        }
    }

    /**
     * Clamps rawIndex into [minIndex, maxIndex]: for example, 60 with range 0 to 45 gives 45, and
     * -3 gives 0.
     */
    private int getFormatIndex(int rawIndex, int minIndex, int maxIndex) {
        return rawIndex >= minIndex ? (rawIndex <= maxIndex ? rawIndex
                : maxIndex) : minIndex;
    }

    private int totalDy;

    private List<PModel> getDataList() {
        List<PModel> result = null;
        if (f_allData != null) {
            int listSize = f_allData.size();
            // With 45 rows and page 2, fromIndex is 40 and toIndex is clamped from 60 to 45;
            // toIndex is never below fromIndex, so subList gets a valid range.
            int fromIndex = getFormatIndex(page * PAGE_COUNT, 0, listSize);
            int toIndex = getFormatIndex((page + 1) * PAGE_COUNT, fromIndex, listSize);
            // subList returns a view backed by f_allData, not a copy.
            result = f_allData.subList(fromIndex, toIndex);
        }
        return result;
    }

    /**
     * Read by other code to see whether more pages remain.
     */
    public boolean isLoadMore() {
        return is_load_more;
    }

    @Override
    public void reloadData() {
        // Clears the rows and paging state before initViews builds a new intermediary and adapter
        // and starts the cache read again.
        f_allData.clear();
        page = 0;
        is_load_more = true;
        totalDy = 0;
        // Without this, initViews would add a second scroll listener, and bottom and scroll events
        // would run twice.
        recycler_view.clearOnScrollListeners();
        initViews();
    }

    /**
     * Scrolls by the gap between the wanted offset and totalDy, so the list ends at offset y, as
     * tracked by the listener.
     */
    public void scrollY(int y) {
        recycler_view.scrollBy(0, y - totalDy);
    }
}
