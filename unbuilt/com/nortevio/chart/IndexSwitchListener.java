/*
 * Reacts to sub-chart indicator changes on a ProductChartFrag. On a switch it picks a view from
 * the fragment's current line type: a five-day average volume view, an average volume view, or the
 * sub K-line chart switched to the new index. It then shows or hides a cover layer for "GKPGZ" and
 * "ZJLX" depending on hasGKPPermission. On a parameter change it saves the index's current config
 * values under the symbol and line type, then tells the sub chart.
 */
package com.nortevio.chart;

import android.view.View;

import com.nortevio.chart.index.IndexFactory;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.util.PreferencesUtil;
import com.nortevio.chart.widget.OnIndexChangedListener;

class IndexSwitchListener implements OnIndexChangedListener {
    final ProductChartFrag frag;

    IndexSwitchListener(ProductChartFrag frag) {
        this.frag = frag;
    }

    @Override
    public void onIndexSwitched(String oldIndex, String index) {
        // isAvg5d is tested first, so a line type it matches takes the five-day path even if isAvg
        // would also match it.
        if (LineType.isAvg5d(frag.currentLineType)) {
            frag.showAvg5dVolumeChartView();
        } else if (LineType.isAvg(frag.currentLineType)) {
            frag.showAvgVolumeChartView();
        } else {
            // Only this branch passes the new index on, together with the symbol and line type;
            // the two average branches ignore index.
            frag.updateIndexSettingStatus();
            frag.subKlineChartView.switchIndex(index, frag.symbol, frag.currentLineType);
        }

        // Without permission the GKP indices are covered by a hint layer
        if (index.equals("GKPGZ") || index.equals("ZJLX")) {
            // The cover check runs for every line type. Both click handlers are replaced each time
            // the layer is shown: a tap on tvSubDismiss calls jumpGKPH5, and a tap elsewhere on
            // the layer moves the container to its next indicator.
            if (!frag.hasGKPPermission) {
                if (index.equals("GKPGZ")) {
                    frag.layoutSubDismiss.setBackground(frag.getResources().getDrawable(R.drawable.pic_gkp_gz));
                } else {
                    frag.layoutSubDismiss.setBackground(frag.getResources().getDrawable(R.drawable.pic_gkp_zj));
                }

                frag.layoutSubDismiss.setVisibility(View.VISIBLE);
                frag.tvSubDismiss.setOnClickListener(v -> {
                    frag.jumpGKPH5();
                });
                frag.layoutSubDismiss.setOnClickListener(v -> {
                    frag.subKlineIndexContainer.setNextIndicator();
                });
            } else {
                frag.layoutSubDismiss.setVisibility(View.GONE);
            }
        } else {
            // Any other index hides the layer, which clears a cover left by an earlier "GKPGZ" or
            // "ZJLX" switch.
            frag.layoutSubDismiss.setVisibility(View.GONE);
        }
    }

    @Override
    public void onIndexSettingChanged(String indexName) {
        // Nothing is saved or redrawn without a context or while the line type is an average type.
        if (frag.mContext != null && !LineType.isAvg(frag.currentLineType)) {
            PreferencesUtil.setIndexSetting(frag.mContext,
                    frag.symbol,
                    frag.currentLineType,
                    indexName,
                    IndexFactory.getIndexConfig(indexName).getIndexValues());
            // The chart is notified only after the values have been saved.
            frag.subKlineChartView.notifyIndexSettingChanged(indexName);
        }
    }
}
