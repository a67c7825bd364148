/*
 * Lets the user view their user name, edit it or request a random one from the server, and save
 * the result. The screen switches between a display mode and an edit mode. Display mode shows the
 * name in a text view, hides the EditText and hides the cancel and save items; edit mode does the
 * reverse. The same set of visibility changes is repeated in onCreate, the cancel listener, the
 * edit-icon click and the random-name success callback. A TextWatcher filters and length-limits
 * each edit and keeps newUserName in step with the field, while oldUserName holds the saved name.
 * Saving compares the two names, posts the change through UserApi, refetches the user info and
 * then closes the screen; a static Handler, fed by a delayed Runnable, shows the keyboard shortly
 * after a random name arrives.
 */
package com.sina.licaishi.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.UserApi;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import cn.bravelix.perofficial.model.MRandomUserNameModel;
import cn.bravelix.perofficial.model.MSaveUserInfoModel;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.RequestManager;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 用户名编辑页面
 */
@NBSInstrumented
public class MyProfileEditUserNameActivity extends BaseActionBarActivity implements View.OnClickListener
{
    public NBSTraceUnit _nbs_trace;

    /**
     * Display-length budget for a name, as counted by cutOffNewUserName: a char with a value from
     * 1 to 126 costs 1 and any other char costs 2, so 14 ASCII characters or 7 Chinese characters
     * fit.
     */
    private final long MAX_USERNAME_COUNT = 14;
    private LinearLayout mNewNickNameLineaLayout;
    private LinearLayout mChangeNickNameLinearLayout;
    private TextView mNewNickNameTextView;
    private ImageView mEditNewNickNameImageView;
    private EditText mNewNickNameEditText;
    private View mEditNickNameBottomLineView;
    private ProgressBar mLoadingProgressBar;
    private ImageView mLoadingImageView;
    private TextView mEditUserNamePromptTextView;
    //标题
    private TextView mCancelMenuItem;
    private TextView mSaveMenuItem;

    private RelativeLayout mCustomToolbar;


    //页面对象
    private MyProfileEditUserNameActivity editNickNameActivity;

    //用户提示
    private TextView mUserNameMessageTextView;

    //老的用户名
    private String oldUserName;

    //新的用户名
    private String newUserName;

    /**
     * Created in onCreate and given this activity; showEditUserNameInputSoft posts to it only when
     * it is non-null.
     */
    private EditUserNameActivityHandler activityHandler;


    @Override protected void onCreate(Bundle savedInstanceState)
    {
        // Tracing starts before super.onCreate, and activityCreateEndIns closes it as the last
        // step of onCreate.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Kept as a field so the anonymous callbacks below can pass the activity as a Context to
        // the toast, dialog and UserUtil helpers.
        editNickNameActivity = this;
        setContentView(R.layout.activity_myprofile_edit_nickname);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The system action bar is hidden; the layout's own toolbar, made visible further
            // down, carries the cancel and save items.
            actionBar.hide();
        }

        mCustomToolbar = (RelativeLayout) findViewById(R.id.tb_newToolbar);
        mNewNickNameLineaLayout = (LinearLayout) findViewById(R.id.ll_newNickName);
        mNewNickNameTextView = (TextView) findViewById(R.id.tv_newNickName);
        mEditNewNickNameImageView = (ImageView) findViewById(R.id.iv_editNewNickName);
        mNewNickNameEditText = (EditText) findViewById(R.id.et_newNickName);

        //标题
        mCancelMenuItem = (TextView) findViewById(R.id.mCancelMenuItem);
        mSaveMenuItem = (TextView) findViewById(R.id.mSaveMenuItem);

