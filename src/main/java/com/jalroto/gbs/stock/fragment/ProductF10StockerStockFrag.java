/*
 * Shows one stock's lock-up release figures and two top-shareholder lists. stepAllViews first
 * builds the custom toolbar through initActionBar and finds the body views; parseArgment then
 * relies on those views to write the toolbar text, attach both adapters and create a NewsPresenter
 * for the symbol. The presenter reports back through the DataLoadView callbacks, which switch the
 * ProgressWidget between progress, error, empty and content. showData is the callback that fills
 * the page, from a single ProductF10StockerStock model.
 */
package com.jalroto.gbs.stock.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.base.base.AbsFrag;
import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.util.DecimalTextUtils;
import com.nortevio.base.view.DataLoadView;
import com.jalroto.gbs.R;
import com.jalroto.gbs.stock.adpater.NewsRecyclerAdp;
import com.jalroto.gbs.stock.presenter.NewsPresenter;
import com.jalroto.javabean.entity.ProductF10StockerStock;
import com.jalroto.javabean.helper.PostParamBuilder;

import java.util.List;

import ru.vang.progressswitcher.ProgressWidget;

/**
 * F10股东股本页：限售解禁信息与十大（流通）股东
 */

public class ProductF10StockerStockFrag extends AbsFrag implements DataLoadView<ProductF10StockerStock> {
    private TextView tvUnlimitTime;
    private TextView tvAmount;
    private TextView tvPercent;
    private TextView tvType;
    private RecyclerView rvTenStocker;
    private RecyclerView rvTenCircleStocker;
    /**
     * mAdapter1 backs the top-ten shareholder list and mAdapter2 the circulating shareholder list.
     * Both are built in the same branch of parseArgment as the presenter, so they exist whenever
     * the presenter is there to deliver data.
     */
    private NewsRecyclerAdp mAdapter1, mAdapter2;
    private String symbol;
    private MessageType messageType;
    protected AnimationDrawable animationDrawable;
    protected ProgressWidget progressWidget;

    private TextView tvProductName;//标题的股票名称
    private TextView tvProductCode;//标题的股票代码
    private TextView tvTitle;
    private ImageView ivBack;//返回的按钮

    @Override
    protected int getFragLayoutId() {
        return R.layout.frag_f10_stocker_stock;
    }

    @Override
    protected void stepAllViews(View view, Bundle savedInstanceState) {
        // Runs before the body lookups so that tvTitle, tvProductName and tvProductCode are
        // assigned before parseArgment writes into them. If the host has no support action bar,
        // those fields stay null.
        initActionBar();

        tvUnlimitTime = (TextView) view.findViewById(R.id.tv_unlimit_time);
        tvAmount = (TextView) view.findViewById(R.id.tv_amount);
        tvPercent = (TextView) view.findViewById(R.id.tv_percent);
        tvType = (TextView) view.findViewById(R.id.tv_type);
        rvTenStocker = (RecyclerView) view.findViewById(R.id.rv_ten_stocker);
        rvTenCircleStocker = (RecyclerView) view.findViewById(R.id.rv_ten_circle_stocker);

        progressWidget = (ProgressWidget) rootView.findViewById(R.id.progress_widget);
    }

    @Override
    protected void parseArgment(Bundle args) {
        symbol = args.getString("STOCK_SYMBOL");
        // With a missing or empty symbol the whole setup is skipped: no toolbar text, no
        // presenter, no adapters and no refresh listener.
        if (!TextUtils.isEmpty(symbol)) {
            /*设置标题栏的信息*/
            DecimalTextUtils.setValueText(tvTitle, args.getString("VC_NAME"));
            DecimalTextUtils.setValueText(tvProductName, args.getString("STOCK_NAME"));
            // The code label drops the first two characters of the symbol. A symbol of exactly two
            // characters gives an empty label, and one of a single character throws
            // StringIndexOutOfBoundsException.
            DecimalTextUtils.setValueText(tvProductCode, symbol.substring(2));

            messageType = MessageType.TYPE_F10_STOCKER_STOCK;
            // The request body is keyed by the symbol. The presenter answers through showLoading,
            // showError, showEmpty and showData on this fragment.
            presenter = new NewsPresenter(this, messageType, PostParamBuilder.buildNewsRequestBody(symbol, 0, 0));


            mAdapter1 = new NewsRecyclerAdp(getActivity(), MessageType.TYPE_F10_TEN_STOCKER);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            rvTenStocker.setNestedScrollingEnabled(false);
            rvTenStocker.setLayoutManager(mLayoutManager);
            rvTenStocker.setAdapter(mAdapter1);

            // Uses the same message type as mAdapter1, so both lists share one row kind and differ
            // only in the lists that showData passes in.
            mAdapter2 = new NewsRecyclerAdp(getActivity(), MessageType.TYPE_F10_TEN_STOCKER);
            LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(getActivity());
            rvTenCircleStocker.setNestedScrollingEnabled(false);
            rvTenCircleStocker.setLayoutManager(mLayoutManager2);
            rvTenCircleStocker.setAdapter(mAdapter2);
            // Attached after the presenter is assigned, so the refresh button has a presenter to
            // call.
            initProgressWidget();
            if (presenter != null) {
                // Comes last, after both adapters and the refresh listener are in place, so any
                // callback the presenter makes finds them ready.
                presenter.onCreated();
            }
        }
    }

