/*
 * Shows the time left before the next round in tv_integral_desc on each tick, formatted by
 * TimeUtils.formatTime into the lcs_integral_next_countdown string. When the countdown ends, it
 * clears the activity's mCountDownTimer, resets the progress bar to 0 and reloads the store data.
 */
package com.sina.lcs.lcs_integral_store.ui.activity

import android.os.CountDownTimer
import android.util.Log
import android.widget.ProgressBar
import android.widget.TextView

import com.sina.lcs.lcs_integral_store.R
import com.sina.lcs.lcs_integral_store.tools.TimeUtils

class StartCountdownTimer(
        private val activity: IntegralStoreActivity,
        private var longMillsInFuture: Long,
        millisInFuture: Long,
        countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        Log.i("startCountdown", "seconds remaining: " + millisUntilFinished / 1000)
        // The text view is optional, so ticks skip the update when it is absent.
        activity.findViewById<TextView>(R.id.tv_integral_desc)?.let {
            val hint = activity.resources.getString(R.string.lcs_integral_next_countdown)
            val countDown = hint.format(TimeUtils.formatTime(millisUntilFinished))
            it.text = countDown
        }
    }

    override fun onFinish() {
        Log.i("startCountdown", "done!")
        activity.mCountDownTimer?.cancel()
        // Clearing the field leaves the activity free to create a new timer.
        activity.mCountDownTimer = null
        activity.findViewById<ProgressBar>(R.id.rich_progress).progress = 0//显示进度
        // Data is reloaded so that the next round's state replaces the finished countdown.
        activity.loadData(true)
    }

}
