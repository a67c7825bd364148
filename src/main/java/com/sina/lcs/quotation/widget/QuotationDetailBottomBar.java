/*
 * Builds the bottom action bar of a stock quote detail screen. It inflates a shell layout, then
 * `setStock` picks one of three `ViewStub` variants: HS non-index, HS index, or non-HS. `setStock`
 * also wires that variant's buttons and, for non-index stocks, creates an exchange-specific index
 * view holder that pushes the latest index name and price back through `setIndexInfo`. Taps go
 * through `onClick`, which mostly forwards to the host's `OnBottomBarCallback` or opens the bottom
 * function dialog built by `showPopWindow`. View fields stay null until their stub is inflated, so
 * `setStock` must run before `setScore`, `setChooseBtn`, `setIndexInfo` or the popups can reach
 * their views, and the host calls `onDestroyView` to release the index holder.
 */
package com.sina.lcs.quotation.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.nortevio.stock.chart.model.QuotationType;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.util.FdStockUtils;
import com.sina.lcs.quotation.util.QuotationHelper;
import com.sina.lcs.quotation.view.DKNotifyPop;
import com.sina.lcs.stock_chart.util.QuoteUtil;
import com.sina.lcs.view.HKIndexesAvgLineViewHolder;
import com.sina.lcs.view.HSIndexesAvgLineViewHolder;
import com.sina.lcs.view.IndexesAvgLineViewHolder;
import com.sina.lcs.view.USIndexesAvgLineViewHolder;
import com.pelrezo.framework.util.ScreenUtil;
import com.pelrezo.framework.util.ToastUtil;

/**
 * Every click handler in this class brackets its body between `onClickEventEnter` and
 * `onClickEventExit` and ends with `trackViewOnClick`. Any early return has to call both exit
 * hooks itself.
 */
@NBSInstrumented
public class QuotationDetailBottomBar extends FrameLayout implements View.OnClickListener {

    /**
     * The bull/bear hint popup that is currently open, or null. Its dismiss listener resets it to
     * null, so a non-null value means a popup was created and not yet dismissed.
     */
    private DKNotifyPop dkNotifyPop;

    /**
     * The callback may stay null; most call sites check it before use, so an unset callback turns
     * those buttons into no-ops.
     */
    public void setOnBottomBarCallback(OnBottomBarCallback onBottomBarCallback) {
        this.onBottomBarCallback = onBottomBarCallback;
    }

    private OnBottomBarCallback onBottomBarCallback;

    /**
     * Only `initBottom` binds these five, so they stay null for HS index and non-HS stocks.
     */
    private TextView tvCustomChooseStock, tvSimilar, tv_dk, textScore, tvMore;
    private ImageView iv_popup_arrow,iv_popup_arrow_hk;

    /**
     * `initHsIndexBottom` binds the index share, add and more views, `initBottom` binds
     * `ll_bottom_container`, and `initHkUsBotoom` binds `hkus_bottom_container`.
     */
    private LinearLayout ll_index_share, ll_index_add_optional, ll_bottom_container, hkus_bottom_container, hsindex_bottom_container;
    private TextView tv_index_name, tv_index_price;
    private TextView tv_index_more;
    /**
     * Set by `setStock`. Several click handlers and `showPopWindow` read its fields directly, so
     * they rely on `setStock` having been given a non-null stock.
     */
    private Stock stock;
    private LinearLayout ll_score;
    private RelativeLayout ivTrade;
    private LinearLayout llPopupContainer;
    private LinearLayout tv_index_layout;

    /**
     * Created in `setStock` only for non-index stocks on the HS, HK or US exchange. While it is
     * null, tapping the index entry does nothing.
     */
    private IndexesAvgLineViewHolder indexesAvgLineViewHolder;

