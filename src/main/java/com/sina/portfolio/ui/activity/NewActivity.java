/*
 * Serves two modes chosen by the "pageType" extra: creating a portfolio, where name and
 * description are entered and handed on to NewAddActivity, and editing one, where the name is
 * locked and only the description is sent to the server. The two static builders write the extras
 * that initPageData reads back; initUI then sets the title, binds the fields and sets the button
 * state. Every text change checks again whether both trimmed fields are non-empty to enable the
 * button. In edit mode the network result comes back as a Message handled in handleMessage, which
 * dismisses the progress bar, re-enables the button and then either notifies and closes or shows
 * an error toast.
 */
package com.sina.portfolio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import com.android.uilib.view.WrapperEditText;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financefund.Abase;
import com.sina.financefund.R;
import com.sina.licaishilibrary.ui.view.RangeEditText;
import com.sina.portfolio.api.PortfolioApi;
import com.sina.portfolio.model.EditPortfolioModel;
import com.sina.portfolio.util.PortfolioUtil;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.network.volley.VolleyCallback;

@NBSInstrumented
public class NewActivity extends BaseActivity implements View.OnClickListener, TraceFieldInterface {

    /**
     * Message codes shared between the editPortfolio callbacks and handleMessage; they must not
     * clash with codes the superclass handles first.
     */
    private final int EDIT_PORTFOLIO_INFO_SUCC = 1;
    private final int EDIT_PORTFOLIO_INFO_FAIL = 2;

    /*
     * 页面标识
     */
    private static final int PAGE_TYPE_NEW = 1;

    /*
     * 编辑组合信息
     */
    private static final int PAGE_TYPE_EDIT = 2;

    /**
     * 当前页面类型
     */
    private int pageType;

    /*
     * 新建组合的入口
     */
    private String portfolioGroup;

    /*
     * 新建组合的风格
     */
    private String portfolioRisk;

    /*
     * 新建组合比赛id
     */
    private String portfolioMatchId;


    /**
     * 组合id
     */
    private String portfolioId;
    /**
     * 组合标题
     */
    private String portfolioTitle;
    /**
     * 组合描述
     */
    private String portfolioDescription;

    private RangeEditText retPortfolioName;
    private View vTitleMask;
    private WrapperEditText wedPortfolioDescription;
    private Button btnNext;

    /**
     * Blocks repeated taps: it is cleared before an edit request starts and set again on each
     * outcome in handleMessage.
     */
    private boolean isBtnClickable = true;

    /**
     * 跳转到新建组合页面
     */
    public static Intent getNewPortfolioIntent(Context context, String group, String risk, String matchId) {
        // New-mode intent; "id", "title" and "description" are left out, so initPageData reads
        // them as null.
        Intent intent = new Intent();
        intent.putExtra("pageType", PAGE_TYPE_NEW);
        intent.putExtra("group", group);
        intent.putExtra("risk", risk);
        intent.putExtra("matchId", matchId);
        intent.setClass(context, NewActivity.class);
        return intent;
    }

