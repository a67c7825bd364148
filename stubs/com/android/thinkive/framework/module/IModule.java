/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): a native module
 * that messages can be addressed to by name. */
package com.android.thinkive.framework.module;

import com.android.thinkive.framework.message.AppMessage;

public interface IModule {
    String onMessageReceive(AppMessage appMessage);

    void onModuleMessage(ModuleMessage moduleMessage);
}
