/*
 * Opens the system overlay-permission settings when the user accepts the permission dialog, and
 * does nothing when the user declines. The settings screen is started for a result with request
 * code 0.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import cn.bravelix.perofficial.dialog.LcsLivePermissionDialog
import com.sina.licaishicircle.sections.circledetail.utils.MEIZU
import com.sina.licaishicircle.sections.circledetail.utils.MIUI
import com.pelrezo.framework.util.ToastUtil

class OverlayPermissionListener(private val dialog: LcsLivePermissionDialog, private val fragment: LiveVideoFragment) : LcsLivePermissionDialog.LcsLivePermissionListener {
    override fun onPositiveClick() {
        dialog.dismiss()
        ToastUtil.showToast("请开启悬浮窗权限")
        // On a Flyme device, MIUI.rom() decides between MIUI.req and the generic settings screen,
        // which opens without a package URI.
        if (MEIZU.isMeizuFlymeOS()) {//魅族的单独处理
            if (MIUI.rom()) {
                MIUI.req(fragment.context)
            } else {
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                fragment.startActivityForResult(intent, 0)
            }
        } else {
            //跳转到本应用的悬浮窗权限设置页
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:${fragment.context?.packageName}"))
            // This intent carries a package: URI built from the fragment's context, so the screen
            // opens for this app. Both branches use request code 0, so onActivityResult cannot
            // tell them apart.
            fragment.startActivityForResult(intent, 0)
        }
    }

    override fun onNegetiveClick() {

    }
}
