package com.sina.licaishi_tips_lib.ui.activity;

import com.pelrezo.framework.network.volley.NetworkEvent;
import com.sina.licaishilibrary.ui.activity.SinaBaseActionBarActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the tips module's screens. The base class keeps every screen on the event bus while it
 * is started; a screen whose openEventBus() answers true gets each NetworkEvent in
 * onMessageEvent, on the main thread.
 */
public abstract class BaseActivity extends SinaBaseActionBarActivity {

    public boolean openEventBus() {
        return false;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiverMessageEvent(NetworkEvent event) {
        super.onReceiverMessageEvent(event);
        if (openEventBus()) {
            onMessageEvent(event);
        }
    }

    public void onMessageEvent(NetworkEvent event) {
    }
}
