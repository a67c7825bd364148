package com.sina.licaishi_library.event;

/**
 * Posted when a praise request succeeded: type is TYPE_PRAISE_SUCCESS (1), position the row that
 * was praised, is_praise its new state (1 praised, 0 cancelled).
 */
public class LcsPraiseEvent {

    public static final int TYPE_PRAISE_SUCCESS = 1;

    public int type;
    public int position;
    public int is_praise;

    public LcsPraiseEvent(int type, int position, int is_praise) {
        this.type = type;
        this.position = position;
        this.is_praise = is_praise;
    }

    public static LcsPraiseEvent successPraiseEvent(int position, int is_praise) {
        return new LcsPraiseEvent(TYPE_PRAISE_SUCCESS, position, is_praise);
    }
}
