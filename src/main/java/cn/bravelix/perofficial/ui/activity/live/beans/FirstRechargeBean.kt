/*
 * Maps the first-recharge status response, with Gson reading is_first_time into fistRecharge and
 * banner holding TalkTopModel entries.
 */
package cn.bravelix.perofficial.ui.activity.live.beans

import com.google.gson.annotations.SerializedName
import com.sina.licaishilibrary.model.TalkTopModel

data class FirstRechargeBean (
        @SerializedName("is_first_time")
        val fistRecharge : Int,
        // 首充礼包
        val banner : List<TalkTopModel>
)
