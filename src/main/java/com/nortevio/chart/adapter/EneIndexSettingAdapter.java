/*
 * Keeps three rows, each made of a label, a seek bar and an edit box, together through three
 * paths. Each seek bar's listener writes its max value into its row's label and box. A
 * MyTextWatcher on each box is handed that row's bar and label. updateIndexSettingView writes one
 * three-entry array across all nine views. Confirm parses the three labels into EneConfig and
 * tells the change listener. Cancel and the first fill reload the saved values, while reset shows
 * the defaults without saving.
 */
package com.nortevio.chart.adapter;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.nortevio.chart.R;
import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.index.EneConfig;
import com.nortevio.chart.util.MyTextWatcher;
import com.nortevio.chart.view.RangeSeekBar;

/**
 * Holds the ENE period and its upper and lower band percentages. Each value is shown in a label, a seek bar and an
 * edit box, which are kept in step; the labels are what gets saved on confirm.
 */
public class EneIndexSettingAdapter extends IndexSettingBaseAdapter {
    RangeSeekBar<Integer> indexSetter0;
    RangeSeekBar<Integer> indexSetter1;
    RangeSeekBar<Integer> indexSetter2;
    TextView indexValue0;
    TextView indexValue1;
    TextView indexValue2;
    private EditText mEtIndexValue0;
    private EditText mEtIndexValue1;
    private EditText mEtIndexValue2;
    private TextView mPopupToolbarTitle;

    public EneIndexSettingAdapter(Context context) {
        super(context, "ENE");
    }

    @Override
    protected void init() {
        indexValue0 = (TextView) indexSettingView.findViewById(R.id.tv_index_value_0);
        indexValue1 = (TextView) indexSettingView.findViewById(R.id.tv_index_value_1);
        indexValue2 = (TextView) indexSettingView.findViewById(R.id.tv_index_value_2);

        // Raw casts; the Integer type argument is not checked at run time.
        indexSetter0 = (RangeSeekBar) indexSettingView.findViewById(R.id.sb_setter_0);
        indexSetter1 = (RangeSeekBar) indexSettingView.findViewById(R.id.sb_setter_1);
        indexSetter2 = (RangeSeekBar) indexSettingView.findViewById(R.id.sb_setter_2);
        mPopupToolbarTitle = (TextView) indexSettingView.findViewById(R.id.popup_toolbar_title);
        mPopupToolbarTitle.setText(indexName);

        mEtIndexValue0 = (EditText) indexSettingView.findViewById(R.id.et_index_value_0);
        mEtIndexValue1 = (EditText) indexSettingView.findViewById(R.id.et_index_value_1);
        mEtIndexValue2 = (EditText) indexSettingView.findViewById(R.id.et_index_value_2);
        // Digits only, with no sign or decimal point.
        mEtIndexValue0.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEtIndexValue1.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEtIndexValue2.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Each watcher is built after its seek bar and label are looked up, since it receives them
        // now. Row i pairs box i, bar i and label i, and a mismatched index would cross-wire two
        // rows.
        mEtIndexValue0.addTextChangedListener(new MyTextWatcher(120, 2, indexSetter0, mEtIndexValue0, indexValue0));
        mEtIndexValue1.addTextChangedListener(new MyTextWatcher(120, 2, indexSetter1, mEtIndexValue1, indexValue1));
        mEtIndexValue2.addTextChangedListener(new MyTextWatcher(120, 2, indexSetter2, mEtIndexValue2, indexValue2));

        initIndexSetters();

        registerObserver(new IndexSettingObserver() {
            @Override
            public void onConfirmClicked(IndexSettingBaseAdapter adapter) {
                // Array positions 0, 1 and 2 follow rows 0, 1 and 2. Example: labels 10, 11 and 9
                // save {10, 11, 9}. Any non-numeric label throws NumberFormatException before
                // setIndexValues is reached.
                EneConfig.getInstance().setIndexValues(new int[]{
                        Integer.parseInt(indexValue0.getText().toString()),
                        Integer.parseInt(indexValue1.getText().toString()),
                        Integer.parseInt(indexValue2.getText().toString())});
                // The listener is optional; with none set, only the config changes.
                if (onIndexSettingChangedListener != null) {
                    onIndexSettingChangedListener.onIndexSettingChanged(indexName);
                }
            }

            @Override
            public void onCancelClicked(IndexSettingBaseAdapter adapter) {
                // Drops unsaved edits by reloading the values saved in EneConfig.
                updateIndexValuesFromConfig();
            }
        });

        // First fill from the saved config; setupStyle then colours the views.
        updateIndexValuesFromConfig();
        setupStyle();
    }

