/*
 * Receives the camera permission result that ScanClickListener requested. On success it opens the
 * scan-code screen with the fragment's request code. On denial it shows a toast.
 */
package com.sina.licaishi.ui.fragment

import android.widget.Toast

import com.sina.licaishi.util.kotlin.PermissionListener
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils

internal class ScanPermissionListener(private val fragment: UserMineFragment) : PermissionListener {
    /**
     * Nothing is done here; the scanner is opened from onSuccess instead.
     */
    override fun onGranted(grantedPermission: List<String>) {

    }

    override fun onDenied(deniedPermission: List<String>) {
        Toast.makeText(fragment.context, "App申请的权限已被拒绝,为了更好的APP体验，请进入设置--权限管理打开相关权限", Toast.LENGTH_SHORT).show()
    }

    override fun onSuccess() {
        ModuleProtocolUtils.getCommonModuleProtocol(fragment.context).turn2ScanCodeActivity(fragment.context, fragment.REQUEST_CODE_SCAN)
    }
}
