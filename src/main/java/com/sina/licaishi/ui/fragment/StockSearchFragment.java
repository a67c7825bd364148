/*
 * Stock search screen: typing a key asks a suggest API for up to 20 matches, and a blank key shows
 * the user's own A-share entries from the default local stock group instead. Network callbacks
 * pass their results to MyHandler as message codes. The handler rebuilds the shared results list
 * and hands it to the adapter, which initData builds over that same list. initData must run before
 * any input arrives, because it binds the views, loads and converts the group list, creates the
 * adapter and attaches the listeners. Tapping a row of type "A" clears the key and opens one of
 * two pages, chosen by the type argument.
 */
package com.sina.licaishi.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talmetec.EventTracker;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.ui.fragment.BaseFragment;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.db.DBManager;
import com.sina.licaishi.model.MGroupModel;
import com.sina.licaishi.model.MStocksModel;
import com.sina.licaishi.model.SearchStockSuggestModel;
import com.sina.licaishi.ui.activity.StockImportByImageActivity;
import com.sina.licaishi.ui.activity.StockSearchActivity;
import com.sina.licaishi.ui.adapter.StockSearchAdapter;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.lcs.aquote.home.model.ASerachResultModel;
import com.sina.licaishilibrary.model.MOptionalModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.model.MStockHqModel;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class StockSearchFragment extends BaseFragment {

    private ListView lv_result;
    private TextView tv_tip;
    private TextView tv_hind;
    private EditText et_key;
    private ImageView imgClearInput;
    private ImageView  searchview;
    private StockSearchAdapter adapter;
    /**
     * Rows of the default group from the local database; it stays this empty list when no default
     * group exists.
     */
    private List<MStocksModel> stockList = new ArrayList<>();
    /**
     * Rows on screen. updateContentList replaces this with a new list, and showMyStock refills it
     * in place. Item clicks index into it, so the adapter must be given this same list after each
     * change.
     */
    private List<ASerachResultModel> results = new ArrayList<>();
    /**
     * Entries from stockList that isAstock accepts, already converted into result models;
     * convertStockListData clears and rebuilds it.
     */
    private List<ASerachResultModel> myStockList = new ArrayList<>();
    /**
     * A no-arg Handler binds to the Looper of the thread that builds the fragment, and
     * handleMessage touches views, so that thread must be the main thread.
     */
    private Handler handler = new MyHandler();
    /**
     * key holds the latest trimmed input, and suggest callbacks compare against it to drop stale
     * replies.
     */
    private String g_id, g_name, u_id, key;
    /**
     * type is read from the arguments and defaults to 0; it picks the page a tapped row opens and
     * is also passed to the adapter.
     */
    private int type, default_error_IMG = R.drawable.box_icon_error,
            default_success_img = R.drawable.box_icon_success,
            default_network_error = R.drawable.box_icon_wifi;

    /**
     * Codes for msg.what handled by MyHandler; GET_STOCK_NAME carries a List<String> of symbols in
     * obj.
     */
    private static final int SEARCH_RESULT = 1;
    private static final int SEARCH_NO = 2;
    private static final int GET_STOCK_NAME = 3;
    private static final int UPDATE_DATA = 4;
    private static final int NEED_NAV = 5;

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        if (null != bundle) {
            g_id = bundle.getString(StockSearchActivity.GROUP_ID);
            g_name = bundle.getString(StockSearchActivity.GROUP_NAME);
            type = bundle.getInt(StockSearchActivity.TYPE);
        }
    }


    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_add_mystock;
    }

    private void loadData() {
    }

    /**
     * All work happens in onTextChanged, and each non-blank change starts a new suggest request.
     */
    private TextWatcher tWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Trimmed, so "  60 " gives the key "60", and input made only of spaces counts as
            // blank.
            key=s.toString().trim();
            if(!TextUtils.isEmpty(key)&&key.length()>0) {
                imgClearInput.setVisibility(View.VISIBLE);
                searchview.setVisibility(View.GONE);
                // Captured so a late reply can be spotted: if "6" is typed and then "60", the
                // reply for "6" arriving afterwards fails the check below and is dropped.
                final String requestKey = key;
                CommenApi.SearchStockSuggest(key, 20, new VolleyCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        if (!requestKey.equals(key)) {
                            return;
                        }
                        String jsonString = !(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) jsonObject);
                        // The raw reply is cut to its outer braces and parsed into the suggest
                        // model.
                        SearchStockSuggestModel searchStockSuggestModel = parseJsonToBean(jsonString, SearchStockSuggestModel.class);
                        // Only error code 0 changes the screen; any other code leaves the current
                        // list as it is.
                        if (searchStockSuggestModel.getErrorCode() == 0) {
                            // The raw field text is checked again before results are shown; a
                            // blank field falls back to the own-stock list.
                            if (!TextUtils.isEmpty(et_key.getText().toString())) {
                                if (searchStockSuggestModel.getData() != null && searchStockSuggestModel.getData().size() > 0) {
                                    // Sent through the handler so that updateContentList does the
                                    // list rebuild in MyHandler.
                                    Message message = new Message();
                                    message.what = SEARCH_RESULT;
                                    message.obj = searchStockSuggestModel.getData();
                                    handler.sendMessage(message);
                                } else {
                                    // A non-blank key with no matches hides the list and shows the
                                    // hint "没有找到相关的股票" (no matching stock found).
                                    if(!TextUtils.isEmpty(key)&&key.length()>0) {
                                        lv_result.setVisibility(View.GONE);
                                        tv_tip.setVisibility(View.GONE);
                                        tv_hind.setVisibility(View.VISIBLE);
                                        tv_hind.setText("没有找到相关的股票");
                                    }else{
                                        tv_tip.setVisibility(View.VISIBLE);
                                        lv_result.setVisibility(View.VISIBLE);
                                        tv_hind.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                imgClearInput.setVisibility(View.GONE);
                                searchview.setVisibility(View.GONE);
                                Message message = new Message();
                                message.what = SEARCH_NO;
                                handler.sendMessage(message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // On failure, a centred dialog shows the server message with the error
                        // icon, and the list stays as it was.
                        DialogUtil.showCenterImageTitleDialog(getContext(), msg, default_error_IMG);
                    }
                });
            }else{
                // Blank input hides both icons and sends SEARCH_NO so the own-stock list is shown
                // again.
                imgClearInput.setVisibility(View.GONE);
                searchview.setVisibility(View.GONE);
                Message message = new Message();
                message.what = SEARCH_NO;
                handler.sendMessage(message);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * Takes the text from the first '{' to the last '}' and parses it with Gson, so any wrapper
     * around the object is ignored: for example, cb({"a":1}) becomes {"a":1}. It returns null when
     * either brace is missing or parsing throws; null data also gives null, since the exception is
     * caught.
     */
    public static < T > T parseJsonToBean(String data, Class< T > clazz) {
        T result = null;
        Gson gson = new Gson();
        try {
            int start = data.indexOf("{");
            int end = data.lastIndexOf("}");
            if (start != -1 && end != -1) {
                result = gson.fromJson(data.substring(start, end + 1), clazz);
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 弹出软键盘
     */
    public void showSoftInput(EditText editText) {
        //显示键盘
        editText.requestFocus();
        // Focus is requested before the keyboard is asked for, because the input method only
        // attaches to a focused view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Any exception is swallowed, for example when getActivity() returns null after the fragment
     * detaches, so calling this is a no-op in that state.
     */
    public void hideSoftInput() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_key.getWindowToken(), 0); //隐藏键盘
        } catch (Exception e) {

        }
    }

    /**
     * Runs each message on the handler's Looper and sends it to the matching UI update.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEARCH_RESULT:
                    updateContentList(msg);
                    break;
                case SEARCH_NO:
                    showMyStock();
                    break;
                case GET_STOCK_NAME:
                    // Asks for quotes on the given symbols; getHotStockData handles the reply.
                    getQHInfo((List<String>) msg.obj);
                    break;
                case NEED_NAV:
                    // NEED_NAV hides the list and tip and shows the hint "暂无历史记录" (no history
                    // yet).
                    tv_tip.setVisibility(View.GONE);
                    lv_result.setVisibility(View.GONE);
                    tv_hind.setVisibility(View.VISIBLE);
                    tv_hind.setText("暂无历史记录");
                    break;
            }
        }
    }

    ;

    private void setViewListener() {
        lv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // The position matches results, because the adapter holds results or its first ten
                // entries in the same order.
                if ((results != null) && (results.get(position)) != null) {
                    ASerachResultModel model = results.get(position);
                    // Only rows of type "A" respond; index rows marked "I" do nothing. Clearing
                    // the key first makes the watcher show the own-stock list again.
                    if ("A".equals(model.getType())) {
                        et_key.setText("");
                        // A type of 0 opens the similar-stock page; any other value opens the AI
                        // landing page. Both get the row's symbol.
                        if (type == 0) {
                            ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance()).turnToSimilarActivity(getActivity(), model.getSymbol());
                        } else {
                            ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance()).turnToAILandingPageActivity(getActivity(), model.getSymbol());
                        }
                    }
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        lv_result.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The keyboard is hidden on any touch, and returning false lets the list still
                // scroll and take clicks.
                hideSoftInput();
                return false;
            }
        });

        searchview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Opens the import-by-image screen and records a tracking event for the current
                // user id.
                Intent showStockImage=new Intent(getActivity(), StockImportByImageActivity.class);
                startActivity(showStockImage);
                EventTracker.getInstance(UserUtil.getUId(getContext())).trackClickScreenshotOfImport();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void initData() {
        setTitle("添加自选");
        findViewById(R.id.circle_manager_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                getActivity().onBackPressed();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        et_key = (EditText) contentView.findViewById(R.id.et_search_key);
        imgClearInput = (ImageView) contentView.findViewById(R.id.iv_remove_text);
        searchview = (ImageView)contentView.findViewById(R.id.iv_image_search);
        searchview.setVisibility(View.GONE);
        tv_tip = (TextView) contentView.findViewById(R.id.search_result_tip);
        lv_result = (ListView) contentView.findViewById(R.id.search_stock_list);
        tv_hind = (TextView) contentView.findViewById(R.id.tv_hind);
        et_key.addTextChangedListener(tWatcher);
        MGroupModel currentGroup = DBManager.getInstance().getStocksGroupDao().getDefaultGroup(getContext());
        if (currentGroup != null) {
            // Reads every stock of the default group; if there is no default group, myStockList
            // stays empty and the hint "暂无自选股" (no watchlist stocks yet) appears.
            stockList = DBManager.getInstance().getStocksGroupDao().getStockListByGroupId(currentGroup.group_id, getContext());
        }
        convertStockListData();
        adapter = new StockSearchAdapter(getActivity(), results,type);
        lv_result.setAdapter(adapter);
        setViewListener();
        showMyStock();
        // Clearing the field goes through the watcher, which shows the own-stock list again.
        imgClearInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                et_key.setText("");
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void getQHInfo(final List<String> list) {
        // The request is tagged with this class name. A successful reply goes to getHotStockData,
        // and a failure is ignored.
        CommenApi.getQHInfo(StockSearchFragment.class.getSimpleName(), list, new VolleyCallback() {
            @Override
            public void onSuccess(Object o) {
                getHotStockData(list, o);
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
    }

    ;



    @Override
    public void reloadData() {

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent event)  {

    }

    private void updateContentList(Message msg) {
        // Each suggestion becomes a result row with status 2, and its symbol is the exchange id
        // joined to the code: exchID "sh" plus inst "600000" gives "sh600000".
        List<SearchStockSuggestModel.DataBean> datas = (List<SearchStockSuggestModel.DataBean>) msg.obj;
        if (datas.size() > 0) {
            // A new list is made, so results stops being the list that myStockList was copied
            // into, and showMyStock later refills this new list.
            results = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                ASerachResultModel aResult = new ASerachResultModel();
                aResult.setName(datas.get(i).getSecNm());
                aResult.setInst(datas.get(i).getInst());
                aResult.setSymbol(datas.get(i).getExchID()+datas.get(i).getInst());
                aResult.setStatus(2);
                aResult.setCurrent(datas.get(i).isCurrent());
                aResult.setExchID(datas.get(i).getExchID());
                aResult.setType(datas.get(i).getType());
                aResult.setPy(datas.get(i).getPy());
                results.add(aResult);
            }
            // Looks up the same view already held in tv_hind.
            findViewById(R.id.tv_hind).setVisibility(View.GONE);
            tv_tip.setVisibility(View.GONE);
            lv_result.setVisibility(View.VISIBLE);
            adapter.setDatas(results);
        }

    }

    /**
     * 将数据库中股票转换为策略模型！！！！不属于A股的，去掉
     */
    private void convertStockListData() {
        myStockList.clear();
        if (stockList != null && stockList.size() > 0) {
            for (MStocksModel tmpMStocksModel : stockList) {
                ASerachResultModel model = new ASerachResultModel();
                model.setName(tmpMStocksModel.name);
                model.setSymbol(tmpMStocksModel.symbol);
                model.setStatus(2);
                if (isAstock(tmpMStocksModel)) {
                    if (TextUtils.isEmpty(tmpMStocksModel.symbol)) {
                        model.setType("I");
                    } else {
                        if (tmpMStocksModel.symbol.startsWith("sh000")) {//指数
                            model.setType("I");
                        } else if (tmpMStocksModel.symbol.startsWith("sz395")) {
                            model.setType("I");
                        } else if (tmpMStocksModel.symbol.startsWith("sz399")) {
                            model.setType("I");
                        } else {
                            model.setType("A");
                        }
                    }
                    myStockList.add(model);
                }
            }
        }
    }

    private void getHotStockData(List<String> list, Object o) {
        // This expects list to hold at least map.size() symbols, with the i-th symbol being a key
        // of the map.
        Map<String, MStockHqModel> map = (Map<String, MStockHqModel>) o;
        if (map != null && map.size() > 0) {
            for (int i = 0; i < map.size(); i++) {
                ASerachResultModel aResult = new ASerachResultModel();
                MStockHqModel mStockModel = map.get(list.get(i));
                aResult.setName(mStockModel.getName());
                aResult.setSymbol(mStockModel.getCode());
                aResult.setStatus(2);
                List<MOptionalModel> myOptionalList = LCSApp.userOptionalList;
                //标记已经在自选股的股票
                if (myOptionalList != null && myOptionalList.size() > 0) {
                    // The row is marked status 1 if its code equals any symbol in the app-wide
                    // optional list. The loop does not break, so the whole list is scanned.
                    for (int j = 0; j < myOptionalList.size(); j++) {
                        if (mStockModel.getCode().equals(myOptionalList.get(j).getSymbol())) {
                            aResult.setStatus(1);
                        }
                    }
                }

                // Checked once per quote, so a blank field can queue SEARCH_NO several times, and
                // each one redraws the own-stock list.
                if (TextUtils.isEmpty(et_key.getText().toString())) {
                    Message msg = new Message();
                    msg.what = SEARCH_NO;
                    handler.sendMessage(msg);
                }

            }
        }

    }

    /**
     * Drops the two-letter prefix and the last character, then tests what remains. "sh600000"
     * leaves "60000" and gives true. "sh000001" leaves "00000" and gives false. "sz399001" leaves
     * "39900" and gives false. "sz000001" leaves "00000", which is neither 399 nor 395, and gives
     * true. Any other prefix, or null, gives false.
     */
    private boolean isAstock(MStocksModel mStocksModel) {
        String symbol = mStocksModel.symbol;
        boolean result = false;
        if (symbol != null) {
            if (symbol.startsWith("sh")) {
                if (!symbol.substring(2, symbol.length() - 1).startsWith("000")) {
                    return true;
                }

            } else if (symbol.startsWith("sz")) {
                if (!symbol.substring(2, symbol.length() - 1).startsWith("399") && !symbol.substring(2, symbol.length() - 1).startsWith("395")) {
                    return true;
                }
            }
        }
        return result;
    }

    private void showMyStock() {
        if (myStockList != null && myStockList.size() > 0) {
            // results is refilled in place. The adapter gets at most the first ten rows: with 15
            // own stocks it shows subList(0,10), while results keeps all 15.
            results.clear();
            results.addAll(myStockList);
            adapter.setDatas(results.size()>10?results.subList(0,10):results);
            tv_tip.setVisibility(View.VISIBLE);
            tv_tip.setText("我的自选");
            lv_result.setVisibility(View.VISIBLE);
            tv_hind.setVisibility(View.GONE);
        } else {
            tv_tip.setVisibility(View.GONE);
            lv_result.setVisibility(View.GONE);
            tv_hind.setVisibility(View.VISIBLE);
            tv_hind.setText("暂无自选股");
        }
    }
}
