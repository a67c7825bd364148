/*
 * Hosts the mine page. It makes the status bar translucent and sets its dark theme flag, then
 * inflates the container layout. On first creation only, it adds a UserMineFragment that slides in
 * from the left.
 */
package com.sina.licaishi_discover.mine

import android.os.Bundle
import android.view.Gravity
import androidx.transition.Slide
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.sections.ui.activity.BaseDisActivity

/**
 * 我的界面
 */
class UserMineActivity: BaseDisActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setTranslucentStatus(this)
        StatusBarUtil.setStatusBarDarkTheme(this, true)
        setContentView(R.layout.activity_mine)
        // Skipped after recreation because the fragment manager restores the existing fragment,
        // and adding another would stack a duplicate.
        if (savedInstanceState == null) initView()
    }

    private fun initView() {
        val fragment = UserMineFragment()
        fragment.enterTransition = Slide(Gravity.LEFT)
        supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commitAllowingStateLoss()
    }
}
