package com.sina.financefund.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.financefund.AbaseApp;
import com.sina.financefund.R;
import com.sina.financefund.Screens;
import com.sina.financefund.util.LcsUtil;
import com.sina.licaishi.wxapi.WXEntryActivity;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.bravelix.perofficial.Shown;
import cn.bravelix.perofficial.ui.activity.LoginActivity;
import cn.bravelix.perofficial.ui.activity.kotlin.FastLoginActivity;
import standin.ApiStandIn;

/**
 * Buying a fund: the fund module counts a WeChat sign-in as signed in. The WeChat app (a host not
 * rebuilt here) answers the sign-in page's request by calling the app's WXEntryActivity; the page
 * then signs in with the code, and the fund page's buy button leads to the buy page, its confirm
 * page and, with the trade password, the success page (each button tapped, 购买 first, has a size). The buy page refuses an empty amount or
 * one under the fund's minimum, the confirm page a wrong password; a phone sign-in gets the
 * module's "login expired" dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class FundBuyActivityTest {

    @After
    public void tearDown() {
        LcsUtil.show = false;
        VMLUserModel.updateUserModel(null);
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void weChatUserBuysAFundWithTheTradePassword() throws Exception {
        startServer();
        signInByWeChat();

        FundBuyConfirmActivity confirm = confirmPage(buyPage(detailPage()), "1000");
        ((EditText) confirm.findViewById(R.id.et_buy_password)).setText("147258");
        tap(confirm.findViewById(R.id.btn_tobuy_confirm));
        Activity success = Robolectric.buildActivity(FundBuyOrSellSuccessActivity.class,
                started(confirm, FundBuyOrSellSuccessActivity.class)).setup().get();
        assertEquals("支付成功", ((TextView) success.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void buyPagesRefuseAnEmptyAmountOneUnderTheMinimumAndAWrongPassword() throws Exception {
        startServer();
        FundBuyActivity buy = Robolectric.buildActivity(FundBuyActivity.class,
                new Intent().putExtra("fundcode", "000001").putExtra("buyType", 1)).setup().get();
        Screens.until(() -> ((TextView) buy.findViewById(R.id.tv_fund_buy_name)).getText().length() > 0);
        Shown empty = Shown.before();
        tap(buy.findViewById(R.id.btn_tobuy_next));
        assertEquals("请输入购买金额！", toastText(empty.toast()));
        ((EditText) buy.findViewById(R.id.tv_fund_buy_expens)).setText("10");
        Shown under = Shown.before();
        tap(buy.findViewById(R.id.btn_tobuy_next));
        assertEquals("该基金起购金额为100.0元", toastText(under.toast()));

        FundBuyConfirmActivity confirm = confirmPage(buy, "1000");
        ((EditText) confirm.findViewById(R.id.et_buy_password)).setText("111111");
        Shown wrong = Shown.before();
        tap(confirm.findViewById(R.id.btn_tobuy_confirm));
        Screens.until(() -> wrong.toast() != null);
        assertEquals("交易密码错误", toastText(wrong.toast()));
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void phoneUserGetsTheLoginExpiredDialog() throws Exception {
        startServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(cn.com.galvevio.licaishi.client.R.id.v_radio).performClick();
        ((EditText) login.findViewById(cn.com.galvevio.licaishi.client.R.id.et_login_phone)).setText("13800138000");
        ((EditText) login.findViewById(cn.com.galvevio.licaishi.client.R.id.et_login_pwd)).setText("secret12");
        login.findViewById(cn.com.galvevio.licaishi.client.R.id.btn_login_action).performClick();
        Screens.until(login::isFinishing);
        assertTrue(login.isFinishing());

        FundDetailNewActivity detail = detailPage();
        Shown buy = Shown.before();
        tap(detail.findViewById(R.id.btn_funddetail_tobuy));
        Dialog dialog = buy.dialog();
        assertTrue(dialog.isShowing());
        assertEquals("登录已失效，请重新登录",
                ((TextView) dialog.findViewById(com.android.uilib.R.id.uilib_md_message)).getText().toString());
    }

    /**
     * The WeChat sign-in: the sign-in page says WeChat is not installed here; WeChat's answer, handed
     * to WXEntryActivity, signs the page in, and the page, finished, is destroyed as a phone does.
     */
    public static void signInByWeChat() throws Exception {
        ActivityController<FastLoginActivity> page = Robolectric.buildActivity(FastLoginActivity.class).setup();
        FastLoginActivity login = page.get();
        login.findViewById(cn.com.galvevio.licaishi.client.R.id.v_radio).performClick();
        Shown weChat = Shown.before();
        login.findViewById(cn.com.galvevio.licaishi.client.R.id.tv_weixin_login).performClick();
        assertEquals("您尚未安装微信，请点击其他登录方式", toastText(weChat.toast()));

        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, weChatsAnswer("wx-code-20001")).setup().get();
        assertTrue(entry.isFinishing());
        Screens.until(login::isFinishing);
        assertTrue(login.isFinishing());
        assertTrue(AbaseApp.isLogin(login));
        page.destroy();
    }

    private static void startServer() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
    }

    /**
     * What the WeChat app sends back for an authorised sign-in: the SDK's channel to the app's
     * WXEntryActivity, from WeChat's package, with a SendAuth.Resp carrying the code.
     */
    private static Intent weChatsAnswer(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = "licaishi_wechat_login_android";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        Context weChat = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        MMessageActV2.send(weChat, args);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), sent.getComponent().getClassName());
        return sent;
    }

    /** The fund page of 000001 once its trade info has come. */
    private static FundDetailNewActivity detailPage() throws Exception {
        FundDetailNewActivity detail = Robolectric.buildActivity(FundDetailNewActivity.class,
                new Intent().putExtra("fundcode", "000001")).setup().get();
        Screens.until(() -> detail.findViewById(R.id.btn_funddetail_tobuy).isClickable());
        return detail;
    }

    /** The buy page that the fund page's buy button opens, once it shows the fund. */
    private static FundBuyActivity buyPage(FundDetailNewActivity detail) throws Exception {
        TextView toBuy = detail.findViewById(R.id.btn_funddetail_tobuy);
        assertEquals("购买", toBuy.getText().toString());
        tap(toBuy);
        FundBuyActivity buy = Robolectric.buildActivity(FundBuyActivity.class, started(detail, FundBuyActivity.class)).setup().get();
        Screens.until(() -> ((TextView) buy.findViewById(R.id.tv_fund_buy_name)).getText().length() > 0);
        return buy;
    }

    /** The confirm page that the buy page opens for amount. */
    private static FundBuyConfirmActivity confirmPage(FundBuyActivity buy, String amount) {
        ((EditText) buy.findViewById(R.id.tv_fund_buy_expens)).setText(amount);
        tap(buy.findViewById(R.id.btn_tobuy_next));
        Intent opened = shadowOf(buy).getNextStartedActivity();
        assertEquals(FundBuyConfirmActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(FundBuyConfirmActivity.class, opened).setup().get();
    }

    /** The intent of the activity of class cls that from starts, once it has started it. */
    public static Intent started(Activity from, Class<? extends Activity> cls) throws Exception {
        Screens.until(() -> shadowOf(from).peekNextStartedActivity() != null
                && cls.getName().equals(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()));
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), opened.getComponent().getClassName());
        return opened;
    }

    /** Taps v as a person does: it must have a size. */
    private static void tap(View v) {
        assertTrue(v + " is " + v.getWidth() + "x" + v.getHeight(), v.getWidth() > 0 && v.getHeight() > 0);
        v.performClick();
    }

    public static String toastText(Toast toast) {
        TextView text = toast.getView() instanceof TextView ? (TextView) toast.getView()
                : toast.getView().findViewById(com.pelrezo.framework.R.id.tv_msg);
        return text.getText().toString();
    }
}
