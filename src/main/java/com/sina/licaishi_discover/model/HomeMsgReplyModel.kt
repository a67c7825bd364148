package com.sina.licaishi_discover.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/**
 * Unread message counts behind the bell: the user's own replies and the assistant's.
 */
@Parcelize
data class HomeMsgReplyModel(
    var unread_num: Int = 0,
    var sister_unread_num: Int = 0
) : Parcelable, Serializable
