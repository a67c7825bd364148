package com.android.uilib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that places one of its views (the custom layout) inside another (the anchor):
 * once both ids are set, the custom view is moved from where it stands into the anchor, so a
 * shared item frame can take each item type's own content at the anchor's place.
 */
public class RelativeInclude extends RelativeLayout {

    private int anchorLayoutId = View.NO_ID;
    private int customLayoutId = View.NO_ID;

    public RelativeInclude(Context context) {
        super(context);
    }

    public RelativeInclude(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeInclude(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnchorLayoutId(int anchorLayoutId) {
        this.anchorLayoutId = anchorLayoutId;
        include();
    }

    public void setCustomLayoutId(int customLayoutId) {
        this.customLayoutId = customLayoutId;
        include();
    }

    private void include() {
        if (anchorLayoutId == View.NO_ID || customLayoutId == View.NO_ID) {
            return;
        }
        View anchor = findViewById(anchorLayoutId);
        View custom = findViewById(customLayoutId);
        if (!(anchor instanceof ViewGroup) || custom == null || custom == anchor) {
            return;
        }
        ViewGroup parent = (ViewGroup) custom.getParent();
        if (parent == anchor) {
            return;
        }
        for (View v = anchor; v != null && v != this; v = (View) v.getParent()) {
            if (v == custom) {
                return; // the anchor lies inside the custom view: nothing to move
            }
        }
        if (parent != null) {
            parent.removeView(custom);
        }
        ((ViewGroup) anchor).addView(custom);
    }
}
