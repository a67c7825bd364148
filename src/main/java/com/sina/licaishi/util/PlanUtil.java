/*
 * Maps a plan's numeric status to a label, a background badge on a TextView and an optional icon
 * on an ImageView. setPlanState reads the status from the model and picks the text and background
 * per case. It routes every icon change through setSateImageView, which tolerates a missing
 * ImageView. Statuses -2 to 1 show 异常 on grey, 6 and 7 show 未达成 with no icon, and only 4 and 5 set
 * an icon. A status outside -2..7 matches no case, so the views keep what they showed before.
 */
package com.sina.licaishi.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MPlanerModel;

public class PlanUtil {
    //设置计划状态
    public static void setPlanState(Context mContext, MPlanerModel result, TextView mTVState, ImageView sate_imageview){
        Resources resources=mContext.getResources();
        switch (result.getStatus()){
            case -2:
                mTVState.setText("异常");
                mTVState.setBackgroundDrawable(resources.getDrawable(R.drawable.plan_state_grey));
                // Passing null clears any icon that an earlier call left on the same ImageView.
                setSateImageView(sate_imageview,null);
                break;
            case -1:
                mTVState.setText("异常");
                mTVState.setBackgroundDrawable(resources.getDrawable(R.drawable.plan_state_grey));
                setSateImageView(sate_imageview,null);
                break;
            case 0:
                mTVState.setText("异常");
                mTVState.setBackgroundDrawable(resources.getDrawable(R.drawable.plan_state_grey));
                setSateImageView(sate_imageview,null);
                break;
            case 1:
                mTVState.setText("异常");
                mTVState.setBackgroundDrawable(resources.getDrawable(R.drawable.plan_state_grey));
                setSateImageView(sate_imageview,null);
                break;
            case 2: //待运行
                mTVState.setText("待运行");
                mTVState.setBackgroundDrawable(resources.getDrawable(R.drawable.plan_state_red));
                setSateImageView(sate_imageview,null);
                break;
            case 3: //运行中
                mTVState.setText("运行中");
                mTVState.setBackgroundDrawable(resources.getDrawable(R.drawable.plan_state_yello));
                setSateImageView(sate_imageview,null);
                break;
            case 4: //已达成
                mTVState.setText("已达成");
                mTVState.setBackgroundDrawable(resources.getDrawable(R.drawable.plan_state_purple));
                setSateImageView(sate_imageview,resources.getDrawable(R.drawable.msg_mission_completed));
                break;
            case 5: //未达成
                mTVState.setText("未达成");
                mTVState.setBackgroundDrawable(resources.getDrawable(R.drawable.plan_state_grey));
                // A failed plan whose minimum profit fell strictly below its stop-loss level is
                // shown as stopped out. For example, min_profit -0.12 with stop_loss -0.10 gives
                // true and the stop-loss icon, while -0.05, or a value equal to stop_loss, gives
                // the plain failed icon.
                boolean is_lose= result.getMin_profit()<result.getStop_loss();
                if(is_lose){
                    //止损
                    setSateImageView(sate_imageview,resources.getDrawable(R.drawable.msg_reach_stop_loss));
                }else{
                    //未达成
                    setSateImageView(sate_imageview,resources.getDrawable(R.drawable.msg_mission_failed));
                }
                break;
            case 6:
                mTVState.setText("未达成");
                mTVState.setBackgroundDrawable(resources.getDrawable(R.drawable.plan_state_grey));
                setSateImageView(sate_imageview,null);
                break;
            case 7:
                mTVState.setText("未达成");
                mTVState.setBackgroundDrawable(resources.getDrawable(R.drawable.plan_state_grey));
                setSateImageView(sate_imageview,null);
                break;
        }
    }
    /**
     * A null ImageView is ignored, so callers without an icon slot can pass null; both branches
     * set the given drawable, null included.
     */
    private static void setSateImageView(ImageView imageView, Drawable drawable) {
        if (imageView==null){return;}
        if (drawable!=null){
            imageView.setImageDrawable(drawable);
        }else {
            imageView.setImageDrawable(null);
        }
    }
}
