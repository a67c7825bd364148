/* Stand-in for the Chuanglan (ShanYan) one-key login SDK (com.chuanglan.shanyan_sdk, not served),
 * its login listener: hears the result (the token JSON) of a one-key login. */
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
