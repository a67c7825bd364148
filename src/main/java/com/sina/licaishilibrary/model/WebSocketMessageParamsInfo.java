/*
 * Holds the parameters of a WebSocket message as public String fields with no accessors or logic;
 * each field is null until assigned.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class WebSocketMessageParamsInfo implements Serializable {

    public String uid;
    public String relation_id;
    public String praise_num;
    public String circle_id;
    public String cmn_type;
    public String secret;
    public String identify;
    public String content;
    public String trace_id;
}
