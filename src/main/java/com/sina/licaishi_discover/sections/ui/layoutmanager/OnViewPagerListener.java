/*
 * Declares callbacks for paged scrolling: setup finished, page selected, and page released.
 */
package com.sina.licaishi_discover.sections.ui.layoutmanager;

public interface OnViewPagerListener {
    void onInitComplete();
    void onPageSelected(int position, boolean isBottom);
    void onPageRelease(boolean isNext, int position);
}
