/*
 * Wraps runtime permission checks and requests. Both checks go through ContextCompat and compare
 * with PERMISSION_GRANTED. requestPermission starts a system request with request code 1, or
 * reports success to the listener at once when the list is empty.
 */
package com.sina.licaishi.util.kotlin

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import kotlin.jvm.JvmStatic

class RequestPermissionsUtil {
    fun requestPermission(activity: Activity,permissions:List<String>,listener: PermissionListener){
        if (permissions.isNotEmpty()){
            // The result goes to the activity's onRequestPermissionsResult under request code 1,
            // and the listener is not called on this path.
            ActivityCompat.requestPermissions(activity,permissions.toTypedArray(),1)
        }else{
            listener.onSuccess()
        }
    }

    companion object {
        // Returns true when every permission is granted
        @JvmStatic
        fun lacksPermissions(mContext: Context, permissions: Array<String>): Boolean {
            var number = 0
            for (i in permissions.indices) {
                if (lacksPermission(mContext, permissions[i])) {
                    number++
                }
            }
            // The loop counts granted entries. An empty array gives 0 == 0 and returns true, while
            // 3 permissions with 2 granted gives 3 != 2 and returns false.
            return permissions.size == number
        }

        // Returns true when the permission is granted
        @JvmStatic
        fun lacksPermission(mContext: Context, permission: String): Boolean {
            return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED
        }
    }



}
