package com.nortevio.chart.interfaces;

import com.nortevio.chart.model.LineType;

/**
 * Where the chart screen reports what the user did (for usage statistics): switched line type,
 * index, contract, trade tab or orientation, opened a detail page or setting, applied for a VIP
 * index. DEFAULT reports nowhere, for screens nobody counts.
 */
public interface IStatisticalAnalysisListener {
    void onSwitchIndexBannerVisibility(int id, boolean visibility);

    void onApplyPermission(String indexName, boolean hasPermission);

    void onJumpTradeDetail();

    void onJumpTradeStatistics();

    void onSwitchIndexViewVisibility(int id, boolean visibility);

    void onJumpIndexSetting();

    void onSwitchLineType(LineType lineType);

    void onSwitchContract();

    void onSwitchTradeTab(int position);

    void onSwitchMoreDetail();

    void onSwitchScreenOrientation();

    void onSwitchMainIndex(String indexName);

    void onSwitchSubIndex();

    IStatisticalAnalysisListener DEFAULT = new IStatisticalAnalysisListener() {
        @Override
        public void onSwitchIndexBannerVisibility(int id, boolean visibility) {
        }

        @Override
        public void onApplyPermission(String indexName, boolean hasPermission) {
        }

        @Override
        public void onJumpTradeDetail() {
        }

        @Override
        public void onJumpTradeStatistics() {
        }

        @Override
        public void onSwitchIndexViewVisibility(int id, boolean visibility) {
        }

        @Override
        public void onJumpIndexSetting() {
        }

        @Override
        public void onSwitchLineType(LineType lineType) {
        }

        @Override
        public void onSwitchContract() {
        }

        @Override
        public void onSwitchTradeTab(int position) {
        }

        @Override
        public void onSwitchMoreDetail() {
        }

        @Override
        public void onSwitchScreenOrientation() {
        }

        @Override
        public void onSwitchMainIndex(String indexName) {
        }

        @Override
        public void onSwitchSubIndex() {
        }
    };
}
