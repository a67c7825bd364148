/*
 * Lets the user reorder and trim the stocks of the group that isSelectGroup returns. initview
 * loads that group into stockList, which StockSortListAdapter wraps as its own data, so drags,
 * pin-to-top and deletions all edit one list. Row taps and the select-all row toggle symbols in
 * checkedMap, and each change relabels the move and delete buttons with the checked count. Delete
 * asks for confirmation and then calls MyStockHelper, move opens the group-choice screen, and the
 * finish button stores the order locally, after a server sync when the user is logged in. A
 * CloseActivityEvent closes the screen.
 */
package com.sina.lcs.aquote.home;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.lcs.aquote.application.BaseActivity;
import com.sina.lcs.aquote.data.DBManager;
import com.sina.lcs.aquote.event.CloseActivityEvent;
import com.sina.lcs.aquote.utils.MyStockHelper;
import com.sina.lcs.baseui.dslv.DragSortListView;
import com.sina.lcs.lcs_quote_service.arouter.LcsQuotationHttpServiceHelper;
import com.sina.lcs.lcs_quote_service.model.FdResult;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.api.ApiFactory;
import com.sina.lcs.quotation.model.MGroupModel;
import com.sina.lcs.quotation.model.MStocksModel;
import com.sina.lcs.quotation.util.QuotationHelper;
import com.sina.lcs.quotation.util.StockDetailNavHelper;
import com.sina.licaishi.commonuilib.dialog.CenterTitleDialog;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class MyStockSortActivity extends BaseActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;

    private TextView tv_move;
    private TextView tv_delete;
    private TextView tv_finsh;
    private ImageView iv_back;

    private RelativeLayout optionlayout;

    private DragSortListView option_listview;
    private TextView tv_group_name;

    /**
     * Holds the same List object as stockList, because ArrayAdapter keeps the list it is given.
     * Changes made through either one are therefore seen by both.
     */
    private StockSortListAdapter adapter;
    /**
     * Display order of the group's stocks, and the order that doFinish saves. The list stays empty
     * when no group is found or the database read fails.
     */
    private List<MStocksModel> stockList = new ArrayList<>();

    /**
     * Id of the loaded group, passed to every delete, move and sort call. It stays null when no
     * group was loaded.
     */
    private String group_id;
    private MGroupModel mGroupModel;
    private int isLogin = 1;

    private TextView tv_all;
    private CheckedTextView ctv_all;
    private RelativeLayout rl_all;

    // stockcode are the key
    private Map<String, MStocksModel> checkedMap = new HashMap<>();

    /**
     * Called by DragSortListView when a dragged row is dropped. Removing and then inserting the
     * same item shifts the rows in between: from 0 to 2 on [A, B, C] gives [B, C] and then [B, C,
     * A]. ArrayAdapter's remove and insert notify the list view by default.
     */
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            MStocksModel item = adapter.getItem(from);
            adapter.remove(item);
            adapter.insert(item, to);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcs_quotation_activity_stock_sort2);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        initview();
        // Registered here and unregistered in onDestroy. Without the unregister, the default
        // EventBus would keep delivering events to the finished activity.
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so finish() runs on the UI thread wherever the event was
     * posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseActivityEvent mCloseActivityEvent) {
        if (mCloseActivityEvent != null) {
            finish();
        }
    }

    private void initview() {

        try {
            // A null group or any exception from the database layer leaves group_id null and
            // stockList as the empty list created with the field.
            mGroupModel = DBManager.getInstance()
                                   .getStocksGroupDao()
                                   .isSelectGroup();
            if (mGroupModel != null) {
                group_id = mGroupModel.group_id;
                stockList = DBManager.getInstance().getStocksGroupDao().getStockListByGroupId(group_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_finsh = (TextView) findViewById(R.id.stock_finsh);
        tv_all = (TextView) this.findViewById(R.id.stocl_cancel);

        ctv_all = (CheckedTextView) this.findViewById(R.id.ctv_all);
        rl_all = (RelativeLayout) this.findViewById(R.id.rl_all);
        tv_move = (TextView) this.findViewById(R.id.stocl_move);
        tv_delete = (TextView) this.findViewById(R.id.stocl_detele);

        option_listview = (DragSortListView) findViewById(R.id.stock_option_listview);
        optionlayout = (RelativeLayout) findViewById(R.id.stock_optionlayout);

        tv_group_name = (TextView) findViewById(R.id.tv_symbol_name);

        tv_finsh.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // The adapter is built only after stockList is reassigned above, because it keeps the List
        // reference it receives. Built earlier, it would wrap the old empty list.
        adapter = new StockSortListAdapter(stockList);
        option_listview.setAdapter(adapter);
        setviewListener();
    }

    private void setviewListener() {

        option_listview.setDropListener(onDrop);
        rl_all.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_move.setOnClickListener(this);
    }

    /**
     * Deletion runs only after the user confirms in the dialog, and the sensor event is sent after
     * deleteStock is started. Cancel does nothing.
     */
    private void showdeletedialog() {
        DialogUtil.showCenterTitleDialog(this, "确认删除嘛？", new DialogUtil.TitleDialogCallback() {
            @Override
            public void sure(CenterTitleDialog dialog, View v) {
                deleteStock();
                QuotationHelper.getInstance().getNavigator().sensorEvent("click_edit_optional_delete", null);
            }

            @Override
            public void cancel(CenterTitleDialog dialog, View v) {

            }
        });
    }

    /**
     * The early return keeps the trailing-comma trim from running on an empty builder, where
     * length minus one would be -1. The checked keys A and B give "A,B," trimmed to "A,B". HashMap
     * iteration, not list order, decides the sequence.
     */
    private void deleteStock() {
        if (checkedMap == null || checkedMap.isEmpty()) {
            return;
        }
        //调用接口删除后刷新界面
        Iterator<String> it = checkedMap.keySet().iterator();
        StringBuilder sb = new StringBuilder();
        while (it.hasNext()) {
            sb.append(it.next())
              .append(",");
        }
        final String symobls = sb.toString()
                                 .substring(0, sb.toString().length() - 1);

        MyStockHelper.deleteStock(this, symobls, group_id).subscribe(new Subscriber<FdResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failure shows the throwable's message in a short toast and leaves the list and
                // the selection as they were.
                Toast.makeText(MyStockSortActivity.this, e.getMessage(), Toast.LENGTH_SHORT)
                     .show();
            }

            @Override
            public void onNext(FdResult fdResult) {
                // A null result is handled like code 0: the selection is cleared and the list is
                // rebuilt without the sent symbols. Any other code shows the server message and
                // changes nothing.
                if (fdResult == null || fdResult.code == 0) {

                    checkedMap.clear();
                    //重新刷新列表
                    List<MStocksModel> stocks = new ArrayList<>();
                    for (MStocksModel model : stockList) {

                        // Each model is tested against the split symbols. With "A,B" sent, [A, C,
                        // B] keeps only C.
                        if (!Arrays.asList(symobls.split(",")).contains(model.symbol)) {
                            stocks.add(model);
                        }
                    }

                    //清空
                    stockList.clear();
                    // The list is refilled in place rather than reassigned, because the adapter
                    // holds this same List object.
                    stockList.addAll(stocks);

                    if(adapter != null){
                        adapter.notifyDataSetChanged();
                    }

                    // The labels go back to their bare texts without a count, because the
                    // selection is now empty.
                    tv_delete.setText("删除");
                    tv_move.setText("移动");
                } else {
                    DialogUtil.showCenterImageTitleDialog(MyStockSortActivity.this, fdResult.msg, R.drawable.box_icon_error);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.stock_finsh) {
            doFinish();
        } else if (v.getId() == R.id.rl_all) {
            // The row acts as a toggle: when every row is checked it clears the selection,
            // otherwise it checks all rows. With an empty list both sizes are 0, so the tap takes
            // the clearing branch.
            if (stockList.size() == checkedMap.size()) {
                tv_all.setText("全选");
                ctv_all.setChecked(false);
                tv_move.setTextColor(Color.parseColor("#FFB2B3"));
                tv_delete.setTextColor(Color.parseColor("#FFB2B3"));
                tv_delete.setText("删除");
                tv_move.setText("移动");
                checkedMap.clear();
            } else {
                tv_all.setText("取消");
                ctv_all.setChecked(true);
                int count = stockList.size();

                tv_move.setTextColor(Color.parseColor("#F74143"));
                tv_delete.setTextColor(Color.parseColor("#F74143"));
                // Every row becomes checked, so the count is the list size: 5 stocks give 删除(5)
                // and 移动(5).
                tv_delete.setText("删除(" + count + ")");
                tv_move.setText("移动(" + count + ")");

                //全选 stockList添加进入
                for (int i = 0; i < stockList.size(); i++) {
                    MStocksModel model = stockList.get(i);
                    checkedMap.put(model.symbol, model);
                }
            }
            // Rows rebind so that each checkbox matches checkedMap.
            adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.stocl_move) {
            //选择需要移动到的分组
            if (!checkedMap.isEmpty()) {
                moveto();
                QuotationHelper.getInstance().getNavigator().sensorEvent("click_edit_optional_move", null);
            } else {
                Toast.makeText(MyStockSortActivity.this, "没有勾选", Toast.LENGTH_SHORT)
                     .show();
            }

        } else if (v.getId() == R.id.stocl_detele) {
            if (!checkedMap.isEmpty()) {
                showdeletedialog();
            } else {
                ToastUtil.showToast(this,"没有勾选");
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Joins the checked symbols the same way deleteStock does and opens the group-choice screen in
     * move mode with the current group id. onClick calls this only with a non-empty selection,
     * which keeps the trim valid.
     */
    private void moveto() {

        Iterator<String> iterator = checkedMap.keySet().iterator();
        StringBuilder sb = new StringBuilder();
        while (iterator.hasNext()) {
            sb.append(iterator.next())
              .append(",");
        }
        String stockSymbols = sb.toString()
                                .substring(0, sb.length() - 1);

        StockDetailNavHelper.turnToChoiceGroupActivity(this, stockSymbols, group_id, StockDetailNavHelper.CHOICE_GROUP_MOVE);

    }

    /**
     * Drops the first two characters of a non-empty symbol, so "ab1234" becomes "1234". A null or
     * empty symbol is returned unchanged.
     */
    private String gettwo(String symbol) {
        if (!TextUtils.isEmpty(symbol)) {
            return symbol.substring(2, symbol.length());
        }
        return symbol;
    }

    /**
     * Toggles one row's symbol in checkedMap, then restyles the move and delete buttons and the
     * select-all row from the new count. getView creates a fresh listener with the current
     * position on every bind, so after a list change it follows the row's new index.
     */
    @NBSInstrumented
    private class CheckClickListener implements View.OnClickListener {

        private int postion;

        CheckClickListener(int postion) {
            this.postion = postion;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            MStocksModel stocksModel = stockList.get(postion);
            if (stocksModel != null) {
                String symbol = stocksModel.symbol;

                if (checkedMap.containsKey(symbol)) {
                    checkedMap.remove(symbol);
                } else {
                    checkedMap.put(symbol, stocksModel);
                }
            }
            int checkedSize = checkedMap.size();

            // With 2 checked rows the buttons read 删除(2) and 移动(2). With none they fall back to
            // the bare labels and the other color.
            if (checkedMap.size() > 0) {
                tv_move.setTextColor(Color.parseColor("#F74143"));
                tv_delete.setTextColor(Color.parseColor("#F74143"));

                tv_delete.setText("删除(" + checkedSize + ")");
                tv_move.setText("移动(" + checkedSize + ")");
            } else {
                tv_move.setTextColor(Color.parseColor("#FFB2B3"));
                tv_delete.setTextColor(Color.parseColor("#FFB2B3"));
                tv_delete.setText("删除");
                tv_move.setText("移动");
            }
            // Keeps the select-all row in step with the selection: it shows as checked only when
            // every row is checked.
            if (stockList.size() == checkedMap.size()) {
                tv_all.setText("取消");
                ctv_all.setChecked(true);
            } else {
                tv_all.setText("全选");
                ctv_all.setChecked(false);
            }

            adapter.notifyDataSetChanged();
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * An empty list just closes the screen, which also keeps the trim off an empty builder.
     * Otherwise the symbols are joined in display order, so [A, B, C] gives "A,B,C".
     */
    private void doFinish() {
        if (stockList == null || stockList.isEmpty()) {
            finish();
        } else {
            StringBuilder sb = new StringBuilder();
            for (MStocksModel model : stockList) {
                sb.append(model.symbol)
                  .append(",");
            }
            String symbols = sb.toString()
                               .substring(0, sb.toString()
                                               .length() - 1);
            // Without a login the order is written only to the local database. With a login it is
            // first synced to the server and written locally only after a code 0 reply.
            if (!QuotationHelper.getInstance().getNavigator().isLogin(this)) {
                List<String> stockcodeList = Arrays.asList(symbols.split(","));
                // [A, B, C] is stored as C, B, A. The list from Arrays.asList is backed by the
                // split array, so reversing it in place works, and toArray fills the preallocated
                // array of the same size.
                Collections.reverse(stockcodeList);//竟然倒序？？？？
                String[] stockcodes = new String[stockcodeList.size()];
                DBManager.getInstance().getStocksGroupDao().updateStockSortByCode(group_id, (String[]) stockcodeList.toArray(stockcodes));
                // After the local write, a NetworkEvent is posted on the default EventBus before
                // the screen closes.
                EventBus.getDefault().post(new NetworkEvent(10086, 1));
                finish();
            } else {

                // The request runs on the io scheduler and its result is handled on the main
                // thread, so the dialog and finish() run on the UI thread. An error or a null
                // result leaves the screen open with no message.
                ApiFactory.getCommonApiLcs().syncStockList(LcsQuotationHttpServiceHelper.getInstance().getLcsQuotationService().getHeaderParams(), group_id, symbols)
                          .subscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(new Subscriber<FdResult<Object>>() {
                              @Override
                              public void onCompleted() {
                              }

                              @Override
                              public void onError(Throwable e) {
                              }

                              @Override
                              public void onNext(FdResult<Object> fdResult) {
                                  if (fdResult != null && fdResult.code == 0) {
                                      List<String> stockcodeList = Arrays.asList(symbols.split(","));
                                      Collections.reverse(stockcodeList);//竟然倒序？？？？
                                      String[] stockcodes = new String[stockcodeList.size()];
                                      DBManager.getInstance().getStocksGroupDao().updateStockSortByCode(group_id, (String[]) stockcodeList.toArray(stockcodes));
                                      EventBus.getDefault().post(new NetworkEvent(10086, 1));
                                      finish();

                                  } else if (fdResult != null) {
                                      // A non-zero code shows the server message and keeps the
                                      // screen open with the order unsaved.
                                      DialogUtil.showCenterImageTitleDialog(MyStockSortActivity.this, fdResult.msg, R.drawable.box_icon_error);
                                  }
                              }
                          });
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds a row's subviews in its view tag, so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        public TextView tv_symbol_code;
        public TextView tv_symbol_name;
        public RelativeLayout iv_up;
        public CheckedTextView checkedTextView;
        public LinearLayout check_layout;
    }

    private class ViewHolder2 {
        public TextView tv_symbol_name;
        public RelativeLayout remove;
        public RelativeLayout edit_change;
    }

    /**
     * Moves the row at the bound position to the top: on [A, B, C], position 2 gives [C, A, B].
     * Editing stockList also changes the adapter's data, and notifyDataSetChanged redraws the
     * rows.
     */
    @NBSInstrumented
    private class IvUpClickListener implements View.OnClickListener {
        public int position;

        IvUpClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            //置顶

            MStocksModel model = stockList.get(position);
            stockList.remove(position);
            stockList.add(0, model);
            adapter.notifyDataSetChanged();
            QuotationHelper.getInstance().getNavigator().sensorEvent("click_edit_optional_top", null);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Lets ArrayAdapter inflate the row and fill R.id.tv_invisible as its text field, then binds
     * the visible fields itself.
     */
    private class StockSortListAdapter extends ArrayAdapter<MStocksModel> {

        //构造方法
        public StockSortListAdapter(List<MStocksModel> objects) {
            super(MyStockSortActivity.this, R.layout.lcs_quotation_list_item_checkable2, R.id.tv_invisible, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A ViewHolder is created only when super.getView inflated a fresh row. A recycled
            // convertView is returned as is and already carries its holder in the tag.
            View view = super.getView(position, convertView, parent);
            if (view != convertView && view != null) {
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.tv_symbol_code = (TextView) view.findViewById(R.id.tv_symbol_code);
                viewHolder.tv_symbol_name = (TextView) view.findViewById(R.id.tv_symbol_name);
                viewHolder.iv_up = (RelativeLayout) view.findViewById(R.id.layout_iv_up);
                viewHolder.checkedTextView = (CheckedTextView) view.findViewById(R.id.stockcheckbox);
                viewHolder.check_layout = (LinearLayout) view.findViewById(R.id.check_layout);
                view.setTag(viewHolder);
            }

            MStocksModel stocksModel = (MStocksModel) getItem(position);
            ViewHolder viewHolder1 = (ViewHolder) view.getTag();
            String tvSymbolName = stocksModel.name;
            String stockcode = stocksModel.symbol;
            // Type 3 symbols are shown whole. All other types go through gettwo, which drops the
            // first two characters.
            if (3 == stocksModel.type) {
                viewHolder1.tv_symbol_code.setText(stockcode);
            } else {
                viewHolder1.tv_symbol_code.setText(gettwo(stockcode));
            }
            viewHolder1.tv_symbol_name.setText(tvSymbolName);
            // The listeners are replaced on every bind, so a recycled row reports its current
            // position.
            viewHolder1.iv_up.setOnClickListener(new IvUpClickListener(position));
            viewHolder1.check_layout.setOnClickListener(new CheckClickListener(position));
            // The checked state is set from checkedMap by symbol on every bind, so a reused row
            // never keeps a stale check.
            if (checkedMap.containsKey(stockcode)) {
                viewHolder1.checkedTextView.setChecked(true);
            } else {
                viewHolder1.checkedTextView.setChecked(false);
            }

            return view;
        }
    }

    /**
     * This override and the others below only wrap the superclass call in NBS begin and end calls.
     */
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
