/*
 * Checks and requests Android runtime permissions. The static checks compare each permission's
 * state with PackageManager.PERMISSION_GRANTED. The requestPermission method passes a non-empty
 * list to the system under request code 1. The listener is only called directly when the list is
 * empty.
 */
package cn.bravelix.perofficial.util.kotlin

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class RequestPermissionsUtil {

    companion object {

        /**
         * 判断是否已经取得所有权限
         *
         * @param mContext      上下文
         * @param permissions[] 权限数组
         * @return true 已经取得所有权限 false 还有权限未取得
         */
        @JvmStatic
        fun isHavePermissions(mContext: Context, permissions:Array< out kotlin.String>) : Boolean {
            // Counts the granted permissions and returns true only if the count equals the array
            // size; an empty array gives 0 == 0, which is true.
            var permissionCount = 0
            for (onePermission in permissions){
                if (isHavePermission(mContext, onePermission)){
                    permissionCount += 1
                }
            }
            return permissions.size == permissionCount
        }

        /**
         * 判断是否已经取得权限
         *
         * @param mContext   上下文
         * @param permission 权限名称
         * @return true 已经取得权限 false 权限未取得
         */
        @JvmStatic
        fun isHavePermission(mContext: Context, permission: String): Boolean {
            return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * 请求权限，权限列表为空时直接回调成功
     */
    fun requestPermission(activity: Activity, permissions: List<String>, listener: PermissionListener) {
        if (permissions.isNotEmpty()) {
            val listPermission = permissions.toTypedArray()
            // On this path the listener is not called; the system reports the outcome to the
            // activity's onRequestPermissionsResult with request code 1.
            ActivityCompat.requestPermissions(activity, listPermission, 1)
        } else {
            listener.onSuccess()
        }
    }
}
