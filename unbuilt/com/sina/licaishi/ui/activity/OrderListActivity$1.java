/*
 * Page-change listener for the order list pager that reports tab selection to the app's analytics
 * helper. Page 0 sends the first-tab event and any other index sends the other-tab event; for
 * example, selecting index 2 reports the other-tab event. The selection callback is wrapped in the
 * tracing engine's enter and exit calls, and the scroll callbacks do nothing.
 */
package com.sina.licaishi.ui.activity;

import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import cn.bravelix.perofficial.LCSApp;

@NBSInstrumented
class OrderListActivity$1 implements ViewPager.OnPageChangeListener {
    final OrderListActivity activity;

    OrderListActivity$1(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        NBSEventTraceEngine.onPageSelectedEnter(i, this);
        if(i==0){
            LCSApp.getInstance().sensorStatisticEvent.trackFirstOrderTab();
        }else{
            LCSApp.getInstance().sensorStatisticEvent.trackOtherOrderTab();
        }
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
