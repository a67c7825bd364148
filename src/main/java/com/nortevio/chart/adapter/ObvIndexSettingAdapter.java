/*
 * Edits the single period kept by the ObvConfig instance, reaching it directly rather than through
 * IndexFactory. init wires the edit box to the seek bar and label through a text watcher and the
 * seek bar back to both, registers the confirm and cancel handlers, fills the views from the
 * config and applies theme colours. Confirm saves the label value as a one-entry array and tells
 * the change listener; cancel and reset only rewrite the views.
 */
package com.nortevio.chart.adapter;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.nortevio.chart.R;
import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.index.ObvConfig;
import com.nortevio.chart.util.MyTextWatcher;
import com.nortevio.chart.view.RangeSeekBar;

/**
 * Holds the period of the moving average drawn over OBV. Each value is shown in a label, a seek bar and an
 * edit box, which are kept in step; the labels are what gets saved on confirm.
 */
public class ObvIndexSettingAdapter extends IndexSettingBaseAdapter {
    RangeSeekBar<Integer> indexSetter0;
    TextView indexValue0;
    private EditText mEtIndexValue0;
    private TextView mPopupToolbarTitle;

    public ObvIndexSettingAdapter(Context context) {
        super(context, "OBV");
    }

    @Override
    protected void init() {
        // Every lookup goes through indexSettingView, so that view must already hold the layout
        // from getLayoutRes when init runs.
        indexValue0 = (TextView) indexSettingView.findViewById(R.id.tv_index_value_0);

        indexSetter0 = (RangeSeekBar) indexSettingView.findViewById(R.id.sb_setter_0);
        mPopupToolbarTitle = (TextView) indexSettingView.findViewById(R.id.popup_toolbar_title);
        mPopupToolbarTitle.setText(indexName);

        mEtIndexValue0 = (EditText) indexSettingView.findViewById(R.id.et_index_value_0);
        mEtIndexValue0.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The watcher gets the seek bar, edit box and label, so typed text can reach the other two
        // views.
        mEtIndexValue0.addTextChangedListener(new MyTextWatcher(100, 2, indexSetter0, mEtIndexValue0, indexValue0));

        initIndexSetters();

        registerObserver(new IndexSettingObserver() {
            @Override
            public void onConfirmClicked(IndexSettingBaseAdapter adapter) {
                // The label is read, not the edit box; Integer.parseInt throws
                // NumberFormatException if it holds anything but an integer. The config is written
                // before the listener is told.
                ObvConfig.getInstance().setIndexValues(new int[]{
                        Integer.parseInt(indexValue0.getText().toString())});
                if (onIndexSettingChangedListener != null) {
                    onIndexSettingChangedListener.onIndexSettingChanged(indexName);
                }
            }

            @Override
            public void onCancelClicked(IndexSettingBaseAdapter adapter) {
                // Cancel drops an unconfirmed edit by redrawing the views from the stored value.
                updateIndexValuesFromConfig();
            }
        });

        // The watcher is already attached here, so the edit box's setText inside
        // updateIndexSettingView passes through it.
        updateIndexValuesFromConfig();
        setupStyle();
    }

    private void setupStyle() {
        ThemeConfig.IndexSetting config = ThemeConfig.themeConfig.indexSetting;
        indexValue0.setTextColor(config.setting_value_color);

        ((TextView) indexSettingView.findViewById(R.id.index_label_0)).setTextColor(config.setting_name_color);

        indexSetter0.setSeekBarLineColor(config.seek_bar_line_color);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.widget_index_setting_obv;
    }

    private void initIndexSetters() {
        indexSetter0.setNotifyWhileDragging(true);
        // Only maxValue is used; each change rewrites the label and the edit box.
        indexSetter0.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> {
            indexValue0.setText(String.valueOf(maxValue));
            mEtIndexValue0.setText(String.valueOf(maxValue));
        });
    }

    @Override
    protected void resetIndexSetting() {
        // Defaults are only shown; the config changes when confirm is clicked.
        updateIndexSettingView(ObvConfig.getInstance().getDefaultIndexValues());
    }

    /**
     * Only values[0] is read, so longer arrays are accepted and an empty one throws; e.g. {30}
     * shows 30 in all three views.
     */
    private void updateIndexSettingView(int[] values) {
        indexValue0.setText(String.valueOf(values[0]));
        indexSetter0.setSelectedMaxValue(values[0]);
        mEtIndexValue0.setText(String.valueOf(values[0]));
    }

    @Override
    public void updateIndexValuesFromConfig() {
        updateIndexSettingView(ObvConfig.getInstance().getIndexValues());
    }
}
