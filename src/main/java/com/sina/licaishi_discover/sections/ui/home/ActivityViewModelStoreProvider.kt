/*
 * Returns the host activity's ViewModelStore on each invoke, so a fragment can share
 * activity-scoped ViewModels; requireActivity throws when the fragment is not attached.
 */
package com.sina.licaishi_discover.sections.ui.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }

}
