/*
 * Answers the share module's questions about this app through ARouter at /share/helpservice. Each
 * open* method reads one switch from shared preferences by its SwitchConstans key, the admin check
 * delegates to ModuleProtocolUtils, and test, lcs_more_function and action only write debug log
 * lines.
 */
package cn.bravelix.perofficial.moduleprotocalimp;

import android.content.Context;
import android.util.Log;

import cn.bravelix.perofficial.SwitchConstans;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sina.licaishi.lcs_share.ILcsShareService;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.util.Map;

@Route(name = "分享模块服务", path = "/share/helpservice")
public class LcsShareServiceImpl implements ILcsShareService {
    @Override
    public void test(String msg) {
        // Logs the caller's message. The two methods below log fixed text and ignore their
        // arguments.
        Log.d("LcsShareServiceImpl", msg);
    }

    @Override
    public void lcs_more_function(String msg) {
        Log.d("LcsShareServiceImpl", "LcsShareServiceImpl#lcs_more_function executed ...");
    }

    @Override
    public void action(String pageContext, Map params) {
        Log.d("LcsShareServiceImpl", "LcsShareServiceImpl#action executed ...");
    }

    @Override
    public boolean isAdminUser(Context context) {
        return ModuleProtocolUtils.isAdminUser(context);
    }

    @Override
    public boolean openChannelUrlShare(Context context) {
        // True when the switch stored under ChannelUrlShare is on. The three methods below do the
        // same for their own keys.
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
    public String getFr() {
        return "lcs_client_caidao_android";
    }

    @Override
    public int getTargetApp() {
        return 0;
    }

    @Override
    public void init(Context context) {

    }
}
