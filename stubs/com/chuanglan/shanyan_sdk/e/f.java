/* Stand-in for the Chuanglan (ShanYan) one-key login SDK (com.chuanglan.shanyan_sdk, not served),
 * shortened name of its login listener: hears the result (the token JSON) of a one-key login. */
package com.chuanglan.shanyan_sdk.e;

public interface f {
    void getOneKeyLoginStatus(int code, String result);
}
