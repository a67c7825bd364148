/*
 * Supplies a ViewModelStore through a no-argument function, returning the store of the activity
 * that hosts the given fragment, so view models obtained with it are shared at activity scope.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * 获取 ViewModelStore：以activity为作用域
 */
class ActivityViewModelStoreLambda(private val fragment: Fragment) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // requireActivity throws IllegalStateException when the fragment is not attached, so
        // invoke must run while it is attached.
        val activity: FragmentActivity = fragment.requireActivity()
        return activity.viewModelStore
    }
}