        //取消
        mCancelMenuItem.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                hiddenKeyboard();
                // Returns to display mode with the saved name. Setting the EditText text also runs
                // the watcher, which resets newUserName to that name after filtering and trimming.
                mNewNickNameTextView.setText(UserUtil.getWeNeedName(oldUserName));
                mNewNickNameLineaLayout.setVisibility(View.VISIBLE);
                mNewNickNameEditText.setText(UserUtil.getWeNeedName(oldUserName));
                mNewNickNameEditText.setVisibility(View.GONE);
                mEditNickNameBottomLineView.setBackgroundColor(getResources().getColor(R.color.transparent));
                mCancelMenuItem.setVisibility(View.INVISIBLE);
                mSaveMenuItem.setVisibility(View.INVISIBLE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mSaveMenuItem.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                //点击完成按钮
                updateUserInfo();
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        mNewNickNameEditText.addTextChangedListener(new TextWatcher()
        {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            // The watcher detaches itself before rewriting the field, because setText on the
            // EditText would call it again for every correction it makes; it is re-added as the
            // last step.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                //先将textChangedListner注销
                mNewNickNameEditText.removeTextChangedListener(this);

                //这里根据规则监听各种操作，如果有问题，将用户新输入的名字和提示信息显示在界面上
                if(mNewNickNameEditText != null && mNewNickNameEditText.getText() != null){
                    // 0 means the text was accepted as typed, 1 means the filter removed
                    // characters, and 2 means only the length cut changed the text. Code 1 wins
                    // when both happen, since the prompt shows only one reason.
                    int changeType = 0;
                    String userName = mNewNickNameEditText.getText().toString();
                    if(!TextUtils.isEmpty(userName)){
                        String filteredUserName;
                        try {
                            //过滤表情
                            filteredUserName = stringFilter(userName);
                        }catch (Throwable e){
                            // If the filter throws (stringFilter declares PatternSyntaxException),
                            // the raw input is kept and only the length cut applies.
                            filteredUserName = userName;
                        }

                        // The filtered text is written back with the caret at the end. For
                        // example, typing "ab!" leaves "ab" in the field with the caret after the
                        // b.
                        if(filteredUserName != null && !userName.equals(filteredUserName)){
                            mNewNickNameEditText.setText(filteredUserName);
                            mNewNickNameEditText.setSelection(filteredUserName.length());
                            changeType = 1;
                        }

                        //剪切
                        String realNewUserName = cutOffNewUserName(filteredUserName);
                        // Example: fifteen ASCII letters become the first fourteen. Eight Chinese
                        // characters become seven, because the eighth would bring the count to 16.
                        if(!realNewUserName.equals(filteredUserName)){
                            mNewNickNameEditText.setText(realNewUserName);
                            mNewNickNameEditText.setSelection(realNewUserName.length());
                            if(changeType != 1){
                                changeType = 2;
                            }
                        }
                        // newUserName holds what the field shows after both corrections, and that
                        // is the value updateUserInfo sends.
                        newUserName = realNewUserName;

                        if(1 == changeType){
                            //正则过滤了
                            showNewUserNamePrompt(getResources().getString(R.string.tv_change_username_regular_character_limit));
                        }else if(2 == changeType){
                            //超出长度被截断了
                            showNewUserNamePrompt(getResources().getString(R.string.tv_change_username_regular_size_limit));
                        }else{
                            //没有问题
                            showNewUserNamePrompt("");
                        }
                    }else{
                        // An empty field makes newUserName empty, so updateUserInfo shows the
                        // empty-name toast instead of saving.
                        newUserName = userName;
                        showNewUserNamePrompt("");
                    }
                }

                //完成后再将textWatcher加上
                mNewNickNameEditText.addTextChangedListener(this);
            }

            @Override public void afterTextChanged(Editable s)
            {

            }


            /**
             * 按显示长度截断用户名，非ASCII字符计为2
             */
            private String cutOffNewUserName(CharSequence s)
            {
                // Walks the chars adding each one's cost and stops before the char that would push
                // the total past MAX_USERNAME_COUNT. The result is therefore a prefix whose cost
                // is at most 14, and null or empty input gives an empty string. A char of value 0
                // costs 2, and so does each half of a surrogate pair.
                StringBuilder showLengthBuilder = new StringBuilder();
                long useLength = 0;
                if(!TextUtils.isEmpty(s)){
                    int length = s.length();
                    for(int i = 0; i < length; i++){
                        char ch = s.charAt(i);
                        if(ch >0 && ch < 127){
                            useLength++;
                        }else{
                            useLength +=2;
                        }
                        if(useLength > MAX_USERNAME_COUNT){
                            break;
                        }
                        showLengthBuilder.append(ch);
                    }
                }
                return showLengthBuilder.toString();
            }

            /**
             * 过滤表情，只保留中英文字符
             * @param str
             * @return 过滤后字符串
             * @throws PatternSyntaxException 正则表达式语法错误
             */
            private String stringFilter(String str) throws PatternSyntaxException {
                //中英文
                String regEx="[a-zA-Z0-9\\u4e00-\\u9fa5]";
                // Works in two passes. First it deletes every allowed character, leaving only the
                // disallowed ones; then it builds a character class from those leftovers, quoted
                // so that regex metacharacters among them are taken literally, and deletes every
                // occurrence of them from the original. Example: "ab!c" leaves "!", the second
                // pattern is "[" plus the quoted "!" plus "]", and the result is "abc". Any
                // exception from building either pattern reaches the caller, which then keeps the
                // unfiltered text.
                StringBuilder regexBuilder = new StringBuilder();
                regexBuilder.append("[");
                Pattern pattern = Pattern.compile(regEx);
                Matcher matcher = pattern.matcher(str);
                String noRegularStr = matcher.replaceAll("");
                regexBuilder.append(Pattern.quote(noRegularStr)).append("]");
                pattern = Pattern.compile(regexBuilder.toString());
                matcher = pattern.matcher(str);
                return matcher.replaceAll("");
            }
        });

