/*
 * Animates the gift progress bar of an IntegralStoreActivity: each tick adds 5 to the shared
 * progress counter and writes it to rich_progress. Once progress reaches 100 or currentNum reaches
 * finaNum, the oval background switches to yellow. The counters are Ref holders shared with the
 * caller, so their values outlive this timer. onFinish cancels whatever timer the timer ref holds
 * and sets the bar to progressNum.
 */
package com.sina.lcs.lcs_integral_store.ui.activity

import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.ProgressBar

import com.sina.lcs.lcs_integral_store.R

import kotlin.jvm.internal.Ref

class GiftLoadingTimer(
        private val activity: IntegralStoreActivity,
        private var progress: Ref.IntRef,
        private var currentNum: Ref.IntRef,
        private var finaNum: Ref.IntRef,
        private var timer: Ref.ObjectRef<CountDownTimer?>,
        private var progressNum: Ref.IntRef,
        private var millisInFutureRef: Ref.IntRef,
        millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        progress.element += 5
        if (progress.element >= 0) activity.findViewById<ProgressBar>(R.id.rich_progress).progress = (progress.element.toFloat()).toInt()
        // Either condition is enough for yellow, so a count at its target turns it yellow even
        // while progress is below 100.
        if (progress.element >= 100 || currentNum.element >= finaNum.element) {
            activity.findViewById<ImageView>(R.id.iv_rich_oval_bg).setImageResource(R.drawable.lcs_integral_oval_yellow_bg)
        }
        // From a start of 0, progress reaches 120 after 24 ticks, and the timer then ends itself
        // through onFinish.
        if (progress.element >= 120) onFinish()
    }

    override fun onFinish() {
        timer.element?.cancel()
        if (progress.element >= 100 || currentNum.element >= finaNum.element) {
            activity.findViewById<ImageView>(R.id.iv_rich_oval_bg).setImageResource(R.drawable.lcs_integral_oval_yellow_bg)
        }
        // The bar settles on progressNum rather than the running progress counter.
        activity.findViewById<ProgressBar>(R.id.rich_progress).progress = (progressNum.element.toFloat()).toInt()
    }

}
