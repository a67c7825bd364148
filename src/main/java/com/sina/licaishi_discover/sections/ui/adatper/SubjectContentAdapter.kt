/*
 * Flattens grouped recommendation lists into one list for LcsReCommendIntermediary. It keeps the
 * group map so later pages land after the right group. refresh must run first, because it stores
 * the map and builds datas, which getModel reads.
 */
package com.sina.licaishi_discover.sections.ui.adatper

import android.content.Context
import android.text.TextUtils

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter
import com.sina.licaishi_library.adapter.LcsReCommendIntermediary
import com.sina.licaishi_library.model.ReCommendModel

import java.util.ArrayList
import java.util.LinkedHashMap

class SubjectContentAdapter(context: Context, val intermediary: LcsReCommendIntermediary) : RecyclerViewHeaderFooterAdapter(context, intermediary) {
    private var mapDatas: LinkedHashMap<String, ArrayList<ReCommendModel>>? = null
    private val datas: ArrayList<ReCommendModel> = ArrayList<ReCommendModel>()


    /**
     * Returns null when pos is at or past the end. pos must not be negative.
     */
    fun getModel(pos: Int): ReCommendModel? {
        if (datas.size < pos + 1) return null
        return datas.get(pos)
    }

    fun refresh(map: LinkedHashMap<String, ArrayList<ReCommendModel>>) {
        datas.clear()
        mapDatas = map
        var i = 0
        // Each group after the first gets a synthetic subject_content_title row that carries its
        // key, so {A:[a1,a2], B:[b1]} becomes [a1, a2, title B, b1].
        for ((key, value) in map.entries) {
            if(i++!=0){
                val titleObj=ReCommendModel()
                titleObj.type= "subject_content_title"
                titleObj.title = key
                datas.add(titleObj)
            }
            datas.addAll(value)
        }
        intermediary.refreshData(datas, true)
    }

    fun loadMore(key: String?, list: ArrayList<ReCommendModel>) {
        // If the map holds an empty-string key, the page is appended at the end and key is
        // ignored.
        if (mapDatas?.containsKey("") == true) {
            intermediary.loadMore(list)
        } else {
            var i = -1
            if (mapDatas != null) {
                for ((key1, value) in mapDatas!!.entries) {
                    // Adds one title row plus the group's size per key, starting from -1 since the
                    // first group has no title row: for {A:[a1,a2], B:[b1]}, i is 2 at A and 4 at B.
                    i=i + 1 + value.size
                    // On a match, i is the index in datas just past that group's last row. A null
                    // key matches no entry, so that page is dropped.
                    if (TextUtils.equals(key1, key)) {
                        intermediary.loadMore(list, i)
                    }
                }
            }
        }
    }

    fun changeItemData(position: Int, is_praise: Int) {
        intermediary.changeItemData(position, is_praise)
    }
}
