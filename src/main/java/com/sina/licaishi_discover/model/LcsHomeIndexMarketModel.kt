/*
 * Holds one home-page market entry as a Parcelable: a title, description, image and route, all
 * optional and null by default.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable
import com.sina.licaishilibrary.model.TalkTopModel
import kotlinx.android.parcel.Parcelize

@Parcelize
class LcsHomeIndexMarketModel(var title: String? = null,
                              var desc: String? = null,
                              var image: String? = null,
                              var route: TalkTopModel? = null) : Parcelable
