/*
 * Checks that a HotTuyereQuotationView stops applying quote updates once it is removed from its
 * parent. A QuoteSocketStandIn is started with the store loaded from stubs/standin/store.json
 * before the app is initialised. The card is added to an activity's content, given one sector with
 * one stock, and then removed. A quote pushed into GlobalCommonStockCache afterwards must leave
 * the card's first percent text as it was. tearDown unsubscribes the stock, disconnects
 * AQuoteManager and stops the server.
 */
package com.sina.licaishi_discover.sections.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sina.lcs.QuotationApi;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.asocket.AQuoteManager;
import com.sina.lcs.quotation.GlobalCommonStockCache;
import com.sina.lcs.quotation.enums.SocketMsgType;
import com.sina.lcs.viewmodels.VMDyna;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.model.QuotationHotTuyereModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.util.ArrayList;

import cn.bravelix.perofficial.LCSApp;
import standin.JsonStore;
import standin.QuoteSocketStandIn;

/** A hot-sector card follows its stocks' quotes only while it is on screen. */
@RunWith(RobolectricTestRunner.class)
public class HotTuyereQuotationViewTest {

    /**
     * Kept in a field so tearDown can stop it. It stays null if the start failed.
     */
    private QuoteSocketStandIn server;

    @After
    public void tearDown() throws Exception {
        // Unsubscribing runs unconditionally, so a subscription made while the card was attached
        // does not carry into later tests.
        QuotationApi.getInstance().unsubscribeDyna("sh", "688981");
        AQuoteManager.getInstance().disConnect();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void removedCardNoLongerTakesQuotes() throws Exception {
        server = QuoteSocketStandIn.start(0, JsonStore.load(Paths.get("stubs/standin/store.json")));
        LCSApp.getInstance().init();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout strip = new FrameLayout(activity);
        // The strip is set as the content view, so the card is attached to a window as soon as it
        // is added.
        activity.setContentView(strip);
        HotTuyereQuotationView card = new HotTuyereQuotationView(activity);
        strip.addView(card);

        QuotationHotTuyereModel sector = new QuotationHotTuyereModel();
        sector.name = "半导体";
        sector.rankIndex = 1;
        sector.symbols = new ArrayList<>();
        QuotationHotTuyereModel.StockInfo stock = new QuotationHotTuyereModel.StockInfo();
        stock.name = "中芯国际";
        stock.code = "sh688981";
        stock.changepercent = "+1.20%";
        sector.symbols.add(stock);
        // The code sh688981 matches the market "sh" and code "688981" used by the quote below and
        // in tearDown.
        card.updateData(sector);

        // Removing the card from the strip is what must end its quote following.
        strip.removeView(card);
        TextView percent = card.findViewById(R.id.tv_stock_percent1);
        // The text is captured after removal, so the check compares against whatever the card
        // showed at that point.
        String shown = percent.getText().toString();
        MCommonStockInfo quote = new MCommonStockInfo("sh", "688981");
        // A previous close of 50 and a last price of 55 make a 10% rise, unlike the +1.20% given
        // to the card, so an applied update would change the text.
        quote.preClosePrice = 50;
        quote.dyna = new VMDyna();
        quote.dyna.lastPrice = 55;
        GlobalCommonStockCache.getInstance().update("sh", "688981", quote, SocketMsgType.DYNA);

        assertEquals(shown, percent.getText().toString());
    }
}
