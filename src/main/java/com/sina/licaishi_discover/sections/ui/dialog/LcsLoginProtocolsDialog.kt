/*
 * Shows a login-agreement dialog that the user cannot cancel. In four text blocks, the document
 * titles in book-title brackets are colored and made tappable, and each tap opens the matching PDF
 * page through the common module protocol. initData runs once the view exists and replaces each
 * TextView's text with a spanned copy. It calls one of two setContentColor overloads, depending on
 * whether one title or several are marked. The cancel and confirm buttons only forward to the
 * callback given to setClickCallback. newInstance reuses an instance already attached under a
 * fixed tag.
 */
package com.sina.licaishi_discover.sections.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.sections.utils.DisplayUtil
import com.sina.licaishilibrary.constants.Constants
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishi.commonuilib.dialog.DialogUtil

/**
 * 功能描述：登录协议dialog
 */
@NBSInstrumented
class LcsLoginProtocolsDialog : BaseDialogFragment() {
    override fun getLayoutId() = R.layout.dialog_login_privacy

    //关键字颜色
    private val keyColor = Color.parseColor("#3079D3")

    /**
     * These titles must match the layout text exactly, brackets included, or indexOf finds nothing
     * and no span is set for them.
     */
    val keyWords1 = "《个人信息保护指引》"
    val keyWords2 = "《用户协议》"
    val keyWords3 = "《个人信息收集清单》"
    val keyWords4 = "《第三方收集个人信息情况》"

    //按钮点击回调
    private var clickCallBack: DialogUtil.DialogCallBack? = null

    fun setClickCallback(callback: DialogUtil.DialogCallBack) {
        clickCallBack = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        DisplayUtil.setDefaultDisplay(activity)
        // The window!! calls require the dialog to exist when the view is created; zeroing the
        // decor view padding removes the default window inset so the layout can reach the window
        // edges.
        dialog?.window!!.decorView.setPadding(0, 0, 0, 0)
        val attributes = dialog?.window!!.attributes
        dialog?.window!!.attributes = attributes
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Turns off dismissal by back press and by outside touch, so the only way out is whatever
        // the button callbacks do.
        isCancelable = false
        return super.onCreateDialog(savedInstanceState)
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.mBtnConfirm).isEnabled = true
    }

    override fun initData() {
        // keyWords1 is listed twice so that both of its occurrences in this block get a span; the
        // list overload decides which occurrence each entry takes.
        setContentColor(requireView().findViewById(R.id.mTvContent1), arrayListOf(keyWords1, keyWords1, keyWords2))
        setContentColor(requireView().findViewById(R.id.mTvContent2), keyWords3)
        setContentColor(requireView().findViewById(R.id.mTvContent3), keyWords4)
        setContentColor(requireView().findViewById(R.id.mTvContent4), arrayListOf(keyWords1, keyWords2, keyWords3, keyWords4))
    }

    /**
     * Marks only the first occurrence of key; if key is absent, indexOf gives -1, which is below
     * index 0, and the text is left unchanged. Only keyWords3 and keyWords4 open a page on tap;
     * any other key is only colored.
     */
    private fun setContentColor(textView: TextView, key: String) {
        var index = 0
        // The trimmed text is what gets set back, so the span offsets refer to the same string
        // that ends up displayed.
        val content = textView.text.toString().trim()
        val a = content.indexOf(key)
        if (a < index) return
        val style = SpannableString(content)
        val span = ForegroundColorSpan(keyColor)
        // The ClickableSpan handles taps and removes the underline, while the separate
        // ForegroundColorSpan supplies keyColor.
        style.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (keyWords3 == key) {
                    turn2PesronInfoStatement()
                } else if (keyWords4 == key) {
                    turn2PartiesSdkStatement()
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, a, a + key.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        style.setSpan(span, a, a + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = style
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Adds spans for every entry of list to one SpannableString, choosing the first or last
     * occurrence based on the previous entry's position. Example: keyWords1 at 0 and 20, keyWords2
     * at 10, list (k1, k1, k2). Pass one has c=0 and indexOf=0, so lastIndexOf gives 20. Pass two
     * has c=20, which is greater than 0, so it keeps 0. Pass three has c=0, which is not above 10,
     * so lastIndexOf gives 10. A missing entry leaves index at -1 and is skipped.
     */
    private fun setContentColor(tvContent: TextView, list: List<String>) {
        var index = 0
        val content = tvContent.text.toString().trim()
        val style = SpannableString(content)
        for (i in 0..list.lastIndex) {
            // 上一个关键字的位置不大于首次出现位置时，改取末次出现的位置
            val c = index
            val span = ForegroundColorSpan(keyColor)
            index = content.indexOf(list[i])
            if (c <= index) {
                index = content.lastIndexOf(list[i])
            }
            if (index < 0) continue
            style.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (keyWords1 == list[i]) {
                        turn2PrivacyStatement()
                    } else if (keyWords2 == list[i]) {
                        turn2UserAgreementStatement()
                    } else if (keyWords3 == list[i]) {
                        turn2PesronInfoStatement()
                    } else if (keyWords4 == list[i]) {
                        turn2PartiesSdkStatement()
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            }, index, index + list[i].length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            style.setSpan(span, index, index + list[i].length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tvContent.text = style
        tvContent.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Each button only passes the tapped view to the callback; if no callback has been set, taps
     * do nothing.
     */
    override fun setViewListener() {
        requireView().findViewById<TextView>(R.id.mBtnCancel).setOnClickListener {
            if (clickCallBack != null) {
                clickCallBack!!.onCancel(it)
            }
        }
        requireView().findViewById<TextView>(R.id.mBtnConfirm).setOnClickListener {
            if (clickCallBack != null) {
                clickCallBack!!.onConfirm(it)
            }
        }
    }

    /**
     * 跳转隐私声明
     */
    private fun turn2PrivacyStatement() {
        // Each jump appends a document path to Constants.getBasePdfUrl() and passes the page title
        // that matches the tapped keyword.
        ModuleProtocolUtils.getCommonModuleProtocol(context).jumpToH5(activity, Constants.getBasePdfUrl() + "https://docs.example/js/privacyProtocol.pdf", false, false, "个人信息保护指引", true)
    }

    /**
     * 跳转用户协议
     */
    private fun turn2UserAgreementStatement() {
        ModuleProtocolUtils.getCommonModuleProtocol(context).jumpToH5(activity, Constants.getBasePdfUrl() + "https://docs.example/js/userProtocol.pdf", false, false, "用户协议", true)
    }

    /**
     * 个人信息收集清单
     */
    private fun turn2PesronInfoStatement() {
        ModuleProtocolUtils.getCommonModuleProtocol(context).jumpToH5(activity, Constants.getBasePdfUrl() + "https://docs.example/js/personInfoCollectList.pdf", false, false, "个人信息收集清单", true)
    }

    /**
     *  第三方收集个人信息情况
     */
    private fun turn2PartiesSdkStatement() {
        ModuleProtocolUtils.getCommonModuleProtocol(context).jumpToH5(activity, Constants.getBasePdfUrl() + "https://docs.example/js/thirdCollectUserInfo.pdf", false, false, "第三方收集个人信息情况", true)
    }

    companion object {
        /**
         * Returns the fragment already registered under the tag LoginProtocolsDialog if it is of
         * this type, otherwise a new instance; it neither adds nor shows it.
         */
        fun newInstance(fragmentManager: FragmentManager): LcsLoginProtocolsDialog {
            return fragmentManager.findFragmentByTag("LoginProtocolsDialog") as? LcsLoginProtocolsDialog
                ?: LcsLoginProtocolsDialog()
        }
    }
}
