/*
 * Page-change listener for a PlanTalkTabFragment pager that asks the fragment to hide the soft
 * keyboard each time a page becomes selected. Scroll and scroll-state callbacks do nothing.
 */
package com.sina.licaishi.ui.fragment;

import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PlanTalkTabPageListener implements ViewPager.OnPageChangeListener {
    final PlanTalkTabFragment talkTabFragment;

    PlanTalkTabPageListener(PlanTalkTabFragment planTalkTabFragment) {
        this.talkTabFragment = planTalkTabFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // The enter and exit trace calls bracket the keyboard call, so the exit call must stay
        // after it.
        NBSEventTraceEngine.onPageSelectedEnter(arg0, this);
        talkTabFragment.hiddenKeyboard();
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
