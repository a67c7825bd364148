/*
 * Shows a fund's history records as a paged RecyclerView list. initViews reads a cached string on
 * a background thread and posts it to the handler. If the cache is empty, the handler fetches from
 * FundApi, caches the response's data field and parses it. Parsing fills f_allData once.
 * addData2RecycleView then hands the records to the intermediary twenty at a time: once right
 * after parsing, and again each time the scroll listener reports the bottom. page, is_load_more
 * and totalDy are shared by the scroll listener, the paging code and reloadData, which resets them
 * before running initViews again.
 */
package com.sina.financefund.ui.fragment;

import com.pelrezo.framework.util.OnRcvScrollListener;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sina.financefund.R;
import com.sina.financefund.api.FundApi;
import com.sina.financefund.model.PModel;
import com.sina.financefund.ui.activity.FundDetailNewActivity;
import com.sina.financefund.ui.adapter.FundChartMHisLiAdapter;
import com.sina.financefund.ui.intermediary.FundMHisLiIntermediary;
import com.sina.financefund.util.FundCacheManager;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Takes the activity and its keys through the constructor; fund_symbol + orig_time is the cache
 * key for both reading and writing the parsed text.
 */
@SuppressLint("ValidFragment")
public class FundMoneyHisLiFragment extends FundBaseFragment {

    /**
     * Message codes posted by the network callback; the codes 152 and 153 come from the
     * cache-reading thread.
     */
    private static final int GET_FDATA_SUCC = 2305;
    private static final int GET_FDATA_FAIL = 2306;

    private String fund_symbol;
    private String orig_time;
    /**
     * Index of the next page to hand to the list; it advances only after a full page of PAGE_COUNT
     * records.
     */
    private int page = 0;
    private final int PAGE_COUNT = 20;

    /**
     * Raw network response, set in the callback and read by the handler when GET_FDATA_SUCC
     * arrives.
     */
    private String fdata;

    private RecyclerView recycler_view;
    private FundMHisLiIntermediary hisLiIntermediary;
    /**
     * Accumulated vertical scroll in pixels, kept at 0 or above and reported to the activity.
     */
    private int totalDy;

    /**
     * Cleared once a page comes back with fewer than PAGE_COUNT records; onBottom then stops
     * paging.
     */
    private boolean is_load_more = true;

    private RelativeLayout rlProgressCenter;

    /**
     * Every parsed record; pages are taken from it as subList views.
     */
    private List<PModel> f_allData = new ArrayList<>();

    private final String TAG = getClass().getSimpleName();

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the fragment, and messages from the cache thread and the network callback are
     * processed there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // no cached content: load from the network
                case 152:
                    loadFData();
                    break;
                // cached content available
                case 153:
                    doParseString((String) msg.obj);
                    break;
                case GET_FDATA_SUCC:
                    // Only the JSON's data string is cached, so the cached path (153) and this
                    // path pass the same kind of text to doParseString. On a JSONException the
                    // spinner stays visible.
                    if (!TextUtils.isEmpty(fdata)) {
                        try {
                            String data = NBSJSONObjectInstrumentation.init(fdata).getString("data");
                            FundCacheManager.setContentCache(getActivity(), data, fund_symbol + orig_time);
                            doParseString(data);
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                    break;
                // A failed request only hides the spinner; the list keeps whatever it already
                // shows.
                case GET_FDATA_FAIL:
                    rlProgressCenter.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    private FundDetailNewActivity act;

    /**
     * Arguments given to the fragment are read only for the spinner margin; everything else comes
     * from here.
     */
    public FundMoneyHisLiFragment(FundDetailNewActivity act, String fund_symbol, String orig_time) {
        this.act = act;
        this.is_load_more = true;
        this.page = 0;
        this.fund_symbol = fund_symbol;
        this.orig_time = orig_time;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_mnfundchart_valuehisli;
    }

    @Override
    protected void initViews() {
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        rlProgressCenter = (RelativeLayout) findViewById(R.id.rlProgressCenter);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt yields 0 when marginTop is absent. The catch swallows the ClassCastException
            // raised if the spinner's params are not RelativeLayout params.
            int marginTop = bundle.getInt("marginTop");
            try {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlProgressCenter
                        .getLayoutParams();
                params.setMargins(0, marginTop, 0, 0);
            } catch (Throwable e) {

            }
        }

        recycler_view.setHorizontalFadingEdgeEnabled(false);
        recycler_view.setVerticalFadingEdgeEnabled(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(act);
        recycler_view.setLayoutManager(layoutManager);

        hisLiIntermediary = new FundMHisLiIntermediary(act, this);
        RecyclerViewHeaderFooterAdapter adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, hisLiIntermediary);
        hisLiIntermediary.setAdapter(adapter);
        recycler_view.setAdapter(adapter);

        // An empty PModel goes into the intermediary's list before any records; another is
        // appended when paging ends.
        hisLiIntermediary.mDatas.add(new PModel());

        if (rlProgressCenter.getVisibility() != View.VISIBLE) {
            rlProgressCenter.setVisibility(View.VISIBLE);
        }
        recycler_view
                .addOnScrollListener(new OnRcvScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView,
                                           int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Clamping at 0 keeps a net upward scroll from making the reported offset
                        // negative.
                        totalDy += dy;
                        totalDy = totalDy <= 0 ? 0 : totalDy;
                        act.onScrollChanged(totalDy, false, false);
                    }

                    @Override
                    public void onBottom() {
                        // Takes the next page from f_allData only; no new network request is made.
                        if (is_load_more) {
                            addData2RecycleView();
                        }
                    }
                });

