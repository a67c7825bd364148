/*
 * Describes one module with title, description, image and a router kept as a raw fastjson
 * JSONObject.
 */
package com.sina.licaishi_discover.mine

import com.alibaba.fastjson.JSONObject

import java.io.Serializable

data class NUserModuleModel(var title: String? = null, var desc: String? = null, var image: String? = null, var router: JSONObject? = null): Serializable {
}
