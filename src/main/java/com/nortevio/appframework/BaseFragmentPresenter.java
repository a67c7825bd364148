/*
 * Presenter base for fragments that records the hidden and user-visible flags its owner reports,
 * so presenter code can query them later.
 */
package com.nortevio.appframework;

import com.nortevio.mvp.framework.model.Model;
import com.nortevio.mvp.framework.presenter.BasePresenter;
import com.nortevio.mvp.framework.view.BaseView;

public class BaseFragmentPresenter<M extends Model, V extends BaseView> extends BasePresenter<M, V> {
    public BaseFragmentPresenter(M model, V view) {
        super(model, view);
    }

    public BaseFragmentPresenter(V view) {
        super(view);
    }

    private boolean isHidden;

    public boolean isHidden() {
        return isHidden;
    }

    /**
     * isViewDestroyed is ignored here; overriders should call super so isHidden stays accurate.
     */
    protected void onHiddenChanged(boolean hidden, boolean isViewDestroyed) {
        this.isHidden = hidden;
    }

    private boolean isVisibleToUser;

    public boolean isVisibleToUser() {
        return isVisibleToUser;
    }

    /**
     * Same rule: overriders must call super to keep isVisibleToUser current.
     */
    protected void setUserVisibleHint(boolean isVisibleToUser, boolean isViewDestroyed) {
        this.isVisibleToUser = isVisibleToUser;
    }
}
