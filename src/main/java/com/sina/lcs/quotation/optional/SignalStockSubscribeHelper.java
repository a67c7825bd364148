package com.sina.lcs.quotation.optional;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nortevio.chart.model.SubArrayNew;
import com.prisalio.gbs.quote.network.Command;
import com.sina.lcs.asocket.AQuoteManager;
import com.sina.lcs.asocket.MessageListener;
import com.sina.lcs.asocket.lcspacket.QuotePackageBuilder;
import com.sina.lcs.lcs_quote_service.astock.model.AQuote;
import com.sina.lcs.quotation.model.MOptionalModel;
import com.sina.licaishilibrary.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Quote subscription of the signal and analysis lists of the optional stocks (apart from the
 * optional list's own subscription): the stocks given are subscribed on the quote socket by market
 * (stock type 1 A-share, 2 Hong Kong, 3 US); each quote updates the matching stock's price, change
 * and change rate, and the listener hears of it on the main thread, the whole list when isSun is
 * set, else the one stock.
 */
public class SignalStockSubscribeHelper {

    private static volatile SignalStockSubscribeHelper instance;

    private final ArrayList<MOptionalModel> stocks = new ArrayList<>();
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private int stockType;
    private boolean isSun;
    private OnUpdatePriceListener onUpdatePriceListener;

    public static SignalStockSubscribeHelper getInstance() {
        if (instance == null) {
            synchronized (SignalStockSubscribeHelper.class) {
                if (instance == null) {
                    instance = new SignalStockSubscribeHelper();
                }
            }
        }
        return instance;
    }

    public SignalStockSubscribeHelper setStockType(int stockType) {
        this.stockType = stockType;
        return this;
    }

    /** Replaces the stocks followed; null follows none. */
    public SignalStockSubscribeHelper setStocks(ArrayList<MOptionalModel> stocks) {
        synchronized (this.stocks) {
            this.stocks.clear();
            if (stocks != null) {
                this.stocks.addAll(stocks);
            }
        }
        return this;
    }

    public SignalStockSubscribeHelper setIsSun(boolean isSun) {
        this.isSun = isSun;
        return this;
    }

    public SignalStockSubscribeHelper setOnUpdatePriceListener(OnUpdatePriceListener listener) {
        this.onUpdatePriceListener = listener;
        return this;
    }

    private final MessageListener quoteListener = new MessageListener() {
        @Override
        public void onProcess(int protoCode, AQuote aQuote) {
            updateStock(aQuote);
        }

        @Override
        public void onFailure(Throwable throwable) {
        }
    };

    /** Subscribes the stocks' quotes on the quote socket. */
    public void subscribeQuote() {
        List<String> cn = new ArrayList<>();
        List<String> hk = new ArrayList<>();
        List<String> us = new ArrayList<>();
        synchronized (stocks) {
            for (MOptionalModel item : stocks) {
                if (item == null || TextUtils.isEmpty(item.getSymbol())) {
                    continue;
                }
                int type = item.getStockType() != 0 ? item.getStockType() : stockType;
                if (type == 2) {
                    hk.add(item.getSymbol().toUpperCase().replace("HK", "hk"));
                } else if (type == 3) {
                    us.add(item.getSymbol().toUpperCase());
                } else {
                    cn.add(item.getSymbol());
                }
            }
        }
        SubArrayNew.SubAryBean bean = new SubArrayNew.SubAryBean();
        bean.setCn(cn);
        bean.setHk(hk);
        bean.setUs(us);
        SubArrayNew subArray = new SubArrayNew();
        subArray.setSubAry(bean);
        AQuoteManager.getInstance().addMessageListener(quoteListener)
                .sendPacket(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, subArray.toJson()));
    }

    /** Stops hearing quotes. */
    public void unSubscribeQuote() {
        AQuoteManager.getInstance().removeMessageListener(quoteListener);
    }

    /**
     * Matches the quote to a stock by symbol (case and dots ignored) and updates it; a quote of no
     * followed stock changes nothing.
     */
    void updateStock(AQuote aQuote) {
        if (aQuote == null || TextUtils.isEmpty(aQuote.quoteId)) {
            return;
        }
        MOptionalModel matched = null;
        synchronized (stocks) {
            String quoteId = aQuote.quoteId.toLowerCase();
            for (MOptionalModel item : stocks) {
                if (item != null && !TextUtils.isEmpty(item.getSymbol())
                        && quoteId.equals(item.getSymbol().toLowerCase().replace(".", ""))) {
                    matched = item;
                    break;
                }
            }
            if (matched == null) {
                return;
            }
            double percent = aQuote.PreClPri != 0 ? (aQuote.LsPri - aQuote.PreClPri) / aQuote.PreClPri : 0;
            matched.setCur_price(NumberUtil.formatWithTwoDecimal(aQuote.LsPri));
            matched.setState_code(aQuote.Status);
            matched.setTitle(aQuote.quoteName);
            matched.setDrift_rate(NumberUtil.formatWithTwoDecimal(percent * 100));
            matched.setDrift_date(NumberUtil.formatWithTwoDecimal(aQuote.LsPri - aQuote.PreClPri));
        }
        final MOptionalModel item = matched;
        mainThreadHandler.post(() -> {
            OnUpdatePriceListener listener = onUpdatePriceListener;
            if (listener == null) {
                return;
            }
            if (isSun) {
                listener.onUpdatePrice(new ArrayList<>(stocks));
            } else {
                listener.onItemUpdatePrice(item);
            }
        });
    }

    public interface OnUpdatePriceListener {
        void onUpdatePrice(List<MOptionalModel> list);

        void onItemUpdatePrice(MOptionalModel item);
    }
}
