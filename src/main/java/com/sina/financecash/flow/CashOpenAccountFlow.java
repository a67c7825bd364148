/*
 * Decides whether the current user can buy funds and reports one status code to a listener.
 * checkIsOpenAccount posts START_OPEN_ACCOUNT, and handleMessage then checks login, fetches the
 * user info asynchronously, and passes the user to checkUserStatus. When the phone number or ID
 * card is missing, it also opens the screen or dialog that fills it in before reporting. The
 * dialog is kept in a field so onDestroy can close it, and the listener is cleared after its first
 * call.
 */
package com.sina.financecash.flow;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.sina.financecash.util.UserUtil;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.model.NewUserModel;
import com.sina.financefund.model.UserModel;
import com.sina.financefund.ui.activity.OpenAccountBankCardActivity;
import com.sina.financefund.ui.activity.OpenAccountPVActivity;
import com.android.uilib.widget.MaterialDialog;

public class CashOpenAccountFlow extends BaseFlow {

    /**
     * START_OPEN_ACCOUNT begins a check. The 0xf00x codes carry the user-info command result back
     * into handleMessage.
     */
    protected final int START_OPEN_ACCOUNT = 0x1001; // 开始开户

    protected final int GET_USER_INFO_SUCC = 0xf001;
    protected final int GET_USER_INFO_FAIL = 0xf002;

    /**
     * Only RESULT_TYPE_OK comes with success true. Every other code means the user cannot buy yet.
     */
    public interface OpenAccountListener {
        int RESULT_TYPE_OK = 0x200; // 用户已开户
        int RESULT_TYPE_UN_LOGIN = 0x100; // 用户未登陆
        int RESULT_TYPE_NETWORK_ERROR = 0x103; // 网络故障
        int RESULT_TYPE_UN_BOUND_PHONE = 0x101; // 用户未绑定手机号
        int RESULT_TYPE_UN_BOUND_ID_CARD = 0x102; // 用户未绑定身份证
        void onFinish(boolean success, int resultType);
    }

    private OpenAccountListener openAccountListener; // 开户结果监听

    /**
     * Kept so that onDestroy and a repeated showOpenDialog can dismiss a dialog that is still
     * showing.
     */
    private MaterialDialog materialDialog; // 弹窗

