/*
 * Loads a list of bank cards with a command whose argument depends on the "add_bank" preference,
 * shows the list, and returns the tapped card to the caller. The command listener stores the list
 * in data and posts 0x11101 on success or 0x11102 on failure to the handler. The handler dismisses
 * the progress bar, then either sets the adapter or shows a toast. A tap puts data.get(position)
 * into a Bundle under "bank" and finishes with result code 1.
 */
package com.sina.financefund.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.model.MyBankCardModel;
import com.sina.financefund.ui.adapter.OpenaccountBankListAdapter;
import com.sina.financefund.util.SharedPreferencesUtil;
import com.sina.financefund.util.ToastUtil;

import java.io.Serializable;
import java.util.List;

@NBSInstrumented
public class OpenAccountBankListActivity extends FundBaseActivity implements TraceFieldInterface {

    private Context context = this;
    /**
     * Written by the command listener and read by the handler and the item click; positions line
     * up because the adapter is built from this same list.
     */
    private List<MyBankCardModel> data;
    private OpenaccountBankListAdapter adapter;
    private ListView lv;

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_openact_banklist);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("选择银行卡");
        lv = (ListView) findViewById(R.id.lv_openact_banklist);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                Bundle bundle = new Bundle();
                // The cast needs MyBankCardModel to implement Serializable; otherwise it throws
                // ClassCastException at tap time.
                bundle.putSerializable("bank", (Serializable) data.get(position));
                // Uses result code 1, not RESULT_OK (-1), so the caller must test for 1 to read
                // the "bank" extra.
                setResult(1, new Intent().putExtras(bundle));
                finish();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    @Override
    public void initData(Bundle bundle) {
        loadData(true);
    }

    private void loadData(boolean isTry) {
        if (!isShowingProgressBar()) {
            showProgressBar();
        }
        // Defaults to false when the preference is unset; true sends "add_acco", false sends
        // "open_acco".
        boolean add_bank = (Boolean) SharedPreferencesUtil.getParam(context, "add_bank", false);
        Command command = Command.create("/finacefund/IUserModule/toGetBankList", this, add_bank ? "add_acco" : "open_acco");
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {
            @Override
            public void onCommandResult(CommandResult result) {
                CommandResult.ResultType type = result.getResultType();
                switch (type) {
                    case Success:
                        // Stored in the field before posting, since the message carries only the
                        // what code.
                        data = (List<MyBankCardModel>) result.getResult();
                        Message msg = new Message();
                        msg.what = 0x11101;
                        handler.sendMessage(msg);
                        break;
                    case Failed:
                        msg = new Message();
                        msg.obj = result.getError().getMessage();
                        msg.what = 0x11102;
                        handler.sendMessage(msg);
                        break;
                    default:
                        break;
                }
            }
        });
        try {
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            // The exception message is forwarded in obj; a null message gives the handler's
            // default toast.
            Message msg = new Message();
            msg.obj = e.getMessage();
            msg.what = 0x11102;
            handler.sendMessage(msg);
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x11101:
                    if (isShowingProgressBar()) {
                        dismissProgressBar();
                    }
                    // A null or empty list both show the toast and set no adapter, so the ListView
                    // stays as it was.
                    if (data != null && !data.isEmpty()) {
                        adapter = new OpenaccountBankListAdapter(data, context);
                        lv.setAdapter(adapter);
                    } else {
                        ToastUtil.makeToast(context, "银行列表为空，请稍后再试！");
                    }
                    break;
                case 0x11102:
                    if (isShowingProgressBar()) {
                        dismissProgressBar();
                    }
                    // Tests obj for null before calling toString, so a failure without a message
                    // shows the default toast.
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        ToastUtil.makeToast(context, msg.obj.toString());
                    } else {
                        ToastUtil.makeToast(context, "网络错误，请稍后再试！");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void reloadData() {

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
