/*
 * Carries one gift-send event: the gift's image, name and count, the sender's name, a p_uid, and
 * three flags for combo origin, socket origin and forced playback. It extends ComboUtil.TimeEvt,
 * so each instance is also a TimeEvt. clone() gives callers a copy they can change, with a
 * fallback described on the method.
 */
package com.sina.licaishicircle.model;

import com.sina.licaishi.commonuilib.gifts.ComboUtil;

import java.io.Serializable;

public class AlivcGiftSendModel extends ComboUtil.TimeEvt implements Serializable, Cloneable {

    private String giftImage;
    private String giftName;
    private String giftSenderName;
    private int giftNum;
    private String p_uid;
    private boolean fromCombo = false;
    /**
     * Starts true, unlike fromCombo and isFromSocket, so a caller must clear it explicitly to turn
     * it off.
     */
    private boolean forcePlayGift = true;
    private boolean isFromSocket = false;

    public boolean isFromSocket() {
        return isFromSocket;
    }

    public void setFromSocket(boolean fromSocket) {
        isFromSocket = fromSocket;
    }

    public void setForcePlayGift(boolean forcePlayGift) {
        this.forcePlayGift = forcePlayGift;
    }

    public boolean isForcePlayGift() {
        return forcePlayGift;
    }


    public boolean isFromCombo() {
        return fromCombo;
    }

    public void setFromCombo(boolean fromCombo) {
        this.fromCombo = fromCombo;
    }



    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }


    public String getGiftSenderName() {
        return giftSenderName;
    }

    public void setGiftSenderName(String giftSenderName) {
        this.giftSenderName = giftSenderName;
    }


    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }


    public String getP_uid() {
        return p_uid;
    }

    public void setP_uid(String p_uid) {
        this.p_uid = p_uid;
    }


    public String getGiftImage() {
        return giftImage;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }


    /**
     * Returns the copy made by super.clone(). If that call throws CloneNotSupportedException, the
     * same instance is returned instead, so changing the result may then change this object too.
     */
    @Override
    public AlivcGiftSendModel clone() {
        try {
            Object o = super.clone();
            // Guards the cast so that a super.clone() result of another type falls through to
            // returning this rather than throwing ClassCastException.
            if (o instanceof AlivcGiftSendModel) {
                return (AlivcGiftSendModel) o;
            }
        } catch (CloneNotSupportedException e) {
            // falls back to this instance
        }
        return this;
    }

}
