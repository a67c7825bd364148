package com.sina.licaishicircle.model;

import java.io.Serializable;

/**
 * A viewer shared the live or followed the planner, as pushed over the room socket: content is the
 * line shown in the chat.
 */
public class MSocketShareAndAttentionModel implements Serializable {

    public String content;
}
