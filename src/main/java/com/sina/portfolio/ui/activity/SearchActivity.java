/*
 * A fund picker screen where the user searches funds by keyword or narrows them with three filter
 * drop-downs (fund type, company, concept), pages through the results and returns the chosen funds
 * to the caller. Every query goes through getSearchData. Its callback hands a Message to
 * handleMessage, which refreshes or appends the list and rebuilds the filter listeners. The fields
 * page, is_loading_more and the three filter ids are shared by the query listener, the scroll
 * listener, the filter popup and the result handler, so each of them starts a new query from the
 * same state. The screen closes through closeActivity, which returns either the original or the
 * edited selection with result code 1 or 2.
 */
package com.sina.portfolio.ui.activity;

import com.pelrezo.framework.util.OnRcvScrollListener;
import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financefund.Abase;
import com.sina.financefund.R;
import com.sina.financefund.api.FundApi;
import com.sina.financefund.model.FundCompanyModel;
import com.sina.financefund.model.FundConceptModel;
import com.sina.financefund.model.FundModel;
import com.sina.financefund.model.FundTypeModel;
import com.sina.financefund.model.SearchFundModel;
import com.sina.portfolio.api.ApiUtil;
import com.sina.portfolio.model.PortfolioFundModel;
import com.sina.portfolio.ui.adapter.FundSelectAdapter;
import com.sina.portfolio.ui.intermediary.PortfolioSearchIntermediary;
import com.sina.portfolio.ui.view.widget.PreTouchRecyclerView;
import com.sina.portfolio.util.PortfolioUtil;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.PreferenceUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SearchActivity extends BaseActivity implements PopupWindow.OnDismissListener, PreTouchRecyclerView.OnTouchDismissListener {

    /**
     * Page type values go in the "pageType" extra; initContainer treats any value other than
     * PAGE_TYPE_EDIT_PORTFOLIO like PAGE_TYPE_CREATE_PORTFOLIO when choosing the title.
     */
    public final static int PAGE_TYPE_CREATE_PORTFOLIO = 1; // create portfolio
    public final static int PAGE_TYPE_EDIT_PORTFOLIO = 2; // edit portfolio

    /**
     * Message what codes that the request callbacks in getSearchData set and handleMessage
     * switches on.
     */
    private final int GET_FUND_LIST_SUCC = 1;
    private final int GET_FUND_LIST_FAIL = 2;
    /**
     * Per-page counts, sent as strings. Keyword searches ask for 10 rows and filter or initial
     * loads ask for 20.
     */
    private final static String SEARCH_PAGE_NUMBER = "10";
    private final static String SELECT_PAGE_NUMBER = "20";

    private int pageType;
    private ArrayList<String> exclFundCodeArray;
    /**
     * Set by handleMessage when a page came back with at least 20 rows. Cleared by onBottom before
     * it requests the next page, so repeated bottom events cannot send the same request twice.
     */
    private boolean is_loading_more;

    private PortfolioSearchIntermediary intermediary;

    private SearchView mSearchView;
    private TextView mTvEmpty;
    private View mTvCancel;
    private Button btnComplete;

    private View mLLSelect;
    private View mRLFundType;
    private View mRLFundCompany;
    private View mRLTopicType;
    private TextView mTvFundType;
    private TextView mTvFundCompany;
    private TextView mTvTopicType;

    private FundTypeModel mSelectedFundTypeModel;
    private FundCompanyModel mSelectedFundCompanyModel;
    private FundConceptModel mSelectedFundConceptModel;
    private FundSelectAdapter mSelectAdapter;
    private View mPopupWindowView;
    private PopupWindow mSelectPopupWindow;
    private PreTouchRecyclerView mPopupList;
    /**
     * Which filter list the popup shows: -1 none, 0 fund type, 1 company, 2 concept. A second tap
     * on the same header uses it to leave the popup closed.
     */
    private int lastOpenType = -1;
    /**
     * Current filter ids sent with every non-keyword query. They start empty and take the ids of
     * the filter items the user picks.
     */
    private String fund_type = "";
    private String company_id = "";
    private String concept_id = "";

    private RecyclerView mRecyclerView;
    /**
     * One-based page of the current result list. It is reset to 1 by every new query, raised by
     * onBottom and lowered again when a later page fails.
     */
    private int page = 1;
    private OnSelectClickListener mOnSelectClickListener;

    /**
     * Builds the intent for creating a portfolio. The exclusion list is always empty here, and the
     * extra keys match those read back in initContainer.
     */
    public static Intent getNewPortSearchIntent(Context mContext, ArrayList<PortfolioFundModel> fundModelArrayList) {
        Intent _Intent = new Intent();
        _Intent.putExtra("pageType", PAGE_TYPE_CREATE_PORTFOLIO);
        _Intent.putExtra("fundModelArrayList", fundModelArrayList);
        _Intent.putExtra("exclFundCodeArray", new ArrayList<String>());
        _Intent.setClass(mContext, SearchActivity.class);
        return _Intent;
    }

    /**
     * Builds the intent for adding funds to an existing portfolio. It carries the caller's
     * exclusion codes, which onActivityResult passes on to PortfolioUtil.
     */
    public static Intent getEditPortCallInSearchIntent(Context mContext, ArrayList<PortfolioFundModel> fundModelArrayList, ArrayList<String> exclFundCodeArray) {
        Intent _Intent = new Intent();
        _Intent.putExtra("pageType", PAGE_TYPE_EDIT_PORTFOLIO);
        _Intent.putExtra("fundModelArrayList", fundModelArrayList);
        _Intent.putExtra("exclFundCodeArray", exclFundCodeArray);
        _Intent.setClass(mContext, SearchActivity.class);
        return _Intent;
    }

    public int getPageType() {
        return pageType;
    }

    public ArrayList<String> getExclFundCodeArray() {
        return exclFundCodeArray;
    }

    @Override
    public void initUI(Bundle bundle) {
        // initContainer must run before initViewListener and updateBottomUI, because both use the
        // views and the intermediary it creates.
        setContentView(R.layout.activity_portfolio_search);
        initContainer();
        initViewListener();

        updateBottomUI();
    }

    private void initContainer() {
        // Hides the current action bar before the toolbar replaces it through setSupportActionBar
        // below.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        ArrayList<PortfolioFundModel> fundModelArrayList = null;
        Intent _Intent = getIntent();
        if (_Intent != null) {
            // A missing extra falls back to the create page type.
            pageType = _Intent.getIntExtra("pageType", PAGE_TYPE_CREATE_PORTFOLIO);
            try {
                // A failed cast is swallowed and leaves the list null, so the intermediary is then
                // built with null.
                fundModelArrayList = (ArrayList<PortfolioFundModel>) _Intent.getSerializableExtra("fundModelArrayList");
            } catch (Throwable e) {
            }
            try {
                exclFundCodeArray = (ArrayList<String>) _Intent.getSerializableExtra("exclFundCodeArray");
            } catch (Throwable e) {
                exclFundCodeArray = null;
            }
        } else {
            pageType = PAGE_TYPE_CREATE_PORTFOLIO;
            exclFundCodeArray = null;
        }

        // Only the edit page type gets the "add" title. Create and any unknown value share the
        // "select" title.
        int titleResId = R.string.tv_portfolio_fund_select;
        if (PAGE_TYPE_CREATE_PORTFOLIO == pageType) {
            titleResId = R.string.tv_portfolio_fund_select;
        } else if (PAGE_TYPE_EDIT_PORTFOLIO == pageType) {
            titleResId = R.string.tv_portfolio_fund_add;
        } else {
            titleResId = R.string.tv_portfolio_fund_select;
        }
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar_adjust);
        toolbar.setTitle(titleResId);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mSearchView = (SearchView) findViewById(R.id.search_view);
        setCoustomSearchView(mSearchView);
        mTvCancel = findViewById(R.id.tv_cancel);
        btnComplete = (Button) findViewById(R.id.btnComplete);
        mLLSelect = findViewById(R.id.ll_select);

        mRLFundType = findViewById(R.id.rl_fund_type);
        mRLFundCompany = findViewById(R.id.rl_fund_company);
        mRLTopicType = findViewById(R.id.rl_topic_type);
        mTvFundType = (TextView) findViewById(R.id.tv_fund_type);
        mTvFundCompany = (TextView) findViewById(R.id.tv_fund_company);
        mTvTopicType = (TextView) findViewById(R.id.tv_topic_type);

        // The filter popup fills the whole screen and holds one RecyclerView whose adapter is
        // swapped each time a filter header opens it.
        mPopupWindowView = LayoutInflater.from(this).inflate(R.layout.fund_select_list, null);
        mSelectPopupWindow = new PopupWindow(mPopupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupList = (PreTouchRecyclerView) mPopupWindowView.findViewById(R.id.recycler_view_select);
        mPopupList.setLayoutManager(new LinearLayoutManager(this));
        mSelectPopupWindow.setTouchable(true);
        mSelectPopupWindow.setFocusable(true);
        // A background drawable is set so that, together with setOutsideTouchable, a touch outside
        // the popup dismisses it.
        mSelectPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mSelectPopupWindow.setOutsideTouchable(true);
        // Passing false makes the popup not touch-modal, so a touch outside it also reaches the
        // views beneath. A tap on another filter header therefore both dismisses the popup and
        // reaches that header's listener.
        setPopupWindowTouchModal(mSelectPopupWindow, false);

        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        // The header/footer adapter wraps the intermediary, and the intermediary gets the adapter
        // back. The same layout manager instance is shared with mRecyclerView below.
        intermediary = new PortfolioSearchIntermediary(this, fundModelArrayList);
        RecyclerViewHeaderFooterAdapter adapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager, intermediary);
        intermediary.setAdapter(adapter);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    private void initViewListener() {
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Clearing the text triggers onQueryTextChange with an empty string, which hides
                // this cancel view and reloads the filtered list.
                EditText et_fund_search = (EditText) mSearchView.findViewById(R.id.search_src_text);
                et_fund_search.setText("");
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting does nothing extra, because each keystroke already starts a search in
                // onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // A non-empty keyword searches without the filter ids and with 10 rows per page.
                // An empty field restores the filtered list with the saved ids and 20 rows per
                // page. Both restart at page 1.
                if (!TextUtils.isEmpty(newText)) {
                    page = 1;
                    getSearchData("3", "", "", "", newText, String.valueOf(page), SEARCH_PAGE_NUMBER);
                    mTvCancel.setVisibility(View.VISIBLE);
                } else {
                    page = 1;
                    getSearchData("3", company_id, fund_type, concept_id, "", String.valueOf(page), SELECT_PAGE_NUMBER);
                    mTvCancel.setVisibility(View.GONE);
                }
                return false;
            }
        });
        
        mRecyclerView.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                // The flag is consumed before the request, and the request always pages the
                // filtered list with an empty keyword. A failure restores both page and flag in
                // handleMessage.
                if (is_loading_more) {
                    is_loading_more = false;
                    page ++;
                    getSearchData("3", company_id, fund_type, concept_id, "", String.valueOf(page), SELECT_PAGE_NUMBER);
                }
            }
        });

        mPopupList.setOnTouchDismissListener(this);
        mSelectPopupWindow.setOnDismissListener(this);
        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                closeActivity(false);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Refreshes the completion button from the count of newly selected funds. With zero it is grey
     * and not clickable, otherwise red and clickable. It runs at start-up and after each add or
     * remove in onActivityResult.
     */
    public void updateBottomUI() {
        int selectedFundListSize = getSelectedFundListSize();

        btnComplete.setText(getBottomText(selectedFundListSize));
        if (selectedFundListSize > 0) {
            btnComplete.setClickable(true);
            btnComplete.setBackgroundColor(ContextCompat.getColor(this, R.color.fundmain_red));
        } else {
            btnComplete.setClickable(false);
            btnComplete.setBackgroundColor(ContextCompat.getColor(this, R.color.grey));
        }
    }

    /**
     * Formats the count into the resource string. If lookup or formatting throws, it falls back to
     * a fixed built-in text with the same count, so the button always gets a label.
     */
    private String getBottomText(int selectedSize) {
        String tvText = "";
        try {
            String frmTvText = getResources().getString(R.string.tv_portfolio_search_select);
            tvText = String.format(frmTvText, selectedSize);
        } catch (Throwable e) {
            tvText = "添加完成（已添加" + selectedSize  + "只）";
        }
        return tvText;
    }

    /**
     * Counts as zero when the intermediary or its list is null.
     */
    private int getSelectedFundListSize() {
        ArrayList newSelectedFundList = null;
        if (null != intermediary) {
            newSelectedFundList = intermediary.getNewSelectedFundList();
        }
        if (null == newSelectedFundList) {
            newSelectedFundList = new ArrayList();
        }
        return newSelectedFundList.size();
    }

    /**
     * Attaches this activity's searchable configuration from SearchManager. It then styles the
     * inner text field found by the search_src_text id and hides the plate background.
     */
    private void setCoustomSearchView(final SearchView mSearchView) {
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchableInfo info = searchManager.getSearchableInfo(getComponentName());
        mSearchView.setSearchableInfo(info);

        EditText search_text = (EditText) mSearchView.findViewById(R.id.search_src_text);
        search_text.setHint(getString(R.string.fund_search_hint));
        search_text.setTextColor(ContextCompat.getColor(this, R.color.fund_black));
        search_text.setHintTextColor(ContextCompat.getColor(this, R.color.light_grey));
        search_text.setTextSize(14);
        search_text.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
        mSearchView.findViewById(R.id.search_plate).setBackgroundColor(Color.TRANSPARENT);

        mSearchView.setQueryHint(getString(R.string.fund_search_hint));
        mSearchView.setIconifiedByDefault(false); // 默认是图标,设为false
        mSearchView.setIconified(true); // true显示图标，false显示输入框

        // 去掉搜索框自动获得焦点
        mSearchView.post(new Runnable() {
            @Override
            public void run() {
                mSearchView.clearFocus();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The toolbar up arrow behaves like the completion button: it returns the edited list with
        // result code 2, not the cancel path used by back.
        if (item.getItemId() == android.R.id.home) {
            closeActivity(false);
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Back cancels: closeActivity returns the list the screen started with and result code 1.
        closeActivity(true);
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void initData(Bundle bundle) {
        showProgressBar();
        // The first load passes the type list "1,2,3,4" and no filters. Later queries pass only
        // "3", and handleMessage rebuilds the filter listeners only when all three filter lists
        // arrive non-null.
        getSearchData("1,2,3,4", "", "", "", "", String.valueOf(page), SELECT_PAGE_NUMBER);
    }

    /**
     *
     * @param type 请求的数据分类，多个分类用逗号分隔
     * @param company_id 基金公司的ID
     * @param fund_type 基金类别的ID
     * @param concept_id 基金概念的ID
     * @param keyword 搜索的关键字
     * @param page 分页的页数
     * @param num 分页的每页显示条数
     */
    private void getSearchData(String type, String company_id, String fund_type, String concept_id, String keyword,  String page ,String num){
        // Inside this method the parameters company_id, fund_type, concept_id and page shadow the
        // fields of the same names. Requests under this activity's TAG are closed before the new
        // one is sent under the same tag.
        ApiUtil.closeApiByTag(TAG);
        FundApi.getSearchFundData(activity, TAG, type, company_id, fund_type, concept_id, keyword, page, num, new VolleyCallback<SearchFundModel>() {
            @Override
            public void onSuccess(SearchFundModel data) {
                Message _Message = new Message();
                _Message.what = GET_FUND_LIST_SUCC;
                _Message.obj = data;
                sendMessage(_Message);
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                // An empty error text is replaced by NETWORK_ERROR_MSG, so the failure branch in
                // handleMessage always has a message to show.
                if (TextUtils.isEmpty(errorMsg))
                    errorMsg = NETWORK_ERROR_MSG;
                Message message = new Message();
                message.what = GET_FUND_LIST_FAIL;
                message.obj = errorMsg;
                sendMessage(message);
            }
        });
    }

    @Override
    protected boolean handleMessage(Message msg) {
        // The base class gets the message first, and only unclaimed messages reach the switch
        // below. A null message is reported as handled.
        if (super.handleMessage(msg))
            return true;
        if (msg == null)
            return true;
        boolean isSucc = false;
        switch (msg.what) {
            case GET_FUND_LIST_SUCC:
                // The content layout is shown first. If the model or its fund list turns out to be
                // missing, showEmptyLayout below replaces it with the network error text.
                showContentLayout();
                if (msg.obj != null && msg.obj instanceof SearchFundModel) {
                    SearchFundModel fundModel = (SearchFundModel) msg.obj;
                    if (fundModel.fundtype_list != null && fundModel.company_list != null && fundModel.style_list != null) {
                        setSelectData(fundModel.fundtype_list, fundModel.company_list, fundModel.style_list);
                    }
                    EditText et_fund_search = (EditText) mSearchView.findViewById(R.id.search_src_text);
                    String etKeyWord = et_fund_search.getText().toString();
                    // The filter bar is shown only while the search field is empty, so keyword
                    // results hide the filters.
                    if (TextUtils.isEmpty(etKeyWord)) {
                        mLLSelect.setVisibility(View.VISIBLE);
                    } else {
                        mLLSelect.setVisibility(View.GONE);
                    }

                    if (fundModel.fund_list != null && fundModel.fund_list.data != null) {
                        // Page 1 scrolls back to the top and either shows the "no data" empty
                        // layout or replaces the list. A later page appends its rows.
                        if (page == 1) {
                            mRecyclerView.scrollToPosition(0);
                            if (fundModel.fund_list.data.size() <= 0) {
                                showEmptyLayout(getString(R.string.tv_none_search_or_select_data));
                            } else {
                                intermediary.refreshData(fundModel.fund_list.data);
                            }
                        } else {
                            intermediary.addData(fundModel.fund_list.data);
                        }
                        // A full page of 20 or more rows allows another page. For example, 20 rows
                        // on page 2 set the flag, and the next bottom event asks for page 3.
                        is_loading_more = (fundModel.fund_list.data.size() >= 20);
                        isSucc = true;
                    }
                }
                dismissProgressBar();
                if (!isSucc)
                    showEmptyLayout(NETWORK_ERROR_MSG);
                break;
            case GET_FUND_LIST_FAIL:
                // A failed first page shows the error in the empty layout. A failed later page
                // steps page back and re-arms the flag, so the next bottom event retries it. For
                // example, if page 3 fails, page returns to 2 and the next scroll asks for 3
                // again.
                if (page == 1) {
                    showEmptyLayout((String) msg.obj);
                }
                if (page > 1){
                    page--;
                    is_loading_more = true;
                }
                dismissProgressBar();
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * A new listener holding the latest three lists replaces the old one on all three headers
     * after every response that carries them.
     */
    private void setSelectData(ArrayList<FundTypeModel> mFundTypeList, ArrayList<FundCompanyModel> mFundCompanyList, ArrayList<FundConceptModel> mFundConceptList) {
        mOnSelectClickListener = new OnSelectClickListener(mFundTypeList, mFundCompanyList, mFundConceptList);
        mRLFundType.setOnClickListener(mOnSelectClickListener);
        mRLFundCompany.setOnClickListener(mOnSelectClickListener);
        mRLTopicType.setOnClickListener(mOnSelectClickListener);
    }

    @NBSInstrumented
    public class OnSelectClickListener implements View.OnClickListener, FundSelectAdapter.OnItemClickListener {
        private List mFundTypeList;
        private List mFundCompanyList;
        private List mFundConceptList;

        public OnSelectClickListener(ArrayList<FundTypeModel> mFundTypeList, ArrayList<FundCompanyModel> mFundCompanyList, ArrayList<FundConceptModel> mFundConceptList){
            this.mFundTypeList = mFundTypeList;
            this.mFundCompanyList = mFundCompanyList;
            this.mFundConceptList = mFundConceptList;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Clears search focus before the popup opens.
            mSearchView.clearFocus();
            if (v == mRLFundType) {
                // If this header's list was the last one opened, the tap only resets the state and
                // returns. The outside touch has already dismissed the popup, so a second tap
                // closes it instead of reopening it.
                if (lastOpenType == 0) {
                    lastOpenType = -1;
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                lastOpenType = 0;
                mTvFundType.setTextColor(ContextCompat.getColor(SearchActivity.this, R.color.lcs_red));
                mTvFundType.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(SearchActivity.this, R.drawable.fund_arrow_up_red), null);
                // The header is highlighted with a red up arrow, and a fresh adapter is built from
                // this filter's list and header text view. onDismiss later restores the arrow.
                mSelectAdapter = new FundSelectAdapter(SearchActivity.this, mFundTypeList, mTvFundType);
                mSelectAdapter.setOnItemClickListener(this);
            } else if (v == mRLFundCompany) {
                if (lastOpenType == 1) {
                    lastOpenType = -1;
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                lastOpenType = 1;
                mTvFundCompany.setTextColor(ContextCompat.getColor(SearchActivity.this, R.color.lcs_red));
                mTvFundCompany.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(SearchActivity.this, R.drawable.fund_arrow_up_red), null);
                mSelectAdapter = new FundSelectAdapter(SearchActivity.this, mFundCompanyList, mTvFundCompany);
                mSelectAdapter.setOnItemClickListener(this);
            } else if (v == mRLTopicType) {
                if (lastOpenType == 2) {
                    lastOpenType = -1;
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                lastOpenType = 2;
                mTvTopicType.setTextColor(ContextCompat.getColor(SearchActivity.this, R.color.lcs_red));
                mTvTopicType.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(SearchActivity.this, R.drawable.fund_arrow_up_red), null);
                mSelectAdapter = new FundSelectAdapter(SearchActivity.this, mFundConceptList, mTvTopicType);
                mSelectAdapter.setOnItemClickListener(this);
            }
            // If the clicked view matches none of the three headers, the adapter from the previous
            // opening is shown again.
            mPopupList.setAdapter(mSelectAdapter);
            mSelectPopupWindow.showAsDropDown(mLLSelect);
            NBSEventTraceEngine.onClickEventExit();
        }

        @Override
        public void onItemClick(Object item) {
            // The selection is stored by the runtime type of the item. The ids of all three stored
            // selections are then copied, so choices made in different filters add up and the
            // query below sends them together.
            if (item instanceof FundTypeModel){
                mSelectedFundTypeModel = (FundTypeModel) item;
            } else if (item instanceof FundCompanyModel){
                mSelectedFundCompanyModel = (FundCompanyModel) item;
            } else if (item instanceof FundConceptModel){
                mSelectedFundConceptModel = (FundConceptModel) item;
            }
            if (mSelectedFundTypeModel != null) {
                fund_type = mSelectedFundTypeModel.fundtype;
            }
            if (mSelectedFundCompanyModel != null) {
                company_id = mSelectedFundCompanyModel.company_id;
            }
            if (mSelectedFundConceptModel != null) {
                concept_id = mSelectedFundConceptModel.concept_id;
            }
            // A new filter choice restarts at page 1 with an empty keyword, then resets the popup
            // state and closes it.
            page = 1;
            getSearchData("3", company_id, fund_type, concept_id, "", String.valueOf(page), SELECT_PAGE_NUMBER);
            lastOpenType = -1;
            dismissPopupWindow();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results with request code 2064 and RESULT_FIRST_USER, and only fund add types 2 or
        // 3, change the selection. The add type defaults to 1, which is ignored.
        if (2064 == requestCode && Activity.RESULT_FIRST_USER == resultCode) {
            if (null != data) {
                FundModel addFundModel;
                ArrayList<PortfolioFundModel> oldSelectedFundList;

                int fundAddType = data.getIntExtra("fundAddType", 1);
                if (2 == fundAddType
                        || 3 == fundAddType) {

                    addFundModel = (FundModel) data.getSerializableExtra("addFundModel");
                    oldSelectedFundList = intermediary.getNewSelectedFundList();

                    // The fund from the result, the current new selection, the exclusion codes and
                    // the page type go to PortfolioUtil. The list is redrawn only when it reports
                    // a change, but the button is refreshed either way.
                    boolean isAddOrRemoveFundFromPortfolio = PortfolioUtil.addOrRemoveFundFromPortfolio(getApplicationContext(), addFundModel, oldSelectedFundList, exclFundCodeArray, pageType, null);
                    if (isAddOrRemoveFundFromPortfolio) {
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                    updateBottomUI();
                }
            }
        }
    }

    private void closeActivity(boolean isClickBack) {
        // Result code 1 returns the original list and 2 returns the edited one. Without an
        // intermediary, code 1 and an empty list are returned.
        int resultCode = 1;
        ArrayList<PortfolioFundModel> fundModelList = null;
        if (null != intermediary) {
            if (isClickBack) {
                // 返回取消操作
                resultCode = 1;
                fundModelList = intermediary.getOldSelectedFundList();
            } else {
                // 添加完成，进行操作
                resultCode = 2;
                fundModelList = intermediary.getNewSelectedFundList();
            }
        }

        // The caller always receives a list in the extra, never null.
        if (null == fundModelList) {
            fundModelList = new ArrayList<>();
        }

        Intent _Intent = new Intent();
        _Intent.putExtra("fundModelArrayList", fundModelList);

        setResult(resultCode, _Intent);

        hiddenKeyboard();
        Abase.getActManager().finishActivity(SearchActivity.this);
    }

    /**
     * 通过反射设置PopupWindow是否为触摸模态窗口
     */
    public void setPopupWindowTouchModal(PopupWindow popupWindow, boolean isModal) {
        // Uses reflection to call PopupWindow's hidden setTouchModal. A null popup is skipped, and
        // a lookup or invoke failure is printed and ignored, which leaves the default behaviour.
        if (null == popupWindow) {
            return;
        }
        Method method = null;
        try {
            method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(popupWindow, isModal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTouchDismiss() {
        lastOpenType = -1;
        dismissPopupWindow();
    }

    /**
     * Guards against dismissing a popup that is not showing.
     */
    private void dismissPopupWindow() {
        if (null != mSelectPopupWindow && mSelectPopupWindow.isShowing()) {
            mSelectPopupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {

        if (mSelectedFundTypeModel == null) {
            mTvFundType.setTextColor(ContextCompat.getColor(this, R.color.color_7c7c7c));
            mTvFundType.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.fund_arrow_down_grey), null);
        } else {
            mTvFundType.setTextColor(ContextCompat.getColor(this, R.color.lcs_red));
            mTvFundType.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.fund_arrow_down_red), null);
        }
        if (mSelectedFundCompanyModel == null) {
            mTvFundCompany.setTextColor(ContextCompat.getColor(this, R.color.color_7c7c7c));
            mTvFundCompany.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.fund_arrow_down_grey), null);
        } else {
            mTvFundCompany.setTextColor(ContextCompat.getColor(this, R.color.lcs_red));
            mTvFundCompany.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.fund_arrow_down_red), null);
        }
        if (mSelectedFundConceptModel == null) {
            mTvTopicType.setTextColor(ContextCompat.getColor(this, R.color.color_7c7c7c));
            mTvTopicType.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.fund_arrow_down_grey), null);
        } else {
            mTvTopicType.setTextColor(ContextCompat.getColor(this, R.color.lcs_red));
            mTvTopicType.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.fund_arrow_down_red), null);
        }
    }

    /**
     * Shows the list and completion button and hides the empty text. showEmptyLayout does the
     * reverse.
     */
    private void showContentLayout() {
        mTvEmpty.setVisibility(View.GONE);

        mRecyclerView.setVisibility(View.VISIBLE);
        btnComplete.setVisibility(View.VISIBLE);
    }

    private void showEmptyLayout(String error) {
        mTvEmpty.setText(error);
        mTvEmpty.setVisibility(View.VISIBLE);

        mRecyclerView.setVisibility(View.GONE);
        btnComplete.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is always passed on to super, so hiding the
        // keyboard never consumes the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    protected boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Compares the touch with the focused EditText's box in window coordinates. The bounds are
        // strict, so a touch exactly on an edge counts as outside. For a field at left 40, top
        // 100, 200 wide and 50 high, (120, 120) keeps the keyboard and (240, 120) hides it.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            }else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    protected void hideKeyboard(IBinder token) {
        // A null token means there is no window to hide the keyboard from, so nothing happens.
        // HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // The lifecycle overrides below report this class name to the tracing engine before
        // delegating to the superclass.
        com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // Start and stop are reported to the application state monitor before the superclass runs.
        com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
