/*
 * Callbacks for a permission request: overall success, plus lists of denied and granted
 * permissions.
 */
package com.sina.licaishi.util.kotlin

interface PermissionListener {
    fun onSuccess()
    fun onDenied(deniedPermission: List<String>)
    fun onGranted(grantedPermission: List<String>)
}
