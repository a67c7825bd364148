/*
 * Implements the share module's service contract. Statistics calls are logged and forwarded to the
 * sensor event handler of the base app's common module protocol. Each open* method reports whether
 * a share channel is switched on, by reading a stored flag keyed by a SwitchConstans constant. No
 * state is held here, so calls need no order.
 */
package com.sina.licaishi.moduleprotocalimp;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sina.licaishi.SwitchConstans;
import com.sina.licaishi.lcs_share.ILcsShareService;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.FrameworkApp;

import java.util.Map;

@Route(path = "/share/helpservice", name = "分享模块服务")
public class LcsShareServiceImpl implements ILcsShareService {

    @Override
    public void test(String test) {
        Log.d("LcsShareServiceImpl", test);
    }

    @Override
    public void lcs_more_function(String read) {

        Log.d("LcsShareServiceImpl", "LcsShareServiceImpl#lcs_more_function executed ...");
        // The handler is looked up through the base app on every call instead of being cached in a
        // field.
        ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).getCommonModuleProtocol().getSensorStatisticEvent().lcs_more_function(read);
    }

    @Override
    public void action(String action, Map params) {

        Log.d("LcsShareServiceImpl", "LcsShareServiceImpl#action executed ...");
        // The action name and parameter map are passed through unchanged.
        ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).getCommonModuleProtocol().getSensorStatisticEvent().action(action, params);
    }

    @Override
    public boolean isAdminUser(Context context) {
        return ModuleProtocolUtils.isAdminUser(context);
    }

    @Override
    public int getTargetApp() {
        return 0;
    }

    @Override
    public String getFr() {
        return "lcs_client_caidao_android";
    }

    @Override
    public boolean openChannelUrlShare(Context context) {
        // The flag is read through LcsSharedPreferenceUtil.isOpen, so the answer follows whatever
        // switch value is currently stored.
        return LcsSharedPreferenceUtil.isOpen(SwitchConstans.ChannelUrlShare, context);
    }

    @Override
    public boolean openInviteUrlSahre(Context context) {
        return LcsSharedPreferenceUtil.isOpen(SwitchConstans.InviteUrlShare, context);
    }

    @Override
    public boolean openPHBUrlSahre(Context context) {
        return LcsSharedPreferenceUtil.isOpen(SwitchConstans.PHBUrlShare, context);
    }

    @Override
    public boolean openCircleUrlSahre(Context context) {
        return LcsSharedPreferenceUtil.isOpen(SwitchConstans.CircleUrlShare, context);
    }

    @Override
    public void init(Context context) {

    }
}
