/*
 * Runs an add-to-watchlist search screen. Text typed into the search box goes to a suggestion API,
 * and the comma-separated replies are parsed into search items. The list then shows either those
 * results, the cached search history, or recommended hot stocks. Most network callbacks and cache
 * reads post Message codes to a main-thread Handler, which picks the list to show, so results,
 * status, his_results and hot_results are shared between callbacks and the handler. Tapping a row
 * opens a detail page chosen by the item's type code and moves the item to the front of the
 * history cache. The adapter's add button calls checkAdding, which adds the stock to the target
 * group on the server and in the local database.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talmetec.EventTracker;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.nortevio.base.base.Router;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalroto.gbs.stock.fragment.ProductDetailFrag;
import com.jalroto.javabean.StockRankBean;
import com.sina.deviceidjnisdk.DeviceId;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.db.DBManager;
import com.sina.licaishi.model.MGroupModel;
import com.sina.licaishi.model.MStocksModel;
import com.sina.lcs.quotation.model.StockAddModel;
import com.sina.licaishi.model.StockSearchSuggestModelNew;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import com.sina.lcs.aquote.home.MyStockSelectedActivity;
import com.sina.licaishi.ui.activity.StockImportByImageActivity;
import com.sina.licaishi.ui.adapter.MyStockASearchAdapter;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.ASerachResultModel;
import com.sina.licaishilibrary.model.MOptionalModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.model.MStockHqModel;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.CacheUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the adapter's StockAddingListener so that the add button in a row reaches checkAdding.
 * Each adapter built in this class registers this fragment again after it is created.
 */
public class MyStockSelectedFragment extends BaseFragment implements MyStockASearchAdapter.StockAddingListener {

    private EditText et_key;
    private ImageView imgClearInput;
    private ImageView searchview;
    private TextView tv_tip;
    private ListView lv_result;
    /**
     * The list bound to the current adapter. It points at his_results, at hot_results or at a
     * freshly built search list, so item clicks and onActivityResult index into whatever is on
     * screen.
     */
    private List<ASerachResultModel> results;
    /**
     * Filled by getHotStockData, one quoted stock at a time, and only while the search box is
     * empty.
     */
    private List<ASerachResultModel> hot_results = new ArrayList<>();
    /**
     * Search history, newest first, stored as JSON under the cache key "his_search_stock" and
     * capped at 50 entries by addOrDelHis.
     */
    private List<ASerachResultModel> his_results = new ArrayList<>();
    /**
     * Once status is 3, updateHisList keeps showing recommendations even when history exists. Item
     * clicks record history only when status is not 2.
     */
    private int status = 0;//0：初始  1：显示搜索数据 2：显示历史数据 3：股票推荐

    private MyStockASearchAdapter adapter;
    private List<MOptionalModel> mDatas;
    private String key;
    private TextView tv_hind;
    /**
     * Message codes handled by MyHandler; the values only need to be distinct.
     */
    private static final int SEARCH_RESULT = 1;
    private static final int SEARCH_NO = 2;
    private static final int GET_STOCK_NAME = 3;
    private static final int UPDATE_DATA = 4;
    private static final int NEED_NAV = 5;

    /**
     * Icons for the centered result dialogs: error, success and network failure.
     */
    private int default_error_IMG = R.drawable.box_icon_error;
    private int default_success_img = R.drawable.box_icon_success;
    private int default_network_error = R.drawable.box_icon_wifi;

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the fragment, so
     * handleMessage runs there.
     */
    private Handler handler = new MyHandler();

    /**
     * Computed in onResume: true when the owner has no groups or exactly one group, and passed to
     * every adapter.
     */
    private boolean showAddStatus;
    private Dialog navDialog;
    /**
     * Set on each item click and read back in onActivityResult to find the row whose status
     * changed.
     */
    private int cur_position;
    /**
     * Stocks of the first group from the local database, handed to every adapter together with
     * showAddStatus.
     */
    private List<MStocksModel> stockList = new ArrayList<>();
    /**
     * The clear-history footer, inflated in initData. It is attached to the list only while
     * history is shown.
     */
    private LinearLayout clear_his;
    /**
     * Owner key for the group lookup in checkAdding: the device id for visitors, otherwise the
     * user id.
     */
    private String u_id;
    /**
     * Read from the fragment arguments. When it is empty, checkAdding falls back to the default
     * group from the database.
     */
    private String g_id;//目标分组id
    private String g_name;//当前分组名称