        // The cache is read off the main thread, and the result comes back through the handler so
        // view work stays on the handler's thread.
        new Thread() {
            public void run() {
                String content = FundCacheManager.getContentCache(getActivity(), fund_symbol + orig_time);
                if (TextUtils.isEmpty(content)) {
                    handler.sendEmptyMessage(152);
                } else {
                    Message m = new Message();
                    m.obj = content;
                    m.what = 153;
                    handler.sendMessage(m);
                }
            }
        }.start();
    }

    /**
     * TAG is passed as the request tag. The callback only stores the response and posts a message;
     * parsing happens in the handler.
     */
    private void loadFData() {
        FundApi.getFundInsData(TAG, fund_symbol, new VolleyCallback<String>() {

            @Override
            public void onSuccess(String response) {
                fdata = response;
                Message m = new Message();
                m.what = GET_FDATA_SUCC;
                handler.sendMessage(m);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                Message m = new Message();
                m.obj = errMsg;
                m.what = GET_FDATA_FAIL;
                handler.sendMessage(m);
            }

        });
    }

    /**
     * Records are separated by '#' and fields by ','. Limit -1 keeps trailing empty strings. A
     * record with fewer than seven fields is skipped, and empty fields count as 0. Values go
     * through Float.parseFloat, so they carry float precision.
     */
    private void parseData(String fdata, List<PModel> clist) {
        // The first record's date minus one year is the cutoff. Records are added in order until
        // the first one at or before the cutoff, which ends the loop. A non-numeric field makes
        // parseLong or parseFloat throw NumberFormatException, which is not caught here.
        String[] market_datas = fdata.split("#", -1);

        if (market_datas.length >= 1) {
            String[] mdatas = market_datas[0].split(",", -1);
            long origtime = Long.parseLong(TextUtils.isEmpty(mdatas[0]) ? "0" : mdatas[0]);
            // Read by getEtime as year 1, month 0, day 0, so one year is subtracted.
            long c_date = getEtime(10000, origtime);

            for (int i = 0; i < market_datas.length; i++) {
                PModel p_model = new PModel();
                String[] market_data = market_datas[i].split(",", -1);
                // Short records, including the empty one left by a trailing '#', are skipped
                // before the cutoff test, so they never end the loop.
                if (market_data.length < 7) {
                    continue;
                }
                long f_date = Long.parseLong(TextUtils.isEmpty(market_data[0]) ? "0" : market_data[0]);
                double fic = Float.parseFloat(TextUtils.isEmpty(market_data[1])?"0":market_data[1]);
                double fnet = Float.parseFloat(TextUtils.isEmpty(market_data[2])?"0":market_data[2]);
                double fcum = Float.parseFloat(TextUtils.isEmpty(market_data[3])?"0":market_data[3]);
                double ric = Float.parseFloat(TextUtils.isEmpty(market_data[4])?"0":market_data[4]);
                double rnet = Float.parseFloat(TextUtils.isEmpty(market_data[5])?"0":market_data[5]);
                double rcum = Float.parseFloat(TextUtils.isEmpty(market_data[6])?"0":market_data[6]);

                p_model.setTime(f_date);
                p_model.setValue1((float) fic);
                p_model.setValue2((float) fnet);
                p_model.setValue3((float) fcum);
                p_model.setRank1((float) ric);
                p_model.setRank2((float) rnet);
                p_model.setRank3((float) rcum);

                if (p_model.getTime() > c_date) {
                    clist.add(p_model);
                }
                if (p_model.getTime() <= c_date) {
                    break;
                }
            }
        }
    }

    /**
     * Scales by densityDpi/160; 40 dp at 480 dpi gives 40 * 3 = 120 px.
     */
    public float convertDpToPixels(Context context, float dp) {
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * Sets the height to count × 40 dp without measuring rows; for example, 5 rows at 160 dpi give
     * 200 px, and an empty adapter gives 0. Any adapter that is not a FundChartMHisLiAdapter makes
     * the cast throw.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        FundChartMHisLiAdapter listAdapter = (FundChartMHisLiAdapter) listView
                .getAdapter();
        if (listAdapter == null) {
            return;
        }
        int itemHeight = 0;
        if (listAdapter.getCount() > 0) {
            itemHeight = (int) convertDpToPixels(getActivity(), 40);
        }
        int totalHeight = listAdapter.getCount() * itemHeight;
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }

    /**
     * Sets the height to item_h pixels exactly as given.
     */
    @SuppressWarnings("unused")
    private void updateLvHeight(ListView list, FundChartMHisLiAdapter adapter,
                                int item_h) {
        ViewGroup.LayoutParams params = list.getLayoutParams();
        params.height = item_h;
        list.setLayoutParams(params);
    }

    /**
     * Subtracts etime from stime field by field as yyyymmdd-style numbers, borrowing 30 days per
     * month and 12 months per year. For etime 102 and stime 50301, day 1 - 2 = -1 becomes 29,
     * month 3 - 1 = 2 drops to 1, and the result is 50129.
     */
    public long getEtime(long etime, long stime) {
        long endyear = etime / 10000;
        long endmon = etime % 10000 / 100;
        long endday = etime % 100;

        long startyear = stime / 10000;
        long startmon = stime % 10000 / 100;
        long startday = stime % 100;

        long day = startday - endday;
        long mon = startmon - endmon;
        long year = startyear - endyear;

        if (day < 0) {
            mon -= 1;
            day += 30;
        }
        if (mon < 0) {
            year -= 1;
            mon += 12;
        }

        long date = year * 10000 + mon * 100 + day;
        return date;
    }

    private void doParseString(String f_data) {
        // Records are appended without clearing f_allData; reloadData clears it first.
        parseData(f_data, f_allData);
        addData2RecycleView();
        if (rlProgressCenter.getVisibility() == View.VISIBLE) {
            rlProgressCenter.setVisibility(View.GONE);
        }
    }

    /**
     * Each call hands over the page at the current index. With 45 records, pages 0 and 1 give 20
     * each and advance page. Page 2 gives 5, so paging stops and an empty PModel is appended. With
     * exactly 40 records, the third call gets an empty page and takes the outer else branch.
     */
    private void addData2RecycleView() {
        List<PModel> pmodles = getDataList();
        if (pmodles != null && pmodles.size() > 0) {
            hisLiIntermediary.addData(pmodles);
            if (pmodles.size() >= PAGE_COUNT) {
                is_load_more = true;
                page++;
            } else {
                is_load_more = false;
                hisLiIntermediary.mDatas.add(new PModel());
            }
        } else {
            is_load_more = false;
            hisLiIntermediary.mDatas.add(new PModel());
        }
    }

    private int getFormatIndex(int index, int iMin, int iMax) {
        return (index < iMin) ? iMin : ((index > iMax) ? iMax : index);
    }

    /**
     * For page 2 of 45 records, start = 40 and end = min(60, 45) = 45. With no records, both
     * bounds become 0, giving an empty list.
     */
    private List<PModel> getDataList() {
        List<PModel> pmodles = null;
        if (f_allData != null) {
            int max_index = f_allData.size();
            int start_index = getFormatIndex(page * PAGE_COUNT, 0,
                    max_index);
            int end_index = getFormatIndex(((page + 1) * PAGE_COUNT), 1,
                    max_index);
            pmodles = f_allData.subList(start_index, end_index);
        }
        return pmodles;
    }

    public boolean isLoadMore() {
        return is_load_more;
    }

    @Override
    public void reloadData() {
        f_allData.clear();
        page = 0;
        is_load_more = true;
        totalDy = 0;
        // Listeners are cleared because initViews adds a new one; initViews then builds a fresh
        // intermediary and adapter and reads the cache again.
        recycler_view.clearOnScrollListeners();
        initViews();
    }

    public void scrollY(int y) {
        // Scrolls by the difference so the tracked offset ends at y; for example, y 300 with
        // totalDy 120 scrolls 180 px.
        recycler_view.scrollBy(0, y - totalDy);
    }

}
