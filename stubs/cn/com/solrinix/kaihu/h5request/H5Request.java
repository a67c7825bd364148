/* Stand-in for the brokerage account-opening SDK (kaihu; not served): the members its callers use. */
package cn.com.solrinix.kaihu.h5request;

import android.app.Activity;
import android.content.Intent;

import cn.com.solrinix.kaihu.callback.ResultCallback;

/**
 * The requests a native screen of the SDK sends back to the account-opening page, on behalf of the
 * activity that hosts it. The page's script bridge is not here: a result goes back as the host
 * activity's result (RESULT_OK with the data under "result" when it is kept), and the host closes.
 */
public class H5Request implements ResultCallback {

    private final Activity activity;

    public H5Request(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result, boolean resultCode) {
        activity.setResult(resultCode ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                new Intent().putExtra("result", result));
        activity.finish();
    }
}
