/*
 * Returns the host activity's ViewModelStore on each call, so view models built from it live at
 * activity scope.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * 提供宿主Activity的ViewModelStore
 */
class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
