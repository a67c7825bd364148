/*
 * Draws a link span in the paint's link colour without an underline, and keeps URLSpan's behaviour
 * of opening its URL on click.
 */
package com.sina.licaishi.util;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * 功能描述：无下划线
 */
public class NoLineClickableSpan extends URLSpan{

    public NoLineClickableSpan(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);    //设置文字颜色
        ds.setUnderlineText(false);      //去掉下划线
    }

}
