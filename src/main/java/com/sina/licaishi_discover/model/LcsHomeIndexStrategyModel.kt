/*
 * Holds one home-page strategy entry as a Parcelable, with its symbol list, planner info and
 * route.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable
import com.sina.licaishilibrary.model.TalkTopModel
import kotlinx.android.parcel.Parcelize

/**
 * Only seven_day has a non-null default, "+0%", so an object built without that value holds this
 * text rather than null.
 */
@Parcelize
class LcsHomeIndexStrategyModel(var type: String? = null,
                                var title: String? = null,
                                var desc: String? = null,
                                var seven_day: String? = "+0%",
                                var symbols: ArrayList<SymbolsInfo>? = null,
                                var planner_info: PlannerInfo? = null,
                                var route: TalkTopModel? = null) : Parcelable
