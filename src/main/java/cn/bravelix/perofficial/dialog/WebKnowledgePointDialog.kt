/*
 * Shows one knowledge point as a full-screen dialog with a transparent background, fills it from a
 * KnowledgePointModel passed in the arguments under "model", and lets the user mark it useful
 * once. getPointInfo loads a model over the network and records its id in kpId; clickLike needs
 * that id, and onSaveInstanceState and onCreate carry it across re-creation. The `model` argument
 * must be set before the view is created, or onViewCreated throws. onStart starts a visit timer,
 * and onDismiss reads it when it sends the leave event. Every lifecycle override also calls
 * session and tracking hooks around its super call.
 */
package cn.bravelix.perofficial.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import cn.bravelix.perofficial.api.LCSApi
import cn.bravelix.perofficial.model.KnowledgePointModel

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pelredex.AppClickEvent
import com.pelredex.AppLeaveEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.lcs.utils.LcsTimeUtils
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.imageloader.GlideApp
import com.sina.licaishi.commonuilib.view.RoundImageView
import com.pelrezo.framework.network.error.NetworkErrorCode
import com.pelrezo.framework.network.volley.HttpCallback

@NBSInstrumented
class WebKnowledgePointDialog : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "cn.bravelix.perofficial.dialog.WebKnowledgePointDialog", container);

        val view = inflater.inflate(R.layout.dialog_web_knowledge_point, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "cn.bravelix.perofficial.dialog.WebKnowledgePointDialog");
        return view
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing "model" argument ends in a NullPointerException after the view-created hook
        // runs. A value of another type fails at the cast below with a ClassCastException.
        val obj = arguments?.get("model")
        if (obj == null) {
            SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
            throw NullPointerException("null cannot be cast to non-null type cn.bravelix.perofficial.model.KnowledgePointModel")
        }
        model = obj as KnowledgePointModel


        // The description and image are made visible only when they have content. Otherwise their
        // visibility stays as the layout sets it.
        if (!TextUtils.isEmpty(model.content)) {
            requireView().findViewById<TextView>(R.id.tv_desc).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_desc).text = model.content
        }

        if (!model.image.isNullOrEmpty()) {
            requireView().findViewById<RoundImageView>(R.id.iv).visibility = View.VISIBLE
            GlideApp.with(requireContext()).load(model.image).into(requireView().findViewById<ImageView>(R.id.iv))
        }

        // The label reads as the praise count followed by a fixed suffix. For example, praise 12
        // shows "12人觉得有用".
        requireView().findViewById<TextView>(R.id.tv_num_desc).text = "${model?.praise}人觉得有用"

        // A tap on the root view closes the dialog. The image and description get their own click
        // listener below, so taps on them are consumed there and do not dismiss.
        view.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        val onClickCell = View.OnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        requireView().findViewById<RoundImageView>(R.id.iv).setOnClickListener(onClickCell)

        requireView().findViewById<TextView>(R.id.tv_desc).setOnClickListener(onClickCell)


        // Once is_praise is "1", further taps only report the click, so a user cannot like the
        // point twice from this dialog.
        requireView().findViewById<ImageView>(R.id.iv_like).setOnClickListener {
            if (model.is_praise == "1") {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }

            clickLike()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // A model that arrives already liked starts with the liked icon.
        if (model.is_praise == "1") {
            requireView().findViewById<ImageView>(R.id.iv_like).setImageResource(R.drawable.ic_web_knowledge_point_like)
        }

        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }


    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "cn.bravelix.perofficial.dialog.WebKnowledgePointDialog")

        super.onStart()
        // This starts the visit clock that onDismiss reads for the time reported in the leave
        // event.
        timeUtil.startVisiting()

        // With no window there is nothing to size, but the session-start hook is still closed
        // before returning.
        val dialog = dialog?.window ?: kotlin.run {
            NBSFragmentSession.fragmentStartEnd(javaClass.name, "cn.bravelix.perofficial.dialog.WebKnowledgePointDialog");
            return
        }
        // The transparent background and MATCH_PARENT size let the root view cover the whole
        // screen, so a tap anywhere outside the content reaches the root view's dismiss listener.
        dialog.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val params = dialog.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog.attributes = params
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "cn.bravelix.perofficial.dialog.WebKnowledgePointDialog");
    }

    private fun clickLike() {
        // Reading an uninitialized lateinit would throw, so without an id the tap does nothing at
        // all, not even the analytics event.
        if (!this::kpId.isInitialized) return
        AppClickEvent()
                .setElementContent("知识点详情页_有用按钮")
                .setMessageTitle(model.title)
                .send()
        // The model and the view change before the request is sent. For example, praise 12 now
        // shows 13. Neither callback alters them afterwards.
        this.model.is_praise = "1"
        requireView().findViewById<TextView>(R.id.tv_num_desc).text = "${model?.praise?.plus(1)}人觉得有用"
        requireView().findViewById<ImageView>(R.id.iv_like).setImageResource(R.drawable.ic_web_knowledge_point_like)

        LCSApi.praisePoint(
            javaClass.simpleName,
            this,
            activity,
            kpId,
            object : HttpCallback<String> {
                override fun onSuccess(result: String?) {

                }

                override fun onFailure(code: Int, msg: String?) {

                }

            })
    }

    /**
     * Saves the id, then fetches the point. The success callback gets a non-null model. A null
     * body is reported through errCallback as the connection-error description, and so is a
     * failure that has no message. This method does not touch the view.
     */
    fun getPointInfo(
        id: String,
        succCallback: (KnowledgePointModel) -> Unit,
        errCallback: (String) -> Unit
    ) {
        // clickLike sends kpId, a lateinit set here or restored from saved state. A like tap before
        // it is set does nothing.
        kpId = id
        LCSApi.getKnowledgePoints(
            javaClass.simpleName,
            id,
            object : HttpCallback<KnowledgePointModel> {
                override fun onSuccess(bean: KnowledgePointModel?) {
                    if (bean == null) {
                        errCallback.invoke(NetworkErrorCode.NET_CONNECTION_ERROR.description)
                        return
                    }
                    succCallback.invoke(bean)
                }

                override fun onFailure(code: Int, msg: String?) {
                    errCallback.invoke(msg ?: NetworkErrorCode.NET_CONNECTION_ERROR.description)
                }

            })
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The remain time is measured from startVisiting in onStart up to this dismissal.
        AppLeaveEvent()
                .setElementContent("知识点详情页")
                .setMessageTitle(model.title)
                .setRemain(timeUtil.getVisitStringTime())
                .send()
    }

    /**
     * Set in onViewCreated from the arguments. clickLike changes is_praise in place, so a second
     * like tap is ignored.
     */
    lateinit var model: KnowledgePointModel
    private val timeUtil = LcsTimeUtils()
    lateinit var kpId: String

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    override fun onCreate(bundle: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.getName());
        super.onCreate(bundle);
        // Restores the id saved by onSaveInstanceState, so liking still works after the fragment
        // is re-created.
        bundle?.getString("kpId")?.let { kpId = it }
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.getName());
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The check is needed because reading kpId before it is set would throw.
        if (this::kpId.isInitialized) outState.putString("kpId", kpId)
    }



    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this,hidden)
    }


    override fun onPause() {
        // The session hook is told whether the dialog is still visible as it pauses.
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.getName(), isVisible());
        super.onPause();
    }

    @SensorsDataInstrumented
    override fun onResume() {

        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.getName(), "cn.bravelix.perofficial.dialog.WebKnowledgePointDialog");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.getName(), "cn.bravelix.perofficial.dialog.WebKnowledgePointDialog");
        // The resume hooks wrap the super call, and the tracking helper is told of the resume
        // after it.
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The visibility hint is passed to both the session hook and the tracking helper.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.getName());
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this,isVisibleToUser)
    }
}
