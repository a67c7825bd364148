/*
 * Overlay of live-video controls: a title, a back button, a play button and a screen-toggle
 * button, inflated into this RelativeLayout. onClick routes each click to an optional
 * OnControlClickListener. The screen button flips its own activated state before notifying the
 * listener. The play button hides itself only when a listener is set. Setters let the host change
 * the title, show or hide buttons and swap the screen button's background. Every click is
 * bracketed by instrumentation enter and exit calls.
 */
package com.sina.licaishi.ui.view;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.licaishi.R;

@NBSInstrumented
public class BigLiveControlView extends RelativeLayout implements View.OnClickListener {


    private ImageView mBtnPause;
    private ImageView mBtnScreen;
    private TextView mTvTitle;
    private ImageView mIvBack;

    private OnControlClickListener onControlClickListener;

    /**
     * Used when the view is created in code; the XML constructors go through initView(), which
     * passes false.
     */
    public BigLiveControlView(Context context, boolean size) {
        super(context);
        initView(size);
    }

    public BigLiveControlView(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BigLiveControlView(Context context,  @Nullable AttributeSet attrs,  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        initView(false);
    }

    private void initView(boolean size) {
        // Inflates with attachToRoot true, so the layout's children become children of this view
        // and the findViewById lookups below search them.
        LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.layout_big_live_control, this, true);
        mTvTitle = (TextView) findViewById(R.id.tv_live_title);
        mIvBack = (ImageView) findViewById(R.id.iv_live_back);
        mBtnPause= (ImageView) findViewById(R.id.iv_video_pause);
        mBtnScreen = (ImageView) findViewById(R.id.btn_live_screen);
        // The title is also wired to this listener, but onClick has no case for its id, so a title
        // tap only passes through the instrumentation calls.
        mTvTitle.setOnClickListener(this);
        mBtnScreen.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mBtnPause.setOnClickListener(this);
    }

    public ImageView getBtn_screen() {
        return mBtnScreen;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_live_screen://横竖屏切换
                // The activated state flips on every tap, whether or not a listener is set, and is
                // changed before onScreen runs.
                if (mBtnScreen.isActivated()) {
                    mBtnScreen.setActivated(false);
                } else {
                    mBtnScreen.setActivated(true);
                }
                if(onControlClickListener!=null){
                    onControlClickListener.onScreen();
                }
                break;
            case R.id.iv_live_back:// 退出
                if(onControlClickListener!=null){
                    onControlClickListener.onBack();
                }
                break;
            case R.id.iv_video_pause:
                if (onControlClickListener!=null) {
                    onControlClickListener.onPlay();
                    // The pause button is hidden only after a listener has handled onPlay. With no
                    // listener, a tap changes nothing.
                    setPauseVisible(false);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
    /**
     * 设置直播控制头部label文字
     * @param liveTitle
     */
    public void setLiveTitle(String liveTitle) {
        mTvTitle.setText(liveTitle);
    }



    /**
     * 返回按钮显隐
     *
     * @param visibility
     */
    public void setBackVisibility(boolean visibility) {
        if (visibility) {
            mIvBack.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space in the layout so the other controls do not move.
            // setPauseVisible uses GONE instead, which frees the space.
            mIvBack.setVisibility(View.INVISIBLE);
        }
    }

    public void setPauseVisible(boolean visibility) {
       if(visibility){
           mBtnPause.setVisibility(View.VISIBLE);
       }else{
           mBtnPause.setVisibility(View.GONE);
       }

    }
    /**
     * 全屏按钮显隐
     *
     * @param visibility
     */
    public void setFullscreenVisibility(boolean visibility) {
        if (visibility) {
            mBtnScreen.setVisibility(VISIBLE);
        } else {
            mBtnScreen.setVisibility(INVISIBLE);
        }
    }

    public void setBtnScreen(boolean full) {
        if(full){
            // LivePlayerView passes true after switching back to portrait and false after
            // switching to landscape, so true shows the icon for entering full screen.
            mBtnScreen.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.live_icon_full_screen));
        }else{
            mBtnScreen.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.live_icon_exit_full_screen));
        }


    }

    public void setOnControlClickListener(OnControlClickListener onControlClickListener) {
        this.onControlClickListener = onControlClickListener;
    }

    /**
     * onScreen fires after the screen button's activated state has flipped, onBack on a back tap,
     * and onPlay just before the play button is hidden.
     */
    public interface OnControlClickListener {

        void onScreen();


        void onBack();

        void onPlay();
    }



}
