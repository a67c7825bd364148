/*
 * Computes today's profit for the mock trading account and formats signed amounts for display.
 * getTodayProfit fetches account data and collects the held symbols. refreshQuote then fetches
 * live quotes for them and writes price, value, profit and rate back into each holding. It reports
 * the total through ProfitCallBack. The setQuoteText overloads and formatTenThousand turn an
 * amount into a coloured signed string, with a 万 suffix from ten thousand up.
 */
package com.sina.licaishi.mock_trade.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sina.licaishi.mock_trade.MockTradeInitHelper;
import com.sina.licaishi.mock_trade.api.StockApi;
import com.sina.licaishi.mock_trade.model.MAccountData;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TodayProfitHelper {

    /**
     * Both setQuoteText overloads show positive amounts in COLOR_RISE and negative ones in
     * COLOR_FALL.
     */
    public static final int COLOR_RISE = Color.parseColor("#F74143");
    public static final int COLOR_EQUAL = Color.parseColor("#808080");
    public static final int COLOR_FALL = Color.parseColor("#19BD7A");

    /**
     * The instance is built when the holder class first loads, on the first call here, and class
     * initialisation makes that happen once even across threads.
     */
    public static TodayProfitHelper getInstance() {
        return TodayProfitViewHolder.instance;
    }

    private static class TodayProfitViewHolder {
        private static final TodayProfitHelper instance = new TodayProfitHelper();
    }

    private TodayProfitHelper() {
    }

    public void getTodayProfit(final Context context, final ProfitCallBack callback) {
        String accountId = MockTradeInitHelper.getInstance().getMockTradeService().getAccountId();
        // The context is cast to AppCompatActivity, so callers must pass an activity of that type.
        StockApi.queryAccountData((AppCompatActivity) context, accountId, new HttpCallback<MAccountData>() {
            @Override
            public void onSuccess(MAccountData accountData) {
                if (context == null) {
                    return;
                }
                if (accountData == null) {
                    return;
                }
                // With no holdings there is nothing to price, so 0 is reported without a quote
                // request.
                if (accountData.getHold_info() == null || accountData.getHold_info().size() == 0) {
                    if (callback != null) {
                        callback.onShow(0.00);
                    }
                    return;
                }
                List<String> symbols = new ArrayList<>();
                for (MAccountData.HoldInfoBean bean : accountData.getHold_info()) {
                    symbols.add(bean.getSymbol());
                }
                refreshQuote(context, accountData, symbols, callback);
            }

            @Override
            public void onFailure(int i, String s) {
                if (context == null) {
                    return;
                }
                Log.e("TodayProfitHelper", "s=" + s);
            }
        });
    }

    public static void setQuoteText(TextView textView, double value) {
        // Zero returns before any colour is set, so the view keeps its previous colour.
        if (value == 0) {
            textView.setText("0.00");
            return;
        }

        // Example: 12345.6 becomes 1.3 through formatTenThousand, then "1.30" and finally
        // "+1.30万"; -250.5 stays under ten thousand and becomes "-250.50".
        double formatValue = formatTenThousand(Math.abs(value));
        DecimalFormat df = new DecimalFormat("0.00");
        String quotStr = df.format(formatValue);

        if (value > 0) {
            quotStr = "+" + quotStr;
        } else {
            quotStr = "-" + quotStr;
        }

        // The suffix test uses the same threshold as formatTenThousand, so 万 appears exactly when
        // the number was scaled.
        if (Math.abs(value) >= 10000) {
            quotStr = quotStr + "万";
        }

        textView.setText(quotStr);
        textView.setTextColor(value > 0 ? COLOR_RISE : (value < 0 ? COLOR_FALL : COLOR_EQUAL));
    }

    public static void setQuoteText(TextView textView, double quote, String pref) {
        if (quote == 0) {
            textView.setText(pref + "0.00");
            return;
        }

        double formatQuote = formatTenThousand(Math.abs(quote));
        DecimalFormat df = new DecimalFormat("0.00");
        String quotStr = df.format(formatQuote);

        if (quote > 0) {
            quotStr = "+" + quotStr;
        } else {
            quotStr = "-" + quotStr;
        }

        if (Math.abs(quote) >= 10000) {
            quotStr = quotStr + "万";
        }

        String msg = pref + quotStr;
        SpannableString spannableString = new SpannableString(msg);
        int color = quote > 0 ? COLOR_RISE : (quote < 0 ? COLOR_FALL : COLOR_EQUAL);
        ForegroundColorSpan mColor = new ForegroundColorSpan(color);
        // Only the signed number after pref is coloured; the prefix keeps the view's own colour.
        spannableString.setSpan(mColor, pref.length(), msg.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * 刷新实时行情
     *
     * @param accountData :     账户信息
     * @param symbols     ：      持股symbol
     */
    private void refreshQuote(final Context context, final MAccountData accountData, List<String> symbols, final ProfitCallBack callback) {
        // Quotes arrive asynchronously, and the holdings inside accountData are then updated in
        // place.
        StockApi.queryQuotes(context, symbols, new HttpCallback<List<MAccountData.HoldInfoBean>>() {
            @Override
            public void onSuccess(List<MAccountData.HoldInfoBean> quoteBeans) {
                if (context == null) {
                    return;
                }

                // 刷新行情
                if (quoteBeans != null && accountData.getHold_info() != null) {
                    // With 1000 available, 5000 in priced holdings, 0 frozen and 5800 at
                    // yesterday's close, the reported profit is 200.
                    double quoteValue = 0;
                    for (MAccountData.HoldInfoBean quoteBean : quoteBeans) {
                        String bySymbol = quoteBean.getSymbol();
                        for (MAccountData.HoldInfoBean holdInfoBean : accountData.getHold_info()) {
                            // Every quote is compared with every holding by symbol; only holdings
                            // matched by a returned quote add to the market value.
                            if (holdInfoBean.getSymbol().equals(bySymbol)) {
                                // A zero quote price is treated as no live price, so the holding
                                // falls back to its close price.
                                if (quoteBean.getPrice() != 0) {
                                    holdInfoBean.setPrice(quoteBean.getPrice());
                                } else {
                                    holdInfoBean.setPrice(holdInfoBean.getClose_price());
                                }
                                // 当前市值
                                holdInfoBean.setValue(computeQuoteValue(holdInfoBean));
                                // 盈亏
                                holdInfoBean.setRiseValue(computeQuoteWin(holdInfoBean));
                                // 盈亏率
                                holdInfoBean.setRiseRate(computeQuoteWinRate(holdInfoBean));
                                // 持股市值
                                quoteValue = quoteValue + computeQuoteValue(holdInfoBean);
                            }
                        }
                    }

                    // 总资产 =可用金额+持股市值+冻结金额
                    // 当日盈亏 =今日收盘总资产 - 昨日收盘总资产
                    double todayProfit = (accountData.getAvailable_money() + quoteValue + accountData.getFreeze_money()) - accountData.getYesterday_money();
                    if (callback != null) {
                        callback.onShow(todayProfit);
                    }
                } else {
                    if (callback != null) {
                        callback.onShow(0.00);
                    }
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (context == null) {
                    return;
                }
                Log.e("TodayProfitHelper", "s=" + s);
            }
        });

    }

    /**
     * Market value is price times shares held, for example 12 × 100 = 1200.
     */
    private double computeQuoteValue(MAccountData.HoldInfoBean holdInfoBean) {

        if (holdInfoBean == null) {
            return 0;
        }

        // 当前市值
        return holdInfoBean.getPrice() * holdInfoBean.getHold();
    }

    /**
     * Profit is market value minus cost price times shares: with cost 10, 1200 − 1000 = 200.
     */
    private double computeQuoteWin(MAccountData.HoldInfoBean holdInfoBean) {

        if (holdInfoBean == null) {
            return 0;
        }

        // 当前盈亏
        return computeQuoteValue(holdInfoBean) - holdInfoBean.getCost() * holdInfoBean.getHold();
    }

    /**
     * The rate is a fraction of cost, so price 12 on cost 10 gives 0.2.
     */
    private double computeQuoteWinRate(MAccountData.HoldInfoBean holdInfoBean) {

        if (holdInfoBean == null) {
            return 0;
        }

        // 当前盈亏率
        return holdInfoBean.getPrice() / holdInfoBean.getCost() - 1;
    }

    /**
     * 不足一万原样返回；否则以万为单位，保留一位小数（远离零方向进位）
     */
    private static double formatTenThousand(double data) {
        if (data < 10000) {
            return data;
        }
        // Dividing by ten thousand always gives a finite decimal, so divide without a scale cannot
        // throw. ROUND_UP then lifts any remainder: 10001 becomes 1.0001 and then 1.1, and 99999
        // becomes 10.0.
        BigDecimal bigDecimal = BigDecimal.valueOf(data).divide(BigDecimal.valueOf(10000));
        double num = bigDecimal.setScale(1, BigDecimal.ROUND_UP).doubleValue();
        return num;
    }

    /**
     * Receives today's profit. It receives 0.0 when there are no holdings or the quote result is
     * missing.
     */
    public interface ProfitCallBack {
        void onShow(double todayProfit);
    }
}
