/*
 * Parcelable gift with image, name and count; all defaults allow construction without arguments.
 */
package cn.bravelix.perofficial.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class BeginnerGiftModel(var image: String? = null,
                        var name: String? = null,
                        var number: Int? = 0
) : Parcelable
