/*
 * Renders a fund detail section: six recent-performance rows with rate and rank, a line of heavily
 * held stock names, and entry rows that open other detail screens. Each constructor inflates the
 * layout, binds its views and makes this view the click listener for five containers. Callers push
 * data through the three update methods. The performance and holdings models redraw their views at
 * once, while the buy model is only kept for building intent extras when an entry row is tapped.
 * onClick also toggles the extra performance rows and passes the holdings model on to its screen.
 */
package com.sina.financefund.ui.view.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financefund.R;
import com.sina.financefund.model.FundBuyModel;
import com.sina.financefund.model.FundDetailHvModel;
import com.sina.financefund.model.FundDetailHvUModel;
import com.sina.financefund.model.FundPersModel;
import com.sina.financefund.model.VFundDetailHvUModel;
import com.sina.financefund.model.VFundPersModel;
import com.sina.financefund.ui.activity.FundDetailBonusActivity;
import com.sina.financefund.ui.activity.FundDetailHeavilyActivity;
import com.sina.financefund.ui.activity.FundDetailMoreActivity;
import com.sina.financefund.ui.activity.FundDetailRateActivity;

import java.math.BigDecimal;

/**
 * 基金详情页近期业绩、重仓股票及更多入口自定义控件
 */
@NBSInstrumented
public class FundExtraLayout extends LinearLayout implements View.OnClickListener {

    /**
     * View context captured once in initData; every onClick branch that opens a screen starts it
     * from here.
     */
    private Context context;

    /**
     * Container of the extra performance rows; its visibility is the expand/collapse state that
     * onClick toggles.
     */
    private LinearLayout fund_detail_morepers;

    //近期业绩区域
    private TextView tv_dunddetail_pers_ny;
    private TextView tv_dunddetail_pers_nyv;
    private TextView tv_dunddetail_pers_m;
    private TextView tv_dunddetail_pers_mv;
    private TextView tv_dunddetail_pers_s;
    private TextView tv_dunddetail_pers_sv;
    private TextView tv_dunddetail_pers_nf;
    private TextView tv_dunddetail_pers_nfv;
    private TextView tv_dunddetail_pers_nfo;
    private TextView tv_dunddetail_pers_nfov;
    private TextView tv_dunddetail_pers_nft;
    private TextView tv_dunddetail_pers_nftv;
    /**
     * Label of the expand toggle; its text and trailing arrow drawable are swapped together with
     * the visibility of fund_detail_morepers.
     */
    private TextView tv_funddetail_showmore;

    //重仓股票区域
    private TextView tv_funddetail_hv;

    //数据域
    private FundBuyModel buyModel;
    /**
     * Kept so later redraws and clicks use the latest data; null until the matching update method
     * is called.
     */
    private VFundPersModel pfModel;
    /**
     * Also handed to the heavily-held-stock screen as the "data" extra, so that screen gets null
     * if no model was ever supplied.
     */
    private FundDetailHvModel hvModel;

    public FundExtraLayout(Context context) {
        super(context);
        initLayout();
    }

