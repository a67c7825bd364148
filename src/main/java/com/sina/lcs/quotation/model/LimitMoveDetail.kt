package com.sina.lcs.quotation.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 *@Description : 行情-新-数据分布模块
 */
@Parcelize
class LimitMoveDetail(
        var fall_1: Int = 0,//跌幅 0~1%个数
        var fall_2: Int = 0,//跌幅 1~3%个数
        var fall_3: Int = 0,//跌幅 3~5%个数
        var fall_4: Int = 0,//跌幅 大于5%个数
        var rise_0: Int = 0,//涨幅 -1~0%个数
        var rise_1: Int = 0,//涨幅 1~2%个数
        var rise_2: Int = 0,//涨幅 2~4%个数
        var rise_3: Int = 0,//涨幅 4~6%个数
        var rise_4: Int = 0,//涨幅 大于6%个数
        var rise: Int = 0,//上涨个数
        var flat: Int = 0,//持平个数
        var fall: Int = 0,//下跌个数
        var limit_up: Int = 0,//涨停个数
        var limit_down: Int = 0,//跌停个数
        var suspension: Int = 0,//停牌个数
        var relation_live_data: RelationLiveData? = null//关联直播

) : Parcelable
