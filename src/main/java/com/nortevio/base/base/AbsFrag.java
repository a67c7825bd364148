package com.nortevio.base.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment 基类: 加载 getFragLayoutId() 的布局到 rootView, 先由 stepAllViews 查找控件,
 * 再由 parseArgment 读取参数 (没有参数时为空 Bundle).
 */
public abstract class AbsFrag extends Fragment {
    protected Context mContext;
    protected View rootView;
    protected boolean isVisibleToUser;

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
    }
}
