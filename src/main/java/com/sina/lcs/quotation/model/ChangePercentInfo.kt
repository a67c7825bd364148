/*
 * Parcelable holder of max and min floats, two text fields defaulting to "--", and abs_in_out and
 * abs_percent defaulting to 100 and 0.5.
 */
package com.sina.lcs.quotation.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class ChangePercentInfo(var max: Float = 0F,
                        var min: Float = 0F,
                        var change_percent: String? = "--",
                        var current_ch_in_out: String? = "--",
                        var abs_in_out: Float = 100F,
                        var abs_percent: Float = 0.5F
):Parcelable
