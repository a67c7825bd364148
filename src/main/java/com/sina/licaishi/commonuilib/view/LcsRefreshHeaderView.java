/*
 * Supplies a pull-to-refresh header that is not itself a View. It inflates a layout holding a text
 * label and an animated GiftView, and hands that root to SmartRefreshLayout through getView.
 * onStateChanged rewrites the label as the user pulls, passes the release point and refreshes.
 * Background colour is shared with the refresh kernel: setPrimaryColors stores the first colour
 * and, once onInitialized has supplied the kernel, asks it to draw that colour behind the header.
 */
package com.sina.licaishi.commonuilib.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.pelrezo.framework.ui.widget.GiftView;
import com.sina.licaishi.commonuilib.R;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LcsRefreshHeaderView implements RefreshHeader {

    private View rootView;

    private GiftView giftView;

    /**
     * Translate lets the header move with the content as it is pulled; nothing here changes it
     * after construction.
     */
    private SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;

    /**
     * Stays 0 until setPrimaryColors runs, and 0 as an ARGB int is fully transparent.
     */
    private int mBackgroundColor;

    /**
     * Null until onInitialized, so setPrimaryColors checks for null before forwarding a colour.
     */
    private RefreshKernel mRefreshKernel;

    private static final int DELAYTIME = 200;

    private static String SHOWTEXT = "正在检索星河全网海量大数据";

    private Handler handler = new Handler();

    private TextView refreshTxt;

    private int count = 1;

    public LcsRefreshHeaderView(Context context) {
        // Inflating with a null parent leaves the root unattached until the refresh layout adds it
        // after taking it from getView. Any layout params declared on the root element are not
        // applied.
        rootView = LayoutInflater.from(context).inflate(R.layout.lcs_refresh_header_layout, null);
        refreshTxt = (TextView) rootView.findViewById(R.id.refreshText);
        giftView = rootView.findViewById(R.id.image);
        giftView.setMovieResource(R.drawable.lcs_refresh_header_icon);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (count > 3) {
                count = 1;
            }
            switch (count) {
                case 1: {
                    refreshTxt.setText("正在检索" + getBigDataCount() + "条星河全网大数据.");
                    break;
                }
                case 2: {
                    refreshTxt.setText("正在检索" + getBigDataCount() + "条星河全网大数据..");
                    break;
                }
                case 3: {
                    refreshTxt.setText("正在检索" + getBigDataCount() + "条星河全网大数据...");
                    break;
                }
                default:
            }
            count++;
            handler.postDelayed(runnable, DELAYTIME);
        }
    };

    @NonNull
    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        // An empty colour array changes nothing, and a bitmap background is left untouched, so
        // only a non-bitmap background is replaced. The colour is stored before the kernel is
        // told, so a later onInitialized sends the same colour.
        if (colors.length > 0) {
            if (!(rootView.getBackground() instanceof BitmapDrawable)) {
                rootView.setBackgroundColor(mBackgroundColor = colors[0]);
                if (mRefreshKernel != null) {
                    mRefreshKernel.requestDrawBackgroundFor(this, mBackgroundColor);
                }
            }
        }
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        mRefreshKernel = kernel;
        // If setPrimaryColors ran first, this repeats the stored colour to the new kernel. If it
        // has not run yet, 0 is passed, and a later setPrimaryColors sends the real colour.
        mRefreshKernel.requestDrawBackgroundFor(this, mBackgroundColor);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {


    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }


    private String getBigDataCount() {
        SimpleDateFormat matter1 = new SimpleDateFormat("yyyyMMddHHmm");
        Date date = new Date();
        String format = matter1.format(date);
        long n = 0;
        try {
            n = Long.parseLong(format);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NumberFormat nf = NumberFormat.getInstance();
        return nf.format(n * 3);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Returning 0 lets the refresh layout close the header at once, with no pause on a
        // finished state.
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // None and PullDownToRefresh share the pull-down prompt, and Refreshing and Loading both
        // show SHOWTEXT. Other states leave the label unchanged.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                refreshTxt.setText("下拉可以刷新");
                break;
            case Refreshing:
                refreshTxt.setText(SHOWTEXT);
                break;
            case ReleaseToRefresh:
                refreshTxt.setText("释放立即刷新");
                break;
            case Loading:
                refreshTxt.setText(SHOWTEXT);
                break;
            default:
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }
}
