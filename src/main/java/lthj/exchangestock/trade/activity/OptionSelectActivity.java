/*
 * Generic single-choice list screen. The caller passes a "title", a "data" string list and a
 * "select" index. The list shows each string with a radio mark on the row at the given index.
 * Tapping a row returns that row's position as "select" with RESULT_OK and closes the screen. The
 * title-bar back button closes it without setting a result.
 */
package lthj.exchangestock.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.common.view.TitleLayout;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.adapter.BaseListAdapter;
import lthj.exchangestock.trade.utils.ItemViewHolder;

/**
 * 选项选择器
 */
@NBSInstrumented
public class OptionSelectActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {
    /**
     * Read once from the intent, defaulting to 0. It only drives which row is checked, since a tap
     * ends the screen instead of changing it.
     */
    private int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xct_lthj_transfer_select_bank_acnt_list2);

        ListView list = findViewById(R.id.xct_lthj_transfer_select_bank_acnt_listview);
        list.setDividerHeight(0);
        list.setOnItemClickListener(this);

        TitleLayout titleLayout = findViewById(R.id.xct_lthj_rrcb_id_title_rlayout);
        titleLayout.setTitleText(getIntent().getStringExtra("title"));
        titleLayout.setLeftButton(R.drawable.lthj_title_leftback, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                OptionSelectActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        ArrayList<String> dataList = getIntent().getStringArrayListExtra("data");

        // Must be set before the adapter is attached, since row binding reads it.
        selectedIndex = getIntent().getIntExtra("select", 0);

        list.setAdapter(new OptionAdapter(dataList));

        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Inner (non-static) class so row binding can read the enclosing selectedIndex.
     */
    class OptionAdapter extends BaseListAdapter<String> {

        OptionAdapter(List<String> datas) {
            super(datas, R.layout.xct_lthj_transfer_select_bank_acnt_list_item);
        }

        @Override
        protected void convertItem(int position, ViewGroup group, ItemViewHolder holder, String item) {
            holder.setText(R.id.xct_lthj_transfer_select_bank_acnt_list_item_text, item)
                    .setChecked(R.id.xct_lthj_transfer_select_bank_acnt_list_item_radio,
                            position == selectedIndex);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, index, this);
        Intent data = new Intent();
        data.putExtra("select", index);
        setResult(RESULT_OK, data);
        finish();
        NBSActionInstrumentation.onItemClickExit();
    }

    /**
     * This method and the lifecycle overrides below only wrap the superclass calls with
     * instrumentation hooks.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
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
