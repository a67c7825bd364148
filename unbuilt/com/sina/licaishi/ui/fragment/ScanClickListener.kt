/*
 * Click handler for the scan entry. When RequestPermissionsUtil.lacksPermission returns true for
 * CAMERA, it opens the scan-code screen at once. Otherwise it asks the hosting MainTabActivity for
 * camera permission, and ScanPermissionListener opens the scanner once the request succeeds.
 */
package com.sina.licaishi.ui.fragment

import android.Manifest
import android.view.View

import com.stat.ActionEventBuilder
import com.stat.StatReporter
import cn.bravelix.perofficial.ui.activity.MainTabActivity
import cn.bravelix.perofficial.util.report.EventTrack
import com.sina.licaishi.util.kotlin.RequestPermissionsUtil
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils

/**
 * 判断扫描权限，获取权限
 */
class ScanClickListener(private val fragment: UserMineFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        if (RequestPermissionsUtil.lacksPermission(fragment.context!!, Manifest.permission.CAMERA)) {
            ModuleProtocolUtils.getCommonModuleProtocol(fragment.context).turn2ScanCodeActivity(fragment.context, fragment.REQUEST_CODE_SCAN)
        } else {
            (fragment.mActivity as MainTabActivity).requestRunTimePermission(kotlin.arrayOf(Manifest.permission.CAMERA), ScanPermissionListener(fragment))
        }
        // Both tracking events fire on every tap, whichever branch ran.
        EventTrack.action("mine_scan")
        StatReporter.report(ActionEventBuilder().setLabel("我的_扫一扫"))
    }
}
