/*
 * Edits one fund's weight within a portfolio with two seek bars on a 0 to 100 percent scale: the
 * user drags a control bar, and a display bar and a percent label show the snapped weight. Drag
 * values are snapped to 5 percent steps and clamped between zero and the fund's available weight
 * from FundViewDataRoot, which is capped at 95 percent. Each applied value is written into the
 * model's newRadius and reported through AdjustFundViewListener, which also receives delete button
 * clicks. setFundData only stores its arguments, so notifyDataSetChanged must follow it to show
 * the fund.
 */
package com.sina.portfolio.ui.view.layout;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financefund.R;
import com.sina.portfolio.model.PortfolioFundModel;
import com.sina.portfolio.util.PortfolioUtil;

@NBSInstrumented
public class PortfolioFundView extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    // data
    private AdjustFundViewListener adjustFundViewListener;
    private PortfolioFundModel portfolioFundModel;
    private FundViewDataRoot viewDataRoot;

    // view
    private TextView tvFundInfo;
    private SeekBar scaleSeekBar, ctrlSeekBar;
    private TextView tvFundRadius;
    /**
     * True while no drag is in progress; progress changes are applied only while the user is
     * dragging the control bar.
     */
    private boolean isStopTouch;

    public PortfolioFundView(Context context) {
        super(context);
        initView();
    }

    public PortfolioFundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PortfolioFundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        notifyDataSetChanged();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.lay_portfolio_fund_adjust_fund, this);
        portfolioFundModel = null;
        adjustFundViewListener = null;
        isStopTouch = true;
        tvFundInfo = (TextView) findViewById(R.id.tvFundInfo);
        scaleSeekBar = (SeekBar) findViewById(R.id.scaleSeekBar);
        ctrlSeekBar = (SeekBar) findViewById(R.id.ctrlSeekBar);
        tvFundRadius = (TextView) findViewById(R.id.tvFundRadius);

        // 安卓5.0及以上还原系统样式
        if (Build.VERSION.SDK_INT >= 21) {
            scaleSeekBar.setSplitTrack(false);
            ctrlSeekBar.setSplitTrack(false);
        }

        // 设置最大值
        scaleSeekBar.setMax(100);
        ctrlSeekBar.setMax(100);

        // Only the control bar has a listener; the scale bar is set from code.
        ctrlSeekBar.setOnSeekBarChangeListener(this);
        ((Button) findViewById(R.id.btnDelete)).setOnClickListener(this);
    }

    /**
     * Refreshes the info label, display bar and percent text from the model. A null model shows
     * empty info and 0, and a missing fund model shows only the space between code and name.
     */
    public void notifyDataSetChanged() {
        String fundInfo = "";
        float fundRadius = 0;
        if (portfolioFundModel != null) {
            String fundCode = "";
            String fundName = "";
            if (portfolioFundModel.fundModel != null) {
                fundCode = portfolioFundModel.fundModel.getFundcode();
                fundName = portfolioFundModel.fundModel.getFundname();
            }
            fundInfo = fundCode + " " + fundName;
            fundRadius = portfolioFundModel.newRadius;
        }
        tvFundInfo.setText(fundInfo);

        scaleSeekBar.setProgress(getSeekBarProgress(fundRadius));
        tvFundRadius.setText(getFundRadiusText(fundRadius));
    }

    private int getSeekBarProgress(float fundRadius) {
        return (int) PortfolioUtil.multiply(fundRadius, 100f);
    }

    private String getFundRadiusText(float fundRadius) {
        return PortfolioUtil.getFundRadiusText(fundRadius) + "%";
    }

    private void updateScaleSeekBarProgress(float newRadiusValue) {
        scaleSeekBar.setProgress(getSeekBarProgress(newRadiusValue));
        tvFundRadius.setText(getFundRadiusText(newRadiusValue));
        if (portfolioFundModel != null) {
            portfolioFundModel.newRadius = newRadiusValue;
        }
        if (adjustFundViewListener != null) {
            adjustFundViewListener.onFundRadius();
        }
    }

    private String getFundCode() {
        String fundCode = "";
        if (portfolioFundModel != null && portfolioFundModel.fundModel != null) {
            fundCode = portfolioFundModel.fundModel.getFundcode();
        }
        return fundCode;
    }

    private float getFundMaxRadius() {
        // 基金最大可调值
        float fundMaxRadius = 0;
        if (viewDataRoot != null) {
            fundMaxRadius = PortfolioUtil.formatPrecision(viewDataRoot.getFundViewAvailRadius(getFundCode()));
            // Caps the adjustable weight at 95 percent. Without a data root the maximum is 0,
            // which pins any drag to 0.
            if (fundMaxRadius > 0.95f) {
                fundMaxRadius = 0.95f;
            }
        }
        return fundMaxRadius;
    }

    private float getFundMinRadius() {
        return 0f;
    }

    private float getAdjustRadiusValue() {
        // 基金最大可调值
        float fundMaxRadius = getFundMaxRadius();
        // 基金最小可调值
        float fundMinRadius = getFundMinRadius();
        // 调整之后的比重
        int nowProgress = ctrlSeekBar.getProgress();
        // Progress at or beyond the maximum returns exactly the maximum. For example, with an
        // available weight of 0.3, any progress from 30 up gives 0.3.
        if (nowProgress >= PortfolioUtil.multiply(fundMaxRadius, 100f)) {
            return fundMaxRadius;
        } else {
            // Rounds progress to the nearest multiple of 5 and converts it to a fraction, then
            // clamps it to the minimum and maximum. For example, progress 37 gives 37 / 5 = 7.4,
            // which rounds to 7, times 5 is 35, so 0.35.
            float progressRadius = PortfolioUtil.divide(PortfolioUtil.multiply(Math.round(PortfolioUtil.divide(nowProgress, 5.00f)), 5.0f), 100.00f);
            return Math.max(Math.min(progressRadius, fundMaxRadius), fundMinRadius);
        }
    }

    public void setFundData(FundViewDataRoot viewDataRoot, PortfolioFundModel portfolioFundModel,
            AdjustFundViewListener adjustFundViewListener) {
        this.viewDataRoot = viewDataRoot;
        this.portfolioFundModel = portfolioFundModel;
        this.adjustFundViewListener = adjustFundViewListener;
    }

    @Override
    public void onClick(View v) {
        // The trace engine enter and exit calls wrap the click handling for instrumentation.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.btnDelete) {
            if (adjustFundViewListener != null) {
                adjustFundViewListener.onDeleteBtnClick(v);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Skips the change raised by setProgress in onStopTrackingTouch, because isStopTouch is
        // already true by then.
        if (!isStopTouch) {
            updateScaleSeekBarProgress(getAdjustRadiusValue());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isStopTouch = false;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Snaps the control bar to the chosen step so the thumb matches the applied value, then
        // applies that value.
        isStopTouch = true;
        float newRadiusValue = getAdjustRadiusValue();
        ctrlSeekBar.setProgress(getSeekBarProgress(newRadiusValue));
        updateScaleSeekBarProgress(newRadiusValue);
    }

    public interface AdjustFundViewListener {

        void onDeleteBtnClick(View v);

        void onFundRadius();
    }

    public interface FundViewDataRoot {

        float getFundViewAvailRadius(String fundCode);
    }
}
