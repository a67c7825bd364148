package com.nortevio.mvp.framework.presenter;

/**
 * 页面的 presenter, 由 BaseActivity 创建并持有
 */
public interface Presenter {
}
