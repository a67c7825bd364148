/*
 * Linearly interpolates each of the six card properties as start + (end − start) × fraction and
 * packs the results into a new property set for the animator.
 */
package cn.bravelix.perofficial.ui.view.swip_card.utils;

import cn.bravelix.perofficial.ui.view.swip_card.DragCard;

import com.nineoldandroids.animation.TypeEvaluator;

/*viewPropery的估值器*/
public class ViewPropertityEvaluator implements TypeEvaluator<DragCard.ViewPropertity> {
    @Override
    public DragCard.ViewPropertity evaluate(float fraction, DragCard.ViewPropertity startValue, DragCard.ViewPropertity endValue) {
        // Example: start x 0, end x 200 and fraction 0.25 give 0 + 200 × 0.25 = 50; a fraction
        // outside 0 to 1 from an overshooting interpolator extrapolates the same way.
        float x = startValue.x + (endValue.x - startValue.x) * fraction;
        float y = startValue.y + (endValue.y - startValue.y) * fraction;
        float alpha = startValue.alpha + (endValue.alpha - startValue.alpha) * fraction;
        float s_x = startValue.s_x + (endValue.s_x - startValue.s_x) * fraction;
        float s_y = startValue.s_y + (endValue.s_y - startValue.s_y) * fraction;
        float rotate = startValue.rotate + (endValue.rotate - startValue.rotate) * fraction;
        return DragCard.ViewPropertity.createProperties(x, y, s_x, s_y, alpha, rotate);
    }
}
