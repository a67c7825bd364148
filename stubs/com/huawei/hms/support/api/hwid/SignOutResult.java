/* Stand-in for Huawei HMS (not served): the result of signing out. */
package com.huawei.hms.support.api.hwid;

public class SignOutResult {
}
