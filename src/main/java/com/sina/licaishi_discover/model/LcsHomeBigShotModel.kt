/*
 * Bundles a tab list with a list of dynamic items into one Parcelable; either may be null.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.util.ArrayList

@Parcelize
class LcsHomeBigShotModel(var tag_list:ArrayList<LcsHomeTabInfo>?=null,
                        var list:ArrayList<LcsHomeBigShotDynamicInfo>?=null)
        :Parcelable{
}
