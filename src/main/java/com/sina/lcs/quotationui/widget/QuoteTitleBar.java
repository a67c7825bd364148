/*
 * A quote header bar built on TitleBar. It picks a portrait or landscape layout from the
 * activity's requested orientation and fills its views from a Stock, a US index or an HK index.
 * Each setData overload caches its argument and passes formatted text through small setters that
 * skip null views. When the requested orientation changes, the views are rebuilt and every cached
 * source is written again. Back and search taps go to one optional QuoteTitleBarListener.
 */
package com.sina.lcs.quotationui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.logutil.YtxLog;
import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.USIndex;
import com.lorneza.StockFormatter;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.google.common.base.Strings;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.lcs.quotationui.R;
import com.sina.lcs.quotationui.utils.IndexDataUtils;

import java.text.DecimalFormat;

public class QuoteTitleBar extends TitleBar {

    private static final String TAG = "QuoteTitleBar";
    private TextView stockName;
    private TextView date;
    private TextView time;
    private TextView priceOrIndexDate;
    private TextView volume;
    private TextView stockNameId;
    private TextView securitiesMarginTrading;
    private TextView stockConnect;
    private TextView marketStatus;
    private ImageView searchView;
    /**
     * The last Stock passed to setData. onConfigurationChanged replays it together with mHKIndex
     * and mUSIndex. Nothing in this class sets any of the three back to null, so after switching
     * sources the older ones are replayed too.
     */
    private Stock stock;
    private QuoteTitleBarListener quoteTitleBarListener;

    /**
     * This start value matches no ActivityInfo orientation constant, so the first comparison
     * counts as a change.
     */
    private int currentOrientation = -1000;
    private HKIndex mHKIndex;
    private USIndex mUSIndex;

    public QuoteTitleBar(Context context) {
        this(context, null);
    }

