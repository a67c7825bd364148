/*
 * Bottom sheet offering three share targets for one ShareModel, plus a cancel button.
 * ShareUtil.show supplies the model as the serializable "model" argument. shareModel reads it
 * lazily on the first share tap, and each target passes it to BaseShareUtil and then dismisses the
 * sheet. The lifecycle overrides wrap their super calls in tracing begin and end hooks.
 */
package com.sina.licaishi_discover.sections.view

import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sina.licaishi.lcs_share.model.ShareModel
import com.sina.licaishi.lcs_share.utils.BaseShareUtil
import com.sina.licaishi_discover.R

@NBSInstrumented
class BottomShareDialog : BottomSheetDialogFragment() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Read once and then cached. Because the cast is non-null, a missing "model" argument throws
     * on first access, not when the dialog opens.
     */
    val shareModel by lazy {
        arguments?.get("model") as ShareModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The begin hook runs before the inflate call and the end hook after it, so the pair
        // brackets the inflation.
        NBSFragmentSession.fragmentOnCreateViewBegin(
            javaClass.name,
            "com.sina.licaishi_discover.sections.view.BottomShareDialog"
        )
        val view = inflater.inflate(R.layout.dialog_share, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(
            javaClass.name,
            container,
            "com.sina.licaishi_discover.sections.view.BottomShareDialog"
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ivWeChat = view.findViewById<ImageView>(R.id.iv_wechat)
        val ivFirend = view.findViewById<ImageView>(R.id.iv_wechat_user)
        val ivsina = view.findViewById<ImageView>(R.id.iv_weibo)
        val btnCancel = view.findViewById<TextView>(R.id.btn_cancel)
        // Both WeChat targets call shareByWechat with the same model and differ only in the
        // boolean flag: false here, true for the iv_wechat_user icon.
        ivWeChat.setOnClickListener {
            BaseShareUtil.shareByWechat(
                context,
                false,
                null,
                shareModel
            )
            // Dismiss follows each share call, so a tap on any target closes the sheet whatever
            // that call does.
            dismiss()
        }
        ivFirend.setOnClickListener {
            BaseShareUtil.shareByWechat(
                context,
                true,
                null,
                shareModel
            )
            dismiss()
        }
        ivsina.setOnClickListener {
            // The iv_weibo target uses sendMultiMessage instead, with both flags set to true.
            BaseShareUtil.sendMultiMessage(
                context,
                true,
                true,
                shareModel
            )
            dismiss()
        }
        // Cancel only dismisses, and shareModel is never read on this path.
        btnCancel.setOnClickListener {
            dismiss()
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onPause() {
        // isVisible is passed as it reads before super.onPause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(
            javaClass.name,
            "com.sina.licaishi_discover.sections.view.BottomShareDialog"
        )
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(
            javaClass.name,
            "com.sina.licaishi_discover.sections.view.BottomShareDialog"
        )
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(
            javaClass.name,
            "com.sina.licaishi_discover.sections.view.BottomShareDialog"
        )
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(
            javaClass.name,
            "com.sina.licaishi_discover.sections.view.BottomShareDialog"
        )
    }

}
