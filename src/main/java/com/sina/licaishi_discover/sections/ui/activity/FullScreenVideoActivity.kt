/*
 * Plays one video full screen. onCreate builds a title-less, full-screen window and a DataSource
 * from the "url" and "title" extras. Each onResume wires the shared AssistPlayer to a receiver
 * group and starts playback into fl_container. onPause and onBackPressed both destroy the player,
 * so every return to the foreground plays again from the stored dataSource. The remaining
 * lifecycle overrides only wrap their super calls in tracing hooks.
 */
package com.sina.licaishi_discover.sections.ui.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.view.KeyEvent
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sina.lcs.playerlibrary.assist.AssistPlayer
import com.sina.lcs.playerlibrary.assist.ReceiverGroupManager
import com.sina.lcs.playerlibrary.cover.GestureCover
import com.sina.lcs.playerlibrary.entity.DataSource
import com.sina.lcs.playerlibrary.receiver.OnReceiverEventListener
import com.sina.licaishi.lcs_share.utils.ToastUtil
import com.sina.licaishi_discover.R
import com.sina.licaishi_library.stock.util.SinaUtils

@NBSInstrumented
class FullScreenVideoActivity : AppCompatActivity() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Set in onCreate and read in onResume, which always runs after onCreate, so it is initialized
     * before use.
     */
    private lateinit var dataSource: DataSource

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState);

        val window = window
        // Window features have to be requested before setContentView adds content, so this call
        // and the fullscreen flag come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
        );


        setContentView(R.layout.activity_full_screen_video)

        // Both extras are read as nullable strings and go straight into the DataSource unchanged.
        val url = intent.getStringExtra("url")
        val title = intent.getStringExtra("title")

        dataSource = DataSource(url).apply {
            setTitle(title)
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        // The player is shared, so listeners are cleared before one is added, leaving only the
        // listener below attached after repeated resumes.
        AssistPlayer.get().clearListeners()

        AssistPlayer.get().addOnReceiverEventListener(object : OnReceiverEventListener {
            override fun onReceiverEvent(eventCode: Int, bundle: Bundle?) {
                // Either event code closes the screen through onBackPressed, which destroys the
                // player and finishes.
                when (eventCode) {
                    -104 -> onBackPressed()
                    -100 -> onBackPressed()
                }
            }
        })


        var receiverGroup = ReceiverGroupManager.get().getLiteReceiverGroup(this)
        receiverGroup.groupValue.putBoolean("network_resource", true)
        // Removing the receiver before adding it leaves one GestureCover under this key, built for
        // the current activity instance.
        receiverGroup.removeReceiver("gesture_cover")
        receiverGroup.addReceiver("gesture_cover", GestureCover(this))
        receiverGroup.groupValue.putBoolean("controller_top_enable", true)
        AssistPlayer.get().setReceiverGroup(receiverGroup)
        AssistPlayer.get().play(findViewById<FrameLayout>(R.id.fl_container), dataSource)

        // This check sits in onResume, so the toast shows on every resume while the device is not
        // in Wi-Fi mode, not only on first open.
        if (!SinaUtils.isWifiMode(this)) {
            ToastUtil.showMessage(this, "已切换至4G省流量模式")
        }

        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onBackPressed() {
        // Skips super: it destroys the player, sets the orientation back to portrait, and then
        // closes the activity with finish().
        AssistPlayer.get().destroy()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        finish()
    }

    override fun onPause() {
        // The player is destroyed before super.onPause, so playback stops whenever the activity
        // leaves the foreground, and onResume sets everything up again.
        AssistPlayer.get().destroy()

        super.onPause()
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
