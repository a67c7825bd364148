/*
 * Copies the six transform values of a DragCard.ViewPropertity (x and y translation, x and y
 * scale, alpha, rotation) onto a View. It also reads a view's current values back into a new
 * ViewPropertity, so a card's pose can be captured and reapplied as one unit.
 */
package com.sina.licaishi.ui.view.swip_card.utils;

import androidx.core.view.ViewCompat;
import android.view.View;

import cn.bravelix.perofficial.ui.view.swip_card.DragCard;

public class CardUtils {

    public static void setProperties(View view,DragCard.ViewPropertity property){
        ViewCompat.setTranslationX(view, property.x);//左右
        ViewCompat.setTranslationY(view, property.y);//上下
        ViewCompat.setScaleX(view, property.s_x);//宽度
        ViewCompat.setScaleY(view, property.s_y);//高度
        ViewCompat.setAlpha(view, property.alpha);
        ViewCompat.setRotation(view, property.rotate);
    }

    public static DragCard.ViewPropertity getAllProperties(View view){

        // The getters run in the same order that setProperties writes the fields: x, y, scale x,
        // scale y, alpha, rotation.
        return DragCard.ViewPropertity.createProperties(ViewCompat.getTranslationX(view), ViewCompat.getTranslationY(view), ViewCompat.getScaleX(view), ViewCompat.getScaleY(view), ViewCompat.getAlpha(view), ViewCompat.getRotation(view));

    }
}
