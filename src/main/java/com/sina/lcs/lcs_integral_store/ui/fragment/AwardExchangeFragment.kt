/*
 * Lists one user's exchange records page by page, with the same flow as the award detail screen.
 * newInstance stores the id in the arguments, onCreate reads it, and onViewCreated sets up the
 * RecyclerView and both listeners before fetching page 1. Every call of getDate shares the page
 * counter: it is set before each request and rolled back after a failed load-more. A successful
 * refresh replaces mList and a successful load-more appends to it. Unlike the detail screen, a
 * failure shows the empty view only when no rows are held.
 */
package com.sina.lcs.lcs_integral_store.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.sina.lcs.lcs_integral_store.R
import com.sina.lcs.lcs_integral_store.api.IntegralStoreApi
import com.sina.lcs.lcs_integral_store.model.RichListExchangeModel
import com.sina.lcs.lcs_integral_store.ui.adapter.RichExchangeDetailListAdapter
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil
import kotlinx.android.synthetic.main.lcs_integral_fragment_exchange_list.*

@SuppressLint("ValidFragment")
class AwardExchangeFragment: Fragment() {
    // Holds "" when the "uf_id" argument is missing, and is passed to the API unchanged.
    private var ufId: String = ""
    // The 1-based page of the most recent request.
    private var page = 1
    var adapter: RichExchangeDetailListAdapter? = null
    // Rows held across pages. It is null before the first successful response that carries data.
    var mList: ArrayList<RichListExchangeModel.RichData>? = null

    companion object {
        fun newInstance(ufId: String?): AwardExchangeFragment {
            val fragment = AwardExchangeFragment()
            val bundle = Bundle()
            bundle.putString("uf_id", ufId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the id is ready before any request is made.
        ufId = arguments?.getString("uf_id") ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.lcs_integral_fragment_exchange_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        getDate(true)
    }

    private fun initView(){
        adapter = RichExchangeDetailListAdapter(context)
        rich_recyclerview_list?.layoutManager = LinearLayoutManager(context)
        rich_recyclerview_list?.adapter = adapter
        // Load-more asks for the next page, and refresh goes back to page 1.
        smart_exchange.setOnLoadMoreListener { getDate(false)}
        smart_exchange.setOnRefreshListener {    getDate(true) }
    }

    // When isFirst is true, page resets to 1. Otherwise page is increased before the request, for
    // example from 2 to 3.
    private fun getDate(isFirst: Boolean){
        if (isFirst) {
            page = 1
        } else {
            page += 1
        }
        IntegralStoreApi.getUserFortuneExchange(this, ufId, page, AwardExchangeFragment::class.java.simpleName, object : HttpCallback<RichListExchangeModel?> {
            override fun onSuccess(richListExchangeModel: RichListExchangeModel?) {
                // A reply that arrives after the view is torn down is ignored, because the
                // synthetic view fields would be gone.
                if (view == null) {
                    return
                }
                val data = richListExchangeModel?.data
                if (isFirst) {
                    smart_exchange.finishRefresh()
                    // A null data list shows the empty view. A non-null empty list keeps the list
                    // visible.
                    if (data != null ) {
                        rich_recyclerview_list.visibility  = View.VISIBLE
                        linea_empty.visibility = View.GONE
                        if (mList != null) {
                            mList?.run {
                                clear()
                                addAll(data)
                            }
                        } else {
                            mList = data
                        }
                        adapter?.refreshData(data)
                    } else {
                        rich_recyclerview_list.visibility  = View.GONE
                        linea_empty.visibility = View.VISIBLE
                    }
                } else {
                    if (data != null) {
                        if (mList != null) {
                            mList?.addAll(data)
                        } else {
                            mList = data
                        }
                        // Inserted items start at the size before the append. With 15 rows plus 5
                        // new, mList becomes 20 and positions 15 to 19 are reported.
                        adapter?.notifyItemRangeInserted(mList?.size!! - data.size, data.size)
                    }
                    smart_exchange.finishLoadMore()
                }

            }
            override fun onFailure(p0: Int, p1: String?) {
                // Rolls back the increment so a retry asks for the same page, whether or not the
                // fragment is still attached.
                if (!isFirst) {
                    page -= 1
                }
                if (context == null) {
                    return
                }
                ToastUtil.showToast(p1)
                if (isFirst) {
                    smart_exchange?.finishRefresh()
                } else {
                    smart_exchange?.finishLoadMore()
                }
                // The empty view replaces the list only when nothing has loaded yet, so a failed
                // refresh keeps any earlier rows on screen.
                if (mList.isNullOrEmpty()) {
                    rich_recyclerview_list?.visibility  = View.GONE
                    linea_empty?.visibility = View.VISIBLE
                }
            }
        })
    }

}