    /**
     * Parses only the text between the first "{" and the last "}", so a wrapped reply such as
     * cb({"a":1}); becomes {"a":1}. A null input, a string without braces (indexOf gives -1 and
     * substring throws) or invalid JSON all end in the catch, and the method returns null.
     */
    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        Gson gson = new Gson();
        T bean = null;
        try {
            bean = gson.fromJson(json.substring(json.indexOf("{"), json.lastIndexOf("}") + 1), clazz);
        } catch (Exception e) {

        }
        return bean;

    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            g_id = args.getString(MyStockSelectedActivity.GROUP_ID);
            g_name = args.getString(MyStockSelectedActivity.GROUP_NAME);
        }
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_add_mystock;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Visitors have no user id, so their groups are stored under the device id.
        String uId = UserUtil.isVisitor() ? DeviceId.getDeviceId(getContext()) : UserUtil.getUId(getContext());
        List<MGroupModel> groupList = DBManager.getInstance().getStocksGroupDao().getStockGroupList(uId);
        // Example: two groups give false, while one group or none gives true.
        showAddStatus = groupList == null || groupList.size() <= 1;
        // With no groups, stockList keeps its previous value instead of being cleared.
        if (groupList != null && groupList.size() > 0) {
            stockList = DBManager.getInstance().getStocksGroupDao().getStockListByGroupId(groupList.get(0).group_id, getContext());
        }
        // The adapter stays null until a list has been shown, so an early resume only updates the
        // fields.
        if (adapter != null) {
            adapter.updateStockList(stockList, showAddStatus);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Decides the start screen from the history cache. Cached history posts SEARCH_NO, which leads
     * to updateHisList; an empty cache posts NEED_NAV, which shows the "no history" hint. Both go
     * through the handler, so they run after messages already queued.
     */
    private void getCache() {
        String his_stock_cache = CacheUtil.getString(getActivity(), "his_search_stock");
        if (!TextUtils.isEmpty(his_stock_cache)) {
            //读取历史搜索缓存
            Gson gson = new Gson();
            // Replaces his_results with a new list parsed from the cached JSON. Later clicks
            // therefore edit this parsed copy.
            his_results = gson.fromJson(his_stock_cache, new TypeToken<List<ASerachResultModel>>() {
            }.getType());
            Message message = new Message();
            message.what = SEARCH_NO;
            handler.sendMessage(message);
        } else {
            //无历史记录
            Message message = new Message();
            message.what = NEED_NAV;
            handler.sendMessage(message);
        }
    }

    /**
     * Starts two independent requests whose failures leave state unchanged. The optional list is
     * stored both here and in the app-wide LCSApp.userOptionalList, which getHotStockData reads to
     * mark owned stocks. Hot stocks come back as ids, which are posted as GET_STOCK_NAME so their
     * quotes can be fetched.
     */
    private void loadData() {
        CommenApi.getMyOptionalList(MyStockSelectedFragment.class.getSimpleName(), new VolleyCallback<List<MOptionalModel>>() {
            @Override
            public void onSuccess(List<MOptionalModel> mOptionalModels) {
                mDatas = mOptionalModels;
                LCSApp.userOptionalList = mDatas;
            }

            @Override
            public void onFailure(int code, String errorString) {

            }
        });

        CommenApi.getHotStocks(MyStockSelectedFragment.class.getSimpleName(), new VolleyCallback() {
            @Override
            public void onSuccess(Object o) {
                List<String> stock_id_list = (List<String>) o;
                // An empty or null id list posts nothing, so recommendations stay empty.
                if (stock_id_list != null && stock_id_list.size() > 0) {
                    Message msg = new Message();
                    msg.what = GET_STOCK_NAME;
                    msg.obj = stock_id_list;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(int code, String errorString) {

            }

        });
    }


    /**
     * Focus is requested first because the input method only opens for a focused view.
     */
    public void showSoftInput(EditText et_show) {
        //请求获得焦点
        et_show.requestFocus();
        //设置可获得焦点
        et_show.setFocusable(true);
        et_show.setFocusableInTouchMode(true);
        //调用系统输入法
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(et_show, 0);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only results where both the request code and the result code are 119. An absent
        // "new_status" extra reads as -1 and is ignored.
        if (requestCode == 119 && resultCode == 119) {
            int hasAdd = data.getIntExtra("new_status", -1);
            if (hasAdd != -1 && hasAdd != this.results.get(cur_position).getStatus()) {
                // Updates the row at cur_position in place, then posts UPDATE_DATA so
                // updateMySelectedStocks refetches the optional list and mDatas matches the new
                // state.
                this.results.get(cur_position).setStatus(hasAdd);
                adapter.notifyDataSetChanged();
                Message msg = new Message();
                msg.what = UPDATE_DATA;
                handler.sendMessage(msg);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    public void hideSoftInput() {
        // Exceptions are swallowed, for example when the fragment has no activity and getActivity
        // returns null.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_key.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }


    private void setViewListener() {
        lv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                cur_position = position;
                ASerachResultModel model ;
                // Guards against stale positions. A click on the history footer has position equal
                // to results.size(), so it fails this check and is handled only by the footer's
                // own listener.
                if( results != null && results.size() >position && (model = results.get(position)) != null){
                    // Example: a type "41" row with symbol ".abc" is ignored, while ".dji" falls
                    // through to the "31"/"41" branch below.
                    boolean moreStatus = "41".equals(model.getType()) && model.getSymbol().startsWith(".") && !".dji".equals(model.getSymbol()) && !".inx".equals(model.getSymbol()) && !".ixic".equals(model.getSymbol());
                    if (moreStatus) {
                        return;
                    }
                    // Type "11" opens the product detail page with a single-element list and
                    // position 0.
                    if ("11".equals(model.getType())) {
                        try {
                            List<StockRankBean> stockRankBeen = new ArrayList<>();
                            StockRankBean positionBean = new StockRankBean();
                            positionBean.setStockId(results.get(position).getSymbol());
                            stockRankBeen.add(positionBean);
                            Router.startPage(true, getContext(),ProductDetailFrag.class.getName(), Router.createArgs("详情", "PRODUCT_LIST",stockRankBeen,"PRODUCT_POSITION",0));
                            EventTracker.getInstance(UserUtil.getUId(getContext())).trackClickAddSearchResultItem(position + "", results.get(position).getSymbol());
                            // A tap on a history row (status 2) does not reorder the history.
                            if (status != 2) {
                                addOrDelHis(position);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (!TextUtils.isEmpty(model.getType()) && model.getType().contains("BK")) {
                        ActivityTurn2Control.turn2BKDetailActivity(getContext(), model.getSymbol());
                        if (status != 2) {
                            addOrDelHis(position);
                        }
                    }else if("31".equals(model.getType()) || "41".equals(model.getType())){
                        ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).getCommonModuleProtocol().turnToGmgStockDetail(getActivity(),model.getSymbol(),model.getName(),model.getType());
                        if (status != 2) {
                            addOrDelHis(position);
                        }
                    }
                }

            }
        });

        clear_his.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the in-memory history and writes an empty string to the cache, so the
                // next getCache call posts NEED_NAV.
                his_results.clear();
                CacheUtil.saveString(getActivity(), "his_search_stock", "");
                adapter.notifyDataSetChanged();
                Message message = new Message();
                message.what = NEED_NAV;
                handler.sendMessage(message);
            }
        });

        lv_result.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                // Returning false leaves the touch unconsumed, so scrolling and item clicks still
                // work after the keyboard is hidden.
                return false;
            }
        });

        searchview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the screenshot import screen and records the click.
                Intent intent = new Intent(getActivity(), StockImportByImageActivity.class);
                startActivity(intent);
                EventTracker.getInstance(UserUtil.getUId(getContext())).trackClickScreenshotOfImport();
            }
        });
    }

    @Override
    public void initData() {
        setTitle("添加自选");
        findViewById(R.id.circle_manager_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        et_key = (EditText) contentView.findViewById(R.id.et_search_key);
        imgClearInput = (ImageView) contentView.findViewById(R.id.iv_remove_text);
        searchview = (ImageView) contentView.findViewById(R.id.iv_image_search);
        tv_tip = (TextView) contentView.findViewById(R.id.search_result_tip);
        lv_result = (ListView) contentView.findViewById(R.id.search_stock_list);
        tv_hind = (TextView) contentView.findViewById(R.id.tv_hind);
        // The watcher is attached before any text is set, so clearing the box through
        // imgClearInput also triggers onTextChanged.
        et_key.addTextChangedListener(tWatcher);

        // Inflated without a parent because it is only used as a list footer.
        clear_his = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.clear_optional_btn, null);
        setViewListener();
        mDatas = LCSApp.getInstance().userOptionalList;
        loadData();
        imgClearInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_key.setText("");
                // The watcher already calls getCache for empty text, so this second call posts
                // another SEARCH_NO or NEED_NAV.
                getCache();
            }
        });
        showSoftInput(et_key);
        getCache();
    }


    private void updateHisList() {
        // results starts as an empty list. If neither branch applies, the old adapter stays bound
        // while item clicks see an empty list and do nothing.
        results = new ArrayList<>();
        clear_his.setVisibility(View.VISIBLE);
        if (his_results != null && his_results.size() > 0 && status != 3) {
            status = 2;
            findViewById(R.id.tv_hind).setVisibility(View.GONE);
            tv_tip.setVisibility(View.VISIBLE);
            lv_result.setVisibility(View.VISIBLE);
            tv_tip.setText("历史搜索:");
            // The footer is removed before being added again so that repeated calls never stack
            // copies.
            if (lv_result.getFooterViewsCount() > 0) {
                lv_result.removeFooterView(clear_his);
            }

            // The footer is added before setAdapter, and the new adapter is set every time.
            lv_result.addFooterView(clear_his);
            results = his_results;
            adapter = new MyStockASearchAdapter(getActivity(), results, showAddStatus, stockList);
            adapter.setStockAddingListener(MyStockSelectedFragment.this);
            lv_result.setAdapter(adapter);

        } else if (hot_results != null && hot_results.size() > 0) {
            status = 3;
            findViewById(R.id.tv_hind).setVisibility(View.GONE);
            tv_tip.setVisibility(View.VISIBLE);
            lv_result.setVisibility(View.VISIBLE);
            tv_tip.setText("股票推荐:");
            // Recommendations show no clear-history footer, so any attached one is removed.
            if (lv_result.getFooterViewsCount() > 0) {
                lv_result.removeFooterView(clear_his);
            }
            results = hot_results;
            adapter = new MyStockASearchAdapter(getActivity(), results, showAddStatus, stockList);
            adapter.setStockAddingListener(MyStockSelectedFragment.this);
            lv_result.setAdapter(adapter);
        }
    }

    private void getQHInfo(final List<String> list) {
        // The original id list is passed along so getHotStockData can walk the quotes in the same
        // order.
        CommenApi.getQHInfo(MyStockSelectedFragment.class.getSimpleName(), list, new VolleyCallback() {
            @Override
            public void onSuccess(Object o) {
                getHotStockData(list, o);
            }

            @Override
            public void onFailure(int code, String errorString) {

            }
        });

    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent event) {
        // Reacts only to events with code 10086 and shows a success dialog naming the event data.
        // ThreadMode.MAIN delivers the event on the main thread, so the dialog can be shown
        // directly.
        if (event.getCode() == 10086) {
            String m = "成功添加到" + event.getData();
            DialogUtil.showCenterImageTitleDialog(getContext(), m, default_success_img);
        }
    }

    @Override
    public void checkAdding(final boolean delStatus, final String symbol, final String stockname, int from, final int type) {
        if (UserUtil.isVisitor()) {
            u_id = DeviceId.getDeviceId(getContext());
        } else {
            u_id = UserUtil.getUId(getContext());
        }

        final List<MGroupModel> groupList = DBManager.getInstance().getStocksGroupDao().getStockGroupList(u_id);
        String groupId = null;
        if (!TextUtils.isEmpty(g_id)) {
            groupId = g_id;
        } else {
            MGroupModel defaultGroup = DBManager.getInstance().getStocksGroupDao().getDefaultGroup(LCSApp.getInstance());
            if (defaultGroup != null) {
                groupId = defaultGroup.group_id;
            }
        }
        final String finalGroupId = groupId;
        CommenApi.addStock(MyStockSelectedFragment.class.getName(), groupId, symbol, new VolleyCallback<StockAddModel>() {
            @Override
            public void onSuccess(StockAddModel stockAddModel) {
                final int firstVisItemPos;//第一个可见item位置
                // Inserts into the local group only when the symbol is missing, so repeated adds
                // never duplicate rows.
                boolean hasInList = DBManager.getInstance().getStocksGroupDao().isHasInStocksGroup(symbol, finalGroupId, LCSApp.getInstance());
                if (!hasInList) {
                    MStocksModel model = new MStocksModel();
                    model.name = stockname;
                    model.symbol = symbol;
                    model.type = type;

                    DBManager.getInstance().getStocksGroupDao().addStock(model, finalGroupId, LCSApp.getInstance());
                }
                // Converts the server's group list by serializing it to JSON and parsing it as
                // MGroupModel, which relies on matching field names, then stores the groups
                // locally.
                final List<MGroupModel> group_list = new Gson().fromJson(new Gson().toJson(stockAddModel.group_list), new TypeToken<List<MGroupModel>>() {}.getType());
                DBManager.getInstance().getStocksGroupDao().addGroups(group_list, LCSApp.getInstance());
                // The first visible position and its top offset are captured before
                // notifyDataSetChanged. A child top of 0 is used when the list has no children.
                firstVisItemPos = lv_result.getFirstVisiblePosition();

                View childAt = lv_result.getChildAt(0);
                final int top = childAt != null ? childAt.getTop() : 0;// 第一个可见item的相对于父布局的top值
                // Posted so the scroll position is restored after the list lays out the changed
                // data, keeping the row under the finger in place.
                lv_result.post(new Runnable() {
                    @Override
                    public void run() {
                        lv_result.setSelectionFromTop(firstVisItemPos, top);
                    }
                });

                // The adapter gets the target group's stocks from the database, not stockList, so
                // the add state reflects the group just changed.
                adapter.updateStockList(DBManager.getInstance().getStocksGroupDao().getStockListByGroupId(finalGroupId, getContext())
                        , showAddStatus);
                adapter.notifyDataSetChanged();

                String m = TextUtils.isEmpty(g_name) ? "已添加至我的自选" : "成功添加到" + g_name;

                //当当前分组名称为空并且自选分组数量大于1的时候才启动自动消失框
                if (TextUtils.isEmpty(g_name) && groupList != null && groupList.size() > 1) {
                    DialogUtil.showAutoDismissDialog(getContext(), new DialogUtil.OnUpdateGroupListener() {
                        @Override
                        public void onClick() {
                            ModuleProtocolUtils.getCommonModuleProtocol(getContext()).turntoUpdateSelfActivity(getContext(), symbol, stockname);
                        }
                    });
                } else {
                    DialogUtil.showCenterImageTitleDialog(getContext(), m, default_success_img);
                }

            }

            @Override
            public void onFailure(int code, String errorString) {
                // The literal network-failure text selects the wifi icon; any other text gets the
                // error icon.
                if (errorString.equals("网络连接失败")) {
                    DialogUtil.showCenterImageTitleDialog(getContext(), errorString, default_network_error);
                } else {
                    DialogUtil.showCenterImageTitleDialog(getContext(), errorString, default_error_IMG);
                }

            }
        });
        EventTracker.getInstance(UserUtil.getUId(getContext())).trackClickAddSearchResult(from + "", symbol);
        Map<String, String> map = new HashMap<>();
        map.put("type", delStatus ? "del" : "add");
    }


    public void addOrDelHis(int position) {
        // Moves the tapped item to the front, drops other entries with the same symbol, keeps at
        // most 50 entries and saves the list as JSON. Example: [A,B,C] with B tapped becomes
        // [B,A,C].
        ASerachResultModel result = results.get(position);
        if (his_results == null) {
            his_results = new ArrayList<>();
        } else {
            for (int i = 0; i < his_results.size(); i++) {
                if (his_results.get(i).getSymbol().equals(result.getSymbol())) {
                    //移除旧数据
                    his_results.remove(i);
                }
            }

            //添加到首位
            his_results.add(0, result);
            // A full list grows to 51 entries after the insert, so index 50, the oldest entry, is
            // removed.
            if (his_results.size() > 50) {
                his_results.remove(50);
            }

            CacheUtil.saveString(getActivity(), "his_search_stock", new Gson().toJson(his_results));
        }
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Every message is handled on the handler's thread, which is where all views are
            // touched. Unknown codes are ignored.
            switch (msg.what) {
                case SEARCH_NO:
                    updateHisList();
                    break;
                case SEARCH_RESULT:
                    updateContentList(msg);
                    break;
                case NEED_NAV:
                    // Hides the tip and the list, then shows the "no history" hint.
                    tv_tip.setVisibility(View.GONE);
                    lv_result.setVisibility(View.GONE);
                    tv_hind.setVisibility(View.VISIBLE);
                    tv_hind.setText("暂无历史记录");

                    break;
                case GET_STOCK_NAME:
                    // The obj is the id list posted by loadData's hot-stock callback.
                    List<String> list = (List<String>) msg.obj;
                    getQHInfo(list);
                    break;
                case UPDATE_DATA:
                    // Posted from onActivityResult after a status change.
                    updateMySelectedStocks();
                    break;
            }
        }
    }

    private void updateContentList(Message msg) {

        String uId = null;
        if (UserUtil.isVisitor()) {
            uId = DeviceId.getDeviceId(getContext());
        } else {
            uId = UserUtil.getUId(getContext());
        }

        // The obj is the parsed suggestion list posted by the text watcher. An empty list leaves
        // the screen unchanged.
        List<StockSearchSuggestModelNew> stockLists = (List<StockSearchSuggestModelNew>) msg.obj;
        if (stockLists.size() > 0) {

            results = new ArrayList<>();
            for (int i = 0; i < stockLists.size(); i++) {
                StockSearchSuggestModelNew item = stockLists.get(i);
                if (item != null) {
                    ASerachResultModel model = new ASerachResultModel();
                    model.setName(item.getName());
                    model.setInst(item.getCode());
                    model.setSymbol(item.getSymbol());
                    // Every search row starts with status 2, the value the hot list uses for
                    // stocks not in the user's optional list.
                    model.setStatus(2);
                    model.setType(item.getType());
                    results.add(model);
                }
            }

            // Search results show neither a tip nor the clear-history footer, so the footer is
            // removed before the new adapter is set.
            status = 1;
            findViewById(R.id.tv_hind).setVisibility(View.GONE);
            tv_tip.setVisibility(View.GONE);
            lv_result.setVisibility(View.VISIBLE);
            clear_his.setVisibility(View.VISIBLE);
            if (lv_result.getFooterViewsCount() > 0) {
                lv_result.removeFooterView(clear_his);
            }

            adapter = new MyStockASearchAdapter(getActivity(), results, showAddStatus, stockList);
            adapter.setStockAddingListener(MyStockSelectedFragment.this);
            lv_result.setAdapter(adapter);
        }
    }


    private void reCheckHisData() {
        // Sets status 1 for history entries whose symbol is in mDatas and status 2 for the rest.
        // Example: mDatas {A} and history [A,B] give A=1 and B=2. With no optional data, every
        // entry becomes 2.
        if (mDatas != null && mDatas.size() > 0) {
            for (int i = 0; i < his_results.size(); i++) {
                his_results.get(i).setStatus(2);
                for (int j = 0; j < mDatas.size(); j++) {
                    if (his_results.get(i).getSymbol().equals(mDatas.get(j).getSymbol())) {
                        his_results.get(i).setStatus(1);

                    }
                }
            }

        } else {
            for (int i = 0; i < his_results.size(); i++) {
                his_results.get(i).setStatus(2);
            }
        }
    }

    private TextWatcher tWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // A search runs on every text change. Input made only of spaces trims to empty and
            // goes to getCache instead.
            key = charSequence.toString().trim();
            if (!TextUtils.isEmpty(key) && key.length() > 0) {
                imgClearInput.setVisibility(View.VISIBLE);
                searchview.setVisibility(View.GONE);
                CommenApi.getSuggestAData(MyStockSelectedFragment.class.getSimpleName(), key, new HttpCallback<String[]>() {
                    @Override
                    public void onSuccess(String[] allResult) {
                        // The reply is used only if the box is still non-empty when it arrives,
                        // because the user may have cleared it in the meantime.
                        if (!TextUtils.isEmpty(et_key.getText().toString())) {
                            if (allResult != null && allResult.length > 0) {
                                List<StockSearchSuggestModelNew> stock_list = new ArrayList<>();
                                String s_type;//市场类型
                                for (String info : allResult) {
                                    // Each reply entry is a comma-separated record. Records with
                                    // fewer than 5 fields, or with a market type other than "11",
                                    // "31" or "41", are skipped.
                                    String[] s_info = info.split(",");
                                    if( s_info.length >= 5 ){
                                        StockSearchSuggestModelNew item = new StockSearchSuggestModelNew();
                                        s_type = s_info[1];
                                        if("11".equals(s_type)){
                                            item.setType(s_info[1]);
                                            item.setCode(s_info[2]);
                                            item.setSymbol(s_info[3]);
                                            item.setName(s_info[4]);
                                        }else if("31".equals(s_type)){
                                            item.setType(s_info[1]);
                                            item.setCode(s_info[2]);
                                            // Example: the record "x,31,12345,y,Name" gives type
                                            // 31, code 12345, symbol hk12345 and name Name.
                                            item.setSymbol("hk"+s_info[2]);
                                            item.setName(s_info[4]);
                                        }else if("41".equals(s_type)){
                                            // Type "41" uses field 2 as the symbol and sets no
                                            // code.
                                            item.setType(s_info[1]);
                                            item.setSymbol(s_info[2]);
                                            item.setName(s_info[4]);
                                        }else{
                                            continue;
                                        }
                                        stock_list.add(item);
                                    }
                                }
                                Message msg = new Message();
                                msg.what = SEARCH_RESULT;
                                msg.obj = stock_list;
                                handler.sendMessage(msg);
                            } else {
                                // An empty reply shows the not-found hint. key is the field, so it
                                // holds the latest trimmed text.
                                if (!TextUtils.isEmpty(key) && key.length() > 0) {
                                    lv_result.setVisibility(View.GONE);
                                    tv_tip.setVisibility(View.GONE);
                                    tv_hind.setVisibility(View.VISIBLE);
                                    clear_his.setVisibility(View.GONE);
                                    tv_hind.setText("没有找到相关的股票");
                                } else {
                                    tv_tip.setVisibility(View.VISIBLE);
                                    lv_result.setVisibility(View.VISIBLE);
                                    tv_hind.setVisibility(View.GONE);
                                    clear_his.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // The box was cleared while the request was pending, so the
                            // image-import icon returns and SEARCH_NO rebuilds the history or
                            // recommendation list.
                            imgClearInput.setVisibility(View.GONE);
                            searchview.setVisibility(View.VISIBLE);
                            Message message = new Message();
                            message.what = SEARCH_NO;
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorString) {
                        // Each failed keystroke request shows its own error dialog.
                        DialogUtil.showCenterImageTitleDialog(getContext(), errorString, default_error_IMG);

                    }
                });

            } else {

                getCache();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private void getHotStockData(List<String> stock_id_list, Object object) {
        // The reply is a map from stock id to quote. Walking stock_id_list keeps the server's
        // order, and ids without a quote are skipped.
        Map<String, MStockHqModel> stockInfo = (Map<String, MStockHqModel>) object;


        if (stockInfo != null && stockInfo.size() > 0) {
            for (int i = 0; i < stock_id_list.size(); i++) {
                ASerachResultModel model = new ASerachResultModel();
                MStockHqModel stockHqModel = (MStockHqModel) stockInfo.get(stock_id_list.get(i));
                if (stockHqModel == null) {
                    continue;
                }
                model.setName(stockHqModel.getName());
                model.setSymbol(stockHqModel.getCode());
                model.setStatus(2);
                List<MOptionalModel> userOptionalList = LCSApp.userOptionalList;
                if (userOptionalList != null && userOptionalList.size() > 0) {
                    for (int j = 0; j < userOptionalList.size(); j++) {
                        // Status 1 marks a stock already in LCSApp.userOptionalList. Example: code
                        // "a" with "a" in that list gives status 1, and anything else keeps 2.
                        if (stockHqModel.getCode().equals(userOptionalList.get(j).getSymbol())) {
                            model.setStatus(1);
                        }
                    }
                }
                // Items are appended only while the search box is empty. A SEARCH_NO is posted per
                // item, so two found ids rebuild the list twice.
                if (TextUtils.isEmpty(et_key.getText().toString())) {
                    hot_results.add(model);
                    Message msg = new Message();
                    msg.what = SEARCH_NO;
                    handler.sendMessage(msg);
                }


            }

        }
    }


    private void updateMySelectedStocks() {
        // Refetches the optional list into mDatas and LCSApp.userOptionalList. Failures leave both
        // unchanged.
        CommenApi.getMyOptionalList(MyStockSelectedFragment.class.getSimpleName(), new VolleyCallback<List<MOptionalModel>>() {
            @Override
            public void onSuccess(List<MOptionalModel> mOptionalModels) {
                mDatas = mOptionalModels;
                LCSApp.userOptionalList = mDatas;
            }

            @Override
            public void onFailure(int code, String errorString) {

            }
        });
    }


    @Override
    public void reloadData() {

    }
}
