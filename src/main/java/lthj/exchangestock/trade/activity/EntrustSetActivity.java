/*
 * Lets the user edit their default order-entry preferences: two on/off toggles and four
 * single-choice options. All edits go straight into the UserSetting object read in onCreate.
 * Toggles flip a field and update the view's selected state at once. Each choice row starts
 * OptionSelectActivity with the option strings, the current index and a title, under request code
 * 100, 200, 300 or 400. onActivityResult then writes the picked index back and refreshes the
 * matching text. Any click marks the screen as modified, and onDestroy saves the setting on a
 * background executor.
 */
package lthj.exchangestock.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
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
import lthj.exchangestock.trade.db.entity.UserSetting;
import lthj.exchangestock.trade.db.manager.DbManager2;

/**
 * 常用委托方式设置
 */
@NBSInstrumented
public class EntrustSetActivity extends BaseActivity2 implements View.OnClickListener {

    private TextView fiveQuotView;
    private TextView trackResultView;

    private RelativeLayout buyTypeLayout;
    private TextView buyTypeText;

    private LinearLayout buyTypeContent;
    private RelativeLayout huLayout;
    private TextView huValue;
    private RelativeLayout shenLayout;
    private TextView shenValue;
    private RelativeLayout assetLayout;
    private TextView assetValue;

