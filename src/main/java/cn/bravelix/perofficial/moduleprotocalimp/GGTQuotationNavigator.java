package cn.bravelix.perofficial.moduleprotocalimp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.bravelix.perofficial.ui.activity.LoginActivity;
import cn.bravelix.perofficial.ui.activity.kotlin.SearchHomeActivity;
import cn.bravelix.perofficial.util.UserUtil;

import com.pelrezo.framework.util.ToastUtil;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.sina.lcs.quotationui.GGTQuotationHelper;
import com.sina.licaishilibrary.protocol.CommonModuleProtocol;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

/**
 * The Hong Kong/US quote pages' (quotationui) ways into the app: the login screen, the search and
 * mock trading. A login that the server ended (token expired, or the account signed in elsewhere)
 * signs the user out here before the login screen opens.
 */
public class GGTQuotationNavigator implements GGTQuotationHelper.Navigator {

    @Override
    public void gotoTokenExpired(Context context) {
        UserUtil.logout(context);
        gotoLoginUI(context);
    }

    @Override
    public void gotoKickUI(Context context) {
        UserUtil.logout(context);
        gotoLoginUI(context);
    }

    /** The context may be the application (the quote pages' helper holds it): then in a new task. */
    @Override
    public void gotoLoginUI(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void toast(Context context, String msg) {
        ToastUtil.showToast(context, msg);
    }

    @Override
    public void gotoSearchUI(Activity activity) {
        activity.startActivity(new Intent(activity, SearchHomeActivity.class));
    }

    @Override
    public void gotoBuyUI(Activity activity, Stock stock) {
        trade(activity, stock, 0);
    }

    @Override
    public void gotoSellUI(Activity activity, Stock stock) {
        trade(activity, stock, 1);
    }

    /** Mock trading on the stock once logged in, as the A-share pages' trade button: 0 buys, 1 sells. */
    private static void trade(Activity activity, Stock stock, int type) {
        CommonModuleProtocol protocol = ModuleProtocolUtils.getCommonModuleProtocol(activity);
        if (protocol.isToLogin(activity)) {
            return;
        }
        protocol.turnToMockTradeStock(activity, stock.getMarketCode().toLowerCase(), type,
                protocol.isOpen("is_shares", activity));
    }
}
