/* Stand-in for SmartRefreshHeader 1.1.x's MaterialHeader (com.scwang.smartrefresh.header, not
 * served): the Material spinning circle, drawn by androidx's CircularProgressDrawable. */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

/** Pull-to-refresh header showing the Material progress circle: it grows with the pull and spins while refreshing. */
public class MaterialHeader extends InternalAbstract implements RefreshHeader {

    protected final CircularProgressDrawable mProgress;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setMinimumHeight((int) (70 * getResources().getDisplayMetrics().density));
        mProgress = new CircularProgressDrawable(context);
        mProgress.setStyle(CircularProgressDrawable.DEFAULT);
        mProgress.setArrowEnabled(true);
        // The circle sits centred in a plain ImageView and only its trim, arrow and rotation
        // follow the pull, unlike SmartRefresh's MaterialHeader, which shows it on a shadowed disc
        // that slides down as the content is pulled.
        ImageView circle = new ImageView(context);
        circle.setImageDrawable(mProgress);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(circle, lp);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (isDragging && !mProgress.isRunning()) {
            float trim = Math.min(1f, percent) * 0.8f;
            mProgress.setStartEndTrim(0f, trim);
            mProgress.setArrowScale(Math.min(1f, percent));
            mProgress.setProgressRotation(percent * 0.5f);
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        mProgress.setArrowEnabled(false);
        mProgress.start();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        mProgress.stop();
        mProgress.setArrowEnabled(true);
        return 0;
    }
}
