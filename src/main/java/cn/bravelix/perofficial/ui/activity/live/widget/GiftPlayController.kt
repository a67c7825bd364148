/*
 * Shows live-stream gift notices in three rows that slide in from the left: one row for gifts
 * marked isFromCombo, and two rows for other gifts, with a queue for gifts that arrive while both
 * of those are busy. addAnimateModel routes each gift, and a row's tag is true while it is free
 * and false from the start of its enter animation. When a socket row's enter animation ends, its
 * gift count is split into rising steps that are fed to that row's ComboUtil. The callbacks of
 * that ComboUtil rebind the row on each combo and slide it out on stop. The end of that exit frees
 * the row and pulls the next queued gift into it.
 */
package cn.bravelix.perofficial.ui.activity.live.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.bravelix.perofficial.LCSApp
import cn.bravelix.perofficial.util.UserUtil
import com.bumptech.glide.Glide
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.gifts.ComboUtil
import com.sina.licaishicircle.model.AlivcGiftSendModel
import kotlinx.android.synthetic.main.gift_play_view.view.*
import java.util.Objects
import java.util.Random
import java.util.concurrent.ConcurrentLinkedQueue

class GiftPlayController @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Set in init: inflate is given this as root and attaches to it, so it returns this layout and
     * the row views are found on the controller itself.
     */
    private lateinit var content: View

    /**
     * Holds non-combo gifts that arrive while both socket rows are taken;
     * FromSocketExitAnimatorListener drains it one gift per exit, oldest first.
     */
    private val giftsFromSocketQueue by lazy { ConcurrentLinkedQueue<AlivcGiftSendModel>() }

    private val comboFromLocal by lazy {
        // Drives the row for gifts marked isFromCombo, built with 2000 and 50 where the socket
        // rows use 2000 and 300; start and stop run through fromLocalAnimatorSet.
        ComboUtil<AlivcGiftSendModel>(object : ComboUtil.Callback<AlivcGiftSendModel> {
            override fun onWaiting() {
            }

            override fun onStart() {
                // Ending the current set first jumps any running enter or exit to its final values
                // before the new set animates the same view.
                fromLocalAnimatorSet.end()
                fromLocalAnimatorSet = AnimatorSet().apply { duration = 300 }
                startEnterAnimations(content.rl_gift_from_local, null, fromLocalAnimatorSet)
            }

            override fun onStop() {
                fromLocalAnimatorSet.end()
                fromLocalAnimatorSet = AnimatorSet().apply { duration = 300 }
                // No listener follows this exit, unlike the socket rows; addAnimateModel never
                // reads the local row's tag.
                startExitAnimations(content.rl_gift_from_local, null, fromLocalAnimatorSet)
            }

            override fun onCombo(giftModel: AlivcGiftSendModel?) {
                // A null model passed to onCombo is ignored.
                giftModel?.let { bindModel(it, content.tv_gift_name_from_local, content.tv_sender_name_from_local, content.iv_gift_from_local, content.tv_gift_num_from_local) }
            }
        }, 2000, 50)
    }

    /**
     * One ComboUtil per socket row; the number given to FromSocketComboCallback picks which row's
     * views it binds and which row it slides out.
     */
    private val comboFromSocket by lazy { ComboUtil<AlivcGiftSendModel>(FromSocketComboCallback(1), 2000, 300) }
    private val comboFromSocket2 by lazy { ComboUtil<AlivcGiftSendModel>(FromSocketComboCallback(2), 2000, 300) }

    /**
     * Shared set for the local row, replaced on every onStart and onStop of comboFromLocal rather
     * than reused.
     */
    private var fromLocalAnimatorSet = AnimatorSet().apply { duration = 300 }

    init {
        orientation = VERTICAL
        content = View.inflate(context, R.layout.gift_play_view, this)

        // Rows start hidden and flagged free. Before layout each width is 0, so the offset set
        // here is 0; the enter animation reads the width again when it runs.
        resetView(content.rl_gift_from_local)
        resetView(content.rl_gift_from_socket)
        resetView(content.rl_gift_from_socket2)
    }

    /**
     * Runs a 300 ms slide from one row-width to the left of the row's place together with a fade
     * from 0 to 1. Socket rows get a new default set on each call, along with their
     * EnterAnimatorListener.
     */
    private fun startEnterAnimations(targetView: View, animatorListener: EnterAnimatorListener?, enterAnimatorSet: AnimatorSet = AnimatorSet()) {
        // end() stops a set that is still running; a shared set such as fromLocalAnimatorSet is
        // replaced by its caller before each run, because childAnimations is only a copy.
        enterAnimatorSet.end()
        enterAnimatorSet.childAnimations?.clear()
        resetView(targetView)
        // tag false marks the row taken, so addAnimateModel sends the next gift to the other row
        // or to the queue.
        targetView.tag = false
        targetView.visibility = View.VISIBLE

        val translate = ObjectAnimator.ofFloat(targetView, View.TRANSLATION_X, -targetView.width.toFloat(), 0f).apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
        }
        val changeAlpha = ObjectAnimator.ofFloat(targetView, View.ALPHA, 0f, 1f).apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
        }
        if (animatorListener != null) {
            enterAnimatorSet.addListener(animatorListener)
        }
        enterAnimatorSet.play(translate).with(changeAlpha)
        enterAnimatorSet.start()
    }

    /**
     * Reverse of the enter: the row slides one width to the left and fades to 0 over 300 ms. tag
     * is left false, so a socket row stays taken until its exit listener resets it.
     */
    private fun startExitAnimations(targetView: View, animatorListener: FromSocketExitAnimatorListener?, exitAnimatorSet: AnimatorSet = AnimatorSet()) {
        exitAnimatorSet.end()
        exitAnimatorSet.childAnimations?.clear()
        exitAnimatorSet.listeners?.clear()

        val translate = ObjectAnimator.ofFloat(targetView, View.TRANSLATION_X, 0f, -targetView.width.toFloat()).apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
        }
        val changeAlpha = ObjectAnimator.ofFloat(targetView, View.ALPHA, 1f, 0f).apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
        }
        if (animatorListener != null) {
            exitAnimatorSet.addListener(animatorListener)
        }
        exitAnimatorSet.play(translate).with(changeAlpha)
        exitAnimatorSet.start()
    }

    /**
     * Sets the view to three-quarter size at once and grows it to full size in 100 ms, so each new
     * count pops in.
     */
    private fun startScaleAnimator(targetView: View) {
        targetView.scaleX = 0.75F
        targetView.scaleY = 0.75F

        val animatorX = ObjectAnimator.ofFloat(targetView, View.SCALE_X, 0.75F, 1f)
        val animatorY = ObjectAnimator.ofFloat(targetView, View.SCALE_Y, 0.75F, 1f)

        animatorX.duration = 100
        animatorX.interpolator = AccelerateDecelerateInterpolator()
        animatorY.duration = 100
        animatorY.interpolator = AccelerateDecelerateInterpolator()

        val scaleAnimatorSet = AnimatorSet()
        scaleAnimatorSet.play(animatorX).with(animatorY)
        scaleAnimatorSet.start()
    }

    /**
     * tag true is the free flag checked by addAnimateModel; the offset and zero alpha match the
     * first frame of the enter animation.
     */
    private fun resetView(targetView: View) {
        targetView.visibility = View.INVISIBLE
        targetView.translationX = -targetView.width.toFloat()
        targetView.alpha = 0f
        targetView.tag = true
    }

    /**
     * Gifts marked isFromCombo go to the local row's ComboUtil. Others take the first free socket
     * row, row 1 before row 2, or else wait in the queue.
     */
    fun addAnimateModel(model: AlivcGiftSendModel) {
        if (model.isFromCombo) {
            comboFromLocal.onClick(model)
        } else {
            // When the app flag isFromCombo is set and this gift's p_uid equals the signed-in
            // user's uid, the gift is dropped and the flag is cleared, so only the first such gift
            // is skipped.
            if (LCSApp.getInstance().isFromCombo && model.p_uid == UserUtil.getUserInfo(LCSApp.applicationContext)?.user?.uid) {
                LCSApp.getInstance().isFromCombo = false
                return
            }
            if (content.rl_gift_from_socket.tag == true) {
                startEnterAnimations(content.rl_gift_from_socket, EnterAnimatorListener(1, model))
            } else if (content.rl_gift_from_socket2.tag == true) {
                startEnterAnimations(content.rl_gift_from_socket2, EnterAnimatorListener(2, model))
            } else {
                // Both socket rows are taken, so the gift waits until one row's exit animation
                // ends.
                giftsFromSocketQueue.add(model)
            }
        }
    }

    /**
     * Fills one row with a fixed prefix before the quoted gift name, the sender, the image through
     * Glide, and the count. A count below 1 hides the count view; otherwise it shows as "x N" with
     * the scale pop.
     */
    private fun bindModel(giftModel: AlivcGiftSendModel,
                          tvGiftName: TextView, tvUsername: TextView, ivGift: ImageView, tvGiftNum: TextView) {
        // The cast expects the host context to be an Activity; a destroyed one is skipped before
        // it is handed to Glide.
        if (null == context || (context as Activity).isDestroyed) {
            return
        }
        tvGiftName.text = "送出\"${giftModel.giftName}\""
        tvUsername.text = giftModel.giftSenderName

        Glide.with(Objects.requireNonNull(context)).load(giftModel.getGiftImage()).into(ivGift)
        if (giftModel.giftNum < 1) {
            tvGiftNum.visibility = View.GONE
            tvGiftNum.text = ""
        } else {
            startScaleAnimator(tvGiftNum)
            tvGiftNum.visibility = View.VISIBLE
            tvGiftNum.text = "x ${giftModel.giftNum}"
        }
    }

    /**
     * Callback for one socket row's ComboUtil. rect 1 selects row 1 and any other value selects
     * row 2; only onStop and onCombo do anything.
     */
    inner class FromSocketComboCallback(private val rect: Int) : ComboUtil.Callback<AlivcGiftSendModel> {
        override fun onWaiting() {
        }

        override fun onStart() {
        }

        /**
         * Slides the row out; its listener then resets the row and brings in the next queued gift,
         * if there is one.
         */
        override fun onStop() {
            if (rect == 1) {
                startExitAnimations(content.rl_gift_from_socket, FromSocketExitAnimatorListener(rect))
            } else {
                startExitAnimations(content.rl_gift_from_socket2, FromSocketExitAnimatorListener(rect))
            }
        }

        override fun onCombo(giftModel: AlivcGiftSendModel?) {
            giftModel?.let {
                if (rect == 1) {
                    bindModel(it, content.tv_gift_name_from_socket, content.tv_sender_name_from_socket, content.iv_gift_from_socket, content.tv_gift_num_from_socket)
                } else {
                    bindModel(it, content.tv_gift_name_from_socket2, content.tv_sender_name_from_socket2, content.iv_gift_from_socket2, content.tv_gift_num_from_socket2)
                }
            }
        }

    }

    /**
     * Listener for a socket row's enter animation; it holds the gift that the row will show.
     */
    inner class EnterAnimatorListener(private val rect: Int, private val giftModel: AlivcGiftSendModel) : Animator.AnimatorListener {

        override fun onAnimationRepeat(p0: Animator?) {}

        override fun onAnimationCancel(p0: Animator?) {}

        /**
         * The row is filled as the slide begins, but the count text is then cleared so that it
         * builds up from the combo steps fed at the end.
         */
        override fun onAnimationStart(p0: Animator?) {
            if (rect == 1) {
                bindModel(giftModel, content.tv_gift_name_from_socket, content.tv_sender_name_from_socket, content.iv_gift_from_socket, content.tv_gift_num_from_socket)
                content.tv_gift_num_from_socket.text = ""
            } else {
                bindModel(giftModel, content.tv_gift_name_from_socket2, content.tv_sender_name_from_socket2, content.iv_gift_from_socket2, content.tv_gift_num_from_socket2)
                content.tv_gift_num_from_socket2.text = ""
            }
        }

        override fun onAnimationEnd(p0: Animator?) {
            // Splits the gift's total into a rising series of counts and sends each one as a clone
            // to this row's ComboUtil.
            val comboUtil: ComboUtil<AlivcGiftSendModel> = if (rect == 1) comboFromSocket else comboFromSocket2

            // For totals of 1 to 5, every count is sent: a total of 3 sends 1, 2, 3. A total of 0
            // or less sends nothing.
            if (giftModel.giftNum <= 5) { // 逐个播放 1..giftNum
                for (i in 1..giftModel.giftNum) {
                    val tempGift = giftModel.clone()
                    tempGift.giftNum = i
                    comboUtil.onClick(tempGift)
                }
            } else if (giftModel.giftNum > 20) { // 最多随机分4段播放，再补齐总数
                // Above 20, up to four random cumulative steps are sent, each adding between 1 and
                // (amount left minus 1), so every step stays below the total. For 30, draws of 10,
                // 5 and 14 send 10, 15 and 29; then only 1 is left, the loop stops, and 30 is
                // sent.
                var sum = 0
                var index = 0
                while (true) {
                    index ++
                    val surplusCount = giftModel.giftNum - sum
                    // Stopping when only 1 is left keeps the bound passed to nextInt at 1 or more.
                    if (surplusCount <= 1) {
                        break
                    }
                    val r = Random().nextInt(surplusCount - 1) + 1
                    val tempGift = giftModel.clone()
                    sum += r
                    tempGift.giftNum = sum
                    comboUtil.onClick(tempGift)
                    if (index > 3) {
                        break
                    }
                }
                // sum is always below the total at this point, so this final send of the full
                // total always happens.
                if (giftModel.giftNum > sum) {
                    val tempGift = giftModel.clone()
                    tempGift.giftNum = giftModel.giftNum
                    comboUtil.onClick(tempGift)
                }

            } else { // 播两个动画
                // For totals of 6 to 20, one random count from 1 to (total minus 1) is sent, then
                // the total: 10 with a draw of 4 sends 4 then 10.
                val r = Random().nextInt(giftModel.giftNum - 1) + 1
                val tempGift = giftModel.clone()
                tempGift.giftNum = r
                comboUtil.onClick(tempGift)

                // r is at most the total minus 1, so this check always passes.
                if (giftModel.giftNum > r) {
                    val tempGift2 = giftModel.clone()
                    tempGift2.giftNum = giftModel.giftNum
                    comboUtil.onClick(tempGift2)
                }
            }
        }
    }

    /**
     * Listener for a socket row's exit animation: when it ends, the row is reset to free and, if
     * the queue holds a gift, that gift enters the same row.
     */
    inner class FromSocketExitAnimatorListener(private val rect: Int) : Animator.AnimatorListener {

        override fun onAnimationRepeat(p0: Animator?) { }

        override fun onAnimationEnd(p0: Animator?) {
            val giftModel = giftsFromSocketQueue.poll()
            if (rect == 1) {
                resetView(content.rl_gift_from_socket)
                // With an empty queue, the return happens before startEnterAnimations runs,
                // leaving the row reset and free for the next addAnimateModel call.
                startEnterAnimations(content.rl_gift_from_socket, EnterAnimatorListener(rect, giftModel ?: return))
            } else {
                resetView(content.rl_gift_from_socket2)
                startEnterAnimations(content.rl_gift_from_socket2, EnterAnimatorListener(rect, giftModel ?: return))
            }
        }

        override fun onAnimationCancel(p0: Animator?) {}

        override fun onAnimationStart(p0: Animator?) {}
    }
}
