/*
 * Handles the two callbacks of the control pop shown by the portrait live fragment. Both paths end
 * by setting the fragment's alivcSignPop to null. The task path first requires login, then posts a
 * clear_pop event and adds a TaskFragment on the back stack.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import android.view.Gravity
import androidx.fragment.app.FragmentTransaction
import androidx.transition.Slide
import cn.com.galvevio.licaishi.client.R
import cn.bravelix.perofficial.ui.activity.live.ui.task.TaskFragment
import cn.bravelix.perofficial.ui.activity.live.vm.EventData
import com.sina.licaishicircle.common.CircleUtils
import com.sina.licaishicircle.views.AlivcSignPop

class BoxGuideControlListener(private val fragment: PortraitSurfaceFragment) :
    AlivcSignPop.onAlivcControlPopListener {

    override fun onCloseClick() {
        fragment.alivcSignPop = null
    }

    override fun onTaskContentClick() {
        // If CircleUtils.isToLogin returns true, this returns before any change, so the pop
        // reference stays set.
        if (CircleUtils.isToLogin(fragment.context)) return
        fragment.liveViewModel.eventLv.value = EventData("clear_pop", "")
        val fragment1 = TaskFragment()
        fragment1.enterTransition = Slide(Gravity.BOTTOM)
        fragment.activity?.supportFragmentManager
            ?.beginTransaction()
            ?.add(R.id.popLayerContainer, fragment1)
            ?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            ?.addToBackStack(null)
            ?.commitAllowingStateLoss()
        fragment.alivcSignPop = null
    }
}
