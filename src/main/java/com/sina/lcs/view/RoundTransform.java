package com.sina.lcs.view;

import android.content.Context;

import com.sina.licaishi_library.view.GlideRoundTransform;

/**
 * Glide transformation for the quote pages' pictures (ads, banners): center-crops and rounds the
 * corners by 4dp.
 */
public class RoundTransform extends GlideRoundTransform {

    public RoundTransform(Context context) {
        super(context, 4);
    }
}