    /**
     * Host activity used to open the trend prediction screen and to look up the navigation bar
     * when placing the index popup. It must be set before those taps.
     */
    private Activity activity;


    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * HK/US bar views, bound by `initHkUsBotoom`. `setIndexInfo` uses `lcs_gmg_tv_hs` being null
     * to tell that this variant is not inflated.
     */
    private TextView lcs_gmg_tv_hs, lcs_gmg_tv_currentPrice;
    private TextView tv_add_or_more;
    private View hkus_more_line;
    /**
     * Captured from the layout when `initBottom` runs, before anything restyles the button.
     * `setChooseBtn(false)` uses them to restore the original label and color after the delete
     * style replaced them.
     */
    private CharSequence addChooseText;
    private ColorStateList addChooseTextColor;
    /**
     * These tags are stored on `tv_add_or_more` by `changeToAddStyle` and `changeToMoreStyle`.
     * `onClick` reads the tag to decide whether a tap adds to the watchlist or opens the function
     * dialog.
     */
    private static final String TAG_ADD = "add";
    private static final String TAG_MORE = "more";

    public QuotationDetailBottomBar(@NonNull Context context) {
        this(context, null);
    }

    public QuotationDetailBottomBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor chains here, so the shell layout and its three stubs exist from
     * construction on.
     */
    public QuotationDetailBottomBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * `attachToRoot` is true, so the layout's children become children of this `FrameLayout` and
     * `findViewById` on this view can reach the stubs.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.lcs_quotation_hs_detail_bottom_bar, this, true);
    }

    /**
     * An inflated `ViewStub` is replaced in the hierarchy, so `findViewById` on its id returns
     * null afterwards. The guard therefore makes a second call a no-op that keeps the fields from
     * the first call.
     */
    private void initBottom() {
        if (findViewById(R.id.vs_bottom) != null) {

            ((ViewStub) findViewById(R.id.vs_bottom)).inflate();
            ll_bottom_container = findViewById(R.id.hs_bottom_container);
            llPopupContainer = findViewById(R.id.ll_popup_container);
            tvSimilar = findViewById(R.id.tv_similar);
            tv_dk = findViewById(R.id.tv_bull_bear);
            tvCustomChooseStock = findViewById(R.id.tv_custom_choose_stock);
            // Saved before `setChooseBtn` can change the text or color, so the add state can be
            // restored exactly.
            addChooseText = tvCustomChooseStock.getText();
            addChooseTextColor = tvCustomChooseStock.getTextColors();
            tvMore = findViewById(R.id.tv_more);
            textScore = findViewById(R.id.text_score);
            ll_score = findViewById(R.id.ll_score);
            ivTrade = findViewById(R.id.iv_trade);
            iv_popup_arrow = findViewById(R.id.iv_popup_arrow);
            tv_index_name = findViewById(R.id.tv_index_name);
            tv_index_price = findViewById(R.id.tv_index_price);

            tvSimilar.setOnClickListener(this);
            tv_dk.setOnClickListener(this);
            tvMore.setOnClickListener(this);
            llPopupContainer.setOnClickListener(this);
            // The diagnosis button only opens the score page when `setScore` last stored a
            // positive score; `mScore` defaults to 0, so before any `setScore` it shows the
            // no-score toast. The page URL is the fixed prefix with the stock symbol appended.
            ivTrade.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (mScore > 0) {
                        final String mAiScoreUrl = "http://score.quote.example/FE_vue_wap/investingStock.html#/stockDetail?symbol=";
                        String url = mAiScoreUrl + stock.symbol;
                        QuotationHelper.getInstance().getNavigator().turnToAiScoreActivity(getContext(), url, stock.name);
                        EventSender.sendEvent(new AppClickEvent().setElementContent("个股详情页_点击诊股按钮"));
                    } else {
                        ToastUtil.showToast("该股暂无知了评分");
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Sets a 20 dp icon size in pixels, e.g. 60 px at density 3. `setCompoundDrawables`
            // draws using each drawable's own bounds, so every icon gets explicit bounds before it
            // is attached.
            int iconSize = convertDpToPx(getContext(), 20);
            tvCustomChooseStock.setOnClickListener(this);

            Drawable drawableTop = getResources().getDrawable(R.drawable.lcs_quotation_custom_add);
            drawableTop.setBounds(0, 0, iconSize, iconSize);
            tvCustomChooseStock.setCompoundDrawables(null, drawableTop, null, null);

            drawableTop = getResources().getDrawable(R.drawable.lcs_quotation_similar_icon);
            drawableTop.setBounds(0, 0, iconSize, iconSize);
            tvSimilar.setCompoundDrawables(null, drawableTop, null, null);

            drawableTop = getResources().getDrawable(R.drawable.btn_stock_bottom_dialog_new);
            drawableTop.setBounds(0, 0, iconSize, iconSize);
            tvMore.setCompoundDrawables(null, drawableTop, null, null);

            drawableTop = getResources().getDrawable(R.drawable.icon_dk);
            drawableTop.setBounds(0, 0, iconSize, iconSize);
            tv_dk.setCompoundDrawables(null, drawableTop, null, null);
        }

    }

    /**
     * Variant for HS index quotes: share, add-to-watchlist and more buttons. The more icon is
     * sized like the others.
     */
    private void initHsIndexBottom() {
        if (findViewById(R.id.vs_hs_bottom) != null) {
            ((ViewStub) findViewById(R.id.vs_hs_bottom)).inflate();
            hsindex_bottom_container = findViewById(R.id.hsindex_bottom_container);
            ll_index_share = findViewById(R.id.ll_index_share);
            ll_index_add_optional = findViewById(R.id.ll_index_add_optional);
            tv_index_more = findViewById(R.id.tv_index_more);

            ll_index_share.setOnClickListener(this);
            ll_index_add_optional.setOnClickListener(this);
            tv_index_more.setOnClickListener(this);

            int iconSize = convertDpToPx(getContext(), 20);
            Drawable dmore = getResources().getDrawable(R.drawable.btn_stock_bottom_dialog);
            dmore.setBounds(0, 0, iconSize, iconSize);
            tv_index_more.setCompoundDrawables(null, dmore, null, null);
        }
    }

    /**
     * Variant for non-HS stocks. It reads `stock`, so it is only called from `setStock` after the
     * field is assigned.
     */
    private void initHkUsBotoom() {
        if (findViewById(R.id.vs_hkus_bottom) != null) {
            ((ViewStub) findViewById(R.id.vs_hkus_bottom)).inflate();
            hkus_bottom_container = findViewById(R.id.hkus_bottom_container);
            lcs_gmg_tv_hs = findViewById(R.id.lcs_gmg_tv_hs);
            lcs_gmg_tv_currentPrice = findViewById(R.id.lcs_gmg_tv_currentPrice);
            iv_popup_arrow_hk = findViewById(R.id.iv_popup_arrow_hk);
            hkus_more_line = findViewById(R.id.hkus_more_line);
            tv_index_layout=findViewById(R.id.tv_index_layout);

            // Index quotes hide the index entry. For other quotes it is shown and routed to the
            // index popup branch of `onClick`.
            if (QuoteUtil.getQuotationType(stock.getMarketCode()) == QuotationType.INDEX) {
                tv_index_layout.setVisibility(GONE);
            }else {
                tv_index_layout.setVisibility(VISIBLE);
                tv_index_layout.setOnClickListener(this);
            }
            tv_add_or_more = findViewById(R.id.tv_add_or_more);

            // The HK/US button starts in add style; `setChooseBtn` switches it to more style
            // later.
            changeToAddStyle();

            tv_add_or_more.setOnClickListener(this);
        }
    }

    /**
     * Renames the stored stock in place, which changes the name later used in events and the score
     * page title. Does nothing until a stock is set.
     */
    public void setStockName(String stockName) {
        if (stock != null)
            stock.name = stockName;
    }

    /**
     * A null stock clears the field but leaves any inflated variant and holder untouched. Each
     * init guard checks only its own stub, so passing a stock of another kind later inflates a
     * second variant and replaces the holder.
     */
    public void setStock(Stock stock) {
        this.stock = stock;
        if (stock != null) {
            if (!stock.isHsExchange()) {
                initHkUsBotoom();
            } else {
                if (QuoteUtil.getQuotationType(stock.getMarketCode()) == QuotationType.INDEX) {
                    initHsIndexBottom();
                } else {
                    initBottom();
                }
            }
            // For non-index stocks, each holder's listener ignores null info. It takes the index
            // name from that holder's `NAMES` array by position and the change as last price minus
            // previous price. For example, last 3050.5 and previous 3040 pass a rise of 10.5,
            // which sets the price color.
            if (QuoteUtil.getQuotationType(stock.getMarketCode()) != QuotationType.INDEX) {
                if (stock.isHsExchange()) {
                    indexesAvgLineViewHolder = new HSIndexesAvgLineViewHolder(getContext(), (index, avgLineView, indexesInfo) -> {
                        if (indexesInfo == null) return;

                        setIndexInfo(HSIndexesAvgLineViewHolder.NAMES[index], indexesInfo.getLastPrice(), (float) (indexesInfo.getLastPrice() - indexesInfo.getPrePrice()));
                    });
                } else if (stock.isHkExchange()) {
                    indexesAvgLineViewHolder = new HKIndexesAvgLineViewHolder(getContext(), (index, avgLineView, indexesInfo) -> {
                        if (indexesInfo == null) return;

                        setIndexInfo(HKIndexesAvgLineViewHolder.NAMES[index], indexesInfo.getLastPrice(), (float) (indexesInfo.getLastPrice() - indexesInfo.getPrePrice()));
                    });
                } else if (stock.isUsExchange()) {
                    indexesAvgLineViewHolder = new USIndexesAvgLineViewHolder(getContext(), (index, avgLineView, indexesInfo) -> {
                        if (indexesInfo == null) return;

                        setIndexInfo(USIndexesAvgLineViewHolder.NAMES[index], indexesInfo.getLastPrice(), (float) (indexesInfo.getLastPrice() - indexesInfo.getPrePrice()));
                    });
                }
            }
        }
    }

    /**
     * Opens the bull/bear hint above the bar, centred over `tv_dk`. The x offset is the popup
     * container width plus half the `tv_dk` width minus half the popup width, e.g. 200 + 50 - 90 =
     * 160 px. The y offset is minus the bar height minus 30 px. It uses views bound by
     * `initBottom` and reads the stock name through the callback.
     */
    public void showDKNotifyPop(Activity activity) {
        dkNotifyPop = new DKNotifyPop(activity, onBottomBarCallback.getStockName(), stock.symbol, v -> {
            if (onBottomBarCallback != null) {
                onBottomBarCallback.onClickDK(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Clearing the field on dismiss keeps `isShowingDKNotifyPop` accurate and stops the
        // delayed task from touching a popup that is already closed.
        dkNotifyPop.setOnDismissListener(() -> dkNotifyPop = null);
        dkNotifyPop.showAsDropDown(this,
                llPopupContainer.getMeasuredWidth() + tv_dk.getMeasuredWidth() / 2 - dkNotifyPop.getWidth() / 2,
                -getHeight() - 30);
        // Posted on `tv_dk`, so it runs on the UI thread 5000 ms later. It calls `allowDismiss`
        // only if this popup is still showing then.
        tv_dk.postDelayed(() -> {
            if (dkNotifyPop != null && dkNotifyPop.isShowing()) {
                dkNotifyPop.allowDismiss();
            }
        }, 5000);
    }

    /**
     * True only while a popup created by `showDKNotifyPop` is both referenced and showing.
     */
    public boolean isShowingDKNotifyPop() {
        return dkNotifyPop != null && dkNotifyPop.isShowing();
    }

    /**
     * Takes the same `allowDismiss` path as the timed task rather than dismissing directly.
     */
    public void dismissDKNotifyPop() {
        if (dkNotifyPop != null && dkNotifyPop.isShowing()) {
            dkNotifyPop.allowDismiss();
        }
    }

    /**
     * True only when the score view exists and shows something other than empty text or the "--"
     * placeholder that `setScore` writes for non-positive scores.
     */
    public boolean hasScore() {
        return textScore != null &&
                !TextUtils.isEmpty(textScore.getText().toString()) &&
                !textScore.getText().toString().equals("--");
    }

    /**
     * Last score given to `setScore`; a value above 0 enables the diagnosis page.
     */
    private int mScore;

    /**
     * Does nothing, including not updating `mScore`, when the HS stock variant was never inflated.
     * Positive scores are bucketed into three backgrounds with cut-offs 333/666, or 33/66 when
     * `needFoundation` is set. For example, 500 lands in the middle band normally but the high
     * band with `needFoundation`. Zero or negative scores show "--" on the middle background.
     */
    public void setScore(int score, boolean needFoundation) {
        if (textScore == null) {
            return;
        }
        textScore.setTextColor(Color.WHITE);
        mScore = score;
        if (score > 0) {
            textScore.setText(Integer.toString(score));

            int gate1 = 333;
            int gate2 = 666;
            if (needFoundation) {
                gate1 = 33;
                gate2 = 66;
            }

            if (score <= gate1) {
                ll_score.setBackground(ContextCompat.getDrawable(ll_score.getContext(), R.drawable.bg_shape_19bd7a_4_l));
            } else if (score <= gate2) {
                ll_score.setBackground(ContextCompat.getDrawable(ll_score.getContext(), R.drawable.bg_shape_ff7902_4_m));
            } else {
                ll_score.setBackground(ContextCompat.getDrawable(ll_score.getContext(), R.drawable.bg_shape_ff2319_4_h));
            }
        } else {
            ll_score.setBackground(ContextCompat.getDrawable(ll_score.getContext(), R.drawable.bg_shape_ff7902_4_m));
            textScore.setText("--");
        }
    }

    /**
     * Converts dp to pixels with the display density; the cast truncates, e.g. 20 dp at density
     * 2.625 gives 52 px.
     */
    public int convertDpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Price color comes from the sign of `rising` via `FdStockUtils`. HS non-index stocks write to
     * the `tv_index_*` views, HS indexes are skipped, non-HS stocks write to the `lcs_gmg` views,
     * and a null stock does nothing. The view null checks cover holder updates that arrive before
     * the matching variant is inflated.
     */
    public void setIndexInfo(String name, double price, float rising) {

        int retDrawableColor = FdStockUtils.getPriceColor(getContext(), rising);

        if (stock != null && stock.isHsExchange()) {
            if (QuoteUtil.getQuotationType(stock.getMarketCode()) == QuotationType.INDEX) {
                return;
            }
            if (tv_index_name == null) {
                return;
            }
            tv_index_price.setText(FdStockUtils.formatNum(price, false, 2));
            tv_index_price.setTextColor(retDrawableColor);
            tv_index_name.setText(name);
        } else if (stock != null && !stock.isHsExchange()) {
            if (lcs_gmg_tv_hs == null) {
                return;
            }
            lcs_gmg_tv_currentPrice.setText(FdStockUtils.formatNum(price, false, 2));
            lcs_gmg_tv_currentPrice.setTextColor(retDrawableColor);
            lcs_gmg_tv_hs.setText(name);
        }
    }

    /**
     * Dispatches by view id. In the add and more conditions, `&&` binds tighter than `||`, so the
     * tag test applies only to `tv_add_or_more` and not to the other ids in the same condition.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.ll_index_share) {
            if (onBottomBarCallback != null) {
                onBottomBarCallback.share();
            }
        } else if (v.getId() == R.id.tv_similar) {
            EventSender.sendEvent(new AppClickEvent().setElementContent("个股详情页_点击预测"));
            QuotationHelper.getInstance().getNavigator().showSimilarAndWX(getActivity(), stock.symbol);
        } else if (v.getId() == R.id.tv_custom_choose_stock
                || v.getId() == R.id.tv_add_or_more && v.getTag().equals(TAG_ADD)
                || v.getId() == R.id.ll_index_add_optional) {
            EventSender.sendEvent(new AppClickEvent().setElementContent("个股详情页_添加自选"));
            if (onBottomBarCallback != null) {
                onBottomBarCallback.onClickAddChoose(v);
            }
        } else if (v.getId() == R.id.ll_popup_container || v.getId() == R.id.tv_index_layout) {
            // Without an index holder there is nothing to show. This early return skips the shared
            // exit hooks at the end, so it calls them here.
            if (indexesAvgLineViewHolder == null) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (onBottomBarCallback != null) {
                onBottomBarCallback.onShowIndexPop(v);
                // The popup is 250 dp tall (500 px at density 2). It sits at the bottom, raised by
                // the visible navigation bar height plus 48 dp. For example, a 96 px bar at
                // density 2 gives y = 96 + 96 = 192 px.
                WrapperPopWindow pop = new WrapperPopWindow(v.getContext(), ((IndexesAvgLineViewHolder) indexesAvgLineViewHolder).itemView, (int) (250 * v.getResources().getDisplayMetrics().density));
                pop.showAtLocation(this, Gravity.BOTTOM, 0, (int) (getCurrentNavigationBarHeight(getActivity()) + ScreenUtil.dp2px(getContext(), 48.0F)));
                // If the holder starts another screen, it closes the popup. Closing the popup by
                // any route tells the holder and then the host, matching the `onShowIndexPop` and
                // `onShow` calls made when it opened.
                indexesAvgLineViewHolder.setOnStartActivityListener(pop::dismiss);
                indexesAvgLineViewHolder.onShow();
                pop.setOnDismissListener(() -> {
                    indexesAvgLineViewHolder.onDismiss();
                    if (onBottomBarCallback != null) {
                        onBottomBarCallback.onDismissIndexPop();
                    }
                });
            }
        } else if (v.getId() == R.id.tv_more
                || v.getId() == R.id.tv_index_more
                || v.getId() == R.id.tv_add_or_more && v.getTag().equals(TAG_MORE)) {
            EventSender.sendEvent(new AppClickEvent().setElementContent("个股详情页_功能").setStockName(stock.name).setSymbol(stock.symbol));
            // Passes false only when the tap came from `tv_add_or_more`, true for the other more
            // buttons.
            showPopWindow(v.getId() != R.id.tv_add_or_more ? true : false);
        } else if (v.getId() == R.id.tv_add_or_more) {
            if (((String) (tv_add_or_more.getTag())).equals(TAG_MORE)) {
                showPopWindow(v.getId() != R.id.tv_add_or_more ? true : false);
            } else {
                EventSender.sendEvent(new AppClickEvent().setElementContent("个股详情页_添加自选"));
                if (onBottomBarCallback != null) {
                    onBottomBarCallback.onClickAddChoose(v);
                }
            }

        } else if (v.getId() == R.id.tv_bull_bear) {
            // Event name and symbol come from the callback, with empty strings when no callback is
            // set.
            EventSender.sendEvent(new AppClickEvent().setElementContent("个股详情页_多空入口").setStockName(onBottomBarCallback==null ? "":onBottomBarCallback.getStockName()).setSymbol(onBottomBarCallback==null ? "":onBottomBarCallback.getStockSymbol()));
            if (onBottomBarCallback != null) {
                onBottomBarCallback.onClickDK(v);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns 0 when the bar is hidden, so the index popup then sits just 48 dp above the screen
     * bottom.
     */
    public int getCurrentNavigationBarHeight(Activity activity) {
        if (isNavigationBarShown(activity)) {
            return getNavigationBarHeight(activity);
        } else {
            return 0;
        }
    }

    /**
     * Looks up the system navigation bar height dimension by name. An id of 0 means the resource
     * does not exist, and the method returns 0.
     */
    public int getNavigationBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * navigationBar 是否存在并显示
     */
    public boolean isNavigationBarShown(Activity activity) {
        //虚拟键的view,为空或者不可见时是隐藏状态
        View view = activity.findViewById(android.R.id.navigationBarBackground);
        // The navigation bar background view is looked up in the activity's window. If it is
        // absent, the bar counts as hidden.
        if (view == null) {
            return false;
        }
        // Only `VISIBLE` counts as shown; both `GONE` and `INVISIBLE` return false.
        int visible = view.getVisibility();
        if (visible == View.GONE || visible == View.INVISIBLE) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only one variant is inflated, so each arrow is null-checked; the HS and HK/US arrows use
     * different icon pairs.
     */
    public void setIndexArrowDirection(boolean isUp) {
        if(iv_popup_arrow!=null)
            iv_popup_arrow.setImageResource(isUp ? R.drawable.lcs_quotation_343233_arrow_up : R.drawable.lcs_quotation_343233_arrow_down);
        if(iv_popup_arrow_hk!=null)
            iv_popup_arrow_hk.setImageResource(isUp ? R.drawable.lcs_quotation_discount_arrow : R.drawable.lcs_quotation_arrow_default);
    }

    /**
     * Add style: solid red background, white text, no icon and `TAG_ADD`. The divider is made
     * invisible rather than gone, so the layout keeps its space.
     */
    private void changeToAddStyle() {
        tv_add_or_more.setText("+自选");
        tv_add_or_more.setBackgroundColor(Color.parseColor("#ff484a"));
        tv_add_or_more.setCompoundDrawables(null, null, null, null);
        tv_add_or_more.setTextColor(Color.WHITE);
        tv_add_or_more.setTag(TAG_ADD);
        hkus_more_line.setVisibility(View.INVISIBLE);
    }

    /**
     * More style: transparent background, a 16 dp icon above the text, grey text and `TAG_MORE`.
     * The divider is shown.
     */
    private void changeToMoreStyle() {
        tv_add_or_more.setText("更多");
        tv_add_or_more.setBackgroundColor(Color.TRANSPARENT);

        Drawable drawable = getResources().getDrawable(R.drawable.lcs_quotation_more_icon);
        int iconSize = convertDpToPx(getContext(), 16);
        drawable.setBounds(0, 0, iconSize, iconSize);
        tv_add_or_more.setCompoundDrawables(null, drawable, null, null);

        tv_add_or_more.setTextColor(Color.parseColor("#808080"));
        tv_add_or_more.setTag(TAG_MORE);
        hkus_more_line.setVisibility(View.VISIBLE);
    }

    /**
     * Restyles the watchlist button of whichever variant matches the stock. With `isDel` true,
     * HK/US switches to more style, an HS index hides its add button and shows more, and HS stocks
     * show the delete icon and label. With `isDel` false, each variant returns to its add state.
     */
    public void setChooseBtn(boolean isDel) {

        if (stock != null && !stock.isHsExchange()) {
            if (isDel) {
                changeToMoreStyle();
            } else {
                changeToAddStyle();
            }
        } else if (stock != null && stock.isHsExchange() && QuoteUtil.getQuotationType(stock.getMarketCode()) == QuotationType.INDEX) {
            if (isDel) {
                ll_index_add_optional.setVisibility(GONE);
                tv_index_more.setVisibility(VISIBLE);
            } else {
                ll_index_add_optional.setVisibility(VISIBLE);
                tv_index_more.setVisibility(GONE);
            }
        } else {
            // The HS stock branch. The add state restores the label and colors saved in
            // `initBottom` rather than fixed values.
            int iconSize = convertDpToPx(getContext(), 20);
            if (isDel) {
                Drawable drawableTop = getResources().getDrawable(R.drawable.lcs_quotation_custom_delete);
                drawableTop.setBounds(0, 0, iconSize, iconSize);
                tvCustomChooseStock.setCompoundDrawables(null, drawableTop, null, null);
                tvCustomChooseStock.setText("删自选");
                tvCustomChooseStock.setTextColor(Color.parseColor("#A6A9B6"));
            } else {
                Drawable drawableTop = getResources().getDrawable(R.drawable.lcs_quotation_custom_add);
                drawableTop.setBounds(0, 0, iconSize, iconSize);
                tvCustomChooseStock.setCompoundDrawables(null, drawableTop, null, null);
                tvCustomChooseStock.setText(addChooseText);
                tvCustomChooseStock.setTextColor(addChooseTextColor);
            }
        }

    }
    /**
     * Bottom sheet of extra functions. `show()` runs first so the dialog creates its window and
     * default content; `setContentView` then replaces that content and the window is stretched to
     * full width. Every action closes the dialog after forwarding to the callback or navigator.
     */
    private void showPopWindow(boolean isDel) {
        final AlertDialog shareDialog = new AlertDialog.Builder(getContext()).create();
        View shareView = LayoutInflater.from(getContext()).inflate(R.layout.lcs_quotation_dialog_stock_detail, null);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.lcs_quotation_share_dialog_style);
        window.setContentView(shareView);
        window.setBackgroundDrawableResource(R.drawable.bg_dialog_stock_detail);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // Share is hidden for HK stocks and shown for every other stock.
        shareView.findViewById(R.id.lin_stock_share).setVisibility(stock.isHkExchange() ? GONE : View.VISIBLE);

        // For HS non-index stocks, similar, buy and sell are shown and choose, delete and set-top
        // are hidden; HK, US and index stocks get the reverse. The bottom row is always hidden,
        // while the warning row gets a listener regardless.
        final boolean visible = isHkOrIndexStock() ? false : true;
        shareView.findViewById(R.id.lin_btn_bottom_similar).setVisibility(visible ? View.VISIBLE : View.GONE);
        shareView.findViewById(R.id.lin_btn_bottom_buy).setVisibility(visible ? View.VISIBLE : View.GONE);
        shareView.findViewById(R.id.lin_btn_bottom_sell).setVisibility(visible ? View.VISIBLE : View.GONE);
        shareView.findViewById(R.id.lin_btn_bottom).setVisibility(View.GONE);
        shareView.findViewById(R.id.lin_stock_choose).setVisibility(visible ? View.GONE : View.VISIBLE);
        shareView.findViewById(R.id.lin_stock_delete).setVisibility(visible ? View.GONE : View.VISIBLE);
        shareView.findViewById(R.id.lin_stock_setting_top).setVisibility(visible ? View.GONE : View.VISIBLE);
        shareView.findViewById(R.id.lin_stock_share).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onBottomBarCallback != null) {
                    onBottomBarCallback.share();
                }
                shareDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        shareView.findViewById(R.id.lin_btn_bottom_similar).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                EventSender.sendEvent(new AppClickEvent().setElementContent("个股详情页_功能_走势预测").setStockName(stock.name).setSymbol(stock.symbol));
                QuotationHelper.getInstance().getNavigator().showSimilarAndWX(getActivity(), stock.symbol);
                shareDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        shareView.findViewById(R.id.lin_btn_bottom_buy).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onBottomBarCallback != null) {
                    EventSender.sendEvent(new AppClickEvent().setElementContent("个股详情页_功能_模拟买入").setStockName(stock.name).setSymbol(stock.symbol));
                    // The host gets 0 for a simulated buy and 1 for a simulated sell.
                    onBottomBarCallback.onMockTrade(0);
                }
                shareDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        shareView.findViewById(R.id.lin_btn_bottom_sell).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onBottomBarCallback != null) {
                    EventSender.sendEvent(new AppClickEvent().setElementContent("个股详情页_功能_模拟卖出").setStockName(stock.name).setSymbol(stock.symbol));
                    onBottomBarCallback.onMockTrade(1);
                }
                shareDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        shareView.findViewById(R.id.lin_btn_bottom_warning).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onBottomBarCallback != null) {
                    onBottomBarCallback.toWarning();
                }
                shareDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        shareView.findViewById(R.id.lin_stock_choose).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onBottomBarCallback != null)
                    onBottomBarCallback.updateSelfChoose();
                shareDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        shareView.findViewById(R.id.lin_stock_delete).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onBottomBarCallback != null)
                    onBottomBarCallback.delCustomChoose();
                shareDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        shareView.findViewById(R.id.lin_stock_setting_top).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onBottomBarCallback != null)
                    onBottomBarCallback.setTop();
                shareDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView tv_dialog_cancle = shareView.findViewById(R.id.tv_dialog_cancle);
        tv_dialog_cancle.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * True for any non-HS stock (HK or US) and for HS indexes; false for HS stocks and when no
     * stock is set.
     */
    private boolean isHkOrIndexStock() {
        if (stock != null) {
            if (!stock.isHsExchange()) {
                return true;
            } else {
                if (QuoteUtil.getQuotationType(stock.getMarketCode()) == QuotationType.INDEX) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Implemented by the host screen. The bar calls these methods for watchlist, trade, share,
     * warning and set-top actions, and reads the stock name and symbol from it for bull/bear
     * events and the hint popup.
     */
    public interface OnBottomBarCallback {
        void onClickAddChoose(View v);

        void onMockTrade(int type);

        void updateSelfChoose();

        void delCustomChoose();

        void onClickDK(View v);

        void share();

        void toWarning();

        void toQuestion();

        void setTop();

        String getStockSymbol();

        String getStockName();

        void onShowIndexPop(View v);

        void onDismissIndexPop();
    }

    /**
     * Forwards teardown to the index holder, if one was created, so the host should call this when
     * its view is destroyed.
     */
    public void onDestroyView() {
        if (indexesAvgLineViewHolder != null) {
            indexesAvgLineViewHolder.onDestroyView();
        }
    }
}
