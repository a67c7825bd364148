/*
 * Lets the user pick stocks (or funds) and returns the picks to the caller in the result intent.
 * On start, the list shows A-share symbols from the local default group; if none qualify, they are
 * fetched from the server. Each non-blank edit of the search box sends a suggest request chosen by
 * pageType, and the handler passes the reply to updateContentList, which replaces the list rows.
 * Tapping a row toggles it in the static checkouts list, and the adapter ticks rows by looking
 * their symbol up there. The submit and navigation buttons return checkouts as the "checkouts"
 * extra; the back key returns an empty intent and clears it.
 */
package com.sina.licaishi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.lcs.aquote.data.DBManager;
import com.sina.lcs.quotation.model.MGroupModel;
import com.sina.lcs.quotation.model.MGroupStocksModel;
import com.sina.lcs.quotation.model.MStocksModel;
import com.sina.lcs.quotation.model.MStocksModelType;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import com.sina.licaishi.util.LcsUtil;
import com.sina.licaishilibrary.model.ASerachResultModel;
import com.sina.licaishilibrary.model.MOptionalModel;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;
import com.pelrezo.framework.util.TradeCallbacks;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"deprecation"})
@NBSInstrumented
public class MyStockActivity extends BaseActionBarActivity2 {

    // Message codes for the handler; handleMessage acts only on SEARCH_RESULT, so a message with
    // any other code is dropped.
    private static final int SEARCH_RESULT = 1;
    private static final int SEARCH_NO = 2;
    private static final int GET_STOCK_NAME = 3;
    private static final int UPDATE_DATA=4;
    private static final int GET_QH_INFO_SUCC=5;//期货信息获取成功
    private static final int NEED_NAV=5;

    public NBSTraceUnit _nbs_trace;

    // Rows of the default group as shown before any search; rebuilt by loadData and replaced by
    // loadStocks when the server list has A-share entries.
    private List<MOptionalModel> mDatas;
    // Parsed suggest entries from the latest search, rebuilt on each non-empty reply; addOrDelHis
    // indexes into it, so it is null until a search result has arrived.
    private List<ASerachResultModel> results;
    private List<ASerachResultModel> hot_results = new ArrayList<ASerachResultModel>();
    // Search history, newest first, capped at 15 entries by addOrDelHis and saved as JSON.
    private List<ASerachResultModel> his_results = new ArrayList<ASerachResultModel>();
    private MyStockAdapter adapter;

    private EditText et_key;
    // Set to 1 once search results replace the default list.
    private int status = 0;
    private ListView lv_result;
    private LinearLayout clear_his;
    // Read from the "pageType" extra; picks the title, search hint, suggest endpoint and whether
    // the initial list is visible.
    private int pageType = 0;
    public static final int TYPE_CIRCLE = 0x1010;
    public static final int TYPE_ANSWER_STOCK=0x1021;
    public static final int TYPE_ANSWER_FUND=0x1022;
    public static final int TYPE_DEFAULT=0;

    private TextView tv_tip;
    private View v_search_divider;

    // Static, so the selection is shared by every instance and outlives a finished activity; it is
    // cleared only by loadData (when local rows exist), updateContentList and onBackPressed, not
    // by the submit or navigation buttons.
    private static ArrayList<MOptionalModel> checkouts = new ArrayList<MOptionalModel>();

    private int cur_position;


