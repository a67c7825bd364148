/*
 * Pairs a type string with its sub-info, passed through Java serialization.
 */
package com.sina.licaishi_discover.model

import java.io.Serializable

class LcsDynamicInfo(
        var type:String?=null,
        var info:LcsDynamicSubInfo?=null
):Serializable{

}
