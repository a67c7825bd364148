/* Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh, not served): the 1.x API that the
 * sources call, handed on to the served 2.0.5 kernel (com.scwang.smart.refresh). The 2.x layout
 * can't be extended under the 1.x types (getState() and the listeners take other types), so this
 * view hosts one and passes every call, child and event through. */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreater sHeaderCreater;

    static {
        // 1.x made a header and footer for a layout that had none; the served classics ones stand
        // for its defaults, and a header creator set through the 1.x API takes precedence.
        com.scwang.smart.refresh.layout.SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            if (sHeaderCreater != null && layout instanceof Kernel) {
                SmartRefreshLayout outer = ((Kernel) layout).mOuter;
                return new Component(outer, sHeaderCreater.createRefreshHeader(context, outer));
            }
            return new ClassicsHeader(context);
        });
        com.scwang.smart.refresh.layout.SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    /** The 2.x layout that does the work. */
    protected final Kernel mKernel;
    /** Headers and footers of the 1.x API found among the children, set on the kernel after inflation. */
    private final List<View> mPendingComponents = new ArrayList<>();

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The kernel reads its srl* attributes from the same set; the plain view attributes stay
        // with this view.
        mKernel = new Kernel(context, attrs, this);
        mKernel.setId(View.NO_ID);
        mKernel.setPadding(0, 0, 0, 0);
        mKernel.setBackground(null);
        mKernel.setVisibility(View.VISIBLE);
        mKernel.setAlpha(1f);
        mKernel.setTag(null);
        mKernel.setElevation(0f);
        mKernel.setMinimumHeight(0);
        super.addView(mKernel, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static void setDefaultRefreshHeaderCreater(@NonNull DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child == mKernel) {
            super.addView(child, index, params);
        } else if (child instanceof RefreshHeader || child instanceof RefreshFooter) {
            // A 1.x header or footer is not added as a child of this view; it is kept until
            // inflation ends or the view is attached, then set on the kernel inside a Component,
            // so the kernel, not this view, ends up holding it.
            child.setLayoutParams(params);
            mPendingComponents.add(child);
            if (isAttachedToWindow()) {
                setPendingComponents();
            }
        } else {
            // Content goes into the hosted kernel, so its getParent() is the kernel and not this
            // view, unlike the 1.x SmartRefreshLayout, where the content is a direct child of the
            // layout.
            mKernel.addView(child, index, params);
        }
    }

    /** Enables or disables pulling too, as the layout's own view would. */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (mKernel != null) {
            mKernel.setEnabled(enabled);
        }
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        super.setNestedScrollingEnabled(enabled);
        if (mKernel != null) {
            mKernel.setNestedScrollingEnabled(enabled);
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return mKernel.generateLayoutParams(attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(mKernel, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(
                resolveSize(mKernel.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(mKernel.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mKernel.layout(getPaddingLeft(), getPaddingTop(),
                getPaddingLeft() + mKernel.getMeasuredWidth(), getPaddingTop() + mKernel.getMeasuredHeight());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mKernel.finishInflate();
        setPendingComponents();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setPendingComponents();
    }

    private void setPendingComponents() {
        for (View view : mPendingComponents) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            int width = lp == null ? LayoutParams.MATCH_PARENT : lp.width;
            int height = lp == null ? LayoutParams.WRAP_CONTENT : lp.height;
            if (view instanceof RefreshHeader) {
                mKernel.setRefreshHeader(new Component(this, (RefreshInternal) view), width, height);
            } else {
                mKernel.setRefreshFooter(new Component(this, (RefreshInternal) view), width, height);
            }
        }
        mPendingComponents.clear();
    }

    @Override
    public SmartRefreshLayout setHeaderHeight(float dp) {
        mKernel.setHeaderHeight(dp);
        return this;
    }

    @Override
    public SmartRefreshLayout setFooterHeight(float dp) {
        mKernel.setFooterHeight(dp);
        return this;
    }

    @Override
    public SmartRefreshLayout setHeaderTriggerRate(float rate) {
        mKernel.setHeaderTriggerRate(rate);
        return this;
    }

    @Override
    public SmartRefreshLayout setHeaderMaxDragRate(float rate) {
        mKernel.setHeaderMaxDragRate(rate);
        return this;
    }

    @Override
    public SmartRefreshLayout setReboundDuration(int duration) {
        mKernel.setReboundDuration(duration);
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        mKernel.setRefreshHeader(new Component(this, header));
        return this;
    }

    /** A header of the served 2.x library (the classics and material headers). */
    public SmartRefreshLayout setRefreshHeader(@NonNull com.scwang.smart.refresh.layout.api.RefreshHeader header) {
        mKernel.setRefreshHeader(header);
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(@NonNull RefreshFooter footer) {
        mKernel.setRefreshFooter(new Component(this, footer));
        return this;
    }

    /** The 1.x footer the layout shows; null when it shows none or a served 2.x one. */
    public RefreshFooter getRefreshFooter() {
        // The footer made by the static default creator is a served ClassicsFooter, so a layout
        // that was given no 1.x footer gets null here, unlike 1.x, whose getRefreshFooter returns
        // the default footer it made.
        Object footer = mKernel.getRefreshFooter();
        if (footer instanceof Component && ((Component) footer).mInternal instanceof RefreshFooter) {
            return (RefreshFooter) ((Component) footer).mInternal;
        }
        return null;
    }

    /** A footer of the served 2.x library (the classics footer). */
    public SmartRefreshLayout setRefreshFooter(@NonNull com.scwang.smart.refresh.layout.api.RefreshFooter footer) {
        mKernel.setRefreshFooter(footer);
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mKernel.setEnableRefresh(enabled);
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mKernel.setEnableLoadMore(enabled);
        return this;
    }

    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mKernel.setEnableLoadMoreWhenContentNotFull(enabled);
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mKernel.setEnableAutoLoadMore(enabled);
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        mKernel.setEnableOverScrollBounce(enabled);
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableNestedScroll(boolean enabled) {
        mKernel.setEnableNestedScroll(enabled);
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mKernel.setOnRefreshListener(listener == null ? null : layout -> listener.onRefresh(this));
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mKernel.setOnLoadMoreListener(listener == null ? null : layout -> listener.onLoadMore(this));
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        setOnLoadMoreListener(listener);
        return this;
    }

    @Override
    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mKernel.setOnMultiListener(listener == null ? null : new MultiListener(this, listener));
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        mKernel.finishRefresh();
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        mKernel.finishRefresh(delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        mKernel.finishRefresh(success);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        mKernel.finishLoadMore();
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        mKernel.finishLoadMore(success);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        mKernel.finishLoadMoreWithNoMoreData();
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mKernel.setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public SmartRefreshLayout resetNoMoreData() {
        mKernel.resetNoMoreData();
        return this;
    }

    @NonNull
    @Override
    public RefreshState getState() {
        return state(mKernel.getState());
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public boolean autoRefresh() {
        return mKernel.autoRefresh();
    }

    @Override
    public boolean autoRefresh(int delayed, int duration, float dragRate, boolean animationOnly) {
        return mKernel.autoRefresh(delayed, duration, dragRate, animationOnly);
    }

    @Override
    public boolean isRefreshing() {
        return mKernel.isRefreshing();
    }

    @Override
    public boolean isLoading() {
        return mKernel.isLoading();
    }

    static RefreshState state(com.scwang.smart.refresh.layout.constant.RefreshState state) {
        return RefreshState.valueOf(state.name());
    }

    /** The served 2.x layout, knowing the 1.x view that hosts it. */
    static class Kernel extends com.scwang.smart.refresh.layout.SmartRefreshLayout {
        final SmartRefreshLayout mOuter;

        Kernel(Context context, AttributeSet attrs, SmartRefreshLayout outer) {
            super(context, attrs);
            mOuter = outer;
        }

        void finishInflate() {
            onFinishInflate();
        }
    }

    /** A 1.x header or footer as the 2.x kernel sees it. */
    static class Component implements com.scwang.smart.refresh.layout.api.RefreshHeader,
            com.scwang.smart.refresh.layout.api.RefreshFooter {
        final SmartRefreshLayout mLayout;
        final RefreshInternal mInternal;

        Component(SmartRefreshLayout layout, RefreshInternal internal) {
            mLayout = layout;
            mInternal = internal;
        }

        @NonNull
        @Override
        public View getView() {
            return mInternal.getView();
        }

        @NonNull
        @Override
        public com.scwang.smart.refresh.layout.constant.SpinnerStyle getSpinnerStyle() {
            SpinnerStyle style = mInternal.getSpinnerStyle();
            return com.scwang.smart.refresh.layout.constant.SpinnerStyle.values[style == null ? 0 : style.ordinal()];
        }

        @Override
        public void setPrimaryColors(int... colors) {
            mInternal.setPrimaryColors(colors);
        }

        @Override
        public void onInitialized(@NonNull com.scwang.smart.refresh.layout.api.RefreshKernel kernel, int height, int maxDragHeight) {
            mInternal.onInitialized(new KernelBridge(this, kernel), height, maxDragHeight);
        }

        @Override
        public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
            mInternal.onMoving(isDragging, percent, offset, height, maxDragHeight);
        }

        @Override
        public void onReleased(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout, int height, int maxDragHeight) {
            mInternal.onReleased(mLayout, height, maxDragHeight);
        }

        @Override
        public void onStartAnimator(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout, int height, int maxDragHeight) {
            mInternal.onStartAnimator(mLayout, height, maxDragHeight);
        }

        @Override
        public int onFinish(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout, boolean success) {
            return mInternal.onFinish(mLayout, success);
        }

        @Override
        public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
            mInternal.onHorizontalDrag(percentX, offsetX, offsetMax);
        }

        @Override
        public boolean isSupportHorizontalDrag() {
            return mInternal.isSupportHorizontalDrag();
        }

        @Override
        public void onStateChanged(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout,
                                   @NonNull com.scwang.smart.refresh.layout.constant.RefreshState oldState,
                                   @NonNull com.scwang.smart.refresh.layout.constant.RefreshState newState) {
            mInternal.onStateChanged(mLayout, state(oldState), state(newState));
        }

        @Override
        public boolean setNoMoreData(boolean noMoreData) {
            return mInternal instanceof RefreshFooter && ((RefreshFooter) mInternal).setNoMoreData(noMoreData);
        }
    }

    /** The 2.x kernel's services under the 1.x interface, for one header or footer. */
    static class KernelBridge implements RefreshKernel {
        final Component mComponent;
        final com.scwang.smart.refresh.layout.api.RefreshKernel mKernel;

        KernelBridge(Component component, com.scwang.smart.refresh.layout.api.RefreshKernel kernel) {
            mComponent = component;
            mKernel = kernel;
        }

        @NonNull
        @Override
        public RefreshLayout getRefreshLayout() {
            return mComponent.mLayout;
        }

        @Override
        public RefreshKernel setState(@NonNull RefreshState state) {
            mKernel.setState(com.scwang.smart.refresh.layout.constant.RefreshState.valueOf(state.name()));
            return this;
        }

        @Override
        public RefreshKernel startTwoLevel(boolean open) {
            mKernel.startTwoLevel(open);
            return this;
        }

        @Override
        public RefreshKernel finishTwoLevel() {
            mKernel.finishTwoLevel();
            return this;
        }

        @Override
        public RefreshKernel moveSpinner(int spinner, boolean isDragging) {
            mKernel.moveSpinner(spinner, isDragging);
            return this;
        }

        @Override
        public ValueAnimator animSpinner(int endSpinner) {
            return mKernel.animSpinner(endSpinner);
        }

        // The header or footer this kernel was made for asks for itself (or, from inside a
        // wrapping header, for the header it shows).
        @Override
        public RefreshKernel requestDrawBackgroundFor(@NonNull RefreshInternal internal, int backgroundColor) {
            mKernel.requestDrawBackgroundFor(mComponent, backgroundColor);
            return this;
        }

        @Override
        public RefreshKernel requestNeedTouchEventFor(@NonNull RefreshInternal internal, boolean request) {
            mKernel.requestNeedTouchEventFor(mComponent, request);
            return this;
        }

        @Override
        public RefreshKernel requestRemeasureHeightFor(@NonNull RefreshInternal internal) {
            mKernel.requestRemeasureHeightFor(mComponent);
            return this;
        }
    }

    /** The 2.x kernel's events for a 1.x OnMultiPurposeListener. */
    static class MultiListener implements com.scwang.smart.refresh.layout.listener.OnMultiListener {
        final SmartRefreshLayout mLayout;
        final OnMultiPurposeListener mListener;

        MultiListener(SmartRefreshLayout layout, OnMultiPurposeListener listener) {
            mLayout = layout;
            mListener = listener;
        }

        /** The 1.x header or footer behind a 2.x one; null for a served 2.x component. */
        private static RefreshInternal internal(Object component) {
            return component instanceof Component ? ((Component) component).mInternal : null;
        }

        private static RefreshHeader header(Object component) {
            RefreshInternal internal = internal(component);
            return internal instanceof RefreshHeader ? (RefreshHeader) internal : null;
        }

        private static RefreshFooter footer(Object component) {
            RefreshInternal internal = internal(component);
            return internal instanceof RefreshFooter ? (RefreshFooter) internal : null;
        }

        @Override
        public void onHeaderMoving(com.scwang.smart.refresh.layout.api.RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
            // A served 2.x header, such as the ClassicsHeader made by default when no 1.x creator
            // is set, reaches the 1.x listener as null, unlike 1.x, which passes the header on
            // show.
            mListener.onHeaderMoving(header(header), isDragging, percent, offset, headerHeight, maxDragHeight);
        }

        @Override
        public void onHeaderReleased(com.scwang.smart.refresh.layout.api.RefreshHeader header, int headerHeight, int maxDragHeight) {
            mListener.onHeaderReleased(header(header), headerHeight, maxDragHeight);
        }

        @Override
        public void onHeaderStartAnimator(com.scwang.smart.refresh.layout.api.RefreshHeader header, int headerHeight, int maxDragHeight) {
            mListener.onHeaderStartAnimator(header(header), headerHeight, maxDragHeight);
        }

        @Override
        public void onHeaderFinish(com.scwang.smart.refresh.layout.api.RefreshHeader header, boolean success) {
            mListener.onHeaderFinish(header(header), success);
        }

        @Override
        public void onFooterMoving(com.scwang.smart.refresh.layout.api.RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
            // As with headers, a served 2.x footer, the default ClassicsFooter among them, reaches
            // the 1.x listener as null.
            mListener.onFooterMoving(footer(footer), isDragging, percent, offset, footerHeight, maxDragHeight);
        }

        @Override
        public void onFooterReleased(com.scwang.smart.refresh.layout.api.RefreshFooter footer, int footerHeight, int maxDragHeight) {
            mListener.onFooterReleased(footer(footer), footerHeight, maxDragHeight);
        }

        @Override
        public void onFooterStartAnimator(com.scwang.smart.refresh.layout.api.RefreshFooter footer, int footerHeight, int maxDragHeight) {
            mListener.onFooterStartAnimator(footer(footer), footerHeight, maxDragHeight);
        }

        @Override
        public void onFooterFinish(com.scwang.smart.refresh.layout.api.RefreshFooter footer, boolean success) {
            mListener.onFooterFinish(footer(footer), success);
        }

        @Override
        public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
            mListener.onRefresh(mLayout);
        }

        @Override
        public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
            mListener.onLoadMore(mLayout);
        }

        @Override
        public void onStateChanged(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout,
                                   @NonNull com.scwang.smart.refresh.layout.constant.RefreshState oldState,
                                   @NonNull com.scwang.smart.refresh.layout.constant.RefreshState newState) {
            mListener.onStateChanged(mLayout, state(oldState), state(newState));
        }
    }
}
