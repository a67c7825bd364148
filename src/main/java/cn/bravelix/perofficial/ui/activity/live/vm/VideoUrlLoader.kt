/*
 * Builds a fixed endpoint with the video id to get the play URL, and on success posts a playback
 * event that carries it.
 */
package cn.bravelix.perofficial.ui.activity.live.vm

import cn.bravelix.perofficial.ui.activity.live.repo.LiveRepo

import com.sina.licaishi_library.model.VideoInfo

//视频url获取
internal class VideoUrlLoader(private val videoId: String, private val viewModel: LiveViewModel) {
    suspend fun load() {
        val URL = "http://video.example/video.php?type=2&videoId=$videoId"
        val videoUrlWrapper = LiveRepo.getVideoUrl(URL)
        if (videoUrlWrapper?.isSuccessful() == true) {
            // The data is cast to VideoInfo, so any other payload type throws here.
            viewModel.eventLv.setValue(EventData("playback", (videoUrlWrapper!!.data as VideoInfo).url))
        }
    }
}
