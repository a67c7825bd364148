package com.sina.licaishi.commonuilib.indicator.impl;

/** The mark under the current tab of a TabIndicator; it is a View and follows the pager. */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
