package review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.bravelix.perofficial.Shown;
import lthj.exchangestock.trade.activity.TraderLoginActivity;
import lthj.exchangestock.trade.config.TradeConfig;
import lthj.exchangestock.trade.core.model.LoginResult;
import lthj.exchangestock.trade.db.entity.Broker;
import lthj.exchangestock.trade.db.entity.TraderLogin;
import lthj.exchangestock.trade.entity.TraderOther;
import lthj.exchangestock.trade.utils.LoginHelper;

/**
 * Faults found in the review of the morning's work, one test each.
 */
@RunWith(RobolectricTestRunner.class)
public class TraderLoginAnswerTest {

    /** An accepted answer without the trader's data logs nobody in (not the trader logged out before). */
    @Test
    public void aLoginAnswerWithoutTheTraderLogsNobodyIn() {
        TraderLoginActivity activity = Robolectric.buildActivity(TraderLoginActivity.class).get();
        Broker broker = new Broker();
        broker.id = "0253";
        TradeConfig.saveLoginInfo(broker, new TraderOther(), "s1");
        TradeConfig.login(traderLogin("1001"));
        TradeConfig.setLoggedIn(true);
        TradeConfig.logout();

        TradeConfig.saveLoginInfo(broker, null, null);
        LoginHelper.getInstance().handleLogin(activity, new LoginResult(traderLogin("2002")),
                () -> TradeConfig.setLoggedIn(true));
        assertFalse(TradeConfig.isReady());
    }

    /** A login answer without the trader's record shows the failure instead of ending the app. */
    @Test
    public void aLoginAnswerWithoutTheTraderRecordShowsTheFailure() {
        TraderLoginActivity activity = Robolectric.buildActivity(TraderLoginActivity.class).get();
        Shown answered = Shown.before();
        LoginHelper.getInstance().handleLogin(activity, new LoginResult(null), () -> TradeConfig.setLoggedIn(true));
        assertEquals("登录失败", answered.toastText());
    }

    private static TraderLogin traderLogin(String account) {
        TraderLogin login = new TraderLogin();
        login.traderId = "0253";
        login.loginAcc = account;
        login.traderAcc = account;
        return login;
    }
}
