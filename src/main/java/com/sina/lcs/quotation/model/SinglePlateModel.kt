/*
 * Wraps stock and plate change data; both are non-null and default to freshly built instances.
 */
package com.sina.lcs.quotation.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SinglePlateModel(
        val stock_changes: StockChanges = StockChanges(),
        val plate_changes: PlateChanges = PlateChanges()
) : Parcelable, Serializable
