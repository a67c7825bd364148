package com.sina.lcs.quotation.mvp;

/**
 * Presenter of the quotation fragments built from a model and a view.
 */
public class BaseFragmentPresenter<M, V> extends FragmentPresenter<M, V> {

    public BaseFragmentPresenter(V view) {
        super(view);
    }

    public BaseFragmentPresenter(M model, V view) {
        super(model, view);
    }
}
