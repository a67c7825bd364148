/*
 * Shows a paged list of the user's coupons, with a header row where a coupon code can be redeemed.
 * initData builds the list and wires four triggers into loadData: pull-to-refresh, the list's
 * load-more, the footer's load-more and the header's redeem success. loadData moves the shared
 * page counter, requests one page and posts each success to the handler as message 1; the handler
 * replaces or appends adapter rows and attaches or detaches the footer. Success and failure both
 * end in loadFinish. A redeemed code opens VerifyCouponDialog, which renders price, title,
 * description and validity from the returned coupon model.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.uilib.listview.LoadMoreListView;
import com.android.uilib.util.FooterUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.UserApi;
import com.sina.licaishi.ui.activity.CouponDetailActivity;
import com.sina.licaishi.ui.adapter.CouponAdapter;
import cn.bravelix.perofficial.util.LcsUtil;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.ListDataWrapper;
import com.sina.licaishilibrary.model.MCouPonModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.model.PlannerGroupModel;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.HtmlColorUtil;
import com.pelrezo.framework.util.ToastUtil;
import com.pelrezo.framework.util.DateUtils2;

import java.util.ArrayList;

public class AvailableCouponhuiFragment extends BaseFragment{

    private CouponAdapter couponAdapter;
    private LoadMoreListView loadMoreListView;
    private TopInputView topInputView;
    private FooterUtil footerUtil;
    private View listEmptyView;
    private boolean addFooter = false;
    private View ll_empty_layout;
    /**
     * One-based page number shared by loadData and its callbacks: reset to 1 on refresh, raised
     * before a load-more request, and lowered again when that request fails, so a retry asks for
     * the same page.
     */
    private int page = 1;
    /**
     * Items requested per page (15), sent as a string with every list request.
     */
    private final int size = Integer.parseInt("15");
    private SmartRefreshLayout smartRefreshLayouts;
    private boolean useable;
    /**
     * Derived from useable: 0 when the coupons are usable (the default), 1 otherwise; both the
     * adapter and the list request receive it.
     */
    private int type;
    /**
     * Built with no Looper argument, so it runs on the Looper of the thread that creates the
     * fragment. onSuccess posts here with what 1, arg1 0 for a refresh and 1 for a load-more, and
     * the response in obj.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // addFooter keeps the footer from being attached twice; showEmptyLayout and
                    // the last-page branch below clear it, so a later page can attach it again.
                    if(!addFooter){
                        addFooter = true;
                        loadMoreListView.addFooterView(footerUtil.getFooterView(),null,false);
                    }
                    ListDataWrapper<ArrayList<MCouPonModel>> wrapper = (ListDataWrapper<ArrayList<MCouPonModel>>) msg.obj;
                    ArrayList<MCouPonModel> models = wrapper.data.data;
                    // A refresh replaces all rows. An empty or null page clears the adapter and
                    // shows the empty layout instead of leaving old rows.
                    if(msg.arg1 == 0){
                        if(models != null && models.size() >0){
                            loadMoreListView.setVisibility(View.VISIBLE);
                            couponAdapter.refreshData(models);
                        }else{
                            couponAdapter.refreshData(new ArrayList<MCouPonModel>());
                            showEmptyLayout();
                        }
                    }else{
                        couponAdapter.addData(models);
                    }
                    // The footer is dropped once the returned page equals the page count, e.g.
                    // page 3 of 3. An exception from these getters is printed and ignored, so
                    // loadFinish still runs.
                    try {
                        if (wrapper.data.getPage() == (wrapper.data.getPages())) {
                            loadMoreListView.removeFooterView(footerUtil.getFooterView());
                            addFooter = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    loadFinish();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Fixed coupon_type value sent with every list request.
     */
    private String coupon_type = "4";

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_coupon_hui_layout;
    }

    @Override
    public void initData() {
        // Needs arguments to be set; a missing "useable" flag counts as true.
        useable = getArguments().getBoolean("useable",true);
        if(useable){
            type=0;
        }else{
            type=1;
        }
        topInputView = new TopInputView(getActivity(),getChildFragmentManager());
        couponAdapter = new CouponAdapter(getActivity(),type);
        footerUtil = new FooterUtil(getActivity());
        smartRefreshLayouts = (SmartRefreshLayout)findViewById(R.id.swip_refresh);
        loadMoreListView = (LoadMoreListView) findViewById(R.id.content_list);
        loadMoreListView.deleteFooterView = false;
        // The redeem header is not selectable. The footer is attached before setAdapter, as older
        // Android ListViews accept footers only at that point, then detached at once; the first
        // successful load attaches it again.
        loadMoreListView.addHeaderView(topInputView,null,false);
        loadMoreListView.addFooterView(footerUtil.getFooterView(),null,false);
        loadMoreListView.setAdapter(couponAdapter);
        loadMoreListView.setDivider(null);
        loadMoreListView.removeFooterView(footerUtil.getFooterView());
        // Both empty views are looked up here, but showEmptyLayout and loadFinish toggle only
        // ll_empty_layout.
        listEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout,null);
        ll_empty_layout = findViewById(R.id.ll_empty_layout);

        // A successful redeem reloads from page 1, so any coupon it added shows up in the list.
        topInputView.setLoadListener(new TopInputView.LoadListener() {
            @Override
            public void success(Object o) {
                loadData(true);
            }
        });
        loadMoreListView.setLoadListener(new LoadMoreListView.LoadListener() {
            @Override
            public void loadMore() {
                // Sets the footer to its loading state before the next page is requested.
                footerUtil.setFooterState(1);
                loadData(false);
            }
        });

        // Pull-up loading is turned off on the refresh layout, so the list and footer listeners
        // are the only routes to later pages.
        smartRefreshLayouts.setEnableLoadMore(false);
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
        footerUtil.addLoadingMoreListener(new FooterUtil.LoadingMoreListener() {
            @Override
            public void loadMore() {
                // When the list reports no more data, the footer shows the no-more text and no
                // request is sent.
                if(loadMoreListView.have){
                    loadData(false);
                }else{
                    footerUtil.setFooterState(0,getString(R.string.no_more));
                }
            }
        });

        // The first load is a refresh; loadFinish hides the progress bar again on success or
        // failure.
        showProgressBar();
        loadData(true);
    }

    /**
     * Detaches the footer and resets addFooter, so the handler can attach it again on a later
     * success.
     */
    public void showEmptyLayout() {
        addFooter = false;
        loadMoreListView.removeFooterView(footerUtil.getFooterView());
        ll_empty_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Runs after every request, whatever its outcome. It stops the refresh animation and the
     * footer loading flag, and hides the empty layout only when the adapter holds rows.
     */
    public void loadFinish(){
        smartRefreshLayouts.finishRefresh(true);
        dismissProgressBar();
        footerUtil.setLoading(false);
        if(couponAdapter.getCount() > 0){
            if(ll_empty_layout.getVisibility() == View.VISIBLE){
                ll_empty_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adjusts page before the request is sent, so both callbacks see the page that was asked for.
     */
    private void loadData(final boolean isRefresh){
        if (isRefresh) {
            page = 1;
        } else {
            page ++;
        }
        // Every argument is a string. Example: the second load-more of usable coupons sends page
        // "3", size "15", type "0".
        UserApi.GetUserCouPon("AvailableCouponHuiFragment",coupon_type,page + "",size + "",type + "", new VolleyCallback<ListDataWrapper<ArrayList<MCouPonModel>>>() {
            @Override
            public void onSuccess(ListDataWrapper<ArrayList<MCouPonModel>> entry) {
                // Results go through the handler instead of touching the list here; the handler
                // tells refresh from load-more by arg1.
                Message message = handler.obtainMessage(1);
                message.obj = entry;
                if(isRefresh){
                    message.arg1 = 0;
                }else{
                    message.arg1 = 1;
                }
                message.sendToTarget();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // For the connection-empty code, the page is checked before any rollback. A
                // refresh (page 1) shows the empty layout; a failed load-more (page 2 or more)
                // shows the no-more footer text. Any other error is shown as a toast with the
                // server message.
                if(errorNo == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()){
                    if(page == 1) {
                        showEmptyLayout();
                    }else{
                        footerUtil.setFooterState(0,getString(R.string.no_more));
                    }
                }else{
                    ToastUtil.showToast(LCSApp.getInstance(),strMsg);
                }
                // Undoes the raise from loadData, so the next load-more asks for the same page
                // again.
                if(!isRefresh){
                    page --;
                }
                loadFinish();
            }
        });
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages, so a response that arrives late does not update views after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * List header with a code field and an exchange button. It sends the code for validation and
     * reports success to the fragment through LoadListener.
     */
    public static class TopInputView extends FrameLayout {

        private TextView tv_exchange;
        private EditText et_discount_code;
        private String tCode;
        public LoadListener loadListener;
        private FragmentManager manager;

        public LoadListener getLoadListener() {
            return loadListener;
        }

        public void setLoadListener(LoadListener loadListener) {
            this.loadListener = loadListener;
        }

        /**
         * The manager is used to show VerifyCouponDialog; the fragment passes its child fragment
         * manager.
         */
        public TopInputView(Context context,FragmentManager manager) {
            super(context);
            this.manager = manager;
            init();
        }

        private void init() {
            LayoutInflater.from(getContext()).inflate(R.layout.view_coupon_input_layout, this);
            tv_exchange = (TextView) findViewById(R.id.tv_exchange);
            et_discount_code = (EditText) findViewById(R.id.et_discount_code);
            // Hides any soft keyboard for the field and clears its focus when the header is built.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_discount_code.getWindowToken(), 0);
            et_discount_code.clearFocus();
            et_discount_code.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The button is red and clickable only while the field holds text; otherwise
                    // it is grey and not clickable.
                    if(et_discount_code.getText().toString().length()>0){
                        tv_exchange.setBackgroundResource(R.drawable.btn_red_radius_6dp);
                        tv_exchange.setClickable(true);
                    }else{
                        tv_exchange.setBackgroundResource(R.drawable.btn_grey_radus_6dp);
                        tv_exchange.setClickable(false);
                    }
                }
            });

            // setOnClickListener makes the view clickable again, so the button can be tapped
            // before any text is typed; the empty check below covers that case with a prompt
            // toast.
            tv_exchange.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    tCode = et_discount_code.getText().toString();
                    if(TextUtils.isEmpty(tCode)){
                        ToastUtil.showToast(LCSApp.getInstance(),"请输入优惠码");
                    }else{
                        sendCode(tCode);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        /**
         * Disables the button while the request runs; both callbacks enable it again. Assumes a
         * signed-in user, since the user id is read through a chain of calls with no null checks.
         */
        public void sendCode(String code){
            tv_exchange.setClickable(false);
            tv_exchange.setBackgroundResource(R.drawable.btn_grey_radus);
            UserApi.validityCode("AvailableCouponFragment",code, UserUtil.getUserInfo(LCSApp.getInstance()).getUser().getS_uid(), new VolleyCallback<DataWrapper<MCouPonModel>>() {
                @Override
                public void onSuccess(DataWrapper<MCouPonModel> entry) {
                    tv_exchange.setClickable(true);
                    tv_exchange.setBackgroundResource(R.drawable.btn_red_radius_6dp);
                    // A success with no data changes nothing else. With data, the dialog gets the
                    // coupon under the "data" key, and the listener gets the whole response.
                    if(entry.data != null){
                        VerifyCouponDialog verifyCouponDialog = new VerifyCouponDialog();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data",entry.data);
                        verifyCouponDialog.setArguments(bundle);
                        verifyCouponDialog.show(manager,"");
                        if(loadListener != null){
                            loadListener.success(entry);
                        }
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    ToastUtil.showToast(LCSApp.getInstance(),strMsg);
                    tv_exchange.setClickable(true);
                    tv_exchange.setBackgroundResource(R.drawable.btn_red_radius_6dp);
                }
            });
        }
        public interface LoadListener{
            public void success(Object object);
        }
    }

    /**
     * Dialog that shows one redeemed coupon and offers to use it now or later. Lifecycle methods
     * are wrapped by performance instrumentation hooks.
     */
    @NBSInstrumented
    public static class VerifyCouponDialog extends DialogFragment {

        public NBSTraceUnit _nbs_trace;

        public TextView mTv_use_last;
        public TextView mTv_use;
        public TextView mTv_type;
        public TextView mTv_title;
        public TextView mTv_price;
        public TextView mTv_content;
        public TextView mTv_time;

        public MCouPonModel couPonModel;
        private View rootView;
        /**
         * When no listener is set, the use button opens the coupon detail screen for coupon_id.
         * Otherwise the listener handles it. Both paths dismiss the dialog.
         */
        public ClickListener clickListener;

        public ClickListener getClickListener() {
            return clickListener;
        }

        public void setClickListener(ClickListener clickListener) {
            this.clickListener = clickListener;
        }

        private void bindViews() {
            mTv_use_last = (TextView) rootView.findViewById(R.id.tv_use_last);
            mTv_use = (TextView) rootView.findViewById(R.id.tv_use);
            // Type, title and price views come from the UI library's resource ids; the other views
            // use the app's own ids.
            mTv_type = (TextView) rootView.findViewById(com.android.uilib.R.id.tv_type);
            mTv_title = (TextView) rootView.findViewById(com.android.uilib.R.id.tv_title);
            mTv_price = (TextView) rootView.findViewById(com.android.uilib.R.id.tv_price);
            mTv_content = (TextView) rootView.findViewById(R.id.tv_content);
            mTv_time = (TextView) rootView.findViewById(R.id.tv_time);

            mTv_use_last.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            mTv_use.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if(clickListener == null){
                        Intent intent = new Intent(getActivity(), CouponDetailActivity.class);
                        intent.putExtra("c_id",couPonModel.coupon_id);
                        startActivity(intent);
                    }else{
                        clickListener.use();
                    }
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.sina.licaishi.ui.fragment.AvailableCouponhuiFragment$VerifyCouponDialog");
            // Transparent window background and no title bar; the title request is made here,
            // before the dialog's content view is set.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Inflated with no parent, so the layout's root size attributes are not applied from a
            // container.
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_verifycoupon_layout,null);
            initViews();
            View onCreateView = rootView;
            NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.sina.licaishi.ui.fragment.AvailableCouponhuiFragment$VerifyCouponDialog");
            return onCreateView;
        }

        private void initViews() {
            // Reads the model stored under "data" by sendCode.
            couPonModel = (MCouPonModel) getArguments().getSerializable("data");
            if(couPonModel == null){
                dismiss();
            }
            bindViews();
            // The price is shown as a whole number: "50.8" becomes "￥50", since intValue
            // truncates. The span covers only index 0, the currency sign, drawing it monospace at
            // 16dp.
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan("monospace",Typeface.NORMAL, (int)LcsUtil.convertDpToPixel(16,getActivity()),null,null);
            SpannableString spannableString = new SpannableString("￥" + Double.valueOf(couPonModel.price).intValue());
            spannableString.setSpan(textAppearanceSpan, 0, 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTv_price.setText(spannableString);

            // The description fragment depends on source. Source "1" gives the planner name in
            // colour, "2" adds nothing, and "3" lists group relations. One relation gives its
            // name. Two give both names plus "2位理财师". More give the first two names plus "等" and
            // the count, e.g. 5 gives "A, B等5位理财师".
            String content = "";
            String source = couPonModel.getSource();
            MUserModel planner_info = couPonModel.getPlanner_info();
            PlannerGroupModel group_info = couPonModel.getGroup_info();
            switch (source){
                case "1":
                    content = content + (null!=planner_info?HtmlColorUtil.wrapColor(planner_info.getName(),"#586c95"):"") ;
                    break;
                case "2":
                    break;
                case "3":
                    if(null!=group_info && null!=group_info.getRelation_info() && group_info.getRelation_info().size()>0){
                        int size = group_info.getRelation_info().size();
                        if(size == 1){
                            content = content + HtmlColorUtil.wrapColor(group_info.getRelation_info().get(0).getName(),"#586c95");
                        }else if(size == 2){
                            content = content + HtmlColorUtil.wrapColor((group_info.getRelation_info().get(0).getName()+", "+group_info.getRelation_info().get(1).getName()),"#586c95") + 2 + "位理财师";
                        }else{
                            content = content + HtmlColorUtil.wrapColor((group_info.getRelation_info().get(0).getName()+", "+group_info.getRelation_info().get(1).getName()),"#586c95") + "等" +size+"位理财师";
                        }
                    }
                    break;
            }

            // Title and description come from the coupon type and, for "10", "21" and "30", from
            // coupon_type "1" or "2". For "10", the planner-name text is set first and kept only
            // when coupon_type is neither. An unlisted type keeps the layout's title and shows
            // "升级可用".
            switch (couPonModel.type){
                case "0":
                    mTv_title.setText(R.string.tv_coupon_cash_title_common_all);
                    mTv_content.setText(Html.fromHtml(getString(R.string.tv_common_cash,content)));
                    break;
                case "10":
                    mTv_content.setText(Html.fromHtml(getString(R.string.tv_coupon_price,null!=planner_info?planner_info.getName():"")));
                    if("1".equals(couPonModel.getCoupon_type())){
                        mTv_title.setText(R.string.tv_coupon_title_ask);
                        mTv_content.setText(Html.fromHtml(getString(R.string.tv_ask_special,content)));
                    }else if("2".equals(couPonModel.getCoupon_type())){
                        mTv_title.setText(R.string.tv_coupon_cash_title_ask_all);
                        mTv_content.setText(Html.fromHtml(getString(R.string.tv_ask_cash,content)));
                    }
                    break;
                case "21":
                    if("1".equals(couPonModel.getCoupon_type())){
                        mTv_title.setText(R.string.tv_coupon_title_package);
                        mTv_content.setText(Html.fromHtml(getString(R.string.tv_package_special,content)));
                    }else if("2".equals(couPonModel.getCoupon_type())){
                        mTv_title.setText(R.string.tv_coupon_cash_title_package_all);
                        mTv_content.setText(Html.fromHtml(getString(R.string.tv_package_cash,content)));
                    }
                    break;
                case "30":
                    if("1".equals(couPonModel.getCoupon_type())){
                        mTv_title.setText(R.string.tv_coupon_title_plan);
                        mTv_content.setText(Html.fromHtml(getString(R.string.tv_plan_special,content)));
                    }else if("2".equals(couPonModel.getCoupon_type())){
                        mTv_title.setText(R.string.tv_coupon_cash_title_plan_all);
                        mTv_content.setText(Html.fromHtml(getString(R.string.tv_plan_cash, content)));
                    }
                    break;
                default:
                    mTv_content.setText("升级可用");
                    break;
            }
            // The validity line uses the valid_date string with the formatted
            // coupon_validity_date.
            mTv_time.setText(getString(R.string.valid_date, DateUtils2.formatDate(couPonModel.coupon_validity_date)));
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Tracing starts before super.onCreate, so the instrumentation covers the whole
            // creation step.
            NBSTraceEngine.startTracingInFragment(getClass().getName());
            super.onCreate(savedInstanceState);
            NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
        }

        /**
         * Lets a host replace the default action of the use button, which opens the coupon detail
         * screen.
         */
        public interface ClickListener{
            public void use();
        }

        @Override
        public void onPause() {
            NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(),isVisible());
            super.onPause();
        }

        @Override
        public void onResume() {
            NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.sina.licaishi.ui.fragment.AvailableCouponhuiFragment$VerifyCouponDialog");
            super.onResume();
            NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.sina.licaishi.ui.fragment.AvailableCouponhuiFragment$VerifyCouponDialog");
        }

        @Override
        public void onStart() {
            NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.sina.licaishi.ui.fragment.AvailableCouponhuiFragment$VerifyCouponDialog");
            super.onStart();
            NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.licaishi.ui.fragment.AvailableCouponhuiFragment$VerifyCouponDialog");
        }
    }
}
