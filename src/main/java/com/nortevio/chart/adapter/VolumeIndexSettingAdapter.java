/*
 * Edits the two VOLUME periods in a settings popup and saves them to the VolumeConfig singleton.
 * init looks up the views, links each row's edit box, seek bar and label, registers the confirm
 * and cancel handlers, then fills the rows from the config and applies the theme colors. Confirm
 * parses the two labels into the config and passes the index name to the change listener. Cancel,
 * reset and the first fill all go through updateIndexSettingView, which writes one int array into
 * all three views of each row.
 */
package com.nortevio.chart.adapter;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.nortevio.chart.R;
import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.index.VolumeConfig;
import com.nortevio.chart.util.MyTextWatcher;
import com.nortevio.chart.view.RangeSeekBar;

/**
 * Holds the two moving-average periods drawn over the volume bars. VOLUME has no entry in
 * IndexFactory's config map, so its config is used directly. Each value is shown in a label, a seek bar and an
 * edit box, which are kept in step; the labels are what gets saved on confirm.
 */
public class VolumeIndexSettingAdapter extends IndexSettingBaseAdapter {
    /**
     * Fields ending in 0 belong to the first period's row and those ending in 1 to the second's.
     */
    RangeSeekBar<Integer> indexSetter0;
    RangeSeekBar<Integer> indexSetter1;
    TextView indexValue0;
    TextView indexValue1;
    private EditText mEtIndexValue0;
    private EditText mEtIndexValue1;
    private TextView mPopupToolbarTitle;

    public VolumeIndexSettingAdapter(Context context) {
        super(context, "VOLUME");
    }

    @Override
    protected void init() {
        indexValue0 = (TextView) indexSettingView.findViewById(R.id.tv_index_value_0);
        indexValue1 = (TextView) indexSettingView.findViewById(R.id.tv_index_value_1);

        indexSetter0 = (RangeSeekBar) indexSettingView.findViewById(R.id.sb_setter_0);
        indexSetter1 = (RangeSeekBar) indexSettingView.findViewById(R.id.sb_setter_1);
        mPopupToolbarTitle = (TextView) indexSettingView.findViewById(R.id.popup_toolbar_title);
        mPopupToolbarTitle.setText(indexName);

        mEtIndexValue0 = (EditText) indexSettingView.findViewById(R.id.et_index_value_0);
        mEtIndexValue1 = (EditText) indexSettingView.findViewById(R.id.et_index_value_1);
        // Limits the keyboard to digits.
        mEtIndexValue0.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEtIndexValue1.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Each watcher gets the seek bar, edit box and label of its own row, so typing in one box
        // touches only that row.
        mEtIndexValue0.addTextChangedListener(new MyTextWatcher(120, 2, indexSetter0, mEtIndexValue0, indexValue0));
        mEtIndexValue1.addTextChangedListener(new MyTextWatcher(120, 2, indexSetter1, mEtIndexValue1, indexValue1));

        // The seek bar listeners write to the edit boxes, so this must run after those boxes are
        // found.
        initIndexSetters();

        registerObserver(new IndexSettingObserver() {
            @Override
            public void onConfirmClicked(IndexSettingBaseAdapter adapter) {
                // The labels are read, not the edit boxes or seek bars, so the value a row's label
                // shows is the one saved, first period then second.
                VolumeConfig.getInstance().setIndexValues(new int[]{
                        Integer.parseInt(indexValue0.getText().toString()),
                        Integer.parseInt(indexValue1.getText().toString())});
                if (onIndexSettingChangedListener != null) {
                    onIndexSettingChangedListener.onIndexSettingChanged(indexName);
                }
            }

            @Override
            public void onCancelClicked(IndexSettingBaseAdapter adapter) {
                // Refills the rows from the saved config, dropping whatever the user changed since
                // the last confirm.
                updateIndexValuesFromConfig();
            }
        });

        // Runs after the watchers and seek bar listeners are attached, so filling the rows also
        // goes through them, because setText on an EditText fires its TextWatchers.
        updateIndexValuesFromConfig();
        setupStyle();
    }

    private void setupStyle() {
        ThemeConfig.IndexSetting config = ThemeConfig.themeConfig.indexSetting;
        indexValue0.setTextColor(config.setting_value_color);
        indexValue1.setTextColor(config.setting_value_color);

        ((TextView) indexSettingView.findViewById(R.id.index_label_0)).setTextColor(config.setting_name_color);
        ((TextView) indexSettingView.findViewById(R.id.index_label_1)).setTextColor(config.setting_name_color);

        indexSetter0.setSeekBarLineColor(config.seek_bar_line_color);
        indexSetter1.setSeekBarLineColor(config.seek_bar_line_color);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.widget_index_setting_volume;
    }

    private void initIndexSetters() {
        indexSetter0.setNotifyWhileDragging(true);
        // With notify-while-dragging on, the label and edit box follow the thumb during the drag;
        // only the selected max value is used and the min is ignored.
        indexSetter0.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> {
            indexValue0.setText(String.valueOf(maxValue));
            // This setText also fires the row's MyTextWatcher.
            mEtIndexValue0.setText(String.valueOf(maxValue));
        });
        indexSetter1.setNotifyWhileDragging(true);
        indexSetter1.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> {
            indexValue1.setText(String.valueOf(maxValue));
            mEtIndexValue1.setText(String.valueOf(maxValue));
        });
    }

    @Override
    protected void resetIndexSetting() {
        // Defaults are only shown; the config changes when confirm is clicked.
        updateIndexSettingView(VolumeConfig.getInstance().getDefaultIndexValues());
    }

    /**
     * Needs at least two values: index 0 fills the first row and index 1 the second, and a shorter
     * array throws ArrayIndexOutOfBoundsException.
     */
    private void updateIndexSettingView(int[] values) {
        indexValue0.setText(String.valueOf(values[0]));
        indexValue1.setText(String.valueOf(values[1]));
        // Only the max thumb is moved, which matches the listeners reading only maxValue.
        indexSetter0.setSelectedMaxValue(values[0]);
        indexSetter1.setSelectedMaxValue(values[1]);
        mEtIndexValue0.setText(String.valueOf(values[0]));
        mEtIndexValue1.setText(String.valueOf(values[1]));
    }

    @Override
    public void updateIndexValuesFromConfig() {
        updateIndexSettingView(VolumeConfig.getInstance().getIndexValues());
    }
}
