/*
 * Shows gift notifications as animated cards in two slots, top and bottom, of an inflated layout.
 * addAnimateModel shows the view and hands each gift to play. play fills the bottom slot first,
 * then the top, and queues the gift when both slots are taken. If the card in the other slot is
 * still entering, the new gift waits 500 ms; if that card has settled, it is pushed up to make
 * room. A null animator field marks a free slot, and each slot's end listener resets its card,
 * frees the slot, then plays the oldest queued gift or hides the view once nothing runs.
 */
package cn.bravelix.perofficial.ui.activity.live.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.sina.licaishi.R
import com.sina.licaishicircle.model.AlivcGiftSendModel

/**
 * @Description: 礼物动画
 */
class AnimatedGiftView : FrameLayout {
    private lateinit var topGiftRela: View
    private lateinit var bottomGiftRela: View// 动画卡片父容器

    private var mTopGiftImage: ImageView
    private var mBottomGiftImage: ImageView// 礼物图标
    private var mTopGiftName: TextView
    private var mBottomGiftName: TextView// 礼物名称
    private var mTopSenderName: TextView
    private var mBottomSenderName: TextView// 礼物发送者名称
    private var mTopGiftNum: TextView
    private var mBottomGiftNum: TextView// 礼物数量

    /**
     * Raised offset that a card is pushed to when the other slot needs room; a card counts as not
     * yet raised while translationY is above this value, e.g. 0 > -200.
     */
    private val TRANSLATION_Y_STEP_1 = -200f
    /**
     * Final offset that both animations rise to while fading out.
     */
    private val TRANSLATION_Y_STEP_2 = -300f
    /**
     * Null means the bottom slot is free; play chooses slots by this, not by isRunning.
     */
    private var bottomRelaAnimator: Animator? = null// 下方礼物动画器
    private var topRelaAnimator: Animator? = null// 上方礼物动画器
    /**
     * FIFO queue of gifts waiting for a free slot; the end listeners take from index 0.
     */
    private val pendingAnimatedModels = mutableListOf<AlivcGiftSendModel>()// 等待展示动画的列表

    // 下方礼物动画事件
    private val mBottomAnimatorListener: AnimatorListenerAdapter =
        object : AnimatorListenerAdapter() {
            // 动画结束后的回调
            override fun onAnimationEnd(animation: Animator?) {
                // Android also calls this after cancel(), so play detaches the listener before
                // cancelling, while onDetachedFromWindow leaves it attached.
                super.onAnimationEnd(animation)
                // 重置下方布局
                resetView(bottomGiftRela)
                // 标志下方动画已经结束
                bottomRelaAnimator = null
                // The slot was freed just above, so play can reuse it for the oldest queued gift.
                if (pendingAnimatedModels.size > 0) {
                    val model = pendingAnimatedModels.removeAt(0)
                    play(model)
                } else if (topRelaAnimator?.isRunning() != true && bottomRelaAnimator?.isRunning() != true) {
                    // Hidden only when the queue is empty and neither slot is still animating.
                    visibility = View.INVISIBLE
                }
            }
        }

