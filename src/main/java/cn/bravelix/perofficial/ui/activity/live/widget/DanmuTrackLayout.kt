/*
 * Runs one horizontal lane: a pool of item_danmu views pinned to the right edge, each slid from
 * just off the right edge to -width over 10 s. fly accepts a message only when the lane is laid
 * out, the previously launched item has reached translationX -60, and a free view exists. It then
 * records that view and starts its animation. When an animation ends, the view is hidden, reset to
 * translationX 0, and the listener is told, so the parent can fly its queued messages. stop hides
 * and cancels every item without notifying the listener.
 */
package cn.bravelix.perofficial.ui.activity.live.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import cn.bravelix.perofficial.ui.activity.live.isVisible

import com.sina.licaishi.R
import com.sina.licaishicircle.AlivcLiveRoom.AlivcLiveMessageInfo

internal class DanmuTrackLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context,attrs,defStyleAttr) {
    /**
     * Eight views are inflated up front and start invisible.
     */
    private val initChildCount = 8
    private val MAX_CHILD_COUNT = 8
    private var listener: AnimateEndListener? = null

    init {
        for (i in 0 until initChildCount){
            val view: View = LayoutInflater.from(context).inflate(R.layout.item_danmu, null, false)
            val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            view.visibility = INVISIBLE
            view.tag = ItemViewHolder(view)
            addView(view, params)
        }
    }

    fun setListener(listener: AnimateEndListener) {
        this.listener = listener
    }

    /**
     * Returns the first child that isVisible() reports false for and that has been laid out.
     * Otherwise it inflates and adds a new view, which is returned before its first layout.
     */
    private fun getFreeChild(): View? {
        for (i in 0 until  childCount) {
            val child = getChildAt(i)
            if (!child.isVisible() && child.isLaidOut) return child
        }
        // The cap is checked before inflating an extra view. A null result makes fly refuse the
        // message.
        if (childCount > MAX_CHILD_COUNT) return null
        val view = LayoutInflater.from(context).inflate(R.layout.item_danmu, null, false)
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        view.tag = ItemViewHolder(view)
        addView(view, params)
        return view
    }

    /**
     * Each refusal returns before any state changes, so the parent can try the next track or queue
     * the message.
     */
    fun fly(model: AlivcLiveMessageInfo):Boolean{
        //没有布局
        if (!isLaidOut) {
            Log.e("danmu","没有布局")
            return false
        }

        //和上一个View距离太近
        if (lastestAnimateView != null && lastestAnimateView!!.translationX > -60) {
            Log.e("danmu","间距太小")
            return false
        }

        val child = getFreeChild() ?: return false
        lastestAnimateView = child
        startAnimate(child, model)
        return true
    }

    private fun startAnimate(child: View, model: AlivcLiveMessageInfo) {
        Log.e("danmu","正常Run")
        setupView(child.tag as ItemViewHolder, model)
        // A right-gravity view at translationX -width has its right edge at x 0, so it ends fully
        // off the left side. The duration is fixed, so a wider lane moves faster.
        val animator = ObjectAnimator.ofFloat(child, View.TRANSLATION_X,-width.toFloat())
        animator.duration = 10000
        animator.interpolator = LinearInterpolator()
        animator.addListener(object:AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                child.visibility = INVISIBLE
                child.translationX = 0F
                (child.tag as ItemViewHolder).animator = null
                // Cleared only if no newer item has launched since, so the spacing check still
                // follows the latest item.
                if (lastestAnimateView == child) lastestAnimateView = null
                listener?.onEnd()
            }
        })
        animator.start()
        (child.tag as ItemViewHolder).animator = animator
    }

    /**
     * The most recently launched item. Null means no spacing limit.
     */
    private var lastestAnimateView: View? = null

    fun stop(){
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val animator = (child.tag as ItemViewHolder).animator
            child.visibility = INVISIBLE
            child.translationX = 0F
            if (animator != null) {
                // Listeners are removed before cancel, because cancel triggers onAnimationEnd.
                // That callback would call onEnd and make the parent fly queued messages.
                animator.removeAllListeners()
                animator.cancel()
            }
        }
        lastestAnimateView = null
    }

    private fun setupView(holder:ItemViewHolder, model: AlivcLiveMessageInfo) {
        holder.contentTv.setText(model.dataContent)
        // Before layout the width is 0, and a reused view's width belongs to its old text. An
        // unspecified measure gives the natural width, so the item starts fully off the right edge.
        holder.itemView.measure(0, 0)
        holder.itemView.translationX = holder.itemView.measuredWidth.toFloat()
        holder.itemView.visibility = VISIBLE
    }
}