    /**
     * Read once in onCreate and changed in place by both click handlers and picker results. This
     * same instance is handed to the DAO in onDestroy.
     */
    private UserSetting setting;
    /**
     * Set on every click, including a click that only opens a picker the user then cancels. So
     * reaching onDestroy after any click triggers a save.
     */
    private boolean modified;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // The setting must be loaded before initViews and refreshViews, because refreshViews reads
        // it straight away. setContentView must also run before initViews, or every findViewById
        // would return null.
        setting = TradeConfig.getUserSetting();
        setContentView(R.layout.xct_lthj_exch_more_entrust_set_param_index);
        initViews();
        refreshViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews() {
        TitleLayout titleLayout = findViewById(R.id.xct_lthj_rrcb_id_title_rlayout);
        titleLayout.setTitleText("常用委托方式设置");
        titleLayout.setLeftButton(R.drawable.lthj_title_leftback, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                EntrustSetActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        fiveQuotView = findViewById(R.id.xct_lthj_exch_more_entrust_buy5quot_text);
        trackResultView = findViewById(R.id.xct_lthj_exch_more_entrust_orderquery_text);
        buyTypeLayout = findViewById(R.id.xct_lthj_exch_more_entrust_buytype);
        buyTypeText = findViewById(R.id.xct_lthj_exch_more_entrust_buytype_text);
        huLayout = findViewById(R.id.xct_lthj_exch_more_entrust_buytype_hu);
        huValue = findViewById(R.id.xxct_lthj_exch_more_entrust_buytype_hu_value);
        shenLayout = findViewById(R.id.xct_lthj_exch_more_entrust_buytype_shen);
        shenValue = findViewById(R.id.xct_lthj_exch_more_entrust_buytype_shen_value);
        assetLayout = findViewById(R.id.xct_lthj_exch_more_entrust_asset);
        assetValue = findViewById(R.id.xct_lthj_exch_more_entrust_asset_value);
        buyTypeContent = findViewById(R.id.xct_lthj_exch_more_entrust_buytypecontent);

        fiveQuotView.setOnClickListener(this);
        trackResultView.setOnClickListener(this);
        buyTypeLayout.setOnClickListener(this);
        huLayout.setOnClickListener(this);
        shenLayout.setOnClickListener(this);
        assetLayout.setOnClickListener(this);
    }

    /**
     * Copies the current setting into the views. The Shanghai and Shenzhen values are filled only
     * inside updateBuyTypeContent, and only when that section is shown.
     */
    private void refreshViews() {
        fiveQuotView.setSelected(setting.showFiveQuot);
        trackResultView.setSelected(setting.trackEntrustResult);
        buyTypeText.setText(setting.getBuyLimitPriceStr());
        // Passes true when the default is not limit price, so the market-order sub-options appear
        // only in that case.
        updateBuyTypeContent(!setting.isBuyLimitPrice());
        String buyEntrustPositionStr = setting.getBuyEntrustPositionStr();
        assetValue.setText(buyEntrustPositionStr);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Set before the branch, so a click on any registered view counts as a change.
        modified = true;
        if (v == fiveQuotView) {
            setting.showFiveQuot = !setting.showFiveQuot;
            fiveQuotView.setSelected(setting.showFiveQuot);
        } else if (v == trackResultView) {
            setting.trackEntrustResult = !setting.trackEntrustResult;
            trackResultView.setSelected(setting.trackEntrustResult);
        } else if (v == buyTypeLayout) {
            Intent it = new Intent(this, OptionSelectActivity.class);
            it.putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(UserSetting.STR_LIMIT_PRICE)));
            // Index 0 stands for limit price and any other index for the alternative. For example,
            // a limit-price setting preselects row 0. onActivityResult uses the same mapping in
            // reverse.
            it.putExtra("select", setting.isBuyLimitPrice() ? 0 : 1);
            it.putExtra("title", "默认委托类型");
            startActivityForResult(it, 100);
        } else if (v == huLayout) {
            Intent it = new Intent(this, OptionSelectActivity.class);
            it.putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(UserSetting.STR_HU_TYPE)));
            it.putExtra("select", setting.getBuyHuType());
            it.putExtra("title", "沪市市价委托默认类型");
            startActivityForResult(it, 200);
        } else if (v == shenLayout) {
            Intent it = new Intent(this, OptionSelectActivity.class);
            it.putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(UserSetting.STR_SHEN_TYPE)));
            it.putExtra("select", setting.getBuyShenType());
            it.putExtra("title", "深市市价委托默认类型");
            startActivityForResult(it, 300);
        } else if (v == assetLayout) {
            Intent it = new Intent(this, OptionSelectActivity.class);
            it.putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(UserSetting.STR_POSITION)));
            it.putExtra("select", setting.getBuyEntrustPosition());
            it.putExtra("title", "委托数量仓位");
            startActivityForResult(it, 400);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed with its back button finishes without setResult. The result is then not
        // RESULT_OK, so nothing is written and the old values stay.
        if (RESULT_OK == resultCode && (null != data)) {
            // Falls back to 0 if the extra is missing. For request 100 that would mean limit
            // price.
            int selectIndex = data.getIntExtra("select", 0);
            if (requestCode == 100) {
                // Only index 0 selects limit price. Picking row 1 turns it off, and the call below
                // then shows the market-type rows.
                setting.setBuyLimitPrice(selectIndex == 0);
                buyTypeText.setText(setting.getBuyLimitPriceStr());
                updateBuyTypeContent(!setting.isBuyLimitPrice());
            } else if (requestCode == 200) {
                setting.setBuyHuType(selectIndex);
                huValue.setText(setting.getBuyHuTypeStr());
            } else if (requestCode == 300) {
                setting.setBuyShenType(selectIndex);
                shenValue.setText(setting.getBuyShenTypeStr());
            } else if (requestCode == 400) {
                setting.setBuyEntrustPosition(selectIndex);
                assetValue.setText(setting.getBuyEntrustPositionStr());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Persist the settings off the main thread only when something was changed
        if (modified)
            AppContext.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Runs after the activity is gone. It captures the setting instance, so every
                    // edit made on this screen is what gets saved.
                    DbManager2.getInstance().getUserSettingDao().save(setting);
                }
            });
    }

    /**
     * When shown, also rewrites the Shanghai and Shenzhen texts from the setting, so they are
     * correct the first time the section appears. When hidden, the texts are left unchanged.
     */
    private void updateBuyTypeContent(boolean isVisible) {
        if (isVisible) {
            buyTypeContent.setVisibility(View.VISIBLE);
            String buyHuTypeStr = setting.getBuyHuTypeStr();
            huValue.setText(buyHuTypeStr);
            String buyShenTypeStr = setting.getBuyShenTypeStr();
            shenValue.setText(buyShenTypeStr);
        } else buyTypeContent.setVisibility(View.GONE);
    }

    /**
     * This method and the lifecycle overrides below only wrap the superclass calls with
     * instrumentation hooks. The screen's own logic does not depend on them.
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
