/*
 * Holds the stock-group display labels and the preference keys for group order, tab order,
 * per-group header fields, tab titles and a mock-trade flag, with getters and setters that go
 * through SpUtils. Each key is a prefix joined to an id by a string template, so a null id gives a
 * key ending in null. When context is null, every setter does nothing and every getter returns its
 * default. setMyStockGroupJson also calls setMyStockGroupTitleJson, whose keys
 * getMyStockGroupTitleJson reads back.
 */
@file:JvmName("MyStockConstantsKt")

package com.sina.lcs

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.sina.lcs.quotation.model.MGroupModel
import com.sina.lcs.quotation.util.SpUtils

/**
 * Joined with a uid, this key stores the JSON of the whole group list.
 */
const val MY_STOCK_GROUP_PREFIX = "my_stock_group_prefix"

/**
 * Joined with a group id, this key stores the tab order.
 */
const val MY_STOCK_TAB_INDEX_PREFIX = "my_stock_tab_index_prefix"

/**
 * Joined with a group_id when written from setMyStockGroupJson, this key stores that group's
 * header-field JSON.
 */
const val MY_STOCK_GROUP_TITLE_PREFIX = "my_stock_group_title_prefix"

/**
 * Joined with an account id, this key stores a Boolean flag.
 */
const val MY_STOCK_MOCKTRADE = "my_stock_mock_trade"

const val MY_STOCK_GROUP_ID = "my_stock_group_id"

const val MY_STOCK_TAB_TITLE_PREFIX = "my_stock_tab_title_prefix"

/**
 * These labels fill the two lists below: 38 selectable labels and 17 defaults. Three defaults,
 * zui_xin, zhang_die and zuo_shou, are not among the 38.
 */
const val zui_xin = "\u6700\u65b0"
const val zhang_fu = "\u6da8\u5e45"
const val zhang_die = "\u6da8\u8dcc"
const val zong_shou = "\u603b\u624b"
const val jin_e = "\u91d1\u989d"
const val liang_bi = "\u91cf\u6bd4"
const val zhen_fu = "\u632f\u5e45"
const val huan_shou = "\u6362\u624b"
const val xian_shou = "\u73b0\u624b"
const val kai_pan = "\u5f00\u76d8"
const val zuo_shou = "\u6628\u6536"
const val zui_gao = "\u6700\u9ad8"
const val zui_di = "\u6700\u4f4e"
const val wei_bi = "\u59d4\u6bd4"
const val san_fen_zhang_fu = "3\u5206\u949f\u6da8\u5e45"
const val wu_fen_zhang_fu = "5\u5206\u949f\u6da8\u5e45"
const val yi_zhou_zhang_fu = "\u8fd1\u4e00\u5468\u6da8\u5e45"
const val yi_yue_zhang_fu = "\u8fd1\u4e00\u6708\u6da8\u5e45"
const val yi_nian_zhang_fu = "\u8fd1\u4e00\u5e74\u6da8\u5e45"
const val jun_jia = "\u5747\u4ef7"
const val mai_ru_jia = "\u4e70\u4ef7"
const val mai_chu_jia = "\u5356\u4ef7"
const val shen_mai_ru_liang = "\u4e70\u4e00\u91cf"
const val shen_mai_chu_liang = "\u5356\u4e00\u91cf"
const val wai_pan = "\u5916\u76d8"
const val nei_pan = "\u5185\u76d8"
const val liu_tong_gu_ben = "\u6d41\u901a\u80a1\u672c(\u4e07\u80a1)"
const val zong_gu_ben = "\u603b\u80a1\u672c(\u4e07\u80a1)"
const val liu_tong_shi_zhi = "\u6d41\u901a\u5e02\u503c"
const val zong_shi_zhi = "\u603b\u5e02\u503c"
const val zhang_ting_jia = "\u6da8\u505c\u4ef7"
const val die_ting_jia = "\u8dcc\u505c\u4ef7"
const val pan_qian_shou_pan_jia = "\u76d8\u524d\u6536\u76d8\u4ef7"
const val pan_hou_cheng_jia_liang = "\u76d8\u540e\u6210\u4ea4\u91cf"
const val pan_hou_cheng_jia_e = "\u76d8\u540e\u6210\u4ea4\u989d"
const val wuer_zhou_zui_gao = "52\u5468\u6700\u9ad8"
const val wuer_zhou_zui_di = "52\u5468\u6700\u4f4e"
const val shi_ying_lv_dong = "\u5e02\u76c8\u7387(\u52a8)"
const val shi_ying_lv_ttm = "\u5e02\u76c8\u7387(TTM)"
const val shi_ying_lv_jing = "\u5e02\u76c8\u7387(\u9759)"
const val shi_jing_lv = "\u5e02\u51c0\u7387"

/**
 * 所有可选的显示字段
 */
val MY_STOCK_GROUP_TITLES = listOf(
    zui_gao, zui_di, kai_pan, zhang_fu,
    san_fen_zhang_fu, wu_fen_zhang_fu, yi_zhou_zhang_fu,
    yi_yue_zhang_fu, zong_shou, jin_e, xian_shou,
    jun_jia, huan_shou, zhen_fu, liang_bi,
    mai_ru_jia, mai_chu_jia, shen_mai_ru_liang,
    shen_mai_chu_liang, wei_bi, wai_pan, nei_pan,
    liu_tong_gu_ben, zong_gu_ben, liu_tong_shi_zhi,
    zong_shi_zhi, zhang_ting_jia, die_ting_jia,
    pan_qian_shou_pan_jia, pan_hou_cheng_jia_liang,
    pan_hou_cheng_jia_e, yi_nian_zhang_fu,
    wuer_zhou_zui_gao, wuer_zhou_zui_di,
    shi_ying_lv_dong, shi_ying_lv_ttm,
    shi_ying_lv_jing, shi_jing_lv
)

