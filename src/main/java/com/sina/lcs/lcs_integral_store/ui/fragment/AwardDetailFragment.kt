/*
 * Shows one user's award detail records page by page in a RecyclerView that sits inside a
 * refresh/load-more container. newInstance stores the id in the arguments bundle, and onCreate
 * reads it back. onViewCreated wires up the list and both listeners, then loads page 1. getDate
 * sets the shared page counter before each request. Its callback either replaces the held rows
 * (refresh) or appends to them (load more), and switches between the list and the empty view.
 */
package com.sina.lcs.lcs_integral_store.ui.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.sina.lcs.lcs_integral_store.R
import com.sina.lcs.lcs_integral_store.api.IntegralStoreApi
import com.sina.lcs.lcs_integral_store.model.RichListDetailModel
import com.sina.lcs.lcs_integral_store.ui.adapter.RichAwardDetailListAdapter
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil
import kotlinx.android.synthetic.main.lcs_integral_fragment_awarddetail_list.*

@SuppressLint("ValidFragment")
class AwardDetailFragment: Fragment(), DialogInterface.OnDismissListener {
    // Holds an empty string when no "uf_id" argument was supplied, and is sent to the API as it
    // is.
    private var ufId: String = ""
    // The 1-based page last requested. getDate moves it before each request, and onFailure moves
    // it back after a failed load-more.
    private var page: Int = 1
    var adapter: RichAwardDetailListAdapter? = null
    // Rows gathered across pages. It stays null until the first successful response that carries
    // data.
    var mList: ArrayList<RichListDetailModel.RichData>? = null

    companion object {
        fun newInstance(ufId: String?): AwardDetailFragment {
            val fragment = AwardDetailFragment()
            val bundle = Bundle()
            bundle.putString("uf_id", ufId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the id is set before the view exists. A missing or null
        // argument becomes "".
        ufId = arguments?.getString("uf_id") ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.lcs_integral_fragment_awarddetail_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        getDate(true)
    }

    private fun initView(){
        adapter = RichAwardDetailListAdapter(context)
        rich_recyclerview_list?.layoutManager = LinearLayoutManager(context)
        rich_recyclerview_list?.adapter = adapter
        // Load-more asks for the next page, while pull-to-refresh starts again from page 1.
        smart_detail.setOnLoadMoreListener {   getDate(false)}
        smart_detail.setOnRefreshListener {    getDate(true) }
    }

    // When isInt is true (refresh), page is reset to 1, so refreshing after paging to 3 asks for
    // page 1. When it is false, page is increased before the request is sent.
    private fun getDate(isInt: Boolean){
        if (!isInt) {
            page += 1
        } else {
            page = 1
        }
        IntegralStoreApi.getUserFortuneDetails(this, ufId, page, AwardDetailFragment::class.java.simpleName, object :
            HttpCallback<RichListDetailModel> {
            override fun onSuccess(p0: RichListDetailModel?) {
                // The response can arrive after the view is destroyed, and the synthetic view
                // lookups below would then fail, so the result is dropped.
                if (view == null) {
                    return
                }
                val data = p0?.data
                if (isInt) {
                    smart_detail.finishRefresh()
                    // A null data list on refresh shows the empty view. An empty but non-null list
                    // still shows the list.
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
                        // The start index is the old size. With 20 rows held and 10 new ones,
                        // mList grows to 30 and items 20 to 29 are reported as inserted.
                        adapter?.notifyItemRangeInserted(mList!!.size - data.size, data.size)
                    }
                    smart_detail.finishLoadMore()
                }
            }

            override fun onFailure(p0: Int, p1: String?) {
                // Undoes the increment so the next load-more asks for the same page again, for
                // example page 3 fails and page goes back to 2. This runs even when the fragment
                // is detached.
                if (!isInt) {
                    page -= 1
                }
                if (context == null) {
                    return
                }
                ToastUtil.showToast(p1)
                // A failed refresh hides the list and shows the empty view, even when rows were
                // already on screen.
                if (isInt) {
                    smart_detail.finishRefresh()
                    rich_recyclerview_list.visibility  = View.GONE
                    linea_empty.visibility = View.VISIBLE
                } else {
                    smart_detail.finishLoadMore()
                }
            }
        })
    }

    // Required by DialogInterface.OnDismissListener. The body is empty, so a dismissal has no
    // effect here.
    override fun onDismiss(dialog: DialogInterface?) {

    }
}