    // Created on the UI thread with the no-argument constructor, so it runs on that thread's
    // looper and view updates from network callbacks happen there.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SEARCH_RESULT:
                    updateContentList(msg);
                    break;
            }
        }
    };

    // Fallback when the local default group has no A-share rows: asks the server for the group's
    // stocks and keeps only entries that pass isAstock. The progress bar is dismissed on both
    // success and failure.
    private void loadStocks(final String groupId,String currGroupId2){
        showProgressBar();
        CommenApi.getMyStocksList(MyStockActivity.class.getSimpleName(), groupId, currGroupId2, new VolleyCallback<MGroupStocksModel>() {
            @Override
            public void onSuccess(MGroupStocksModel e) {
                dismissProgressBar();
                List<MOptionalModel> list = new ArrayList<>();
                // A null list in the reply is treated as empty.
                if (e.list != null) {
                    for (MStocksModelType model : e.list) {
                        MOptionalModel add = new MOptionalModel();
                        add.setTitle(model.name);
                        add.setSymbol((model.symbol));
                        add.setStockType(model.type);
                        if(isAstock(add.getSymbol())){
                            list.add(add);
                        }

                    }

                }
                // If filtering leaves nothing, the current adapter and rows stay as they were.
                if(list.size()>0){
                    mDatas=new ArrayList<MOptionalModel>(list);
                    adapter = new MyStockAdapter(getApplicationContext(),mDatas);
                    lv_result.setAdapter(adapter);
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                dismissProgressBar();
            }
        });
    }


    // The page type defaults to TYPE_DEFAULT when the intent lacks the extra; initViews must run
    // after setContentView because it looks up views in that layout.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mystock);
        pageType=TYPE_DEFAULT;
        Intent intent=getIntent();
        if(intent!=null){
            pageType=intent.getIntExtra("pageType",TYPE_DEFAULT);
        }
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews() {
        setTitle("添加股票");
        setRightDesc("提交", Color.parseColor("#333333"));
        // Submit returns the current selection with RESULT_OK; unlike the back key, it leaves the
        // static checkouts list in place.
        setOnClickToolbarRightViewListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent in = new Intent();
                in.putExtra("checkouts", checkouts);
                setResult(RESULT_OK, in);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The navigation icon behaves exactly like submit and returns the selection.
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent in = new Intent();
                in.putExtra("checkouts", checkouts);
                setResult(RESULT_OK, in);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Only TYPE_ANSWER_FUND gets a different title; every other value, including unknown ones,
        // shows the stock title.
        if(pageType==TYPE_DEFAULT){
            setTitle("添加股票");
        }else if(TYPE_CIRCLE==pageType){
            setTitle("添加股票");
        }else if(TYPE_ANSWER_STOCK==pageType){
            setTitle("添加股票");
        }else if(TYPE_ANSWER_FUND==pageType){
            setTitle("添加基金");
        }else{
            setTitle("添加股票");
        }
        et_key = (EditText) findViewById(R.id.et_search_key);
        et_key.addTextChangedListener(tWatcher);
        if(pageType==TYPE_DEFAULT){
            et_key.setHint(R.string.add_stock_hint);
        } else if(TYPE_CIRCLE==pageType){
            et_key.setHint(R.string.add_stock_or_fund_hint);
        }else if(TYPE_ANSWER_STOCK==pageType){
            et_key.setHint(R.string.add_search_stock_hint);
        }else if(TYPE_ANSWER_FUND==pageType){
            et_key.setHint(R.string.add_search_fund_hint);
        }else{
            et_key.setHint(R.string.add_stock_hint);
        }
        tv_tip = (TextView) findViewById(R.id.search_result_tip);
        v_search_divider = findViewById(R.id.v_search_divider);
        lv_result = (ListView) findViewById(R.id.search_stock_list);
        // Footer view that updateContentList removes from the list when search results are shown.
        clear_his = (LinearLayout) LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.clear_optional_btn, null);
        tv_tip.setText(R.string.select_list_tip);
        // Toggles a row by symbol: hasObj matches any checked entry with the same symbol, while
        // the removal goes through the model's equals. The checkbox is set directly because the
        // list is not redrawn after a tap.
        lv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                CheckBox add_or_not = (CheckBox) view
                        .findViewById(R.id.add_or_not);
                MOptionalModel model = (MOptionalModel) parent.getItemAtPosition(position);
                if (hasObj(model.getSymbol())) {

                    checkouts.remove(model);

                    add_or_not.setChecked(false);
                }else {
                    add_or_not.setChecked(true);
                    // Guards against adding the same model object twice.
                    if(!checkouts.contains(model)){
                        checkouts.add(model);
                    }

                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        // In fund mode the default-group stock list is hidden; rows appear only after a search
        // reply makes them visible again.
        if(TYPE_ANSWER_FUND==pageType){
            tv_tip.setVisibility(View.INVISIBLE);
            v_search_divider.setVisibility(View.INVISIBLE);
            lv_result.setVisibility(View.INVISIBLE);
        }else{
            tv_tip.setVisibility(View.VISIBLE);
            v_search_divider.setVisibility(View.VISIBLE);
            lv_result.setVisibility(View.VISIBLE);
        }

        loadData();

    }

    // Builds the initial rows from the local database's default group. When no default group
    // exists, the lookup and the later server fetch both use an empty group id. Only symbols
    // passing isAstock are kept, and a stock type of 0 is stored as 1.
    private void loadData(){
        mDatas=new ArrayList<>();
        MGroupModel groupModel = DBManager.getInstance().getStocksGroupDao().getDefaultGroup();
        List<MStocksModel> stockList =DBManager.getInstance().getStocksGroupDao().getStockListByGroupId(groupModel!=null?groupModel.group_id:"");
        String defGroupId=groupModel!=null?groupModel.group_id:"";
        if(stockList!=null){
            for (MStocksModel model:stockList){
                if(isAstock(model.symbol)){
                    MOptionalModel add = new MOptionalModel();
                    add.setSymbol(model.symbol);
                    add.setTitle(model.name);
                    add.setCur_price(model.cur_price);
                    add.setDrift_rate(model.drift_rate);
                    add.setState_code(model.state_code);
                    add.setDrift_date(model.drift_date);
                    add.setAll_rate(model.all_rate);
                    add.setPre_cl_pri(model.Pre_cl_pri);
                    add.setState_type(model.state_type);
                    add.setStockType(model.type==0?1:model.type);
                    mDatas.add(add);
                }

            }
        }

        // No qualifying local rows triggers the server fetch with "0" as the second group id.
        // Otherwise any earlier selection is cleared before the adapter is shown.
        if(mDatas==null||mDatas.size()<1){
            loadStocks(defGroupId,"0");
        }else{
            if(checkouts.size()>0){
                checkouts.clear();
            }
            adapter = new MyStockAdapter(getApplicationContext(),mDatas);
            lv_result.setAdapter(adapter);
            if(TYPE_ANSWER_FUND==pageType){
                tv_tip.setVisibility(View.INVISIBLE);
                v_search_divider.setVisibility(View.INVISIBLE);
                lv_result.setVisibility(View.INVISIBLE);
            }else{
                tv_tip.setVisibility(View.VISIBLE);
                v_search_divider.setVisibility(View.VISIBLE);
                lv_result.setVisibility(View.VISIBLE);
            }
        }

    }

    // Back returns RESULT_OK with no "checkouts" extra, so the caller receives no picks, and
    // clears the shared selection.
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent());
        if (null != checkouts && checkouts.size() > 0) {
            checkouts.clear();
        }
        finish();
    }

    // Any exception while hiding the keyboard is swallowed, for example when et_key is not yet
    // set.
    public void hideSoftInput() {

        try {
            InputMethodManager imm = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_key.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    // Fires one suggest request per text change, so typing "600" sends requests for "6", "60" and
    // "600".
    private TextWatcher tWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Trimming makes whitespace-only input count as empty, which posts SEARCH_NO instead
            // of searching.
            if (!TextUtils.isEmpty(s.toString().trim())) {
                String key = s.toString().trim();
                if(pageType==TYPE_DEFAULT){
                    searchStock(key);
                }else if(TYPE_CIRCLE==pageType){
                    searchStockFund(key);
                }else if(TYPE_ANSWER_STOCK==pageType){
                    searchStock(key);
                }else if(TYPE_ANSWER_FUND==pageType){
                    searchFund(key);
                }else{
                    searchStock(key);
                }

            } else {
                Message msg = new Message();
                msg.what = SEARCH_NO;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 搜索股票
     *
     * @param key   字段
     */
    private void searchStock(String key) {
        // Stock-only suggest; on success the raw reply is posted to the handler, and
        // updateContentList casts it to String[].
        CommenApi.getSuggestAData(MyStockActivity.class.getSimpleName(), key, new HttpCallback() {
            @Override
            public void onSuccess(Object e) {
                Message msg = new Message();
                msg.what = SEARCH_RESULT;
                msg.obj = e;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Both branches show the server's error message as a toast, whatever the error
                // code.
                if (errorCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                    ToastUtil.showToast(getApplicationContext(), errorMsg);
                } else {
                    ToastUtil.showToast(getApplicationContext(), errorMsg);
                }
            }
        });
    }

    /**
     * 搜索基金
     *
     * @param key   字段
     */
    private void searchFund(String key) {
        // Fund-only suggest, used for TYPE_ANSWER_FUND; the reply takes the same handler path as
        // searchStock.
        CommenApi.getSuggestFData(MyStockActivity.class.getSimpleName(), key, new HttpCallback() {
            @Override
            public void onSuccess(Object e) {
                Message msg = new Message();
                msg.what = SEARCH_RESULT;
                msg.obj = e;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (errorCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                    ToastUtil.showToast(getApplicationContext(), errorMsg);
                } else {
                    ToastUtil.showToast(getApplicationContext(), errorMsg);
                }
            }
        });
    }

    /**
     * 搜索股票和基金
     *
     * @param key   字段
     */
    private void searchStockFund(String key) {
        // Combined stock-and-fund suggest, used for TYPE_CIRCLE; the reply is handled the same way
        // as the other two searches.
        CommenApi.getSuggestSFData(MyStockActivity.class.getSimpleName(), key, new HttpCallback() {
            @Override
            public void onSuccess(Object e) {
                Message msg = new Message();
                msg.what = SEARCH_RESULT;
                msg.obj = e;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (errorCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                    ToastUtil.showToast(getApplicationContext(), errorMsg);
                } else {
                    ToastUtil.showToast(getApplicationContext(), errorMsg);
                }
            }
        });
    }

    // Binds each MOptionalModel to a row showing a stock/fund tag, name, upper-cased code and a
    // checkbox whose state comes from checkouts.
    private class MyStockAdapter extends BaseAdapter{

        private List<MOptionalModel> datas;
        private Context context;

        public MyStockAdapter(Context context, List<MOptionalModel> datas) {
            this.datas = datas;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null data list shows as an empty list rather than failing.
            return null == datas ? 0 : datas.size();
        }

        @Override
        public Object getItem(int postion) {
            return datas.get(postion);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches child views only for a new row; recycled rows reuse the holder
            // stored in the tag.
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.my_stock_item, null);
                holder.tv_ind = (TextView) convertView.findViewById(R.id.tv_ind);
                holder.tv_stock_code = (TextView) convertView
                        .findViewById(R.id.tv_stock_code);
                holder.tv_stock = (TextView) convertView.findViewById(R.id.tv_stock);
                holder.add_or_not = (CheckBox) convertView
                        .findViewById(R.id.add_or_not);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MOptionalModel model = datas.get(position);
            boolean result = true;
            // 代码含 of/cf 的按基金显示，其余按 A 股显示
            try {
                String mySymb = model.getSymbol().toLowerCase();
                if (mySymb.contains("of") || mySymb.contains("cf")) {
                    result = false;
                }
            } catch (Throwable e) {
                result = true;
            }
            if (result) {
                holder.tv_ind.setText(R.string.stock_a);
            } else {
                holder.tv_ind.setText(R.string.fund);
            }
            if (model != null) {
                String name = "--";
                try {
                    // The name is "--" when the symbol is empty; otherwise it is the title, which
                    // may itself be null.
                    name = TextUtils.isEmpty(model.getSymbol()) ? "--" : model.getTitle();
                } catch (Throwable e) {
                    name = "--";
                }
                String code = "";
                // A null symbol leaves the code blank instead of failing.
                try {
                    code = model.getSymbol().toUpperCase();
                } catch (Throwable e) {
                    code = "";
                }
                holder.tv_stock.setText(name);
                holder.tv_stock_code.setText(code);
            }
            // The checked state is recomputed on every bind so that a recycled row never keeps
            // another row's tick.
            if (hasObj(model.getSymbol())) {
                holder.add_or_not.setChecked(true);
            } else {
                holder.add_or_not.setChecked(false);
            }
            holder.add_or_not.setTag(position);
            return convertView;
        }

        private  class ViewHolder {
            private TextView tv_ind;
            private TextView tv_stock_code;
            private TextView tv_stock;
            public CheckBox add_or_not;
        }


        /**
         * 刷新 list
         * @param datas  刷新的数据源
         */
        public void refreshData(List<MOptionalModel> datas){
            // Copies the new rows into the list the adapter already holds, so the list passed to
            // the constructor is changed in place. A null on either side leaves the data
            // untouched.
            if(this.datas != null && datas != null){
                this.datas.clear();
                this.datas.addAll(datas);
                notifyDataSetChanged();
            }
        }
    }


    @Override
    public void reloadData() {

    }

    // Moves the search result at position to the front of the history, dropping earlier entries
    // with the same symbol, drops index 15 once the history exceeds 15 entries, and saves it as
    // JSON under "his_search_stock". If the history is null, it only creates an empty list and
    // saves nothing.
    public void addOrDelHis(int position) {
        ASerachResultModel model = results.get(position);
        if (null == his_results) {
            his_results = new ArrayList<>();
        } else {
            for (int i = 0; i < his_results.size(); i++) {
                if (his_results.get(i).getSymbol().equals(model.getSymbol())) {
                    his_results.remove(i);
                }
            }
            his_results.add(0, model);
            if (his_results.size() > 15) {
                his_results.remove(15);
            }
            TradeCallbacks.saveString(getApplicationContext(), new Gson().toJson(his_results), "his_search_stock");
        }
    }

    // Returns null for a null model; otherwise LcsUtil builds the display title from symbol and
    // name.
    private String getSearchResultModelTitle(ASerachResultModel model) {
        String title = null;
        if (model != null) {
            title = LcsUtil.getSearchResultTitle(model.getSymbol(),model.getName());
        }
        return title;
    }

    // Each reply entry is a comma-separated string: field 3 is the symbol and field 4 the name, so
    // every entry needs at least five fields. An empty array leaves the screen unchanged.
    private void updateContentList(Message msg) {
        String[] zx_contents = (String[]) msg.obj;
        if (zx_contents.length > 0) {
            results = new ArrayList<ASerachResultModel>();
            List<MOptionalModel> zxgs = LCSApp.userOptionalList;
            List<MOptionalModel> result = new ArrayList<>();
            for (int i = 0; i < zx_contents.length; i++) {
                ASerachResultModel model = new ASerachResultModel();
                model.setName(zx_contents[i].split(",")[4]);
                model.setSymbol(zx_contents[i].split(",")[3]);

                MOptionalModel omodel = new MOptionalModel();
                omodel.setSymbol(model.getSymbol());
                omodel.setTitle(getSearchResultModelTitle(model));
                result.add(omodel);

                // 2: 未加入自选, 1: 已在自选中
                model.setStatus(2);
                if (null != zxgs && zxgs.size() > 0) {
                    for (int j = 0; j < zxgs.size(); j++) {
                        if (zx_contents[i].split(",")[3].equals(zxgs.get(j).getSymbol())) {
                            model.setStatus(1);
                        }
                    }
                }
                results.add(model);

            }

            // Switches the header to search mode and makes the list visible, even in fund mode
            // where loadData hid it.
            status = 1;
            tv_tip.setText("搜索结果:");
            tv_tip.setVisibility(View.VISIBLE);
            v_search_divider.setVisibility(View.VISIBLE);
            lv_result.setVisibility(View.VISIBLE);
            if (lv_result.getFooterViewsCount() > 0) {
                lv_result.removeFooterView(clear_his);
            }
            // Ticks from the previous rows are dropped because the rows are being replaced.
            if (checkouts.size() > 0) {
                checkouts.clear();
            }
            // Reuses the existing adapter when present, so the replies replace the contents of the
            // list the adapter already holds.
            if(adapter != null){
                adapter.refreshData(result);
            }else {
                adapter = new MyStockAdapter(getApplicationContext(), result);
                lv_result.setAdapter(adapter);
            }
        }
    }

    // Linear scan of checkouts by symbol equality; the argument must be non-null because equals is
    // called on it.
    private boolean hasObj(String symbol){
        boolean result=false;
        for (MOptionalModel stocksModel:checkouts){
            if(symbol.equals(stocksModel.getSymbol())){
                result=true;
                break;
            }
        }
        return result;
    }

    // Treats sh and sz symbols as A-shares unless the text between the prefix and the last
    // character starts with an excluded code. For example, "sh600000" gives "60000" and passes,
    // "sh000001" gives "00000" and fails, and "sz399001" gives "39900" and fails. Any other
    // prefix, or null, returns false.
    private boolean isAstock(String symbol){
        boolean result=false;
        if(symbol!=null){
            if (symbol.startsWith("sh") &&!symbol.substring(2, symbol.length() - 1).startsWith("000")) {
                result = true;
            } else if (symbol.startsWith("sz") && !symbol.substring(2, symbol.length() - 1).startsWith("399")&&!symbol.substring(2,symbol.length()-1).startsWith("395")) {//深圳
                result = true;
            }
        }
        return result;
    }



    // The lifecycle and key overrides below report each event to the performance instrumentation
    // and otherwise defer to the superclass.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
