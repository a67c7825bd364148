/*
 * Base for an indicator settings panel that subclasses fill in through the layout resource, init,
 * reset and config hooks. initView inflates the layout once, wires confirm, cancel and reset
 * buttons plus optional toolbar back and right-text views, calls the subclass init, then styles
 * the panel from the theme. Confirm and cancel clicks go to registered observers through an inner
 * Observable, each told which adapter fired; the toolbar back arrow acts as confirm and its right
 * text as reset. getView returns null until initView has run.
 */
package com.sina.lcs.quotation.adapter;

import android.content.Context;
import android.database.Observable;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.lcs.quotation.R;
import com.sina.lcs.stock_chart.util.DeviceUtil;
import com.sina.lcs.stock_chart.model.LineType;
import com.sina.lcs.stock_chart.theme.ThemeConfig;

public abstract class IndexSettingBaseAdapter {
    private boolean initialed;
    protected int background;
    protected View indexSettingView;
    protected Context context;
    protected String indexName;
    protected String categoryID;
    protected LineType lineType;

    private final IndexSettingObservable observable = new IndexSettingObservable();

    protected OnIndexSettingChangedListener onIndexSettingChangedListener;

    protected abstract int getLayoutRes();

    public abstract void updateIndexValuesFromConfig();

    public void setOnIndexSettingChangedListener(OnIndexSettingChangedListener onIndexSettingChangedListener) {
        this.onIndexSettingChangedListener = onIndexSettingChangedListener;
    }

    protected abstract void init();

    protected abstract void resetIndexSetting();

    public final View getView() {
        return indexSettingView;
    }

    public IndexSettingBaseAdapter(Context context, String indexName, String categoryID, LineType lineType) {
        this.context = context;
        this.indexName = indexName;
        this.categoryID = categoryID;
        this.lineType = lineType;
    }

    public void initView() {

        // Guards against a second inflation, which would replace the view already handed out
        // through getView and drop its listeners.
        if (initialed) {
            return;
        }
        initialed = true;

        // Inflated without a parent, so the root's layout params from XML are not applied here.
        indexSettingView = LayoutInflater.from(context).inflate(getLayoutRes(), null);

        // btn_confirm, btn_cancel, btn_reset and tv_index_name are used without null checks, so
        // every layout must contain them; only the toolbar back and right-text views are optional.
        Button btnConfirm = indexSettingView.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(v -> {
            notifyConfirmClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        Button btnCancel = indexSettingView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(v -> {
            notifyCancelClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        Button btnReset = indexSettingView.findViewById(R.id.btn_reset);
        btnReset.setOnClickListener(v -> {
            resetIndexSetting();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        ImageView toolbarBack = indexSettingView.findViewById(R.id.popup_toobar_back);
        if (toolbarBack != null) {
            toolbarBack.setOnClickListener(v -> {
                notifyConfirmClicked();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        TextView toolbarRightText = indexSettingView.findViewById(R.id.popup_toolbar_right_text);
        if (toolbarRightText != null) {
            toolbarRightText.setOnClickListener(v -> {
                resetIndexSetting();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        // The subclass init runs after the buttons are wired but before theme styling, so the
        // theme's colors for the background, index name and buttons override any set in init.
        init();

        ThemeConfig.IndexSetting indexSetting = ThemeConfig.themeConfig.indexSetting;

        indexSettingView.setBackgroundColor(indexSetting.background);

        TextView tvIndexName = (TextView) indexSettingView.findViewById(R.id.tv_index_name);
        tvIndexName.setTextColor(indexSetting.index_name_color);

        // Each button gets its own PaintDrawable with the same 5dp corner radius, so the three
        // backgrounds can differ in color.
        float cornerRadius = DeviceUtil.dp2px(context.getResources(), 5);

        PaintDrawable paintDrawable = new PaintDrawable(indexSetting.reset_btn_background);
        paintDrawable.setCornerRadius(cornerRadius);
        btnReset.setBackgroundDrawable(paintDrawable);
        btnReset.setTextColor(indexSetting.reset_btn_color);

        paintDrawable = new PaintDrawable(indexSetting.confirm_btn_background);
        paintDrawable.setCornerRadius(cornerRadius);
        btnConfirm.setBackgroundDrawable(paintDrawable);
        btnConfirm.setTextColor(indexSetting.confirm_btn_color);

        paintDrawable = new PaintDrawable(indexSetting.cancel_btn_background);
        paintDrawable.setCornerRadius(cornerRadius);
        btnCancel.setBackgroundDrawable(paintDrawable);
        btnCancel.setTextColor(indexSetting.cancel_btn_color);
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public void registerObserver(IndexSettingObserver observer) {
        // Android's Observable rejects a null observer and throws if the same observer is
        // registered twice; unregistering one that isn't registered also throws.
        observable.registerObserver(observer);
    }

    public void unregisterObserver(IndexSettingObserver observer) {
        observable.unregisterObserver(observer);
    }

    // 提供两个通知方法
    public void notifyConfirmClicked() {
        observable.onConfirmClicked();
    }

    public void notifyCancelClicked() {
        observable.onCancelClicked();
    }

    // 回调接口
    public interface IndexSettingObserver {
        void onConfirmClicked(IndexSettingBaseAdapter adapter);

        void onCancelClicked(IndexSettingBaseAdapter adapter);
    }

    public interface OnIndexSettingChangedListener {
        void onIndexSettingChanged(String indexName);
    }

    // 主动通知观察者
    public final class IndexSettingObservable extends Observable<IndexSettingObserver> {

        public void onConfirmClicked() {
            for (int i = 0; i < mObservers.size(); i++) {
                mObservers.get(i).onConfirmClicked(getInstance());
            }
        }

        public void onCancelClicked() {
            for (int i = 0; i < mObservers.size(); i++) {
                mObservers.get(i).onCancelClicked(getInstance());
            }
        }
    }

    /**
     * Gives the inner observable a reference to the outer adapter to pass to observers.
     */
    private IndexSettingBaseAdapter getInstance() {
        return this;
    }
}
