package com.sina.licaishicircle.model;

import com.sina.licaishilibrary.model.WbUserLevelModel;

import java.io.Serializable;

/**
 * A viewer who liked the live or entered the room, as pushed over the room socket: uid, name and
 * level badge.
 */
public class AlivcPraiseModel implements Serializable {

    public String uid;
    public String name;
    public WbUserLevelModel level;
}
