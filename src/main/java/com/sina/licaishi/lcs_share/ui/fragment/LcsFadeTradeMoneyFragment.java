/*
 * Shows a finished trade's profit, stock name, code and prices in two sets of views: one on
 * screen, and one inside a share layout that is shared to WeChat as an image. The model comes in
 * through the arguments and is read in onCreate. onCreateView inflates the layout and binds every
 * view in initView, then onViewCreated fills both sets through renderView. renderShareView also
 * chooses, by target app, the link drawn into the code image. onClick makes the share layout
 * visible, captures its scroll view, hands the bitmap to BaseShareUtil, closes the activity and
 * hides the layout again.
 */
package com.sina.licaishi.lcs_share.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.lcs_share.LcsShareInitHelper;
import com.sina.licaishi.lcs_share.R;
import com.sina.licaishi.lcs_share.model.LcsFadeTradeMoneyModel;
import com.sina.licaishi.lcs_share.model.ShareModel;
import com.sina.licaishi.lcs_share.utils.BaseShareUtil;
import com.sina.licaishi.lcs_share.utils.BitmapUtil;
import com.sina.licaishi.lcs_share.utils.DimensionUtils;
import de.hdodenhof.circleimageview.CircleImageView;

@NBSInstrumented
public class LcsFadeTradeMoneyFragment extends Fragment implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;

    /**
     * Views found inside share_layout, the part that ends up in the shared image; renderShareView
     * fills them.
     */
    private TextView tv_share_earn_money, tv_share_clear_title, tv_share_stock_name, tv_share_stock_code, tv_share_cost_price,
            tv_share_sell_price, tv_share_username;

    private CircleImageView img_share_usericon;

    private ImageView img_share_code;

    private NestedScrollView nestedScrollView;

    private View share_layout;

    /**
     * The same kinds of data, looked up in the whole inflated view and filled by renderLocalView.
     */
    private TextView tv_clear_title, tv_earn_money, tv_stock_name, tv_stock_code, tv_cost_price,
            tv_sell_price;

    private ImageView back;

    private LinearLayout ll_wechat_user, ll_wechat_moment, ll_weibo;

    /**
     * Read from the arguments in onCreate. If it is null, both render methods throw.
     */
    private LcsFadeTradeMoneyModel model;

    private DialogInterface.OnDismissListener mDismissListener;

    /**
     * Holds the initial link. renderShareView replaces it only when the target app is 0 or 2, so
     * any other target app keeps this value.
     */
    public String CODE_URL = "http://t.cn/RuFQOnM";

    /**
     * The model is kept in the arguments, so a fragment the system recreates has it too. It must be
     * non-null before onViewCreated runs, because both render methods read it without a check.
     */
    public static LcsFadeTradeMoneyFragment newInstance(LcsFadeTradeMoneyModel model) {
        LcsFadeTradeMoneyFragment fadeTradeMoneyBottomDialog = new LcsFadeTradeMoneyFragment();

        Bundle args = new Bundle();
        args.putSerializable("model", model);
        fadeTradeMoneyBottomDialog.setArguments(args);

        return fadeTradeMoneyBottomDialog;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        mDismissListener = dismissListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The begin and end calls enclose inflation and binding, so new work on the view belongs
        // between them.
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.licaishi.lcs_share.ui.fragment.LcsFadeTradeMoneyFragment", container);
        // The view is inflated with attachToRoot false because the fragment manager adds the
        // returned view itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.lcs_share_activity_lcs_fade_trade_money, container, false);
        // Must run here, before onViewCreated, because renderView writes to the fields this sets.
        initView(view);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.sina.licaishi.lcs_share.ui.fragment.LcsFadeTradeMoneyFragment");
        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs the model read in onCreate and the views bound in initView, both of which come
        // earlier in the lifecycle.
        renderView();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void initView(View view) {
        // share_layout is found first so the share group can be searched inside it. The second
        // group below is searched in the whole view, and several ids appear in both groups.
        share_layout = view.findViewById(R.id.share_layout);

        tv_share_earn_money = share_layout.findViewById(R.id.tv_mock_trade_money);
        tv_share_clear_title = share_layout.findViewById(R.id.tv_mock_trade);
        tv_share_stock_name = share_layout.findViewById(R.id.tv_stock_name);
        tv_share_stock_code = share_layout.findViewById(R.id.tv_stock_code);
        tv_share_cost_price = share_layout.findViewById(R.id.tv_stock_cost_price);
        tv_share_sell_price = share_layout.findViewById(R.id.tv_stock_sell_price);
        tv_share_username = share_layout.findViewById(R.id.tv_user_name);
        img_share_usericon = share_layout.findViewById(R.id.img_user_icon);

        img_share_code = share_layout.findViewById(R.id.img_code);

        nestedScrollView = share_layout.findViewById(R.id.nestedScrollView);


        back = view.findViewById(R.id.back);
        tv_clear_title = view.findViewById(R.id.tv_mock_trade);
        tv_earn_money = view.findViewById(R.id.tv_mock_trade_monkey);
        tv_stock_name = view.findViewById(R.id.tv_stock_name);
        tv_stock_code = view.findViewById(R.id.tv_stock_code);
        tv_cost_price = view.findViewById(R.id.tv_stock_cost_price);
        tv_sell_price = view.findViewById(R.id.tv_stock_sell_price);

        ll_weibo = view.findViewById(R.id.ll_weibo);
        ll_wechat_user = view.findViewById(R.id.ll_wechat_user);
        ll_wechat_moment = view.findViewById(R.id.ll_wechat_moment);

        // All four listeners point to onClick, which tells the clicks apart by view id.
        back.setOnClickListener(this);
        ll_weibo.setOnClickListener(this);
        ll_wechat_user.setOnClickListener(this);
        ll_wechat_moment.setOnClickListener(this);
    }

    private void renderView() {
        // Both methods read the same model getters, so the on-screen card and the captured card
        // show the same values.
        renderLocalView();
        renderShareView();
    }

    private void renderLocalView() {
        tv_earn_money.setText(model.getEarnMoney());
        tv_stock_name.setText(model.getStockName());
        // An empty or null title leaves the layout's own text in place rather than blanking it.
        if (!TextUtils.isEmpty(model.getMatchTitle()))
            tv_clear_title.setText(model.getMatchTitle());
        tv_stock_code.setText(model.getStockCode());
        tv_cost_price.setText(model.getCostPrice());
        tv_sell_price.setText(model.getSellPrice());
    }

    /**
     * Glide needs getContext here, so the fragment must be attached. The avatar load is
     * asynchronous, while the text below is set at once.
     */
    private void renderShareView() {
        //用户头像
        Glide.with(getContext()).load(model.getUserIcon()).into(img_share_usericon);
        tv_share_username.setText(model.getUserName());

        // the QR code link depends on the target app (0 and 2) and on whether a match title is shown
        if (!TextUtils.isEmpty(model.getMatchTitle())) {
            tv_share_clear_title.setText(model.getMatchTitle());
            // Example: with a non-empty title and target app 2 the link on the next branch is
            // used, while target app 0 gives the same link whether or not a title is set.
            if (LcsShareInitHelper.getInstance().getLcsShareService().getTargetApp() == 0) {
                CODE_URL = "https://url.cn/5wfEQ73";
            } else if (LcsShareInitHelper.getInstance().getLcsShareService().getTargetApp() == 2) {
                CODE_URL = "http://t.cn/RBGkkK2";
            }
        } else {
            // Without a title, app 0 gets the same link as above and app 2 gets a different one.
            // Any other app keeps the current CODE_URL.
            if (LcsShareInitHelper.getInstance().getLcsShareService().getTargetApp() == 0) {
                CODE_URL = "https://url.cn/5wfEQ73";
            } else if (LcsShareInitHelper.getInstance().getLcsShareService().getTargetApp() == 2) {
                CODE_URL = "http://t.cn/RB5vpKD";
            }
        }
        tv_share_earn_money.setText(model.getEarnMoney());
        tv_share_stock_name.setText(model.getStockName());
        tv_share_stock_code.setText(model.getStockCode());
        tv_share_cost_price.setText(model.getCostPrice());
        tv_share_sell_price.setText(model.getSellPrice());

        // Built from whatever CODE_URL holds after the branches above, as a square 65 dp on each
        // side, converted to pixels.
        Bitmap bitmap = BitmapUtil.generateBitmap(CODE_URL, DimensionUtils.dp2px(getContext(), 65), DimensionUtils.dp2px(getContext(), 65));
        img_share_code.setImageBitmap(bitmap);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // After back finishes the activity, the method keeps going, so the visibility toggle below
        // still runs for this click.
        if (id == R.id.back) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        // the share layout must be visible while it is captured as a bitmap
        if (share_layout.getVisibility() == View.INVISIBLE)
            share_layout.setVisibility(View.VISIBLE);
        // The two WeChat branches differ only in the boolean passed to shareByWechat. Each
        // captures nestedScrollView, which lies inside share_layout, and compresses it through
        // BitmapUtil.
        if (id == R.id.ll_wechat_moment) {
            ShareModel shareModel = new ShareModel(BitmapUtil.compressImage(BitmapUtil.getBitMap(nestedScrollView)));
            // The model's target app value is copied into mAppIconResId unchanged.
            shareModel.mAppIconResId = model.getTargetApp();
            BaseShareUtil.shareByWechat(getContext(), true, null, shareModel);
            // The page closes right after the share call hands off the bitmap.
            finishCurrentPage();
        }
        if (id == R.id.ll_wechat_user) {
            ShareModel shareModel = new ShareModel(BitmapUtil.compressImage(BitmapUtil.getBitMap(nestedScrollView)));
            shareModel.mAppIconResId = model.getTargetApp();
            BaseShareUtil.shareByWechat(getContext(), false, null, shareModel);
            finishCurrentPage();
        }
        // Undoes the change above, so after any click share_layout is INVISIBLE if it was VISIBLE
        // or INVISIBLE. A GONE layout passes neither check and stays GONE.
        if (share_layout.getVisibility() == View.VISIBLE)
            share_layout.setVisibility(View.INVISIBLE);
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * getActivity returns null once the fragment is detached, and this check stops a late click
     * from crashing.
     */
    private void finishCurrentPage() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the whole creation step is covered.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // getArguments is null if the fragment was made without newInstance, and this line then
        // throws. The cast expects the type that newInstance stored under "model".
        model = (LcsFadeTradeMoneyModel) getArguments().getSerializable("model");
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        // Reports whether the fragment is visible before the pause reaches the base class.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        // As in onCreateView and onStart, the resume begin and end calls enclose super.onResume.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.licaishi.lcs_share.ui.fragment.LcsFadeTradeMoneyFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.licaishi.lcs_share.ui.fragment.LcsFadeTradeMoneyFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.sina.licaishi.lcs_share.ui.fragment.LcsFadeTradeMoneyFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.sina.licaishi.lcs_share.ui.fragment.LcsFadeTradeMoneyFragment");
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        // The instrumentation hint is recorded before the base class updates its own flag, and the
        // Sensors call runs after it.
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
