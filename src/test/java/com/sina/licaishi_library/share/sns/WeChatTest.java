/*
 * Checks through Robolectric that WeChat.appendSinaNewsWM adds a wm query parameter to a link
 * whose path holds a bare percent sign, and that the percent sign stays unencoded in the result.
 */
package com.sina.licaishi_library.share.sns;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sharing to WeChat: the shared link gets its wm mark. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

    private WeChat weChat() {
        return WeChat.getInstance(RuntimeEnvironment.getApplication(), "wx0000000000000000");
    }

    @Test
    public void linkWithAPercentSignInItsTextGetsTheMark() {
        assertEquals("https://h5.example/promo/save-20%-now.html?wm=3200",
                weChat().appendSinaNewsWM("https://h5.example/promo/save-20%-now.html"));
    }
}
