package lthj.exchangestock.trade.jni;

/**
 * Stand-in for the broker's native trading SDK (jni.TradeProxy, a native library not in the first
 * commit). Only initResource is called: the SDK loads its resources there; the stand-in has none
 * to load.
 */
public class TradeProxy {

    private static final TradeProxy INSTANCE = new TradeProxy();

    private TradeProxy() {
    }

    public static TradeProxy getInstance() {
        return INSTANCE;
    }

    public void initResource() {
    }
}
