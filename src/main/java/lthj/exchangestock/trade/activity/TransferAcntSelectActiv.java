/*
 * Lets the user pick one bank or fund account from a list passed in the launching Intent, and
 * returns the choice as the "info" extra with result code 100. onCreate reads the list named by
 * the "dir" extra, moves entries marked 主 to the front and hands the list to AccountAdapter. The
 * adapter preselects the row equal to the "latest" extra. A tap checks that row's radio button,
 * records its text and finishes at once, while Back returns whatever was selected. The selection
 * lives in selectedAccount and the static selectedPosition, and both the adapter and the click
 * handler write them.
 */
package lthj.exchangestock.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;

import lthj.exchangestock.common.view.TitleLayout;
import lthj.exchangestock.trade.R;

/**
 * 转账银行账户选择
 */
@NBSInstrumented
public class TransferAcntSelectActiv extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Account strings from the launching Intent, reordered in onCreate so entries marked 主 come
     * first; the adapter shares this same list.
     */
    ArrayList<String> accounts;
    /**
     * Static, so the value is shared by every instance of this activity and outlives it; both item
     * clicks and the adapter write it, the adapter when it renders the row equal to latestAccount.
     */
    public static int selectedPosition = 0;
    /**
     * Text sent back under "info"; it stays null until a row is tapped or the row matching
     * latestAccount is rendered.
     */
    String selectedAccount;

    int direction = 0;// 0=银行存管, 其他=转入账户
    private ListView listView;
    private String latestAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xct_lthj_transfer_select_bank_acnt_list);
        listView = (ListView) findViewById(R.id.xct_lthj_transfer_select_bank_acnt_listview);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(this);
        direction = getIntent().getIntExtra("dir", 0);
        latestAccount = getIntent().getStringExtra("latest");// 上次选择的账户
        TitleLayout title=(TitleLayout) findViewById(R.id.xct_lthj_rrcb_id_title_rlayout);
        title.setLeftButton(R.drawable.lthj_title_leftback , new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // A dir of 0 reads the "bankdata" list and any other value reads "acntdata"; the title
        // follows the same choice.
        if (direction == 0) {
            title.setTitleText("银行存管");
            accounts = getIntent().getStringArrayListExtra("bankdata");
        } else {
            accounts = getIntent().getStringArrayListExtra("acntdata");
            title.setTitleText("转入账户");
        }
        // Two passes build a stable partition: first every entry whose character just after the
        // first "(" is 主, then all the others, each group keeping its input order. For ["A(副)",
        // "B(主)"] the result is ["B(主)", "A(副)"]. An entry with no "(" gets index -1, so its first
        // character is tested instead.
        ArrayList<String> sortAccounts = new ArrayList<String>();
        for (String acnt : accounts) {// 主账户排在第一位
            int index = acnt.indexOf("(");
            if ("主".contains(acnt.substring(index+1, index+2))) {
                sortAccounts.add(acnt);
            }
        }
        for (String acnt : accounts) {// 主账户排在第一位
            int index = acnt.indexOf("(");
            if (!"主".contains(acnt.substring(index+1, index+2))) {
                sortAccounts.add(acnt);
            }
        }
        // Replaced before the adapter is built, so list positions refer to the sorted order.
        accounts = sortAccounts;
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.xct_lthj_transfer_select_bank_acnt_list_item, R.id.xct_lthj_transfer_select_bank_acnt_list_item_text, accounts);
        AccountAdapter adapterst = new AccountAdapter(accounts);
        // Only the custom adapter is attached; it draws each row with a radio button.
        listView.setAdapter(adapterst);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        // Back and home return true; other keys go to the default handling.
        switch (keyCode) {
        // Returns whatever selectedAccount holds, which is null if no row was tapped and none
        // matched latestAccount. The result code is 100, not RESULT_OK, so the caller must check
        // for 100.
        case KeyEvent.KEYCODE_BACK:
            Intent intent = new Intent();//返回已选结果
            intent.putExtra("info", selectedAccount);
            setResult(100, intent);
            finish();
            break;

        // Home goes to the default handler but is still reported as consumed.
        case KeyEvent.KEYCODE_HOME:
            super.onKeyDown(keyCode, event);
            return true;
        default:
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(arg1, position, this);
        // position indexes the whole list, while the parent's children are only the rows on
        // screen.
        selectedPosition = position;

        // Child i shows position getFirstVisiblePosition() + i; with the first visible row at 3
        // and a tap at position 5, child 2 is the match.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (i == selectedPosition - parent.getFirstVisiblePosition()) {
                // Relies on the row layout: a LinearLayout whose first child is a RelativeLayout
                // holding the TextView at index 0 and the RadioButton at index 1.
                LinearLayout linearLayout = (LinearLayout) parent.getChildAt(i);
                RelativeLayout rl = (RelativeLayout) linearLayout.getChildAt(0);
                TextView tv = (TextView) rl.getChildAt(0);
                RadioButton radioButton = (RadioButton) rl.getChildAt(1);
                radioButton.setChecked(true);
                selectedAccount = tv.getText().toString();
                // Calling finish does not stop the loop; the remaining visible rows are still
                // unchecked before the method returns.
                Intent intent = new Intent();//返回已选结果
                intent.putExtra("info", selectedAccount);
                setResult(100, intent);
                finish();
            } else {
                LinearLayout linearLayout = (LinearLayout) parent.getChildAt(i);
                RelativeLayout rl = (RelativeLayout) linearLayout.getChildAt(0);
                RadioButton radioButton = (RadioButton) rl.getChildAt(1);
                radioButton.setChecked(false);
            }
        }
        NBSActionInstrumentation.onItemClickExit();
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

    class AccountAdapter extends BaseAdapter {
        /**
         * The same list instance as the activity's sorted accounts.
         */
        public ArrayList<String> accounts;

        public AccountAdapter(ArrayList<String> accounts) {
            super();
            this.accounts = accounts;
        }

        @Override
        public int getCount() {
            return accounts.size();
        }

        @Override
        public Object getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler works from position instead.
            return 0;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            // A new row is inflated on every call and the recycled view is ignored, so each row's
            // radio state is set from scratch.
            v = LayoutInflater.from(TransferAcntSelectActiv.this).inflate(R.layout.xct_lthj_transfer_select_bank_acnt_list_item, null);
            TextView tv = (TextView) v.findViewById(R.id.xct_lthj_transfer_select_bank_acnt_list_item_text);
            RadioButton radioButton = (RadioButton) v.findViewById(R.id.xct_lthj_transfer_select_bank_acnt_list_item_radio);
            String account = accounts.get(position);
            tv.setText(account);
            // Rendering has a side effect: drawing the row equal to latestAccount sets the shared
            // selection, so Back can return that account even without a tap.
            if (account.equals(latestAccount)) {
                selectedPosition = position;//使上次资金账户锁定 
                selectedAccount = accounts.get(selectedPosition);
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
            // The radio button takes no clicks, so touches reach the list's item click handler.
            radioButton.setClickable(false);

            return v;
        }

    }

}
