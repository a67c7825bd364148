/*
 * Sets a ViewPager page's alpha from its position relative to the centre. transformPage applies
 * only alpha: the centred page is fully opaque, and a page fades linearly to MIN_ALPHA as it moves
 * one page width to either side. Beyond that width it holds MIN_ALPHA. The scale method instead
 * shrinks pages toward MIN_SCALE and moves the horizontal pivot toward the side nearest the
 * centre.
 */
package com.sina.licaishi.havealook.ui;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

public class ViewPageTransformer implements ViewPager.PageTransformer{
    public static final float MIN_SCALE = 0.85f;
    /**
     * 最小透明度
     */
    public static final float MIN_ALPHA = 0.5f;

    /**
     * 居中的偏移量
     */
    public static final float DEFAULT_CENTER = 0.5f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        alpha(page, position);
    }

    private void alpha(View page, float position) {
        if (position < -1) {//左边的界面
            page.setAlpha(MIN_ALPHA);
        } else if (position <= 1) {
            if (position < 0) {//从50%~100%
                // Position -0.4 gives 0.5 + 0.6 * 0.5 = 0.8.
                float factor = MIN_ALPHA + (1 + position) * (1 - MIN_ALPHA);
                page.setAlpha(factor);
            } else {//从100%~50%
                // Position 0.4 mirrors the left side and also gives 0.8.
                float factor = MIN_ALPHA + (1 - position) * (1 - MIN_ALPHA);
                page.setAlpha(factor);
            }
        } else {//右边的界面
            page.setAlpha(MIN_ALPHA);
        }
    }

    private void scale(View page, float position) {
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();
        //position是界面的位置
        page.setPivotY(pageHeight / 2);
        page.setPivotX(pageWidth / 2);

        if (position < -1) {
            //说明左边的View，完全看不见了
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            page.setPivotX(pageWidth);
        } else if (position <= 1) {
            if (position < 0) {//从85%~100%
                // Position -1 gives 0.85, and position 0 gives full size.
                float factor = MIN_SCALE + (1 + position) * (1 - MIN_SCALE);
                page.setScaleX(factor);
                page.setScaleY(factor);
                // The pivot slides from the right edge at -1 to the centre at 0; at -0.5 it is
                // 0.75 of the width.
                page.setPivotX(pageWidth * (1 - DEFAULT_CENTER * (1 + position)));
            } else {//从100%~85%
                float factor = MIN_SCALE + (1 - position) * (1 - MIN_SCALE);
                page.setScaleX(factor);
                page.setScaleY(factor);
                // The pivot slides from the centre at 0 to the left edge at 1.
                page.setPivotX(pageWidth * (DEFAULT_CENTER * (1 - position)));
            }

        } else {//右边的，完全看不见了
            page.setPivotX(0);
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        }


    }
}
