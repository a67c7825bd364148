/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): handles one
 * message number sent by an H5 page; answers with the JSON string handed back to the page. */
package com.android.thinkive.framework.message;

import android.content.Context;

public interface IMessageHandler {
    String handlerMessage(Context context, AppMessage appMessage);
}
