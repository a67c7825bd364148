package com.nortevio.base.presenter;

public interface RefreshPresenter {

    /**
     * 加载数据
     */
    void loadNormal(); //启动正在加载的数据load

    /**
     * Called from AbsRefreshFrag.onActivityCreated after the adapter is attached.
     */
    void onCreated();

    void loadPullToRefresh();  //刷新load

    /**
     * 加载更多
     *
     * @param timeStamp 加载更多的时间戳
     */
    void loadMore(long timeStamp);
}
