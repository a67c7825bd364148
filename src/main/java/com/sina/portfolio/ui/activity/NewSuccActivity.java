/*
 * Shows a portfolio's title, description and funds, with a buy button and an optional delete menu
 * item. In new mode, entered from NewAddActivity, all data comes from intent extras and is shown
 * at once. In buy mode only an id is passed, and the details are fetched through PortfolioApi.
 * Network callbacks post Messages that handleMessage turns into page updates, a toast, or closing
 * the page. A buy marker from DataUtil is started in onCreate and checked in onResume; when it is
 * set, it is reset and the creation pages and this one are finished.
 */
package com.sina.portfolio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.financecash.util.ActivityUtil;
import com.sina.financefund.Abase;
import com.sina.financefund.R;
import com.sina.portfolio.api.PortfolioApi;
import com.sina.portfolio.model.DeletePortfolioModel;
import com.sina.portfolio.model.PortfolioFundModel;
import com.sina.portfolio.model.PortfolioModel;
import com.sina.portfolio.ui.adapter.NewSuccAdapter;
import com.sina.portfolio.util.DataUtil;
import com.sina.portfolio.util.PortfolioUtil;
import com.sina.portfolio.util.ViewUtil;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.ArrayList;

/**
 * 新建组合：创建成功页
 */
