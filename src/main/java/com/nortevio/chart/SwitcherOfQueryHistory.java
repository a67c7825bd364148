/*
 * One process-wide flag, true at start and shared by all callers through getInstance. It is
 * volatile, so a write on one thread is seen by reads on others.
 */
package com.nortevio.chart;

/**
 * 历史数据查询开关: 一次历史查询发出后关闭, 数据返回后再打开, 防止重复查询.
 */
public class SwitcherOfQueryHistory {
    private static final SwitcherOfQueryHistory INSTANCE = new SwitcherOfQueryHistory();

    private volatile boolean canFetch = true;

    public static SwitcherOfQueryHistory getInstance() {
        return INSTANCE;
    }

    public boolean isCanFetch() {
        return canFetch;
    }

    public void setCanFetch(boolean canFetch) {
        this.canFetch = canFetch;
    }
}
