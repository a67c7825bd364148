/*
 * Serves as a pull-to-refresh header for SmartRefreshLayout that shows a title line and a
 * last-update line, both inflated from a layout into this LinearLayout. The refresh layout drives
 * it through the RefreshHeader callbacks. onInitialized fills the update line once, onStateChanged
 * swaps the title for each drag or refresh state, and onFinish writes the success or failure
 * title, rewrites the update line on success and returns how long to hold the header. onMoving
 * only logs, and the colour, animator, release and horizontal-drag callbacks do nothing.
 */
package com.sina.licaishi.commonuilib.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.sina.licaishi.commonuilib.R;
import com.pelrezo.framework.util.DateUtils2;

public class LcsLottieHeader  extends LinearLayout implements RefreshHeader {

    /**
     * The title labels are public static and not final, so any code may reassign them; a change
     * applies to every header instance from the next state change on.
     */
    public static String REFRESH_HEADER_FAILED = "刷新失败";
    public static String REFRESH_HEADER_FINISH = "刷新完成";
    public static String REFRESH_HEADER_LOADING = "加载中...";
    public static String REFRESH_HEADER_PULLDOWN = "下拉刷新";
    public static String REFRESH_HEADER_REFRESHING = "加载中...";
    public static String REFRESH_HEADER_RELEASE = "松开刷新";

    private String TAG = "LcsClassicHeader";
    /**
     * Returned from onFinish as the delay in milliseconds before the layout collapses the header.
     * It is protected, so subclasses may change it.
     */
    protected int mFinishDuration = 500;

    private TextView tvTitleText;
    private TextView tvUpdateTime;


    public LcsLottieHeader(Context context) {
        super(context);
        initView(context, null);
    }

    public LcsLottieHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public LcsLottieHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LcsLottieHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }


    /**
     * Inflating with this as root attaches the layout's views as children of the header, which is
     * why getView can return the header itself. attrs is not read.
     */
    private void initView(Context context, AttributeSet attrs) {
        View headerView = inflate(context, R.layout.layout_refresh_header, this);
        tvTitleText = (TextView) headerView.findViewById(R.id.tv_title);
        tvUpdateTime = (TextView) headerView.findViewById(R.id.tv_update_time);

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        // The update line is written only while it is empty, so text already set, for example by
        // an earlier onFinish, is kept when the layout initializes the header again.
        if (tvUpdateTime != null && TextUtils.isEmpty(tvUpdateTime.getText())) {
            tvUpdateTime.setText("最后更新：今天 "+ DateUtils2.formatTime(0L));
        }

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        Log.d(TAG, "isDragging=" + isDragging);
        Log.d(TAG, "percent=" + percent);
        Log.d(TAG, "offset=" + offset);
        Log.d(TAG, "height=" + height);
        Log.d(TAG, "maxDragHeight=" + maxDragHeight);
    }

    @Deprecated
    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // On failure the update line keeps its previous time, since only a successful refresh
        // rewrites it.
        if (success) {
            tvTitleText.setText(REFRESH_HEADER_FINISH);
            tvUpdateTime.setText("最后更新：今天 "+ DateUtils2.formatTime(0L));
        } else {
            tvTitleText.setText( REFRESH_HEADER_FAILED);
        }


        return mFinishDuration;
    }


    @Nullable
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move down with the content as it is pulled, instead of
        // staying fixed behind it.
        return SpinnerStyle.Translate;
    }


    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // None and PullDownToRefresh share the pull-down label. States not listed, such as
        // RefreshFinish, leave the title as it is, so the finish text from onFinish stays shown
        // while the header closes.
        switch (newState){
            case None:
            case PullDownToRefresh:
                tvTitleText.setText(REFRESH_HEADER_PULLDOWN);
                break;
            case Refreshing:
                tvTitleText.setText(REFRESH_HEADER_REFRESHING);

                break;
            case ReleaseToRefresh:
                tvTitleText.setText( REFRESH_HEADER_RELEASE);
                break;
            case Loading:
                tvTitleText.setText(REFRESH_HEADER_LOADING);
                break;
            default:
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }
}
