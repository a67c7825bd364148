/* Stand-in for the Thinkive account-opening SDK's base screen (com.jalvirex.fxc.open.base, not
 * served): shows the subclass's layout, reads the IntentTransformer its H5 message passed under
 * BaseConstant.INTENT_TRANS_PARAMS, then runs findViews, initData, initViews and setListeners; a
 * blocking progress dialog shows the tips set with setLockTips; startTask runs a request off the
 * main thread; a logged-out answer is told in a dialog that closes the screen. */
package com.jalvirex.fxc.open.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.jalvirex.fxc.open.base.common.BaseConstant;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class OpenAcBaseActivity extends FragmentActivity {
    private static final ExecutorService TASKS = Executors.newCachedThreadPool();

    protected IntentTransformer transformer;
    private ProgressDialog progressDialog;
    private String lockTips;

    protected abstract int getLayoutId();

    protected abstract void findViews();

    protected abstract void initViews();

    protected abstract void setListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        findViews();
        initData();
        initViews();
        setListeners();
    }

    protected void initData() {
        transformer = (IntentTransformer) getIntent().getSerializableExtra(BaseConstant.INTENT_TRANS_PARAMS);
    }

    public void setLockTips(String tips) {
        lockTips = tips;
        if (progressDialog != null) {
            progressDialog.setMessage(tips);
        }
    }

    public void showProgress() {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(lockTips);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void startTask(Runnable task) {
        TASKS.execute(task);
    }

    /** The session has ended (error -999 and the like): the message, then the screen closes. */
    public void showLogoutNoticeDialog(int errorNo, String message) {
        dismissProgress();
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> finish()).show();
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        super.onDestroy();
    }
}
