/*
 * Bundles an author with four nullable media lists, so they can be passed as one Parcelable.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes every constructor property, and attention defaults to -1 instead of 0.
 */
@Parcelize
class InvertConsultCollectionModel(
        var history: List<MultiMediaModel>? = null,
        var author: LcsAuthorModel? = null,
        var audios: List<MultiMediaModel>? = null,
        var dynamics: List<MultiMediaModel>? = null,
        var videos: List<MultiMediaModel>? = null,
        var attention: Int = -1
) : Parcelable
