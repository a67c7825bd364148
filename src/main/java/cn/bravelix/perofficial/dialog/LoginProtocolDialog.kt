/*
 * Shows a dialog of links to three protocol documents. Tapping a text view passes a PDF address
 * and a title to the common module protocol's jumpToH5. The address is built by prefixing
 * Constants.getBasePdfUrl(). The close icon dismisses the dialog. The window background is cleared
 * in onCreateView. Clicks are wired in onViewCreated, because initView reads views through
 * requireView, which throws until onCreateView has returned a view.
 */
package cn.bravelix.perofficial.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sina.licaishi.R
import com.sina.licaishilibrary.constants.Constants
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils

@NBSInstrumented
class LoginProtocolDialog : DialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows. The
        // safe calls skip this step when the fragment has no dialog.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        // attachToRoot is false, so the fragment framework adds the returned view itself.
        return inflater.inflate(R.layout.dialog_login_protocol, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Each lambda reads context and activity only when it is tapped, not when it is wired up. The
     * three document links differ only in file path and title.
     */
    private fun initView() {
        requireView().findViewById<TextView>(R.id.tv_protocol_service).setOnClickListener {
            ModuleProtocolUtils.getCommonModuleProtocol(context).jumpToH5(
                activity,
                Constants.getBasePdfUrl() + "https://fs.docs.example/js/userProtocol.pdf",
                false,
                false,
                "用户协议",
                true
            )
        }
        requireView().findViewById<TextView>(R.id.tv_protocol_privacy).setOnClickListener {
            ModuleProtocolUtils.getCommonModuleProtocol(context).jumpToH5(
                activity,
                Constants.getBasePdfUrl() + "https://fs.docs.example/js/privacyProtocol.pdf",
                false,
                false,
                "个人隐私保护指引",
                true
            )

        }
        requireView().findViewById<TextView>(R.id.tv_protocol_disclaimer).setOnClickListener {
            ModuleProtocolUtils.getCommonModuleProtocol(context).jumpToH5(
                activity,
                Constants.getBasePdfUrl() + "https://fs.docs.example/js/statement.pdf",
                false,
                false,
                "免责声明",
                true
            )

        }
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

    }
}
