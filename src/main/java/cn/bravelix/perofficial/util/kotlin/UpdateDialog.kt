/*
 * Shows an app-update prompt as a DialogFragment whose content comes from a VersionModel read from
 * the "versionmodel" argument. onCreateView loads that model into mVersionModel and picks a
 * layout: a cancellable one when is_mustup is 0, otherwise a mandatory one. The same field is read
 * later by the Back-key listener, by initView and by both download paths. Tapping OK requests
 * storage permissions, disables the button, and then takes one of two paths. An optional update
 * starts a notification download and closes the dialog, while a mandatory update downloads in
 * place and re-enables the button if the download fails.
 */
package cn.bravelix.perofficial.util.kotlin

import android.Manifest
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import cn.bravelix.perofficial.model.VersionModel
import cn.bravelix.perofficial.util.AppEnvironment

import android.widget.Button
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.licaishi.R
import com.sina.licaishi_library.permission.RxPermissions
import com.pelrezo.framework.util.ApkDownloader
import com.pelrezo.framework.util.DownloadNotifier
import com.pelrezo.framework.util.ToastUtil

@NBSInstrumented
class UpdateDialog : DialogFragment(), View.OnClickListener {
    private var btnOk: Button? = null
    private var mVersionModel: VersionModel? = null
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The window is non-null here because super.onCreateDialog has just built the dialog.
        dialog.window!!.attributes.windowAnimations = R.style.BuyDialogFragmentAnimation
        // A mandatory update cannot be dismissed with the back key
        dialog.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, _ ->
            if (mVersionModel!!.is_mustup == 1 && keyCode == KeyEvent.KEYCODE_BACK) {
                // Returning true consumes Back so the dialog stays open, while returning false
                // lets every other key, or Back on an optional update, take its default handling.
                return@OnKeyListener true
            }
            false
        })
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root: View
        getArgumentData()
        // Only an is_mustup of exactly 0 gets the cancellable layout, so a value of 1 or 2 shows
        // the mandatory one.
        if (mVersionModel != null && mVersionModel!!.is_mustup == 0) {
            root = inflater.inflate(R.layout.dialog_update, container as ViewGroup?, false)
            initView(false, root)
        } else {
            root = inflater.inflate(R.layout.dialog_update_must, container as ViewGroup?, false)
            initView(true, root)
        }
        return root
    }

    /**
     * The cancel button is wired only when isMust is false, so the mandatory layout offers no way
     * to close.
     */
    fun initView(isMust: Boolean, view: View) {
        val tvDesc = view.findViewById<TextView>(R.id.tv_desc)
        val tvSize = view.findViewById<TextView>(R.id.tv_size)
        val tvVersion = view.findViewById<TextView>(R.id.tv_version)
        val tvTime = view.findViewById<TextView>(R.id.tv_time)
        if (!isMust) {
            view.findViewById<View>(R.id.btn_cancel).setOnClickListener(this)
        }
        btnOk = view.findViewById(R.id.btn_ok)
        btnOk?.setOnClickListener(this)
        // "\r\n" is replaced before "\n" so a CRLF ending becomes one <br>; the reverse order
        // would leave "\r<br>". HTML ignores raw newlines, which is why they are converted at all.
        tvDesc.text = Html.fromHtml(
            mVersionModel!!.summary!!.replace("\r\n", "<br>").replace("\n", "<br>")
        )
        tvSize.text = context!!.getString(R.string.update_size, mVersionModel!!.size)
        tvVersion.text = context!!.getString(R.string.update_version, mVersionModel!!.version)
        var time = mVersionModel!!.u_time
        // Keeps only the first 10 characters, so a 19-character time string is shown as its first
        // 10.
        if (!TextUtils.isEmpty(time) && time.length > 10) {
            time = time.substring(0, 10)
        }
        tvTime.text = context!!.getString(R.string.update_time, time)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.btn_cancel -> dismiss()
                R.id.btn_ok -> updateApk()
                else -> {
                }
            }
        }
    }

    private fun updateApk() {
        // When the fragment is detached, activity is null and the tap does nothing.
        val activity: FragmentActivity? = activity
        activity?.let {
            val permissions = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )

            // RxPermissions emits true only when both storage permissions are granted. On denial
            // the button is left untouched, and an error is only printed.
            RxPermissions(it).request(*permissions)
                .subscribe({ granted ->
                    if (granted) {
                        // The button is disabled and relabelled before the download starts so a
                        // second tap cannot start another one.
                        btnOk!!.isEnabled = false
                        btnOk!!.isClickable = false
                        btnOk!!.text = "升级中"
                        if (mVersionModel!!.is_mustup == 0) {
                            downLoadApkWithNotification()
                        } else {
                            downLoadApkWithProgress()
                        }
                    }
                }, { throwable ->
                    throwable.printStackTrace()
                })
        }
    }

    /**
     * When there are no arguments, mVersionModel stays null.
     */
    private fun getArgumentData() {
        if (arguments != null) {
            val bundle = arguments!!
            mVersionModel =
                bundle.getSerializable("versionmodel")
                        as VersionModel
        }
    }

    private fun downLoadApkWithNotification() {
        val notifier = DownloadNotifier(context)
        notifier.startDownload(
            "cn.bravelix.perofficial.ui.activity.MainTabActivity",
            AppEnvironment.getAppName(context),
            mVersionModel!!.url
        )
        // The dialog is dismissed right after the notification download starts, so progress is
        // shown only in the notification.
        dismiss()
    }

    private fun downLoadApkWithProgress() {
        val downloader = ApkDownloader(context)
        // Only onFailed acts. It shows a toast and restores the button's enabled state and label
        // so the user can retry while the dialog stays open.
        downloader.setListener(object : ApkDownloader.DownloadListener {
            override fun onProgress(progress: Int) {}
            override fun onComplete(apkpath: String, apkname: String) {}
            override fun onFailed() {
                ToastUtil.showToast(context, "下载失败，请重试！")
                btnOk?.isEnabled = true
                btnOk?.isClickable = true
                btnOk?.setText(R.string.app_btn_update)
            }
        })
        downloader.download(
            "UpdateDialog",
            AppEnvironment.getAppName(context),
            mVersionModel!!.url, false
        )
    }
}
