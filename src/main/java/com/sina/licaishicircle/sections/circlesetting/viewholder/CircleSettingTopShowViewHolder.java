/*
 * Binds the switch that pins a circle to the top and sends the user's toggles on. The starting
 * state comes from the "isStick" preference for admin users and from the model's is_top for
 * everyone else. When an admin toggles, only an EventBus NetworkEvent is posted (9010 or 9011).
 * For other users, a sticky request is sent behind a loading dialog. On success the tagged model's
 * is_top is updated and the same event is posted. On failure the switch is turned back, with the
 * reverting flag set so the listener does not start a new request.
 */
package com.sina.licaishicircle.sections.circlesetting.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import androidx.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.android.uilib.adapter.BaseViewHolder;
import com.android.uilib.loadingdialog.LoadingDialog;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.api.CircleApis;
import com.sina.licaishicircle.common.CircleUtils;
import com.sina.licaishicircle.common.switchbutton.SwitchButton;
import com.sina.licaishicircle.model.CircleSettingWrapperModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.PreferenceUtil;

/**
 * 圈子置顶
 */

public class CircleSettingTopShowViewHolder extends BaseViewHolder<CircleSettingWrapperModel> {
    /** True while a failed request turns the switch back, so the listener sends nothing. */
    private boolean reverting;

    public CircleSettingTopShowViewHolder(Context context, int layoutResId, ViewGroup parent) {
        super(context, layoutResId, parent);
    }

    @Override
    public void renderData(final CircleSettingWrapperModel circleSettingWrapperModel) {
        // A null model or circle_info returns early, so the switch keeps whatever state and
        // listener an earlier bind gave it.
        if (circleSettingWrapperModel == null || circleSettingWrapperModel.circle_info == null) {
            return;
        }
        // The model is stored as the tag so updateStickStatus can reach the row's current model
        // when the asynchronous request finishes.
        itemView.setTag(circleSettingWrapperModel);
        SwitchButton switchButton = (SwitchButton) getView(R.id.sb_circle_setting_switch);
        if(CircleUtils.isAdminUser(getContext())){
            switchButton.setChecked((Boolean)PreferenceUtil.get(getContext(),"isStick", false),false);
        }else{
            switchButton.setChecked(circleSettingWrapperModel.circle_info.is_top == 1,false);
        }
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Set only during the failure rollback, so changing the switch back does not send
                // an opposite request.
                if (reverting) {
                    return;
                }
                String circle_id = circleSettingWrapperModel.circle_info.circle_id;
                // Admins skip the network request and tracking; only the event is posted.
                if(CircleUtils.isAdminUser(getContext())){
                    // 9010 = stick, 9011 = unstick
                    org.greenrobot.eventbus.EventBus.getDefault().post(new NetworkEvent(isChecked ? 9010 : 9011,circle_id));
                }else{
                    if (isChecked) {
                        configStickAction(circle_id);
                    } else {
                        configUnStickAction(circle_id);
                    }
                    // The tracking value is "1" or "0" and is sent when the request starts,
                    // whether or not it later succeeds.
                    ModuleProtocolUtils.getSensorEvent(getContext()).trackCircleProfileSwitch(circle_id,isChecked ? "1" :"0");
                }
            }
        });
    }

    private int repeatTime = 0;
    /**
     * White with alpha 100 out of 255, so it is partly transparent.
     */
    private int color = Color.argb(100,255, 255, 255);
    LoadingDialog.Speed  speed = LoadingDialog.Speed.SPEED_TWO;

    @NonNull
    private LoadingDialog getLoadingDialog(String loadingText,String successText,String failedText) {
        LoadingDialog loadingDialog = new LoadingDialog(getContext());
        loadingDialog.setLoadingText(loadingText)
                .setSuccessText(successText)
                .setFailedText(failedText)
                .setInterceptBack(false)
                .setLoadSpeed(speed)
                .setRepeatCount(repeatTime)
                .setDrawColor(color);
        return loadingDialog;
    }

    private void configStickAction(String circle_id) {
          setStickyCircle(circle_id,"set",getLoadingDialog("加载中...","置顶成功","置顶失败"));
    }

    private void configUnStickAction(String circle_id) {
        setStickyCircle(circle_id,"unset",getLoadingDialog("加载中...","取消置顶成功","取消置顶失败"));
    }


    private void setStickyCircle(final String circle_id , final String type, final LoadingDialog loadingDialog) {
        loadingDialog.show();
        // getContext must be an Activity here, or the cast throws ClassCastException before any
        // request is made.
        CircleApis.stickyCircle("CircleFragment", (Activity) getContext(), circle_id,type,new VolleyCallback<Boolean>() {

            @Override
            public void onSuccess(Boolean aBoolean) {
                loadingDialog.loadSuccess();
                // isStick follows the request type: "set" gives true and event 9010, "unset" gives
                // false and event 9011.
                boolean isStick =false;
                if(type.equals("set")){
                    isStick = true;
                }
                updateStickStatus(isStick);
                org.greenrobot.eventbus.EventBus.getDefault().post(new NetworkEvent(isStick ? 9010 : 9011,circle_id));
            }

            @Override
            public void onFailure(int code, String msg) {
                loadingDialog.loadFailed();
                SwitchButton switchButton = (SwitchButton) getView(R.id.sb_circle_setting_switch);
                reverting = true;
                // After a failed "set" the switch returns to unchecked (!true), and after a failed
                // "unset" it returns to checked. reverting is true only around this call.
                switchButton.setChecked(!type.equals("set"),false);
                reverting = false;
            }
        });
    }

    private void updateStickStatus(boolean isStick) {
        // The tagged model is read at callback time, so a null tag or null circle_info skips the
        // update.
        CircleSettingWrapperModel model = (CircleSettingWrapperModel) itemView.getTag();
        if (model == null || model.circle_info == null) {
            return;
        }
        // Storing 1 or 0 matches the is_top == 1 check in renderData, so a rebind for a non-admin
        // user shows the new state.
        model.circle_info.is_top = isStick ? 1 : 0;
    }
}
