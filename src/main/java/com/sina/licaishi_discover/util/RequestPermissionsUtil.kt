/*
 * Checks and requests Android runtime permissions. The static helpers compare
 * ContextCompat.checkSelfPermission with PERMISSION_GRANTED. requestPermission either opens the
 * system request or reports success at once.
 */
package com.sina.licaishi_discover.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class RequestPermissionsUtil {

    companion object {
        @JvmStatic
        fun isHavePermission(mContext: Context, permission: String): Boolean {
            val permissionCheck: Int = ContextCompat.checkSelfPermission(mContext, permission)
            return permissionCheck == PackageManager.PERMISSION_GRANTED
        }
        @JvmStatic
        fun isHavePermissions(mContext: Context, permissions: Array<String>): Boolean {
            var k = 0
            for (p in permissions) {
                if (isHavePermission(mContext, p)) {
                    k++
                }
            }
            // Counts granted entries, so an empty array returns true; e.g. three permissions with
            // two granted gives k = 2 and false.
            return permissions.size == k
        }
    }

    fun requestPermission(activity: Activity, permissions: List<String>, listener: PermissionListener) {
        if (permissions.isNotEmpty()) {
            // Request code 1 is fixed; the outcome goes to the activity's
            // onRequestPermissionsResult, since this path does not call the listener.
            ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), 1)
        } else {
            listener.onSuccess()
        }


    }

}
