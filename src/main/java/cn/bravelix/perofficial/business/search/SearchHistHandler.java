/*
 * Keeps weak references to recent quotation detail screens in a LimitQueue sized by MAX_HIST_LEN.
 * When the queue hands an element back through onPoll, the screen it refers to is finished.
 */
package cn.bravelix.perofficial.business.search;

import cn.bravelix.perofficial.common.LimitQueue;

import com.sina.lcs.quotation.QuotationDetailActivity;

import java.lang.ref.WeakReference;

/**
 * 最大只保存历史快照数量
 */
public class SearchHistHandler implements LimitQueue.OnElemUpdateListener {

    /**
     * Capacity given to the queue: three screens.
     */
    private static final int MAX_HIST_LEN = 3;

    private static SearchHistHandler instance;
    /**
     * With weak references, a closed screen can be collected while it is still queued.
     */
    private LimitQueue<WeakReference<QuotationDetailActivity>> mQuoHistList = new LimitQueue<>(MAX_HIST_LEN);

    private SearchHistHandler() {
        mQuoHistList.setOnElemUpdateListener(this);
    }

    /**
     * Builds the single instance on first use, locking on the class so that two threads cannot
     * both construct it.
     */
    public static SearchHistHandler getInstance() {
        if (instance == null) {
            synchronized (SearchHistHandler.class) {
                if (instance == null) {
                    instance = new SearchHistHandler();
                }
            }
        }
        return instance;
    }

    public void add(QuotationDetailActivity quoActivity) {
        WeakReference<QuotationDetailActivity> weakRef = new WeakReference<>(quoActivity);
        mQuoHistList.offer(weakRef);
    }

    public void clear() {
        mQuoHistList.clear();
    }

    @Override
    public void onPoll(Object elem) {
        try {
            WeakReference<QuotationDetailActivity> weakRef = (WeakReference<QuotationDetailActivity>) elem;
            // Skips a null element or a screen that has already been collected. A cast or finish
            // error is caught and printed, not rethrown.
            if (weakRef != null && weakRef.get() != null) {
                weakRef.get().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
