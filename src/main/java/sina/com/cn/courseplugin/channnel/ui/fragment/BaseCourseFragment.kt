package sina.com.cn.courseplugin.channnel.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of the course channel's section fragments: inflates getLayoutId() as rootView, then lets
 * the subclass find its views (initView / initViews) and load its data (initData) once the view
 * exists.
 */
abstract class BaseCourseFragment : Fragment() {

    lateinit var rootView: View

    abstract fun getLayoutId(): Int

    open fun initView() {}

    open fun initViews() {}

    open fun initData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(getLayoutId(), container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initViews()
        initData()
    }
}
