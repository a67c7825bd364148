/*
 * Holds one home-page banner entry as a Parcelable, with a title, a route and two separate image
 * fields, img and image, all null by default.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable
import com.sina.licaishilibrary.model.TalkTopModel
import kotlinx.android.parcel.Parcelize

@Parcelize
class LcsHomeIndexBannerModel(var title: String? = null,
                              var img: String? = null,
                              var image: String? = null,
                              var route: TalkTopModel? = null) : Parcelable
