/*
 * Returns a device identifier, first reading one saved in shared preferences under "Device_id".
 * When nothing is saved, the READ_PHONE_STATE check picks the source. Without the permission a
 * random UUID is made and saved. With it, the id from DeviceId is used, and a saved random UUID is
 * the fallback when that id is empty.
 */
package com.sina.licaishi.util.kotlin

import android.Manifest
import android.content.Context
import android.text.TextUtils

import com.sina.deviceidjnisdk.DeviceId
import com.sina.financefund.util.SharedPreferencesUtil
import cn.bravelix.perofficial.LCSApp

import java.util.UUID

class DeviceIdFromUuid {
    companion object {
        fun getDeviceId(context: Context): String {
            var deviceId = SharedPreferencesUtil.getParam(context, "Device_id", "") as String
            // lacksPermission returns true when the permission is granted
            if (!RequestPermissionsUtil.lacksPermission(LCSApp.getInstance(), Manifest.permission.READ_PHONE_STATE)) {
                // Only a saved value or a new random UUID is used on this path, because the
                // permission is missing.
                if (TextUtils.isEmpty(deviceId)){
                    deviceId = UUID.randomUUID().toString()
                    SharedPreferencesUtil.setParam(context, "Device_id", deviceId)
                }
            } else {
                if (TextUtils.isEmpty(deviceId)) {
                    if (TextUtils.isEmpty(DeviceId.getDeviceId(context))) {
                        if (TextUtils.isEmpty(deviceId)) {
                            deviceId = UUID.randomUUID().toString()
                            SharedPreferencesUtil.setParam(context, "Device_id", deviceId)
                        }
                    } else {
                        // This id is returned but not saved, so each later call with an empty
                        // preference reads it from DeviceId again.
                        deviceId =  DeviceId.getDeviceId(context)
                    }
                }
            }
            return deviceId
        }
    }
}
