package com.sina.licaishi.commonuilib.view;

import com.pelrezo.framework.network.httpserver.BaseWrapper;
import com.pelrezo.framework.network.httpserver.LoadCallback;

/**
 * Default load callback: with a ProgressLayout it shows the progress while loading, the content on
 * success and the error page on failure; without one (null) it only hands on to the subclass.
 */
public abstract class IViewDefImpl<JsonBean, Wrapper extends BaseWrapper<JsonBean>> extends LoadCallback<JsonBean, Wrapper> {

    private final ProgressLayout progressLayout;

    public IViewDefImpl() {
        this(null);
    }

    public IViewDefImpl(ProgressLayout progressLayout) {
        this.progressLayout = progressLayout;
    }

    @Override
    public void onLoading() {
        if (progressLayout != null) {
            progressLayout.showProgress();
        }
    }

    @Override
    public void onSuccess(Wrapper wrapper) {
        if (progressLayout != null) {
            progressLayout.showContent();
        }
    }

    @Override
    public void onError(int code, String errorMessage) {
        if (progressLayout != null) {
            progressLayout.showError();
        }
    }
}
