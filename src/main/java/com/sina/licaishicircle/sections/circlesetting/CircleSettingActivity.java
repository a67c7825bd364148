/*
 * Builds the settings screen from two row view holders stacked in one LinearLayout, then loads the
 * circle's info once and hands the same model to both rows. onCreate must create and add both
 * holders before reloadData runs, because the success callback renders straight into them. A
 * failed load leaves the rows as first inflated and shows the server's error text as a toast.
 */
package com.sina.licaishicircle.sections.circlesetting;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.pelrezo.framework.network.net.group.RequestGroup;
import com.pelrezo.framework.util.ToastUtil;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.api.CircleApis;
import com.sina.licaishicircle.common.BaseActionBarActivity;
import com.sina.licaishicircle.model.CircleSettingWrapperModel;
import com.sina.licaishicircle.sections.circlesetting.viewholder.CircleSettingShareViewHolder;
import com.sina.licaishicircle.sections.circlesetting.viewholder.CircleSettingTopShowViewHolder;
import com.sina.licaishilibrary.net.LCSNetRequest;

/**
 * A circle's settings (extra "circle_id"): keep it on top of the list, and share it. The rows
 * show the circle's info (circleInfo); reloadData asks for it again.
 */
public class CircleSettingActivity extends BaseActionBarActivity {
    private String circleId;
    private CircleSettingTopShowViewHolder topShowViewHolder;
    private CircleSettingShareViewHolder shareViewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcs_circle_setting_activity);
        setTitle("圈子设置");
        // A missing extra leaves circleId null, and it is still passed to CircleApis.getCircleInfo
        // as is.
        circleId = getIntent().getStringExtra("circle_id");
        LinearLayout rows = (LinearLayout) findViewById(R.id.ll_circle_setting);
        // Each holder inflates its own layout with rows as parent, but its itemView is added to
        // rows only below. The order of those adds puts the top-show row above the share row.
        topShowViewHolder = new CircleSettingTopShowViewHolder(this, R.layout.lcs_circle_setting_top_show_item, rows);
        shareViewHolder = new CircleSettingShareViewHolder(this, R.layout.lcs_circle_setting_share_item, rows);
        rows.addView(topShowViewHolder.itemView);
        rows.addView(shareViewHolder.itemView);
        reloadData();
    }

    public void reloadData() {
        // Final so the anonymous listener can read the parsed answer from this same request once
        // the group finishes.
        final LCSNetRequest circleInfoRequest = CircleApis.getCircleInfo(this, circleId);
        RequestGroup requestGroup = new RequestGroup(this, new LCSNetRequest[]{circleInfoRequest});
        requestGroup.setListener(new RequestGroup.Listener() {
            @Override
            public void onSuccess(RequestGroup group) {
                // The cast expects the request to parse its answer into a
                // CircleSettingWrapperModel, and both rows render this one model object.
                CircleSettingWrapperModel model = (CircleSettingWrapperModel) circleInfoRequest.getDataObject();
                topShowViewHolder.renderData(model);
                shareViewHolder.renderData(model);
            }

            @Override
            public void onFail(RequestGroup group) {
                ToastUtil.showToast(group.getResult().getError().getErrorMessage());
            }
        });
        requestGroup.start();
    }
}
