/*
 * Shows the indicator stock-picker entry card with a background image, an animation and a click
 * count. The constructor scales parts of the card to the screen width and puts one shared click
 * listener on both the animation and the whole item. bind stores the model that the listener reads
 * at click time, and hide and show toggle the inner content.
 */
package com.sina.lcs.aquote.viewholder;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.model.StockSelectorModel;
import com.sina.lcs.quotation.util.QuotationHelper;

public class StockSelectorVH extends RecyclerView.ViewHolder {
    private FrameLayout fl_content;
    private TextView tvNum;

    private StockSelectorModel model;

    /**
     * Optional callback, called only after a click has navigated to the model's URL.
     */
    private View.OnClickListener onClickStockSelectorBtnListener;

    public void setOnClickStockSelectorBtnListener(View.OnClickListener onClickStockSelectorBtnListener) {
        this.onClickStockSelectorBtnListener = onClickStockSelectorBtnListener;
    }

    public StockSelectorVH(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_selector, parent, false));

        ImageView ivBg = itemView.findViewById(R.id.iv_bg);
        LottieAnimationView lottie = itemView.findViewById(R.id.lottie);
        tvNum = itemView.findViewById(R.id.tv_num);
        RelativeLayout rlNum = itemView.findViewById(R.id.rl_num);
        fl_content = itemView.findViewById(R.id.fl_content);

        // Pixel width of 368dp divided by the screen width in pixels; dividing a size by this
        // ratio scales it to the screen. Example: density 3 on a 1080px screen gives 3 * 368 /
        // 1080 ≈ 1.022, so a 300px view becomes 293px.
        float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, parent.getResources().getDisplayMetrics()) * 368 / parent.getResources().getDisplayMetrics().widthPixels;

        scaleSize(ivBg, scale);
        scaleSize(lottie, scale);
        scaleMargin(lottie, scale, 1);
        scaleMargin(rlNum, scale, 1);

        int[] location = new int[2];
        lottie.getLocationInWindow(location);
        lottie.setX(location[0]);
        lottie.setY(location[1]);


        // With no model or an empty URL the click is only tracked. Otherwise the listener logs an
        // event marked as first-time, opens the URL, then calls the optional callback.
        View.OnClickListener clickListener = v -> {
            if (model == null || TextUtils.isEmpty(model.getUrl())) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            EventSender.sendEvent(new AppClickEvent().setElementContent("行情页_指标选股").markFirstTime());
            QuotationHelper.getInstance().getNavigator().turnToLinkDetailActivity(v.getContext(), model.getUrl(), true);
            if (onClickStockSelectorBtnListener != null) {
                onClickStockSelectorBtnListener.onClick(v);
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };
        lottie.setOnClickListener(clickListener);
        itemView.setOnClickListener(clickListener);
    }

    public void hide() {
        fl_content.setVisibility(View.GONE);
    }

    public void show() {
        fl_content.setVisibility(View.VISIBLE);
    }

    private void scaleSize(View view, float scale) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Compound division by a float truncates the result back to an int pixel size.
        layoutParams.width /= scale;
        layoutParams.height /= scale;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Scales only the margins whose indices are listed: 0 left, 1 top, 2 right, 3 bottom. Other
     * indices are ignored, and views whose parameters are not FrameLayout parameters are left
     * unchanged.
     */
    private void scaleMargin(View view, float scale, int... scaleIndex) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams marginLayoutParams = (FrameLayout.LayoutParams) layoutParams;
            for (int index : scaleIndex) {
                switch (index) {
                    case 0:
                        marginLayoutParams.leftMargin /= scale;
                        break;
                    case 1:
                        marginLayoutParams.topMargin /= scale;
                        break;
                    case 2:
                        marginLayoutParams.rightMargin /= scale;
                        break;
                    case 3:
                        marginLayoutParams.bottomMargin /= scale;
                        break;
                }
            }
            view.setLayoutParams(marginLayoutParams);
        }
    }

    public void bind(StockSelectorModel model) {
        // The model is stored even when null; after that, clicks only track.
        this.model = model;
        if (model == null) {
            return;
        }

        tvNum.setText(Integer.toString(model.getClick_num()));
    }
}
