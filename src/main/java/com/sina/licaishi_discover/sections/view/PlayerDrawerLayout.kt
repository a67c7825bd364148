/*
 * DrawerLayout that stops intercepting touches while its right drawer is open, so child views
 * receive them. When that drawer is closed, it intercepts as a normal DrawerLayout.
 */
package com.sina.licaishi_discover.sections.view

import android.content.Context
import androidx.drawerlayout.widget.DrawerLayout
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent

/**
 * 拦截事件DrawerLayout
 */
class PlayerDrawerLayout : DrawerLayout {
    private var m_disallowIntercept = false

    /**
     * The nullable-context constructors assert non-null with !!, so passing a null context throws
     * here.
     */
    constructor(context: Context?) : this(context!!,null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context!!,attrs,0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        //右侧抽屉打开时不拦截触摸事件
        m_disallowIntercept = isDrawerOpen(Gravity.RIGHT)
        // The flag is recomputed on every intercept call, so it follows the drawer state at that
        // moment.
        return if (m_disallowIntercept) {
            false
        } else super.onInterceptTouchEvent(ev)

    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {

        return super.onTouchEvent(ev)
    }
}
