/*
 * Shows a bottom-anchored dialog that lists the user's subscribed courses. newInstance stores the
 * list in the arguments Bundle and onCreate reads it back. initView sets up a vertical
 * RecyclerView whose CourseChooseAdapter is wrapped by a header/footer adapter, then fills it with
 * the list. Tapping a course sends a click event carrying its button_name, and the close button
 * sends its own event and finishes the host activity.
 */
package sina.com.cn.courseplugin.channnel.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.android.uilib.adapter.BaseIntermediary
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter
import java.io.Serializable
import kotlinx.android.synthetic.main.lcs_course_fragment_course_choose.*
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.channnel.model.NCourseSubscribe

class CourseChooseDialog : BaseDialogFragment() {

    /**
     * Stays null when there are no arguments or the stored value is not a List.
     */
    private var subscribedCourses: List<NCourseSubscribe>? = null
    private var chooseAdapter: CourseChooseAdapter? = null
    private var headerFooterAdapter: RecyclerViewHeaderFooterAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // The safe cast only checks for a List. Element types are not verified.
            subscribedCourses = getSerializable(ARG_SUBSCRIBED_DATA) as? List<NCourseSubscribe>
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.lcs_course_fragment_course_choose
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This is called before inflation so the bottom gravity and animation are set on the
        // dialog window, which DialogFragment has already built by the time onCreateView runs.
        validateBottomAnim()
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    override fun initView() {
        // initView runs from onViewCreated, when the fragment is attached, so the non-null
        // assertion holds there.
        val context = context!!
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mRecyclerView.layoutManager = linearLayoutManager

        chooseAdapter = CourseChooseAdapter(context)
        headerFooterAdapter = RecyclerViewHeaderFooterAdapter(linearLayoutManager, chooseAdapter)
        // The inner adapter is given the wrapper it sits in, and the RecyclerView is given the
        // wrapper rather than the inner adapter.
        chooseAdapter?.setAdapter(headerFooterAdapter)
        mRecyclerView.adapter = headerFooterAdapter
        // The tapped row is looked up in subscribedCourses by its bound position. If the list is
        // null, no event is sent.
        chooseAdapter?.setOnItemClickListener { holder, view, position ->
            val item = subscribedCourses?.get(position) ?: return@setOnItemClickListener
            EventSender.sendEvent(AppClickEvent()
                    .setElementContent("学炒股_首次引导_课程选择")
                    .setMessageTitle(item.button_name))
        }
        // The data is loaded last, after the click listener is in place.
        chooseAdapter?.refreshData(subscribedCourses)
    }

    override fun setViewListener() {
        mCloseDialog.setOnClickListener {
            EventSender.sendEvent(AppClickEvent()
                    .setElementContent("学炒股_首次引导_课程选择_退出"))
            // This closes the whole host activity, not just the dialog.
            activity?.finish()
        }
    }

    inner class CourseChooseAdapter(context: Context) : BaseIntermediary<NCourseSubscribe>(context) {
        override fun getViewHolder(viewGroup: ViewGroup?, type: Int): RecyclerView.ViewHolder {
            return ChooseListViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.lcs_course_item_guide_list, viewGroup, false))
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
            viewHolder as ChooseListViewHolder
            // If there is no item at this position, the row is left unbound, so a recycled row
            // keeps its old text.
            val item = getItem(position) ?: return
            viewHolder.tv_choose_course.text = item.button_name
            viewHolder.itemView.setOnClickListener {
                // The position is captured when the row is bound, and the listener is looked up
                // again at click time.
                mOnItemClickListener?.onItemClick(this, viewHolder.itemView, position)
            }
        }

    }

    inner class ChooseListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_choose_course: TextView = itemView.findViewById(R.id.tv_choose_course)
    }

    companion object CourseChooseFactory {
        private const val ARG_SUBSCRIBED_DATA = "arg_subscribed_data"
        @JvmStatic
        fun newInstance(dataList: List<NCourseSubscribe>?): CourseChooseDialog {
            val fragment = CourseChooseDialog()
            val bundle = Bundle()
            // The list must be non-null and Serializable, such as an ArrayList, or this cast
            // throws.
            bundle.putSerializable(ARG_SUBSCRIBED_DATA, dataList as Serializable)
            fragment.arguments = bundle
            return fragment
        }
    }

}
