/*
 * Swipe-card callback base whose three hooks are empty, so subclasses override only the events
 * they need.
 */
package com.sina.licaishi.ui.view.swip_card.utils;

public abstract class CardListener {

    public void startSwip(int itemon)
    {

    };

    public void loadEnd(int nowdata)
    {

    };

    public void endSwip(int itemon)
    {
    };
}
