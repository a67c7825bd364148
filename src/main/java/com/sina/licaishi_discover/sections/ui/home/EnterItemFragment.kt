/*
 * Hosts a five-column grid of quick-entry items backed by one adapter, whose contents refreshData
 * replaces wholesale. The adapter exists from construction, so refreshData works whether it runs
 * before or after initData wires the RecyclerView and click handler. A tap sends an analytics
 * event with the item title and index, then passes the item and position to the common module
 * protocol's entranceclickInvoke.
 */
package com.sina.licaishi_discover.sections.ui.home

import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelredex.AppClickEvent
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.sections.ui.adatper.EnterItemAdapter
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.ui.fragment.BaseFragment

class EnterItemFragment : BaseFragment() {

    val enterItemAdapter = EnterItemAdapter()


    override fun getContentViewLayoutId() = R.layout.item_enter


    fun refreshData(entrance: List<TalkTopModel>) {
        enterItemAdapter.setNewData(entrance)
    }

    override fun initData() {
        // Five spans per row, so seven entries lay out as a row of five followed by a row of two.
        view?.findViewById<RecyclerView>(R.id.itemEnterRv)?.layoutManager = GridLayoutManager(requireContext(), 5)
        view?.findViewById<RecyclerView>(R.id.itemEnterRv)?.adapter = enterItemAdapter
        enterItemAdapter.setOnItemClickListener { _, view, position ->
            val item = enterItemAdapter.data[position] as TalkTopModel
            AppClickEvent().setElementContent("首页_快捷入口").title(item.getTitle()).position(position.toString()).send()
            ModuleProtocolUtils.getCommonModuleProtocol(context).entranceclickInvoke(view.context, item, position)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {
        fun getInstance(age: String): EnterItemFragment {
            val fragment = EnterItemFragment()
            val bundle = Bundle()
            // Stored in the fragment arguments under the key oneFragment.
            bundle.putString("oneFragment", age)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun reloadData() {
    }
}
