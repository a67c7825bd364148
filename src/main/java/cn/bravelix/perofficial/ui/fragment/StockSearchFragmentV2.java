/*
 * Lets the user search stocks by keyword and, while the search box is empty, lists up to ten
 * A-share entries from the user's watch list. initData binds the views, adapter and text watcher;
 * onViewCreated loads the watch list through MyStockHelper, convertStockListData filters it and
 * showMyStock displays it. Each keyword change resets paging and loadSearch fetches page 1, while
 * reaching the list bottom makes loadMoreSearch append later pages, gated by mIsNeedLoadMore and
 * mIsLoadingMore. mStockList backs the adapter in both modes. A tap opens one of two screens
 * chosen by type, which setArguments must set before initData builds the adapter.
 */
package cn.bravelix.perofficial.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.api.CommenApi;
import com.sina.licaishi.ui.activity.StockSearchActivity;
import cn.bravelix.perofficial.ui.adapter.StockSearchAdapterV2;

import com.nortevio.chart.R;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.lcs.aquote.home.model.NSearchResultModel;
import com.sina.lcs.aquote.home.model.SearchResultData;
import com.sina.lcs.quotation.model.MGroupStocksModel;
import com.sina.lcs.quotation.model.MStocksModel;
import com.sina.lcs.quotation.optional.net.ConsumerError;
import com.sina.lcs.quotation.optional.net.ConsumerResult;
import com.sina.lcs.quotation.util.MyStockHelper;
import com.sina.lcs.quotation.widget.ProgressLayout;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.android.uilib.view.blurview.RecyclerOnScrollListener;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.volley.ResultCallback;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索股票的Fragment
 */
@NBSInstrumented
public class StockSearchFragmentV2 extends BaseFragment {
    public NBSTraceUnit _nbs_trace;
    private EditText et_key;
    private ImageView imgClearInput;
    private String g_id;
    private String g_name;
    private ImageView searchview;
    /**
     * Read by the item click handler (0 opens the similar-stock screen, any other value the score
     * page) and passed to the adapter constructor, so it must be set before initData runs.
     */
    private int type;//0:相似股策略入口 1，stock_ai入口
    /**
     * Message code that makes MyHandler fall back to the watch-list view through showMyStock.
     */
    private static final int SEARCH_NO = 2;
    private static final int NEED_NAV = 5;
    /**
     * Raw watch list from MyStockHelper, replaced wholesale on each successful load and only read
     * by convertStockListData.
     */
    private List<MStocksModel> stockList = new ArrayList<>();
    /**
     * Filtered copy of stockList in search-result form; showMyStock copies it into mStockList
     * whenever the keyword is empty.
     */
    private List<NSearchResultModel> myStockList = new ArrayList<>();
    private String u_id;
    private TextView tv_tip;
    private RecyclerView mStockListRv;
    private StockSearchAdapterV2 mStockListAdapter;
    private ProgressLayout progress_layout;
    private TextView tv_hind;//没有数据提示
    /**
     * Also compared with the tag given to each search callback, so replies for an older keyword
     * are dropped.
     */
    private String mKeyWords = "";//输入框输入的关键字
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * handleMessage runs there.
     */
    private Handler handler = new MyHandler();
    private int default_error_IMG =R.drawable.box_icon_error; // 网络请求失败
    private int default_success_img=R.drawable.box_icon_success; // 网络请求成功
    private int default_network_error = com.sina.licaishi.R.drawable.box_icon_wifi;//网络不给力
    private String TAG="StockSearchFragmentV2";

