package com.sina.licaishi_discover.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Every field starts null, and callers set only what they have. The fields are primary-constructor
 * properties, so Parcelize writes them to the Parcel.
 */
@Parcelize
class ImageInfo(
    var url: String? = null,
    var caption: String? = null,// 图片描述
    var altText: String? = null,// 图片的文本替代的,如果是滑稽，用于输入框输入的文字描述
    var a: String? = null,// the picture's width in pixels, as the feed sends it
    var b: String? = null// the picture's height in pixels
) : Parcelable
