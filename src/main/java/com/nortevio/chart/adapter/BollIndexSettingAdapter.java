/*
 * Settings panel for the two parameters of the "BOLL" index. Each parameter has three views kept
 * in step: a read-only text view, a numeric EditText and a seek bar. Dragging a bar writes its max
 * value into both the text view and the EditText. Typing goes through a MyTextWatcher that is
 * given that parameter's bar, EditText and text view. Confirm parses the two text views into a
 * two-element array in IndexFactory's config. Cancel reloads all six views from the stored values,
 * and reset loads them from the defaults.
 */
package com.nortevio.chart.adapter;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.nortevio.chart.R;
import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.index.IndexFactory;
import com.nortevio.chart.util.MyTextWatcher;
import com.nortevio.chart.view.RangeSeekBar;

public class BollIndexSettingAdapter extends IndexSettingBaseAdapter {
    /**
     * Parameter 0, shown in the standard-deviation text view; confirm parses this text into array
     * position 0.
     */
    TextView indexValue0;
    /**
     * Parameter 1, shown in the width text view; confirm parses it into array position 1.
     */
    TextView indexValue1;

    private EditText mEtIndexValue0;
    private EditText mEtIndexValue1;
    private TextView mPopupToolbarTitle;

    RangeSeekBar<Integer> indexSetter0;
    RangeSeekBar<Integer> indexSetter1;

    public BollIndexSettingAdapter(Context context) {
        super(context, "BOLL");
    }

    @Override
    protected void init() {
        indexValue0 = (TextView) indexSettingView.findViewById(R.id.tv_standard_deviation);
        indexValue1 = (TextView) indexSettingView.findViewById(R.id.tv_width);
        indexSetter0 = (RangeSeekBar) indexSettingView.findViewById(R.id.sb_setter_0);
        indexSetter1 = (RangeSeekBar) indexSettingView.findViewById(R.id.sb_setter_1);

        mPopupToolbarTitle = (TextView) indexSettingView.findViewById(R.id.popup_toolbar_title);
        // Titles the popup with the index name passed to the constructor, "BOLL".
        mPopupToolbarTitle.setText(indexName);
        mEtIndexValue0 = (EditText) indexSettingView.findViewById(R.id.et_index_value_0);
        mEtIndexValue1 = (EditText) indexSettingView.findViewById(R.id.et_index_value_1);
        // TYPE_CLASS_NUMBER with no signed or decimal flag gives a digits-only keyboard.
        mEtIndexValue0.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEtIndexValue1.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Each watcher is built with its own parameter's bar, EditText and text view, so typing in
        // one box is tied only to that parameter's views; the two numeric arguments differ per
        // parameter.
        mEtIndexValue0.addTextChangedListener(new MyTextWatcher(120, 2, indexSetter0, mEtIndexValue0, indexValue0));
        mEtIndexValue1.addTextChangedListener(new MyTextWatcher(100, 1, indexSetter1, mEtIndexValue1, indexValue1));

        initIndexSetters();
        registerObserver(new IndexSettingObserver() {
            @Override
            public void onConfirmClicked(IndexSettingBaseAdapter adapter) {
                // Array order must match updateIndexSettingView, which puts values[0] into the
                // standard-deviation views and values[1] into the width views.
                IndexFactory.getIndexConfig(indexName).setIndexValues(new int[]{
                        Integer.parseInt(indexValue0.getText().toString()),
                        Integer.parseInt(indexValue1.getText().toString())
                });
                if (onIndexSettingChangedListener != null) {
                    onIndexSettingChangedListener.onIndexSettingChanged(indexName);
                }
            }

            @Override
            public void onCancelClicked(IndexSettingBaseAdapter adapter) {
                // Drops unconfirmed edits by repainting all six views from the stored config.
                updateIndexValuesFromConfig();
            }
        });

        updateIndexValuesFromConfig();
        setupStyle();
    }

    private void setupStyle() {
        ThemeConfig.IndexSetting indexSetting = ThemeConfig.themeConfig.indexSetting;
        indexValue0.setTextColor(indexSetting.setting_value_color);
        indexValue1.setTextColor(indexSetting.setting_value_color);

        TextView label0 = (TextView) indexSettingView.findViewById(R.id.index_label_0);
        label0.setTextColor(indexSetting.setting_name_color);
        TextView label1 = (TextView) indexSettingView.findViewById(R.id.index_label_1);
        label1.setTextColor(indexSetting.setting_name_color);

        indexSetter0.setSeekBarLineColor(indexSetting.seek_bar_line_color);
        indexSetter1.setSeekBarLineColor(indexSetting.seek_bar_line_color);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.widget_index_setting_boll;
    }

    private void initIndexSetters() {
        indexSetter0.setNotifyWhileDragging(true);
        indexSetter0.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> {
            indexValue0.setText(String.valueOf(maxValue));
            // Setting the EditText text fires the MyTextWatcher attached to it in init, so a drag
            // also runs that watcher.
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
        // Shows the default values without writing them; they are stored only if confirm is
        // clicked afterwards.
        updateIndexSettingView(IndexFactory.getIndexConfig(indexName).getDefaultIndexValues());
    }

    private void updateIndexSettingView(int[] values) {
        indexValue0.setText(String.valueOf(values[0]));
        indexValue1.setText(String.valueOf(values[1]));

        indexSetter0.setSelectedMaxValue(Double.valueOf(values[0]).intValue());
        indexSetter1.setSelectedMaxValue(Double.valueOf(values[1]).intValue());

        // These setText calls also run the MyTextWatchers, after the text views and bars are
        // already updated.
        mEtIndexValue0.setText(String.valueOf(values[0]));
        mEtIndexValue1.setText(String.valueOf(values[1]));
    }

    @Override
    public void updateIndexValuesFromConfig() {
        // Reads elements 0 and 1, so the stored array must have at least two entries.
        updateIndexSettingView(IndexFactory.getIndexConfig(indexName).getIndexValues());
    }
}
