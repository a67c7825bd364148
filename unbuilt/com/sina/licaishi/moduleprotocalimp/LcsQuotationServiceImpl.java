/*
 * Implements the quotation module's service contract. It answers configuration, request-parameter
 * and identity questions from app-level stores, and sets banner clicks through the shared helper.
 * getUserId returns the device id for visitors and the account UID otherwise, so the quote module
 * always gets some identifier.
 */
package com.sina.licaishi.moduleprotocalimp;

import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sina.lcs.lcs_quote_service.arouter.ILcsQuotationService;
import cn.bravelix.perofficial.api.ApiUtil;
import com.sina.licaishi.db.DBManager;
import cn.bravelix.perofficial.ui.view.listener.BannerClickListenerUtils;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishi.util.kotlin.DeviceIdFromUuid;
import com.pelrezo.framework.FrameworkApp;

import java.util.HashMap;

@Route(path = "/lcs/quotation/helpservice", name = "行情模块服务")
public class LcsQuotationServiceImpl implements ILcsQuotationService {

    @Override
    public void init(Context context) {

    }

    @Override
    public int getTargetApp() {
        return 0;
    }

    @Override
    public boolean hasBsPermission() {
        return false;
    }

    @Override
    public String getdiscoverConfig() {
        // Returns the discover configuration from the local database's common-data store, read
        // through the DBManager singleton.
        return DBManager.getInstance().getCommonData(25);
    }

    @Override
    public void setBannerClick(View view, String s) {
        BannerClickListenerUtils utils = new BannerClickListenerUtils();
        // The context is taken from the view itself, so the caller only has to pass the view and
        // the redirect string.
        utils.getBannerClickListener(view.getContext(), view, s);
    }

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
        String userId;

        // Both branches resolve against the FrameworkApp instance, so the result does not depend
        // on any caller context.
        if (UserUtil.isVisitor()) {
            userId = DeviceIdFromUuid.Companion.getDeviceId(FrameworkApp.getInstance());
        } else {
            userId = UserUtil.getUId(FrameworkApp.getInstance());
        }
        return userId;
    }
}
