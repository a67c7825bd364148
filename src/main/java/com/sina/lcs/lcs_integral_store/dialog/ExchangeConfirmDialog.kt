/*
 * Shows a confirmation dialog for exchanging one gift and runs the exchange request once the user
 * confirms. onCreateView styles the dialog window and passes the inflated layout to init, which
 * wires the confirm and close buttons. A confirm click shows a loading indicator and calls
 * IntegralStoreApi.getExchangeGift with the gift id. On success it opens ExchangeSuccessActivity
 * with fields copied from the gift; on failure the error code leads to another dialog, a
 * bind-phone or login screen, or a toast. The other lifecycle overrides wrap the super calls with
 * NBS tracing and Sensors analytics hooks.
 */
package com.sina.lcs.lcs_integral_store.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.lcs.lcs_integral_store.LcsIntegralStoreInitHelper
import com.sina.lcs.lcs_integral_store.R
import com.sina.lcs.lcs_integral_store.api.IntegralStoreApi
import com.sina.lcs.lcs_integral_store.model.GiftModel
import com.sina.lcs.lcs_integral_store.ui.activity.ExchangeSuccessActivity
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil
import android.content.Intent

@NBSInstrumented
class ExchangeConfirmDialog: DialogFragment() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * The NBS start call comes before super.onCreate and the end call after it, so the traced span
     * covers the framework's create work.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name,"com.sina.lcs.lcs_integral_store.dialog.ExchangeConfirmDialog",container)
        // When the fragment is not shown as a dialog, dialog is null and these settings are
        // skipped. Otherwise the window gets a transparent background so the layout's own shape
        // shows, and it has no title bar. Touches outside the dialog do not cancel it, so only the
        // close image or a finished request closes it.
        dialog?.run {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCanceledOnTouchOutside(false)
        }
        val view = inflater.inflate(R.layout.lcs_integral_dialog_exchange_confirm, container, false)
        init(view)
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name,"com.sina.lcs.lcs_integral_store.dialog.ExchangeConfirmDialog")
        return view
    }

    /**
     * Queues removal of this fragment before the normal show, so an instance still attached from
     * an earlier show is detached first; both transactions go to the same manager and run in
     * order. Any exception, such as a commit after the host has saved its state, is only printed,
     * and the dialog is then not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun init(view: View) {
        val imageClose: ImageView = view.findViewById(R.id.image_close)
        val btnConfirmChange: Button = view.findViewById(R.id.btn_confirm_exchange)
        // Precondition: arguments must hold a Serializable GiftModel under "rich_mall_gift" before
        // the view is created, because a missing entry makes this cast throw.
        val gift: GiftModel = arguments?.getSerializable("rich_mall_gift") as GiftModel
        btnConfirmChange.setOnClickListener {
            // The loading indicator shown here is cleared by ProgressDialogUtil.dismissAll in both
            // callbacks, before the dialog itself is dismissed.
            ProgressDialogUtil.showLoading(activity)
            IntegralStoreApi.getExchangeGift(this, gift.id, object : HttpCallback<String> {
                // The String result is not read; a success callback alone means the exchange went
                // through.
                override fun onSuccess(result: String?) {
                    ProgressDialogUtil.dismissAll()
                    dismiss()
                    // The extra keys must match what ExchangeSuccessActivity reads; note that "id"
                    // carries gift.relation_id, not gift.id.
                    val intent = Intent(context, ExchangeSuccessActivity::class.java)
                    intent.putExtra("title", gift.gift_title)
                    intent.putExtra("type", gift.gift_type)
                    intent.putExtra("experience_id", gift.experience_id)
                    intent.putExtra("id", gift.relation_id)
                    intent.putExtra("course_type", gift.course_type)
                    startActivity(intent)
                }

                override fun onFailure(code: Int, msg: String) {
                    ProgressDialogUtil.dismissAll()
                    dismiss()
                    // -14003 opens OpenPlusDialog on the host activity's fragment manager, and
                    // nothing opens if activity is already null. -1033 goes to the bind-phone
                    // screen and -1001 to the login screen, both with 0 as the second argument.
                    // Any other code shows the server message as a toast.
                    when (code) {
                        -14003 -> {
                            activity?.supportFragmentManager?.let { OpenPlusDialog().show(it, "openPlusDialog") }
                        }
                        -1033 -> {
                            LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService().turnToBindPhoneActivity(activity, 0)
                        }
                        -1001 ->{
                            LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService().turnToLoginActivity(activity, 0)
                        }
                        else -> {
                            ToastUtil.showToast(msg)
                        }
                    }
                }

            })
            // The analytics click is recorded on the clicked view after the request has been
            // started.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        imageClose.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * From here on, each override calls super and reports the event to Sensors analytics, and the
     * NBS calls bracket super with begin and end markers.
     */
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        // The pause is reported with the current isVisible value before super.onPause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }

    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.sina.lcs.lcs_integral_store.dialog.ExchangeConfirmDialog")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.sina.lcs.lcs_integral_store.dialog.ExchangeConfirmDialog")
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.sina.lcs.lcs_integral_store.dialog.ExchangeConfirmDialog")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.sina.lcs.lcs_integral_store.dialog.ExchangeConfirmDialog")
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