    private void setupStyle() {
        // The theme settings are read from a static shared instance.
        ThemeConfig.IndexSetting config = ThemeConfig.themeConfig.indexSetting;
        indexValue0.setTextColor(config.setting_value_color);
        indexValue1.setTextColor(config.setting_value_color);
        indexValue2.setTextColor(config.setting_value_color);

        ((TextView) indexSettingView.findViewById(R.id.index_label_0)).setTextColor(config.setting_name_color);
        ((TextView) indexSettingView.findViewById(R.id.index_label_1)).setTextColor(config.setting_name_color);
        ((TextView) indexSettingView.findViewById(R.id.index_label_2)).setTextColor(config.setting_name_color);

        indexSetter0.setSeekBarLineColor(config.seek_bar_line_color);
        indexSetter1.setSeekBarLineColor(config.seek_bar_line_color);
        indexSetter2.setSeekBarLineColor(config.seek_bar_line_color);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.widget_index_setting_ene;
    }

    private void initIndexSetters() {
        indexSetter0.setNotifyWhileDragging(true);
        // Each bar's value rides on its max thumb, and minValue is ignored. Writing the edit box
        // also runs that box's MyTextWatcher.
        indexSetter0.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> {
            indexValue0.setText(String.valueOf(maxValue));
            mEtIndexValue0.setText(String.valueOf(maxValue));
        });
        indexSetter1.setNotifyWhileDragging(true);
        indexSetter1.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> {
            indexValue1.setText(String.valueOf(maxValue));
            mEtIndexValue1.setText(String.valueOf(maxValue));
        });
        indexSetter2.setNotifyWhileDragging(true);
        indexSetter2.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> {
            indexValue2.setText(String.valueOf(maxValue));
            mEtIndexValue2.setText(String.valueOf(maxValue));
        });
    }

    @Override
    protected void resetIndexSetting() {
        // Defaults are only shown; the config changes when confirm is clicked.
        updateIndexSettingView(EneConfig.getInstance().getDefaultIndexValues());
    }

    /**
     * values needs at least three entries. A two-entry array sets labels 0 and 1 and then throws
     * ArrayIndexOutOfBoundsException at values[2], leaving the rows out of step.
     */
    private void updateIndexSettingView(int[] values) {
        indexValue0.setText(String.valueOf(values[0]));
        indexValue1.setText(String.valueOf(values[1]));
        indexValue2.setText(String.valueOf(values[2]));
        // The seek bars are moved only after all three labels are written, and the edit boxes come
        // last.
        indexSetter0.setSelectedMaxValue(values[0]);
        indexSetter1.setSelectedMaxValue(values[1]);
        indexSetter2.setSelectedMaxValue(values[2]);
        mEtIndexValue0.setText(String.valueOf(values[0]));
        mEtIndexValue1.setText(String.valueOf(values[1]));
        mEtIndexValue2.setText(String.valueOf(values[2]));
    }

    @Override
    public void updateIndexValuesFromConfig() {
        // Shows the values currently saved in EneConfig, discarding anything only on screen.
        updateIndexSettingView(EneConfig.getInstance().getIndexValues());
    }
}
