/*
 * Offers two buttons that hand the user to an external app named by tPkgName. initData runs
 * initView, initVData and viewListener in that order, so the buttons and the fixed values exist
 * before any click. Each click sets type to 1 or 2 and calls toTrader, which checks installation
 * with isAvilible. If the package is installed it launches the package's MainActivity with the
 * user id, phone, type and callback extras and waits for a result under KAIHU_REQUEST_CODE.
 * Otherwise it opens the tUri download address with an ACTION_VIEW intent.
 */
package cn.bravelix.perofficial.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.util.UserUtil;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.R;
import com.pelrezo.framework.util.ToastUtil;

import java.util.List;

public class TraderFragment extends BaseFragment {


    public static final String FRAGMENT_TAG = "TraderFragment";
    private Button btn_kaihu, btn_zhuanhu;
    private String tPkgName;
    private String lcs_uid;
    private String phone;
    private String tUri;
    private final int KAIHU_REQUEST_CODE = 1;
    /**
     * Set by the button just clicked (1 for btn_kaihu, 2 for btn_zhuanhu) and sent as the "type"
     * extra.
     */
    private int type;
    private String channel = "licaishi";
    private String hundsunappcall;
    private String actionid;
    private String srcapp;
    private String extrastring;

    @Override
    public void reloadData() {

    }

    @Override
    public void initData() {
        // initView must come before viewListener because the listeners are attached to the buttons
        // it finds.
        initView();
        initVData();
        viewListener();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_trader_layout;
    }

    public void initView(){
        btn_kaihu = (Button) contentView.findViewById(R.id.btn_kaihu);
        btn_zhuanhu = (Button) contentView.findViewById(R.id.btn_zhuanhu);
    }
    /**
     * Fixed values read later by toTrader. lcs_uid and phone are read only once, when the view
     * is initialised.
     */
    public void initVData(){
        tPkgName = "com.hundsun.sjkh.app.xsdzqlcs";
        tUri = "https://192.168.99.87/downloadSDK/sjkhApp.apk";
        lcs_uid = UserUtil.getUserPlatformId(getActivity());
        phone = UserUtil.getUserPhone(getActivity());
        hundsunappcall = "hundsunappcall.com";
        actionid = "sjkh_xsdzq_lcs";
        srcapp = "xsdzq_licaishi";
        extrastring = "";
    }

    public void viewListener(){
        btn_kaihu.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                type = 1;
                toTrader();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btn_zhuanhu.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                type = 2;
                toTrader();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    private void toTrader() {

        // Installation is judged by scanning the installed package list, not by isPkgInstalled.
        if (isAvilible(getActivity(), tPkgName)) {
            ToastUtil.showToast(LCSApp.getInstance(), "已安装券商App");

            Intent mIntent = new Intent();
            // The target is always the activity "<package>.MainActivity"; if the package has no
            // such activity, the start call throws ActivityNotFoundException.
            ComponentName cn = new ComponentName(tPkgName, tPkgName + ".MainActivity");
            mIntent.setAction(Intent.ACTION_MAIN);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setComponent(cn);

            // These extras carry the caller's channel, user id, phone and button type to the
            // launched app.
            mIntent.putExtra("channel", channel);
            mIntent.putExtra("lcs_uid", lcs_uid);
            mIntent.putExtra("phone", phone);
            mIntent.putExtra("type", type);
            mIntent.putExtra("broker_code", "xinshidai");

            // callback_id and callback_name name the package and activity the launched app is told
            // to return to.
            mIntent.putExtra("callback_id", "com.sina.licaishi");//发起方app包名
            mIntent.putExtra("callback_name", "cn.bravelix.perofficial.ui.activity.MainTabActivity");//发起方activity路径

            mIntent.putExtra("hundsunappcall", hundsunappcall);//回调方的远程广播
            mIntent.putExtra("actionid", actionid);//远程广播的接收方法名
            mIntent.putExtra("srcapp", srcapp);//源——app申请账号

            mIntent.putExtra("extrastring", extrastring);

            startActivityForResult(mIntent, KAIHU_REQUEST_CODE);
        } else {
            ToastUtil.showToast(LCSApp.getInstance(), "未安装券商App");

            // Opening the address relies on some installed app handling ACTION_VIEW for it; with
            // none, startActivity throws ActivityNotFoundException.
            Uri uri = Uri.parse(tUri);

            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Returns false for an empty name or when getApplicationInfo throws NameNotFoundException for
     * a missing package.
     */
    private boolean isPkgInstalled(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        ApplicationInfo info = null;
        try {
            info = context.getPackageManager()
                    .getApplicationInfo(pkgName, 0);
            return info == null ? false : true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Linear scan over getInstalledPackages(0), which lists only the packages the platform lets
     * this app see.
     */
    private boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //逐一比较包名
        for (int i = 0; i < packageInfos.size(); i++) {
            String pn = packageInfos.get(i).packageName;
            // The comparison ignores case, so a differently cased name still counts as installed.
            if (pn.equalsIgnoreCase(packageName)) return true;
        }
        return false;
    }
}
