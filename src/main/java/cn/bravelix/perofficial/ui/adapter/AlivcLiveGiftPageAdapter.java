package cn.bravelix.perofficial.ui.adapter;

import android.content.Context;

import com.pelrezo.framework.model.MGiftModel;

import java.util.List;

/**
 * The live room's gift page grid: the circle module's gift page adapter, created with the page's
 * gift type and whether the gift panel shows a banner above the pages.
 */
public class AlivcLiveGiftPageAdapter extends com.sina.licaishicircle.dialog.AlivcLiveGiftPageAdapter {

    private final int type;
    private final boolean isHaveBanner;

    public AlivcLiveGiftPageAdapter(Context context, List<MGiftModel> gifts, int type, boolean isHaveBanner) {
        super(context, gifts);
        this.type = type;
        this.isHaveBanner = isHaveBanner;
    }

    public int getType() {
        return type;
    }

    public boolean isHaveBanner() {
        return isHaveBanner;
    }
}
