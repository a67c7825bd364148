/*
 * Shows an app-update prompt built from the VersionModel stored in the fragment arguments under
 * "versionmodel". onCreateView reads the arguments, then inflates either the optional-update
 * layout (is_mustup == 0) or the forced-update layout, and initView fills its text and routes
 * button clicks to onClick. Pressing OK runs updateApk, which locks the button. An optional update
 * is then handed to a notification downloader and the dialog closes, while a forced update keeps
 * the dialog open and shows percentage progress. In forced mode the key listener set in
 * onCreateDialog swallows the back key.
 */
package com.sina.licaishi.util.kotlin

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import android.text.Html
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sina.licaishi.R
import com.sina.licaishi.model.VersionModel
import cn.bravelix.perofficial.util.AppEnvironment
import com.pelrezo.framework.util.ProgressApkDownloader
import com.pelrezo.framework.util.ToastUtil
import com.pelrezo.framework.util.NotificationApkDownloader

@NBSInstrumented
class UpdateDialog : DialogFragment(), View.OnClickListener {
    private var mVersionModel: VersionModel? = null
    private var btnOk: Button? = null
    private var tvProgress: TextView? = null
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        window.attributes.windowAnimations = R.style.BuyDialogFragmentAnimation
        dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {

            // a forced update cannot be dismissed with the back key
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // Returning true consumes the event, so back is blocked only in forced mode; other
                // keys, and back in optional mode, fall through to the default handling.
                return (mVersionModel!!.is_mustup == 1) && (keyCode == KeyEvent.KEYCODE_BACK)
            }
        })
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View?
        getArgumentData()
        // A missing model also takes the forced layout, because only an explicit is_mustup of 0
        // selects the optional one.
        if (mVersionModel != null &&
                mVersionModel!!.is_mustup == 0) {
            view = inflater.inflate(R.layout.dialog_update, container, false)
            if (view != null) {
                initView(false, view)
            }
        } else {
            view = inflater.inflate(R.layout.dialog_update_must, container, false)
            if (view != null) {
                initView(true, view)
            }
        }
        return view
    }

    override fun onClick(v: View?) {
        v?.let {
            // Ids come from whichever layout was inflated; in forced mode btn_cancel is never
            // given this listener.
            when (v.id) {
                R.id.btn_cancel -> dismiss()
                R.id.btn_ok -> updateApk()
            }
        }
    }

    fun initView(isMust: Boolean, view: View) {
        val tvSum = view.findViewById<View>(R.id.tv_desc) as TextView
        val tvSize = view.findViewById<View>(R.id.tv_size) as TextView
        val tvVersion = view.findViewById<View>(R.id.tv_version) as TextView
        val tvTime = view.findViewById<View>(R.id.tv_time) as TextView
        if (!isMust) {
            // Only the optional layout has a cancel button, so it is looked up only then.
            val cancelBtn = view.findViewById<View>(R.id.btn_cancel) as Button
            cancelBtn.setOnClickListener(this)
        }
        // These two views are cast as nullable, so a layout without them leaves the fields null.
        btnOk = view.findViewById<View>(R.id.btn_ok) as Button?
        tvProgress = view.findViewById<View>(R.id.tv_progress) as TextView?
        if (btnOk != null) {
            btnOk!!.setOnClickListener(this)
        }
        // Both break styles become <br> so Html.fromHtml keeps the lines. "\r\n" is replaced
        // first; otherwise "\r<br>" would be left behind.
        tvSum.text = Html.fromHtml(mVersionModel?.summary!!.replace("\r\n", "<br>").replace("\n", "<br>"))
        tvSize.text = context!!.getString(R.string.update_size, mVersionModel?.size)
        tvVersion.text = context!!.getString(R.string.update_version, mVersionModel?.version)
        var updateTime = mVersionModel!!.u_time
        if (!TextUtils.isEmpty(updateTime)) {
            // Keeps the first 10 characters, so a value shaped like "yyyy-MM-dd HH:mm:ss" becomes
            // "yyyy-MM-dd".
            if (updateTime.length > 10) {
                updateTime = updateTime.substring(0, 10)
            }
        }
        tvTime.text = context!!.getString(R.string.update_time, updateTime)
    }

    /**
     * 更新apk
     */
    private fun updateApk() {
        // Locking the button first stops a second tap from starting another download.
        btnOk!!.isEnabled = false
        btnOk!!.isClickable = false
        btnOk!!.text = "升级中"
        if (mVersionModel!!.is_mustup == 0) {
            downLoadApkWithNotification()
        } else {
            downLoadApkWithProgress()
        }
    }

    private fun getArgumentData() {
        if (arguments != null) {
            val arguments = arguments
            // The key must match the one the caller used, and the cast fails if the stored value
            // is not a VersionModel.
            mVersionModel = arguments!!.getSerializable("versionmodel") as VersionModel
        }
    }

    private fun downLoadApkWithNotification() {
        val nmanager = NotificationApkDownloader(context)
        nmanager.download("MainTabActivity", AppEnvironment.getAppName(context), mVersionModel!!.url)
        // The download goes on under its notification, so the dialog can close at once.
        dismiss()
    }

    private fun downLoadApkWithProgress() {
        val pmanager = ProgressApkDownloader(context)
        pmanager.setDownloadListener(object : ProgressApkDownloader.DownloadListener {
            override fun onProgress(progress: Int) {
                // A progress value of 42 shows as "正在下载：42%".
                tvProgress!!.text = "正在下载：$progress%"
            }

            // Nothing happens here, so the dialog stays open after completion.
            override fun onComplete(apkpath: String, apkname: String) {
            }

            // On failure the button is unlocked and relabelled, so the user can tap it again to
            // retry.
            override fun onFailed() {
                ToastUtil.show(context, "下载失败，请重试！")
                btnOk?.isEnabled = true
                btnOk?.isClickable = true
                btnOk?.setText(R.string.app_btn_update)
            }
        })

        pmanager.download("UpdateDialog", AppEnvironment.getAppName(context), mVersionModel!!.url, false)
        // The progress label is revealed only after the download has been started.
        tvProgress!!.visibility = View.VISIBLE
    }
}
