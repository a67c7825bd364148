/*
 * Dialog fragment base whose show() adds the fragment through its own transaction, committed with
 * state loss allowed. It also forwards hidden, resume, view-created and visibility-hint callbacks
 * to the Sensors Analytics auto-track helper after calling the superclass.
 */
package com.sina.licaishi_discover.base

import android.os.Bundle
import android.view.View

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

open class BaseDialogFragment : DialogFragment() {

    override fun show(manager: FragmentManager, tag: String?) {
        // Returns early if the fragment is already attached, so repeated calls never add it twice.
        if (this.isAdded) return
        try {
            val clazz = DialogFragment::class.java
            // Sets DialogFragment's private flags through reflection because super.show() is never
            // called; if a field is not found, the exception is only printed and the add still
            // goes ahead.
            val mDismissField = clazz.getDeclaredField("mDismissed")
            mDismissField.isAccessible = true
            mDismissField.setBoolean(this, false)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        try {
            val clazz = DialogFragment::class.java
            val mShownByMeField = clazz.getDeclaredField("mShownByMe")
            mShownByMeField.isAccessible = true
            mShownByMeField.setBoolean(this, true)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        val ft = manager.beginTransaction()
        ft.add(this, tag)
        // Allows show() after the host's state is saved without throwing, although the add may
        // then be missing after a restore.
        ft.commitAllowingStateLoss()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