    private void initProgressWidget() {
        // The lambda reads the presenter field when the button is clicked, not when the listener
        // is attached.
        progressWidget.findViewById(R.id.tv_refresh).setOnClickListener(v -> presenter.loadNormal());
    }

    private void initActionBar() {
        // The cast throws ClassCastException if the host is not an AppCompatActivity. A null
        // activity skips the toolbar setup entirely.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            ActionBar supportActionBar = activity.getSupportActionBar();
            if (supportActionBar != null) {
                // The default up arrow is hidden and replaced by the custom view's own back image.
                supportActionBar.setDisplayHomeAsUpEnabled(false);
                supportActionBar.setDisplayShowCustomEnabled(true);
                // MATCH_PARENT in both directions with CENTER gravity, so the inflated toolbar
                // fills the action bar.
                ActionBar.LayoutParams para = new ActionBar.LayoutParams(
                        ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER);
                View toolbar = LayoutInflater.from(getActivity()).inflate(R.layout.lay_f10_toolbar, null);

                ivBack = (ImageView) toolbar.findViewById(R.id.iv_back);
                tvTitle = (TextView) toolbar.findViewById(R.id.tv_title);
                tvProductName = (TextView) toolbar.findViewById(R.id.tv_product_name);
                tvProductCode = (TextView) toolbar.findViewById(R.id.tv_product_code);

                // Back finishes the whole host activity rather than popping this fragment.
                ivBack.setOnClickListener(v -> getActivity().finish());
                supportActionBar.setCustomView(toolbar, para);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    @Override
    public void showLoading(LoadType loadType) {
        // These callbacks guard against a null progressWidget, which is the case when the layout
        // lookup found no view with that id.
        if (progressWidget != null) {
            progressWidget.showProgress();
        }
    }

    @Override
    public void showError(LoadType loadType) {
        if (progressWidget != null) {
            progressWidget.showError();
        }
    }

    @Override
    public void showEmpty(LoadType loadType) {
        if (progressWidget != null) {
            progressWidget.showEmpty();
        }
    }

    @Override
    @NonNull
    public void showDatas(List<ProductF10StockerStock> models, LoadType loadType) {

    }

    @Override
    @NonNull
    public void showData(ProductF10StockerStock model, LoadType loadType) {
        // The widget switches to content before the fields are filled. model.LiftingSaleShares is
        // read without a null check, so a model lacking it throws NullPointerException.
        if (progressWidget != null) {
            progressWidget.showContent();
        }
        // The release date is formatted with the pattern "yyyy-MM-dd".
        DecimalTextUtils.setDateText(tvUnlimitTime, model.LiftingSaleShares.ListDate, "yyyy-MM-dd");
        DecimalTextUtils.setAmountText(tvAmount, model.LiftingSaleShares.NewListingSkamt);
        DecimalTextUtils.setComparedTextPlain(tvPercent, model.LiftingSaleShares.NewListingRto, 0.0, false);
        DecimalTextUtils.setValueText(tvType, model.LiftingSaleShares.LimEventType);

        // Each adapter gets its own list: LargestShareholder goes to the top-ten list and
        // MajorShareholdersCirculation to the circulating list.
        mAdapter1.setItems(model.LargestShareholder, true);
        mAdapter2.setItems(model.MajorShareholdersCirculation, true);
    }
}
