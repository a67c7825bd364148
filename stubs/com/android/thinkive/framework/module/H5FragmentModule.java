/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): a module that is an
 * H5 page in a fragment, opened by name in its own activity. */
package com.android.thinkive.framework.module;

import androidx.fragment.app.Fragment;

import com.android.thinkive.framework.message.AppMessage;

public class H5FragmentModule extends Fragment implements IModule {
    @Override
    public String onMessageReceive(AppMessage appMessage) {
        return null;
    }

    @Override
    public void onModuleMessage(ModuleMessage moduleMessage) {
    }
}
