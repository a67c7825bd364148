/*
 * Sends two copy messages to one Message60018 handler and reads the system clipboard after the
 * first.
 */
package com.jalvirex.android.message.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;

import com.android.thinkive.framework.message.AppMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The page's copy message puts its text on the clipboard; an empty text is refused with -60018. */
@RunWith(RobolectricTestRunner.class)
public class Message60018Test {

    @Test
    public void copiesTextAndRefusesEmpty() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Message60018 handler = new Message60018();
        handler.handlerMessage(app, new AppMessage(60018, new JSONObject().put("copyText", "A-1024")));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds exactly the copyText value.
        assertEquals("A-1024", clipboard.getText().toString());

        // The content has no copyText key at all. The refusal is found by a substring check on the
        // returned answer.
        String refused = handler.handlerMessage(app, new AppMessage(60018, new JSONObject()));
        assertTrue(refused, refused.contains("-60018"));
    }
}
