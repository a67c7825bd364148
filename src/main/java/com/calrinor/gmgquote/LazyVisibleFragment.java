package com.calrinor.gmgquote;

/**
 * Presenter holding the page's model and view.
 */
public class LazyVisibleFragment<M, V> extends HiddenAwareMvpFragment {

    protected M model;
    protected V view;

    public LazyVisibleFragment(M model, V view) {
        this.model = model;
        this.view = view;
    }
}