@NBSInstrumented
public class NewSuccActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page modes carried in the "pageType" extra; a missing or unknown value is rendered from
     * intent data, the same as PAGE_TYPE_NEW.
     */
    private final static int PAGE_TYPE_NEW = 1;
    private final static int PAGE_TYPE_BUY = 2;

    public NBSTraceUnit _nbs_trace;

    private int pageType;//页面类型
    private String portfolioId;
    private String portfolioTitle;
    private String portfolioDescription;
    /**
     * Holds "1" when the delete item should be visible; it comes from the intent in new mode and
     * from the server's is_del in buy mode.
     */
    private String portfolioDeleted;
    private ArrayList<PortfolioFundModel> portfolioFundList;

    /**
     * Null until onCreateOptionsMenu runs, so updateHeaderMenu does nothing before then.
     */
    private MenuItem deleteMenuItem;
    private RelativeLayout rlPageContent;
    private TextView tvPageEmpty;
    private ListView listView;
    private TextView tvTitle;//标题
    private TextView tvDescription;//描述

    /**
     * Message codes that the API callbacks post and handleMessage dispatches on.
     */
    private final int GET_PORTFOLIO_INFO_SUCC = 1;
    private final int GET_PORTFOLIO_INFO_FAIL = 2;
    private final int DELETE_PORTFOLIO_SUCC = 3;
    private final int DELETE_PORTFOLIO_FAIL = 4;

    /**
     * New-mode intent; the deleted extra is fixed to "1" so the delete item shows, and the fund
     * list travels as a serializable extra.
     */
    public static Intent getConfirmIntent(Context context, String title, String description, String portfolioId, ArrayList<PortfolioFundModel> fundList) {
        Intent intent = new Intent();
        intent.putExtra("pageType", NewSuccActivity.PAGE_TYPE_NEW);
        intent.putExtra("id", portfolioId);
        intent.putExtra("title", title);
        intent.putExtra("description", description);
        intent.putExtra("deleted", "1");
        intent.putExtra("fundList", fundList);
        intent.setClass(context, NewSuccActivity.class);
        return intent;
    }

    /**
     * Buy-mode intent with only the id; initBasicData then skips the display extras and initData
     * fetches them.
     */
    public static Intent getBuyIntent(Context context, String portfolioId) {
        Intent intent = new Intent();
        intent.putExtra("pageType", NewSuccActivity.PAGE_TYPE_BUY);
        intent.putExtra("id", portfolioId);
        intent.setClass(context, NewSuccActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

        // Paired with checkBuyPortfolio and resetBuyPortfolio in onResume.
        DataUtil.startBuyPortfolio(activity);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();

        // Re-applies the delete item's visibility on every resume.
        updateHeaderMenu();
        // When the marker reports true, it is reset and then NewActivity, NewAddActivity and this
        // page are finished.
        if (DataUtil.checkBuyPortfolio(activity)) {
            DataUtil.resetBuyPortfolio(activity);
            finishBuyFlow();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.portfolio_new_succ, menu);

        // The item is kept so that later fetches can toggle it, and its visibility is applied
        // right away from the current portfolioDeleted.
        deleteMenuItem = menu.findItem(R.id.delete);
        updateHeaderMenu();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.delete) {
            // Deletion runs only after the user confirms in the dialog; cancel and error do
            // nothing.
            ViewUtil.showDeletePortfolioDialog(activity, new ViewUtil.DialogClickListener() {
                @Override
                public void onOkClick() {
                    deletePortfolio(portfolioId);
                }

                @Override
                public void onCancelClick() {
                }

                @Override
                public void onError() {
                }
            });

            // The exit hook is called on both return paths.
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }

        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_portfolio_new_succ);

        // Views are found before intent data is read; neither step uses the other, but initData
        // needs both.
        initContainer();
        initBasicData();
    }

    /**
     * 初始化基本数据
     */
    private void initBasicData() {
        // With no intent the page defaults to new mode, with every field null.
        pageType = NewSuccActivity.PAGE_TYPE_NEW;
        portfolioTitle = null;
        portfolioDescription = null;
        portfolioId = null;
        portfolioDeleted = null;
        portfolioFundList = null;

        Intent intent = getIntent();
        if (null != intent) {
            pageType = intent.getIntExtra("pageType", NewSuccActivity.PAGE_TYPE_NEW);
            portfolioId = intent.getStringExtra("id");

            // Only non-buy pages read display data from the intent; buy pages wait for the fetch.
            if (NewSuccActivity.PAGE_TYPE_BUY != pageType) {
                portfolioTitle = intent.getStringExtra("title");
                portfolioDescription = intent.getStringExtra("description");
                portfolioDeleted = intent.getStringExtra("deleted");

                // If reading or casting the fund list throws, the list falls back to null instead
                // of crashing.
                try {
                    portfolioFundList = (ArrayList<PortfolioFundModel>) intent.getSerializableExtra("fundList");
                } catch (Throwable e) {
                    portfolioFundList = null;
                }
            }
        }
    }

    /**
     * 初始化界面元素
     */
    private void initContainer() {
        rlPageContent = (RelativeLayout) findViewById(R.id.rlPageContent);

        View headerView = LayoutInflater.from(activity).inflate(R.layout.lay_portfolio_fund_new_succ_top, null);
        tvTitle = (TextView) headerView.findViewById(R.id.tvTitle);
        tvDescription = (TextView) headerView.findViewById(R.id.tvDescription);

        listView = (ListView) findViewById(R.id.listView);
        // The title and description form a list header, so they scroll with the funds.
        listView.addHeaderView(headerView);

        //底部购买按钮
        TextView tvBuy = (TextView) findViewById(R.id.tvBuy);
        tvBuy.setOnClickListener(this);

        tvPageEmpty = (TextView) findViewById(R.id.tvPageEmpty);
        tvPageEmpty.setOnClickListener(this);

        //更新界面
        rlPageContent.setVisibility(View.GONE);
        // The content and the retry view both start hidden; updatePageUI later reveals one of
        // them.
        tvPageEmpty.setVisibility(View.GONE);
    }

    /**
     * 更新Header区域的菜单
     */
    private void updateHeaderMenu() {
        // The item is visible only when portfolioDeleted is exactly "1"; null or any other value
        // hides it.
        if (null != deleteMenuItem) {
            if ("1".equals(portfolioDeleted)) {
                deleteMenuItem.setVisible(true);
            } else {
                deleteMenuItem.setVisible(false);
            }
        }
    }

    /**
     * 更新页面状态
     *
     * @param isSucc 加载是否成功
     */
    private void updatePageUI(boolean isSucc) {
        // Success fills the header, sets a fresh adapter over portfolioFundList and disables the
        // retry view. Failure hides the content and makes the empty view clickable, so a tap
        // fetches again through onClick.
        if (isSucc) {
            tvTitle.setText(portfolioTitle);
            tvDescription.setText(portfolioDescription);
            listView.setAdapter(new NewSuccAdapter(activity, portfolioFundList));
            rlPageContent.setVisibility(View.VISIBLE);
            tvPageEmpty.setVisibility(View.GONE);
            tvPageEmpty.setClickable(false);
        } else {
            rlPageContent.setVisibility(View.GONE);
            tvPageEmpty.setVisibility(View.VISIBLE);
            tvPageEmpty.setClickable(true);
        }
    }


    @Override
    public void reloadData() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // New mode and any unknown type show the data already held; only buy mode fetches from the
        // server first.
        if (NewSuccActivity.PAGE_TYPE_NEW == pageType) {
            updatePageUI(true);
        } else {
            if (NewSuccActivity.PAGE_TYPE_BUY == pageType) {
                getPortfolioInfo(portfolioId);
            } else {
                updatePageUI(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int i = v.getId();
        if (i == R.id.tvBuy) {
            // The link embeds portfolioId as its query value and opens in a link-detail page.
            String buyLink = "https://trade.portfolio.example/wap/combBuy?com_id=" + portfolioId;
            ActivityUtil.turn2StandardLinkDetailActivity(activity, 8961, buyLink, null, null, null, false, false);

        } else if (i == R.id.tvPageEmpty) {
            // Tapping the empty view repeats the fetch for the same portfolioId.
            getPortfolioInfo(portfolioId);

        } else {
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * ===================================== 网络请求回调处理 =====================================
     */
    @Override
    protected boolean handleMessage(Message msg) {
        // Messages the base class handles are left to it; every other message, known or not, is
        // consumed.
        if (super.handleMessage(msg)) {
            return true;
        }
        if (msg != null) {
            if (GET_PORTFOLIO_INFO_SUCC == msg.what) {
                boolean isSucc = false;
                // A PortfolioModel payload counts as success; its is_del, title, description and
                // converted fund list replace the current fields before the page is redrawn.
                if (null != msg.obj && msg.obj instanceof PortfolioModel) {
                    PortfolioModel portfolioModel = (PortfolioModel) msg.obj;
                    isSucc = true;
                    portfolioDeleted = portfolioModel.is_del;
                    portfolioTitle = portfolioModel.title;
                    portfolioDescription = portfolioModel.description;
                    portfolioFundList = PortfolioUtil.fundList2portfolioFundList(portfolioModel.fund_list);
                }

                // Without a model only a toast shows, and the page stays as it was.
                if (!isSucc) {
                    dismissProgressBar();
                    showToast(NETWORK_ERROR_MSG);
                } else {
                    updateHeaderMenu();
                    updatePageUI(true);
                    dismissProgressBar();
                }

            } else if (GET_PORTFOLIO_INFO_FAIL == msg.what) {
                // A blank or non-String payload falls back to the generic network message before
                // the toast; the page then shows the retry view.
                String errorMsg = null;
                if (null != msg.obj && msg.obj instanceof String) {
                    errorMsg = (String) msg.obj;
                }

                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = NETWORK_ERROR_MSG;
                }

                dismissProgressBar();
                showToast(errorMsg);
                updatePageUI(false);

            } else if (DELETE_PORTFOLIO_SUCC == msg.what) {
                // A successful delete closes this page.
                dismissProgressBar();
                closeActivity();

            } else if (DELETE_PORTFOLIO_FAIL == msg.what) {
                // A failed delete only shows a toast; the page content stays visible.
                String errorMsg = null;
                if (null != msg.obj && msg.obj instanceof String) {
                    errorMsg = (String) msg.obj;
                }

                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = NETWORK_ERROR_MSG;
                }

                dismissProgressBar();
                showToast(errorMsg);

            } else {
            }

        }
        return true;
    }

    /**
     * 获取组合信息
     */
    private void getPortfolioInfo(String portfolioId) {
        // The progress bar shown here is dismissed by each result branch in handleMessage, except
        // an unrecognised code.
        showProgressBar();
        PortfolioApi.getPortfolioInfo(activity, TAG, portfolioId, new VolleyCallback<PortfolioModel>() {
            @Override
            public void onSuccess(PortfolioModel portfolioModel) {
                // A response is valid only when it is non-null with a non-empty com_id; otherwise
                // it is posted as a failure with the generic message.
                if (null != portfolioModel && !TextUtils.isEmpty(portfolioModel.com_id)) {
                    Message msg = new Message();
                    msg.what = GET_PORTFOLIO_INFO_SUCC;
                    msg.obj = portfolioModel;
                    sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = GET_PORTFOLIO_INFO_FAIL;
                    msg.obj = NETWORK_ERROR_MSG;
                    sendMessage(msg);
                }
            }

            @Override
            public void onFailure(int respCode, String msg) {
                Message fail = new Message();
                fail.what = GET_PORTFOLIO_INFO_FAIL;
                // The server's text is passed through; handleMessage substitutes the generic
                // message if it is empty.
                fail.obj = msg;
                sendMessage(fail);
            }
        });
    }

    /**
     * 删除组合
     *
     * @param portfolioId 组合Id
     */
    private void deletePortfolio(String portfolioId) {
        showProgressBar();
        PortfolioApi.deletePortfolio(activity, TAG, portfolioId, new VolleyCallback<DeletePortfolioModel>() {
            @Override
            public void onSuccess(DeletePortfolioModel data) {
                // Any non-null response is treated as a successful delete.
                if (null != data) {
                    Message msg = new Message();
                    msg.what = DELETE_PORTFOLIO_SUCC;
                    msg.obj = data;
                    sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = DELETE_PORTFOLIO_FAIL;
                    msg.obj = NETWORK_ERROR_MSG;
                    sendMessage(msg);
                }
            }

            @Override
            public void onFailure(int respCode, String msg) {
                Message fail = new Message();
                fail.what = DELETE_PORTFOLIO_FAIL;
                fail.obj = msg;
                sendMessage(fail);
            }
        });
    }

    /**
     * 结束完成购买的流程
     */
    private void finishBuyFlow() {
        // Each finish has its own try block, so a failure closing one activity does not stop the
        // others.
        try {
            Abase.getActManager().finishActivity(NewActivity.class);
        } catch (Throwable throwable) {
        }

        try {
            Abase.getActManager().finishActivity(NewAddActivity.class);
        } catch (Throwable throwable) {
        }

        try {
            Abase.getActManager().finishActivity(NewSuccActivity.class);
        } catch (Throwable throwable) {
        }
    }

    /**
     * Closes only this page, after a successful delete.
     */
    private void closeActivity() {
        try {
            Abase.getActManager().finishActivity(NewSuccActivity.class);
        } catch (Throwable throwable) {
        }
    }

    /**
     * The key and lifecycle overrides below only bracket the super call with tracing hooks.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
