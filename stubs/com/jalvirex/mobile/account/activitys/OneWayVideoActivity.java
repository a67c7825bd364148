/* Stand-in for the Thinkive account-opening SDK's one-way video recording screen
 * (com.jalvirex.mobile.account.activitys, not in the tree): a camera device screen. No recorder is
 * here: it closes at once, answering "cancelled". */
package com.jalvirex.mobile.account.activitys;

import android.app.Activity;
import android.os.Bundle;

public class OneWayVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
