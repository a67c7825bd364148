/*
 * Shows one shared dialog with the login message. Its confirm button opens the login screen and
 * its cancel button only closes it. Both buttons dismiss the dialog and clear the static field.
 */
package cn.bravelix.perofficial.util.login;

import android.app.Activity;
import android.view.View;

import cn.bravelix.perofficial.common.login.LoginHandler;

import com.android.uilib.widget.MaterialDialog;
import com.sina.licaishi.R;

/**
 * 登陆工具类
 */
public class LoginStatusUtil {

    //**********************************************************************************************
    //                                          变量定义
    //**********************************************************************************************

    public static MaterialDialog errorTipDialog;

    //**********************************************************************************************
    //                                           主要方法
    //**********************************************************************************************

    // 错误信息提示
    public static void showErrorTipDialog(final Activity activity){
        // With a null activity nothing is shown.
        if(activity!=null){
            // A new dialog is built when none exists or the stored one is not showing, for example
            // after an outside touch closed it without clearing the field. While a dialog is
            // showing, repeated calls reuse it instead of stacking another.
            if (errorTipDialog==null || !errorTipDialog.isShowIng()) {
                errorTipDialog = new MaterialDialog(activity);
                errorTipDialog
                        .setCanceledOnTouchOutside(true)
                        .setMessage(R.string.login_msg)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                errorTipDialog.dismiss();
                                // The dialog is dismissed before the login activity opens, and
                                // then the field is cleared so the next call builds a fresh
                                // dialog.
                                LoginHandler.startLoginActivity(activity);
                                errorTipDialog=null;
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                errorTipDialog.dismiss();
                                errorTipDialog=null;
                            }
                        });
            }
            errorTipDialog.show();
        }
    }
}
