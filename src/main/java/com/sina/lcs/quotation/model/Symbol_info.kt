/*
 * A plain mutable holder of one stock's quote fields, all nullable strings starting as null, with
 * no Parcel or serialization support.
 */
package com.sina.lcs.quotation.model

class Symbol_info {
     var symbol: String? = null
     var name: String? = null
     /**涨跌幅度**/
     var changepercent: String? = null
     var settlement: String? = null
     var open: String? = null
     var high: String? = null
     var low: String? = null
     var prevtrade: String? = null
     /**
      * Amounts are strings, so arithmetic on them needs parsing first.
      */
     var main_in: String? = null
     var main_out: String? = null
     /**净主力买入**/
     var net_main_in: String? = null
     /**换手率**/
     var turnover_rate: String? = null
     var hot_rank: String? = null
}
