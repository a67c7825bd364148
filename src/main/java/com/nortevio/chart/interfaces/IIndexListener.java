/*
 * Callbacks from the VIP index rows and the index lists to the chart screen that shows them:
 * asking for permission, opening a VIP index, its description page or its detail, showing or
 * hiding an index banner, and opening the main K-line index list. DEFAULT answers every call with
 * nothing.
 */
package com.nortevio.chart.interfaces;

import com.ytx.library.provider.pageConfig.PageDomainType;

/**
 * What the VIP index rows and the index lists ask of the chart screen.
 */
public interface IIndexListener {
    void onApplyPermission(int id, String index, String funcName);

    /**
     * The boolean tells the caller whether the jump may go ahead.
     */
    boolean onJumpVipIndex(int id, String index, String funcName);

    void onJumpVipIndexDescriptionPage(PageDomainType pageDomainType);

    void onJumpVipIndexDetail(int id, String index, String funcName);

    /**
     * The id names the index whose banner is shown or hidden.
     */
    void onSwitchIndexBannerVisibility(int id, boolean visibility);

    void onShowMainKlineIndexList();

    void onShowArrowDown();

    /**
     * Does nothing and lets every jump through.
     */
    IIndexListener DEFAULT = new IIndexListener() {
        @Override
        public void onApplyPermission(int id, String index, String funcName) {
        }

        @Override
        public boolean onJumpVipIndex(int id, String index, String funcName) {
            return true;
        }

        @Override
        public void onJumpVipIndexDescriptionPage(PageDomainType pageDomainType) {
        }

        @Override
        public void onJumpVipIndexDetail(int id, String index, String funcName) {
        }

        @Override
        public void onSwitchIndexBannerVisibility(int id, boolean visibility) {
        }

        @Override
        public void onShowMainKlineIndexList() {
        }

        @Override
        public void onShowArrowDown() {
        }
    };
}