    private TextWatcher tWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {//对文本内容改变三个方法的回调，重写其中之一即可
            // Trimming means input of only spaces counts as empty and restores the watch list
            // instead of searching.
            mKeyWords = s.toString().trim();
            // The adapter gets the keyword on every change, including the empty one.
            mStockListAdapter.setKeyWords(mKeyWords);
            if (!TextUtils.isEmpty(mKeyWords) && mKeyWords.length() > 0) {
                imgClearInput.setVisibility(View.VISIBLE);
                searchview.setVisibility(View.GONE);
                loadSearch();//搜索
            } else {//保持原来的无搜索状态
                imgClearInput.setVisibility(View.GONE);
                searchview.setVisibility(View.GONE);
                // Posting SEARCH_NO runs showMyStock after this callback returns rather than
                // inside it.
                Message message=new Message();
                message.what=SEARCH_NO;
                handler.sendMessage(message);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Page number the next loadMoreSearch will request; loadSearch leaves it at 2 when more pages
     * exist.
     */
    private int mPage = 1;
    private final int PAGE_NUM = 20;
    /**
     * False once the last page has arrived; checked by the scroll listener before paging.
     */
    private boolean mIsNeedLoadMore = true;
    /**
     * True while a load-more request is in flight, so reaching the bottom again does not start a
     * second one.
     */
    private boolean mIsLoadingMore = false;
    /**
     * The list the adapter displays; holds either the watch list or the accumulated search pages.
     */
    private List<NSearchResultModel> mStockList = new ArrayList<>();

    /**
     * Clears both this fragment's list and the adapter's data, and rearms paging from page 1.
     */
    private void resetSearch() {
        mIsNeedLoadMore = true;
        mPage = 1;
        mStockList.clear();
        mStockListAdapter.clear();
    }

    /**
     * Always asks for page 1, because resetSearch has just set mPage to 1.
     */
    private void loadSearch() {//搜索
        resetSearch();
        CommenApi.search(mKeyWords, 0, mKeyWords, mPage, PAGE_NUM, "255", new ResultCallback<SearchResultData>() {
            @Override
            public void onSuccess(String msg, SearchResultData searchResultData) {
                // Example: typing "60" then "600" quickly; the reply for "60" arrives with
                // mKeyWords already "600" and is ignored.
                if (!mKeyWords.equals(msg)) {
                    return;
                }
                // An empty or missing result hides the list and shows the not-found hint, leaving
                // the previous list cleared by resetSearch.
                if (searchResultData==null||searchResultData.data==null||searchResultData.data.size()<=0){
                    mStockListRv.setVisibility(View.GONE);
                    tv_tip.setVisibility(View.GONE);
                    tv_hind.setVisibility(View.VISIBLE);
                    tv_hind.setText("没有找到相关的股票");
                    return;
                }
                // Called again because loadMoreSearch results may have been appended while this
                // request was pending.
                resetSearch();
                // With pages 1 paging stops; with pages 5 mPage becomes 2 so the next bottom
                // scroll requests page 2.
                if (searchResultData.pages < 2) {
                    mIsNeedLoadMore = false;
                }else {
                    mPage=2;
                }
                tv_tip.setVisibility(View.GONE);
                mStockListRv.setVisibility(View.VISIBLE);
                tv_hind.setVisibility(View.GONE);
                mStockList.clear();
                mStockList.addAll(searchResultData.data);
                mStockListAdapter.setDataList(mStockList);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A failure only shows a dialog; the list stays as cleared by resetSearch.
                DialogUtil.showCenterImageTitleDialog(getContext(),msg,default_error_IMG);
            }
        });
    }

    private void loadMoreSearch() {
        // Set before the request and cleared in both callbacks, even for stale replies, so paging
        // is never blocked for good.
        mIsLoadingMore = true;
        CommenApi.search(mKeyWords, 0, mKeyWords, mPage, PAGE_NUM, "255",new ResultCallback<SearchResultData>() {
            @Override
            public void onSuccess(String tag, SearchResultData searchResultData) {
                mIsLoadingMore = false;
                if (!mKeyWords.equals(tag)) {
                    return;
                }
                if (searchResultData==null||searchResultData.data==null) {
                    return;
                }
                if (searchResultData==null||searchResultData.data==null||searchResultData.data.isEmpty()) {
                    return;
                }

                if (searchResultData != null && searchResultData.data != null && searchResultData.data.size() > 0) {
                    // Trace with pages 3: after loadSearch mPage is 2; page 2 arrives, 2 < 3, so
                    // mPage becomes 3; page 3 arrives, 3 >= 3, so paging stops.
                    if (mPage >= searchResultData.pages) {
                        mIsNeedLoadMore = false;
                    }else {
                        mPage++;
                    }
                    tv_tip.setVisibility(View.GONE);
                    mStockListRv.setVisibility(View.VISIBLE);
                    tv_hind.setVisibility(View.GONE);
                    // Appends to the existing results rather than replacing them, then hands the
                    // whole list to the adapter again.
                    mStockList.addAll(searchResultData.data);
                    mStockListAdapter.setDataList(mStockList);
                } else {
                    mStockListRv.setVisibility(View.GONE);
                    tv_tip.setVisibility(View.GONE);
                    tv_hind.setVisibility(View.VISIBLE);
                    tv_hind.setText("没有找到相关的股票");
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mIsLoadingMore = false;
                // The flag is cleared so a later bottom scroll can retry the same page, as mPage
                // was not advanced.
                DialogUtil.showCenterImageTitleDialog(getContext(),msg,default_error_IMG);
            }
        });
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            g_id = args.getString(StockSearchActivity.GROUP_ID);
            g_name = args.getString(StockSearchActivity.GROUP_NAME);
            type = args.getInt(StockSearchActivity.TYPE);
        }
    }

    /**
     * Runs the view updates posted by the text watcher; NEED_NAV shows the no-history hint.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEARCH_NO:
                    showMyStock();
                    break;
                case NEED_NAV:
                    tv_tip.setVisibility(View.GONE);
                    mStockListRv.setVisibility(View.GONE);
                    tv_hind.setVisibility(View.VISIBLE);
                    tv_hind.setText("暂无历史记录");
                    break;
            }
        }
    }

    /**
     * @desc显示软件盘
     */
    public void showSoftInput(EditText edittext) {
        //请求获得焦点
        edittext.requestFocus();
        //设置可获得焦点
        edittext.setFocusable(true);
        // Calls getActivity(), so it needs the fragment attached to an activity.
        edittext.setFocusableInTouchMode(true);
        //调用系统输入法
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edittext, 0);
    }
    /**
     * @desc隐藏软件盘
     */
    public void hideSoftInput(){
        // Any exception is swallowed, including the NullPointerException thrown when the fragment
        // is detached and getActivity() returns null.
        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(et_key.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }
    /**
     * Needs mStockListAdapter and mStockListRv, so it is called from initData after both are
     * created.
     */
    private void setViewListener() {
        mStockListAdapter.setOnItemClickListener(position -> {
            // position indexes mStockList; in watch-list mode the adapter shows only its first ten
            // entries, so positions still match.
            if (mStockList == null || mStockList.get(position) == null) {
                return;
            }
            NSearchResultModel searchResultModel = mStockList.get(position);
            // Items whose type text the adapter does not accept get a toast and no navigation.
            boolean isDiagnoseSupported = StockSearchAdapterV2.isDiagnoseSupported(searchResultModel.getType_text());
            if (!isDiagnoseSupported) {
                ToastUtil.showToast("该股票暂无诊股数据");
                return;
            }
            if (type == 0) {// 深度神股
                ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance())
                        .turnToSimilarActivity(getActivity(),
                                searchResultModel.getId());
            } else {
                // The score page address is built by appending the stock id as the symbol query
                // value.
                ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance()).
                        turnToAiScoreActivity(getActivity(),
                                "http://app.example/FE_vue_wap/investingStock.html#/stock?symbol=" + searchResultModel.getId(), searchResultModel.getName());
            }
        });
        mStockListRv.setOnTouchListener((v, event) -> {
            hideSoftInput();
            // Returning false leaves the touch to the RecyclerView, so scrolling still works after
            // the keyboard is hidden.
            return false;
        });

        mStockListRv.addOnScrollListener(new RecyclerOnScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                // The empty-keyword check keeps paging off while the watch list is shown.
                if (mIsNeedLoadMore && !mIsLoadingMore && !TextUtils.isEmpty(mKeyWords)) {
                    loadMoreSearch();
                }
            }
        });
    }

    @Override
    public int getContentViewLayoutId() {
        return com.sina.licaishi.R.layout.fragment_stock_search_v2;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG,"onViewCreated");
        // The callbacks in getStockList use progress_layout and mStockListAdapter, which initData
        // creates.
        getStockList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Performance tracing hooks bracket the super call, keyed by the class name.
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(),"cn.bravelix.perofficial.ui.fragment.StockSearchFragmentV2", container);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(),"cn.bravelix.perofficial.ui.fragment.StockSearchFragmentV2");
        return view;
    }

    @Override
    public void initData() {
        setTitle("添加自选");
        Log.d(TAG,"initData");
        //后退键
        findViewById(com.sina.licaishi.R.id.circle_manager_tv).setOnClickListener(v->{
            getActivity().onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Views come from contentView, which the base class inflates from getContentViewLayoutId.
        et_key = (EditText) contentView.findViewById(com.android.uilib.R.id.et_search_key);
        imgClearInput=(ImageView)contentView.findViewById(com.android.uilib.R.id.iv_remove_text);
        searchview=(ImageView)contentView.findViewById(com.android.uilib.R.id.iv_image_search);
        searchview.setVisibility(View.GONE);
        tv_tip = (TextView)contentView.findViewById(com.android.uilib.R.id.search_result_tip);
        mStockListRv = (RecyclerView)contentView.findViewById(com.android.uilib.R.id.rv_stocks);
        tv_hind = (TextView) contentView.findViewById(com.android.uilib.R.id.tv_hind);
        Log.d(TAG,"find progress_widget");
        progress_layout = (ProgressLayout) contentView.findViewById(com.android.uilib.R.id.progress_widget);
        // The watcher calls mStockListAdapter on every change, so the adapter must exist before
        // the user can type.
        et_key.addTextChangedListener(tWatcher);
        mStockListAdapter = new StockSearchAdapterV2(getActivity(), mStockList, type);
        mStockListRv.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        mStockListRv.setAdapter(mStockListAdapter);
        setViewListener();

        // Clearing the text fires the watcher's empty branch, which brings the watch list back.
        imgClearInput.setOnClickListener((v)->{
            et_key.setText("");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    private void getStockList() {
        if (progress_layout != null) {
            // The progress view is shown until either callback calls showContent.
            progress_layout.showProgress();
        }
        MyStockHelper.INSTANCE.getStockList()
                .subscribe(new ConsumerResult<MGroupStocksModel>() {
                    @Override
                    public void accept(MGroupStocksModel data) throws Exception {
                        if (progress_layout != null) {
                            progress_layout.showContent();
                        }
                        // A null result leaves the previous watch list and screen as they were.
                        if (data == null) return;
                        stockList = data.list;
                        convertStockListData();
                        showMyStock();
                        // setDataList has already been called by showMyStock when the list is
                        // non-empty; this refreshes the adapter either way.
                        mStockListAdapter.notifyDataSetChanged();
                    }
                }, new ConsumerError<Throwable>() {

                    @Override
                    public void onError(int errorCode, String s) {
                        if (progress_layout != null) {
                            progress_layout.showContent();
                        }
                        // On error the last converted watch list is shown, or the no-watch-list
                        // hint if none was ever loaded.
                        showMyStock();
                        Log.d("Search", "s=" + s);
                    }
                });

    }

    /**
     * 转换格式和筛选
     */
    private void convertStockListData() {
        // Cleared first so repeated loads do not duplicate entries, and so an empty source leaves
        // it empty.
        myStockList.clear();
        if (stockList == null || stockList.size() <= 0) {
            return;
        }
        for (MStocksModel model : stockList) {
            NSearchResultModel resultModel = new NSearchResultModel();
            resultModel.setName(model.name);
            resultModel.setId(model.symbol);
            resultModel.setCode(model.code);
            resultModel.setType_text(model.type_text);
            // Every converted entry is marked as already in the watch list.
            resultModel.setIs_option(1);
            if (isAstock(model)) {
                if (TextUtils.isEmpty(model.symbol)) {
                    resultModel.setType("I");
                } else {
                    // Among the kept entries, symbols starting with sh000, sz395 or sz399 get type
                    // "I" and the rest type "A".
                    if (model.symbol.startsWith("sh000")) {
                        resultModel.setType("I");
                    } else if (model.symbol.startsWith("sz395") || model.symbol.startsWith("sz399")) {
                        resultModel.setType("I");
                    } else {
                        resultModel.setType("A");
                    }
                }
                myStockList.add(resultModel);
            }
        }
    }

    /**
     * Keeps only sh and sz symbols, checking the text between the two-letter prefix and the last
     * character: "sh600000" gives "60000" and is kept, "sz399001" gives "39900" and is dropped,
     * "hk00700" is dropped.
     */
    private boolean isAstock(MStocksModel mStocksModel) {
        String symbol = mStocksModel.symbol;
        if (symbol == null) return false;
        if (symbol.startsWith("sh")) {
            if (symbol.substring(2, symbol.length() - 1).startsWith("000")) {
                return false;
            } else {
                return true;
            }
        } else if (symbol.startsWith("sz")) {
            if (symbol.substring(2, symbol.length() - 1).startsWith("399")) {
                return false;
            }
            if (symbol.substring(2, symbol.length() - 1).startsWith("395")) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 自选
     */
    private void showMyStock() {
        // mStockList gets the whole watch list, but the adapter receives at most its first ten,
        // e.g. 25 entries show 10; subList is a view backed by mStockList.
        if (myStockList != null && myStockList.size() > 0) {
            mStockList.clear();
            mStockList.addAll(myStockList);
            mStockListAdapter.setDataList(mStockList.size() > 10 ? mStockList.subList(0, 10) : mStockList);
            tv_tip.setVisibility(View.VISIBLE);
            tv_tip.setText("我的自选");
            mStockListRv.setVisibility(View.VISIBLE);
            tv_hind.setVisibility(View.GONE);
        } else {
            tv_tip.setVisibility(View.GONE);
            mStockListRv.setVisibility(View.GONE);
            tv_hind.setVisibility(View.VISIBLE);
            tv_hind.setText("暂无自选股");
        }
    }

    @Override
    public void reloadData() {

    }

    /**
     * This and the following lifecycle overrides wrap each super call with performance-tracing
     * session hooks keyed by the class name.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(),this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(),"cn.bravelix.perofficial.ui.fragment.StockSearchFragmentV2");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),"cn.bravelix.perofficial.ui.fragment.StockSearchFragmentV2");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(),"cn.bravelix.perofficial.ui.fragment.StockSearchFragmentV2");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(),"cn.bravelix.perofficial.ui.fragment.StockSearchFragmentV2");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
