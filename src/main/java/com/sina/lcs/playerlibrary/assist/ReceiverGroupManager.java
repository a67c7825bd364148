package com.sina.lcs.playerlibrary.assist;

import android.content.Context;

import com.sina.lcs.playerlibrary.config.AppContextAttach;
import com.sina.lcs.playerlibrary.cover.CompleteCover;
import com.sina.lcs.playerlibrary.cover.ControllerCover;
import com.sina.lcs.playerlibrary.cover.ErrorCover;
import com.sina.lcs.playerlibrary.cover.GestureCover;
import com.sina.lcs.playerlibrary.cover.LoadingCover;
import com.sina.lcs.playerlibrary.receiver.GroupValue;
import com.sina.lcs.playerlibrary.receiver.ReceiverGroup;

/**
 * The sets of covers the screens use:
 * little - loading, complete and error (the page adds its own controller);
 * lite - those and the controller (lists; the page adds the gesture cover in full screen);
 * full - those, the controller and the gestures.
 */
public class ReceiverGroupManager {

    public static final String KEY_LOADING_COVER = "loading_cover";
    public static final String KEY_CONTROLLER_COVER = "controller_cover";
    public static final String KEY_GESTURE_COVER = "gesture_cover";
    public static final String KEY_COMPLETE_COVER = "complete_cover";
    public static final String KEY_ERROR_COVER = "error_cover";

    private static volatile ReceiverGroupManager instance;

    private ReceiverGroupManager() {
    }

    public static ReceiverGroupManager get() {
        if (instance == null) {
            synchronized (ReceiverGroupManager.class) {
                if (instance == null) {
                    instance = new ReceiverGroupManager();
                }
            }
        }
        return instance;
    }

    public ReceiverGroup getLittleReceiverGroup(Context context) {
        return getLittleReceiverGroup(context, null);
    }

    public ReceiverGroup getLittleReceiverGroup(Context context, GroupValue groupValue) {
        AppContextAttach.attach(context);
        ReceiverGroup receiverGroup = new ReceiverGroup(groupValue);
        receiverGroup.addReceiver(KEY_LOADING_COVER, new LoadingCover(context));
        receiverGroup.addReceiver(KEY_COMPLETE_COVER, new CompleteCover(context));
        receiverGroup.addReceiver(KEY_ERROR_COVER, new ErrorCover(context));
        return receiverGroup;
    }

    public ReceiverGroup getLiteReceiverGroup(Context context) {
        return getLiteReceiverGroup(context, null);
    }

    public ReceiverGroup getLiteReceiverGroup(Context context, GroupValue groupValue) {
        AppContextAttach.attach(context);
        ReceiverGroup receiverGroup = new ReceiverGroup(groupValue);
        receiverGroup.addReceiver(KEY_LOADING_COVER, new LoadingCover(context));
        receiverGroup.addReceiver(KEY_CONTROLLER_COVER, new ControllerCover(context));
        receiverGroup.addReceiver(KEY_COMPLETE_COVER, new CompleteCover(context));
        receiverGroup.addReceiver(KEY_ERROR_COVER, new ErrorCover(context));
        return receiverGroup;
    }

    /**
     * showRestart: playback starts from a saved position, so the controller offers for a while to
     * play from the start instead (EVENT_CODE_REQUEST_RESTART).
     */
    public ReceiverGroup getReceiverGroup(Context context, boolean showRestart) {
        ReceiverGroup receiverGroup = getLiteReceiverGroup(context, null);
        receiverGroup.getGroupValue().putBoolean("show_restart", showRestart);
        receiverGroup.addReceiver(KEY_GESTURE_COVER, new GestureCover(context));
        return receiverGroup;
    }

    /**
     * The full set without the full-screen button.
     */
    public ReceiverGroup getReceiverGroupNoFullScreen(Context context) {
        ReceiverGroup receiverGroup = getReceiverGroup(context, false);
        receiverGroup.getGroupValue().putBoolean("screen_switch_enable", false);
        return receiverGroup;
    }
}
