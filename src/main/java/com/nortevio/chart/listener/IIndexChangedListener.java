package com.nortevio.chart.listener;

/**
 * Told when an index tab or list switches the chart's index or changes an index's settings.
 */
public interface IIndexChangedListener {
    void onIndexSwitched(String oldIndex, String newIndex);

    void onIndexSettingChanged(String indexName);

    /**
     * Asked before switching to an index; false keeps the current one (e.g. a VIP index the user
     * may not open).
     */
    boolean onJumpVipIndex(int indexId, String indexName, String funcName);

    /**
     * Lets every switch through and ignores the rest.
     */
    IIndexChangedListener DEFAULT = new IIndexChangedListener() {
        @Override
        public void onIndexSwitched(String oldIndex, String newIndex) {
        }

        @Override
        public void onIndexSettingChanged(String indexName) {
        }

        @Override
        public boolean onJumpVipIndex(int indexId, String indexName, String funcName) {
            return true;
        }
    };
}
