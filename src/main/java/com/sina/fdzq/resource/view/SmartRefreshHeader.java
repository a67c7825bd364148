/*
 * Custom pull-to-refresh header for the SmartRefreshLayout library. It builds, entirely in code, a
 * horizontal row with two 20dp icons, a status text and a right-aligned last-update time. The
 * refresh layout drives it through callbacks: onStateChanged changes the status text and the pull
 * icon, onStartAnimator switches to the progress icon, and onFinish shows completion and stamps
 * the time. The last refresh time is kept in SharedPreferences under a key suffixed with the host
 * Context's class name, so each host class keeps its own time. When the host FragmentActivity
 * already holds fragments, nothing is read or saved.
 */
package com.sina.fdzq.resource.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.sina.fdzq.resource.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SmartRefreshHeader extends LinearLayoutCompat implements RefreshHeader {

    /**
     * Status texts for mPullDownText: pull down, release, complete and refreshing, each set by one
     * refresh state or by onFinish.
     */
    private final static String REFRESH_PULL_DOWN = "下拉刷新...";
    private final static String REFRESH_RELEASE = "释放刷新...";
    private final static String REFRESH_COMPLETE = "刷新完成";
    private final static String REFRESH_ING = "刷新中...";
    /**
     * The label is part of the date pattern, so a single format call yields label plus time. HH is
     * the 24-hour field, so 14:05:09 formats as 14:05:09.
     */
    private static final String REFRESH_UPDATE_TIME = "最后更新时间：yyyy-MM-dd HH:mm:ss";

    private ImageView mProgressView;
    private ImageView mPullingView;
    private TextView mPullDownText;
    private TextView mUpdateTimeText;

    /**
     * Base preference key; the constructor appends the host Context's class name, giving
     * "LAST_UPDATE_TIME" followed by that class name.
     */
    protected String KEY_LAST_UPDATE_TIME = "LAST_UPDATE_TIME";
    /**
     * Locale.CHINA fixes the digits and symbols used in the formatted time, whatever the device
     * locale is.
     */
    protected DateFormat mFormat = new SimpleDateFormat(REFRESH_UPDATE_TIME, Locale.CHINA);
    /**
     * Stays null when the constructor returns early on the fragment branch, and setLastUpdateTime
     * then skips its write.
     */
    private SharedPreferences mSharePref;


    /**
     * Both shorter constructors chain into the three-argument one, so all setup happens there.
     */
    public SmartRefreshHeader(Context context) {
        this(context, null);
    }

    public SmartRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The root row is bottom-aligned so its content stays at the lower edge while the layout
        // changes the header's height.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);

        // The inner row holds the icons and both texts, centered vertically against each other.
        LinearLayout mContentView = new LinearLayout(context);
        LayoutParams lpContainer = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContentView.setOrientation(HORIZONTAL);
        mContentView.setGravity(Gravity.CENTER_VERTICAL);
        addView(mContentView, lpContainer);

        mProgressView = new ImageView(context);
        mPullingView = new ImageView(context);

        // 20dp converted to pixels for both icons; at density 3.0 this gives 60 px, so each icon
        // is 60 by 60.
        int maxSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, getResources().getDisplayMetrics());
        LayoutParams layoutParams = new LayoutParams(maxSize, maxSize);

        mProgressView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.anim_refreshing));
        mPullingView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.anim_pulldown));

        // The pull icon is added before the progress icon. Both start visible, and the state
        // callbacks later show one and hide the other.
        mContentView.addView(mPullingView, layoutParams);
        mContentView.addView(mProgressView, layoutParams);

        mPullDownText = new TextView(context);
        mPullDownText.setTextColor(ContextCompat.getColor(context, R.color.actionbar_tab_text));
        mPullDownText.setTextSize(12.f);
        mPullDownText.setText(REFRESH_PULL_DOWN);

        mUpdateTimeText = new TextView(context);
        mUpdateTimeText.setGravity(Gravity.END);
        mUpdateTimeText.setTextColor(ContextCompat.getColor(context, R.color.actionbar_tab_text));
        mUpdateTimeText.setTextSize(12.f);


        LayoutParams lpTitle = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 6dp gap to the left of the status text, for example 12 px at density 2.0.
        lpTitle.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, getResources().getDisplayMetrics());

        mContentView.addView(mPullDownText, lpTitle);
        // MATCH_PARENT makes the time text fill the remaining width, and its END gravity pushes
        // the time to the right edge.
        mContentView.addView(mUpdateTimeText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding is given in raw pixels, not dp, so its on-screen size changes with screen
        // density.
        setPadding(40, 20, 40, 20);
        setBackgroundColor(ContextCompat.getColor(context, R.color.stock_list_item_background)) ;

        // 宿主已有Fragment时直接显示当前时间，不读取也不保存上次刷新时间
        Context cxt = context;
        // Any exception in the fragment lookup is swallowed, and control falls through to the
        // preference path below.
        try {
            if (cxt instanceof FragmentActivity) {
                FragmentManager manager = ((FragmentActivity) cxt).getSupportFragmentManager();
                if (manager != null) {
                    List<Fragment> fragments = manager.getFragments();
                    // The early return skips both the key suffix and the mSharePref assignment, so
                    // later calls to setLastUpdateTime only update the text.
                    if (fragments != null && fragments.size() > 0) {
                        setLastUpdateTime(new Date());
                        return;
                    }
                }
            }

        } catch (Exception e) {
        }

        // Appending the class name gives each host class its own stored time.
        KEY_LAST_UPDATE_TIME += context.getClass().getName();
        mSharePref = context.getSharedPreferences("ClassicsHeader", Context.MODE_PRIVATE);
        // With no stored value, the default of the current time is shown, and setLastUpdateTime
        // then writes it back, so the first construction stores now.
        setLastUpdateTime(new Date(mSharePref.getLong(KEY_LAST_UPDATE_TIME, System.currentTimeMillis())));
    }

    /**
     * Only logs; the header does not change its look with the pull distance.
     */
    @Override
    public void onPullingDown(float percent, int offset, int headerHeight, int extendHeight) {
        Log.d("Header pulling down", "percent: " + percent + ", offset: " + offset + ", headerHeight: " + headerHeight + ", extendHeight: " + extendHeight);
    }

    @Override
    public void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {
        Log.d("Header releasing", "percent: " + percent + ", offset: " + offset +", headerHeight: " + headerHeight + ", extendHeight: " + extendHeight);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    /**
     * With Scale, the refresh layout changes the header's height during the pull. The bottom
     * gravity set in the constructor keeps the row at the lower edge.
     */
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Scale;
    }

    /**
     * No-op: the colors are fixed from resources in the constructor and are not themed by the
     * layout.
     */
    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel refreshKernel, int headerHeight, int extendHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    /**
     * Called when refreshing begins. It swaps the pull icon for the progress icon and starts the
     * progress animation.
     */
    @Override
    public void onStartAnimator(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout, int headerHeight, int extendHeight) {
        if(mProgressView != null) {
            mProgressView.setVisibility(VISIBLE);
            Drawable drawable = mProgressView.getDrawable();
            // Only animatable drawables are started; a static drawable is simply shown.
            if(drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
        }

        if(mPullingView != null) {
            mPullingView.setVisibility(GONE);
            Drawable drawable = mPullingView.getDrawable();
            if(drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            }
        }

    }

    @Override
    public int onFinish(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout, boolean isSuccess) {
        // On failure, the status text keeps the refreshing text and the stored time is not
        // touched.
        if(isSuccess) {
            mPullDownText.setText(REFRESH_COMPLETE);
            setLastUpdateTime(new Date());
        }

        if(mProgressView != null) {
            Drawable drawable = mProgressView.getDrawable();
            if(drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            }
        }
        // Returned to the refresh layout as the finish delay in milliseconds before the header
        // closes.
        return 500;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // None stops the pull animation without changing visibility. The next PullDownToRefresh
        // resets visibility and text.
        switch (newState) {
            case None:
                Drawable drawable = mPullingView.getDrawable();
                if(drawable instanceof Animatable) {
                    ((Animatable) drawable).stop();
                }
            break;

            case PullDownToRefresh:
                // Showing the pull icon and hiding the progress icon here undoes the swap made by
                // onStartAnimator on the previous refresh.
                mPullingView.setVisibility(VISIBLE);
                mProgressView.setVisibility(GONE);
                Drawable downDrawable = mPullingView.getDrawable();
                if(downDrawable instanceof Animatable) {
                    ((Animatable) downDrawable).start();
                }
                mPullDownText.setText(REFRESH_PULL_DOWN);
            break;

            case ReleaseToRefresh:
                mPullDownText.setText(REFRESH_RELEASE);
            break;

            case Refreshing:
                mPullDownText.setText(REFRESH_ING);
            break;

            // Other states leave the header unchanged.
            default:break;
        }
    }

    /**
     * 设置上次刷新时间
     */
    public void setLastUpdateTime(Date time) {
        // The pattern carries its own label, so one format call gives the label followed by the
        // time.
        mUpdateTimeText.setText(mFormat.format(time));
        // No write in the layout editor preview. apply() saves asynchronously, so a read right
        // after may not see it on disk yet.
        if (mSharePref != null && !isInEditMode()) {
            mSharePref.edit().putLong(KEY_LAST_UPDATE_TIME, time.getTime()).apply();
        }
    }
}
