package com.sina.licaishi_discover.sections.ui.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the discover module's activities. mStayInterval holds the seconds the page was last
 * shown (set on each pause), for the page's leave event.
 */
open class BaseDisActivity : AppCompatActivity() {

    @JvmField
    protected var mStayInterval: String = ""
    private var mResumeTime = 0L

    override fun onResume() {
        super.onResume()
        mResumeTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        mStayInterval = ((System.currentTimeMillis() - mResumeTime) / 1000).toString()
    }
}
