/*
 * Pairs an int code with a body holding a route and JSON data. Both fields are public, and the
 * body stays null until assigned.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class WebSocketMessage implements Serializable {

    public int code;
    public WebSocketMessageBody body;
}