/**
 * 默认title
 */
val MY_STOCK_GROUP_DEFAULT_TITLES = listOf(
    zui_xin, zhang_fu, zhang_die, zong_shou,
    jin_e, liang_bi, zhen_fu, huan_shou,
    xian_shou, kai_pan, zuo_shou, zui_gao,
    zui_di, wei_bi, yi_zhou_zhang_fu,
    yi_yue_zhang_fu, yi_nian_zhang_fu
)

/**
 * 获取默认显示字段
 */
fun getMyStockDefaultTitles(): List<String> {
    // Returns the shared read-only list itself, so callers all see the same instance.
    return MY_STOCK_GROUP_DEFAULT_TITLES
}


/**
 * 获取我的自选三级页签当前排序
 */
fun getMyStockTabIndexJson(context: Context?, groupId: String?): String {
    // Gives an empty string both when the context is null and when nothing is stored. toString
    // turns whatever type SpUtils returns into text.
    var tabTitleStr = ""
    context?.let {
        tabTitleStr = SpUtils.getParam(it, "$MY_STOCK_TAB_INDEX_PREFIX$groupId", "")?.toString() ?: ""
    }
    return tabTitleStr
}

/**
 * 设立我的自选三级页签当前排序
 */
fun setMyStockTabIndexJson(context: Context?, groupId: String?, value: String?) {
    context?.let {
        // A null value is stored as an empty string, so a later read cannot tell it apart from an
        // unset key.
        SpUtils.setParam(it, "$MY_STOCK_TAB_INDEX_PREFIX$groupId", value ?: "")
    }
}

/**
 * 获取我的自选列表排序
 */
fun getMyStockGroupJson(context: Context?, uid: String?): String {
    var tabGroupStr = ""
    context?.let {
        tabGroupStr = SpUtils.getParam(it, "$MY_STOCK_GROUP_PREFIX$uid", "")?.toString() ?: ""
    }
    return tabGroupStr
}

/**
 * 设置我的自选列表排序
 */
fun setMyStockGroupJson(
    context: Context?,
    uid: String?,
    value: java.util.ArrayList<MGroupModel>?
) {
    context?.let {
        // With a null or empty list, the return leaves the whole function, not just the let block.
        // Nothing is written, so the stored list and the per-group fields stay as they were.
        if (value.isNullOrEmpty()) return

        SpUtils.setParam(
            it,
            "$MY_STOCK_GROUP_PREFIX$uid",
            JSON.toJSONString(value) ?: ""
        )

        // Only groups whose header_fields are non-empty get their fields rewritten. Other groups
        // keep their earlier entry or fall back to the defaults on read.
        for (i in value.indices) {
            if (!value[i].header_fields.isNullOrEmpty()) {
                val header_fields = JSON.toJSONString(value[i].header_fields)
                setMyStockGroupTitleJson(
                    context,
                    value[i].group_id,
                    header_fields
                )
            }
        }
    }
}

/**
 * 获取我的自选列表每个用户组合对应的显示字段
 */
fun getMyStockGroupTitleJson(context: Context?, uid: String?): String {
    var tabTitleStr = ""
    context?.let {
        // With no stored entry, the read returns the JSON array of the 17 default labels rather
        // than an empty string.
        tabTitleStr = SpUtils.getParam(
            it,
            "$MY_STOCK_GROUP_TITLE_PREFIX$uid",
            JSON.toJSONString(MY_STOCK_GROUP_DEFAULT_TITLES)
        )?.toString() ?: ""
    }
    return tabTitleStr
}

/**
 * 设置我的自选列表每个用户组合对应的显示字段
 */
fun setMyStockGroupTitleJson(context: Context?, uid: String?, value: String?) {
    // A null or empty value writes nothing, so the stored fields stay unchanged.
    if (TextUtils.isEmpty(value)) return

    context?.let {
        SpUtils.setParam(
            it,
            "$MY_STOCK_GROUP_TITLE_PREFIX$uid",
            value ?: JSON.toJSON(MY_STOCK_GROUP_DEFAULT_TITLES)
        )
    }
}

/**
 * 缓存模拟交易账户
 */
fun setMockTrade(context: Context?, accountId: String?, value: Boolean?) {
    context?.let {
        SpUtils.setParam(it, "$MY_STOCK_MOCKTRADE$accountId", value)
    }
}

/**
 * 获取模拟交易
 */
fun getMockTrade(context: Context?, accountId: String?): Boolean {
    var isMocked = false
    context?.let {
        // Yields false when the context is null, and also when SpUtils returns the false default
        // for an unset key.
        isMocked =
            SpUtils.getParam(it, "$MY_STOCK_MOCKTRADE$accountId", false) as Boolean
    }
    return isMocked
}

/**
 * 获取我的自选三级页签显示字段
 */
fun getMyStockTabTitleJson(context: Context?, uid: String?): String {
    var tabTitleStr = ""
    context?.let {
        tabTitleStr =
            SpUtils.getParam(it, "$MY_STOCK_TAB_TITLE_PREFIX$uid", "")?.toString() ?: ""
    }
    return tabTitleStr
}

/**
 * 设立我的自选三级页签显示字段
 */
fun setMyStockTabTitleJson(context: Context?, uid: String?, value: String?) {
    context?.let {
        // A null value is stored as an empty string, which matches the getter's default.
        SpUtils.setParam(it, "$MY_STOCK_TAB_TITLE_PREFIX$uid", value ?: "")
    }
}
