/* Stand-in for the TChat video-witness SDK's two-way video screen (com.jalvirex.fxc.tchat.video.witness,
 * not in the tree): a camera and video-call device screen. No video call is possible here: it closes
 * at once, answering "cancelled". */
package com.jalvirex.fxc.tchat.video.witness;

import android.app.Activity;
import android.os.Bundle;

public class TChatVideoWitnessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
