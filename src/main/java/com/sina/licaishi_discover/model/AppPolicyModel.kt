/*
 * Holds a single integer policy version, zero until assigned.
 */
package com.sina.licaishi_discover.model

class AppPolicyModel {
    var policy_version:Int=0
}
