/*
 * Serializable holder for one mutable token value.
 */
package cn.bravelix.perofficial.model.kotlin

import java.io.Serializable

class OkTokenModel : Serializable {
    /**
     * Starts as an empty string rather than null, though null can still be assigned.
     */
    var token: String? = ""
}
