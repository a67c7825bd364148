/*
 * Keeps one floating video window that hosts a player view; a tap on it returns the user to the
 * full live video screen. init must store a Context before the first get(), because the private
 * constructor builds the window and its views only when that context is non-null. Without it, show
 * does nothing and close can only destroy the player. setAliyunVodPlayerView moves a player into
 * the window and records the circle, planner and name that the tap and tip handlers use; show then
 * displays it. Each path that reopens the activity first calls close, which destroys the player
 * and hides the window.
 */
package com.sina.licaishi.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sina.lcs.playerlibrary.AlivcLiveRoom.AliyunVodPlayerView;
import com.sina.lcs.playerlibrary.AlivcLiveRoom.DensityUtil;
import com.sina.lcs.playerlibrary.AlivcLiveRoom.TipsView;
import com.sina.lcs.playerlibrary.window.FloatWindow;
import com.sina.lcs.playerlibrary.window.FloatWindowParams;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.activity.LcsLiveVideoActivity;

import java.util.HashMap;
import java.util.Map;

public class LcsWindowManger {
    /**
     * Created once by get() with double-checked locking and never reset.
     */
    private static LcsWindowManger instance;
    private FloatWindow mFloatWindow;
    private FrameLayout mWindowVideoContainer;
    private AliyunVodPlayerView aliyunVodPlayerView;
    private FrameLayout videoRoot;
    private ImageView iv_close;
    /**
     * Set by init. The instance reads it for layout only when first constructed, so a later init
     * does not rebuild the window; the click handlers read it again on each click.
     */
    private static Context mcontext;
    private String circleId;
    private String plannerId;
    private String p_name;

    public static LcsWindowManger get(){
        if(instance==null){
            synchronized(LcsWindowManger.class){
                if (instance==null){
                    instance=new LcsWindowManger();
                }
            }
        }
        return instance;
    }

    public String getCurrentCircleId() {
        return circleId;
    }

    public Context getMcontext() {
        return mcontext;
    }

    public static void init(Context context){
         mcontext=context;
    }

    private LcsWindowManger(){
        if(mcontext!=null){
			// Screen size in pixels places the window near the bottom-right corner: x is the width
			// minus 170dp and y is the height minus 165dp.
			int width=getScreenWidth(mcontext);
			int height=getScreenHeight(mcontext);
			// The window is 195dp wide with a 16:9 height. At density 2 that is 390px wide and
			// 390*9/16 = 219px tall after integer division.
			int half_width = DensityUtil.dp2px(mcontext,195.0f);
            /**
             * android8.0及以上创建悬浮window使用TYPE_APPLICATION_OVERLAY
             */
            int mDialogType;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mDialogType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                mDialogType = WindowManager.LayoutParams.TYPE_PHONE;
            }
            mWindowVideoContainer = new FrameLayout(mcontext);
			mFloatWindow = new FloatWindow(mcontext, mWindowVideoContainer, new FloatWindowParams()
                    .setWindowType(mDialogType)
                    .setX(width - DensityUtil.dp2px(mcontext,170))
					.setY(height - DensityUtil.dp2px(mcontext,165))
					.setWidth(half_width)
					.setHeight(half_width * 9 / 16)
			);
            mFloatWindow.setBackgroundColor(Color.BLACK);
            // videoRoot holds only the player, so setAliyunVodPlayerView can clear it without
            // removing the close button that sits over it in the outer container.
            videoRoot = new FrameLayout(mcontext);
            mWindowVideoContainer.addView(videoRoot,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            iv_close = new ImageView(mcontext);
            iv_close.setImageResource(R.drawable.alivc_icon_close);
            FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // The close icon is 20dp square, pinned to the top-right with 3dp margins.
            layoutParams.gravity= Gravity.END|Gravity.TOP;
            layoutParams.width= DensityUtil.dp2px(mcontext,20);
            layoutParams.height= DensityUtil.dp2px(mcontext,20);
            layoutParams.topMargin= DensityUtil.dp2px(mcontext,3);
            layoutParams.rightMargin= DensityUtil.dp2px(mcontext,3);
            mWindowVideoContainer.addView(iv_close,layoutParams);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            // A tap on the window body closes the small window, destroying the player, then opens
            // the full video screen for the stored circle and planner and records a
            // live_video_window event with the planner name.
            mFloatWindow.setOnViewClickListener(new FloatWindow.onViewClickListener() {
                @Override
                public void onclick() {
                    close();
                    Intent intent_video=new Intent(mcontext, LcsLiveVideoActivity.class);
                    intent_video.putExtra("circle_id",circleId);
                    intent_video.putExtra("planner_id",plannerId);
                    // NEW_TASK is required when starting an activity from a non-Activity context
                    // such as the one init may receive.
                    intent_video.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mcontext.startActivity(intent_video);
                    Map<String,Object> params=new HashMap<>();
                    params.put("lcs_name",p_name);
                    LCSApp.getInstance().sensorStatisticEvent.action("live_video_window",params);
                }
            });
		}

    }

