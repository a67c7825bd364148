/*
 * Parcelable holder for a pop-up's title, image and route, each defaulting to null.
 */
package cn.bravelix.perofficial.model

import android.os.Parcelable
import com.sina.licaishilibrary.model.TalkTopModel
import kotlinx.android.parcel.Parcelize

@Parcelize
class NewsPopUpWindow(
    var title: String? = null, var img: String? = null, var route: TalkTopModel? = null
) : Parcelable
