/*
 * Parcelable page payload pairing a banner list with a broker list; both may be null.
 */
package cn.bravelix.perofficial.model

import android.os.Parcelable
import com.sina.licaishilibrary.model.BannerDataModel
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BrokerPageModel(
        var banner: List<BannerDataModel>? = null,
        var list: List<BrokerModel>? = null): Parcelable {
}
