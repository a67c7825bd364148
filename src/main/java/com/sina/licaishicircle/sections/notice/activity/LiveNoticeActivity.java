/*
 * Composes a live-broadcast notice for one circle and sends it through CircleApis.sendNoticeData
 * with notice type "2". The notice has a title, a start and end time taken from one shared time
 * picker, and a description. The circle id comes from the "circle_id" extra that newIntentInstance
 * sets. onTimeSelect writes startDate and endDate only when a pick passes its checks, and
 * saveNotice reads those fields together with the placeholder text of the two time views. On
 * success the returned MBaseNoticeModel goes back under "notice_model" with result code
 * LIVE_NOTICE_RESULT, and isshow_dialog is cleared so the overridden finish closes without the
 * discard prompt.
 */
package com.sina.licaishicircle.sections.notice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.android.uilib.view.WrapperEditText;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.sina.licaishi.commonuilib.widget.pickerview.TimePickerView;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.api.CircleApis;
import com.sina.licaishicircle.common.BaseActionBarActivity;
import com.sina.licaishicircle.model.MBaseNoticeModel;
import com.sina.licaishicircle.sections.notice.dialog.CircleLivePopDialogLogic;
import com.sina.licaishilibrary.ui.dialog.CurrencyDialogLogic;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.PreferenceUtil;
import com.pelrezo.framework.util.ToastUtil;
import com.pelrezo.framework.util.DateUtils2;

import java.util.Calendar;
import java.util.Date;

/**
 * 功能描述：直播公告
 */
