/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): a module that shows
 * an H5 page and passes messages on to it. */
package com.android.thinkive.framework.module;

import com.android.thinkive.framework.message.AppMessage;

public interface IWebModule extends IModule {
    void sendMessageByWebModule(AppMessage appMessage);
}
