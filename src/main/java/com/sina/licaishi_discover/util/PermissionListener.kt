/*
 * Callbacks reporting a permission request's outcome, with granted and denied permission lists.
 */
package com.sina.licaishi_discover.util

interface PermissionListener {
    fun onSuccess()
    fun onDenied(deniedPermission: List<String>)
    fun onGranted(grantedPermission: List<String>)
    fun onDeniedNoRemind(deniedPermission: List<String>)
}
