package com.sina.licaishicircle.sections.circledetail.viewholder;

import android.content.Context;

import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

/**
 * What the items of a circle's message list share: the signed-in user, whose messages show on
 * the right.
 */
public class CircleDetailItemManager {

    private static final CircleDetailItemManager INSTANCE = new CircleDetailItemManager();

    public static CircleDetailItemManager getInstance() {
        return INSTANCE;
    }

    private CircleDetailItemManager() {
    }

    public String getUid(Context context) {
        return ModuleProtocolUtils.getUID(context);
    }
}
