/*
 * Lists coupons in pages of 15 under a pull-to-refresh layout, with a header where a code can be
 * entered and redeemed. Every load goes through loadData, whose network callback posts the result
 * to a Handler; the handler replaces or appends adapter rows, removes the footer on the last page
 * and ends in loadFinish. The page counter is shared state: a refresh resets it to 1, a load-more
 * increments it, and a failed load-more steps it back. A redeemed code opens VerifyCouponDialog
 * with the returned coupon and triggers a refresh through the header's LoadListener.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.content.Context;
import android.content.Intent;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.uilib.listview.LoadMoreListView;
import com.android.uilib.util.FooterUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.UserApi;
import com.sina.licaishi.ui.activity.CouponDetailActivity;
import com.sina.licaishi.ui.adapter.kotlin.ExperienceCouponAdapter;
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
import java.util.List;

public class ExperienceCouponFragment extends BaseFragment {

    private LoadMoreListView loadMoreListView;
    /**
     * Marks whether the footer counts as attached: set on every delivered page, cleared when the
     * last page or the empty layout removes it.
     */
    private boolean addFooter = false;
    private SmartRefreshLayout smartRefreshLayouts;
    private ExperienceCouponAdapter couponAdapter;
    private FooterUtil footerUtil;
    /**
     * Either 0 or 1, derived from the useable argument; it is sent with every request and given to
     * the adapter.
     */
    private int type;
    private View listEmptyView;
    private View ll_empty_layout;
    private TopInputView topInputView;
    /**
     * One-based page number of the most recent request; loadData resets, increments and rolls it
     * back.
     */
    private int page = 1;
    private boolean useable;
    /**
     * Fixed filter value sent with every request; nothing here changes it.
     */
    private String coupon_type = "7";
    /**
     * Page size of 15, sent as a string with each request.
     */
    private final int size = Integer.parseInt("15");

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_experience_coupon_layout;
    }

    @Override
    public void initData() {
        // The fragment must be created with an arguments Bundle, because getArguments() is
        // dereferenced directly; a missing useable key defaults to true, which gives type 0.
        useable = (boolean) getArguments().getBoolean("useable", true);
        if (useable) {
            type = 0;
        } else {
            type = 1;
        }
        //初始化数据
        topInputView = new TopInputView(getActivity(), getChildFragmentManager());
        couponAdapter = new ExperienceCouponAdapter(getActivity(), type);
        footerUtil = new FooterUtil(getActivity());
        //初始化列表view
        smartRefreshLayouts = (SmartRefreshLayout) findViewById(R.id.swip_refresh);
        loadMoreListView = (LoadMoreListView) findViewById(R.id.content_list);
        //可以关闭LoadMoreLisitView的FroterView创建
        loadMoreListView.deleteFooterView = false;
        //启动headerView
        loadMoreListView.addHeaderView(topInputView, null, false);
        // The header is added before setAdapter, and its isSelectable flag is false, so taps on it
        // are not treated as list item clicks.
        loadMoreListView.setAdapter(couponAdapter);
        loadMoreListView.setDivider(null);
        listEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, null);
        ll_empty_layout = findViewById(R.id.ll_empty_layout);
        // A successful redemption in the header reloads from page 1 so the new coupon appears.
        topInputView.setLoadListener(new TopInputView.LoadListener() {
            @Override
            public void success(Object o) {
                loadData(true);
            }
        });
        // Scroll-to-bottom paging puts the footer into its loading state, then fetches the next
        // page.
        loadMoreListView.setLoadListener(new LoadMoreListView.LoadListener() {
            @Override
            public void loadMore() {
                footerUtil.setFooterState(1);
                loadData(false);
            }
        });
        // Pull-up loading in the refresh layout is off, so paging comes only from the list and
        // footer listeners; pull-down refreshes from page 1.
        smartRefreshLayouts.setEnableLoadMore(false);
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
        // A footer-triggered load runs only while the list's have flag is set.
        footerUtil.addLoadingMoreListener(new FooterUtil.LoadingMoreListener() {
            @Override
            public void loadMore() {
                if (loadMoreListView.have) {
                    loadData(false);
                }
            }
        });

        // The spinner is shown only for the first load; loadFinish dismisses it on success and on
        // failure.
        showProgressBar();
        loadData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1, and refreshData then replaces any pages loaded beyond it.
        loadData(true);
    }

    /**
     * Used when a refresh returns no rows, or when the connection-empty error hits page 1; the
     * footer view is removed so only the empty layout shows below the header.
     */
    public void showEmptyLayout() {
        addFooter = false;
        loadMoreListView.removeFooterView(footerUtil.getFooterView());
        ll_empty_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Shared end step for success and failure: it stops the refresh animation, hides the progress
     * bar and clears the footer's loading flag. The empty layout is hidden only once the adapter
     * holds rows, so an empty result leaves it visible.
     */
    public void loadFinish() {
        smartRefreshLayouts.finishRefresh(true);
        dismissProgressBar();
        footerUtil.setLoading(false);
        if (couponAdapter.getCount() > 0) {
            if (ll_empty_layout.getVisibility() == View.VISIBLE)
                ll_empty_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Built with the no-argument constructor, it delivers on the looper of the thread that creates
     * the fragment, so adapter changes from network results happen there. Only what == 1 is
     * handled: obj holds the response wrapper, and arg1 is 0 for a refresh or 1 for an append.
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
                    ListDataWrapper<ArrayList<MCouPonModel>> mcouPonModels = (ListDataWrapper<ArrayList<MCouPonModel>>) msg.obj;
                    ArrayList<MCouPonModel> data = (ArrayList<MCouPonModel>) mcouPonModels.data.data;
                    // On a refresh, an empty first page clears the adapter rows and switches to the
                    // empty layout.
                    if (msg.arg1 == 0) {
                        if (data != null && data.size() > 0) {
                            loadMoreListView.setVisibility(View.VISIBLE);
                            couponAdapter.refreshData(data);
                        } else {
                            couponAdapter.refreshData(new ArrayList<MCouPonModel>());
                            showEmptyLayout();
                        }
                    } else {
                        // Later pages skip the empty check and go to addData as they are.
                        couponAdapter.addData(data);
                    }
                    try {
                        // On the last page, e.g. page 3 of 3, the footer is removed so no further
                        // loads are offered. Any exception while reading the paging fields is
                        // printed and skipped, so loadFinish still runs.
                        if (mcouPonModels.data.getPage() == mcouPonModels.data.getPages()) {
                            loadMoreListView.removeFooterView(footerUtil.getFooterView());
                            addFooter = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    loadFinish();
                    break;
            }
        }
    };

    /**
     * When refresh is true it restarts at page 1; otherwise it requests page + 1. The counter is
     * updated before the request, so both callbacks see the page that was asked for.
     */
    private void loadData(final boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        UserApi.GetUserCouPon("ExperienceCouponFragment", coupon_type, "" + page, "" + size, "" + type, new VolleyCallback<ListDataWrapper<ArrayList<MCouPonModel>>>() {
            @Override
            public void onSuccess(ListDataWrapper<ArrayList<MCouPonModel>> listLCSDataWrapper) {
                // A success is not applied here; it is handed to the handler as message 1, with
                // arg1 telling it to replace (0) or append (1).
                Message message = handler.obtainMessage(1);
                message.obj = listLCSDataWrapper;
                if (refresh) {
                    message.arg1 = 0;
                } else {
                    message.arg1 = 1;
                }
                message.sendToTarget();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // The connection-empty code shows the empty layout only on page 1; a failed
                // load-more has already moved page to 2 or more, so it leaves the list alone. Any
                // other code is shown as a toast.
                if (errorCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                    if (page == 1)
                        showEmptyLayout();
                } else {
                    ToastUtil.showToast(LCSApp.getInstance(), errorMessage);
                }
                // A failed load-more steps back, e.g. page 3 fails and returns to 2, so the next
                // attempt asks for 3 again; a failed refresh stays at 1.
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

    /**
     * Header view placed above the coupon list: a code input and an exchange button. sendCode does
     * the redemption, opens VerifyCouponDialog through the given FragmentManager and then notifies
     * loadListener.
     */
    public static class TopInputView extends FrameLayout {
        private EditText et_discount_code;
        private TextView tv_exchange;
        private String tCode;
        private FragmentManager manager;

        public LoadListener getLoadListener() {
            return loadListener;
        }

        public void setLoadListener(LoadListener loadListener) {
            this.loadListener = loadListener;
        }

        public LoadListener loadListener;

        public interface LoadListener {
            void success(Object o);
        }


        /**
         * The manager must be able to show dialogs when a code is redeemed; the fragment passes
         * its child fragment manager.
         */
        public TopInputView(Context context, FragmentManager manager) {
            super(context);
            this.manager = manager;
            init();
        }


        private void init() {
            LayoutInflater.from(getContext()).inflate(R.layout.view_coupon_input_layout, this);
            tv_exchange = (TextView) findViewById(R.id.tv_exchange);
            et_discount_code = (EditText) findViewById(R.id.et_discount_code);
            // Hides the soft keyboard and clears focus on the input as the header is built.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_discount_code.getWindowToken(), 0);
            et_discount_code.clearFocus();
            et_discount_code.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The button state follows the text after each change: any character makes it
                    // red and clickable, and an empty field makes it grey and unclickable.
                    if (et_discount_code.getText().toString().length() > 0) {
                        tv_exchange.setBackgroundResource(R.drawable.btn_red_radius_6dp);
                        tv_exchange.setClickable(true);
                    } else {
                        tv_exchange.setBackgroundResource(R.drawable.btn_grey_radus_6dp);
                        tv_exchange.setClickable(false);
                    }

                }
            });
            tv_exchange.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    tCode = et_discount_code.getText().toString();
                    // An empty code is rejected with a prompt, and no request is sent.
                    if (TextUtils.isEmpty(tCode)) {
                        ToastUtil.showToast(LCSApp.getInstance(), "请输入优惠码");
                        return;
                    }
                    sendCode(tCode);
                }
            });
        }

        /**
         * 验证优惠码
         */
        public void sendCode(String tCode) {
            // The button is greyed and disabled for the length of the request so the same code is
            // not sent again; both callbacks re-enable it.
            tv_exchange.setClickable(false);
            tv_exchange.setBackgroundResource(R.drawable.btn_grey_radus);
            // The request carries the stored user's s_uid, so UserUtil must hold a logged-in user
            // before a code is sent.
            UserApi.validityCode("AvailableCouponFragment", tCode, UserUtil.getUserInfo(LCSApp.getInstance()).getUser().getS_uid(), new VolleyCallback<DataWrapper<MCouPonModel>>() {
                @Override
                public void onSuccess(DataWrapper<MCouPonModel> mcouPonModelDataWrapper) {
                    tv_exchange.setClickable(true);
                    tv_exchange.setBackgroundResource(R.drawable.btn_red_radius_6dp);
                    // A response without data only restores the button. With data, the coupon goes
                    // to the dialog as a Serializable under "data", the key that initViews reads.
                    if (mcouPonModelDataWrapper.data != null) {
                        VerifyCouponDialog couponDialog = new VerifyCouponDialog();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", mcouPonModelDataWrapper.data);
                        couponDialog.setArguments(bundle);
                        couponDialog.show(manager, "");
                        // The whole response wrapper is passed to the listener; the fragment's
                        // listener ignores it and simply refreshes.
                        if (loadListener != null) {
                            loadListener.success(mcouPonModelDataWrapper);
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    ToastUtil.showToast(LCSApp.getInstance(), errorMessage);
                    tv_exchange.setClickable(true);
                    tv_exchange.setBackgroundResource(R.drawable.btn_red_radius_6dp);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any result message still queued, so it is not applied after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Shows one redeemed coupon with its amount, title, a description naming its source, and its
     * validity date, plus buttons to close it or use it. The coupon must be in the arguments under
     * "data".
     */
    public static class VerifyCouponDialog extends DialogFragment {
        private View rootView;
        public TextView mTv_type;
        public TextView mTv_title;
        public TextView mTv_price;
        public TextView mTv_content;
        public TextView mTv_use;
        public TextView mTv_time;
        public MCouPonModel couPonModel;

        /**
         * 优惠券使用监听
         */
        public interface ClickListener {
            void use();
        }

        public ClickListener getClickListener() {
            return clickListener;
        }

        public void setClickListener(ClickListener clickListener) {
            this.clickListener = clickListener;
        }

        /**
         * When this is null, the use button opens CouponDetailActivity instead.
         */
        public ClickListener clickListener;

        public TextView mTv_use_last;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
            // A background of color 0 makes the window transparent, so only the shape of the
            // inflated layout shows.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getDialog().requestWindowFeature(1);
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_verifycoupon_layout, null);
            initViews();
            return rootView;
        }

        private void initViews() {
            couPonModel = (MCouPonModel) getArguments().getSerializable("data");
            if (couPonModel == null) {
                dismiss();
            }
            // Views are bound before any field is filled, because every setText below uses them.
            bindViews();
            TextAppearanceSpan style = new TextAppearanceSpan("monospace", Typeface.NORMAL, (int) LcsUtil.convertDpToPixel(16, getActivity()), null, null);
            // The price must parse as a number and is cut to its integer part, e.g. "12.5" shows
            // as ￥12. The span covers only index 0, the currency sign, and draws it at 16dp in
            // monospace.
            SpannableString text = new SpannableString("￥" + Double.valueOf(couPonModel.price).intValue());
            text.setSpan(style, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTv_price.setText(text);
            String last = "";
            //优惠券推荐人、理财师、组合
            String source = couPonModel.getSource();
            MUserModel planner_info = couPonModel.getPlanner_info();
            PlannerGroupModel group_info = couPonModel.getGroup_info();
            // Builds last, the highlighted names used in the description: source "1" uses the
            // planner's name, "2" leaves it empty, and "3" lists the group's planners. source must
            // not be null, because switching on a null String throws NullPointerException.
            switch (source) {
                case "1":
                    if (planner_info != null) {
                        last = HtmlColorUtil.wrapColor(planner_info.getName(), "#586c95");
                    }
                    break;
                case "2":
                    break;
                case "3":
                    if (group_info != null) {
                        if (group_info.getRelation_info() != null) {
                            List<MUserModel> relation_info = (List<MUserModel>) group_info.getRelation_info();
                            if (relation_info != null && relation_info.size() > 0) {
                                int size = relation_info.size();
                                // At most two names are shown; e.g. four planners give the first
                                // two names followed by 等4位理财师.
                                if (size == 1) {
                                    last = HtmlColorUtil.wrapColor(relation_info.get(0).getName(), "#586c95");
                                } else if (size == 2) {
                                    last = HtmlColorUtil.wrapColor(relation_info.get(0).getName() + ", " + relation_info.get(1).getName(), "#586c95") + "2位理财师";
                                } else {
                                    last = HtmlColorUtil.wrapColor(relation_info.get(0).getName() + ", " + relation_info.get(1).getName(), "#586c95") + "等" + size + "位理财师";
                                }
                            }
                        }
                    }
                    break;
            }

            // The title and description depend on type, then on coupon_type; when coupon_type is
            // neither "1" nor "2", the title keeps its layout default.
            switch (couPonModel.type) {
                case "0":
                    mTv_title.setText(R.string.tv_coupon_cash_title_common_all);
                    mTv_content.setText(Html.fromHtml(getString(R.string.tv_common_cash, last)));
                    break;
                case "10":
                    // This needs planner_info to be non-null. The planner-name text set here stays
                    // only when coupon_type matches neither branch below.
                    mTv_content.setText(Html.fromHtml(getString(R.string.tv_coupon_price, couPonModel.planner_info.getName())));
                    if ("1".equals(couPonModel.getCoupon_type())) {
                        mTv_title.setText(R.string.tv_coupon_title_ask);
                        mTv_content.setText(Html.fromHtml(getString(R.string.tv_ask_special, last)));
                    } else if ("2".equals(couPonModel.getCoupon_type())) {
                        mTv_title.setText(R.string.tv_coupon_cash_title_ask_all);
                        mTv_content.setText(Html.fromHtml(getString(R.string.tv_ask_cash, last)));
                    }
                    break;
                case "21":
                    if ("1".equals(couPonModel.getCoupon_type())) {
                        mTv_title.setText(R.string.tv_coupon_title_package);
                        mTv_content.setText(Html.fromHtml(getString(R.string.tv_package_special, last)));
                    } else if ("2".equals(couPonModel.getCoupon_type())) {
                        mTv_title.setText(R.string.tv_coupon_cash_title_package_all);
                        mTv_content.setText(Html.fromHtml(getString(R.string.tv_package_cash, last)));
                    }
                    break;
                case "30":
                    if ("1".equals(couPonModel.getCoupon_type())) {
                        mTv_title.setText(R.string.tv_coupon_title_plan);
                        mTv_content.setText(Html.fromHtml(getString(R.string.tv_plan_special, last)));
                    } else if ("2".equals(couPonModel.getCoupon_type())) {
                        mTv_title.setText(R.string.tv_coupon_cash_title_plan_all);
                        mTv_content.setText(Html.fromHtml(getString(R.string.tv_plan_cash, last)));
                    }
                    break;
                // Any other type gets only a fixed notice and no title.
                default:
                    mTv_content.setText("升级可用");
                    break;
            }

            // DateUtils2 formats the validity date, which is then inserted into the valid_date
            // string.
            mTv_time.setText(getString(R.string.valid_date, DateUtils2.formatDate(couPonModel.coupon_validity_date)));
        }


        private void bindViews() {
            mTv_use_last = (TextView) rootView.findViewById(R.id.tv_use_last);
            mTv_use = (TextView) rootView.findViewById(R.id.tv_use);
            mTv_type = (TextView) rootView.findViewById(R.id.tv_type);
            mTv_title = (TextView) rootView.findViewById(R.id.tv_title);
            mTv_price = (TextView) rootView.findViewById(R.id.tv_price);
            mTv_content = (TextView) rootView.findViewById(R.id.tv_content);
            mTv_time = (TextView) rootView.findViewById(R.id.tv_time);
            // The secondary button only closes the dialog.
            mTv_use_last.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            mTv_use.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener, the use button opens the coupon's detail screen and passes
                    // coupon_id as c_id; in both cases the dialog closes afterwards.
                    if (clickListener == null) {
                        Intent intent = new Intent(getActivity(), CouponDetailActivity.class);
                        intent.putExtra("c_id", couPonModel.coupon_id);
                        startActivity(intent);
                    } else {
                        clickListener.use();
                    }
                    dismiss();
                }
            });
        }

    }
}
