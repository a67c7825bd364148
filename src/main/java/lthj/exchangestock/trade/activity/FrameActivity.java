/*
 * Main trading frame that switches five fragments in one container through five tab views that
 * share indexes 0–4. selectTab rejects a repeat or out-of-range index and moves the selected
 * state. showFragment then detaches the current fragment and either reattaches the one the
 * FragmentManager holds under the class-name tag or adds the array instance. Intents carrying
 * "buy" or "stock" extras open the order-entry tab with an EntrustStock; any other intent shows
 * tab 0. onDataChanged lets other code switch to a tab and pass it data. If trade configuration is
 * not initialized, onCreate opens the splash screen and finishes instead.
 */
package lthj.exchangestock.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import lthj.exchangestock.common.log.AppLogger;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.action.ActionPoster;
import lthj.exchangestock.trade.config.TradeConfig;
import lthj.exchangestock.trade.data.Constants;
import lthj.exchangestock.trade.entity.EntrustStock;
import lthj.exchangestock.trade.fragment.EntrustFragment;
import lthj.exchangestock.trade.fragment.MoreFragment;
import lthj.exchangestock.trade.fragment.MyAssetsFragment;
import lthj.exchangestock.trade.fragment.QueryFragment;
import lthj.exchangestock.trade.fragment.RevokeFragment;
import lthj.exchangestock.trade.listener.ActionReceiver;
import lthj.exchangestock.trade.utils.DialogUtils;

