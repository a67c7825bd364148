/*
 * Handles the result of the floating-window permission check. Request code 1101 opens the personal
 * home page whether permission was granted or not. Any other code shows the floating window if
 * permission was granted, or destroys the player if it was refused, and then finishes the
 * activity.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import com.sina.lcs.playerlibrary.window.WindowPermissionCheck

class ActivityResultPermissionListener(private val requestCode: Int, private val fragment: LiveVideoFragment) : WindowPermissionCheck.OnWindowPermissionListener {
     override fun onSuccess() {
         if (requestCode == 1101) {
             fragment.goToPersonalHomePage()
         } else {
             //开启悬浮窗播放
             fragment.showWindow()
             fragment.activity?.finish()
         }
     }

     override fun onFailure() {//权限 不同意
         if (requestCode == 1101) {
             fragment.goToPersonalHomePage()
         } else {
             fragment.player.onDestroy()
             fragment.activity?.finish()
         }
     }
 }