    // 上方礼物动画事件
    private val mTopAnimatorListener: AnimatorListenerAdapter =
        object : AnimatorListenerAdapter() {
            // 动画结束后的回调
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // 标志上方动画已经结束
                topRelaAnimator = null
                // 重置上方布局
                resetView(topGiftRela)
                // Same hand-off as the bottom listener, with the top slot freed before play runs.
                if (pendingAnimatedModels.size > 0) {
                    val model = pendingAnimatedModels.removeAt(0)
                    play(model)
                } else if (topRelaAnimator?.isRunning() != true && bottomRelaAnimator?.isRunning() != true) {
                    visibility = View.INVISIBLE
                }
            }
        }

    /**
     * Inflates with this view as root, so mView is this view and the lookups find both card
     * containers and their children by id.
     */
    @JvmOverloads
    constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
    ) : super(context, attrs, defStyle) {
        val mView = LayoutInflater.from(context).inflate(R.layout.animated_gift_view, this, true)
        topGiftRela = mView.findViewById(R.id.topGiftRela)
        bottomGiftRela = mView.findViewById(R.id.bottomGiftRela)
        mTopGiftImage = mView.findViewById(R.id.topGiftImage)
        mBottomGiftImage = mView.findViewById(R.id.bottomGiftImage)
        mTopGiftName = mView.findViewById(R.id.topGiftName)
        mBottomGiftName = mView.findViewById(R.id.bottomGiftName)
        mTopSenderName = mView.findViewById(R.id.topSenderName)
        mBottomSenderName = mView.findViewById(R.id.bottomSenderName)
        mTopGiftNum = mView.findViewById(R.id.topGiftNum)
        mBottomGiftNum = mView.findViewById(R.id.bottomGiftNum)
    }

    fun addAnimateModel(model: AlivcGiftSendModel) {
        // Made visible on every add; the end listeners hide it again once both slots are idle.
        visibility = View.VISIBLE
        // Queues here only when both slots are animating; otherwise play decides, and it may still
        // queue if both animator fields are set.
        if (bottomRelaAnimator?.isRunning() == true && topRelaAnimator?.isRunning() == true) {
            pendingAnimatedModels.add(model)
        } else {
            play(model)
        }
    }

    /** 创建普通动画  */
    private fun createNormalAnimate(view: View): Animator {
        // Slides in from one card width to the left, e.g. width 400 moves from -400 to 0 over 500
        // ms. The card then holds for 10 s before rising to -300 while fading out over 500 ms,
        // about 11 s in all.
        val animatorX = ObjectAnimator.ofFloat(
            view, View.TRANSLATION_X, -view.width.toFloat(),
            0f
        )
        animatorX.duration = 500
        animatorX.interpolator = AccelerateDecelerateInterpolator()
        val animatorY = ObjectAnimator.ofFloat(
            view, View.TRANSLATION_Y, 0f, TRANSLATION_Y_STEP_2
        )
        animatorY.duration = 500
        animatorY.interpolator = AccelerateDecelerateInterpolator()
        animatorY.startDelay = 10 * 1000.toLong()
        val animatorAlpha = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f)
        animatorAlpha.duration = 500
        animatorAlpha.interpolator = AccelerateDecelerateInterpolator()
        animatorAlpha.startDelay = 10 * 1000.toLong()
        val animatorSet = AnimatorSet()
        animatorSet.play(animatorY).with(animatorAlpha).after(animatorX)
        return animatorSet
    }

    /** 创建上移动画  */
    private fun createNormalAnimate2(view: View): Animator? {
        // Starts from the card's current offset, so an entering or resting card moves smoothly to
        // -200 in 500 ms; it then waits 3 s and rises to -300 while fading, about 4 s in all.
        var animatorY =
            ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.translationY, TRANSLATION_Y_STEP_1)
        animatorY.duration = 500
        animatorY.interpolator = AccelerateDecelerateInterpolator()
        val animatorY2 = ObjectAnimator.ofFloat(
            view, View.TRANSLATION_Y, TRANSLATION_Y_STEP_1, TRANSLATION_Y_STEP_2
        )
        animatorY2.duration = 500
        animatorY2.interpolator = AccelerateDecelerateInterpolator()
        animatorY2.startDelay = 3 * 1000.toLong()
        val animatorAlpha = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f)
        animatorAlpha.duration = 500
        animatorAlpha.interpolator = AccelerateDecelerateInterpolator()
        animatorAlpha.startDelay = 3 * 1000.toLong()
        val animatorSet = AnimatorSet()
        animatorSet.play(animatorY2).with(animatorAlpha).after(animatorY)
        return animatorSet
    }

    // 重置view的动画效果
    private fun resetView(view: View) {
        // Restores the defaults that createNormalAnimate assumes, since it animates Y from 0 and
        // alpha from 1 rather than from the current values.
        view.translationX = 0f
        view.translationY = 0f
        view.alpha = 1f
        view.visibility = View.INVISIBLE
    }

    // 设置view的内容
    private fun setupView(
        senderName: TextView, giftName: TextView, giftImage: ImageView,
        giftNum: TextView, giftModel: AlivcGiftSendModel
    ) {
        senderName.text = giftModel.giftSenderName
        giftName.text = "送出" + giftModel.giftName
        // Glide loads the image asynchronously into the view, replacing the previous gift's image.
        Glide.with(context).load(giftModel.getGiftImage()).into(giftImage)
        // A count of 3 shows "x 3 ", while 0 or 1 hides the count with GONE so it takes no space.
        if (giftModel.giftNum > 1) {
            giftNum.visibility = View.VISIBLE
            giftNum.text = "x " + giftModel.giftNum + " "
        } else {
            giftNum.text = ""
            giftNum.visibility = View.GONE
        }
    }

    // 播放动画
    private fun play(model: AlivcGiftSendModel) {
        // 判断是否可以启动下方区域的动画
        if (bottomRelaAnimator == null) {
            // 上方动画正在播放
            if (topRelaAnimator?.isRunning() == true) {
                // 上方卡片仍在入场平移中，稍后再试
                if (topGiftRela.translationX < 0) {
                    // The top card is still sliding in (translationX below 0), so this gift is
                    // retried in 500 ms rather than queued. The attach check stops the retry once
                    // the view is removed.
                    postDelayed(Runnable { if (isAttachedToWindow) play(model) }, 500)
                    return
                }

                // 判断是否需要上移上方卡片
                if (topRelaAnimator?.isRunning() == true) {
                    // 将上方卡片上移，为下方卡片让出位置
                    if (topGiftRela.translationY > TRANSLATION_Y_STEP_1) {
                        // The top card has not been raised yet, so its long animation is swapped
                        // for the shorter raise-and-exit one. The listener is detached before
                        // cancel because cancel fires onAnimationEnd, which would reset the card
                        // and free the slot.
                        if (topRelaAnimator != null) {
                            topRelaAnimator!!.removeListener(mTopAnimatorListener)
                        }
                        if (topRelaAnimator != null) {
                            topRelaAnimator!!.cancel()
                        }
                        topRelaAnimator = createNormalAnimate2(topGiftRela)
                        if (topRelaAnimator != null) {
                            topRelaAnimator!!.addListener(mTopAnimatorListener)
                        }
                        if (topRelaAnimator != null) {
                            topRelaAnimator!!.start()
                        }
                    }
                }
            }
            // Must be made visible before starting, because resetView left it INVISIBLE after the
            // previous gift.
            bottomGiftRela.visibility = View.VISIBLE
            setupView(
                mBottomSenderName, mBottomGiftName, mBottomGiftImage,
                mBottomGiftNum, model
            )
            bottomRelaAnimator = createNormalAnimate(bottomGiftRela)
            if (bottomRelaAnimator != null) {
                bottomRelaAnimator!!.addListener(mBottomAnimatorListener)
            }
            if (bottomRelaAnimator != null) {
                bottomRelaAnimator!!.start()
            }
        } else if (topRelaAnimator == null) {
            // Mirrors the bottom-slot branch with the slots swapped: wait for an entering bottom
            // card, raise a settled one, then fill the top slot.
            if (bottomRelaAnimator?.isRunning() == true) {
                if (bottomGiftRela.translationX < 0) {
                    postDelayed(Runnable { if (isAttachedToWindow) play(model) }, 500)
                    return
                }
                if (bottomRelaAnimator?.isRunning() == true) {
                    if (bottomGiftRela.translationY > TRANSLATION_Y_STEP_1) {
                        if (bottomRelaAnimator != null) {
                            bottomRelaAnimator!!.removeListener(mBottomAnimatorListener)
                        }
                        if (bottomRelaAnimator != null) {
                            bottomRelaAnimator!!.cancel()
                        }
                        bottomRelaAnimator = createNormalAnimate2(bottomGiftRela)
                        if (bottomRelaAnimator != null) {
                            bottomRelaAnimator!!.addListener(mBottomAnimatorListener)
                        }
                        if (bottomRelaAnimator != null) {
                            bottomRelaAnimator!!.start()
                        }
                    }
                }
            }
            topGiftRela.visibility = View.VISIBLE
            setupView(mTopSenderName, mTopGiftName, mTopGiftImage, mTopGiftNum, model)
            topRelaAnimator = createNormalAnimate(topGiftRela)
            if (topRelaAnimator != null) {
                topRelaAnimator!!.addListener(mTopAnimatorListener)
            }
            if (topRelaAnimator != null) {
                topRelaAnimator!!.start()
            }
        } else {
            // Both slots hold animators, so the gift waits until an end listener dequeues it.
            pendingAnimatedModels.add(model)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cleared before cancelling, so the end callbacks fired by cancel find the queue empty,
        // reset the cards and hide the view instead of starting new gifts.
        pendingAnimatedModels.clear()
        if (topRelaAnimator != null) {
            topRelaAnimator!!.cancel()
        }
        if (bottomRelaAnimator != null) {
            bottomRelaAnimator!!.cancel()
        }
    }
}
