/*
 * Shows an official planner's header: name, summary, today and week update counts, follower count,
 * avatar and a follow button that changes with is_attention. The model comes as a Serializable
 * under "lcs_model" in the arguments and is read in onViewCreated, so the arguments must be set
 * before the view exists. A host sets attentionClick before then; onViewCreated attaches it to the
 * button that renderView looks up, and onDestroyView drops that button reference.
 */
package cn.bravelix.perofficial.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishilibrary.model.LcsNewPageModel

class LcsOfficialFragment : Fragment() {
    private lateinit var lcsModel: LcsNewPageModel
    var tvAttention: TextView? = null
    /**
     * Attached only in onViewCreated, so a listener assigned later takes effect only when the view
     * is next created.
     */
    var attentionClick: View.OnClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_lcs_official, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        tvAttention = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if there are no arguments, or if the entry is missing or of another type.
        lcsModel = requireArguments().getSerializable("lcs_model") as LcsNewPageModel
        renderView(lcsModel)
        attentionClick?.let { tvAttention?.setOnClickListener(it) }
    }

    private fun renderView(model: LcsNewPageModel) {
        // Without planner or planner_info nothing is rendered and tvAttention stays null, so
        // attentionClick is not attached either.
        val plannerInfo = model.planner?.planner_info ?: return
        requireView().findViewById<TextView>(R.id.tv_planner_name).text = plannerInfo.p_name
        requireView().findViewById<TextView>(R.id.tv_planner_des).text = plannerInfo.summary

        model.planner?.update_num?.let {
            requireView().findViewById<TextView>(R.id.tv_update_today).text = String.format("今日更新%d", it.today)
            requireView().findViewById<TextView>(R.id.tv_update_week).text = String.format("本周更新%d", it.this_week)
        }
        // A follower count of "--" hides the whole follower row instead of showing the
        // placeholder.
        if (TextUtils.equals("--", plannerInfo.attention_num)) {
            requireView().findViewById<LinearLayout>(R.id.ll_attention).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_attention).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_attention_num).text = plannerInfo.attention_num
        }

        LcsImageLoader.loadCircleImage(requireView().findViewById<ImageView>(R.id.iv_avatar), plannerInfo.p_image)
        // The button is looked up only while the reference is null; onDestroyView clears it so
        // that a recreated view binds its own button.
        if (tvAttention == null) {
            tvAttention = view?.findViewById(R.id.tv_attention)
        }
        resetTopButton(plannerInfo.is_attention)
    }


    /**
     * A value of 1 means followed and shows the filled style; any other value shows the outlined
     * "+关注" style. The text is white in both cases.
     */
    private fun resetTopButton(attention: Int) {
        if (attention == 1) {
            requireView().findViewById<TextView>(R.id.tv_attention).text = "已关注"
            requireView().findViewById<TextView>(R.id.tv_attention).setTextColor(resources.getColor(R.color.white))
            requireView().findViewById<TextView>(R.id.tv_attention)
                .setBackgroundResource(R.drawable.shape_detail_attention)
        } else {
            requireView().findViewById<TextView>(R.id.tv_attention).text = "+关注"
            requireView().findViewById<TextView>(R.id.tv_attention).setTextColor(resources.getColor(R.color.white))
            requireView().findViewById<TextView>(R.id.tv_attention)
                .setBackgroundResource(R.drawable.round_rectangle_transparentbg_whiteline_14dip_bg)
        }
    }
}
