/*
 * Supplies the quotation module with this app's request parameters, user identity, login state, a
 * cached discovery config and banner routing, registered through ARouter at
 * /lcs/quotation/helpservice. Each method is a stateless one-line delegation or a fixed return
 * value.
 */
package cn.bravelix.perofficial.moduleprotocalimp;

import android.content.Context;
import android.view.View;

import cn.bravelix.perofficial.api.ApiUtil;
import cn.bravelix.perofficial.db.DBManager;
import cn.bravelix.perofficial.ui.view.listener.BannerClickListenerUtils;
import cn.bravelix.perofficial.util.UserUtil;
import cn.bravelix.perofficial.util.deviceid.SylDeviceId;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sina.lcs.lcs_quote_service.arouter.ILcsQuotationService;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.FrameworkApp;

import java.util.HashMap;

@Route(name = "行情模块服务", path = "/lcs/quotation/helpservice")
public class LcsQuotationServiceImpl implements ILcsQuotationService {
    @Override
    public HashMap<String, String> getCommenParams() {
        return ApiUtil.getCommenParams();
    }

    @Override
    public HashMap<String, String> getHeaderParams() {
        return ApiUtil.getHeaderParams();
    }

    @Override
    public String getUserId() {
        // A visitor is identified by the device id, and a logged-in user by the account uid. Both
        // are read with the framework application as context.
        String uuid = "";
        if (UserUtil.isVisitor()) {
            uuid = SylDeviceId.Companion.getDeviceId(FrameworkApp.getInstance());
        } else {
            uuid = UserUtil.getUId(FrameworkApp.getInstance());
        }
        return uuid;
    }

    @Override
    public boolean isLogin(Context context) {
        return ModuleProtocolUtils.isLogin(context);
    }

    @Override
    public String getdiscoverConfig() {
        // Reads the entry stored under key 25 in the common-data table.
        return DBManager.getInstance().getCommonData(25);
    }

    @Override
    public void setBannerClick(View view, String s) {
        // A new utility instance is created on every call, and the view's own context is used to
        // wire the click handling.
        BannerClickListenerUtils bannerClickListenerUtils = new BannerClickListenerUtils();
        bannerClickListenerUtils.getBannerClickListener(view.getContext(), view, s);
    }

    @Override
    public int getTargetApp() {
        return 0;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public boolean hasBsPermission() {
        // Always returns false. getTargetApp above is likewise fixed at 0.
        return false;
    }
}
