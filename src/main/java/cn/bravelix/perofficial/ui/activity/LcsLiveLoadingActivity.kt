/*
 * Opens a full-screen loading page for the live circle named by the circle_id extra and decides
 * where to send the user next. checkLoadingImg first tries to show a cached background image from
 * local files, and then loadData fetches the circle info. A missing id, a missing video circle or
 * a failed request closes the page. When the video circle status is "0" the incoming intent is
 * retargeted to LiveActivity with the models attached; otherwise LcsLiveEndActivity opens. Both
 * paths drop the transition animation and finish this page.
 */
package cn.bravelix.perofficial.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import cn.bravelix.perofficial.LCSApp
import cn.bravelix.perofficial.api.UserApi
import cn.bravelix.perofficial.ui.activity.live.ui.LiveActivity
import cn.bravelix.perofficial.util.kotlin.RequestPermissionsUtil
import com.bumptech.glide.Glide
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sina.licaishi.R
import com.sina.licaishilibrary.model.LcsNewPageModel
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.PreferenceUtil
import com.pelrezo.framework.util.ToastUtil
import java.io.File
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

@NBSInstrumented
class LcsLiveLoadingActivity : AppCompatActivity() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        // Set before setContentView so the loading layout is drawn without the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_lcs_live_loading)

        // This may be null or empty, and both checkLoadingImg and loadData then finish the
        // activity.
        val circleId = intent.getStringExtra("circle_id")

        // Runs before the request, so a cached image can show while the network call is pending.
        checkLoadingImg(circleId)

        loadData(circleId)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun loadData(circleId: String?) {
        if (TextUtils.isEmpty(circleId)) {
            finish()
            return
        }
        UserApi.getLcsInfo(this, this, null, circleId, object : HttpCallback<LcsNewPageModel> {
            override fun onSuccess(model: LcsNewPageModel?) {
                // A null model, circle or video circle ends the page without opening any other
                // screen.
                if (model?.getCircle()?.getVideo_circle() == null) {
                    finish()
                    return
                }
                // Finishes whatever activity the application object holds in liveActivity, if
                // there is one, before the next screen is opened.
                LCSApp.getInstance().liveActivity?.finish()

                if (model.live_ui != null && !TextUtils.isEmpty(model.circle.circle_info.id)) {
                    if (!RequestPermissionsUtil.isHavePermissions(this@LcsLiveLoadingActivity,
                            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                        // Times are parsed as "yyyy-MM-dd HH:mm:ss" in the device time zone and
                        // cut to whole seconds. The response image shows only while now lies
                        // strictly between them; with a window from 10:00:00 to 11:00:00 it shows
                        // at 10:30:00 but not at 10:00:00 itself.
                        val startTimeSec = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(model.live_ui.start_time).time / 1000
                        val endTimeSec = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(model.live_ui.end_time).time / 1000
                        val nowTimeSec = Date().time / 1000
                        if (nowTimeSec > startTimeSec && nowTimeSec < endTimeSec) {
                            Glide.with(this@LcsLiveLoadingActivity).load(model.live_ui.image.image_loading).into(findViewById<ImageView>(R.id.iv_bg_lcsLiveLoading_activity))
                        }
                    }
                }

                // Status "0" leads to the live screen, and any other value, including null, leads
                // to the end screen.
                if (model.circle?.video_circle?.status == "0") {
                    // Reuses the intent this activity was started with, so all of its original
                    // extras travel on to LiveActivity along with the ones added here.
                    val intent = this@LcsLiveLoadingActivity.intent
                    intent.setClass(this@LcsLiveLoadingActivity, LiveActivity::class.java)
                    intent.putExtra("live_model", model.circle.video_circle as Serializable)
                    // Same test as above: live_circle_id and live_ui are attached only when
                    // live_ui exists and the circle info id is not empty.
                    if (model.live_ui != null && !TextUtils.isEmpty(model.circle.circle_info.id)) {
                        intent.putExtra("live_circle_id", model.circle.circle_info.id)
                        intent.putExtra("live_ui", model.live_ui as Serializable)
                    }
                    if (model.answerModel != null) {
                        intent.putExtra("answer_model", model.answerModel as Serializable)
                    }
                    startActivity(intent)
                    // Passing 0 for both animations makes the swap away from the loading page look
                    // instant.
                    overridePendingTransition(0, 0)
                    finish()
                } else {
                    val intent = Intent(this@LcsLiveLoadingActivity, LcsLiveEndActivity::class.java)
                    intent.putExtra("circle_id", circleId)
                    // The end screen gets the whole page model, the circle id and the live_title
                    // taken from the incoming intent.
                    intent.putExtra("page_model", model as Serializable)
                    intent.putExtra("live_title", this@LcsLiveLoadingActivity.intent.getStringExtra("live_title"))
                    startActivity(intent)
                    overridePendingTransition(0, 0)
                    finish()

                }
            }

            override fun onFailure(code: Int, message: String?) {
                // Shows the server message, or a fixed fallback text when it is null, then closes.
                ToastUtil.showToast(this@LcsLiveLoadingActivity, message ?: "网络异常")
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Reads the preference "downloadImage" plus the circle id, stored as name-start-end with the
     * times in epoch seconds. If the current time lies strictly inside that window, it shows
     * loading<id>.png from the image/<name> folder under the app's external files directory. Any
     * missing piece returns without touching the view.
     */
    private fun checkLoadingImg(circleInfoId: String?) {
        if (TextUtils.isEmpty(circleInfoId)) {
            finish()
            return
        }

        // Returns early when either storage permission is missing, so the cached file is read only
        // after both are granted.
        if (!RequestPermissionsUtil.isHavePermissions(this,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
             return
        }

        val imageArrStr = (PreferenceUtil.get(this, "downloadImage$circleInfoId", "") as String)

        if (TextUtils.isEmpty(imageArrStr)) {
            return
        }

        // stored as "<imageName>-<startSeconds>-<endSeconds>"
        val imageArr = imageArrStr.split("-")

        // Fewer than three parts means the entry is unusable, and any parts past the third are
        // ignored.
        if (imageArr.size < 3) {
            return
        }

        val imageName = imageArr[0]
        val nowTime = Date().time / 1000
        // A start or end part that is not a number makes toLong throw NumberFormatException here.
        val startTime = imageArr[1].toLong()
        val endTime = imageArr[2].toLong()

        val dir = File(getExternalFilesDir(null),"image/$imageName")

        // For example, with a start of 1000 and an end of 2000, a time of 1500 shows the image,
        // while exactly 1000 or 2000 does not.
        if (nowTime > startTime && nowTime < endTime) {
            val imageFile = File(dir, "loading$circleInfoId.png")
            // A missing file leaves the ImageView as the layout set it.
            if (imageFile.exists()) {
                Glide.with(this).load(imageFile)
                    .into(findViewById<ImageView>(R.id.iv_bg_lcsLiveLoading_activity))
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
