/*
 * Animation listener that hides the confirmed-join image and shows the join image in the
 * fragment's view as soon as an animation starts; end and repeat events are ignored.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.sina.licaishi.R

//加入粉丝团按钮动画 (landscape and portrait surfaces)
class AttentionSureAnimationListener(
    private val fragment: Fragment
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {
        // The !! throws if the fragment has no view or findViewById returns null for either ID, so
        // the fragment must be attached while the animation runs.
        fragment.view?.findViewById<ImageView>(R.id.ivJoinClubSure)!!.visibility = View.GONE
        fragment.view?.findViewById<ImageView>(R.id.ivJoinClub)!!.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animation?) {}

    override fun onAnimationRepeat(animation: Animation?) {}
}
