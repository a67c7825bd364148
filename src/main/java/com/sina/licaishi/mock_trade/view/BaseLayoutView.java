/*
 * Wraps a content view in a shared base layout that holds a toolbar, a divider, an empty-view stub
 * and a container, and adds that tree to itself. setup must run first, because it fills every
 * field, and p_showToolBar relies on the toolbar and divider it finds.
 */
package com.sina.licaishi.mock_trade.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.sina.licaishi.mock_trade.R;

public class BaseLayoutView extends FrameLayout {

    //根布局
    protected ViewGroup mRootLayout;
    //内容布局
    protected FrameLayout mContentLayout;
    //空视图
    public ViewStub mEmptyViewStub;
    //容器布局
    public FrameLayout mContainerLayout;
    //Toolbar
    protected Toolbar mToolbar;
    //Toolbar自定义布局容器
    protected FrameLayout mToolbarCustomLayout;
    //Toolbar底部分割线
    public View mDividerView;
    //LayoutInflater
    protected LayoutInflater mInflater;
    //内容View
    protected View mContentView;

    public BaseLayoutView(@NonNull Context context) {
        super(context);
    }

    /**
     * Inflating with a null parent ignores the root's own layout attributes from its XML. The
     * content view must not already have a parent, or addView throws. Returns this so construction
     * and setup chain.
     */
    public BaseLayoutView setup(View contentView) {
        mContentView = contentView;
        mInflater = LayoutInflater.from(getContext());
        mRootLayout = (ViewGroup) mInflater.inflate(R.layout.mock_trade_trade_activity_base, null);
        mContentLayout = mRootLayout.findViewById(R.id.fl_base_content_layout);
        mEmptyViewStub = mRootLayout.findViewById(R.id.viewstub_base_empty_layout);
        mContainerLayout=mRootLayout.findViewById(R.id.fl_base_container);
        mToolbar = mRootLayout.findViewById(R.id.toolbar_base);
        mToolbarCustomLayout = mRootLayout.findViewById(R.id.fl_toolbar_base_custom);
        mDividerView = mRootLayout.findViewById(R.id.v_toolbar_bottom_line);
        mContentLayout.addView(mContentView);
        this.addView(mRootLayout);
        return this;
    }

    /**
     * 设置Toolbar显示与隐藏
     *
     * @param shouldShow true:显示；false:隐藏
     */
    protected void p_showToolBar(boolean shouldShow) {
        mToolbar.setVisibility(shouldShow ? VISIBLE : GONE);
        // The divider copies the toolbar's visibility, so the two show and hide together.
        mDividerView.setVisibility(mToolbar.getVisibility());
    }
}
