/* Stand-in for the Aliyun feedback SDK (com.alibaba.sdk.android.feedback, not served): its
 * feedback page is served by the Aliyun feedback service, which can't be reached, so opening it
 * does nothing. */
package com.alibaba.sdk.android.feedback.impl;

import android.content.Context;

public final class FeedbackAPI {
    private FeedbackAPI() {
    }

    public static void init(Context context, String appKey, String appSecret) {
    }

    public static void setBackIcon(int iconRes) {
    }

    public static void openFeedbackActivity() {
    }
}
