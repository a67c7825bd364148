/*
 * Hosts any page listed in PageType as a fragment that fills the activity's content area. Callers
 * use start, startWithFlags or startForResult, which put the page's enum ordinal and an optional
 * argument bundle into the intent. On creation those extras are read back, the ordinal is mapped
 * to a PageType, and its class is created reflectively and installed. The lifecycle and key
 * overrides wrap the superclass calls in instrumentation hooks.
 */
package lthj.exchangestock.trade.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import lthj.exchangestock.common.log.AppLogger;
import lthj.exchangestock.trade.fragment.PageType;
import lthj.exchangestock.trade.fragment.WithTitleFragment;

/**
 * 通用的详情类Activity
 * 通过intent、bundle传递数据，根据数据即可自动识别需要打开的页面。且需要打开的页面已经配置在PageType。
 */
@NBSInstrumented
public class DetailActivity extends BaseActivity3 {


    /**
     * 打开一个页面
     */
    public static void start(Context context, PageType pageType, Bundle args) {
        // Flags of 0 mean none are set, because startWithFlags applies only positive values.
        startWithFlags(context, 0, pageType, args);
    }


    public static void startWithFlags(Context context, int flags, PageType pageType, Bundle args) {
        // A null page type makes the call a no-op and starts no activity.
        if (pageType != null) {
            Intent intent = new Intent(context, DetailActivity.class);
            if (flags > 0) {
                intent.setFlags(flags);
            }
            // Only the ordinal is stored, so reordering the PageType constants changes which page
            // a given intent opens.
            intent.putExtra("BUNDLE_KEY_PAGE", pageType.ordinal());
            if (args != null) {
                intent.putExtra("BUNDLE_KEY_ARGS", args);
            }
            context.startActivity(intent);
        }
    }

    /**
     * 需要回调的调用此方法
     */
    public static void startForResult(Activity activity, PageType pageType, int requestCode, Bundle args) {
        if (pageType != null) {
            Intent intent = new Intent(activity, DetailActivity.class);
            intent.putExtra("BUNDLE_KEY_PAGE", pageType.ordinal());
            if (args != null) {
                intent.putExtra("BUNDLE_KEY_ARGS", args);
            }
            // The extras are packed as in startWithFlags but without flags, and the caller gets
            // onActivityResult with requestCode.
            activity.startActivityForResult(intent, requestCode);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Tracing starts before super.onCreate and ends only after the page is installed, so the
    	// measured span covers both.
    	NBSTraceEngine.startTracing(this.getClass().getName()); 
        super.onCreate(savedInstanceState);
        showRequestedPage(getIntent());
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void showRequestedPage(Intent intent) {
        // A null intent is treated as a caller error and crashes the activity.
        if (intent == null) {
            throw new RuntimeException("必须指定一个页面");
        }
        // A missing page extra defaults to 0. If the lookup yields null, nothing is installed and
        // the activity stays empty.
        PageType pageType = PageType.getPageByValue(intent.getIntExtra("BUNDLE_KEY_PAGE",0));
        if (pageType != null) {
            try {
                // newInstance needs an accessible no-argument constructor. A class that is not a
                // WithTitleFragment fails with an uncaught ClassCastException.
                WithTitleFragment fragment = (WithTitleFragment) pageType.getClz().newInstance();
                Bundle args = intent.getBundleExtra("BUNDLE_KEY_ARGS");
                if (args != null) {
                    fragment.setArguments(args);
                }
                // The fragment replaces whatever is in android.R.id.content, so this activity
                // needs no layout of its own.
                getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
            } catch (InstantiationException e) {
                AppLogger.logException(e);
            } catch (IllegalAccessException e) {
                AppLogger.logException(e);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode,event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override places its instrumentation hooks before and after the superclass
        // call, so the measured span covers that call.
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
