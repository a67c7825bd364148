/*
 * Initializes the feedback SDK with the application instance and its app key and secret, then sets
 * the back icon its screens show.
 */
package cn.bravelix.perofficial.util.alifeedback;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.android.uilib.R;
import com.pelrezo.framework.FrameworkApp;

/**
 * 阿里意见反馈
 */
public class AliFeedback {
    public static void initAliAdviceSdk() {
        FeedbackAPI.init(FrameworkApp.getInstance(), "YOUR_ALI_FEEDBACK_APP_KEY", "YOUR_ALI_FEEDBACK_APP_SECRET");
        FeedbackAPI.setBackIcon(R.drawable.icon_back);
    }
}
