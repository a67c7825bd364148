/*
 * Runs a search entry screen with two chip rows, one for hot topics fetched from the server and
 * one for local search history read through homeSearchDAO. Tapping a chip, or submitting the box,
 * opens SResultActivity with that text as the key. Each non-empty edit of the SearchView requests
 * up to 20 stock suggestions, and the parsed reply is posted to mHandler, which rebuilds the
 * suggestion adapter from a MatrixCursor laid out by COLUMNS. Tapping a suggestion first tries the
 * fund route. Otherwise stock_type decides whether a message to mHandler opens stock detail or
 * sector detail. mHandler carries every adapter swap and detail jump, so network callbacks and
 * listeners reach the views only through its messages.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import cn.com.galvevio.caidao.licaishi_search_lib.sections.searchresult.ui.SResultActivity;

import com.android.uilib.view.WidgetDrawableSpan;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tortatec.SensorStatisticEvent;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.api.LCSApi;
import cn.bravelix.perofficial.db.HomeSearchDAO;
import cn.bravelix.perofficial.db.HomeSearchImpl;
import com.sina.licaishi.model.SearchStockSuggestModel;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import com.sina.licaishi.ui.adapter.SearchSuggestionAdapter;
import cn.bravelix.perofficial.util.LcsUtil;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishicircle.common.CircleUtils;
import com.sina.financefund.util.FundUtils;
import com.sina.licaishi_discover.model.UserAdvertisingModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.List;

import org.json.JSONObject;

/**
 * 搜索结果页面
 */
@Deprecated
@NBSInstrumented
public class SearchResult2Activity extends BaseActionBarActivity {


    /**
     * Codes 1 and 2 rebuild the suggestion adapter, from a reply's data list or as an empty list.
     */
    private static final int GET_SUGGESTDATA_SUCC = 1;
    private static final int GET_SUGGESTDATA_FAIL = 2;

    /**
     * Code 3 schedules code 4 for 500 ms later, and code 4 expands the search view and moves
     * focus.
     */
    private static final int GET_RECORD_TEXT_SUCC = 3;
    private static final int GO_RECORD_SUGGEST = 4;

    private static final int GO_STOCK_SEARCH_DETAIL = 5;//5 跳转到股票详情
    private static final int GO_STOCK_1_SEARCH_DETAIL = 6;//6 跳转到板块详情

    public NBSTraceUnit _nbs_trace;

    private SearchView searchView;
    private InputMethodManager manager;

    private TextView tv_topic;
    private TextView tv_loc_topic;
    private LinearLayout lay_loc_his;
    private LinearLayout lay_hot_his;
    private HomeSearchDAO homeSearchDAO;
    private SearchSuggestionAdapter searchSuggestionAdapter;
    private ImageButton btn_delect;

    /**
     * The suggestion click listener reads these columns back by name: stock_type, suggest_text_1
     * for the name, suggest_text_2 for inst, and the SearchManager extra-data column for the
     * exchange id plus inst. Renaming a column here needs the same change there, and addRow must
     * supply values in this order.
     */
    private static final String[] COLUMNS = {
            "_id",
            "stock_type",
            "suggest_text_1",
            "suggest_text_2",
            SearchManager.EXTRA_DATA_KEY

    };

