/*
 * Preferences screen for trading: it shows the trade lock time and opens the entrust-type screen.
 * onCreate reads the UserSetting from TradeConfig and shows its safe-time text. Tapping the lock
 * row opens OptionSelectActivity for request 400, and onActivityResult copies the chosen index
 * into setting.safeTime and refreshes the text. If any row was tapped, onDestroy saves the setting
 * through the user-setting DAO on a background executor.
 */
package lthj.exchangestock.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.Arrays;

import lthj.exchangestock.common.AppContext;
import lthj.exchangestock.common.view.TitleLayout;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.config.TradeConfig;
import lthj.exchangestock.trade.db.manager.DbManager2;
import lthj.exchangestock.trade.db.entity.UserSetting;

@NBSInstrumented
public class UserSettingsActivity extends BaseActivity2 implements View.OnClickListener {
    private RelativeLayout entrustTypeRow;
    private RelativeLayout lockRow;
    private TextView safeTimeText;
    /**
     * Loaded from TradeConfig in onCreate, edited in place by onActivityResult and written to the
     * database in onDestroy.
     */
    private UserSetting setting;
    private TextView lockLabel;
    /**
     * Set by any row click, even if the option screen is then cancelled, so onDestroy may save an
     * unchanged setting.
     */
    private boolean changed = false;//是否有变更

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xct_lthj_quot_exch_more_set_param_option);

        initViews();
        loadSafeTime();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 初始控件
     * 
     */
    private void initViews() {
        
        TitleLayout title=(TitleLayout) findViewById(R.id.xct_lthj_rrcb_id_title_rlayout);
        title.setTitleText("偏好设置");
        title.setLeftButton(R.drawable.lthj_title_leftback , new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        lockRow = (RelativeLayout) findViewById(R.id.xct_lthj_quot_exch_more_deal_lock);
        lockLabel = (TextView) findViewById(R.id.xct_lthj_quot_exch_more_deal_lock_key);
        safeTimeText = (TextView) findViewById(R.id.xct_lthj_quot_exch_more_deal_lock_value);
        entrustTypeRow = (RelativeLayout) findViewById(R.id.xct_lthj_quot_exch_more_entrust_type);
        entrustTypeRow.setOnClickListener(this);
        lockRow.setOnClickListener(this);
    }

    /**
     * 加载交易锁定设置参数
     */
    private void loadSafeTime() {
        setting = TradeConfig.getUserSetting();
        String timeReleaseStr = setting.getSafeTimeStr();
        // Shows the text for the current safeTime value.
        safeTimeText.setText(timeReleaseStr);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 400 with RESULT_OK and non-null data is applied; a missing "select" extra
        // stores 0.
        if (400 == requestCode && RESULT_OK == resultCode && null != data) {
            setting.safeTime = data.getIntExtra("select", 0);
            safeTimeText.setText(setting.getSafeTimeStr());
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        changed = true;
        if (v == lockRow) {
            Intent intent = new Intent(this, OptionSelectActivity.class);
            // Passes the option labels from UserSetting.STR_SAFE_TIME along with the current
            // safeTime as the preselected value; the choice comes back to onActivityResult under
            // code 400.
            intent.putStringArrayListExtra("data", new ArrayList<String>(Arrays.asList(UserSetting.STR_SAFE_TIME)));
            intent.putExtra("select", setting.safeTime);
            intent.putExtra("title", lockLabel.getText().toString());
            startActivityForResult(intent, 400);

        } else if (v == entrustTypeRow) {
            // Started without a result, so nothing here reads what that screen changes.
            Intent intent = new Intent(this, EntrustSetActivity.class);
            startActivity(intent);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saving runs on the app executor, off the main thread, after the activity is destroyed;
        // the runnable holds the same setting object this screen edited.
        if (changed) {
            AppContext.getInstance().getExecutor().execute(new Runnable() {

                @Override
                public void run() {
                    DbManager2.getInstance().getUserSettingDao().save(setting);
                }
            });
        }
    }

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
