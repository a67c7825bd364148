/* Stand-in for the brokerage account-opening SDK (kaihu; not served): the members its callers use. */
package cn.com.solrinix.kaihu.h5request;

import android.app.Activity;

/**
 * The requests a native screen of the SDK sends back to the account-opening page, on behalf of the
 * activity that hosts it.
 */
public class H5Request {

    private final Activity activity;

    public H5Request(Activity activity) {
        this.activity = activity;
    }
}