@NBSInstrumented
public class LiveNoticeActivity extends BaseActionBarActivity implements TimePickerView
        .OnTimeSelectListener {

    /**
     * Result code passed to setResult after a successful send, so the caller can tell this result
     * apart from SendNoticeActivity's 0x111.
     */
    public static final int LIVE_NOTICE_RESULT = 0x222;
    private TimePickerView timePickerView;
    private CurrencyDialogLogic currencyDialogLogic;

    private final static int PICK_START_DATE = 1;
    private final static int PICK_END_DATE = 2;

    private WrapperEditText et_save_group_notice_content;
    private TextView lcs_circle_start_livetime;
    private TextView lcs_circle_end_livetime;
    /**
     * Hold the last accepted picks. Each is null until onTimeSelect accepts a time, and goes back
     * to null when a later pick is rejected.
     */
    private Date startDate, endDate;
    /**
     * Set to PICK_START_DATE or PICK_END_DATE by the click that opens the picker, so onTimeSelect
     * knows which field the shared picker's result belongs to. Before any click it is 0, and
     * onTimeSelect then ignores the pick.
     */
    private int pickType;
    private WrapperEditText et_live_notice_title;
    private TextView tv_title;
    /**
     * Guards the discard prompt in finish; only a successful send turns it off.
     */
    private boolean isshow_dialog = true;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcs_circle_livenotice_layout);
        // initTimePickerView and initView must run before setViewListener, which registers this
        // activity as the picker's listener and attaches clicks to the views found by initView.
        setToolBar();
        initTimePickerView();
        initView();


        // The intro dialog is built once here and reused by the title click in setViewListener.
        currencyDialogLogic = new CircleLivePopDialogLogic("");
        setViewListener();
        // The preference defaults to true, so the dialog appears on the first launch. Writing
        // false right after showing it means later launches skip it, while tapping the title still
        // opens it.
        if ((Boolean) PreferenceUtil.get(LiveNoticeActivity.this, "isshow_notice_dialog", true)) {
            currencyDialogLogic.showDialog(getSupportFragmentManager());
            PreferenceUtil.put(LiveNoticeActivity.this,"isshow_notice_dialog",false);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }


    /**
     * Builds the launch intent; gid becomes the "circle_id" extra that saveNotice reads when
     * sending.
     */
    public static Intent newIntentInstance(Context context, String gid) {
        Intent intent = new Intent(context, LiveNoticeActivity.class);
        intent.putExtra("circle_id", gid);
        return intent;
    }

    private Toolbar mToolbar;
    private void initView(){
        tv_title=(TextView)findViewById(R.id.tv_title);
        et_live_notice_title = (WrapperEditText) findViewById(R.id.et_live_notice_title);
        et_live_notice_title.getEditText().setGravity(Gravity.CENTER_VERTICAL);
        lcs_circle_end_livetime = (TextView) findViewById(R.id.lcs_circle_end_livetime);
        lcs_circle_start_livetime = (TextView) findViewById(R.id.lcs_circle_start_livetime);
        et_save_group_notice_content = (WrapperEditText) findViewById(R.id.et_save_group_notice_content);
        // Both editors hide their character counter, and the length limits are enforced only in
        // saveNotice.
        et_live_notice_title.setCountTextVisibility(View.GONE);
        et_save_group_notice_content.setCountTextVisibility(View.GONE);

    }

    /**
     * The default action bar (if the theme gives one) is hidden first, then the layout's toolbar is
     * installed, so getSupportActionBar() afterwards refers to that toolbar.
     */
    private void setToolBar() {
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        mToolbar = (Toolbar) findViewById(R.id.toolbar_circle);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Adds the send action to the toolbar menu through the base class.
        setMenuItem(R.string.lcs_circle_notice_send);
    }

    @Override
    public void reloadData() {
    }

    private void initTimePickerView() {
        // Picker with no year column. Its year range runs from the current year Y to Y + 10, and
        // its columns wrap around.
        timePickerView = new TimePickerView(this, TimePickerView.Type.MONTH_DAY_HOUR_MIN);
        timePickerView.setTime(new Date());
        Calendar calendar = Calendar.getInstance();
        timePickerView.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 10);
        timePickerView.setCyclic(true);
        timePickerView.setCancelable(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // Validation and sending run first, and the item is still handed to the base class
        // afterwards.
        switch (item.getItemId()) {
            case 58: // send menu item

                saveNotice();
                break;
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return onOptionsItemSelected;
    }


    private void saveNotice() {
        // Length as measured by WrapperEditText.calculateLength. The title must be 1 to 18 units,
        // and it is checked before the times and the description.
        long calculateLength = ((WrapperEditText.calculateLength(et_live_notice_title.getText())));
        if (0 == calculateLength) {
            ToastUtil.showToast(LiveNoticeActivity.this, "直播主题不能为空");
            return;
        }
        if (calculateLength > 18) {
            ToastUtil.showToast(LiveNoticeActivity.this, "直播主题不能大于18个字");
            return;
        }
        // A time counts as unset while its view still shows the placeholder that onTimeSelect
        // restores on a rejected pick.
        if ("请设置开播时间".equals(lcs_circle_start_livetime.getText().toString())) {
            ToastUtil.showToast(LiveNoticeActivity.this, "请设置开播时间");
            return;
        }
        if ("请设置结束时间".equals(lcs_circle_end_livetime.getText().toString())) {
            ToastUtil.showToast(LiveNoticeActivity.this, "请设置结束时间");
            return;
        }
        // The description must be 1 to 300 units; for example, 301 is rejected here.
        if (0 == (WrapperEditText.calculateLength(et_save_group_notice_content.getText()))) {
            ToastUtil.showToast(LiveNoticeActivity.this, "直播简介不能为空");
            return;
        }
        if ((WrapperEditText.calculateLength(et_save_group_notice_content.getText())) > 300) {
            ToastUtil.showToast(LiveNoticeActivity.this, "直播简介字数最多输入300字");
            return;

        }

        // Sends type "2" with the description, both times formatted by DateUtils2.formatDate, and
        // the title. On failure the screen stays open and shows the returned message.
        CircleApis.sendNoticeData(LiveNoticeActivity.class.getSimpleName(), LiveNoticeActivity.this, getIntent().getStringExtra("circle_id"), "2", et_save_group_notice_content.getText(), DateUtils2.formatDate(startDate), DateUtils2.formatDate(endDate), et_live_notice_title.getText(), new VolleyCallback<MBaseNoticeModel>() {
            @Override
            public void onSuccess(MBaseNoticeModel pModeBaseNoticeModel) {
                Intent intent = new Intent();
                intent.putExtra("notice_model", pModeBaseNoticeModel);
                setResult(LIVE_NOTICE_RESULT, intent);
                // Cleared before finish, so the overridden finish skips the discard prompt and
                // closes directly.
                isshow_dialog = false;
                finish();
                ToastUtil.showToast(LiveNoticeActivity.this, "发布成功");
            }

            @Override
            public void onFailure(int pI, String pS) {
                ToastUtil.showToast(LiveNoticeActivity.this, pS);
            }
        });
    }

    /**
     * Registers this activity as the picker listener and wires three clicks. Each time view
     * records pickType and hides the keyboard before showing the shared picker.
     */
    private void setViewListener() {
        timePickerView.setOnTimeSelectListener(this);
        lcs_circle_start_livetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                pickType = PICK_START_DATE;
                hideKeyboard(lcs_circle_start_livetime.getWindowToken());
                // Reopening preselects the accepted start time, or the current time if none has
                // been accepted yet.
                timePickerView.setTime(startDate == null ? new Date() : startDate);
                timePickerView.show();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        lcs_circle_end_livetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                pickType = PICK_END_DATE;
                hideKeyboard(lcs_circle_end_livetime.getWindowToken());
                // The end view likewise preselects the accepted end time, or the current time.
                timePickerView.setTime(endDate == null ? new Date() : endDate);
                timePickerView.show();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Tapping the title reopens the intro dialog regardless of the preference flag.
                currencyDialogLogic.showDialog(getSupportFragmentManager());
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * A picked time is kept only when compareDates returns -1 against the current time, and for
     * the end also against startDate, and for the start also against endDate when one is set. Any
     * other result clears the field, restores the placeholder
     * and shows a toast. A null date from the picker changes nothing.
     */
    @Override
    public void onTimeSelect(Date pDate) {
        if (pDate == null) {
            return;
        }
        if (pickType == PICK_END_DATE) {
            // The pick is stored first so the checks can read endDate. A rejection sets it to null
            // rather than back to the earlier value.
            endDate = pDate;
            //比较end和当前时间
            if (DateUtils2.compareDate(new Date(), endDate, 0L) == -1) {

                // For example, a start at 10:00 and an end picked at 09:30 on the same day fails
                // this check, so the end is cleared.
                if (DateUtils2.compareDate(startDate, endDate, 0L) == -1) {
                    lcs_circle_end_livetime.setText(DateUtils2.formatDisplayDate(pDate));

                } else {
                    endDate = null;
                    lcs_circle_end_livetime.setText("请设置结束时间");
                    ToastUtil.showToast(getApplicationContext(), "结束时间不能早于开播时间");
                }

            } else {
                endDate = null;
                lcs_circle_end_livetime.setText("请设置结束时间");
                ToastUtil.showToast(getApplicationContext(), "结束时间不能早于当前时间");

            }
        } else if (pickType == PICK_START_DATE) {
            // Same pattern as the end branch: store first, then clear the field on rejection.
            startDate = pDate;
            if (DateUtils2.compareDate(new Date(), startDate, 0L) == -1) {
                // With no end time accepted yet, any start after the current time is accepted.
                if (endDate == null || DateUtils2.compareDate(startDate, endDate, 0L) == -1) {
                    lcs_circle_start_livetime.setText(DateUtils2.formatDisplayDate(pDate));
                } else {
                    startDate = null;
                    lcs_circle_start_livetime.setText("请设置开播时间");
                    ToastUtil.showToast(getApplicationContext(), "开播时间不能晚于结束时间");
                }

            } else {
                startDate = null;
                lcs_circle_start_livetime.setText("请设置开播时间");
                ToastUtil.showToast(getApplicationContext(), "开播时间不能早于当前时间");

            }

        }

    }

    private void hideKeyboard(IBinder token) {
        // A view without a window token is skipped, so the input method manager is only called
        // with a real token.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void finish() {
        // While isshow_dialog is true and the title or description has text, the user is asked
        // before closing. Confirming calls super.finish directly, so this override is not entered
        // again, and cancelling keeps the screen open.
        if (isshow_dialog) {
            long calculateLength = ((WrapperEditText.calculateLength(et_live_notice_title.getText())));
            if (0 < WrapperEditText.calculateLength(et_save_group_notice_content.getText()) || calculateLength > 0) {
                DialogUtil.showAlertDailog(LiveNoticeActivity.this, "提示",
                        "是否放弃发布公告？", "放弃", "取消",
                        new DialogUtil.DialogCallBack() {
                            @Override
                            public void onConfirm(View view) {
                                LiveNoticeActivity.super.finish();
                            }

                            @Override
                            public void onCancel(View view) {
                            }
                        });
            } else {
                super.finish();
            }
        } else {
            super.finish();
        }
    }
    public NBSTraceUnit _nbs_trace;

    /**
     * This and the remaining overrides report key presses and lifecycle steps to the NBS agent
     * around the matching super calls.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }


    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }


    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }


    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
