/*
 * Pins how UserSetting packs the buy position into the buyCount string. The position is the second
 * character, and position 5 carries a fixed quantity after it.
 */
package lthj.exchangestock.trade.db.entity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UserSettingTest {

    @Test
    public void buyPositionIsKeptInTheSecondDigitOfBuyCount() {
        UserSetting setting = new UserSetting();
        // Setting position 2 writes 020, with the 2 in second place, and no fixed quantity comes
        // back.
        setting.setBuyEntrustPosition(2);
        assertEquals("020", setting.buyCount);
        assertEquals("1/2仓", setting.getBuyEntrustPositionStr());
        assertEquals("", setting.getBuyEntrustFix());
    }

    @Test
    public void positionFiveMeansAFixedQuantity() {
        UserSetting setting = new UserSetting();
        // In 0520 the second character, 5, is the position, and the characters after it, 20, are
        // the fixed quantity.
        setting.buyCount = "0520";
        assertEquals(5, setting.getBuyEntrustPosition());
        assertEquals("20", setting.getBuyEntrustFix());
    }
}