    public FundExtraLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public FundExtraLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public FundExtraLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout();
    }

    /**
     * Only stores the model and redraws nothing; its fields are read when an entry row is clicked,
     * through the getFund helpers.
     */
    public void updateFundData(FundBuyModel buyModel) {
        this.buyModel = buyModel;
    }

    public void updatePfData(VFundPersModel pfModel) {
        this.pfModel = pfModel;
        // Redraws the performance rows at once; passing null leaves the current texts as they are,
        // because updatePfView skips a null model.
        updatePfView();
    }

    public void updateHvData(FundDetailHvModel hvModel) {
        this.hvModel = hvModel;
        // Passing null leaves the holdings text unchanged, but a later tap on the holdings row
        // will then send a null model.
        updateHvView();
    }

    //初始化布局
    private void initLayout() {
        // Fields are reset before views are bound, and updateLayout runs last because it writes
        // into the bound TextViews; at construction all models are null, so it changes nothing.
        initData();
        initView();
        updateLayout();
    }

    private void initData() {
        context = getContext();
        this.buyModel = null;
        this.pfModel = null;
        this.hvModel = null;
    }

    private void initView() {
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout, which is why the findViewById calls below find them on this view.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_fund_extra, this);
        //近期业绩区域
        tv_dunddetail_pers_ny = (TextView) findViewById(R.id.tv_dunddetail_pers_ny);
        tv_dunddetail_pers_nyv = (TextView) findViewById(R.id.tv_dunddetail_pers_nyv);
        tv_dunddetail_pers_m = (TextView) findViewById(R.id.tv_dunddetail_pers_m);
        tv_dunddetail_pers_mv = (TextView) findViewById(R.id.tv_dunddetail_pers_mv);
        tv_dunddetail_pers_s = (TextView) findViewById(R.id.tv_dunddetail_pers_s);
        tv_dunddetail_pers_sv = (TextView) findViewById(R.id.tv_dunddetail_pers_sv);
        tv_dunddetail_pers_nf = (TextView) findViewById(R.id.tv_dunddetail_pers_nf);
        tv_dunddetail_pers_nfv = (TextView) findViewById(R.id.tv_dunddetail_pers_nfv);
        fund_detail_morepers = (LinearLayout) findViewById(R.id.fund_detail_morepers);
        tv_dunddetail_pers_nfo = (TextView) findViewById(R.id.tv_dunddetail_pers_nfo);
        tv_dunddetail_pers_nfov = (TextView) findViewById(R.id.tv_dunddetail_pers_nfov);
        tv_dunddetail_pers_nft = (TextView) findViewById(R.id.tv_dunddetail_pers_nft);
        tv_dunddetail_pers_nftv = (TextView) findViewById(R.id.tv_dunddetail_pers_nftv);
        tv_funddetail_showmore = (TextView) findViewById(R.id.tv_funddetail_showmore);

        //重仓股票区域
        tv_funddetail_hv = (TextView) findViewById(R.id.tv_funddetail_hv);

        //近期业绩区域-展开更多额度布局
        LinearLayout ll_funddetail_permsmore = (LinearLayout) findViewById(R.id.ll_funddetail_permsmore);
        //重仓股票区域
        LinearLayout ll_funddetail_hvroot = (LinearLayout) findViewById(R.id.ll_funddetail_hvroot);
        //更多详情的显示布局
        LinearLayout ll_funddetail_detailmore = (LinearLayout) findViewById(R.id.ll_funddetail_detailmore);
        //交易规则
        LinearLayout ll_funddetail_rate = (LinearLayout) findViewById(R.id.ll_funddetail_rate);
        //累计分红
        LinearLayout ll_funddetail_bonus = (LinearLayout) findViewById(R.id.ll_funddetail_bonus);
        // All five containers share this view as listener, and onClick tells them apart by view
        // id.
        ll_funddetail_permsmore.setOnClickListener(this);
        ll_funddetail_hvroot.setOnClickListener(this);
        ll_funddetail_detailmore.setOnClickListener(this);
        ll_funddetail_rate.setOnClickListener(this);
        ll_funddetail_bonus.setOnClickListener(this);
    }

    private void updateLayout() {
        updatePfView();
        updateHvView();
    }

    /**
     * Each of the six periods runs the same steps: a null period model leaves its row untouched,
     * the rate becomes percentage text plus a color, and the rank becomes "rank/sum".
     */
    private void updatePfView() {
        if (null != pfModel) {
            //			今年来
            FundPersModel persModel = pfModel.getThisYear();
            // Rates are scaled from fractions to percent: a rate of 0.0123 gives 1.23, shown as
            // "1.23%" and colored with fundmain_red because it is positive.
            BigDecimal base = new BigDecimal(100);
            if (null != persModel) {
                try {
                    BigDecimal decimal = new BigDecimal(persModel.getRate());
                    double tempsum = decimal.multiply(base).doubleValue();
                    tv_dunddetail_pers_ny.setText(String.format("%.2f", tempsum) + "%");
                    changeTVColor(tempsum, tv_dunddetail_pers_ny);
                } catch (Exception e) {
                    tv_dunddetail_pers_ny.setText("--.--");
                }
                // A rank of "-1" shows "--"; otherwise rank and total are joined, so rank 12 of
                // 300 gives "12/300".
                tv_dunddetail_pers_nyv.setText(persModel.getRank().equals("-1") ? "--"
                        : persModel.getRank() + "/" + persModel.getSum());
            }
            //			近一月
            persModel = pfModel.getOneMonth();
            if (null != persModel) {
                try {
                    BigDecimal decimal = new BigDecimal(persModel.getRate());
                    double tempsum = decimal.multiply(base).doubleValue();
                    tv_dunddetail_pers_m.setText(String.format("%.2f", tempsum) + "%");
                    changeTVColor(tempsum, tv_dunddetail_pers_m);
                } catch (Exception e) {
                    tv_dunddetail_pers_m.setText("--.--");
                }
                tv_dunddetail_pers_mv.setText(persModel.getRank().equals("-1") ? "--"
                        : persModel.getRank() + "/" + persModel.getSum());
            }
            //			近三月
            persModel = pfModel.getThreeMonth();
            if (null != persModel) {
                try {
                    BigDecimal decimal = new BigDecimal(persModel.getRate());
                    // Unlike the two rows above, the product is computed twice, once for the text
                    // and once for the color; both calls give the same value.
                    tv_dunddetail_pers_s.setText(String.format("%.2f", decimal.multiply(base).doubleValue()) + "%");
                    changeTVColor(decimal.multiply(base).doubleValue(), tv_dunddetail_pers_s);
                } catch (Exception e) {
                    tv_dunddetail_pers_s.setText("--.--");
                }
                String tempstrings = persModel.getRank();
                tv_dunddetail_pers_sv.setText("-1".equals(tempstrings) ? "--" : tempstrings + "/" + persModel.getSum());
            }
            //			近六月
            persModel = pfModel.getHalfYear();
            if (null != persModel) {
                try {
                    BigDecimal decimal = new BigDecimal(persModel.getRate());
                    tv_dunddetail_pers_nf.setText(String.format("%.2f", decimal.multiply(base).doubleValue()) + "%");
                    changeTVColor(decimal.multiply(base).doubleValue(), tv_dunddetail_pers_nf);
                } catch (Exception e) {
                    tv_dunddetail_pers_nf.setText("--.--");
                }
                tv_dunddetail_pers_nfv.setText(persModel.getRank().equals("-1") ? "--"
                        : persModel.getRank() + "/" + persModel.getSum());
            }
            //			近一年
            persModel = pfModel.getOneYear();
            if (null != persModel) {
                try {
                    BigDecimal decimal = new BigDecimal(persModel.getRate());
                    tv_dunddetail_pers_nfo.setText(String.format("%.2f", decimal.multiply(base).doubleValue()) + "%");
                    changeTVColor(decimal.multiply(base).doubleValue(), tv_dunddetail_pers_nfo);
                } catch (Exception e) {
                    tv_dunddetail_pers_nfo.setText("--.--");
                }
                tv_dunddetail_pers_nfov.setText(persModel.getRank().equals("-1") ? "--"
                        : persModel.getRank() + "/" + persModel.getSum());
            }
            //			近三年
            persModel = pfModel.getThreeYear();
            if (null != persModel) {
                try {
                    BigDecimal decimal = new BigDecimal(persModel.getRate());
                    tv_dunddetail_pers_nft.setText(String.format("%.2f", decimal.multiply(base).doubleValue()) + "%");
                    changeTVColor(decimal.multiply(base).doubleValue(), tv_dunddetail_pers_nft);
                } catch (Exception e) {
                    tv_dunddetail_pers_nft.setText("--.--");
                }
                tv_dunddetail_pers_nftv.setText(persModel.getRank().equals("-1") ? "--"
                        : persModel.getRank() + "/" + persModel.getSum());
            }
        }
    }

    private void updateHvView() {
        if (null != hvModel) {
            VFundDetailHvUModel tempModel = hvModel.getStock();
            // Each name is appended with its own comma, so stocks A and B give "A,B," with the
            // last comma kept.
            StringBuffer tempbuff = new StringBuffer();
            // A missing stock model or an empty list leaves the buffer empty, which leads to the
            // text being cleared below.
            if (null != tempModel && !tempModel.getData().isEmpty()) {
                for (FundDetailHvUModel tempnode : tempModel.getData()) {
                    String tempvalue = tempnode.getName();
                    // Blank names are skipped, so they add no stray commas.
                    if (!TextUtils.isEmpty(tempvalue)) {
                        tempbuff.append(tempvalue + ",");
                    }
                }
            }
            // Unlike updatePfView, an empty result clears the old text instead of leaving it in
            // place.
            if (!TextUtils.isEmpty(tempbuff)) {
                tv_funddetail_hv.setText(tempbuff.toString());
            } else {
                tv_funddetail_hv.setText("");
            }
        }
    }

    /**
     * Only the sign of the unrounded value decides the color: 0.001 shows as "0.00%" yet is red,
     * and only exactly zero uses light_grey.
     */
    private void changeTVColor(double sum, TextView textView) {
        if (sum > 0) {
            textView.setTextColor(getResources().getColor(R.color.fundmain_red));
        } else if (sum < 0) {
            textView.setTextColor(getResources().getColor(R.color.green_sell));
        } else {
            textView.setTextColor(getResources().getColor(R.color.light_grey));
        }
    }

    /**
     * These helpers fall back to an empty string when updateFundData has not supplied a model, so
     * each intent still carries its keys.
     */
    private String getFundCode() {
        return null != buyModel ? buyModel.getFundcode() : "";
    }

    private String getFundTypeStr() {
        return null != buyModel ? buyModel.getFundtype_str() : "";
    }

    private String getFundRiskLevelStr() {
        return null != buyModel ? buyModel.getFundrisklevel_str() : "";
    }

    private String getFundWithdrawstate() {
        return null != buyModel ? buyModel.getWithdrawstate() : "";
    }

    private String getFundValuagrstate() {
        return null != buyModel ? buyModel.getValuagrstate() : "";
    }

    private String getFundDeclarestate() {
        return null != buyModel ? buyModel.getDeclarestate() : "";
    }

    private String getFundMinvalue() {
        return null != buyModel ? buyModel.getMinvalue() : "";
    }

    @Override
    public void onClick(View v) {
        // The trace engine's enter call here and its exit call at the end bracket whichever branch
        // is taken.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int tempId = v.getId();
        if (R.id.ll_funddetail_permsmore == tempId) {
            //近期业绩区域更多按钮点击
            if (View.VISIBLE != fund_detail_morepers.getVisibility()) {
                fund_detail_morepers.setVisibility(View.VISIBLE);
                // The arrow goes in the end slot, which follows layout direction because the
                // relative setter is used.
                Drawable tempd = getResources().getDrawable(R.drawable.fund_detail_canup);
                tv_funddetail_showmore.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tempd, null);
                tv_funddetail_showmore.setText("点击收起");
            } else {
                fund_detail_morepers.setVisibility(View.GONE);
                Drawable tempd = getResources().getDrawable(R.drawable.fund_detail_candown);
                tv_funddetail_showmore.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tempd, null);
                tv_funddetail_showmore.setText("点击展开");
            }
        } else if (R.id.ll_funddetail_hvroot == tempId) {
            //重仓股票更多按钮点击
            Intent intenthv = new Intent(context, FundDetailHeavilyActivity.class);
            Bundle bundle = new Bundle();
            // hvModel is sent as a Serializable under "data"; before updateHvData is called it is
            // null.
            bundle.putSerializable("data", hvModel);
            intenthv.putExtras(bundle);
            context.startActivity(intenthv);
        } else if (R.id.ll_funddetail_detailmore == tempId) {
            //更多详情按钮点击
            context.startActivity(new Intent(context, FundDetailMoreActivity.class).putExtra("fundcode", getFundCode()).putExtra("fundtype", getFundTypeStr())
                    .putExtra("fundrisk", getFundRiskLevelStr()));
        } else if (R.id.ll_funddetail_rate == tempId) {
            //交易规则
            Intent intenthv = new Intent(context, FundDetailRateActivity.class);
            // The rate screen gets the fund code plus four trading-state values, all from the buy
            // model.
            intenthv.putExtra("fundcode", getFundCode());
            intenthv.putExtra("withdrawstate", getFundWithdrawstate());
            intenthv.putExtra("valuagrstate", getFundValuagrstate());
            intenthv.putExtra("declarestate", getFundDeclarestate());
            intenthv.putExtra("minvalue", getFundMinvalue());
            context.startActivity(intenthv);
        } else if (R.id.ll_funddetail_bonus == tempId) {
            //累计分红
            Intent intenthv = new Intent(context, FundDetailBonusActivity.class);
            // The bonus screen receives the same fund code, but under the key "symbol" rather than
            // "fundcode".
            intenthv.putExtra("symbol", getFundCode());
            context.startActivity(intenthv);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
