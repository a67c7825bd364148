/*
 * Parcelable wrapper around an optional TabsModel, which is null by default.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
class ExtendModel(var tabs: TabsModel?=null):Parcelable {
    override fun describeContents(): Int {
        return 0
    }
}
