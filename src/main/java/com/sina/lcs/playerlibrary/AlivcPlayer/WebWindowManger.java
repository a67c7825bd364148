/*
 * Keeps one floating window for the whole process that shows a video player above other apps, with
 * a close button in its top-right corner. init must store a Context before the first get(),
 * because the private constructor builds the window and its views only when that Context is set. A
 * singleton created earlier keeps null views, and setPlayerView, show and close then do nothing.
 * Callers place a BaseVideoView with setPlayerView and switch visibility with show and close, each
 * guarded by the window's current shown state.
 */
package com.sina.lcs.playerlibrary.AlivcPlayer;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.playerlibrary.AlivcLiveRoom.DensityUtil;
import com.sina.lcs.playerlibrary.AlivcLiveRoom.ScreenUtils;
import com.sina.lcs.playerlibrary.R;
import com.sina.lcs.playerlibrary.widget.BaseVideoView;
import com.sina.lcs.playerlibrary.window.FloatWindow;
import com.sina.lcs.playerlibrary.window.FloatWindowParams;

/**
 * <p>文件描述：视频浮窗播放器管理类<p>
 */
public class WebWindowManger {
    private static Context mcontext;
    private static WebWindowManger instance;
    private FloatWindow mFloatWindow;
    private FrameLayout mWindowVideoContainer;
    private FrameLayout videoRoot;
    private ImageView iv_close;


    /**
     * Lazy creation with double-checked locking; the first call fixes the instance for as long as
     * the class stays loaded.
     */
    public static WebWindowManger get(){
        if (instance == null){
            synchronized (WebWindowManger.class){
                if (instance == null){
                    instance = new WebWindowManger();
                }
            }
        }
        return instance;
    }



    public Context getContext(){
        return mcontext;
    }

    /**
     * Must run before the first get(); a later call changes only the stored Context, not views
     * already built.
     */
    public static void init(Context context){
        mcontext = context;
    }

    private WebWindowManger() {
        if (mcontext != null){
            // The window is the screen width minus 4dp wide, and width*9/16 high in integer math.
            // Example: a 1080px screen at density 3 gives 1080-12 = 1068 wide and 1068*9/16 =
            // 9612/16 = 600 high, with the remainder dropped.
            int left_right_space = ScreenUtils.getWidth(getContext()) - DensityUtil.dp2px(mcontext,4.0f);
            int width =  left_right_space;
            int type;//窗口类型
            // Android O and later need TYPE_APPLICATION_OVERLAY for overlay windows; older
            // versions use TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O){
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }else{
                type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            mWindowVideoContainer = new FrameLayout(mcontext);
            mFloatWindow = new FloatWindow(mcontext,mWindowVideoContainer,new FloatWindowParams()
                    .setWindowType(type)
                    .setX(100)
                    .setY(400)
                    .setWidth(width)
                    .setHeight(width * 9/16));

            mFloatWindow.setBackgroundColor(Color.BLACK);

            // videoRoot holds only the player, so setPlayerView can clear it without removing the
            // close button.
            videoRoot = new FrameLayout(mcontext);
            mWindowVideoContainer.addView(videoRoot,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

            iv_close = new ImageView(mcontext);
            iv_close.setImageResource(R.drawable.alivc_icon_close);
            FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
            closeParams.gravity = Gravity.END | Gravity.TOP;
            closeParams.width = DensityUtil.dp2px(mcontext,20.0f);
            closeParams.height = DensityUtil.dp2px(mcontext,20.0f);
            // The close button is a 20dp square set 3dp in from the top and end edges.
            closeParams.topMargin = closeParams.rightMargin = DensityUtil.dp2px(mcontext,3.0f);
            mWindowVideoContainer.addView(iv_close,closeParams);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Clicking hides the window but leaves the player inside videoRoot.
                    close();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }


    }

    public void setPlayerView(BaseVideoView videoPlayer){
        if (videoRoot != null){
            // Any previous player is removed first, so the window holds one player at a time. The
            // view passed in must not already have a parent, since Android's addView throws in
            // that case.
            videoRoot.removeAllViews();
            videoRoot.addView(videoPlayer,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void show(){
       // The shown-state check means calling show twice does nothing the second time, and the
       // shadow is set on each real show.
       if (mFloatWindow != null && !mFloatWindow.isWindowShow()){
           mFloatWindow.setElevationShadow(20f);
           mFloatWindow.show();
       }
    }

    public void close(){
        // The same guard makes close do nothing when the window is already hidden.
        if (mFloatWindow != null && mFloatWindow.isWindowShow()){
            mFloatWindow.close();
        }
    }

}