    public QuoteTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    protected int getTitleBarLayout() {
        int layoutId = 0;
        // The view's context must be an Activity, or this cast throws ClassCastException. The
        // layout follows the requested orientation, not the current configuration.
        int orientation = ((Activity) getContext()).getRequestedOrientation();
        // Returns 0 when the orientation equals the stored one; only a change is stored. For
        // example, portrait then portrait gives 0, while portrait then landscape gives the
        // landscape layout.
        if (currentOrientation != orientation) {
            currentOrientation = orientation;
            // Any value other than portrait, including unspecified or sensor modes, selects the
            // landscape layout.
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                layoutId = R.layout.quote_title_bar;
            } else {
                layoutId = R.layout.quote_title_bar_land;
            }
        }
        return layoutId;
    }

    /**
     * This runs again after each rebuild. The new lookups replace the old references and the
     * listeners are attached to the new views. A view missing from the current layout comes back
     * null, which turns its setter into a no-op.
     */
    private void initView() {
        stockName = (TextView) findViewById(R.id.tv_stock_name);
        date = (TextView) findViewById(R.id.tv_data);
        time = (TextView) findViewById(R.id.tv_time);
        priceOrIndexDate = (TextView) findViewById(R.id.tv_current_price);
        volume = (TextView) findViewById(R.id.tv_chengjiaoliang);
        stockNameId = (TextView) findViewById(R.id.tv_stock_name_id);
        securitiesMarginTrading = (TextView) findViewById(R.id.tv_securities_margin_trading);
        stockConnect = (TextView) findViewById(R.id.tv_stock_connect);
        marketStatus = (TextView) findViewById(R.id.tv_market_status);
        searchView = (ImageView) findViewById(R.id.iv_search);
        initClickEvent();
        // The listener is read when the tap happens, so it may be set after construction, and a
        // tap with no listener does nothing.
        setLeftIconAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (quoteTitleBarListener != null) {
                    quoteTitleBarListener.onBackClick();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void initClickEvent() {
        if (searchView != null) {
            searchView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (quoteTitleBarListener != null) {
                        quoteTitleBarListener.onSearchIconClick();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

        }
    }


    /**
     * Writes name(id): name A and id ABC give A(ABC). Nothing changes if either string is null or
     * empty. A null drawable keeps the previous left drawable.
     */
    public void setPortraitStockNameId(String stockName, String stockId, Drawable drawable) {
        if (!Strings.isNullOrEmpty(stockName) && !Strings.isNullOrEmpty(stockId) && stockNameId != null) {
            stockNameId.setText(stockName + "(" + stockId + ")");
            if (drawable != null) {
                stockNameId.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        }
    }

    /**
     * 美股和港股 名称+code+市场
     */
    public void setPortraitStockNameIdHKORUS(String stockName, String stockId, String market, Drawable drawable) {
        // Uses the same guard, with the market after a dot: A, ABC and US give A(ABC.US). market
        // is not checked, so a null market prints as the text null.
        if (!Strings.isNullOrEmpty(stockName) && !Strings.isNullOrEmpty(stockId) && stockNameId != null) {
            stockNameId.setText(stockName + "(" + stockId + "." + market + ")");
            if (drawable != null) {
                stockNameId.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        }
    }

    public void setStockName(String stockName) {
        if (!Strings.isNullOrEmpty(stockName) && this.stockName != null) {
            this.stockName.setText(stockName);
        }
    }

    /**
     * Writes to the date view. The Stock and index overloads never call this method.
     */
    public void setData(String data) {
        if (!Strings.isNullOrEmpty(data) && this.date != null) {
            this.date.setText(data);
        }
    }

    public void setTime(String time) {
        if (!Strings.isNullOrEmpty(time) && this.time != null) {
            this.time.setText(time);
        }
    }


    public void setCurrentPrice(String price, int color) {
        // The colour is only applied together with a non-empty price, so an empty price leaves
        // both the old text and the old colour.
        if (!TextUtils.isEmpty(price) && this.priceOrIndexDate != null) {
            this.priceOrIndexDate.setText(price);
            this.priceOrIndexDate.setTextColor(color);
        }
    }

    public void setVolume(String volume) {
        // Only null is skipped here. An empty string is accepted and clears the view, unlike the
        // other text setters.
        if (volume != null && this.volume != null) {
            this.volume.setText(volume);
        }
    }

    public void setSecuritiesMarginTradingShow(int visibility) {
        if (securitiesMarginTrading != null) {
            this.securitiesMarginTrading.setVisibility(visibility);
        }
    }

    public void setStockConnectShow(int visibility) {
        if (stockConnect != null) {
            this.stockConnect.setVisibility(visibility);
        }
    }

    public void setMarketStatus(String marketStatus) {
        // Empty strings are ignored, which is why the index overloads clear this view directly.
        if (!Strings.isNullOrEmpty(marketStatus) && this.marketStatus != null) {
            this.marketStatus.setText(marketStatus);
        }
    }

    public void setQuoteTitleBarListener(QuoteTitleBarListener quoteTitleBarListener) {
        this.quoteTitleBarListener = quoteTitleBarListener;
    }

    /**
     * 为了后面横屏方便，设置股票数据
     */
    public void setData(Stock stock) {
        // A null argument returns before anything is cached or shown. This lets
        // onConfigurationChanged pass sources that were never set.
        if (stock != null) {
            this.stock = stock;
        } else {
            return;
        }
        Drawable drawable = null;
        // The checks run in the order HK, US, SH, SZ, and the first match picks the badge. With no
        // match the drawable stays null and the old badge remains.
        if (stock.isHkExchange()) {
            drawable = getResources().getDrawable(R.mipmap.label_hk);
        } else if (stock.isUsExchange()) {
            drawable = getResources().getDrawable(R.mipmap.label_us);
        } else if (stock.isShExchange()) {
            drawable = getResources().getDrawable(R.mipmap.label_sh);
        } else if (stock.isSzExchange()) {
            drawable = getResources().getDrawable(R.mipmap.label_sz);
        }

        setPortraitStockNameId(stock.name, stock.symbol, drawable);
        setStockName(stock.name);
        // US quotes get a US Eastern time suffix after the stamp; other markets show the bare
        // stamp.
        if (stock.isUsExchange()) {
            setTime(StockFormatter.formatTime(stock, "MM-dd HH:mm:ss") + " 美东时间");
        } else {
            setTime(StockFormatter.formatTime(stock, "MM-dd HH:mm:ss"));
        }
        setCurrentPrice(StockFormatter.formatLastPrice(stock), StockFormatter.changeColor(getContext(), stock));
        setVolume(StockFormatter.formatVolume(stock));
        setMarketStatus(StockFormatter.formatStatus(stock));
    }

    public void setData(USIndex usIndex) {
        if (usIndex != null) {
            this.mUSIndex = usIndex;
        } else {
            return;
        }
        Drawable drawable = getResources().getDrawable(R.mipmap.label_us);
        setStockName(usIndex.name);
        // code must be non-null because toUpperCase is called on it directly; abc is shown as ABC.
        setPortraitStockNameIdHKORUS(usIndex.name, usIndex.code.toUpperCase(), "US", drawable);
        // With a null date the time view keeps its old text, so the -- placeholder from formatTime
        // never appears through this path.
        if (usIndex.date != null) {
            setTime(formatTime(usIndex, "MM-dd HH:mm:ss") + " 美东时间");
        }
        // This is set directly because setMarketStatus would skip an empty string.
        if (this.marketStatus != null) {
            this.marketStatus.setText("");
        }
        // The pattern always gives two decimals and at least one integer digit: 1234.5 becomes
        // 1234.50 and 0.5 becomes 0.50.
        setCurrentPrice(new DecimalFormat("######0.00").format(usIndex.price), IndexDataUtils.getUSColor(getContext(), usIndex));
        setVolume(IndexDataUtils.formatNumWithUnitSpecial(usIndex.volume) + "股");
    }

    public void setData(HKIndex hkIndex) {
        if (hkIndex != null) {
            this.mHKIndex = hkIndex;
        } else {
            return;
        }
        // Same steps as the US overload, using market HK and the HK colour rule. The time has no
        // zone suffix, and a null code throws from toUpperCase.
        Drawable drawable = getResources().getDrawable(R.mipmap.label_hk);
        setStockName(hkIndex.name);
        setPortraitStockNameIdHKORUS(hkIndex.name, hkIndex.code.toUpperCase(), "HK", drawable);

        if (hkIndex.date != null) {
            setTime(hkIndex.date.toString("MM-dd HH:mm:ss"));
        }
        if (this.marketStatus != null) {
            this.marketStatus.setText("");
        }
        setCurrentPrice(new DecimalFormat("######0.00").format(hkIndex.price), IndexDataUtils.getHKColor(getContext(), hkIndex));
        setVolume(IndexDataUtils.formatNumWithUnitSpecial(hkIndex.volume) + "股");
    }

    /**
     * Returns -- when the index or its date is null; otherwise returns the date in the given
     * pattern.
     */
    public static String formatTime(USIndex usIndex, String format) {
        return (usIndex == null || usIndex.date == null) ? "--" : usIndex.date.toString(format);
    }


    public interface QuoteTitleBarListener {
        void onBackClick();

        void onSearchIconClick();
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This method only compares; getTitleBarLayout is the only place the new orientation is
        // stored.
        int orientation = ((Activity) getContext()).getRequestedOrientation();
        YtxLog.info(TAG, "----onConfigurationChanged: " + orientation);
        if (currentOrientation != orientation) {
            // The order matters: old views are removed, the parent inflates again, initView
            // fetches the new views, and only then can data be written into them.
            removeAllViews();
            init(getContext());
            initView();
            // Sources run in the order stock, HK, US. A later one overwrites the shared views
            // written by an earlier one.
            setData(stock);
            setData(mHKIndex);
            setData(mUSIndex);
        }
    }
}
