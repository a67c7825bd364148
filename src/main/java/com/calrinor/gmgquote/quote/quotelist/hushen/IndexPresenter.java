/*
 * Presenter that, while its page is visible to the user, listens on the default EventBus for rank
 * and quotation events and passes them to the QuoteView. It also holds one quote-service
 * subscription for six fixed index codes. onUserVisible registers with the bus and subscribes
 * again, and onUserInvisible unregisters and unsubscribes, so the view gets no updates while it is
 * hidden. The view's pull-to-refresh also calls subscribeIndexes.
 */
package com.calrinor.gmgquote.quote.quotelist.hushen;

import android.os.Bundle;

import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.ngt.quotation.data.LongQuotation;
import com.nortevio.ngt.quotation.socket.Subscriptions;
import com.nortevio.ngt.quotation.socket.Subscription;
import com.calrinor.gmgquote.LazyVisibleFragment;
import com.sina.lcs.quotationui.events.AmplitudeRankEvent;
import com.sina.lcs.quotationui.events.QuotationEvent;
import com.sina.lcs.quotationui.events.TurnoverRateRanksEvent;
import com.sina.lcs.quotationui.events.UpDownRankEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IndexPresenter extends LazyVisibleFragment<BaseModel, QuoteView> {

    /**
     * Market-prefixed index codes that are subscribed to and also used to filter incoming
     * quotations; entries must match the format of Quotation.getMarketCode.
     */
    private static final ArrayList<String> indexCodes = new ArrayList() {
        {
            add( "sh000001");
            add("sz399001");
            add("sz399006");
            add("sh000300");
            add("sh000016");
            add("sh000905");
        }
    };

    private Subscription indexSubscription;

    public IndexPresenter(BaseModel baseModel, QuoteView quoteView) {
        super(baseModel, quoteView);
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        registerEventBus();
        subscribeIndexes();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        unregisterEventBus();
    }

    private void registerEventBus() {
        // The guard is needed because EventBus throws if the same subscriber is registered twice,
        // and onUserVisible can fire repeatedly.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Any existing subscription is cancelled before a new one is made, so repeated calls from
     * visibility changes or refreshes leave only one active subscription.
     */
    public void subscribeIndexes() {
        if (indexSubscription != null) {
            indexSubscription.unsubscribe();
        }
        indexSubscription = Subscriptions.subscribeAllMarket(indexCodes.toArray(new String[0]));
    }

    /**
     * The subscription reference is kept after unsubscribing, so a later subscribeIndexes call
     * unsubscribes it again before replacing it.
     */
    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
        if (indexSubscription != null) {
            indexSubscription.unsubscribe();
        }
    }


    //涨跌幅榜
    @Subscribe
    public void onUpDownRankList(UpDownRankEvent event) {

        if (event.isUpRank) {
            view.showUpRank(event.upDownRanks);
        } else {
            view.showDownRank(event.upDownRanks);
        }
    }

    //振幅榜
    @Subscribe
    public void onAmplitudeList(AmplitudeRankEvent event) {
        view.showAmplitudeRank(event.amplitudeRanks);
    }

    //换手率排行榜
    @Subscribe
    public void onTurnoverRateList(TurnoverRateRanksEvent event) {
        view.showTurnoverRank(event.turnoverRateRanks);
    }

    //更新指数行情
    @Subscribe
    public void onQuotationEvent(QuotationEvent event) {
        // Only non-Long quotations whose market code is one of the six index codes get through;
        // other stocks arriving on the same event type are ignored.
        if (event != null && event.quotation != null
                && !(event.quotation instanceof LongQuotation)
                && indexCodes.contains(event.quotation.getMarketCode())) {
            view.showQuotation(event.quotation);
        }
    }
}
