/*
 * Gives the base page factory an empty domain map, whatever context or test flag is passed.
 */
package com.sina.lcs.quotationui.net;

import android.content.Context;

import com.nortevio.domain.BasePageFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面跳转工厂
 */
public class PageFactory extends BasePageFactory {
    @Override
    public Map<Object, String> getDomain(Context context, boolean isTest) {
        return new HashMap<>();
    }
}
