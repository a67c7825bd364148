package lthj.exchangestock.trade.core.model;

import java.lang.ref.WeakReference;
import java.util.Map;

import lthj.exchangestock.trade.utils.TraderEntrustSuitUtils;

/**
 * A request of the suitability flow (TraderEntrustSuitUtils): it carries what the flow goes on
 * with once the answer comes (the order's payload, the listener, the screen, the stock) and sends
 * the stock's code, market type, shareholder account and name. The answer's flags come under
 * "results", the customer's data under "info".
 */
public abstract class SuitRequest extends TradeResponse {

    private final transient Object payload;
    private final transient TraderEntrustSuitUtils.SuitStepListener listener;
    private final transient WeakReference contextRef;
    private final transient TraderEntrustSuitUtils.SuitStock stock;
    private String[] results;
    private String[] info;

    SuitRequest(Object payload, TraderEntrustSuitUtils.SuitStepListener listener, WeakReference contextRef,
                TraderEntrustSuitUtils.SuitStock stock) {
        this.payload = payload;
        this.listener = listener;
        this.contextRef = contextRef;
        this.stock = stock;
    }

    public Object getPayload() {
        return payload;
    }

    public TraderEntrustSuitUtils.SuitStepListener getListener() {
        return listener;
    }

    public WeakReference getContextRef() {
        return contextRef;
    }

    public TraderEntrustSuitUtils.SuitStock getStock() {
        return stock;
    }

    /**
     * The answer's flags; missing places read as "".
     */
    public String[] getResults() {
        return filled(results, 7);
    }

    public String[] getInfo() {
        return filled(info, 4);
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();
        if (stock != null) {
            params.put("stockCode", stock.stockCode);
            params.put("stockName", stock.stockName);
            params.put("stkAcnt", stock.stkAcnt);
            params.put("stkType", stock.stkType);
        }
        return params;
    }

    private static String[] filled(String[] values, int size) {
        String[] out = new String[Math.max(size, values == null ? 0 : values.length)];
        for (int i = 0; i < out.length; i++) {
            out[i] = values != null && i < values.length && values[i] != null ? values[i] : "";
        }
        return out;
    }
}
