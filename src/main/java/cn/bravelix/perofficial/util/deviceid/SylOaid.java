/*
 * Keeps the device OAID in a static field backed by preferences under the key "OAID". initOAID
 * loads the saved value and asks MiitHelper only when nothing is saved. The callback stores any
 * non-empty id and refreshes the shared HTTP header. getOaid returns the field and reloads it from
 * preferences when it is empty.
 */
package cn.bravelix.perofficial.util.deviceid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.bravelix.perofficial.util.MiitHelper;
import cn.bravelix.perofficial.util.network.SylHeader;

import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.util.PreferenceUtil;

/**
 * OAID获取
 */
public class SylOaid {

    // 变量定义
    private static String mOaid = "";

    public static void initOAID(Context context) {
        try {
            // 先读取本地保存的 OAID
            mOaid = (String) PreferenceUtil.get(context, "OAID", "");
            if (!TextUtils.isEmpty(mOaid)) {
                return;
            }
            // The id is delivered through mAppIdsUpdater.
            MiitHelper miitHelper = new MiitHelper(mAppIdsUpdater);
            miitHelper.getDeviceIds(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static MiitHelper.AppIdsUpdater mAppIdsUpdater = new MiitHelper.AppIdsUpdater() {
        @Override
        public void OnIdsAvalid(String oaid) {
            Log.d("SYL-OAID", "++++++++++++++++++++++++++++++++++++++++++++++++++++++" + "mOaid: \n" + oaid);
            if (!TextUtils.isEmpty(oaid)) {
                mOaid = oaid;
                PreferenceUtil.put(FrameworkApp.getInstance(), "OAID", oaid);
            }
            // The header is rebuilt even when the id is empty, and then the old OAID value is
            // kept.
            SylHeader.refreshHeader();
        }
    };

    public static String getOaid() {
        if (TextUtils.isEmpty(mOaid))
            mOaid = (String) PreferenceUtil.get(FrameworkApp.getInstance(), "OAID", "");

        return mOaid;
    }
}
