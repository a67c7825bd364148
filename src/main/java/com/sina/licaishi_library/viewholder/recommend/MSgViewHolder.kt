/*
 * Shows a one-line message row (item.title) that pops in with a scale and fade animation the first
 * time the row is attached to a window. It then animates out after 10 seconds and collapses to
 * zero height. Two flags stored on the holder make the attach listener register only once and the
 * animation run only once for the holder's lifetime. The 10-second timer is disposed with the
 * lifecycle of the view's context, which must be a LifecycleOwner.
 */
package com.sina.licaishi_library.viewholder.recommend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import com.sina.licaishi_library.R
import com.sina.licaishi_library.adapter.LcsBaseViewHolder
import com.sina.licaishi_library.model.ReCommendModel
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable

import java.util.concurrent.TimeUnit

class MSgViewHolder(parent: ViewGroup) : LcsBaseViewHolder<ReCommendModel>(getItemView(parent)), View.OnClickListener {
    private val tvUpdateMsgNum: TextView = itemView.findViewById(R.id.tv_update_msg_info)
    /**
     * Cleared after the first attach, so later attaches (scrolling back, rebinding) do not replay
     * the animation.
     */
    private var isFirst = true
    /**
     * Prevents a rebind from stacking further attach listeners on the same itemView.
     */
    private var isAttachListenerAdded = false

    override fun bind(item: ReCommendModel, position: Int) {
        tvUpdateMsgNum.text = item.title
        // Deferring to attach makes the animation start when the row enters the window rather than
        // at bind time.
        if (!isAttachListenerAdded) itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View?) {

            }

            override fun onViewAttachedToWindow(v: View?) {
                if (isFirst) {
                    updateMsg(tvUpdateMsgNum)
                    isFirst = false
                }
            }
        })
        isAttachListenerAdded = true
    }

    private fun updateMsg(view: TextView) {
        executeAnimation(view, true)
        // hide the message again after 10 seconds, bound to the lifecycle of the hosting context
        Observable.timer(10, TimeUnit.SECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.context as LifecycleOwner))).subscribe {
            executeAnimation(view, false)
        }
    }

    private fun executeAnimation(view: TextView, isShow: Boolean) {
        // Show runs scaleX and alpha from 0 to 1, and hide runs them from 1 to 0.
        val animateSx: PropertyValuesHolder = if (isShow) {
            PropertyValuesHolder.ofFloat("scaleX", 0f, 1f)
        } else {
            PropertyValuesHolder.ofFloat("scaleX", 1f, 0f)
        }

        val animateAlpha: PropertyValuesHolder = if (isShow) {
            PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        } else {
            PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
        }

        val animator = ObjectAnimator.ofPropertyValuesHolder(view, animateSx, animateAlpha)
        animator.duration = 500
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
        // A GONE view is made visible so the show animation can be seen. Hide leaves visibility
        // alone until the end.
        if (view.visibility == View.GONE) {
            view.visibility = View.VISIBLE
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            // Only the hide path acts at the end: it sets GONE and height 0. Reassigning
            // layoutParams requests a new layout, so the row's space collapses.
            override fun onAnimationEnd(animation: Animator?) {
                if (!isShow) {
                    view.visibility = View.GONE
                    val layoutParams = view.layoutParams
                    if (layoutParams != null) {
                        layoutParams.height = 0
                    }
                    view.layoutParams = layoutParams
                }
            }
        })
    }

    override fun onClick(v: View?) {

    }

    companion object {
        /**
         * Inflates without attaching to parent, leaving attachment to the RecyclerView.
         */
        fun getItemView(parent: ViewGroup): View {
            return LayoutInflater.from(parent.context).inflate(R.layout.lcs_library_item_msg_vh, parent, false)
        }
    }
}
