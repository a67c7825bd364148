/*
 * Sets up the app's feature modules at startup. initComponent initializes each module helper with
 * the application instance and wires in navigators, a provider and web parameters. initRouter
 * registers the host provider with the shared router. initComm gives two protocol implementations
 * to the BaseApp it is passed. The methods are separate static entry points, and callers decide
 * when each one runs.
 */
package cn.bravelix.perofficial.util.component;

import android.util.Log;

import cn.bravelix.perofficial.moduleprotocalimp.CircleProtocolImp;
import cn.bravelix.perofficial.moduleprotocalimp.CommonModuleProtocolImp;
import cn.bravelix.perofficial.moduleprotocalimp.GGTQuotationNavigator;
import cn.bravelix.perofficial.moduleprotocalimp.GGTQuotationProvider;
import cn.bravelix.perofficial.moduleprotocalimp.QuotationNavigator;
import cn.bravelix.perofficial.moduleprotocalimp.WebViewParameter;
import cn.bravelix.perofficial.router.LcsHostProvider;
import cn.bravelix.perofficial.util.LcsUtil;

import com.sina.lcs.lcs_integral_store.LcsIntegralStoreInitHelper;
import com.sina.lcs.quotation.LcsQuotationInitHelper;
import com.sina.lcs.quotationui.GGTQuotationHelper;
import com.sina.lcs.webview.WebViewHelper;
import com.sina.licaishi.lcs_router.RouterManager;
import com.sina.licaishi.lcs_share.LcsShareInitHelper;
import com.sina.licaishi.mock_trade.MockTradeInitHelper;
import com.sina.licaishilibrary.BaseApp;
import com.pelrezo.framework.FrameworkApp;

import sina.com.cn.courseplugin.CoursePlugin;

public class ComponentManager {
    public static void initComponent() {
        // The [+] and [-] logs record time since cold boot at the start and end, so their
        // difference is how long component setup took.
        Log.d("fastboot", "==initComponent[+]==" + LcsUtil.getTimeFromColdBoot());
        MockTradeInitHelper.init(FrameworkApp.getInstance(), false);
        LcsShareInitHelper.init(FrameworkApp.getInstance(), false);
        // initShare is called on the instance only after init has run on the helper with the
        // application.
        LcsShareInitHelper.getInstance().initShare();
        LcsQuotationInitHelper.init(FrameworkApp.getInstance(), false);
        // The quotation navigator is set right after the quotation module is initialized.
        LcsQuotationInitHelper.setLcsQuotationNavigator(new QuotationNavigator());
        // The Hong Kong/US quote pages' navigator and provider, and their web pages' user parameters.
        GGTQuotationHelper.getInstance().setNavigator(new GGTQuotationNavigator());
        GGTQuotationHelper.getInstance().setProvider(new GGTQuotationProvider());
        WebViewHelper.getInstance().setParameter(new WebViewParameter());
        CoursePlugin.init(FrameworkApp.getInstance(), false);
        LcsIntegralStoreInitHelper.init(FrameworkApp.getInstance(), false);
        Log.d("fastboot", "==initComponent[-]==" + LcsUtil.getTimeFromColdBoot());
    }

    public static void initRouter() {
        Log.d("fastboot", "==initRouter[+]==" + LcsUtil.getTimeFromColdBoot());
        // Registers LcsHostProvider under the key "hostProvider", and lookups must use that exact
        // string.
        getLcsRouterManager().registerProvider("hostProvider", new LcsHostProvider());
        Log.d("fastboot", "==initRouter[-]==" + LcsUtil.getTimeFromColdBoot());
    }

    public static void initComm(BaseApp baseApp){
        baseApp.setCommonModuleProtocol(new CommonModuleProtocolImp());
        baseApp.setCircleProtocol(new CircleProtocolImp());
    }

    /**
     * Every call returns the same RouterManager singleton, so providers registered in initRouter
     * can be reached through it.
     */
    public static RouterManager getLcsRouterManager() {
        return RouterManager.getInstance();
    }
}
