package com.nortevio.chart.permission;

import android.content.Context;
import android.text.TextUtils;

import com.ytx.library.provider.UserPermissionApi;

/**
 * Whether the user holds a paid chart function (a VIP index, "HZFW." plus its code): the functions
 * the user's paid permissions open are those of {@link UserPermissionApi}. An empty function name
 * needs no permission.
 */
public class UserPermissionHelper {

    public static boolean hasPermission(Context context, String funcName) {
        if (TextUtils.isEmpty(funcName)) {
            return true;
        }
        return UserPermissionApi.permittedFuncNames.contains(funcName);
    }
}
