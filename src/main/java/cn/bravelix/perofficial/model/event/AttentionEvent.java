/*
 * Carries a planner uid and a follow flag (1 follow, 0 unfollow) as one event object.
 */
package cn.bravelix.perofficial.model.event;

public class AttentionEvent {
    public String pUid;//要告知的理财师uid
    public int attention;//1:关注 0:取消关注

    public AttentionEvent(String pUid, int attention) {
        this.pUid = pUid;
        this.attention = attention;
    }
}