        mEditNickNameBottomLineView = findViewById(R.id.v_editNickName_bottomLine);

        mLoadingProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
        mLoadingImageView = (ImageView) findViewById(R.id.iv_loading);
        mEditUserNamePromptTextView = (TextView) findViewById(R.id.tv_editUserName_prompt);

        mChangeNickNameLinearLayout = (LinearLayout) findViewById(R.id.ll_changeNickName);
        mUserNameMessageTextView = (TextView) findViewById(R.id.tvNickNameMessage);
        // The screen starts with the refresh icon showing and the progress bar hidden;
        // getRandomUserName swaps the two while its request runs.
        mLoadingProgressBar.setVisibility(View.GONE);
        mLoadingImageView.setVisibility(View.VISIBLE);

        mEditNewNickNameImageView.setOnClickListener(this);
        mChangeNickNameLinearLayout.setOnClickListener(this);

        mCustomToolbar.setVisibility(View.VISIBLE);

        oldUserName = UserUtil.getUserName(editNickNameActivity);
        // newUserName is cleared here, but the setText on the EditText just below runs the watcher
        // (already attached), which sets it to the filtered and trimmed form of the displayed
        // name.
        newUserName = null;
        mNewNickNameTextView.setText(UserUtil.getWeNeedName(oldUserName));
        mNewNickNameLineaLayout.setVisibility(View.VISIBLE);
        mNewNickNameEditText.setText(UserUtil.getWeNeedName(oldUserName));
        mNewNickNameEditText.setVisibility(View.GONE);
        mEditNickNameBottomLineView.setBackgroundColor(getResources().getColor(R.color.transparent));
        //显示剩余改名次数
        showUserNameEditBottomMessage();

        // Cancel and save stay hidden until edit mode is entered through the edit icon or a random
        // name.
        mCancelMenuItem.setVisibility(View.INVISIBLE);
        mSaveMenuItem.setVisibility(View.INVISIBLE);

        mChangeNickNameLinearLayout.setEnabled(true);
        mSaveMenuItem.setEnabled(true);

        // The handler gets this activity so its delayed message can call back into
        // showUserNameEditTextInputSoft.
        activityHandler = new EditUserNameActivityHandler();
        activityHandler.setEditUserNameActivity(editNickNameActivity);

        showNewUserNamePrompt("");
        StatusBarUtil.setCommonUI(this, true);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 显示编辑用户名底部的提示信息
     */
    private void showUserNameEditBottomMessage()
    {
        // Formats the server's remaining name-change count into the message resource and renders
        // it as HTML. When the user info or its user object is missing, the message view is
        // cleared.
        String bottomMessage = null;
        if(editNickNameActivity != null){
            VMLUserModel userInfo = UserUtil.getUserInfo(editNickNameActivity);
            if(userInfo != null && userInfo.getUser() != null){
                int nameModifyLeft = userInfo.getUser().getName_modify_left();
                bottomMessage = String.format(getResources().getString(R.string.tv_change_nickname_message), nameModifyLeft + "");
            }
        }
        if(TextUtils.isEmpty(bottomMessage)){
            mUserNameMessageTextView.setText(null);
        }else{
            mUserNameMessageTextView.setText(Html.fromHtml(bottomMessage));
        }
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();
        hiddenKeyboard();
        // The tag passed here is the same tag that the three UserApi requests in this class are
        // made with.
        RequestManager dialogUtils = RequestManager.getInstance();
        if (dialogUtils != null) {
            dialogUtils.dismiss("MyProfileEditUserNameActivity");
        }
    }

    @Override public void reloadData()
    {

    }