	/**
	 * Adopts a player view, resumes it and wires its tip buttons. The ids are stored before the
	 * videoRoot check, so they are kept even when the window was never built.
	 */
	public void setAliyunVodPlayerView(final AliyunVodPlayerView playerView, String circleId, String plannerId, String p_name, boolean isshow) {
        this.aliyunVodPlayerView = playerView;
        aliyunVodPlayerView.onResume();
        if(playerView.getTipsView()!=null){
            // All four tip callbacks close and reopen the activity. They use the circle and
            // planner stored on this instance at click time, not this call's arguments, and unlike
            // a window tap they record no event.
            playerView.getTipsView().setOnTipClickListener(new TipsView.OnTipClickListener() {
                @Override
                public void onContinuePlay() {
                    close();
                    Intent intent_video=new Intent(mcontext, LcsLiveVideoActivity.class);
                    intent_video.putExtra("circle_id",LcsWindowManger.this.circleId);
                    intent_video.putExtra("planner_id",LcsWindowManger.this.plannerId);
                    intent_video.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mcontext.startActivity(intent_video);
                }

                @Override
                public void onStopPlay() {
                    close();
                    Intent intent_video=new Intent(mcontext, LcsLiveVideoActivity.class);
                    intent_video.putExtra("circle_id",LcsWindowManger.this.circleId);
                    intent_video.putExtra("planner_id",LcsWindowManger.this.plannerId);
                    intent_video.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mcontext.startActivity(intent_video);
                }

                @Override
                public void onRetryPlay() {
                    close();
                    Intent intent_video=new Intent(mcontext, LcsLiveVideoActivity.class);
                    intent_video.putExtra("circle_id",LcsWindowManger.this.circleId);
                    intent_video.putExtra("planner_id",LcsWindowManger.this.plannerId);
                    intent_video.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mcontext.startActivity(intent_video);
                }

                @Override
                public void onReplay() {
                    close();
                    Intent intent_video=new Intent(mcontext, LcsLiveVideoActivity.class);
                    intent_video.putExtra("circle_id",LcsWindowManger.this.circleId);
                    intent_video.putExtra("planner_id",LcsWindowManger.this.plannerId);
                    intent_video.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mcontext.startActivity(intent_video);
                }
            });
        }




        this.circleId=circleId;
        this.plannerId=plannerId;
        this.p_name=p_name;
        if(videoRoot==null){
            return;
        }
        // Removes any previous player before adding this one; addView throws IllegalStateException
        // if the view still has another parent, so callers must detach it first.
        videoRoot.removeAllViews();
        // isshow only toggles the player's visibility; the floating window itself appears through
        // show().
        if(isshow){
            playerView.setVisibility(View.VISIBLE);
        }else{
            playerView.setVisibility(View.GONE);
        }
       videoRoot.addView(playerView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void show(){
        // The shadow is set and the window shown only when it is not already showing, so repeated
        // calls do nothing.
        if(mFloatWindow!=null &&!mFloatWindow.isWindowShow()){
		    mFloatWindow.setElevationShadow(20.0f);
            mFloatWindow.show();
        }
    }

    public void close(){
        // The player is destroyed even if the window is not showing, and it stays attached in
        // videoRoot until the next setAliyunVodPlayerView replaces it.
        if(aliyunVodPlayerView!=null){
            aliyunVodPlayerView.onDestroy();
        }
        if(mFloatWindow!=null  && mFloatWindow.isWindowShow()){
            mFloatWindow.close();
        }
    }

    /**
     * Both size helpers read the display metrics in pixels for the current orientation.
     */
    public int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        return width;
    }
    public int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.heightPixels;
        return width;
    }

}
