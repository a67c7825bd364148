package com.android.uilib.browser;

import org.json.JSONObject;

/**
 * What a page's script asks for through prompt(): SinaWebViewProxy hands the "param" object and the
 * "token" of a prompt message whose "name" equals this action's event key to action().
 */
public abstract class ObjectJsPromptAction {

    private String eventKey;

    public ObjectJsPromptAction setEventKey(String eventKey) {
        this.eventKey = eventKey;
        return this;
    }

    public String getEventKey() {
        return eventKey;
    }

    /**
     * @param paramObject the message's "param" object (empty when it has none)
     * @param code        the message's "token" (0 when it has none)
     */
    public abstract void action(JSONObject paramObject, int code);
}