    /**
     * 跳转到编辑组合页面
     */
    public static Intent getEditPortfolioIntent(Context context, String id, String title, String description) {
        // Edit-mode intent; "group", "risk" and "matchId" are left out and read back as null.
        Intent intent = new Intent();
        intent.putExtra("pageType", PAGE_TYPE_EDIT);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("description", description);
        intent.setClass(context, NewActivity.class);
        return intent;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_portfolio_new);
        // initPageData must run first because initTopBar and initContainer both branch on
        // pageType.
        initPageData();
        initTopBar();
        initContainer();
    }

    private void initPageData() {
        // Defaults are reset first, so with no intent the page falls back to new mode with null
        // fields.
        pageType = PAGE_TYPE_NEW;
        portfolioGroup = null;
        portfolioRisk = null;
        portfolioId = null;
        portfolioTitle = null;
        portfolioDescription = null;

        isBtnClickable = true;

        Intent intent = getIntent();
        if (intent != null) {
            // A pageType other than 1 or 2 is kept; updateContainer's else branch then lays out
            // the page like new mode, while onClick ignores the button.
            pageType = intent.getIntExtra("pageType", PAGE_TYPE_NEW);
            portfolioGroup = intent.getStringExtra("group");
            portfolioRisk = intent.getStringExtra("risk");
            portfolioMatchId = intent.getStringExtra("matchId");
            portfolioId = intent.getStringExtra("id");
            portfolioTitle = intent.getStringExtra("title");
            portfolioDescription = intent.getStringExtra("description");
        }
    }

    private void initTopBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getActionBarTitle());
            actionBar.show();
        }
    }

    private void initContainer() {
        retPortfolioName = (RangeEditText) findViewById(R.id.retPortfolioName);
        vTitleMask = findViewById(R.id.vTitleMask);
        // Shown by default; updateContainer sets the final visibility for each mode.
        vTitleMask.setVisibility(View.VISIBLE);
        wedPortfolioDescription = (WrapperEditText) findViewById(R.id.wedPortfolioDescription);
        btnNext = (Button) findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);

        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the scroll area hides the keyboard; returning false leaves the
                // touch to the ScrollView so scrolling still works.
                hiddenKeyboard();
                return false;
            }
        });

        retPortfolioName.addEditTextListener(new RangeEditText.EditTextListener() {
            @Override
            public void onTextChanged(String text) {
                updateBottomButton();
            }
        });

        wedPortfolioDescription.addEditTextListener(new WrapperEditText.EditTextListener() {
            @Override
            public void onTextChanged(String text) {
                updateBottomButton();
            }
        });
        // updateContainer runs before updateBottomButton so that text prefilled in edit mode
        // counts when deciding whether the button is enabled.
        updateContainer();
        updateBottomButton();
    }

    private int getActionBarTitle() {
        // Any unknown pageType gets the new-mode title.
        int resId = R.string.portfolio_title_new_new;

        if (PAGE_TYPE_NEW == pageType) {
            resId = R.string.portfolio_title_new_new;
        } else if (PAGE_TYPE_EDIT == pageType) {
            resId = R.string.portfolio_title_new_edit;
        }

        return resId;
    }

    private String getPortfolioTitle() {
        String title = null;
        // Returns null only if the field is not bound yet; otherwise the text is passed through
        // PortfolioUtil.trim.
        if (null != retPortfolioName) {
            title = retPortfolioName.getText().toString();
            title = PortfolioUtil.trim(title);
        }
        return title;
    }

    private String getPortfolioDescription() {
        String description = null;

        if (null != wedPortfolioDescription) {
            description = wedPortfolioDescription.getText();
            description = PortfolioUtil.trim(description);
        }

        return description;
    }

    private void updateContainer() {
        if (PAGE_TYPE_NEW == pageType) {
            retPortfolioName.setFocusable(true);
            retPortfolioName.setFocusableInTouchMode(true);
            retPortfolioName.setClickable(true);
            vTitleMask.setVisibility(View.GONE);

            btnNext.setText(R.string.tv_portfolio_new_next_step);
        } else if (PAGE_TYPE_EDIT == pageType) {
            // Edit mode prefills both fields from the extras and makes the name non-focusable, so
            // only the description can change.
            retPortfolioName.setText(portfolioTitle);
            retPortfolioName.setFocusable(false);
            retPortfolioName.setFocusableInTouchMode(false);
            retPortfolioName.setClickable(false);

            wedPortfolioDescription.setText(portfolioDescription);

            vTitleMask.setVisibility(View.VISIBLE);

            btnNext.setText(R.string.tv_portfolio_new_done);
        }else{
            retPortfolioName.setFocusable(true);
            retPortfolioName.setFocusableInTouchMode(true);
            retPortfolioName.setClickable(true);
            vTitleMask.setVisibility(View.GONE);
            btnNext.setText(R.string.tv_portfolio_new_next_step);
        }
    }

    /**
     * Enabled only when both trimmed values are non-empty; for example a filled name with an empty
     * description keeps the button grey and unclickable.
     */
    private void updateBottomButton() {
        String title = getPortfolioTitle();
        String description = getPortfolioDescription();

        boolean isEnable = false;
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(description)) {
            isEnable = true;
        }

        if (isEnable) {
            btnNext.setClickable(true);
            setBackgroundDrawableForButton(btnNext, R.drawable.btn_focused_shape);
        } else {
            btnNext.setClickable(false);
            setBackgroundDrawableForButton(btnNext, R.drawable.btn_grey_shape);
        }
    }

    @Override
    public void reloadData() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (R.id.btnNext == id) {
            if (PAGE_TYPE_NEW == pageType) {
                if (isBtnClickable) {
                    isBtnClickable = false;
                    String title = getPortfolioTitle();
                    String description = getPortfolioDescription();
                    // The current name and description, plus the group, risk and match id from the
                    // intent, are passed on to NewAddActivity; this screen stays open.
                    startActivity(NewAddActivity.getNewAddFundIntent(activity, title, description, portfolioGroup, portfolioRisk,portfolioMatchId));
                    isBtnClickable = true;
                }
            } else if (PAGE_TYPE_EDIT == pageType) {

                String description = getPortfolioDescription();
                // An empty description or a request already in flight makes the tap do nothing.
                if (!TextUtils.isEmpty(description) && isBtnClickable) {
                    isBtnClickable = false;

                    // Compares against the original extra, which is not trimmed: original "abc"
                    // and input "abc" skip the request and close at once, but an original of "
                    // abc" would still send one.
                    if (description.equals(portfolioDescription)) {
                        isBtnClickable = true;

                        notifyEditPortfolioSuccess();
                        closeEditActivity();
                    } else {
                        editPortfolio(description);
                    }
                }
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected boolean handleMessage(Message msg) {
        // The superclass gets the message first; whatever the outcome, true is returned, so the
        // message counts as consumed.
        boolean result = super.handleMessage(msg);
        if (!result && null != msg) {
            if (EDIT_PORTFOLIO_INFO_SUCC == msg.what) {
                dismissProgressBar();
                isBtnClickable = true;
                notifyEditPortfolioSuccess();
                closeEditActivity();
            } else if (EDIT_PORTFOLIO_INFO_FAIL == msg.what) {
                String content = null;
                // Failure text comes from msg.obj only when it is a String; if it is null or
                // empty, NETWORK_ERROR_MSG is shown instead.
                if (null != msg.obj && msg.obj instanceof String) {
                    content = (String) msg.obj;
                }
                if (TextUtils.isEmpty(content)) {
                    content = NETWORK_ERROR_MSG;
                }

                dismissProgressBar();
                showToast(content);
                isBtnClickable = true;
            }
        }

        return true;
    }

    /**
     * 编辑组合描述
     */
    private void editPortfolio(String description) {
        showProgressBar();
        // The description is sent as trimmed; the result is not applied here but posted to
        // handleMessage.
        PortfolioApi.editPortfolio(activity, TAG, portfolioId, description, new VolleyCallback<EditPortfolioModel>() {
            @Override
            public void onSuccess(EditPortfolioModel obj) {
                // A successful call with a null body is treated as a failure with the generic
                // network message.
                if (null != obj) {
                    Message message = new Message();
                    message.what = EDIT_PORTFOLIO_INFO_SUCC;
                    message.obj = obj;
                    sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = EDIT_PORTFOLIO_INFO_FAIL;
                    message.obj = NETWORK_ERROR_MSG;
                    sendMessage(message);
                }
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                Message message = new Message();
                message.what = EDIT_PORTFOLIO_INFO_FAIL;
                message.obj = errorMsg;
                sendMessage(message);
            }
        });
    }

    /**
     * 通知修改组合基本信息完成
     */
    private void notifyEditPortfolioSuccess() {
        // Posts NetworkEvent(7, null) on the event bus. It is also called when the description is unchanged.
        org.greenrobot.eventbus.EventBus.getDefault().post(new NetworkEvent(7, null));
    }

    private void closeEditActivity() {
        // The keyboard is hidden before the activity is finished; any Throwable from the activity
        // manager is swallowed, so closing cannot crash the click handler.
        hiddenKeyboard(); //关闭输入法

        try{
            Abase.getActManager().finishActivity(NewActivity.class);
        }catch (Throwable e){

        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Lifecycle events are reported to the tracing engine before the superclass handles them,
        // as in FundPortfolioActivity.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