@NBSInstrumented
public class FrameActivity extends BaseActivity3
        implements View.OnClickListener, ActionPoster {

    private static final String TAG = FrameActivity.class.getSimpleName();
    /**
     * Created in onCreate with this activity and public, so other classes can use it.
     */
    public DialogUtils helper;

    /**
     * Index i here matches fragments[i]; onClick and selectTab rely on that pairing.
     */
    public View[] tabs = new View[5];

    private View bottomLine;

    /**
     * -1 means no tab is selected yet, so the first showFragment call for any valid index passes
     * selectTab.
     */
    private int currentTab = -1;

    private LinearLayout mainMenuLayout;

    /**
     * Null until the first switch, and null again in a recreated activity. In the recreated case,
     * fragments restored by the FragmentManager are found through the fallback loop in
     * showFragment.
     */
    private Fragment currentFragment;

    /**
     * Fresh instances are built with each activity. They supply the tag (class simple name) and
     * are added only when the manager holds no fragment under that tag. After a restore, the
     * manager's instances are used instead.
     */
    private Fragment[] fragments = new Fragment[]{
            new MyAssetsFragment(),
            new EntrustFragment(),
            new RevokeFragment(),
            new QueryFragment(),
            new MoreFragment(),
    };

    /**
     * Fallback target for openEntrustStock when the manager has no EntrustFragment under its tag.
     */
    private EntrustFragment entrustFragment = (EntrustFragment) fragments[1];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        AppLogger.debug(TAG, "onCreate: " + savedInstanceState);
        setContentView(R.layout.xct_lthj_frame_portrait);
        Constants.currentPage = 0;
        helper = new DialogUtils(this);
        bottomLine = findViewById(R.id.v_lthj_activity_frame_bottom_line);
        mainMenuLayout = findViewById(R.id.xct_lthj_mainmenuLayout);
        tabs[0] = findViewById(R.id.tv_frame_tab1);
        tabs[0].setOnClickListener(this);
        tabs[1] = findViewById(R.id.tv_frame_tab2);
        tabs[1].setOnClickListener(this);
        tabs[2] = findViewById(R.id.tv_frame_tab3);
        tabs[2].setOnClickListener(this);
        tabs[3] = findViewById(R.id.tv_frame_tab4);
        tabs[3].setOnClickListener(this);
        tabs[4] = findViewById(R.id.tv_frame_tab5);
        tabs[4].setOnClickListener(this);

        // The tab listeners are already set. With no configuration, no fragment is shown and the
        // activity ends after starting the splash screen.
        if (!TradeConfig.isInitialized()) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            NBSAppInstrumentation.activityCreateEndIns();

        } else {
            handleIntent(getIntent());
            NBSAppInstrumentation.activityCreateEndIns();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        AppLogger.debug(TAG, "onActivityResult() = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + intent + "]");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.debug(TAG, "onDestroy: ");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls see it and not the one the activity
        // was started with.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * 处理Intent
     */
    public void handleIntent(Intent intent) {
        if (intent != null) {
            Bundle b = intent.getExtras();
            // Either key is enough. With only "stock" present, buy defaults to true. With only
            // "buy", the stock code is null.
            if (null != b && (b.containsKey("buy") || b.containsKey("stock"))) {
                // 判断要跳入的业务界面
                boolean buy = b.getBoolean("buy", true);
                String stockCode = b.getString("stock");
                EntrustStock stock = new EntrustStock();
                stock.stockCode = stockCode;
                stock.buy = buy;

                // Returns early because openEntrustStock shows tab 1, so showFragment(0) must not
                // run afterwards.
                openEntrustStock(stock);
                return;
            }
        }
        showFragment(0);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v == tabs[0]) {
            showFragment(0);
        } else if (v == tabs[1]) {
            showFragment(1);
        } else if (v == tabs[2]) {
            showFragment(2);
        } else if (v == tabs[3]) {
            showFragment(3);
        } else if (v == tabs[4]) {
            showFragment(4);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDataChanged(int actionId, Object data) {
        // Switches first so the target tab becomes current. actionId must be 0–4: showFragment
        // ignores other values, but the fragments[actionId] lookup below would throw.
        showFragment(actionId);
        Fragment f = getSupportFragmentManager().findFragmentByTag(fragments[actionId].getClass().getSimpleName());
        if (f == null) {
            // commit() runs later, so a fragment added just now may not be findable yet. The array
            // instance is the one that add would use.
            f = fragments[actionId];
        }
        if (f instanceof ActionReceiver) {
            ((ActionReceiver) f).onDataChanged(actionId, data);
        }
    }

    public void openEntrustStock(EntrustStock stock) {
        Fragment found = getSupportFragmentManager().findFragmentByTag(EntrustFragment.class.getSimpleName());
        EntrustFragment target = found instanceof EntrustFragment ? (EntrustFragment) found : entrustFragment;
        // Data is delivered before the tab switch, tagged with action id 1, to whichever
        // EntrustFragment is live or will be added.
        target.onDataChanged(1, stock);
        showFragment(1);
    }

    /**
     * Works only when selectTab accepts the position. Shows the next fragment by detaching the
     * current one and then attaching the found one or adding the array instance, all in one
     * transaction.
     */
    private void showFragment(int position) {
        if (selectTab(position)) {
            Fragment nextFragment = fragments[position];
            String tag = nextFragment.getClass().getSimpleName();
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment find = fragmentManager.findFragmentByTag(tag);
            // Skips the transaction when the tagged fragment is already current.
            if (currentFragment == null || find != currentFragment) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (currentFragment != null) {
                    fragmentTransaction.detach(currentFragment);
                } else {
                    // On the first switch with no tracked fragment, this detaches every attached
                    // fragment in the container except the target. This keeps restored fragments
                    // from staying visible together.
                    for (Fragment f : fragmentManager.getFragments()) {
                        if (f != find && f.getId() == R.id.xct_lthj_theWholeLinearLayout && !f.isDetached()) {
                            fragmentTransaction.detach(f);
                        }
                    }
                }
                if (find != null) {
                    fragmentTransaction.attach(find);
                    currentFragment = find;
                } else {
                    fragmentTransaction.add(R.id.xct_lthj_theWholeLinearLayout, nextFragment, tag);
                    currentFragment = nextFragment;
                }
                // The commit is asynchronous, so the fragment change happens after this method
                // returns.
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * Returns true and moves the selected state only for a new position inside the tab array. For
     * example, with currentTab 2, position 2 or 5 returns false and nothing changes.
     */
    private boolean selectTab(int position) {
        boolean result = false;
        if (currentTab != position && position >= 0 && position < tabs.length) {
            result = true;
            // Skips deselecting when no tab was selected yet (-1).
            if ((-1 != currentTab) && (currentTab < tabs.length)) {
                tabs[currentTab].setSelected(false);
            }
            tabs[position].setSelected(true);
            currentTab = position;
        }
        return result;
    }

    /**
     * This method and the lifecycle overrides below only add instrumentation calls around the
     * superclass calls.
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
