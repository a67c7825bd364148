package com.sina.licaishicircle.model;

import java.io.Serializable;

/**
 * A red packet pushed over the room socket as a welfare message ("red_packet"): which packet it is
 * and the line it carries.
 */
public class AlivcSocketRedPaketModel implements Serializable {

    public String id;
    public String type;
    public String content;
}