    @Override public void onClick(View v)
    {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Enters edit mode seeded with the displayed name. Setting the EditText text also runs
            // the watcher, which sets newUserName again from the field.
            case R.id.iv_editNewNickName:
                //新的用户名
                newUserName = mNewNickNameTextView.getText().toString();
                mNewNickNameTextView.setText(newUserName);
                mNewNickNameEditText.setText(newUserName);
                mNewNickNameLineaLayout.setVisibility(View.GONE);
                mNewNickNameEditText.setVisibility(View.VISIBLE);
                mEditNickNameBottomLineView.setBackgroundColor(getResources().getColor(R.color.white_b2ffffff));
                showSoftInput(mNewNickNameEditText);
                mCancelMenuItem.setVisibility(View.VISIBLE);
                mSaveMenuItem.setVisibility(View.VISIBLE);
                break;
            // Asks the server for a random name; the result lands in edit mode through
            // getRandomUserName.
            case R.id.ll_changeNickName:
                //换一个
                getRandomUserName();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * 更新服务器中用户信息中的用户名
     */
    private void updateUserInfo()
    {
        // There are three outcomes. An empty newUserName shows a toast and the screen stays; a
        // name equal to oldUserName closes the screen without a request; any other name is sent.
        // Save is disabled before the request so further taps are not delivered, and it is
        // re-enabled on failure here or in getUserInfo after success.
        if (!TextUtils.isEmpty(newUserName)) {
            if (!newUserName.equals(oldUserName)) {
                //不相等
                mSaveMenuItem.setEnabled(false);
                hiddenKeyboard();
                ProgressDialogUtil.showLoading(editNickNameActivity);
                String gender = UserUtil.getUserGender(editNickNameActivity);
                // Sends the field key "name" with the new value, plus the gender read from
                // UserUtil.
                UserApi.saveUserInfo("MyProfileEditUserNameActivity", "name", newUserName, gender, new VolleyCallback<MSaveUserInfoModel>() {
                    @Override public void onSuccess(MSaveUserInfoModel response)
                    {
                        //更新界面
                        oldUserName = newUserName;
                        // oldUserName is updated first, then the user info is refetched;
                        // getUserInfo closes the screen whether that fetch succeeds or fails.
                        getUserInfo();
                    }

                    @Override public void onFailure(int errorCode, String errorMessage)
                    {
                        ProgressDialogUtil.dismiss(editNickNameActivity);
                        mSaveMenuItem.setEnabled(true);
                        // Every code except the network-connection error shows the server's
                        // message; the connection error shows the local net_error string instead.
                        if (-1004 == errorCode) {
                            ToastUtil.showToast(editNickNameActivity, errorMessage);
                        } else if (-1006 == errorCode) {
                            ToastUtil.showToast(editNickNameActivity, errorMessage);
                        } else if (-107 == errorCode) {
                            ToastUtil.showToast(editNickNameActivity, errorMessage);
                            //没有网络
                        } else if (errorCode == NetworkErrorCode.NET_CONNECTION_ERROR.getCode()) {
                            ToastUtil.showToast(editNickNameActivity ,getResources().getString(R.string.net_error));
                        } else {
                            ToastUtil.showToast(editNickNameActivity, errorMessage);
                        }
                    }
                });
            } else {
                finish();
            }
        } else {
            ToastUtil.showToast(editNickNameActivity, getResources().getString(R.string.tv_change_username_regular_empty));
        }
    }

    /**
     * 重新获取用户名
     */
    private void getRandomUserName()
    {
        // Disabling the row and swapping the icon for the spinner keeps a second request from
        // starting until a callback restores them.
        mChangeNickNameLinearLayout.setEnabled(false);
        mLoadingProgressBar.setVisibility(View.VISIBLE);
        mLoadingImageView.setVisibility(View.GONE);

        UserApi.getRandomUserName("MyProfileEditUserNameActivity", new VolleyCallback<MRandomUserNameModel>() {
            @Override public void onSuccess(MRandomUserNameModel response)
            {
                // If the model or its user_info is missing, or the name is empty, the current text
                // and mode are left as they are.
                if (response != null && response.getUser_info() != null) {
                    String userName = response.getUser_info().getName();
                    if (!TextUtils.isEmpty(userName)) {
                        newUserName = userName;
                        mNewNickNameTextView.setText(newUserName);
                        mNewNickNameEditText.setText(newUserName);
                        mNewNickNameLineaLayout.setVisibility(View.GONE);
                        mNewNickNameEditText.setVisibility(View.VISIBLE);
                        mEditNickNameBottomLineView.setBackgroundColor(getResources().getColor(R.color.white_b2ffffff));
                        mCancelMenuItem.setVisibility(View.VISIBLE);
                        mSaveMenuItem.setVisibility(View.VISIBLE);
                    }
                }
                // These restores run in both callbacks, whatever the response held. The keyboard
                // is scheduled after success even when no new name was applied.
                mLoadingProgressBar.setVisibility(View.GONE);
                mLoadingImageView.setVisibility(View.VISIBLE);
                mChangeNickNameLinearLayout.setEnabled(true);
                //显示输入，键盘
                showEditUserNameInputSoft();
            }
            @Override public void onFailure(int errorCode, String errorMessage)
            {
                mLoadingProgressBar.setVisibility(View.GONE);
                mLoadingImageView.setVisibility(View.VISIBLE);
                mChangeNickNameLinearLayout.setEnabled(true);
                //没有网络
                if (errorCode == NetworkErrorCode.NET_CONNECTION_ERROR.getCode()) {
                    ToastUtil.showToast(editNickNameActivity,getResources().getString(R.string.net_error));
                } else {
                    ToastUtil.showToast(editNickNameActivity, errorMessage);
                }

            }
        });
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo()
    {
        // Refetches the user record after a save. The response is not read here, and both outcomes
        // dismiss the loading dialog, re-enable save and finish.
        UserApi.getUserInfo("MyProfileEditUserNameActivity", new HttpCallback<VMLUserModel>() {
            @Override public void onSuccess(VMLUserModel response)
            {
                ProgressDialogUtil.dismiss(editNickNameActivity);
                mSaveMenuItem.setEnabled(true);
                finish();
            }

            @Override public void onFailure(int errorCode, String errorMessage)
            {
                ProgressDialogUtil.dismiss(editNickNameActivity);
                mSaveMenuItem.setEnabled(true);
                finish();
            }
        });
    }

    /**
     * 显示新用户名提示
     *
     * @param promptString
     */
    private void showNewUserNamePrompt(String promptString)
    {
        mEditUserNamePromptTextView.setText(promptString);
    }

    /**
     * 显示输入框下，键盘
     */
    private void showEditUserNameInputSoft()
    {
        // Defers the keyboard by 10 ms. The Runnable receives the handler through setHandler,
        // which returns this so it can be chained into the postDelayed call. When run, it sends
        // message 1, which the handler turns into showUserNameEditTextInputSoft. Nothing happens
        // when activityHandler is null.
        if (activityHandler != null) {
            activityHandler.postDelayed(new Runnable() {
                private EditUserNameActivityHandler handler;

                public Runnable setHandler(EditUserNameActivityHandler handler) {
                    this.handler = handler;
                    return this;
                }

                @Override public void run()
                {
                    if (handler != null) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }
            }.setHandler(activityHandler), 10);
        }
    }

    private void showUserNameEditTextInputSoft()
    {
        // Shows the keyboard for the field and puts the caret after the last char; a null Editable
        // gives position 0.
        showSoftInput(mNewNickNameEditText);
        int length = 0;
        if (mNewNickNameEditText.getText() != null) {
            length = mNewNickNameEditText.getText().length();
        }
        mNewNickNameEditText.setSelection(length);
    }


    /**
     * Public with a single View parameter, the signature Android's XML onClick attribute expects;
     * it only closes the screen.
     */
    public void onBack(View view)
    {
        finish();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override protected void onRestart()
    {
        // Each NBS instrumentation pair wraps the superclass lifecycle call, with the begin call
        // before it and the end call after.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override protected void onResume()
    {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override protected void onStart()
    {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override protected void onStop()
    {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * Static nested handler holding a settable activity reference. It calls into the activity only
     * for what == 1 and only after the activity has been set.
     */
    static class EditUserNameActivityHandler extends Handler
    {

        private MyProfileEditUserNameActivity editUserNameActivity;

        public void setEditUserNameActivity(MyProfileEditUserNameActivity editUserNameActivity)
        {
            this.editUserNameActivity = editUserNameActivity;
        }

        @Override public void handleMessage(Message msg)
        {
            if (msg != null && msg.what == 1) {
                if (editUserNameActivity != null) {
                    editUserNameActivity.showUserNameEditTextInputSoft();
                }
            }
        }
    }
}
