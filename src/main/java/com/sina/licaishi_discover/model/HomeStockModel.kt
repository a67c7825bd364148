/*
 * Groups stock items under an id, title and description, and is parcelable so it can pass between
 * Android components.
 */
package com.sina.licaishi_discover.model

import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
data class HomeStockModel(var id: String? = null, var title: String? = null, var desc: String? = null, var stocks: List<HomeStockItemModel>? = null) : Parcelable
{
}
