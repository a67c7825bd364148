/*
 * Shows room-entry notices one at a time with two item views that swap roles. addModel plays a
 * notice at once when idle and queues it otherwise. play shows the notice in viewHolder1. After 2
 * s the delay runnable either slides the current view up while the next queued notice slides in
 * from below and then waits 2 s with roles swapped, or fades the current view out when nothing is
 * waiting. When the fade ends, it plays the next queued notice or releases playLock. Detaching
 * clears the queue and cancels the pending runnable and the last animator.
 */
package cn.bravelix.perofficial.ui.activity.live.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.sina.licaishi.R
import com.sina.licaishicircle.model.ChatListModel

class EnterRoomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,defStyleAttr:Int=0): FrameLayout(context,attrs,defStyleAttr) {
    private val viewHolder1: EnterRoomView.ItemViewHolder
    private val viewHolder2: EnterRoomView.ItemViewHolder
    private val pendingModels: MutableList<ChatListModel> = ArrayList()
    /**
     * True from play until a fade ends with an empty queue. While it is set, addModel only queues.
     */
    private var playLock = false
    private var delayRunnable: Runnable? = null
    /**
     * The most recently started animator, kept so detach can cancel it.
     */
    private var animator: Animator? = null
    init {
        val view1: View = LayoutInflater.from(context).inflate(R.layout.enter_room_item, this, false)
        val view2: View = LayoutInflater.from(context).inflate(R.layout.enter_room_item, this, false)
        viewHolder1 = ItemViewHolder(view1)
        viewHolder2 = ItemViewHolder(view2)
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        addView(view1, params)
        // The copy gives each view its own params object.
        addView(view2, LayoutParams(params))
        viewHolder1.itemView.visibility = INVISIBLE
        viewHolder2.itemView.visibility = INVISIBLE
    }

    /**
     * Undoes the visibility, alpha and translation that the animations change, so the holder can
     * be reused.
     */
    private fun resetViewHolder(viewHolder: EnterRoomView.ItemViewHolder) {
        viewHolder.itemView.visibility = INVISIBLE
        viewHolder.itemView.alpha = 1f
        viewHolder.itemView.translationY = 0f
    }

    private fun startAlphaAnimate(holder:EnterRoomView.ItemViewHolder){
        val animator = ObjectAnimator.ofFloat(holder.itemView, View.ALPHA,  0F)
        animator.interpolator = FastOutSlowInInterpolator()
        animator.duration = 500
        animator.addListener(object :AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                resetViewHolder(holder)
                // play resets both holders and restarts from viewHolder1, whichever holder just
                // faded.
                if (pendingModels.size > 0){
                    val model = pendingModels.removeAt(0)
                    play(model)
                }else{
                    playLock = false
                }
            }
        })
        animator.start()
        this.animator = animator
    }

    private fun startTranslateYAnimate(holder1:EnterRoomView.ItemViewHolder,holder2:EnterRoomView.ItemViewHolder){
        // With a height of 40, holder1 moves from 0 to -80 and holder2 moves from 80 to 0, both
        // over 500 ms.
        val animator1 = ObjectAnimator.ofFloat(holder1.itemView, View.TRANSLATION_Y,-holder1.itemView.height * 2F)
        val animator2 = ObjectAnimator.ofFloat(holder2.itemView, View.TRANSLATION_Y,0F)
        val set:AnimatorSet = AnimatorSet()
        set.duration = 500
        set.interpolator = AccelerateDecelerateInterpolator()
        set.playTogether(animator1,animator2)
        set.addListener(object :AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                resetViewHolder(holder1)
                // The arguments are swapped, so holder2 is now the shown view and holder1 becomes
                // the next incoming one.
                delayRunnable = createDelayRunnable(holder2, holder1)
                postDelayed(delayRunnable, 2000)
            }
        })
        set.start()
        this.animator = set
    }

    /**
     * The lock is set before anything is shown, so models added during the 2 s display are queued.
     */
    private fun play(model: ChatListModel) {
        playLock = true
        resetViewHolder(viewHolder1)
        resetViewHolder(viewHolder2)
        setupView(viewHolder1, model)
        delayRunnable = createDelayRunnable(viewHolder1, viewHolder2)
        postDelayed(delayRunnable, 2000)
    }

    private fun createDelayRunnable(holder1: EnterRoomView.ItemViewHolder, holder2: EnterRoomView.ItemViewHolder): Runnable {
        return Runnable{
            if (pendingModels.size > 0){
                val nextModel = pendingModels.removeAt(0)
                // Places the incoming view two heights below before it becomes visible, matching
                // the slide's start value.
                holder2.itemView.translationY = holder2.itemView.height * 2F
                setupView(holder2,nextModel)
                startTranslateYAnimate(holder1,holder2)
            }else{
                startAlphaAnimate(holder1)
            }
            // Cleared because the runnable has already run. Any follow-up runnable is set later by
            // the slide's end callback.
            delayRunnable = null
        }
    }

    fun addModel(model: ChatListModel){
        if (playLock){
            pendingModels.add(model)
            return
        }

        play(model)
    }

    private fun setupView(holder: ItemViewHolder, model: ChatListModel) {
        if (model.type==0){
            holder.mChatListEnterTv.text = model.getmEnterString()
        }

        holder.itemView.visibility = View.VISIBLE

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pendingModels.clear()
        playLock = false
        delayRunnable?.let {
            removeCallbacks(it)
        }
        animator?.let {
            // Listeners are removed first, so cancel cannot reset holders, play a queued model or
            // post a new runnable after detach.
            it.removeAllListeners()
            it.cancel()
        }
    }

    private inner class ItemViewHolder (val itemView: View) {
        val mChatListEnterTv: TextView = itemView.findViewById(R.id.chat_list_enter_room_tv)
    }
}
