/*
 * Plays a portrait guide video full screen and, when it finishes, either offers the subscribed
 * courses in a choose dialog or stores a flag and closes. The course list is requested in the
 * background at creation and read only when playback completes, so a list that is still missing or
 * empty at that moment leads to closing. The completed and muted flags, and the MediaPlayer
 * captured when the video is prepared, are shared by the video callbacks, the volume button and
 * the lifecycle methods. Visits and leaves are reported with a timer that is reset on each resume.
 */
package sina.com.cn.courseplugin.channnel.ui.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.pelredex.AppClickEvent
import com.pelredex.AppLeaveEvent
import com.pelredex.AppVisitEvent
import com.pelredex.EventSender
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.network.volley.NetworkEvent

import kotlinx.android.synthetic.main.lcs_course_activity_portrait_video.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.api.CourseRepository
import sina.com.cn.courseplugin.channnel.PrefsHelper
import sina.com.cn.courseplugin.channnel.dialog.CourseChooseDialog
import sina.com.cn.courseplugin.channnel.model.NCourseSubscribe
import sina.com.cn.courseplugin.tools.ElapsedTimer

@NBSInstrumented
class PortraitVideoActivity : FitActivity() {

    /**
     * Null until the request succeeds and stays null if it fails, which onVideoCompleted treats
     * the same as an empty list.
     */
    private var courseList: List<NCourseSubscribe>? = null
    /**
     * Captured in onVideoPrepared so toggleVolume can change the volume; while it is null, a
     * toggle only swaps the icon and flips the flag.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Set when playback ends; it stops a later prepare from replaying the video and makes onResume
     * show a still frame instead.
     */
    @Volatile
    private var completed:Boolean = false
    /**
     * Read and then flipped by toggleVolume to choose between the silent and full-volume states.
     */
    @Volatile
    private var muted:Boolean = false

    /**
     * Reset in onResume and read in onPause, so each leave event reports the seconds of one
     * visible stretch.
     */
    private val pageTracker = ElapsedTimer()

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        setContentView(R.layout.lcs_course_activity_portrait_video)
        bindVideoListeners()
        setupVolumeButton()
        // Starts loading courses now so the list can be ready when the video ends; nothing waits
        // for the result.
        fetchCourseList()
        // The guard avoids a second register call, which EventBus rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NetworkEvent) {
        // Only code 256 is handled, by closing the activity; every other code is ignored.
        when(event.code) {
            256-> {finish()}
        }
    }

    private fun bindVideoListeners() {
        mVideoView.setOnErrorListener { mp, what, extra -> onVideoError(mp, what, extra) }
        mVideoView.setOnCompletionListener { mp ->onVideoCompleted(mp) }
        mVideoView.setOnPreparedListener { mp -> onVideoPrepared(mp)}
    }



    private fun onVideoCompleted(mp: MediaPlayer) {
        completed = true
        // A null list (failed or unfinished request) and an empty list both take the else branch.
        if (courseList?.isNotEmpty() == true){
            CourseChooseDialog.newInstance(courseList).show(supportFragmentManager, "CourseChooseDialog")
        }else{
            // Stores false under the channel_subscribe key before closing.
            PrefsHelper.put("channel_subscribe", false)
            finish()
        }
    }

    private fun onVideoPrepared(mp: MediaPlayer) {
       // Returns without starting if playback has already finished, so a later prepare does not
       // replay the video.
       if (completed){
           return
       }
        completed = false
        mediaPlayer = mp
        // Full volume is set on every prepare.
        mp.setVolume(1f, 1f)
        mp.isLooping = false
        mVideoView.start()
    }


    private fun getResourceThumbnail(fileName: String): Drawable? {
        try {
            // Finds the raw resource id by field name through reflection; an unknown name throws
            // NoSuchFieldException, and the method returns null.
            val id = R.raw::class.java.getDeclaredField(fileName).getInt(this)
            // An android.resource URI built from the package name and the id lets
            // MediaMetadataRetriever read the raw file.
            val uri = Uri.parse("android.resource://$packageName/$id")
            return createThumbnail(uri)
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }
        return null
    }

    private fun createThumbnail(uri: Uri): Drawable? {
        val mmr = MediaMetadataRetriever()
        mmr.setDataSource(this, uri)
        // The time is in microseconds, so this asks for a frame near the one-second mark; option 0
        // selects the nearest sync frame at or before it.
        val bitmap: Bitmap? = mmr.getFrameAtTime(1000000, 0)
        // The retriever is released right after the single frame is read.
        mmr.release()
        if (bitmap != null) {
            Log.d("thumbnail", "success get  thump")
        } else {
            Log.d("thumbnail", "fail get  thump")
        }
        return  BitmapDrawable(resources, bitmap)
    }

    private fun setupVolumeButton(){
        mllVolume.setOnClickListener {
            EventSender.sendEvent(AppClickEvent().setElementContent("学炒股_首次引导_视频静音"))
            toggleVolume()
            SensorsDataAutoTrackHelper.trackViewOnClick(it) }
    }

    /**
     * When muted, restores full volume and the volume icon; otherwise sets both channels to 0 and
     * shows the silent icon; the flag flips afterwards in both cases.
     */
    private fun toggleVolume() {
        if (muted) {
           mIvVolume?.setImageResource(R.drawable.lcs_course_video_volume)
           mediaPlayer?.setVolume(1f,1f)
        }else{
            mIvVolume?.setImageResource(R.drawable.lcs_course_video_silent)
            mediaPlayer?.setVolume(0f,0f)
        }
        muted = !muted
    }

    private fun fetchCourseList(){
        CourseRepository.loadSubscribedCourses(this, object : HttpCallback<List<NCourseSubscribe>> {
            override fun onSuccess(data: List<NCourseSubscribe>?) {
                courseList = data
            }

            override fun onFailure(code: Int, msg: String?) {
            }

        })
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)

        super.onResume()
        // Restarts the timer so the remain time sent in onPause counts from this resume.
        pageTracker.reset()
        EventSender.sendEvent(AppVisitEvent().setElementContent("学炒股_首次引导_视频页"))
        // Resumes an unfinished video after a return from the background, and only if it is not
        // already playing.
        if (!completed && !mVideoView.isPlaying)mVideoView.resume()
        // After completion, shows a frame from the lcs_course_guide_video raw resource in mThumb.
        if (completed){
            mThumb.visibility = View.VISIBLE
            mThumb.setImageDrawable(getResourceThumbnail("lcs_course_guide_video"))
        }

        NBSAppInstrumentation.activityResumeEndIns()

    }

    override fun onPause() {
        super.onPause()
        EventSender.sendEvent(AppLeaveEvent().setElementContent("学炒股_首次引导_视频页").setRemain(pageTracker.getElapsedSeconds()))
        // Pauses only when the view reports that pausing is possible.
        if (mVideoView.canPause()) mVideoView.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
        // Stops the view's playback before releasing the captured player; stopVideoPlayback
        // catches any exception from stopPlayback.
        stopVideoPlayback()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    // 释放VideoView占用的系统资源（例如，文件读写权限和硬件解码器）
    private fun stopVideoPlayback() {
        try {
            mVideoView.stopPlayback()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returning true marks the error as handled, so VideoView shows no error dialog and does not
     * call the completion listener.
     */
    private fun onVideoError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)

        super.onRestart()

        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)

        super.onStart()

        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)

        super.onStop()
    }

    companion object



}
