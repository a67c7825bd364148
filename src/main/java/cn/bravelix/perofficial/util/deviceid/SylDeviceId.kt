/*
 * Returns a device identifier, first reusing the value cached under "Device_id" and otherwise
 * trying IMEI, OAID, Android ID and finally a random UUID in that order. The first source that
 * passes isValidIds is cached and returned. Each source getter catches exceptions and returns "",
 * which fails validation and moves the search to the next source. The UUID is stored without
 * validation, so once generated it is returned from the cache on later calls.
 */
package cn.bravelix.perofficial.util.deviceid

import android.content.Context
import android.text.TextUtils
import android.util.Log
import cn.bravelix.perofficial.util.DevicesUtil
import com.pelrezo.framework.util.PreferenceUtil
import java.util.UUID

/**
 * 获取设备唯一设备Id
 */
class SylDeviceId {
    companion object {
        /**
         * 获取设备Id IMEI > OAID > ANDROID_ID > UUID
         */
        fun getDeviceId(context: Context): String {

            //先读取本地保存 保存的'imei‘-> oaid -> androidId
            var DeviceId = PreferenceUtil.get(context,"Device_id","") as String
            // A cached value is reused only if valid; for example, "000" is rejected and the
            // sources are read again.
            if (isValidIds(DeviceId)) {
                return DeviceId
            }

            Log.d("SYL-OAID", "====getDeviceId========SP未保存Device_id， 读取IMEI")
            DeviceId = getIMEI(context)
            if (isValidIds(DeviceId)) {
                PreferenceUtil.put(context,"Device_id",DeviceId)

                Log.d("SYL-OAID", "====getDeviceId======IMEI==OK==$DeviceId")

                return DeviceId
            }

            Log.d("SYL-OAID", "====getDeviceId========IMEI未获取到或者空，获取OAID")
            DeviceId = getOaid()
            if (isValidIds(DeviceId)) {
                PreferenceUtil.put(context,"Device_id",DeviceId)

                Log.d("SYL-OAID", "====getDeviceId======OAID==OK==$DeviceId")

                return DeviceId
            }

            Log.d("SYL-OAID", "====getDeviceId========OAID未获取到或者空，获取ANDROID_ID")
            DeviceId = getAndroidId(context)
            if (isValidIds(DeviceId)) {
                PreferenceUtil.put(context,"Device_id",DeviceId)

                Log.d("SYL-OAID", "====getDeviceId======ANDROID_ID==OK==$DeviceId")

                return DeviceId
            }

            Log.d("SYL-OAID", "====getDeviceId========ANDROID_ID未获取到或者空，获取UUID")
            DeviceId = getUuid(context)
            // UUID.randomUUID yields a new value each call, so caching it here keeps the id stable
            // afterwards.
            PreferenceUtil.put(context,"Device_id",DeviceId)

            Log.d("SYL-OAID", "====getDeviceId======UUID==OK==$DeviceId")

            return DeviceId
        }

        /**
         * Any exception from DevicesUtil is printed and yields "", which isValidIds rejects.
         */
        fun getIMEI(context: Context): String {
            var imei = ""

            try {
                imei = DevicesUtil.getIMEI(context)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return imei
        }

        fun getAndroidId(context: Context): String {
            var AndroidId = ""
            try {
                AndroidId = DevicesUtil.getAndroidId(context)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return AndroidId
        }

        /**
         * Unlike the other sources, the OAID lookup takes no context.
         */
        fun getOaid(): String {
            var oaid = ""
            try {
                oaid = SylOaid.getOaid()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return oaid
        }

        fun getUuid(context: Context): String {
            var uuid = ""
            try {
                uuid = UUID.randomUUID().toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return uuid
        }

        /**
         * 检查IDs是否有效（非空且不全为0）
         */
        fun isValidIds(ids: String?): Boolean {
            // A null or empty string is invalid.
            if (ids == null || TextUtils.isEmpty(ids))
                return false

            val charArray = ids.toCharArray()
            var i = 0
            // Returns true at the first character other than '0'; "0a00" is valid, while "0000"
            // reaches the end and is invalid.
            while (i < charArray.size) {
                if (charArray[i] != '0') {
                    return true
                }

                i++

            }

            return false
        }
    }


}
