package com.sina.licaishicircle.sections.circledetail.widget;

/**
 * What the input bar hands to its OnSubmitListener, with the circle message type each is sent as.
 */
public enum MessageEnum {
    /** Typed text. */
    TXT("LCSG:IM:TXT"),
    /** A recorded voice; the content is the file's path. */
    VOICE("LCSG:IM:VOICE"),
    /** A question from the shortcut bubble, sent as text. */
    SHORTCUT_TXT("LCSG:IM:TXT"),
    /** The notice shown after a shortcut question was sent. */
    SHORTCUT_NOTIFY_TXT("RC:ShortcutNotifyTxtMsg");

    private final String type;

    MessageEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