    /**
     * Created at field initialisation, so it binds to the looper of the thread that constructs the
     * activity, and all of its cases touch views.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_SUGGESTDATA_SUCC:

                    // The list may be null; then the cursor stays empty and the shown suggestion
                    // list is cleared.
                    List<SearchStockSuggestModel.DataBean> stockSuggests = (List<SearchStockSuggestModel.DataBean>) msg.obj;

                    final MatrixCursor cursor = new MatrixCursor(COLUMNS);
                    String realExchId = "";
                    String inst = "";
                    if (stockSuggests != null) {
                        for (int i = 0; i < stockSuggests.size(); i++) {

                            SearchStockSuggestModel.DataBean information = stockSuggests.get(i);
                            // The id is the exchange id followed by inst; for example exchange "X"
                            // and inst "123" give "X123". The click handler later uses this as the
                            // symbol.
                            realExchId = information.getExchID() + information.getInst();
                            inst = information.getInst();
                            String name = information.getSecNm();
                            LcsUtil.getSearchResultTitle(realExchId, name);
                            // CursorAdapter needs an _id column to exist; every row here gets the
                            // same fixed value.
                            cursor.addRow(new String[]{"000001", information.getType(), name, inst, realExchId});
                        }

                    }
                    // A new adapter replaces the old one on each reply, and onSuggestionClick
                    // reads its cursor through this field, so clicks always see the latest rows.
                    searchSuggestionAdapter = new SearchSuggestionAdapter(SearchResult2Activity.this, cursor);
                    searchView.setSuggestionsAdapter(searchSuggestionAdapter);
                    searchSuggestionAdapter.notifyDataSetChanged();


                    break;

                case GET_SUGGESTDATA_FAIL:
                    // An empty cursor with the same columns clears the list. This runs when the
                    // box is emptied or a suggestion request fails.
                    final MatrixCursor cursor2 = new MatrixCursor(COLUMNS);

                    searchSuggestionAdapter = new SearchSuggestionAdapter(SearchResult2Activity.this, cursor2);
                    searchView.setSuggestionsAdapter(searchSuggestionAdapter);
                    searchSuggestionAdapter.notifyDataSetChanged();
                    break;

                case GET_RECORD_TEXT_SUCC:

                    // Because of the delay, expansion happens at least 500 ms after initSearchView
                    // posts the first message, well after onCreate has returned.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(GO_RECORD_SUGGEST);
                        }
                    }, 500);


                    break;
                case GO_RECORD_SUGGEST:
                    searchView.setIconified(false);
                    searchView.focusSearch(View.FOCUS_RIGHT);
                    break;

                case GO_STOCK_SEARCH_DETAIL:
                    // symbol is the exchange-id-plus-inst value taken from the cursor's extra-data
                    // column.
                    String symbol_result = msg.getData().getString("symbol");
                    msg.getData().getString("name");
                    // The jump is followed by an analytics click event tagged with the stock
                    // category.
                    ActivityTurn2Control.turn2StockDetailActivity(SearchResult2Activity.this.getContext(), symbol_result);
                    SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(SearchResult2Activity.this.getContext()))
                            .click_search_result(SearchResult2Activity.this, "股票");
                    break;
                case GO_STOCK_1_SEARCH_DETAIL:

                    String symbol_1 = msg.getData().getString("symbol");
                    // This branch handles every suggestion whose stock_type contains neither "A"
                    // nor "I".
                    ActivityTurn2Control.turn2BKDetailActivity(SearchResult2Activity.this.getContext(), symbol_1);
                    SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(SearchResult2Activity.this.getContext()))
                            .click_search_result(SearchResult2Activity.this, "板块");

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // The order matters: initView needs the layout and sets up the views, and getHotTopic
        // renders into the views that initView found.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result2_search_layout);
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
        getHotTopic();
        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    public void reloadData() {

    }

    /**
     * The progress bar stays up until either callback runs. On success the callback object is cast
     * to UserAdvertisingModel and its list rendered. On failure the empty layout shows a string
     * resource instead.
     */
    private void getHotTopic() {
        showProgressBar();
        LCSApi.getHostSearch(SearchResult2Activity.class.getSimpleName(), new VolleyCallback() {

            @Override
            public void onSuccess(Object o) {
                dismissProgressBar();
                UserAdvertisingModel model = (UserAdvertisingModel) o;
                renderTopicView(model.getData());
            }

            @Override
            public void onFailure(int statusCode, String content) {
                dismissProgressBar();
                showEmptyLayout(LCSApp.getInstance().getApplicationContext().getString(R.string.empty_tip));
            }
        });
    }

