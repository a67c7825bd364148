/*
 * Pairs a title with a TalkTopModel router; @Parcelize generates the Parcelable code, and
 * Serializable is implemented too.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable

import com.sina.licaishilibrary.model.TalkTopModel

import java.io.Serializable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class NHomePop(
    var title: String? = null,
    var router: TalkTopModel? = null
) : Parcelable, Serializable
