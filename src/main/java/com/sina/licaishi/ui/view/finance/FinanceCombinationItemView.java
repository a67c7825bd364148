/*
 * Binds a finance combination entry into a card with title, earning and name. When the view's tag
 * equals VIEW_TAG, the same card becomes a "more" entry instead. setData first resets everything
 * an earlier bind changed, then either fills the three texts and a link click or calls showMore,
 * so one instance can be rebound between the two modes in any order.
 */
package com.sina.licaishi.ui.view.finance;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.licaishi.R;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import cn.bravelix.perofficial.util.ActivityUtils;
import com.sina.licaishilibrary.model.finance.FinanceCombinationModel;
import com.sina.licaishilibrary.util.NumberUtil;

public class FinanceCombinationItemView extends FrameLayout {

    private TextView mTitle;
    private TextView mEarn;
    private TextView mName;
    private View mCard;
    /**
     * Tag value compared with getTag() in setData; callers set it with setTag to get the "more"
     * card instead of model data.
     */
    public static final String VIEW_TAG = "MORE";

    public FinanceCombinationItemView(Context context) {
        super(context);
        init();
    }

    public FinanceCombinationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflates the layout into this FrameLayout itself, so the child lookups in initView must come
     * after it.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.finance_combination_item_view_layout, this);
        initView();
    }

    private void initView(){
        mCard = findViewById(R.id.rl_card);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mEarn = (TextView) findViewById(R.id.tv_earn);
        mName = (TextView) findViewById(R.id.tv_name);
    }

    /**
     * A null model returns before the reset, so the card keeps its previous content and listener.
     */
    public void setData(final FinanceCombinationModel model){
        if (null == model){
            return;
        }
        // The reset runs before either branch so nothing from an earlier bind survives, such as
        // the arrow icon and hidden earning left by showMore, or the click listener of an item
        // that had a URL.
        revertInitSetting();
        if (VIEW_TAG.equals(getTag())){//查看更多
            showMore();
        }else {
            mTitle.setText(TextUtils.isEmpty(model.getTitle())?"--" : model.getTitle());
            // An empty earning shows "--%"; any other text must parse as a float, since
            // Float.parseFloat throws NumberFormatException out of setData otherwise.
            mEarn.setText(TextUtils.isEmpty(model.getEarn())?"--%" : NumberUtil.formatStockData(Float.parseFloat(model.getEarn())));
            mName.setText(TextUtils.isEmpty(model.getName())?"--" : model.getName());
            // With no URL the card stays without a listener, because the reset cleared it.
            if (!TextUtils.isEmpty(model.getUrl())){
                mCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        ActivityUtils.turn2LinkDetailActivity(getContext(),model.getUrl(),true);
                        StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_3217.getCode());
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }
    }

    private void revertInitSetting(){
        mTitle.setCompoundDrawables(null,null,null,null);
        mTitle.setCompoundDrawablePadding(0);
        mEarn.setVisibility(VISIBLE);
        mName.setVisibility(VISIBLE);
        mCard.setOnClickListener(null);
    }

    private void showMore(){
        mTitle.setText("更多");
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_finance_more);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; with the default empty bounds the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTitle.setCompoundDrawables(null, null, drawable, null);
        // Converts 4dp to pixels for the current screen, e.g. 8 px at a density of 2.0.
        mTitle.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, getResources().getDisplayMetrics()));
        mEarn.setVisibility(View.GONE);
        mName.setVisibility(View.GONE);

        mCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                ActivityUtils.turn2LinkDetailActivity(getContext(), "http://funds.example/competition/2016/",false);
                StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_3218.getCode());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}
