/*
 * Handles the floating-window permission dialog for the live page. Declining destroys the player,
 * clears circleId, startTime and realDuration on the app instance, and finishes the activity.
 * Accepting shows a toast and opens the overlay-permission settings with request code 0.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import cn.bravelix.perofficial.LCSApp
import cn.bravelix.perofficial.dialog.LcsLivePermissionDialog
import com.sina.licaishicircle.sections.circledetail.utils.MEIZU
import com.pelrezo.framework.util.ToastUtil

class ShowLiveWindowPermissionListener(private val dialog: LcsLivePermissionDialog, private val fragment: LiveVideoFragment, private val context: Context?) : LcsLivePermissionDialog.LcsLivePermissionListener {
    override fun onNegetiveClick() {//不开启 结束流程
        dialog.dismiss()
        fragment.player.onDestroy()
        LCSApp.getInstance().circleId = ""
        LCSApp.getInstance().startTime = 0
        LCSApp.getInstance().realDuration = 0
        fragment.activity?.finish()
    }

    override fun onPositiveClick() {
        dialog.dismiss()
        ToastUtil.showToast("请开启悬浮窗权限")
        // Flyme devices get the generic settings screen with no package URI. Other devices get a
        // screen for this app, built from the package name of the passed context.
        if (MEIZU.isMeizuFlymeOS()) {//魅族的单独处理
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
            fragment.startActivityForResult(intent, 0)
        } else {
            //跳转到本应用的悬浮窗权限设置页
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:${context?.packageName}"))
            fragment.startActivityForResult(intent, 0)
        }
    }
}
