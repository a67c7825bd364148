/*
 * Holds one chat entry: an int type, an enter message and a level string. Nothing here ties a type
 * value to which of the other fields is filled.
 */
package com.sina.licaishicircle.model;

import java.io.Serializable;

/**
 * description: 用户聊天发送的数据
 */
public class ChatListModel implements Serializable {


    /**
     * Reads 0 until set. The class does not restrict which values callers may store.
     */
    private int type;

    /**
     * 进入的提示信息
     */
    private String mEnterString;

    /**
     * This getter comes before its field's declaration, which Java allows, so field order here has
     * no effect.
     */
    public String getmLevel() {
        return mLevel;
    }

    /**
     * 进入直播间的等级
     */
    private String mLevel;

    public void setmLevel
            (String mLevel) {
        this.mLevel = mLevel;
    }


    public String getmEnterString() {
        return mEnterString;
    }

    public void setmEnterString(String mEnterString) {
        this.mEnterString = mEnterString;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
