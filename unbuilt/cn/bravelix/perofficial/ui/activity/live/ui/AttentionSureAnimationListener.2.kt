package cn.bravelix.perofficial.ui.activity.live.ui

import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import com.sina.licaishi.R

class AttentionSureAnimationListener(val fragment: PortraitSurfaceFragment) :
    Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation?) {

    }

    override fun onAnimationEnd(animation: Animation?) {
    }

    /**
     * Swaps the join-circle tick back to the plus when the animation starts, not when it ends.
     * Needs the fragment view, since the cast throws on null.
     */
    override fun onAnimationStart(animation: Animation?) {
        (fragment.view?.findViewById<View>(R.id.ivJoinClubSure) as ImageView).visibility = View.GONE //加入圈子的勾
        (fragment.view?.findViewById<View>(R.id.ivJoinClub) as ImageView).visibility = View.VISIBLE //加入圈子的＋
    }
}
