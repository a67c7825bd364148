package com.nortevio.chart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.chart.R;
import com.nortevio.chart.interfaces.IIndexListener;
import com.nortevio.chart.permission.UserPermissionHelper;
import com.nortevio.chart.util.IndexHelper;

/**
 * The banner under the K-line for a VIP main-chart index the user has not unlocked: the index
 * name, a link to the compliance notice and an arrow that opens the main index list. It shows
 * itself only for such an index (and tells the index listener when it shows or hides); a tap on
 * it asks the listener to apply for the index.
 */
public class IndexBannerView extends LinearLayout {

    private final TextView tvTitle;
    private final TextView tvCompliance;
    private final ImageView ivArrow;
    private IIndexListener indexListener = IIndexListener.DEFAULT;
    private String indexName;

    public IndexBannerView(Context context) {
        this(context, null);
    }

    public IndexBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tvTitle = new TextView(context);
        addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvCompliance = new TextView(context);
        tvCompliance.setText("风险提示");
        addView(tvCompliance, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ivArrow = new ImageView(context);
        ivArrow.setImageResource(R.drawable.ic_arrow_down);
        addView(ivArrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ivArrow.setOnClickListener(v -> {
            ivArrow.setImageResource(R.drawable.ic_arrow_up);
            indexListener.onShowMainKlineIndexList();
        });
        setOnClickListener(v -> {
            if (indexName != null) {
                indexListener.onApplyPermission(IndexHelper.getAllIndexIdByIndexName(indexName), indexName,
                        IndexHelper.getFuncNameByIndexName(indexName));
            }
        });
    }

    public void setIndexListener(IIndexListener indexListener) {
        this.indexListener = indexListener == null ? IIndexListener.DEFAULT : indexListener;
    }

    public void setComplianceDialogListener(OnClickListener listener) {
        tvCompliance.setOnClickListener(listener);
    }

    /** The index list closed again. */
    public void showArrowDown() {
        ivArrow.setImageResource(R.drawable.ic_arrow_down);
    }

    /** Shows the banner when index is a VIP index the user lacks the function of. */
    public void setOnIndexChanged(String market, String code, String lineType, String index) {
        indexName = index;
        boolean show = IndexHelper.isVipIndex(index)
                && !UserPermissionHelper.hasPermission(getContext(), IndexHelper.getFuncNameByIndexName(index));
        tvTitle.setText(show ? index : "");
        if (show != (getVisibility() == VISIBLE)) {
            setVisibility(show ? VISIBLE : GONE);
            indexListener.onSwitchIndexBannerVisibility(IndexHelper.getAllIndexIdByIndexName(index), show);
        }
    }
}
