/*
 * A dialog anchored to the bottom of the screen that shows a three-tab strip, with one tab for
 * each hard-coded title. onCreateView inflates the layout. onViewCreated calls initView, which
 * adds one tab per title and gives each a custom view from getTabLayoutView. The tab at
 * mCurrentTab is highlighted. Window settings are applied in onStart rather than at creation, so
 * they run after the dialog and its window exist and again each time the fragment starts.
 */
package com.sina.lcs.quotation.optional.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.optional.ui.tab.OptionalInformationFragment
import com.sina.lcs.quotation.optional.ui.tab.StockChangeFragment
import com.sina.lcs.quotation.optional.ui.tab.StockWarningFragment

@NBSInstrumented
class OptionalStareStockDialog : DialogFragment() {

    /**
     * Index of the tab drawn as selected; 0 means the first title ("盘中异动") gets the indicator and
     * the highlight color when the tabs are built.
     */
    private var mCurrentTab = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_optional_stare_stock, container, false)

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onStart() {
        super.onStart()
        // DialogFragment itself implements the dismiss listener, so closing the dialog routes back
        // to the fragment's onDismiss.
        dialog!!.setOnDismissListener(this)
        dialog!!.setCanceledOnTouchOutside(true)
        val window = dialog!!.window!!
        // A transparent window background lets the inflated layout's own background be the only
        // visible one, and dim amount 0 leaves the screen behind it undarkened.
        window.setBackgroundDrawableResource(android.R.color.transparent)
        window.setDimAmount(0f)

        val params = window.attributes

        // Gravity is set before the size so the window is anchored to the bottom edge; with width
        // and height at the full display metrics it covers the whole display.
        params.gravity = Gravity.BOTTOM

        params.width = resources.displayMetrics.widthPixels
        params.height = resources.displayMetrics.heightPixels

        // Attributes are copied back onto the window; edits to the params object take effect only
        // after this assignment.
        window.attributes = params
    }

    private fun initView() {
        val mFragments = arrayListOf<Fragment>()
        val mTitles = arrayListOf<String>()
        mTitles.add("盘中异动")
        mTitles.add("自选情报")
        mTitles.add("个股预警")

        val mChangeFragment = StockChangeFragment()
        val mInformationFragment = OptionalInformationFragment()
        val mWarningFragment = StockWarningFragment()

        mFragments.add(mChangeFragment)
        mFragments.add(mInformationFragment)
        mFragments.add(mWarningFragment)

        // Tabs are created in title order, so tab index i always carries mTitles[i]; getTabAt(i)
        // right after addTab returns the tab just appended.
        for (i in 0 until mTitles!!.size) {
            requireView().findViewById<TabLayout>(R.id.tabLayout_optionalStareStock_dialog)
                .addTab(requireView().findViewById<TabLayout>(R.id.tabLayout_optionalStareStock_dialog).newTab())
            val tab = requireView().findViewById<TabLayout>(R.id.tabLayout_optionalStareStock_dialog).getTabAt(i)
            tab?.customView = getTabLayoutView(mTitles[i],i)
        }
    }

    /**
     * Inflates a fresh tab view with no parent and sets its text. If position equals mCurrentTab,
     * it shows the underline view and uses the highlight color; otherwise it hides the underline
     * and uses the muted color. For example, with mCurrentTab 0, only position 0 is highlighted.
     */
    private fun getTabLayoutView(data: String?, position: Int): View? {
        val layoutView: View =
            LayoutInflater.from(context)
                .inflate(R.layout.item_quotation_detail_list_tablayout, null)
        val textView = layoutView.findViewById<TextView>(R.id.tv_quoteDetailList_item)
        val viewTab = layoutView.findViewById<View>(R.id.view_quoteDetailList_item)
        textView.text = data
        if (position == mCurrentTab) {
            viewTab.visibility = View.VISIBLE
            textView.setTextColor(Color.parseColor("#FF2319"))
        } else {
            // INVISIBLE rather than GONE keeps the underline's space, so selected and unselected
            // tabs keep the same height.
            viewTab.visibility = View.INVISIBLE
            textView.setTextColor(Color.parseColor("#8D8F97"))

        }
        return layoutView
    }
}
