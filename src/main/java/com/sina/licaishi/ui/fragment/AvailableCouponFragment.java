/*
 * Shows the user's coupons in a pull-to-refresh, paged list and lets them redeem a coupon code
 * from a header above that list. loadData sends a page request and posts the result to the
 * handler, which either replaces or appends adapter rows, then calls loadFinish to close the
 * refresh and loading indicators. The page counter is shared by both load paths and is rolled back
 * when a load-more request fails. The header view sends entered codes to the server, opens a
 * dialog describing the returned coupon, and then triggers a full reload so the new coupon appears
 * in the list.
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
import android.text.SpannableString;
import android.text.Spanned;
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

/**
 * Fragment that holds either the usable or the unusable coupon list, selected by the "useable"
 * argument read in initData.
 */
public class AvailableCouponFragment extends BaseFragment{

    private TopInputView topInputView;
    private LoadMoreListView loadMoreListView;
    private CouponAdapter couponAdapter;
    private FooterUtil footerUtil;
    private View listEmptyView;
    private View ll_empty_layout;
    private SmartRefreshLayout smartRefreshLayouts;
    /**
     * Set when a page arrives and cleared when the last page or an empty list removes the footer.
     */
    private boolean addFooter = false;
    private boolean useable;
    /**
     * Page index of the latest request, starting at 1; loadData resets or advances it before each
     * request.
     */
    private int page = 1;
    /**
     * Number of coupons asked for per page, sent as a string with every request.
     */
    private final int size = Integer.parseInt("15");
    /**
     * Receives results posted by loadData's success callback, so adapter and view updates happen
     * inside handleMessage; what 1 is the only case handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (!addFooter) {
                        addFooter = true;
                    }
                    // The payload is the wrapper handed to onSuccess; the nested data field holds
                    // this page's coupons.
                    ListDataWrapper<ArrayList<MCouPonModel>> obj = (ListDataWrapper<ArrayList<MCouPonModel>>) msg.obj;
                    ArrayList<MCouPonModel> data = obj.data.data;
                    // arg1 is 0 for a refresh, which replaces every row, and 1 for load-more,
                    // which appends to the rows already shown.
                    if (msg.arg1 == 0) {
                        if (data != null && data.size() > 0) {
                            loadMoreListView.setVisibility(View.VISIBLE);
                            couponAdapter.refreshData(data);
                        } else {
                            // A refresh that returns nothing clears the old rows before the empty
                            // layout is shown, so stale coupons never stay on screen.
                            couponAdapter.refreshData(new ArrayList<MCouPonModel>());
                            showEmptyLayout();
                        }
                    } else {
                        couponAdapter.addData(data);
                    }
                    try{
                    // When the returned page equals the page count there is nothing more to fetch;
                    // for example page 3 of 3 drops the footer. Exceptions from the page getters
                    // are only printed, so loadFinish still runs.
                    if (obj.data.getPage() == obj.data.getPages()) {//最后一页
                        loadMoreListView.removeFooterView(footerUtil.getFooterView());
                        addFooter = false;
                    }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    loadFinish();
            }
        }
    };
    /**
     * Coupon category sent as the first query value on every list request.
     */
    private String coupon_type = "2";
    /**
     * List mode derived from useable: 0 for usable coupons, 1 otherwise. The same value goes to
     * the adapter and into each request.
     */
    private int type;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_coupon_layout;
    }

    @Override
    public void initData() {
        // A missing argument defaults to true, so the fragment shows usable coupons unless told
        // otherwise.
        useable = getArguments().getBoolean("useable", true);
        type = useable ? 0 : 1;
        topInputView = new TopInputView(getActivity(), getChildFragmentManager());
        couponAdapter = new CouponAdapter(getActivity(), type);
        footerUtil = new FooterUtil(getActivity());
        smartRefreshLayouts = (SmartRefreshLayout) findViewById(R.id.swip_refresh);
        loadMoreListView = (LoadMoreListView) findViewById(R.id.content_list);
        loadMoreListView.deleteFooterView = false;
        // The redeem header is attached before the adapter and is passed false, so its row cannot
        // be selected as a list item.
        loadMoreListView.addHeaderView(topInputView, null, false);
        loadMoreListView.setAdapter(couponAdapter);
        loadMoreListView.setDivider(null);
        listEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, null);
        ll_empty_layout = findViewById(R.id.ll_empty_layout);
        // A successful redemption reloads from page 1 so the newly added coupon is listed.
        topInputView.setLoadListener(new TopInputView.LoadListener() {
            @Override
            public void success(Object o) {
                //码兑换成功 刷新数据
                loadData(true);
            }
        });

        // Scrolling to the bottom sets the footer to state 1 and requests the next page.
        loadMoreListView.setLoadListener(() -> {
            footerUtil.setFooterState(1);
            loadData(false);
        });
        // Paging is handled by the list view and the footer, so the refresh layout only provides
        // pull-to-refresh.
        smartRefreshLayouts.setEnableLoadMore(false);

        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(true);
            }
        });

        // The footer asks for the next page only while the list view's have flag is set.
        footerUtil.addLoadingMoreListener(new FooterUtil.LoadingMoreListener() {
            @Override
            public void loadMore() {
                if (loadMoreListView.have) {
                    loadData(false);
                }
            }
        });
        // The first load is a refresh of page 1; loadFinish dismisses this progress bar when the
        // load succeeds or fails.
        showProgressBar();
        loadData(true);

    }

    /**
     * Removes the footer before revealing the empty layout, so no loading row appears under an
     * empty list.
     */
    public void showEmptyLayout() {
        addFooter = false;
        loadMoreListView.removeFooterView(footerUtil.getFooterView());
        ll_empty_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Called at the end of every load, success or failure. It stops the refresh animation, hides
     * the progress bar and clears the footer's loading state.
     */
    public void loadFinish() {
        smartRefreshLayouts.finishRefresh(true);
        dismissProgressBar();
        footerUtil.setLoading(false);
        // The empty layout is hidden again only when the adapter has rows, for example after a
        // refresh that follows an empty result.
        if (couponAdapter.getCount() > 0) {
            if (ll_empty_layout.getVisibility() == View.VISIBLE) {
                ll_empty_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * refresh true restarts at page 1; false moves forward one page. The callback later tells the
     * handler which of the two cases it was.
     */
    private void loadData(final boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        // Sends the category, page, page size and list mode as strings, tagged with this
        // fragment's name.
        UserApi.GetUserCouPon("AvailableCouponFragment",coupon_type, page + "", size + "", type + "", new VolleyCallback<ListDataWrapper<ArrayList<MCouPonModel>>>() {
            @Override
            public void onSuccess(ListDataWrapper<ArrayList<MCouPonModel>> obj) {
                // Results go through the handler instead of touching views here; arg1 carries the
                // refresh flag so the handler can choose between replacing and appending.
                Message msg = handler.obtainMessage(1);
                msg.obj = obj;
                if (refresh) {
                    msg.arg1 = 0;
                } else {
                    msg.arg1 = 1;
                }
                msg.sendToTarget();
            }

            @Override
            public void onFailure(int errorID, String errormsg) {
                // A no-connection error on the first page shows the empty layout. Any other error
                // is shown to the user as a toast with the server's message.
                if(errorID == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()){
                    if (page == 1) {
                        showEmptyLayout();
                    }
                }else {
                    ToastUtil.show(LCSApp.getInstance(), errormsg);
                }
                // Undoes the increment made for a failed load-more. If page 3 fails, page goes
                // back to 2, so the next attempt asks for page 3 again.
                if (!refresh) {
                    page--;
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
        // Drops any result still queued, so handleMessage cannot update the list after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * List header with a code field and an exchange button. It is built in code with the child
     * fragment manager, which it uses to show the verification dialog.
     */
    public static class TopInputView extends FrameLayout{


        private EditText et_discount_code;
        private TextView tv_exchange;
        private String tCode;
        private FragmentManager manager;

        public LoadListener loadListener;

        public LoadListener getLoadListener() {
            return loadListener;
        }

        public void setLoadListener(LoadListener loadListener) {
            this.loadListener = loadListener;
        }


        public TopInputView(Context context, FragmentManager manager) {
            super(context);
            this.manager = manager;
            init();
        }

        /**
         * Inflates the header layout into this view and wires the field and the button. The soft
         * keyboard is hidden and focus is cleared so the keyboard does not open when the list
         * first appears.
         */
        private void init(){
            LayoutInflater.from(getContext()).inflate(R.layout.view_coupon_input_layout,this);
            tv_exchange = (TextView)findViewById(R.id.tv_exchange);
            et_discount_code = (EditText)findViewById(R.id.et_discount_code);
            //隐藏输入
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_discount_code.getWindowToken(), 0) ;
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
                    // The exchange button turns red and clickable only while the field has text,
                    // and grey and unclickable once it is empty.
                    if (et_discount_code.getText().toString().length()>0){
                        tv_exchange.setBackgroundResource(R.drawable.btn_red_radius_6dp);
                        tv_exchange.setClickable(true);
                    }else {
                        tv_exchange.setBackgroundResource(R.drawable.btn_grey_radus_6dp);
                        tv_exchange.setClickable(false);
                    }
                }
            });
            tv_exchange.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    tCode = et_discount_code.getText().toString();
                    // An empty code shows a prompt asking the user to enter a coupon code;
                    // anything else is sent to the server.
                    if (TextUtils.isEmpty(tCode)) {
                        ToastUtil.show(LCSApp.getInstance(), "请输入优惠码");
                    }else {
                        sendCode(tCode);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        /**
         * Validates a code for the logged-in user's uid and shows the result in a
         * VerifyCouponDialog.
         */
        public void sendCode(String code){
            // Disables the button while the request runs so the same code is not submitted twice.
            // Both callbacks enable it again.
            tv_exchange.setClickable(false);
            tv_exchange.setBackgroundResource(R.drawable.btn_grey_radus);
            UserApi.validityCode("AvailableCouponFragment", code, UserUtil.getUserInfo(LCSApp.getInstance()).getUser().getS_uid(), new VolleyCallback<DataWrapper<MCouPonModel>>() {
                @Override
                public void onSuccess(DataWrapper<MCouPonModel> obj) {
                    tv_exchange.setClickable(true);
                    tv_exchange.setBackgroundResource(R.drawable.btn_red_radius_6dp);
                    // The dialog and the reload only happen when the response carries a coupon; an
                    // empty success just re-enables the button.
                    if (obj.data!=null){
                        VerifyCouponDialog verifyCouponDialog = new VerifyCouponDialog();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", obj.data);
                        verifyCouponDialog.setArguments(bundle);
                        verifyCouponDialog.show(manager,"");
                        // The fragment's listener reloads the list from page 1.
                        if (loadListener!=null){
                            loadListener.success(obj);
                        }
                    }
                }

                // Shows the server's error message and puts the button back in its active state.
                @Override
                public void onFailure(int i, String s) {
                    ToastUtil.show(LCSApp.getInstance(),s);
                    tv_exchange.setClickable(true);
                    tv_exchange.setBackgroundResource(R.drawable.btn_red_radius_6dp);
                }
            });
        }

        public interface LoadListener{
            void success(Object o);
        }

    }


    /**
     * Dialog that describes one redeemed coupon and offers to use it. It expects an MCouPonModel
     * under the "data" argument, which sendCode provides.
     */
    @NBSInstrumented
    public static class VerifyCouponDialog extends DialogFragment{

        public NBSTraceUnit _nbs_trace;
        private View rootView;
        public TextView mTv_use_last;
        public TextView mTv_use;
        public TextView mTv_type;
        public TextView mTv_title;
        public TextView mTv_price;
        public TextView mTv_content;
        public TextView mTv_time;
        /**
         * Coupon read from the arguments in initViews; it supplies every text field and the id
         * passed on by the use button.
         */
        public MCouPonModel couPonModel;

        public ClickListener getClickListener() {
            return clickListener;
        }

        public void setClickListener(ClickListener clickListener) {
            this.clickListener = clickListener;
        }

        /**
         * Optional override for the use button; when it is null, the button opens the coupon
         * detail screen.
         */
        public ClickListener clickListener;
        public interface ClickListener{
            void use();
        }

        private void bindViews(){
            mTv_use_last = (TextView)rootView.findViewById(R.id.tv_use_last);
            mTv_use = (TextView)rootView.findViewById(R.id.tv_use);
            mTv_type = (TextView)rootView.findViewById(com.android.uilib.R.id.tv_type);
            mTv_title = (TextView)rootView.findViewById(com.android.uilib.R.id.tv_title);
            mTv_price = (TextView)rootView.findViewById(com.android.uilib.R.id.tv_price);
            mTv_content = (TextView)rootView.findViewById(R.id.tv_content);
            mTv_time = (TextView)rootView.findViewById(R.id.tv_time);

            // The dismiss-only button, bound to the tv_use_last view.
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
                    // Without a listener, the dialog opens CouponDetailActivity with the coupon id
                    // under the "c_id" extra.
                    if (clickListener==null){
                        //默认点击使用的时候跳转
                        Intent intent = new Intent(getActivity(), CouponDetailActivity.class);
                        intent.putExtra("c_id",couPonModel.coupon_id);
                        startActivity(intent);
                    }else {
                        clickListener.use();
                    }
                    // The dialog closes after either action.
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                @Nullable Bundle savedInstanceState) {
            NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"com.sina.licaishi.ui.fragment.AvailableCouponFragment$VerifyCouponDialog");
            // Clears the window background and removes the title, so only the inflated layout is
            // visible.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_verifycoupon_layout, null);
            initViews();
            NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),container,"com.sina.licaishi.ui.fragment.AvailableCouponFragment$VerifyCouponDialog");
            return rootView;
        }

        /**
         * Loads the coupon from the arguments, binds the views, then fills the price, title,
         * description and validity date.
         */
        private void initViews(){
            Bundle bundle = getArguments();
            couPonModel = (MCouPonModel) bundle.getSerializable("data");
            if (couPonModel==null){
                dismiss();
            }
            bindViews();


            // The span covers only the first character, the currency sign, and draws it in
            // monospace at 16dp.
            TextAppearanceSpan strikethroughSpan = new TextAppearanceSpan("monospace", Typeface.NORMAL,(int)LcsUtil.convertDpToPixel(16, getActivity()),null,null);
            // Only the whole part of the price is kept, so a price of "9.9" is shown as "￥9".
            SpannableString ss = new SpannableString("￥"+ Double.valueOf(couPonModel.price).intValue());
            ss.setSpan(strikethroughSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTv_price.setText(ss);

            // The source decides which names are placed in the description. "2" leaves name empty,
            // "1" uses the planner's name, and "3" uses the group's planner list.
            String applicableType = couPonModel.getSource();
            MUserModel userModel = couPonModel.getPlanner_info();
            PlannerGroupModel planner_group = couPonModel.getGroup_info();

            String name = "";
            switch (applicableType) {
                case "2":// 全网通
                    break;
                case "1":// 指定理财师使用的优惠券
                    if (userModel != null) {
                        name = HtmlColorUtil.wrapColor(userModel.getName(), "#586c95");
                    }
                    break;
                case "3":// 指定群使用的优惠券
                    if (planner_group != null) {
                        if (planner_group.getRelation_info() != null) {
                            // With one planner the name is shown alone. With two, both names are
                            // followed by "2位理财师". With more, only the first two are shown plus a
                            // count; for example 5 planners give "A, B" followed by "等5位理财师".
                            int plannercount = planner_group.getRelation_info().size();
                            if (planner_group.getRelation_info().size() > 0) {
                                if (plannercount == 1) {
                                    name = HtmlColorUtil.wrapColor(((MUserModel) planner_group.getRelation_info().get(0)).getName(), "#586c95");
                                }else if (plannercount == 2){
                                    name = HtmlColorUtil.wrapColor(((MUserModel) planner_group.getRelation_info().get(0)).getName() + ", " + ((MUserModel) planner_group.getRelation_info().get(1)).getName(), "#586c95") + "2位理财师";
                                }else {
                                    name = HtmlColorUtil.wrapColor(((MUserModel) planner_group.getRelation_info().get(0)).getName() + ", " + ((MUserModel) planner_group.getRelation_info().get(1)).getName(), "#586c95") + "等" +plannercount +"位理财师";
                                }
                            }
                        }
                    }
                    break;
            }

            // The coupon's type string picks the title and description resources, and name is
            // inserted into the description as HTML.
            switch (couPonModel.type){
                case "0":// 0 - 共用抵用券
                    mTv_title.setText(R.string.tv_coupon_cash_title_common_all);
                    mTv_content.setText(Html.fromHtml(getString(R.string.tv_common_cash,name)));
                    break;
                // Type "10" first sets a price text with the planner's name. Coupon type "1" or
                // "2" then replaces it with the matching title and description; any other coupon
                // type keeps the price text and sets no title.
                case "10":
                    mTv_content.setText(Html.fromHtml(getString(R.string.tv_coupon_price, couPonModel.planner_info != null ? couPonModel.planner_info.getName() : "")));
                    if ("1".equals(couPonModel.getCoupon_type())) {
                        mTv_title.setText(R.string.tv_coupon_title_ask);
                        mTv_content.setText(Html.fromHtml(getString(R.string.tv_ask_special,name)));
                    } else if ("2".equals(couPonModel.getCoupon_type())) {
                        mTv_title.setText(R.string.tv_coupon_cash_title_ask_all);
                        mTv_content.setText(Html.fromHtml(getString(R.string.tv_ask_cash,name)));
                    }
                    break;
                case "21":
                    if ("1".equals(couPonModel.getCoupon_type())) {
                        mTv_title.setText(R.string.tv_coupon_title_package);
                        mTv_content.setText(Html.fromHtml(getString(R.string.tv_package_special,name)));
                    } else if ("2".equals(couPonModel.getCoupon_type())) {
                        mTv_title.setText(R.string.tv_coupon_cash_title_package_all);
                        mTv_content.setText(Html.fromHtml(getString(R.string.tv_package_cash,name)));
                    }
                    break;
                case "30":
                    if ("1".equals(couPonModel.getCoupon_type())) {
                        mTv_title.setText(R.string.tv_coupon_title_plan);
                        mTv_content.setText(Html.fromHtml(getString(R.string.tv_plan_special,name)));
                    } else if ("2".equals(couPonModel.getCoupon_type())) {
                        mTv_title.setText(R.string.tv_coupon_cash_title_plan_all);
                        mTv_content.setText(Html.fromHtml(getString(R.string.tv_plan_cash,name)));
                    }
                    break;
                // Unknown types get a fixed text meaning "available after upgrade", and the title
                // is left unchanged.
                default:
                    mTv_content.setText("升级可用");
                    break;

            }
            // The validity date is formatted by DateUtils2 and inserted into the valid_date
            // string.
            mTv_time.setText(getString(R.string.valid_date, DateUtils2.formatDate(couPonModel.coupon_validity_date)));
        }

        /**
         * This lifecycle method and the three below it wrap their super calls in NBS session
         * calls, which record timing for this fragment under its class name.
         */
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            NBSTraceEngine.startTracingInFragment(getClass().getName());
            super.onCreate(savedInstanceState);
            NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
        }

        @Override
        public void onPause() {
            NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), this.isVisible());
            super.onPause();
        }

        @Override
        public void onResume() {
            NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),"com.sina.licaishi.ui.fragment.AvailableCouponFragment$VerifyCouponDialog");
            super.onResume();
            NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),"com.sina.licaishi.ui.fragment.AvailableCouponFragment$VerifyCouponDialog");
        }

        @Override
        public void onStart() {
            NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),"com.sina.licaishi.ui.fragment.AvailableCouponFragment$VerifyCouponDialog");
            super.onStart();
            NBSFragmentSession.fragmentStartEnd(getClass().getName(),"com.sina.licaishi.ui.fragment.AvailableCouponFragment$VerifyCouponDialog");
        }

    }
}