    private void initView() {

        // The DAO is created before initSearchView because the delete and submit listeners both
        // use it.
        homeSearchDAO = new HomeSearchImpl(this.getContext());
        getSupportActionBar().hide();
        btn_delect = (ImageButton) findViewById(R.id.image_delete);
        tv_topic = (TextView) findViewById(R.id.ed_hot_topic);
        tv_loc_topic = (TextView) findViewById(R.id.tv_local_history);
        lay_loc_his = (LinearLayout) findViewById(R.id.lin_local_history);
        lay_hot_his = (LinearLayout) findViewById(R.id.lin_hot_history);
        initSearchView();
        findViewById(R.id.circle_manager_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                SearchResult2Activity.this.onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        btn_delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Clears the whole history table and hides the row; tv_loc_topic keeps its old
                // text until the next render resets it.
                homeSearchDAO.delectTable();
                lay_loc_his.setVisibility(View.GONE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void renderTopicView(List<UserAdvertisingModel.AdBean> adBeanList) {

        // The history text is reset to "" before appending, so each render replaces the chips
        // instead of adding to them.
        if (homeSearchDAO.isExisted()) {
            tv_loc_topic.setText("");
            lay_loc_his.setVisibility(View.VISIBLE);
            List<String> list = homeSearchDAO.selectAll();
            if (homeSearchDAO.selectAll() != null) {
                for (String temp : list) {
                    tv_loc_topic.append(getSpannableString(temp));
                }
            }
        }

        // A null hot list hides the hot row, while an empty list leaves the row visible with no
        // chips.
        if (adBeanList != null) {
            for (UserAdvertisingModel.AdBean topic : adBeanList) {
                tv_topic.append(getSpannableString(topic.getTitle()));
            }
        } else {
            lay_hot_his.setVisibility(View.GONE);
        }

        // Both listeners return false, so the TextView still handles the touch after the hit test
        // runs. TextView.append switches the text to an Editable buffer, which is why
        // getEditableText has spans to search here.
        tv_topic.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    int x = (int) motionEvent.getX();
                    int y = (int) motionEvent.getY();
                    dealHotWordClick(x, y, tv_topic, tv_topic.getEditableText(), "hot");
                }
                return false;
            }
        });

