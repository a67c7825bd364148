/*
 * Holds one page of results: num, page and pages counters, a total carried as a string, and the
 * DataBean rows, with total and data behind explicit accessors.
 */
package cn.bravelix.perofficial.model.kotlin

import java.io.Serializable

class buyDynamicModel : Serializable {

    var num: Int = 0
    var page: Int = 0
    private var total: String? = null
    var pages: Int = 0
    private var data: List<DataBean>? = null

    fun getTotal(): String? = total

    // read as nullable, but only non-null values may be set
    fun setTotal(total: String) {
        this.total = total
    }

    fun getData(): List<DataBean>? = data

    /**
     * Like setTotal, this accepts only non-null, so data cannot be reset to null once set.
     */
    fun setData(data: List<DataBean>) {
        this.data = data
    }

    /**
     * Every field is nullable; is_v alone starts at 0 rather than null.
     */
    class DataBean : Serializable {
        var trade_id: String? = null
        var uid: String? = null
        var p_uid: String? = null
        var name: String? = null
        var image: String? = null
        var current_rate: String? = null
        var team_name: String? = null
        var team_color: String? = null
        var price: String? = null
        var is_v: Int? = 0
    }
}
