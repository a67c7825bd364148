/*
 * Callback for permission requests that separates full success, partial grants, and denials with
 * or without never-ask-again.
 */
package cn.bravelix.perofficial.util.kotlin

interface PermissionListener {
    //授权成功
    fun onSuccess()

    //允许部分权限
    fun onGranted(grantedPermission: List<String>)

    //有部分权限没有，并且勾选了不再询问
    fun onDeniedNoRemind(deniedPermission: List<String>)

    //有部分权限没有
    fun onDenied(deniedPermission: List<String>)
}
