/*
 * A screen for changing the user's nickname, which starts by showing the current name read-only.
 * The edit icon, or a random name fetched from the server, switches the screen to an EditText with
 * cancel and save items. A TextWatcher keeps newUserName in step with the field: it strips
 * characters that are not letters, digits or CJK ideographs and cuts the text at a weighted length
 * of 14. Saving goes through updateUserNickname, which picks a free change or a paid change. The
 * paid path needs a confirm dialog, or shows an insufficient-score dialog instead. After that,
 * updateUserInfo sends the name and getUserInfo runs, and either result of that last call closes
 * the screen.
 */
package cn.bravelix.perofficial.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import androidx.appcompat.app.ActionBar;

import cn.bravelix.perofficial.api.UserApi;
import cn.bravelix.perofficial.model.MRandomUserNameModel;
import cn.bravelix.perofficial.model.MSaveUserInfoModel;
import cn.bravelix.perofficial.util.UserUtil;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pelredex.ReportEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.lcs_integral_store.dialog.LcsIntegralLackDialog;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishilibrary.constants.H5UrlConstants;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.RequestManager;
import com.pelrezo.framework.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

@NBSInstrumented
public class MyProfileEditUserNameActivity extends BaseActionBarActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;

    /**
     * Weighted length limit used by cutOffNewUserName: chars 1–126 count 1 and every other char
     * counts 2, so it allows 14 ASCII letters or 7 Chinese characters.
     */
    private final long MAX_USERNAME_COUNT = 14;

    /**
     * Self-reference assigned in onCreate and used as the Context for user, toast and dialog
     * utilities; it is null before onCreate runs.
     */
    private MyProfileEditUserNameActivity editNickNameActivity;

    private RelativeLayout mCustomToolbar;
    private LinearLayout mNewNickNameLineaLayout;
    private TextView mNewNickNameTextView;
    private ImageView mEditNewNickNameImageView;
    private EditText mNewNickNameEditText;

    private TextView mCancelMenuItem;
    private TextView mSaveMenuItem;

    private View mEditNickNameBottomLineView;

    private ImageView mLoadingImageView;
    private ProgressBar mLoadingProgressBar;

    private TextView mEditUserNamePromptTextView;

    private LinearLayout mChangeNickNameLinearLayout;

    /**
     * oldUserName is read from UserUtil in onCreate and replaced after a successful save;
     * newUserName is the candidate, and updateUserInfo rejects it when null or empty and finishes
     * without a request when it equals oldUserName.
     */
    private String oldUserName;
    private String newUserName;

    /**
     * Score passed in the intent under "score" (0 if absent); updateUserNickname compares it with
     * the rename point cost.
     */
    private int mUserScore = 0;

    /**
     * Handler used only to defer showing the soft keyboard after a random name arrives.
     */
    private EditUserNameActivityHandler activityHandler;

    private TextView mUserNameMessageTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing started here is closed by activityCreateEndIns at the end of onCreate.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        editNickNameActivity = MyProfileEditUserNameActivity.this;

        setContentView(R.layout.activity_myprofile_edit_nickname);

        // The system action bar is hidden; the layout's own toolbar (tb_newToolbar) is shown
        // instead further down.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.hide();
        }

        mUserScore = getIntent().getIntExtra("score", 0);

        mCustomToolbar = (RelativeLayout) findViewById(R.id.tb_newToolbar);
        mNewNickNameLineaLayout = (LinearLayout) findViewById(R.id.ll_newNickName);
        mNewNickNameTextView = (TextView) findViewById(R.id.tv_newNickName);
        mEditNewNickNameImageView = (ImageView) findViewById(R.id.iv_editNewNickName);
        mNewNickNameEditText = (EditText) findViewById(R.id.et_newNickName);

        mCancelMenuItem = (TextView) findViewById(R.id.mCancelMenuItem);
        mSaveMenuItem = (TextView) findViewById(R.id.mSaveMenuItem);

        // Cancel returns to read-only mode with the old name. Setting the EditText text runs the
        // TextWatcher, so newUserName becomes the filtered form of that text rather than staying
        // at the abandoned edit.
        mCancelMenuItem.setOnClickListener(view -> {
            hiddenKeyboard();
            mNewNickNameTextView.setText(UserUtil.getWeNeedName(oldUserName));
            mNewNickNameLineaLayout.setVisibility(View.VISIBLE);
            mNewNickNameEditText.setText(UserUtil.getWeNeedName(oldUserName));
            mNewNickNameEditText.setVisibility(View.GONE);
            // A transparent bottom line marks read-only mode; edit mode paints it white
            // (white_b2ffffff).
            mEditNickNameBottomLineView.setBackgroundColor(getResources().getColor(com.nortevio.chart.R.color.transparent));
            mCancelMenuItem.setVisibility(View.INVISIBLE);
            mSaveMenuItem.setVisibility(View.INVISIBLE);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Save does not send directly; updateUserNickname first decides between a free change, a
        // paid change and the insufficient-score dialog.
        mSaveMenuItem.setOnClickListener(view -> {
            updateUserNickname();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        mNewNickNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher detaches itself before calling setText below and reattaches at the
                // end, otherwise its own replacements would re-enter onTextChanged recursively.
                mNewNickNameEditText.removeTextChangedListener(this);
                if (mNewNickNameEditText != null && mNewNickNameEditText.getText() != null) {
                    //text表示输入后文本的全部内容
                    String text = mNewNickNameEditText.getText().toString();

                    // An empty field clears the prompt and newUserName, so saving shows the
                    // empty-name toast.
                    if (!TextUtils.isEmpty(text)) {
                        //1表示已过滤非法字符，2表示已超过字数限制
                        int state = 0;

                        // state stays 0 when nothing is changed, becomes 1 when characters were
                        // filtered, and becomes 2 when only truncation happened.
                        String textFinal = null;

                        //过滤非法字符
                        try {
                            // If filtering throws, the raw text is kept, so only truncation
                            // applies.
                            textFinal = stringFilter(text);
                        } catch (Throwable throwable) {
                            textFinal = text;
                        }

                        //如果不是法字符，则过滤
                        if (textFinal != null && !text.equals(textFinal)) {
                            // Example: typing "ab_c" filters to "abc"; the field is rewritten, the
                            // cursor moves to the end, and the character-limit prompt is chosen.
                            mNewNickNameEditText.setText(textFinal);
                            mNewNickNameEditText.setSelection(textFinal.length());
                            state = 1;
                        }

                        //截断超过字数限制的部分
                        String moreData = cutOffNewUserName(textFinal);

                        // textFinal is never null here, since it is either the filter result or
                        // the raw text. Example: eight Chinese characters weigh 16, so seven are
                        // kept and the size-limit prompt is chosen.
                        if (!moreData.equals(textFinal)) {
                            mNewNickNameEditText.setText(moreData);
                            mNewNickNameEditText.setSelection(moreData.length());

                            // When both filtering and truncation happen, the illegal-character
                            // prompt wins.
                            if (state != 1) {
                                state = 2;
                            }
                        }

                        // newUserName always ends up as exactly what the field shows after
                        // filtering and truncation.
                        newUserName = moreData;

                        if (1 == state) {
                            showNewUserNamePrompt(getResources().getString(R.string.tv_change_username_regular_character_limit));
                        } else if (2 == state) {
                            showNewUserNamePrompt(getResources().getString(R.string.tv_change_username_regular_size_limit));
                        } else {
                            showNewUserNamePrompt("");
                        }

                    } else {
                        newUserName = "";
                        showNewUserNamePrompt("");
                    }

                }
                mNewNickNameEditText.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            // Removes every char outside ASCII letters, digits and U+4E00–U+9FA5, so spaces,
            // punctuation and emoji are dropped; the pattern is compiled on each keystroke.
            private String stringFilter(String str) throws PatternSyntaxException {
                // 只允许字母、数字和汉字
                String regEx = "[^a-zA-Z0-9\\u4e00-\\u9fa5]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(str);
                return m.replaceAll("");
            }

            // Walks the chars, adding each one's weight, and stops before the first char that
            // would push the total past MAX_USERNAME_COUNT. Example: "abcdefghijkl中文" reaches 12,
            // then 14 with 中, then 16 at 文, so it returns "abcdefghijkl中". Empty or null input
            // returns "".
            private String cutOffNewUserName(CharSequence s) {
                StringBuilder stringBuilder = new StringBuilder();

                if (!TextUtils.isEmpty(s)) {
                    int nicknameLength = s.length();

                    //昵称字数（非ASCII字符计为2）
                    int usernameCount = 0;

                    for (int i = 0; i < nicknameLength; i++) {
                        char content = s.charAt(i);

                        if (content > 0 && content < 127) {
                            usernameCount += 1;
                        } else {
                            usernameCount += 2;
                        }

                        if (usernameCount > MAX_USERNAME_COUNT) {
                            break;
                        }

                        stringBuilder.append(content);
                    }
                }

                return stringBuilder.toString();
            }
        });
        mEditNickNameBottomLineView = findViewById(R.id.v_editNickName_bottomLine);

        mLoadingProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
        mLoadingImageView = (ImageView) findViewById(R.id.iv_loading);

        mEditUserNamePromptTextView = (TextView) findViewById(R.id.tv_editUserName_prompt);

        mChangeNickNameLinearLayout = (LinearLayout) findViewById(R.id.ll_changeNickName);

        mUserNameMessageTextView = (TextView) findViewById(R.id.tvNickNameMessage);

        // Idle state of the random-name row: static icon shown, spinner hidden; getRandomUserName
        // swaps them while its request runs.
        mLoadingProgressBar.setVisibility(View.GONE);
        mLoadingImageView.setVisibility(View.VISIBLE);

        mEditNewNickNameImageView.setOnClickListener(this);
        mChangeNickNameLinearLayout.setOnClickListener(this);

        mCustomToolbar.setVisibility(View.VISIBLE);

        // newUserName is nulled, but the setText a few lines below runs the watcher, which then
        // sets it to the filtered old name, or to "" if that is empty.
        oldUserName = UserUtil.getUserName(editNickNameActivity);
        newUserName = null;

        mNewNickNameTextView.setText(UserUtil.getWeNeedName(oldUserName));
        mNewNickNameLineaLayout.setVisibility(View.VISIBLE);
        mNewNickNameEditText.setText(UserUtil.getWeNeedName(oldUserName));
        mNewNickNameEditText.setVisibility(View.GONE);
        mEditNickNameBottomLineView.setBackgroundColor(getResources().getColor(com.nortevio.chart.R.color.transparent));

        // Fills the remaining-changes message from the cached user model.
        showUserNameEditBottomMessage();

        mCancelMenuItem.setVisibility(View.INVISIBLE);
        mSaveMenuItem.setVisibility(View.INVISIBLE);

        mChangeNickNameLinearLayout.setEnabled(true);
        mSaveMenuItem.setEnabled(true);
        // The handler gets the activity through a setter and later calls
        // showUserNameEditTextInputSoft on it.
        activityHandler = new EditUserNameActivityHandler();
        activityHandler.setEditUserNameActivity(editNickNameActivity);
        // Clears any prompt the watcher set while the initial name was being put into the field.
        showNewUserNamePrompt("");
        StatusBarUtil.setCommonUI(this,true);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Shown when no free change is left and the score covers the cost; the message includes
     * rename_point. Both buttons report a click event, and only confirm goes on to updateUserInfo.
     */
    private void popUpdateNicknameDialog() {
        DialogUtil.showUpdateNicknameDialog(this, "提示", "昵称修改次数已经使用完，\n 是否消耗" + UserUtil.getUserInfo(this).getUser().getRename_point() + "盈币修改昵称？", new DialogUtil.DialogCallBack() {
            @Override
            public void onConfirm(View view) {
                EventSender.sendAppClick(new ReportEvent().setElementContent("个人中心_修改昵称弹窗点击").setCustomParams("消耗盈币"));
                updateUserInfo();
            }

            @Override
            public void onCancel(View view) {
                EventSender.sendAppClick(new ReportEvent().setElementContent("个人中心_修改昵称弹窗点击").setCustomParams("取消"));
            }
        });
    }

    /**
     * Shown when the score is below the rename cost; its button opens the interaction-centre H5
     * page through the common module protocol.
     */
    private void showIntegralLackDialog() {
        LcsIntegralLackDialog lcsIntegralLackDialog = new LcsIntegralLackDialog();
        lcsIntegralLackDialog.setOnClickListener(new LcsIntegralLackDialog.OnClickListener() {
            @Override
            public void onclick() {
                ModuleProtocolUtils.getCommonModuleProtocol(getContext()).turnToLinkDetailActivity(getContext(), H5UrlConstants.URL_MINE_INTERACTION_CENTER, true);
            }
        });
        lcsIntegralLackDialog.show(getSupportFragmentManager(), "LcsIntegralLackDialog");
    }

    /**
     * 展示用户名编辑窗口底部信息
     */
    private void showUserNameEditBottomMessage() {
        // Formats getName_modify_left into the tv_change_nickname_message resource and renders it
        // as HTML; if user info or its user is missing, the message view is cleared.
        String messageString = null;

        if (null != editNickNameActivity) {
            VMLUserModel userModel = UserUtil.getUserInfo(editNickNameActivity);
            if (null != userModel && userModel.getUser() != null) {
                int times = userModel.getUser().getName_modify_left();
                messageString = String.format(getResources().getString(R.string.tv_change_nickname_message), "" + times);
            }
        }

        if (TextUtils.isEmpty(messageString)) {
            mUserNameMessageTextView.setText(null);
        } else {
            mUserNameMessageTextView.setText(Html.fromHtml(messageString));
        }
    }


    /**
     * Cancels requests tagged "MyProfileEditUserNameActivity", the tag every UserApi call in this
     * class passes, and hides the keyboard.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hiddenKeyboard();
        RequestManager httpRequestManager = RequestManager.getInstance();
        if (null != httpRequestManager) {
            httpRequestManager.cancelAll("MyProfileEditUserNameActivity");
        }
    }

    @Override
    public void reloadData() {

    }

    /**
     * The edit icon switches to edit mode with the shown name and opens the keyboard; the
     * change-name row fetches a random name instead.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_editNewNickName: {
                // newUserName is set directly here, but the setText on the EditText two lines down
                // runs the watcher, which overwrites it with the filtered, truncated version.
                newUserName = mNewNickNameTextView.getText().toString();
                mNewNickNameTextView.setText(newUserName);
                mNewNickNameEditText.setText(newUserName);
                mNewNickNameLineaLayout.setVisibility(View.GONE);
                mNewNickNameEditText.setVisibility(View.VISIBLE);
                mEditNickNameBottomLineView.setBackgroundColor(getResources().getColor(com.nortevio.chart.R.color.white_b2ffffff));
                showSoftInput(mNewNickNameEditText);
                mCancelMenuItem.setVisibility(View.VISIBLE);
                mSaveMenuItem.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.ll_changeNickName: {
                getRandomUserName();
                break;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void updateUserNickname() {
        // is_name_modify equal to 1 means a free change and saves at once. Any other value takes
        // the paid path. Example: score 50 against a rename point of 100 shows the lack dialog; a
        // score of 100 or more shows the confirm dialog.
        if (1 == UserUtil.getUserInfo(this).getUser().is_name_modify()) {
            updateUserInfo();
        } else {
            if (mUserScore < UserUtil.getUserInfo(this).getUser().getRename_point()) {
                showIntegralLackDialog();
            } else {
                popUpdateNicknameDialog();
            }
        }
    }

    private void updateUserInfo() {
        // Order of checks: an empty or null name gives a toast, an unchanged name closes the
        // screen with no request, and anything else is saved.
        if (!TextUtils.isEmpty(newUserName)) {
            if (newUserName.equals(oldUserName)) {
                this.finish();
            } else {

                // Save is disabled until a callback re-enables it, which stops duplicate
                // submissions while the request is in flight.
                mSaveMenuItem.setEnabled(false);

                hiddenKeyboard();
                ProgressDialogUtil.showLoading(editNickNameActivity);

                // The name is sent with the current gender from UserUtil so the gender field goes
                // back unchanged.
                String gender = UserUtil.getUserGender(editNickNameActivity);

                UserApi.saveUserInfo("MyProfileEditUserNameActivity", this, "name", newUserName, gender, new HttpCallback<MSaveUserInfoModel>() {
                    @Override
                    public void onSuccess(MSaveUserInfoModel model) {
                        // oldUserName is updated before the follow-up getUserInfo, which dismisses
                        // the loading dialog and finishes the activity.
                        oldUserName = newUserName;
                        getUserInfo();
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {

                        ProgressDialogUtil.dismiss(editNickNameActivity);
                        mSaveMenuItem.setEnabled(true);

                        // Every error code shows the server message except a connection error,
                        // which shows the local net_error string.
                        if (-1004 == errorCode) {
                            ToastUtil.showToast(editNickNameActivity, message);
                        } else if (-1006 == errorCode) {
                            ToastUtil.showToast(editNickNameActivity, message);
                        } else if (-107 == errorCode) {
                            ToastUtil.showToast(editNickNameActivity, message);
                        } else if (errorCode == NetworkErrorCode.NET_CONNECTION_ERROR.getCode()) {
                            ToastUtil.showToast(editNickNameActivity, getResources().getString(com.nortevio.chart.R.string.net_error));
                        } else {
                            ToastUtil.showToast(editNickNameActivity, message);
                        }
                    }
                });
            }
        } else {
            ToastUtil.showToast(editNickNameActivity, getResources().getString(R.string.tv_change_username_regular_empty));
        }
    }

    private void getRandomUserName() {
        // The row is disabled and the spinner replaces the icon until either callback restores
        // them, so taps cannot start overlapping requests.
        mChangeNickNameLinearLayout.setEnabled(false);
        mLoadingProgressBar.setVisibility(View.VISIBLE);
        mLoadingImageView.setVisibility(View.GONE);

        UserApi.getRandomUserName("MyProfileEditUserNameActivity", this, new HttpCallback<MRandomUserNameModel>() {
            @Override
            public void onSuccess(MRandomUserNameModel model) {

                // Edit mode is entered only when a non-empty name comes back; otherwise the screen
                // keeps its current mode. The keyboard request below still runs in both cases.
                if (model != null && model.getUser_info() != null) {
                    String userName = model.getUser_info().getName();

                    if (!TextUtils.isEmpty(userName)) {
                        newUserName = userName;
                        mNewNickNameTextView.setText(newUserName);
                        mNewNickNameEditText.setText(newUserName);
                        mNewNickNameLineaLayout.setVisibility(View.GONE);
                        mNewNickNameEditText.setVisibility(View.VISIBLE);
                        mEditNickNameBottomLineView.setBackgroundColor(getResources().getColor(com.nortevio.chart.R.color.white_b2ffffff));
                        mCancelMenuItem.setVisibility(View.VISIBLE);
                        mSaveMenuItem.setVisibility(View.VISIBLE);
                    }
                }

                mLoadingProgressBar.setVisibility(View.GONE);
                mLoadingImageView.setVisibility(View.VISIBLE);
                mChangeNickNameLinearLayout.setEnabled(true);
                showEditUserNameInputSoft();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                mLoadingProgressBar.setVisibility(View.GONE);
                mLoadingImageView.setVisibility(View.VISIBLE);
                mChangeNickNameLinearLayout.setEnabled(true);

                if (errorCode == NetworkErrorCode.NET_CONNECTION_ERROR.getCode()) {
                    ToastUtil.showToast(editNickNameActivity, getResources().getString(com.nortevio.chart.R.string.net_error));
                } else {
                    ToastUtil.showToast(editNickNameActivity, message);
                }
            }
        });
    }

    /**
     * Runs only after a successful save. Success and failure both dismiss the loading dialog and
     * finish, so a failed refresh does not keep the user on this screen.
     */
    private void getUserInfo() {
        UserApi.getUserInfo("MyProfileEditUserNameActivity", this, new HttpCallback<VMLUserModel>() {
            @Override
            public void onSuccess(VMLUserModel model) {
                ProgressDialogUtil.dismiss(editNickNameActivity);
                mSaveMenuItem.setEnabled(true);
                MyProfileEditUserNameActivity.this.finish();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                ProgressDialogUtil.dismiss(editNickNameActivity);
                mSaveMenuItem.setEnabled(true);
                MyProfileEditUserNameActivity.this.finish();
            }
        });
    }

    private void showNewUserNamePrompt(String text) {
        mEditUserNamePromptTextView.setText(text);
    }


    /**
     * Posts a runnable 10 ms later that sends what=1 to the same handler, and that message calls
     * showUserNameEditTextInputSoft. The keyboard therefore opens after the current callback has
     * returned.
     */
    private void showEditUserNameInputSoft() {
        if (null != activityHandler) {
            activityHandler.postDelayed(new Runnable() {
                private EditUserNameActivityHandler handler;

                public Runnable setHandler(EditUserNameActivityHandler handler) {
                    this.handler = handler;
                    return this;
                }

                @Override
                public void run() {
                    if (null != handler) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }
            }.setHandler(activityHandler), 10);
        }
    }

    /**
     * Opens the keyboard on the EditText and puts the cursor at the end of its text; null text
     * counts as length 0.
     */
    private void showUserNameEditTextInputSoft() {
        showSoftInput(mNewNickNameEditText);

        int editUserNameLength = 0;

        if (null != mNewNickNameEditText.getText()) {
            editUserNameLength = mNewNickNameEditText.getText().length();
        }

        mNewNickNameEditText.setSelection(editUserNameLength);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each lifecycle override below wraps the superclass call with instrumentation: the begin
        // or state call comes before super, and the end call after it.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }


    /**
     * Static nested Handler. Its no-argument constructor binds it to the looper of the creating
     * thread, which is the main thread because it is made in onCreate. It reaches the activity
     * only through the field set by setEditUserNameActivity.
     */
    static class EditUserNameActivityHandler extends Handler {

        private MyProfileEditUserNameActivity editUserNameActivity;

        public EditUserNameActivityHandler() {
            super();
        }

        public void setEditUserNameActivity(MyProfileEditUserNameActivity editUserNameActivity) {
            this.editUserNameActivity = editUserNameActivity;
        }

        @Override
        public void handleMessage(Message msg) {

            // Only what=1 is acted on, and only once an activity is attached; other messages are
            // ignored.
            if (msg != null) {
                switch (msg.what) {
                    case 1: {

                        if (null != editUserNameActivity) {
                            editUserNameActivity.showUserNameEditTextInputSoft();
                        }
                        break;
                    }
                }
            }

        }
    }

    /**
     * Closes the screen without saving; a pending edit in the field is discarded.
     */
    public void onBack(View view){
        finish();
    }

}