    public CashOpenAccountFlow(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        openAccountListener = null;
        // Dismisses the dialog only while it is showing, then drops the reference so it is not
        // used after destroy.
        if (materialDialog != null) {
            if (materialDialog.isShowIng()) {
                materialDialog.dismiss();
            }
            materialDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected boolean handleMessage(Message msg) {
        // The base class sees each message first. If it consumes the message, or the message is
        // null, the switch is skipped.
        if (super.handleMessage(msg) || msg == null) {
            return true;
        }
        switch (msg.what) {
            case START_OPEN_ACCOUNT:
                // If UserUtil.isToLogin returns true, the check ends with RESULT_TYPE_UN_LOGIN and
                // no user info is requested.
                if (UserUtil.isToLogin(activity, false)) {
                    returnOpenAccountResult(false, OpenAccountListener.RESULT_TYPE_UN_LOGIN);
                } else {
                    showProgressBar();
                    getUserInfo();
                }
                break;
            case GET_USER_INFO_SUCC:
                // On success msg.obj is the user_info of the NewUserModel. It may be null, and
                // checkUserStatus reports that as a network error.
                checkUserStatus((UserModel) msg.obj);
                break;
            case GET_USER_INFO_FAIL:
                dismissProgressBar();
                showToast((String) msg.obj);
                returnOpenAccountResult(false, OpenAccountListener.RESULT_TYPE_NETWORK_ERROR);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Stores the listener and posts START_OPEN_ACCOUNT. A second call before the first finishes
     * replaces the listener, so only the latest caller is notified.
     */
    public void checkIsOpenAccount(OpenAccountListener listener) {
        openAccountListener = listener;
        Message msg = new Message();
        msg.what = START_OPEN_ACCOUNT;
        sendMessage(msg);
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        Command command = Command.create("/finacefund/IUserModule/getUserInfo", activity.getApplicationContext());
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {
            @Override
            public void onCommandResult(CommandResult result) {
                CommandResult.ResultType resultType = result.getResultType();
                switch (resultType) {
                    case Success:
                        // A success result that is not a NewUserModel is treated as a failure with
                        // NETWORK_ERROR_MSG.
                        if (result.getResult() != null && result.getResult() instanceof NewUserModel) {
                            Message msg = new Message();
                            msg.obj = ((NewUserModel) result.getResult()).getUser_info();
                            msg.what = GET_USER_INFO_SUCC;
                            sendMessage(msg);
                        } else {
                            Message msg1 = new Message();
                            msg1.obj = NETWORK_ERROR_MSG;
                            msg1.what = GET_USER_INFO_FAIL;
                            sendMessage(msg1);
                        }
                        break;
                    case Failed:
                        Message msg = new Message();
                        msg.obj = result.getError().getMessage();
                        msg.what = GET_USER_INFO_FAIL;
                        sendMessage(msg);
                        break;
                    default:
                        break;
                }
            }
        });
        try {
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            e.printStackTrace();
            // If sending throws, a failure message is still posted, so the progress bar is
            // dismissed and the listener receives RESULT_TYPE_NETWORK_ERROR.
            Message msg = new Message();
            msg.obj = NETWORK_ERROR_MSG;
            msg.what = GET_USER_INFO_FAIL;
            sendMessage(msg);
        }
    }

    /**
     * 检查用户开户状态
     */
    private void checkUserStatus(UserModel userModel) {
        // The phone number is checked before the ID card. A user missing both is sent to the phone
        // screen and reported as RESULT_TYPE_UN_BOUND_PHONE.
        if (userModel != null) {
            if (TextUtils.isEmpty(userModel.getHandset())) {
                // 未绑定手机号
                turn2OpenAccountPVActivity();
                dismissProgressBar();
                returnOpenAccountResult(false, OpenAccountListener.RESULT_TYPE_UN_BOUND_PHONE);
            } else if (TextUtils.isEmpty(userModel.getId_card())) {
                // 未绑定身份证号
                showOpenDialog();
                dismissProgressBar();
                returnOpenAccountResult(false, OpenAccountListener.RESULT_TYPE_UN_BOUND_ID_CARD);
            } else {
                // 已开户
                dismissProgressBar();
                returnOpenAccountResult(true, OpenAccountListener.RESULT_TYPE_OK);
            }
        } else {
            dismissProgressBar();
            showToast(NETWORK_ERROR_MSG);
            returnOpenAccountResult(false, OpenAccountListener.RESULT_TYPE_NETWORK_ERROR);
        }
    }

    /**
     * 跳转到绑定手机号的页面
     */
    private void turn2OpenAccountPVActivity() {
        Intent intent = new Intent(activity, OpenAccountPVActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到绑定银行卡页面
     */
    private void turn2OpenAccountBankCardActivity() {
        Intent intent = new Intent(activity, OpenAccountBankCardActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 开户弹窗
     */
    private void showOpenDialog() {
        // Closes any dialog still showing before a new one replaces the field.
        if (materialDialog != null && materialDialog.isShowIng()) {
            materialDialog.dismiss();
        }

        materialDialog = new MaterialDialog(activity)
                .setCanceledOnTouchOutside(true)
                .setTitle("提示")
                .setMessage("您还没有开通基金账户<br>开通后才能购买")
                .setPositiveButton("去开通", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        turn2OpenAccountBankCardActivity();
                        // This reads the field, not the dialog built here. If a newer dialog has
                        // replaced it, the newer one is dismissed.
                        materialDialog.dismiss();
                    }
                });
        materialDialog.show();
    }

    /**
     * Notifies the listener at most once per check, then clears it.
     */
    private void returnOpenAccountResult(boolean success, int resultType) {
        if (openAccountListener != null) {
            openAccountListener.onFinish(success, resultType);
            openAccountListener = null;
        }
    }

}
