package com.sina.licaishi_discover.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the discover module's screens: sets getLayoutId() as the content view, then lets the
 * subclass find its views (initView), wire its listeners (initEven) and load and observe its data
 * (doDataChange), in that order.
 */
abstract class BaseAppActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    open fun initView() {}

    open fun initEven() {}

    open fun doDataChange() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView()
        initEven()
        doDataChange()
    }
}
