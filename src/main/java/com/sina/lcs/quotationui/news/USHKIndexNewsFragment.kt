/*
 * Fragment for US and HK index news that plugs USHKIndexNewsAdapter into BaseNewsFragment; build
 * stores the requested category ids in its arguments.
 */
package com.sina.lcs.quotationui.news

import android.os.Bundle

/**
 *  美股指数
 */
class USHKIndexNewsFragment : BaseNewsFragment(), BaseHomeNewsAdapter.NewsClickListener {

    companion object {
        /**
         * Stores the vararg ids as an int array under KEY_CATEGORY_ID, so build(false, 3, 5)
         * stores [3, 5].
         */
        @JvmStatic
        fun build(isHasLimit: Boolean, vararg newsCategoryId: Int): USHKIndexNewsFragment {
            val fragment = USHKIndexNewsFragment()
            val bundle = Bundle()
            bundle.putIntArray(BaseNewsFragment.KEY_CATEGORY_ID, newsCategoryId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Supplies the row adapter that BaseNewsFragment uses for this list.
     */
    override fun createAdapter(): BaseHomeNewsAdapter? {
        return USHKIndexNewsAdapter()

    }

}
