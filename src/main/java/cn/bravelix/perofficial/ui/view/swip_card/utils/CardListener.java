/*
 * Callback base with empty default bodies, so a subclass overrides only the swipe or load events
 * it needs.
 */
package cn.bravelix.perofficial.ui.view.swip_card.utils;

public abstract class CardListener {
    /**
     * 滑动结束
     */
    public void endSwip(int num){

    }
    /**
     * 开始滑动之前
     */
    public void startSwip(int num){

    }

    /**
     * 加载完成回调
     */
    public void loadEnd(int num){}
}
