package com.calrinor.gmgquote;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The Hong Kong connect quote lists' shared state: which stocks (lower-case market codes such as
 * "sh600000") are subscribed and which are only offered as optional, and the thread on which
 * subscriptions are opened and closed, one after another in posted order.
 */
public class GgtQuoteManager {

    private static final GgtQuoteManager INSTANCE = new GgtQuoteManager();

    public final Set<String> subscribedCodes = Collections.synchronizedSet(new HashSet<String>());
    public final Set<String> optionalCodes = Collections.synchronizedSet(new HashSet<String>());
    public final Handler subscribeThread;

    private GgtQuoteManager() {
        HandlerThread thread = new HandlerThread("ggt-quote-subscribe");
        thread.start();
        subscribeThread = new Handler(thread.getLooper());
    }

    public static GgtQuoteManager getInstance() {
        return INSTANCE;
    }
}
