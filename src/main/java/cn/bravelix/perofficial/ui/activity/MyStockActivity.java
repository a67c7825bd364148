/*
 * Lets the user pick stocks or funds from a list and returns the picked items to the calling
 * screen as the "checkouts" result extra. On start it fills one RecyclerView with the user's own
 * A-share holdings from MyStockHelper. When there are fewer than ten, it adds a section of hot
 * stocks from CommenApi. Typing in the SearchView replaces the list with suggestion results from
 * the API chosen by the pageType extra, and those results come back through a Handler. Section
 * headers are ordinary MOptionalModel rows marked with id -100, which the inner adapter draws with
 * a title layout. Tapping a row toggles it in the shared checkouts list, which sets both the row's
 * checkbox and the submit button's colours.
 */
package cn.bravelix.perofficial.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.ui.fragment.kotlin.DimensionUtils;
import cn.bravelix.perofficial.util.LcsUtil;

import com.android.uilib.recyclerview.OnItemClickListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.quotation.model.MGroupStocksModel;
import com.sina.lcs.quotation.model.MStocksModel;
import com.sina.lcs.quotation.optional.net.ConsumerError;
import com.sina.lcs.quotation.optional.net.ConsumerResult;
import com.sina.lcs.quotation.util.MyStockHelper;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishilibrary.model.ASerachResultModel;
import com.sina.licaishilibrary.model.MOptionalModel;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MyStockActivity extends BaseActionBarActivity2 {
    /**
     * Values read from the "pageType" intent extra; they pick the title, the search hint and which
     * suggestion API runs, and any other value behaves like TYPE_DEFAULT.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_CIRCLE = 4112;
    public static final int TYPE_ANSWER_STOCK = 4129;
    public static final int TYPE_ANSWER_FUND = 4130;
    /**
     * Message what codes posted to the handler; handleMessage acts on SEARCH_RESULT only, and
     * other codes reach its empty default branch.
     */
    private static final int SEARCH_RESULT = 1;
    private static final int SEARCH_NO = 2;
    private static final int GET_STOCK_NAME = 3;
    private static final int UPDATE_DATA = 4;
    private static final int NEED_NAV = 5;
    private static final int GET_QH_INFO_SUCC = 5;
    private MyStockAdapter adapter;
    private SearchView et_key;
    private RecyclerView lv_result;
    private LinearLayout clear_his;
    /**
     * Items the user has ticked, matched by symbol in hasObj, cleared whenever new search results
     * are shown, and sent back as the result extra.
     */
    private ArrayList<MOptionalModel> checkouts = new ArrayList<>();
    private int status, cur_position;
    private int pageType;
    private TextView tvSubmit;
    /**
     * Rows for the initial list, built by loadStocks and extended by loadHotStocks; the adapter
     * copies them in refreshData rather than keeping this reference.
     */
    private List<MOptionalModel> mDatas;
    private List<ASerachResultModel> hot_results = new ArrayList<>();
    private List<ASerachResultModel> his_results = new ArrayList<>();
    /**
     * Created while the activity is constructed on the main thread, so the search callbacks that
     * post SEARCH_RESULT here have updateContentList run on that thread, where views may be
     * touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEARCH_RESULT:
                    updateContentList(msg);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fetches the user's holdings and turns each entry into an MOptionalModel row with name,
     * symbol, type and type text. Only entries whose type is 1 are kept. For example, 3 kept
     * stocks give a header row plus 3 rows, and because 3 is under 10 the hot-stock section is
     * then appended after them. With 0 kept stocks the header is skipped and only hot stocks
     * appear. A failed request also falls back to hot stocks.
     */
    private void loadStocks() {
        showProgressBar();
        MyStockHelper.INSTANCE.getStockList()
                .subscribe(new ConsumerResult<MGroupStocksModel>() {
                    @Override
                    public void accept(MGroupStocksModel model) throws Exception {
                        // A null model ends the callback without changing the list.
                        if (model == null) {
                            return;
                        }
                        dismissProgressBar();
                        List<MOptionalModel> stocks = new ArrayList<>();
                        if (model.list != null) {
                            for (MStocksModel o : model.list) {
                                MOptionalModel stock = new MOptionalModel();
                                stock.setTitle(o.name);
                                stock.setSymbol(o.symbol);
                                stock.setStockType(o.type);
                                stock.setType_text(o.type_text);
                                // Rows of any other type are built but then dropped.
                                if (o.type == 1) {
                                    stocks.add(stock);
                                }
                            }
                        }

                        // The header is a row with id -100, so getItemViewType draws it with the
                        // title layout.
                        if (stocks.size() > 0) {
                            mDatas = new ArrayList<>();
                            MOptionalModel temp = new MOptionalModel();
                            temp.setId(-100);
                            temp.setTitle("您的自选股：");
                            mDatas.add(temp);
                            mDatas.addAll(stocks);
                            adapter.refreshData(mDatas);
                            if (stocks.size() < 10) {
                                loadHotStocks();
                            }
                        } else {
                            loadHotStocks();
                        }
                    }
                }, new ConsumerError<Throwable>() {
                    @Override
                    public void onError(int code, String errMessage) {
                        loadHotStocks();
                        dismissProgressBar();
                    }
                });
    }

    /**
     * Appends a hot-stocks header and the returned rows to mDatas, creating the list if needed, so
     * the section lands after any holdings already there. A failed request leaves the list
     * unchanged.
     */
    private void loadHotStocks() {
        CommenApi.getHotStocks(this, new HttpCallback<List<MOptionalModel>>() {
            @Override
            public void onSuccess(List<MOptionalModel> data) {
                MOptionalModel temp = new MOptionalModel();
                temp.setId(-100);
                temp.setTitle("近期热门股票：");
                if (mDatas == null) {
                    mDatas = new ArrayList<>();
                }
                mDatas.add(temp);
                mDatas.addAll(data);
                adapter.refreshData(mDatas);
            }

            @Override
            public void onFailure(int errCode, String msg) {

            }
        });
    }

    public NBSTraceUnit _nbs_trace;

    /**
     * Reads pageType from the launching intent before initViews, because initViews uses it to
     * choose titles, hints and list visibility. It falls back to TYPE_DEFAULT when the intent or
     * the extra is absent. The NBS calls bracket the method for tracing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mystock);
        StatusBarUtil.setTranslucentStatus(this);
        pageType = TYPE_DEFAULT;

        final Intent intent = getIntent();
        if (intent != null) {
            pageType = intent.getIntExtra("pageType", TYPE_DEFAULT);
        }
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Wires the views in a fixed order. The adapter must exist before loadData runs at the end,
     * because the load callbacks call adapter.refreshData.
     */
    private void initViews() {
        toolbar.setVisibility(View.GONE);
        // With nothing ticked the click is only tracked; otherwise the ticked items are returned
        // with RESULT_OK and the screen closes.
        setOnClickToolbarRightViewListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkouts == null || checkouts.size() == 0) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("checkouts", checkouts);
                    setResult(RESULT_OK, intent);
                    finish();

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Only TYPE_ANSWER_FUND changes the title; every other value shows the stock title.
        if (pageType == TYPE_DEFAULT) {
            setTitle("添加股票");
        } else if (TYPE_CIRCLE == pageType) {//社区
            setTitle("添加股票");
        } else if (TYPE_ANSWER_STOCK == pageType) {
            setTitle("添加股票");
        } else if (TYPE_ANSWER_FUND == pageType) {
            setTitle("添加基金");
        } else {
            setTitle("添加股票");
        }
        et_key = (SearchView) findViewById(com.android.uilib.R.id.et_search_key);
        // A search starts on every text change rather than on submit.
        et_key.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                //点击键盘的搜索按钮相应的动作
                return false;

            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // 输入字符时相应的动作
                if (!TextUtils.isEmpty(newText.trim())) {
                    String searchKey = newText.trim();
                    // TYPE_CIRCLE searches stocks and funds together, TYPE_ANSWER_FUND searches
                    // funds only, and every other type searches A-shares.
                    if (pageType == TYPE_DEFAULT) {//根据type执行不同状况
                        searchStock(searchKey);

                    } else if (TYPE_CIRCLE == pageType) {//社区
                        searchStockFund(searchKey);
                    } else if (TYPE_ANSWER_STOCK == pageType) {
                        searchStock(searchKey);
                    } else if (TYPE_ANSWER_FUND == pageType) {
                        searchFund(searchKey);
                    } else {
                        searchStock(searchKey);
                    }
                } else {
                    // Empty input posts SEARCH_NO, which handleMessage does not act on, so the
                    // list on screen stays as it is.
                    Message msg = new Message();
                    msg.what = SEARCH_NO;
                    handler.sendMessage(msg);
                }
                // Returning false leaves the SearchView's own handling in place.
                return false;
            }
        });


        // Hints follow the same pageType split as the search dispatch above.
        if (pageType == TYPE_DEFAULT) {
            et_key.setQueryHint(getString(com.nortevio.chart.R.string.add_stock_hint));
        } else if (TYPE_CIRCLE == pageType) {//社区
            et_key.setQueryHint(getString(R.string.add_stock_or_fund_hint));
        } else if (TYPE_ANSWER_STOCK == pageType) {
            et_key.setQueryHint(getString(R.string.add_search_stock_hint));
        } else if (TYPE_ANSWER_FUND == pageType) {
            et_key.setQueryHint(getString(R.string.add_search_fund_hint));
        } else {
            et_key.setQueryHint(getString(com.nortevio.chart.R.string.add_stock_hint));
        }

        initSearchView();

        lv_result = findViewById(R.id.search_stock_list);
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        clear_his = (LinearLayout) inflater.inflate(
                com.nortevio.chart.R.layout.clear_optional_btn, null);
        // The adapter gets its own empty list, and refreshData later copies rows into it.
        adapter = new MyStockAdapter(getContext(), new ArrayList<MOptionalModel>());
        lv_result.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener<MOptionalModel>() {
            @Override
            public void onItemClicked(int position, MOptionalModel data) {
                handleStock(position, data);
            }
        });

        // For fund answers the list starts hidden; updateContentList makes it visible once search
        // results arrive.
        if (TYPE_ANSWER_FUND == pageType) {//搜索基金的时候不需要显示列表
            lv_result.setVisibility(View.INVISIBLE);
        } else {
            lv_result.setVisibility(View.VISIBLE);
        }
        tvSubmit = findViewById(R.id.tv_submit);
        // Same rule as the toolbar action: a click with nothing ticked is only tracked, and
        // otherwise the ticked items are returned.
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkouts == null || checkouts.size() == 0) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("checkouts", checkouts);
                    setResult(RESULT_OK, intent);
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }

            }
        });
        // The back arrow closes the screen without setting a result.
        findViewById(com.nortevio.chart.R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        initStatusBar();
        loadData();
    }

    /**
     * Shows the submit button as white on red when at least one item is ticked and grey otherwise;
     * call it after any change to checkouts.
     */
    private void setSubmitBtnStatus() {
        // 根据是否有选中项切换提交按钮样式
        if (checkouts != null && checkouts.size() > 0) {
            tvSubmit.setTextColor(getResources().getColor(R.color.white));
            tvSubmit.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(com.android.uilib.R.color.red_f74143)));
        } else {
            tvSubmit.setTextColor(getResources().getColor(com.android.uilib.R.color.gray_a5a5a5));
            tvSubmit.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(com.nortevio.chart.R.color.color_e6e6e6)));
        }
    }

    /**
     * Restyles the platform SearchView in two ways: it reads the private mSearchPlate field
     * through reflection, and it looks up child views by framework ids. Any failure, such as a
     * field or id that the running platform lacks, throws into the catch. The catch prints the
     * trace and leaves the rest of the styling undone.
     */
    private void initSearchView() {
        try {
            //获取searchview的class
            Class<?> barClass = et_key.getClass();
            //搜索区域
            Field mSearchEditFrame = barClass
                    .getDeclaredField("mSearchEditFrame");
            mSearchEditFrame.setAccessible(true);
            //搜索板块背景
            Field mSearchPlate = barClass.getDeclaredField("mSearchPlate");
            mSearchPlate.setAccessible(true);
            View mSearchPage = (View) mSearchPlate.get(et_key);
            // A fully transparent colour removes the default plate background.
            mSearchPage.setBackgroundColor(Color.parseColor("#00000000"));

            // 输入框
            int id = et_key.getContext().getResources()
                    .getIdentifier("android:id/search_src_text", null, null);
            TextView textView = (TextView) et_key.findViewById(id);
            //设置hint颜色
            textView.setHintTextColor(Color.parseColor("#b2b2b2"));
            //设置字体大小
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            // 搜索按钮
            id = et_key.getContext().getResources()
                    .getIdentifier("android:id/search_mag_icon", null, null);
            ImageView imageView = (ImageView) et_key.findViewById(id);

            id = et_key.getContext().getResources()
                    .getIdentifier("android:id/search_button", null, null);
            ImageView imageView2 = (ImageView) et_key.findViewById(id);

            id = et_key.getContext().getResources()
                    .getIdentifier("android:id/search_close_btn", null, null);
            ImageView imageView3 = (ImageView) et_key.findViewById(id);

            // 设置搜索框图片
            imageView.setImageResource(R.drawable.icon_search_searchview);
            imageView2.setImageResource(R.drawable.icon_search_searchview);
            imageView3.setImageResource(R.drawable.icon_arrow);

            id = et_key.getContext().getResources()
                    .getIdentifier("android:id/search_edit_frame", null, null);
            LinearLayout linearLayout2 = (LinearLayout) et_key
                    .findViewById(id);

            // Negative margins pull the icons and the text closer together inside the edit frame.
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) imageView
                    .getLayoutParams();
            layoutParams1.leftMargin = -15;
            layoutParams1.rightMargin = -15;
            imageView.setLayoutParams(layoutParams1);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView3
                    .getLayoutParams();
            layoutParams.rightMargin = -12;
            imageView3.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) textView
                    .getLayoutParams();
            // The text's bottom margin depends on the platform. Above API 23 it is -3. Otherwise
            // screens at most 480 pixels wide get -4 and wider ones get -8, so a 720-pixel-wide
            // screen on API 23 gets -8.
            if (Build.VERSION.SDK_INT > 23) {
                layoutParams3.bottomMargin = -3;
            } else {
                if (getResources().getDisplayMetrics().widthPixels <= 480) {
                    layoutParams3.bottomMargin = -4;
                } else {
                    layoutParams3.bottomMargin = -8;
                }
            }
            layoutParams3.leftMargin = -15;
            textView.setLayoutParams(layoutParams3);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the placeholder view's height to the system status bar height, so that under the
     * translucent status bar the content starts below the bar rather than beneath it. The
     * placeholder's parent must be a LinearLayout for the cast to hold.
     */
    private void initStatusBar() {
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setCommonUI(this, true);
        int statusBarHeight = DimensionUtils.getStatusBarHeight(this);
        View statusBar = findViewById(cn.com.galvevio.licaishi.client.R.id.ll_status);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
        layoutParams.height = statusBarHeight;
        statusBar.setLayoutParams(layoutParams);
    }

    /**
     * Toggles an item: a ticked item with the same symbol is removed, and otherwise the item is
     * added once. The row is then rebound so its checkbox shows hasObj again, and the submit
     * button is restyled.
     */
    private void handleStock(int position, MOptionalModel object) {
        if (hasObj(object.getSymbol())) {
            checkouts.remove(object);
        } else {
            if (!checkouts.contains(object)) {
                checkouts.add(object);
            }
        }
        adapter.notifyItemChanged(position);
        setSubmitBtnStatus();
    }

    /**
     * Empties the selection and resets the submit button to its unselected look.
     */
    private void cleanCheckOuts(){
        if (checkouts != null && checkouts.size() > 0) {
            checkouts.clear();
        }
        setSubmitBtnStatus();
    }

    /**
     * Starts from an empty mDatas, so loadStocks and loadHotStocks build on a fresh list.
     */
    private void loadData() {
        mDatas = new ArrayList<>();
        loadStocks();
    }

    /**
     * Back returns RESULT_OK with an empty intent, so the caller gets no checkouts extra; the
     * selection is cleared before the screen closes.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK,new Intent());
        cleanCheckOuts();

        finish();
    }


    /**
     * Hides the keyboard shown for the search field's window; any exception is swallowed.
     */
    public void hideSoftInput() {
        try {
            InputMethodManager systemService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            systemService.hideSoftInputFromWindow(
                    et_key.getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    // 全部沪深A股查询
    private void searchStock(String searchKey) {
        // The success payload is posted unchanged as msg.obj, and updateContentList casts it to a
        // String array. Failures only show the error text as a toast.
        CommenApi.getSuggestAData(MyStockActivity.class.getSimpleName(), searchKey,
                new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        Message msg = new Message();
                        msg.what = SEARCH_RESULT;
                        msg.obj = data;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        if (errCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                            ToastUtil.showToast(getApplicationContext(), msg);
                        } else {
                            ToastUtil.showToast(getApplicationContext(), msg);
                        }
                    }
                });
    }


    // 基金查询
    private void searchFund(String searchKey) {
        // Same flow as searchStock, but it uses the fund suggestion endpoint.
        CommenApi.getSuggestFData(MyStockActivity.class.getSimpleName(), searchKey,
                new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        Message msg = new Message();
                        msg.what = SEARCH_RESULT;
                        msg.obj = data;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        if (errCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                            ToastUtil.showToast(getApplicationContext(), msg);
                        } else {
                            ToastUtil.showToast(getApplicationContext(), msg);
                        }
                    }
                });
    }

    // 沪深A股+基金查询
    private void searchStockFund(String searchKey) {
        // Same flow as searchStock, but it uses the combined stock and fund suggestion endpoint
        // used for TYPE_CIRCLE.
        CommenApi.getSuggestSFData(MyStockActivity.class.getSimpleName(), searchKey,
                new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        Message msg = new Message();
                        msg.what = SEARCH_RESULT;
                        msg.obj = data;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        if (errCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                            ToastUtil.showToast(getApplicationContext(), msg);
                        } else {
                            ToastUtil.showToast(getApplicationContext(), msg);
                        }
                    }
                });
    }

    /*
     * 获取在搜索列表里显示的字符
     * @param model
     * @return
     */
    private String getSearchResultModelTitle(ASerachResultModel model) {
        // Returns null for a null model; otherwise LcsUtil formats the symbol and name into the
        // row title.
        return model != null ? LcsUtil.getSearchResultTitle(model.getSymbol(), model.getName()) : null;
    }

    /**
     * Turns the raw suggestion lines into list rows. Each comma-separated line gives its fourth
     * field as the symbol and its fifth as the name, so "a,b,c,sh600000,Name" yields a row with
     * symbol sh600000 and a title built from both. A line with fewer than five fields throws
     * ArrayIndexOutOfBoundsException. An empty array leaves both the list and the selection
     * untouched.
     */
    private void updateContentList(Message msg) {
        String[] mStockName;
        mStockName = (String[]) msg.obj;
        if (mStockName.length > 0) {
            List<MOptionalModel> userOptionalList = LCSApp.userOptionalList;
            List<MOptionalModel> newDatas = new ArrayList<>();
            MOptionalModel temp = new MOptionalModel();
            temp.setId(-100);
            temp.setTitle("搜索结果：");
            newDatas.add(temp);
            for (int i = 0; i < mStockName.length; i++) {
                ASerachResultModel model = new ASerachResultModel();
                model.setName(mStockName[i].split(",")[4]);
                model.setSymbol(mStockName[i].split(",")[3]);

                MOptionalModel newTemp = new MOptionalModel();
                newTemp.setSymbol(model.getSymbol());
                newTemp.setTitle(getSearchResultModelTitle(model));
                newDatas.add(newTemp);
            }
            // status becomes 1 once search results replace the initial list.
            status = 1;
            lv_result.setVisibility(View.VISIBLE);
            // The selection is cleared before the new rows are shown, so no ticked item carries
            // over into the result list.
            cleanCheckOuts();
            adapter.refreshData(newDatas);
        }
    }

    /**
     * Scans checkouts in order and compares symbols. The argument must not be null, because equals
     * is called on it; ticked items with a null symbol simply never match.
     */
    private boolean hasObj(String symbol) {
        for (MOptionalModel object : checkouts) {
            if (symbol.equals(object.getSymbol()))
                return true;
        }
        return false;
    }

    /**
     * 判断是否为沪深A股代码
     */
    private boolean isAstock(String symbol) {
        if (symbol == null) {
            return false;
        }
        // The prefix check is case-sensitive, so "SH600000" does not match.
        if (symbol.startsWith("sh")) {
            return true;
        }
        if (symbol.startsWith("sz")) {
            return true;
        }
        return false;
    }

    @Override
    public void reloadData() {

    }

    /**
     * Draws rows in two layouts: rows with id -100 use the title layout, and all other rows are
     * selectable items. It also serves as the click listener for item views. It reads the row
     * position from the view tag and passes the row to the listener set by the activity.
     */
    @NBSInstrumented
    private class MyStockAdapter extends
            RecyclerView.Adapter implements View.OnClickListener {

        private List<MOptionalModel> datas;
        private Context context;
        private OnItemClickListener<MOptionalModel> listener;

        /**
         * Replaces the contents by copying into the adapter's own list, and a null argument is
         * ignored. Passing the adapter's own list would clear it before the copy and leave it
         * empty.
         */
        public void refreshData(List<MOptionalModel> newDatas) {
            if (datas != null && newDatas != null) {
                datas.clear();
                datas.addAll(newDatas);
                notifyDataSetChanged();
            }
        }

        public MyStockAdapter(Context context, List<MOptionalModel> searchStockLists) {
            this.datas = searchStockLists;
            this.context = context;
        }

        /**
         * Chooses the badge text: the item's type text when present, otherwise a guess from the
         * symbol. A lower-cased symbol containing "of" or "cf", such as "of110011", counts as a
         * fund. Anything else, including a null symbol, counts as an A-share.
         */
        private void setViewHolder(int position, ViewHolder viewHolder, MOptionalModel item) {
            if (item == null)
                return;
            if (TextUtils.isEmpty(item.getType_text())) {
                boolean isStock = false;
                try {
                    String symbol = item.getSymbol().toLowerCase();
                    if (symbol.contains("of")
                            || symbol.contains("cf")) {
                        isStock = false;
                    } else {
                        isStock = true;
                    }
                } catch (Throwable e) {
                    isStock = true;
                }
                if (isStock) {
                    viewHolder.tv_ind.setText(R.string.stock_a);
                } else {
                    viewHolder.tv_ind.setText(R.string.fund);
                }
            } else {
                viewHolder.tv_ind.setText(item.getType_text());
            }

            // The title is shown only when a symbol exists; rows without one show "--".
            String name = "--";
            try {
                if (!TextUtils.isEmpty(item.getSymbol())) {
                    name = item.getTitle();
                }
            } catch (Throwable t) {

            }
            // Codes are shown in upper case, so "sh600000" appears as "SH600000"; a null symbol
            // leaves the code blank.
            String code = "";
            try {
                code = item.getSymbol().toUpperCase();
            } catch (Throwable t) {

            }
            viewHolder.tv_stock.setText(name);
            viewHolder.tv_stock_code.setText(code);
            if (hasObj(item.getSymbol())) {
                viewHolder.add_or_not.setChecked(true);
            } else {
                viewHolder.add_or_not.setChecked(false);
            }
            // onClick reads this position tag back to find the row, so it is set again on every
            // bind as recycled views change position.
            viewHolder.add_or_not.setTag(position);
            viewHolder.itemView.setTag(position);
            viewHolder.itemView.setOnClickListener(this);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // View type 1 comes from getItemViewType for header rows.
            RecyclerView.ViewHolder holder = null;
            if (viewType == 1) {
                View view = LayoutInflater.from(context).inflate(R.layout.my_stock_title, parent, false);
                holder = new TitleViewHolder(view);
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.my_stock_item, parent, false);
                holder = new ViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MOptionalModel item = datas.get(position);
            if (getItemViewType(position) == 1) {
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                titleViewHolder.tvTitle.setText(item.getTitle());
                // Only headers after the first show the spacer, which separates a later section,
                // such as hot stocks, from the rows above it.
                if (position != 0) {
                    titleViewHolder.viewPadding.setVisibility(View.VISIBLE);
                } else {
                    titleViewHolder.viewPadding.setVisibility(View.GONE);
                }
            } else {
                ViewHolder viewHolder = (ViewHolder) holder;
                setViewHolder(position, viewHolder, item);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Header rows are recognised only by id -100; other rows use the default type 0.
            if (datas.get(position).getId() == -100) {
                return 1;
            }
            return super.getItemViewType(position);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The listener must be set before any click, since it is called without a null check;
            // initViews sets it right after creating the adapter.
            int position = (int) v.getTag();
            MOptionalModel model = datas.get(position);
            listener.onItemClicked(position, model);
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        public void setOnItemClickListener(OnItemClickListener<MOptionalModel> listener) {
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return datas != null ? datas.size() : 0;
        }

        /**
         * Holds an item row's badge, code, name and checkbox; the checkbox state is set from
         * hasObj on each bind.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_ind;
            private TextView tv_stock_code;
            private TextView tv_stock;
            public CheckBox add_or_not;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_ind = itemView.findViewById(R.id.tv_ind);
                tv_stock_code = itemView.findViewById(com.android.uilib.R.id.tv_stock_code);
                tv_stock = itemView.findViewById(com.android.uilib.R.id.tv_stock);
                add_or_not = itemView.findViewById(com.android.uilib.R.id.add_or_not);
            }
        }

        private class TitleViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle;
            View viewPadding;

            public TitleViewHolder(@NonNull View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(com.nortevio.chart.R.id.tv_title);
                viewPadding = itemView.findViewById(R.id.view_padding);
            }
        }
    }



    /**
     * These lifecycle overrides only wrap the superclass calls with NBS tracing hooks and change
     * no screen state.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
