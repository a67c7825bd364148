/*
 * Counts down once per second and publishes "mm:ss" text and the remaining seconds to box_text on
 * each tick. At the end it posts a final zero model and marks the box as claimable. The LongRef is
 * decremented in place, so the caller can read the remaining time.
 */
package cn.bravelix.perofficial.ui.activity.live.vm

import cn.bravelix.perofficial.model.TaskBoxTextModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

internal suspend fun LiveViewModel.countDownBox(countDownDuration: Ref.LongRef) {
    // Input of zero or less skips straight to the final state.
    if (countDownDuration.element > 0) {
        delay(1000)
        while (true) {
            countDownDuration.element -= 1
            val minutes = countDownDuration.element / 60
            val second = countDownDuration.element % 60
            // Example: 125 becomes 124 on the first tick, giving minutes 2 and seconds 4, shown as
            // "02:04".
            val str1 = if (minutes < 10) "0$minutes" else "$minutes"
            val str2 = if (second < 10) "0$second" else "$second"
            val model = TaskBoxTextModel()
            model.str = "$str1:$str2"
            model.duration = countDownDuration.element
            box_text.value = model
            if(countDownDuration.element <=0){
                break
            }
            delay(1000)
        }
    }
    val model = TaskBoxTextModel()
    model.str = "0:0"
    model.duration = 0
    box_text.value = model
    boxLv.value?.isCanGet = true
}
