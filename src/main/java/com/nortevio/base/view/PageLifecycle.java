/*
 * Callbacks a page implements: creation, a normal load, a pull-to-refresh load, and destruction.
 */
package com.nortevio.base.view;

public interface PageLifecycle {

    void onCreated();

    void loadNormal();

    void loadPullToRefresh();

    void onDestroy();
}
