/*
 * Holds a type, a status and untyped content, plus an isShow flag that is reachable both directly
 * and through isShow and setShow.
 */
package com.sina.licaishicircle.model;

import java.io.Serializable;

public class VMCircleHotModel extends MBaseModel implements Serializable {
    public String type;
    public LiveHotModel.StatusBean status;
    public boolean isShow;
    public Object content;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
