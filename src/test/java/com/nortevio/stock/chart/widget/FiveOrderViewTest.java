/*
 * Binds one FiveOrder to a FiveOrderView and checks a buy level, a sell level and an unset level.
 * Each price is shown with two decimals and coloured up, down or equal against preClose. Volumes
 * are shown in hands, and large ones in 万 units. A level that was never set shows "--" in the tab
 * label colour.
 */
package com.nortevio.stock.chart.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.model.FiveOrder;
import com.nortevio.stock.chart.theme.ThemeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class FiveOrderViewTest {

    @Test
    public void showsEachLevelsPriceColouredAgainstThePreviousCloseAndItsVolumeInHands() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FiveOrderView view = new FiveOrderView(activity);
        activity.setContentView(view);
        FiveOrder order = new FiveOrder();
        order.preClose = 10f;
        order.sellPrice01 = 10.5f;
        // 12345 shares shown in hands becomes "123".
        order.sellVolume01 = 12345;
        order.buyPrice01 = 9.8f;
        // 2500000 shares is 25000 hands, which is shown as "2.5万".
        order.buyVolume01 = 2500000;
        // This price equals preClose, so level two of the buy side must take the equal colour.
        order.buyPrice02 = 10f;

        view.setData(order);
        // Idle the main looper so any posted updates have run before the text is read.
        shadowOf(Looper.getMainLooper()).idle();

        ThemeConfig.CommonStyle colors = ThemeConfig.defaultConfig.commonStyle;
        TextView sell1 = view.findViewById(R.id.tv_sell1_value);
        assertEquals("10.50", sell1.getText().toString());
        assertEquals(colors.up_color, sell1.getCurrentTextColor());
        assertEquals("123", text(view, R.id.tv_sell1_number));

        TextView buy1 = view.findViewById(R.id.tv_buy1_value);
        assertEquals("9.80", buy1.getText().toString());
        assertEquals(colors.down_color, buy1.getCurrentTextColor());
        assertEquals("2.5万", text(view, R.id.tv_buy1_number));
        assertEquals(colors.eq_color, ((TextView) view.findViewById(R.id.tv_buy2_value)).getCurrentTextColor());

        // Level five of the sell side is never set, so it stays at zero and is shown as "--".
        TextView sell5 = view.findViewById(R.id.tv_sell5_value);
        assertEquals("--", sell5.getText().toString());
        assertEquals(ThemeConfig.defaultConfig.tabStyle.textLabel, sell5.getCurrentTextColor());
        assertEquals("--", text(view, R.id.tv_sell5_number));
    }

    private static String text(FiveOrderView view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
