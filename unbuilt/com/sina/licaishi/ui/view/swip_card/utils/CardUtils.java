package com.sina.licaishi.ui.view.swip_card.utils;

import androidx.core.view.ViewCompat;
import android.view.View;

import com.sina.licaishi.ui.view.swip_card.DragCard;

public class CardUtils {

    /**
     * Applies all six fields of property to view in one call.
     */
    public static void setProperties(View view,DragCard.ViewPropertity property){
        ViewCompat.a(view, property.x);//左右
        ViewCompat.b(view, property.y);//上下
        ViewCompat.f(view, property.s_x);//宽度
        ViewCompat.g(view, property.s_y);//高度
        ViewCompat.c(view,property.alpha);
        ViewCompat.e(view, property.rotate);
    }

    /**
     * Reads the view's current state back. The argument order must match what createProperties
     * expects.
     */
    public static DragCard.ViewPropertity getAllProperties(View view){

        return DragCard.ViewPropertity.createProperties(ViewCompat.j(view), ViewCompat.k(view), ViewCompat.p(view), ViewCompat.q(view), ViewCompat.e(view), ViewCompat.o(view));

    }
}
