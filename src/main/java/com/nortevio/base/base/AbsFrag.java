package com.nortevio.base.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.nortevio.base.presenter.RefreshPresenter;

/**
 * Fragment 基类: 加载 getFragLayoutId() 的布局到 rootView, 先由 stepAllViews 查找控件,
 * 再由 parseArgment 读取参数 (没有参数时为空 Bundle).
 */
public abstract class AbsFrag extends Fragment {
    protected Context mContext;
    protected View rootView;
    protected boolean isVisibleToUser;
    protected RefreshPresenter presenter;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getFragLayoutId(), container, false);
        stepAllViews(rootView, savedInstanceState);
        Bundle arguments = getArguments();
        parseArgment(arguments == null ? new Bundle() : arguments);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    /**
     * 页面布局
     */
    protected abstract int getFragLayoutId();

    /**
     * 查找并初始化控件
     */
    protected abstract void stepAllViews(View view, Bundle savedInstanceState);

    /**
     * 读取页面参数
     */
    protected abstract void parseArgment(Bundle bundle);

    /**
     * 下拉刷新时由宿主调用, 需要刷新的页面重写
     */
    public void loadPullToRefresh() {
        if (presenter != null) {
            presenter.loadPullToRefresh();
        }
    }

    /**
     * Tells the host page (the parent fragment) that this page's pull-to-refresh load ended.
     */
    public void hideRefresh() {
        Fragment parent = getParentFragment();
        if (parent instanceof AbsFrag) {
            ((AbsFrag) parent).pullRefreshComplete();
        }
    }

    /**
     * Called by a child page when its refresh load ended; a host with a refresh layout overrides
     * it to stop the refresh indicator.
     */
    public void pullRefreshComplete() {
    }
}
