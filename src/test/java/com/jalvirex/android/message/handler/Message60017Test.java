package com.jalvirex.android.message.handler;

import static org.junit.Assert.assertTrue;

import com.android.thinkive.framework.message.AppMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The QR save message takes the payload after the comma; none there is refused with -6001401. */
@RunWith(RobolectricTestRunner.class)
public class Message60017Test {

    @Test
    public void payloadAfterCommaRequired() throws Exception {
        String answer = new Message60017().handlerMessage(RuntimeEnvironment.getApplication(),
                new AppMessage(60017, new JSONObject().put("base64", "data:image/png;base64,")));
        assertTrue(answer, answer.contains("-6001401"));
    }
}
