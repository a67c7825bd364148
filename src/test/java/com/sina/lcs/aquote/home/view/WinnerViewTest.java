/*
 * Checks the dragon-tiger card. Bound with an empty model, it hides its update link. Bound with a
 * dated model holding one buying brokerage, it shows that brokerage's name, stock count and price
 * unit in the buy-side row.
 */
package com.sina.lcs.aquote.home.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.model.NWinnerListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dragon-tiger card shows the day's top buying and selling brokerages, or hides its link without a date. */
@RunWith(RobolectricTestRunner.class)
public class WinnerViewTest {

    @Test
    public void showsTopBrokerages() {
        WinnerView view = new WinnerView(RuntimeEnvironment.getApplication());
        // A new model has no tdate, so the update link becomes INVISIBLE and keeps its space
        // rather than collapsing.
        view.onBind(new NWinnerListModel());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.tv_today_update).getVisibility());

        NWinnerListModel model = new NWinnerListModel();
        model.tdate = "2026-12-14";
        NWinnerListModel.NBrokerTradeModel buyer = new NWinnerListModel.NBrokerTradeModel();
        buyer.company_name = "东方营业部";
        buyer.stock_num = 12;
        buyer.buy_price = "3.5";
        buyer.buy_unit = "亿";
        model.buy.add(buyer);
        view.onBind(model);

        assertEquals("东方营业部", ((TextView) view.findViewById(R.id.tv_title_in)).getText().toString());
        // The count is followed by two spaces before "支个股".
        assertEquals("12  支个股", ((TextView) view.findViewById(R.id.tv_stock_in)).getText().toString());
        // The unit is shown after a leading space, so "亿" becomes " 亿".
        assertEquals(" 亿", ((TextView) view.findViewById(R.id.tv_price_unit_in)).getText().toString());
    }
}
