/*
 * Fetches a video's resource by id and publishes its data on the view model's resource LiveData
 * only when the reply succeeds.
 */
package cn.bravelix.perofficial.ui.activity.live.vm

import androidx.lifecycle.MutableLiveData

import cn.bravelix.perofficial.ui.activity.live.repo.LiveRepo

//视频资源获取
internal class VideoResourceLoader(private val videoId: String, private val viewModel: LiveViewModel) {
    suspend fun load() {
        val videoResourceWrapper = LiveRepo.getVideoResource(videoId)
        // On a null or failed reply the previous value stays unchanged.
        if (videoResourceWrapper?.isSuccessful() == true) {
            (viewModel.videoResourceLv as MutableLiveData<Any?>).value = videoResourceWrapper!!.data
        }
    }
}
