/*
 * Adds one nullable pop-up window field to the mall model, parcelled via Parcelize.
 */
package cn.bravelix.perofficial.model

import android.os.Parcelable
import com.sina.lcs.lcs_integral_store.model.MallModel
import kotlinx.android.parcel.Parcelize

@Parcelize
class NewMallModel(
    var news_pop_up_window: NewsPopUpWindow? = null
) : MallModel(), Parcelable
