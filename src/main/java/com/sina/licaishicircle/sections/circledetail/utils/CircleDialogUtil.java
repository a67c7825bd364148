/*
 * Shows the confirmation dialogs used before a user joins or follows a circle, and sends the join
 * request. showEnterCircleDailog picks its hint text by app source and, on confirm, calls
 * enterCircle. enterCircle stops early when CircleUtils.isToLogin reports that a login is needed,
 * and otherwise calls CircleApis.joinCircle. The two follow dialogs do not call the API. They post
 * a CircleNoticeEvent to the default EventBus and leave the subscriber to act, then report back
 * through the optional OnDialogdismiss callback.
 */
package com.sina.licaishicircle.sections.circledetail.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sina.licaishi.commonuilib.dialog.CenterTitleDialog;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.sina.licaishicircle.CircleNoticeEvent;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.api.CircleApis;
import com.sina.licaishicircle.common.CircleUtils;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
public class CircleDialogUtil extends DialogUtil {

    /**
     * Optional callback the follow dialogs run after a button press; showLiveDialog also runs it
     * when the dialog is dismissed.
     */
    public interface OnDialogdismiss {
        void ondismiss();
    }

    /**
     * App source 3 selects the _org hint string, and any other source uses lcs_circle_enter_hint.
     * Cancel only closes the dialog. Confirm runs enterCircle with the same context and circle id.
     */
    public static void showEnterCircleDailog(final Context context, final String circle_id){
        int enterCircleHintTextResId, enterCircleButtonTextResId;
        int appSource = ModuleProtocolUtils.getAppSource(context);
        if (appSource == 3) {
            enterCircleHintTextResId = R.string.lcs_circle_enter_hint_org;
            enterCircleButtonTextResId = R.string.lcs_circle_enter_org;
        } else {
            enterCircleHintTextResId = R.string.lcs_circle_enter_hint;
            enterCircleButtonTextResId = R.string.lcs_circle_enter_org;
        }
        DialogUtil.showAlertDailog(context, R.string.lcs_circle_tips, enterCircleHintTextResId, enterCircleButtonTextResId,
                R.string.cancel, new DialogUtil.DialogCallBack() {
                    @Override
                    public void onConfirm(View v) {enterCircle(context,circle_id);}

                    @Override
                    public void onCancel(View v) {}
                });
    }
    /**
     * Both buttons pass a CircleNoticeEvent to EventBus.getDefault().post: confirm with circle_id, cancel with null.
     * dialogdismiss is optional.
     */
    public static void showEnterCircleDailog1(final Context context, final String circle_id, final OnDialogdismiss dialogdismiss){
        DialogUtil.showCenterTitleDialog(context,
                "关注理财师可进行互动\n是否关注？",
                "关注", new DialogUtil.TitleDialogCallback() {
                    @Override
                    public void sure(CenterTitleDialog dialog, View v) {
                        EventBus.getDefault().post(CircleNoticeEvent.event(circle_id));
                        if (dialogdismiss != null) dialogdismiss.ondismiss();
                    }

                    @Override
                    public void cancel(CenterTitleDialog dialog, View v) {
                        EventBus.getDefault().post(CircleNoticeEvent.event(null));
                        if (dialogdismiss != null) dialogdismiss.ondismiss();
                    }
                });
    }
    /**
     * Builds the dialog directly so it can attach a dismiss listener. Confirm posts
     * CircleNoticeEvent with circle_id, and cancel posts nothing. dialogdismiss is called from
     * both button handlers and from onDismiss. If the dialog also closes after a click, ondismiss
     * runs twice for one dialog, so the callback should not assume a single call.
     */
    public static void showLiveDialog(final Context context, final String circle_id, final OnDialogdismiss dialogdismiss){
        CenterTitleDialog dialog = new CenterTitleDialog(context, "关注",
                "关注理财师可进行互动\n" +
                        "是否关注?");
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialogdismiss!=null)dialogdismiss.ondismiss();
            }
        });
        dialog.setOnCenterTitleItemClickListener(new CenterTitleDialog.OnCenterTitleItemCliclListener() {
            @Override
            public void sure(CenterTitleDialog dialog, View v) {
                EventBus.getDefault().post(CircleNoticeEvent.event(circle_id));
                if (dialogdismiss!=null)dialogdismiss.ondismiss();
            }

            @Override
            public void cancel(CenterTitleDialog dialog1, View v) {
                if (dialogdismiss!=null)dialogdismiss.ondismiss();
            }

        });
        dialog.show();
    }




    /**
     * context must be an AppCompatActivity, because it is cast to both Activity and
     * AppCompatActivity for the request; any other Context throws ClassCastException. When
     * isToLogin returns true, no request is made. On failure the server message is shown as a
     * toast and no event is posted.
     */
    public static void enterCircle(final Context context, final String circleId) {
        if (CircleUtils.isToLogin(context)) {
            return; //未登录去登陆页面
        }
        CircleApis.joinCircle("CircleActivity", (Activity)context, (AppCompatActivity)context, circleId, new HttpCallback<Boolean>() {
            @Override public void onSuccess(Boolean response) {
                ModuleProtocolUtils.getAppSource(context);
                // On success, NetworkEvent 9008 is passed to EventBus.getDefault().post with the circle id as
                // payload.
                EventBus.getDefault().post(new NetworkEvent(9008, circleId));
            }

            @Override public void onFailure(int errorCode, String msg) {
                ToastUtil.showToast(msg);
            }

        });
    }
}
