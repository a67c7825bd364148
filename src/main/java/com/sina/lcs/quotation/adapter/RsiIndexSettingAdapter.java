/*
 * Drives the settings panel for the two integer parameters of the RSI indicator, where each
 * parameter appears three times: a value label, a range seek bar and a numeric edit field. init
 * looks up these views and wires them so that dragging a bar rewrites its label and edit field,
 * while each edit field reports back through its own MyTextWatcher. Values are loaded from saved
 * preferences, or from the index config's defaults when none are saved, both at setup and on
 * cancel. Confirm parses the two labels into the index config and tells the change listener. The
 * other methods use the fields init assigns, so init must run first.
 */
package com.sina.lcs.quotation.adapter;

import android.content.Context;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelredex.AppRollEvent;
import com.pelredex.EventSender;
import com.sina.lcs.quotation.R;
import com.nortevio.chart.util.MyTextWatcher;
import com.nortevio.chart.view.RangeSeekBar;
import com.sina.lcs.stock_chart.index.IndexFactory;
import com.sina.lcs.stock_chart.model.LineType;
import com.sina.lcs.stock_chart.theme.ThemeConfig;
import com.sina.lcs.stock_chart.util.PreferencesUtil;

public class RsiIndexSettingAdapter extends IndexSettingBaseAdapter {

    TextView indexValue0;
    TextView indexValue1;
    RangeSeekBar<Integer> indexSetter0;
    RangeSeekBar<Integer> indexSetter1;
    private TextView mPopupToolbarTitle;
    private EditText mEtIndexValue0;
    private EditText mEtIndexValue1;

    public RsiIndexSettingAdapter(Context context, String categoryId, LineType lineType) {
        super(context, "RSI", categoryId, lineType);
    }

    @Override
    protected void init() {
        indexValue0 = indexSettingView.findViewById(R.id.tv_index_value_0);
        indexValue1 = indexSettingView.findViewById(R.id.tv_index_value_1);
        indexSetter0 = indexSettingView.findViewById(R.id.sb_setter_0);
        indexSetter1 = indexSettingView.findViewById(R.id.sb_setter_1);
        // The touch listener only sends an analytics event on ACTION_DOWN and returns false, so
        // the seek bar still receives the gesture and handles the drag itself.
        View.OnTouchListener mSetterListener = (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                EventSender.sendEvent(new AppRollEvent().setElementContent("个股详情页_竖屏_k线主图设置_指标滑动参数修改").setCustomParams("RSI"));
            }
            return false;
        };
        indexSetter0.setOnTouchListener(mSetterListener);
        indexSetter1.setOnTouchListener(mSetterListener);

        mPopupToolbarTitle = indexSettingView.findViewById(R.id.popup_toolbar_title);
        mPopupToolbarTitle.setText(indexName);

        mEtIndexValue0 = indexSettingView.findViewById(R.id.et_index_value_0);
        mEtIndexValue1 = indexSettingView.findViewById(R.id.et_index_value_1);
        mEtIndexValue0.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEtIndexValue1.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Both watchers share the second argument 2 and differ in the first, 60 for the first
        // parameter and 30 for the second; each is bound to its own bar, edit field and label.
        mEtIndexValue0.addTextChangedListener(new MyTextWatcher(60, 2, indexSetter0, mEtIndexValue0, indexValue0));
        mEtIndexValue1.addTextChangedListener(new MyTextWatcher(30, 2, indexSetter1, mEtIndexValue1, indexValue1));

        initIndexSetters();

        registerObserver(new IndexSettingObserver() {
            @Override
            public void onConfirmClicked(IndexSettingBaseAdapter adapter) {
                // The stored values come from the labels, not the edit fields, so the labels must
                // hold plain integers; the array order is first parameter, then second.
                IndexFactory.getIndexLine(categoryID, indexName).getIndexConfig().setIndexValues(new int[]{Integer.parseInt(indexValue0.getText().toString()), Integer.parseInt(indexValue1.getText().toString())});

                if (onIndexSettingChangedListener != null) {
                    onIndexSettingChangedListener.onIndexSettingChanged(indexName);
                }
            }

            @Override
            public void onCancelClicked(IndexSettingBaseAdapter adapter) {
                // Cancel drops unconfirmed edits by reloading the saved values into all six views.
                updateIndexValuesFromConfig();
            }

        });

        // Runs after the bar listeners are set, so the views start from the saved or default
        // values.
        updateIndexValuesFromConfig();

        setupStyle();
    }

    private void setupStyle() {
        ThemeConfig.IndexSetting indexSetting = ThemeConfig.themeConfig.indexSetting;
        indexValue0.setTextColor(indexSetting.setting_value_color);
        indexValue1.setTextColor(indexSetting.setting_value_color);

        TextView label0 = indexSettingView.findViewById(R.id.index_label_0);
        TextView label1 = indexSettingView.findViewById(R.id.index_label_1);
        label0.setTextColor(indexSetting.setting_name_color);
        label1.setTextColor(indexSetting.setting_name_color);

        indexSetter0.setSeekBarLineColor(indexSetting.seek_bar_line_color);
        indexSetter1.setSeekBarLineColor(indexSetting.seek_bar_line_color);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.widget_index_setting_rsi;
    }

    private void initIndexSetters() {
        indexSetter0.setNotifyWhileDragging(true);
        indexSetter0.setOnRangeSeekBarChangeListener((bar, minValue, value) -> {
            indexValue0.setText(String.valueOf(value));
            mEtIndexValue0.setText(String.valueOf(value));
        });
        indexSetter1.setNotifyWhileDragging(true);
        indexSetter1.setOnRangeSeekBarChangeListener((bar, minValue, value) -> {
            indexValue1.setText(String.valueOf(value));
            mEtIndexValue1.setText(String.valueOf(value));
        });
    }


    @Override
    protected void resetIndexSetting() {
        // Only the views change here; the defaults reach the index config only if the user then
        // confirms.
        updateIndexSettingView(IndexFactory.getIndexLine(categoryID, indexName).getIndexConfig().getDefaultIndexValues());
    }

    /**
     * values needs at least two entries, first parameter at index 0. For {12, 24} the labels and
     * edit fields read "12" and "24" and the bars select 12 and 24; the Double round trip gives
     * back the same int.
     */
    private void updateIndexSettingView(int[] values) {
        indexValue0.setText(String.valueOf(values[0]));
        indexValue1.setText(String.valueOf(values[1]));
        indexSetter0.setSelectedMaxValue(Double.valueOf(values[0]).intValue());
        indexSetter1.setSelectedMaxValue(Double.valueOf(values[1]).intValue());
        mEtIndexValue0.setText(String.valueOf(values[0]));
        mEtIndexValue1.setText(String.valueOf(values[1]));
    }

    @Override
    public void updateIndexValuesFromConfig() {
        // A null result means nothing is saved for this category, line type and the RSI key, so
        // the defaults are shown instead.
        int[] setting = PreferencesUtil.getIndexSetting(context, categoryID, lineType, "RSI");
        if (null == setting) {
            resetIndexSetting();
        } else {
            updateIndexSettingView(setting);
        }
    }
}
