package com.nortevio.mvp.framework.view;

/**
 * MVP 中的视图, 由 presenter 持有
 */
public interface BaseView {
}
