/* Stand-in for FlycoTabLayout (com.flyco.tablayout, not served): the members the sources call. */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
