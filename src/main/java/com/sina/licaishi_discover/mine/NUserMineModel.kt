/*
 * Aggregates the data for a user's page: the user's page model, banners, entrance and module
 * lists, sign, watching and special sections, and a service object. Every one of these is nullable
 * and defaults to null; only unread_num, which defaults to zero, is not nullable.
 */
package com.sina.licaishi_discover.mine

import com.sina.licaishi_discover.model.HomeIndexItemModel
import com.sina.licaishi_discover.model.HomeSpecialModel
import com.sina.licaishi_discover.model.HomeWatchingModel

import java.io.Serializable

import sina.com.cn.courseplugin.channnel.model.NCourseBanner
import sina.com.cn.courseplugin.channnel.model.NMallModel

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor, so an
 * instance can be built empty and filled through its var setters. Java serialization of an
 * instance requires each non-null nested value to be Serializable too.
 */
data class NUserMineModel(var user: NUserPageModel? = null,
                          var banner: MutableList<NCourseBanner>? = null,
                          var entrance: MutableList<NEntranceModel>? = null,
                          var serverWechat: String? = null,
                          var unread_num: Int = 0,
                          var modules: MutableList<NUserModuleModel>? = null,
                          var user_sign: NMallModel.NUserSignModel? = null,
                          var most_watch: HomeIndexItemModel<HomeWatchingModel>? = null,
                          var user_service: UserService? = null,
                          var special: HomeIndexItemModel<HomeSpecialModel>? = null
): Serializable {
}
