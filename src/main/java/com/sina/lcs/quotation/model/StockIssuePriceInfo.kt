/*
 * Carries an IPO date and price as nullable strings, via Parcel or Java serialization.
 */
package com.sina.lcs.quotation.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

@Parcelize
class StockIssuePriceInfo(var ipo_date:String? = null, var ipo_price:String? = null ): Parcelable, Serializable{
}
