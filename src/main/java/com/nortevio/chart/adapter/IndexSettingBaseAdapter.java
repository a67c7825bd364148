/*
 * Base for an indicator's settings panel, whose view is built only when initView is first called;
 * getView returns null until then. initView inflates the subclass layout and wires its buttons. It
 * then calls the subclass init, and after that applies ThemeConfig colours. Confirm and cancel
 * clicks are broadcast to every registered IndexSettingObserver through an inner Observable, while
 * reset goes straight to the subclass's resetIndexSetting. Subclasses decide what confirm and
 * cancel do by registering their own observer.
 */
package com.nortevio.chart.adapter;

import android.content.Context;
import android.database.Observable;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.base.util.ScreenUtils;
import com.nortevio.chart.R;
import com.nortevio.chart.config.ThemeConfig;

public abstract class IndexSettingBaseAdapter {
    protected String indexName;
    protected int background;
    protected Context context;
    /**
     * Makes initView run its body at most once, so listeners and observers are not added twice.
     */
    private boolean initialed;

    /**
     * An inner class, so each callback can hand its observers the owning adapter.
     */
    private final IndexSettingObservable observable = new IndexSettingObservable();
    protected OnIndexSettingChangedListener onIndexSettingChangedListener;

    public void setOnIndexSettingChangedListener(OnIndexSettingChangedListener listener) {
        this.onIndexSettingChangedListener = listener;
    }

    protected View indexSettingView;

    public final View getView(){
        return indexSettingView;
    }

    public IndexSettingBaseAdapter(Context context, String indexName){
        this.context = context;
        this.indexName = indexName;
    }

    protected abstract int getLayoutRes();

    /**
     * 子类的findViewById必须在这里进行
     */
    protected abstract void init();

    /**
     * The layout must contain btn_confirm, btn_cancel, btn_reset and tv_index_name, because these
     * are used without a null check; the toolbar back icon and right text are optional. init runs
     * after inflation, so subclass lookups work, and styling runs after init.
     */
    public void initView(){
        if(!initialed){
            initialed = true;
            indexSettingView = LayoutInflater.from(context).inflate(getLayoutRes(), null);
            Button confirmBtn = (Button) indexSettingView.findViewById(R.id.btn_confirm);
            confirmBtn.setOnClickListener(v -> notifyConfirmClicked());

            Button cancelBtn = (Button) indexSettingView.findViewById(R.id.btn_cancel);
            cancelBtn.setOnClickListener(v -> notifyCancelClicked());

            Button resetBtn = (Button) indexSettingView.findViewById(R.id.btn_reset);
            resetBtn.setOnClickListener(v -> resetIndexSetting());

            ImageView btnToolbarBack = (ImageView) indexSettingView.findViewById(R.id.popup_toobar_back);
            if (btnToolbarBack != null) {
                // The toolbar back icon triggers confirm, so leaving through it commits the
                // values.
                btnToolbarBack.setOnClickListener(v -> notifyConfirmClicked());
            }

            TextView tvRightText = (TextView) indexSettingView.findViewById(R.id.popup_toolbar_right_text);
            if (tvRightText != null) {
                // The toolbar right text acts the same as the reset button.
                tvRightText.setOnClickListener(v -> resetIndexSetting());
            }

            init();
            ThemeConfig.IndexSetting style = ThemeConfig.themeConfig.indexSetting;
            indexSettingView.setBackgroundColor(style.background);
            TextView indexNameView = (TextView) indexSettingView.findViewById(R.id.tv_index_name);
            indexNameView.setTextColor(style.index_name_color);

            // Converts a 5dp corner radius to pixels, and the three buttons share it.
            float corner = ScreenUtils.dpToPx(context, 5.0F);
            PaintDrawable resetBtnBackground = new PaintDrawable(style.reset_btn_background);
            resetBtnBackground.setCornerRadius(corner);
            resetBtn.setBackgroundDrawable(resetBtnBackground);
            resetBtn.setTextColor(style.reset_btn_color);

            PaintDrawable confirmBtnBackground = new PaintDrawable(style.confirm_btn_background);
            confirmBtnBackground.setCornerRadius(corner);
            confirmBtn.setBackgroundDrawable(confirmBtnBackground);
            confirmBtn.setTextColor(style.confirm_btn_color);

            PaintDrawable cancelBtnDrawable = new PaintDrawable(style.cancel_btn_background);
            cancelBtnDrawable.setCornerRadius(corner);
            cancelBtn.setBackgroundDrawable(cancelBtnDrawable);
            cancelBtn.setTextColor(style.cancel_btn_color);
        }
    }

    public void setBackground(int background){
        this.background = background;
    }

    protected abstract void resetIndexSetting();

    /**
     * Gives the inner Observable a way to refer to the outer adapter it belongs to.
     */
    private IndexSettingBaseAdapter getInstance() {
        return this;
    }


    /**
     * android.database.Observable throws if the observer is null or is already registered.
     */
    public void registerObserver(IndexSettingObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterObserver(IndexSettingObserver observer) {
        observable.unregisterObserver(observer);
    }

    /**
     * Public, so code outside the panel can trigger the same path as the confirm button.
     */
    public void notifyConfirmClicked() {
        observable.onConfirmClicked();
    }

    public void notifyCancelClicked() {
        observable.onCancelClicked();
    }

    /**
     * Meant to reload the panel's controls from the stored indicator config.
     */
    public abstract void updateIndexValuesFromConfig();

    public final class IndexSettingObservable extends Observable<IndexSettingObserver> {

        /**
         * Calls observers in the order they were registered, passing this adapter to each.
         */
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

    public interface IndexSettingObserver {
        void onConfirmClicked(IndexSettingBaseAdapter adapter);

        void onCancelClicked(IndexSettingBaseAdapter adapter);
    }

    public interface OnIndexSettingChangedListener{
        void onIndexSettingChanged(String indexName);
    }

}