        tv_loc_topic.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    int x = (int) motionEvent.getX();
                    int y = (int) motionEvent.getY();
                    dealHotWordClick(x, y, tv_loc_topic, tv_loc_topic.getEditableText(), "history");
                }
                return false;
            }
        });


    }

    /**
     * Builds one chip: the text is covered by a WidgetDrawableSpan that draws a newly inflated
     * item view showing the same text. dealHotWordClick later reads the text back from the span
     * with getString. The first setSpan also attaches the raw string itself as a span over the
     * whole text.
     */
    public SpannableString getSpannableString(String connectContent) {
        SpannableString ss = new SpannableString(connectContent);
        int ssLength = ss.length();
        ss.setSpan(connectContent, 0, ssLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.lcs_circle_item_history1, null);
        view.setText(ss.toString());
        WidgetDrawableSpan drawableSpan = new WidgetDrawableSpan(this, view, false);
        ss.setSpan(drawableSpan, 0, ssLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Hit test for chips. y is moved into layout coordinates and used to find the line, and the
     * WidgetDrawableSpans on that line are walked left to right while their intrinsic widths are
     * summed. A chip matches when x lies strictly inside its slice. With widths 120 and 90, chip 0
     * takes x 1..119 and chip 1 takes 121..209, and x = 120 matches neither. Only y is adjusted; x
     * is compared with the sums starting from 0.
     */
    private void dealHotWordClick(int x, int y, TextView topic, Editable espanned, String end_type) {
        // An empty TextView, such as the hot row after a null list, has no layout lines to test.
        if (topic.length() == 0) return;
        //减去TextView的上端内边距
        y -= topic.getExtendedPaddingTop();
        //加上滚动的距离(如果内容能在一屏内显示完全的话，获取到getScrollY() = 0)
        y += topic.getScrollY();
        //获取y坐标所在的行
        Layout layout = topic.getLayout();
        int line = layout.getLineForVertical(y);
        WidgetDrawableSpan[] myURLSpan1 = espanned
                .getSpans(layout.getLineStart(line),
                        layout.getLineEnd(line), WidgetDrawableSpan.class);
        if (myURLSpan1 != null) {

            int xxxx = 0;
            // The loop has no break, but the slices do not overlap, so at most one chip matches a
            // given x.
            for (int index = 0; index < myURLSpan1.length; index++) {
                xxxx += myURLSpan1[index].getDrawable().getIntrinsicWidth();
                if (x > xxxx - myURLSpan1[index].getDrawable().getIntrinsicWidth()
                        && x < xxxx) {
                    String key = myURLSpan1[index].getString();
                    // The box is filled without submitting, so onQueryTextSubmit does not run and
                    // the key is not added to history.
                    searchView.setQuery(key, false);
                    if ("hot".equals(end_type)) {
                        SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(getContext()))
                                .click_hot_keyword(this, key);
                    }
                    turn2SearchResultActivity(key);
                    // Comparing the view identity tells the hot row apart from the history row for
                    // this extra event.
                    if (topic == tv_topic) {
                        LCSApp.getInstance().sensorStatisticEvent.hot_circle(key);
                    }
                }
            }
        }
    }

    private void turn2SearchResultActivity(String key) {
        Intent intent = new Intent(this, SResultActivity.class);
        // The key travels under the extra name "search_key".
        intent.putExtra("search_key", key);
        startActivity(intent);
    }

    private void initSearchView() {
        searchView = (SearchView) findViewById(R.id.search_view);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Configures the view from the searchable metadata of this activity's own component.
        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(getComponentName()));
        CircleUtils.setLcsSearchViewStyle(SearchResult2Activity.this, searchView);
        //异步方式
        mHandler.sendEmptyMessage(GET_RECORD_TEXT_SUCC);


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            /**
             * 当键盘搜索按钮被按下时触发
             */
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The query is inserted before the table is re-read, so the rebuilt history row
                // already includes it.
                homeSearchDAO.insert(query);
                if (homeSearchDAO.isExisted()) {
                    tv_loc_topic.setText("");

                    lay_loc_his.setVisibility(View.VISIBLE);
                    List<String> list = homeSearchDAO.selectAll();
                    if (homeSearchDAO.selectAll() != null)
                        for (String temp : list) {
                            tv_loc_topic.append(getSpannableString(temp));
                        }
                }
                LCSApp.getInstance().sensorStatisticEvent.search(query);
                LCSApp.getInstance().sensorStatisticEvent.click_keyboard_search(getContext(), query);
                turn2SearchResultActivity(query);
                // Returning false leaves SearchView to run its default submit action as well.
                return false;
            }

            /**
             * 当搜索内容改变时触发此方法
             */
            @Override
            public boolean onQueryTextChange(String newText) {
                // Every non-empty edit sends a request, and earlier replies are dropped in
                // onSuccess if the box text has since changed.
                if (!TextUtils.isEmpty(newText)) {

                    getSuggestData(newText);

                } else {
                    mHandler.sendEmptyMessage(GET_SUGGESTDATA_FAIL);
                }
                return false;
            }
        });
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {

            /**
             * 点击建议列表中的某项时触发
             */
            @Override
            public boolean onSuggestionClick(int arg0) {
                // This is the cursor of the most recently built adapter, so the position refers to
                // the rows currently shown.
                Cursor cursor = searchSuggestionAdapter.getCursor();
                if (null != cursor && cursor.moveToPosition(arg0)) {
                    //当此条建议为基金标的时可以直接处理掉
                    String realExchId = cursor.getString(cursor
                            .getColumnIndex(SearchManager.EXTRA_DATA_KEY));

                    // When the fund route handles the id, none of the stock or sector handling
                    // below runs.
                    boolean isFund = FundUtils.turn2FundDetailActivity(SearchResult2Activity.this, realExchId);
                    if (!isFund) {

                        String name = cursor.getString(cursor.getColumnIndex("suggest_text_1"));
                        String inst = cursor.getString(cursor.getColumnIndex("suggest_text_2"));

                        String stock_type = cursor.getString(cursor.getColumnIndex("stock_type"));

                        // For example, a stock_type of "A" goes to stock detail and "B" goes to
                        // sector detail. In either branch an empty inst sends no message.
                        if (stock_type.contains("A") || stock_type.contains("I")) {
                            if (!TextUtils.isEmpty(inst)) {
                                Message message = new Message();
                                message.what = GO_STOCK_SEARCH_DETAIL;
                                Bundle bundle = new Bundle();
                                bundle.putString("name", name);
                                bundle.putString("symbol", realExchId);
                                message.setData(bundle);
                                mHandler.sendMessage(message);
                            }
                        } else {
                            if (!TextUtils.isEmpty(inst)) {
                                Message message = new Message();
                                message.what = GO_STOCK_1_SEARCH_DETAIL;
                                Bundle bundle = new Bundle();
                                bundle.putString("name", name);
                                bundle.putString("symbol", realExchId);
                                message.setData(bundle);
                                mHandler.sendMessage(message);
                            }
                        }

                        // setQuery fires onQueryTextChange, so the box now shows inst and a new
                        // suggestion request is sent for it.
                        searchView.setQuery(inst, false);
                    }

                }
                // Returning true stops SearchView's own suggestion handling from running, whatever
                // branch was taken.
                return true;
            }

            /**
             * 当建议列表中的某项被选中时触发
             */
            @Override
            public boolean onSuggestionSelect(int arg0) {
                return false;
            }
        });
    }

    /**
     * 匹配建议
     *
     * @param query 搜索内容
     */
    public void getSuggestData(String query) {
        // The maximum number of suggestions asked for in each request.
        final int limit = 20;// 建议条数

        CommenApi.SearchStockSuggest(query, limit, new VolleyCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject s) {
                // The JSONObject reply is turned into text by the instrumentation helper and then
                // parsed into the model.
                SearchStockSuggestModel searchStockSuggestModel = parseJsonToBean(!(s instanceof JSONObject) ? s.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) s), SearchStockSuggestModel.class);
                // Only an error code of 0 posts new suggestions. Any other code posts nothing, so
                // the list already shown stays. Replies for text no longer in the box are dropped.
                if (!query.equals(searchView.getQuery().toString())) {
                    return;
                }
                if (searchStockSuggestModel != null && searchStockSuggestModel.getErrorCode() == 0) {
                    Message message = mHandler.obtainMessage();
                    message.what = GET_SUGGESTDATA_SUCC;
                    message.obj = searchStockSuggestModel.getData();
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(int statusCode, String content) {
                // A visitor status code sends the user to login; any other failure clears the
                // list, whatever the box now holds.
                if (UserUtil.isVisitor(statusCode)) {
                    turn2LoginActivity();
                } else {
                    mHandler.sendEmptyMessage(GET_SUGGESTDATA_FAIL);
                }
            }

        });
    }

    /**
     * 解析返回内容并去掉前面不需要的内容
     */
    public static <T> T parseJsonToBean(final String json, final Class<T> clazz) {
        // Keeps the text from the first "{" to the last "}" inclusive, so a wrapped reply such as
        // cb({"a":1}); parses as {"a":1}. With no "{", the substring call throws. That failure, a
        // Gson error and a null json are all caught, and null is returned.
        Gson gson = new Gson();
        T t = null;
        try {
            t = gson.fromJson(json.substring(json.indexOf("{"), json.lastIndexOf("}") + 1), clazz);
        } catch (Exception e) {
        }
        return t;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for touches that no child view consumed; a tap on a bare area hides the
        // soft keyboard if a focused window exists.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // These lifecycle overrides only wrap the super calls with instrumentation begin and end
        // hooks and add no screen behaviour.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
