/*
 * Interpolates a DragCard.ViewPropertity for property animations. Each of the six fields moves
 * linearly from its start value to its end value.
 */
package com.sina.licaishi.ui.view.swip_card.utils;

import com.android.uilib.androids.animation.TypeEvaluator;
import com.sina.licaishi.ui.view.swip_card.DragCard;

public class ViewPropertityEvaluator implements TypeEvaluator<DragCard.ViewPropertity>{
    @Override
    public DragCard.ViewPropertity evaluate(float fraction, DragCard.ViewPropertity startValue, DragCard.ViewPropertity endValue) {
        // value = start + (end - start) * fraction. For example, x going from 0 to 100 at fraction
        // 0.25 gives 25.
        float x=startValue.x+(endValue.x-startValue.x)*fraction;
        float y=startValue.y+(endValue.y-startValue.y)*fraction;
        float alpha=startValue.alpha+(endValue.alpha-startValue.alpha)*fraction;
        float sx=startValue.s_x+(endValue.s_x-startValue.s_x)*fraction;
        float sy=startValue.s_y+(endValue.s_y-startValue.s_y)*fraction;
        float r=startValue.rotate+(endValue.rotate-startValue.rotate)*fraction;

        // The arguments are ordered x, y, scale x, scale y, alpha, rotation, which differs from
        // the order they were computed in.
        return DragCard.ViewPropertity.createProperties(x,y,sx,sy,alpha,r);
    }
}
