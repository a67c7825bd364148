/*
 * Settings panel for the single parameter of the "BIAS" index, held in IndexFactory's config for
 * that name. A seek bar's selected max value is copied live into a text view, and that text, not
 * the bar, is what confirm parses and stores as a one-element array. Cancel and reset only repaint
 * the text and the bar, from the stored values or from the defaults. init looks up views inside
 * indexSettingView, so that view must already hold the getLayoutRes layout when init runs.
 */
package com.nortevio.chart.adapter;

import android.content.Context;
import android.widget.TextView;

import com.nortevio.chart.R;
import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.index.IndexFactory;
import com.nortevio.chart.view.RangeSeekBar;

public class BiasIndexSettingAdapter extends IndexSettingBaseAdapter {
    /**
     * Displayed parameter value; the confirm handler reads its text, so it must hold a decimal
     * integer at that moment.
     */
    TextView indexValue0;

    /**
     * Only the selected max thumb carries the value; the min value reported by the listener is
     * ignored.
     */
    RangeSeekBar<Integer> indexSetter0;

    public BiasIndexSettingAdapter(Context context) {
        super(context, "BIAS");
    }

    @Override
    protected void init() {
        indexValue0 = (TextView) indexSettingView.findViewById(R.id.tv_index_value_0);
        indexSetter0 = (RangeSeekBar) indexSettingView.findViewById(R.id.sb_setter_0);

        // The drag listener is wired before the config values are loaded into the text and the
        // bar.
        initIndexSetters();
        registerObserver(new IndexSettingObserver() {
            @Override
            public void onConfirmClicked(IndexSettingBaseAdapter adapter) {
                // Replaces the stored values with a one-element array parsed from the text, then
                // notifies the listener if one is set; with no listener the config still changes.
                IndexFactory.getIndexConfig(indexName).setIndexValues(new int[]{
                        Integer.parseInt(indexValue0.getText().toString())
                });
                if (onIndexSettingChangedListener != null) {
                    onIndexSettingChangedListener.onIndexSettingChanged(indexName);
                }
            }

            @Override
            public void onCancelClicked(IndexSettingBaseAdapter adapter) {
                // Discards anything the user dragged by repainting both views from the stored
                // config.
                updateIndexValuesFromConfig();
            }
        });

        updateIndexValuesFromConfig();
        setupStyle();
    }

    private void setupStyle() {
        ThemeConfig.IndexSetting indexSetting = ThemeConfig.themeConfig.indexSetting;
        indexValue0.setTextColor(indexSetting.setting_value_color);

        TextView label0 = (TextView) indexSettingView.findViewById(R.id.index_label_0);
        label0.setTextColor(indexSetting.setting_name_color);

        indexSetter0.setSeekBarLineColor(indexSetting.seek_bar_line_color);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.widget_index_setting_bias;
    }

    private void initIndexSetters() {
        indexSetter0.setNotifyWhileDragging(true);
        // With notify-while-dragging on, each drag step writes maxValue into the text view, so the
        // text keeps up with the thumb.
        indexSetter0.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) ->
                indexValue0.setText(String.valueOf(maxValue)));
    }

    @Override
    protected void resetIndexSetting() {
        // Only the views change here; the config keeps its old values until confirm stores
        // whatever the text shows.
        updateIndexSettingView(IndexFactory.getIndexConfig(indexName).getDefaultIndexValues()[0]);
    }

    private void updateIndexSettingView(int value){
        indexValue0.setText(String.valueOf(value));

        // Round-trips the int through Double, which returns the same int: 6 becomes 6.0 and then
        // 6.
        indexSetter0.setSelectedMaxValue(Double.valueOf(value).intValue());
    }

    @Override
    public void updateIndexValuesFromConfig() {
        // Reads element 0, so the stored array must have at least one entry.
        updateIndexSettingView(IndexFactory.getIndexConfig(indexName).getIndexValues()[0]);
    }
}
