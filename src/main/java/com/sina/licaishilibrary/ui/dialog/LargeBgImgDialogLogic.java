/*
 * Drives the large-image popup. It creates a CurrencyLargeBgImgDialog, picks how to show the top
 * media from the URL suffix, sizes the media view to three quarters of the screen width, and wires
 * each clickable view to report a code through the listener and then close the dialog. A JSON URL
 * plays in the animation view, a GIF loads through Glide into the image view, and any other URL
 * loads as a bitmap whose real size sets the view size before the close button appears. logic()
 * reads img_type and img_value, which both image clicks pass to the callback. isShowing reports
 * whether that fragment is currently visible.
 */
package com.sina.licaishilibrary.ui.dialog;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

public class LargeBgImgDialogLogic extends CurrencyDialogLogic {

    /**
     * Read from the JSON in logic and read again on each image click, so values assigned after the
     * listeners are attached still reach them.
     */
    private String img_type;
    private String img_value;

    public LargeBgImgDialogLogic(String result) {
        super(result);
        dialog = new CurrencyLargeBgImgDialog();
    }

    @Override
    public void setTopImage() {
        Log.d("loadPopDialogData", "url=" + url);
        // Objects.requireNonNull throws if the fragment has no activity. A destroyed activity or a
        // dialog of another type ends the call with nothing loaded.
        if (Objects.requireNonNull(((Fragment) dialog).getActivity()).isDestroyed()
                || !(dialog instanceof CurrencyLargeBgImgDialog)) {
            return;
        }
        // Suffixes are matched case-sensitively against the whole URL, so a query string or an
        // upper-case GIF suffix falls through to the bitmap branch.
        if (url.endsWith("json")) {
            // JSON URL: the animation view is sized to the 712 by 960 design ratio, shown, loaded
            // from the URL and played. The plain image view is hidden and the close button is
            // shown at once.
            mergeLottieViewLayoutParam(((CurrencyLargeBgImgDialog) dialog).getIv_topimage());
            ((CurrencyLargeBgImgDialog) dialog).getIv_topimage().setVisibility(View.VISIBLE);
            ((CurrencyLargeBgImgDialog) dialog).getIv_topimage().setAnimationFromUrl(url);
            ((CurrencyLargeBgImgDialog) dialog).getIv_topimage().playAnimation();

            dialog.getCloseIV().setVisibility(View.VISIBLE);
            dialog.getTopImageView().setVisibility(View.GONE);
        } else if (url.endsWith("gif")) {
            // GIF: the animation view is sized but hidden, and Glide draws the GIF into the image
            // view with fitCenter, scaling it within that view's current bounds.
            mergeLottieViewLayoutParam(((CurrencyLargeBgImgDialog) dialog).getIv_topimage());
            ((CurrencyLargeBgImgDialog) dialog).getIv_topimage().setVisibility(View.GONE);
            dialog.getTopImageView().setVisibility(View.VISIBLE);
            dialog.getCloseIV().setVisibility(View.VISIBLE);

            Glide.with((Fragment) dialog).load(url).fitCenter().into(dialog.getTopImageView());

        } else {
            ((CurrencyLargeBgImgDialog) dialog).getIv_topimage().setVisibility(View.GONE);
            // Other URLs: the close button is INVISIBLE, keeping its space, until
            // PopImageViewTarget has sized the view and calls setCloseIV.
            dialog.getTopImageView().setVisibility(View.VISIBLE);
            dialog.getCloseIV().setVisibility(View.INVISIBLE);

            // Loading as a bitmap gives the target the decoded width and height it needs to
            // compute the view size.
            Glide.with((Fragment) dialog).asBitmap().load(url).into(new PopImageViewTarget(dialog.getTopImageView()));
        }
    }

    /**
     * An inner rather than a static class, so setResource can reach the enclosing setCloseIV and
     * dialog.
     */
    public class PopImageViewTarget extends ImageViewTarget<Bitmap> {
        private ImageView target;

        public PopImageViewTarget(ImageView view) {
            super(view);
            target = view;
        }

        @Override
        protected void setResource(Bitmap resource) {
            // A null bitmap or view skips the sizing, and the close button stays invisible.
            if (view != null && resource != null) {
                ((ImageView) view).setImageBitmap(resource);

                // The width is fixed at three quarters of the screen and the height follows the
                // bitmap's aspect ratio. On a 1080-pixel-wide screen with a 600x900 bitmap, the
                // width is 810 and the height is 900/(600/810)=1215.
                int dialog_outside_width = target.getResources().getDisplayMetrics().widthPixels * 3 / 4;
                int width = resource.getWidth();
                int height = resource.getHeight();
                Log.d("PopImageViewTarget", "获取原图宽高 width=" + width + " height=" + height);

                /**
                 * 固定宽
                 */
                float original_width = width;
                float original_height = height;
                int dialog_outside_height = (int) (original_height / (original_width / dialog_outside_width));
                // The height is capped at the screen height minus 185dp; on a 1920-pixel screen at
                // 3x density that is 1920-555=1365.
                int maxHeight = target.getResources().getDisplayMetrics().heightPixels - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 185, target.getResources().getDisplayMetrics());

                // When the cap applies, the width shrinks to keep the ratio. A 600x1200 bitmap
                // gives 1620, which exceeds 1365, so the width becomes 600/(1200/1365)=682 and the
                // height becomes 1365.
                if (dialog_outside_height > maxHeight) {
                    dialog_outside_width = (int) (original_width / (original_height / maxHeight));
                    dialog_outside_height = maxHeight;
                }

                // Copies the current params and replaces the width and height with the computed
                // size.
                LinearLayout.LayoutParams to_params = new LinearLayout.LayoutParams(target.getLayoutParams());
                to_params.width = dialog_outside_width;
                to_params.height = dialog_outside_height;
                target.setLayoutParams(to_params);
                Log.d("PopImageViewTarget", "imageViewWidth=" + dialog_outside_width + " ,imageViewHeight=" + dialog_outside_height);
                // The close button appears only after the image has its final size.
                setCloseIV();
            }
        }
    }

    public void setCloseIV() {
        dialog.getCloseIV().setVisibility(View.VISIBLE);
    }

    @Override
    public void logic() {
        // super.logic runs first. The listeners are attached before img_type and img_value are
        // read, which works because each click reads those fields at the moment it happens.
        super.logic();
        setListenser();
        this.img_type = getValueByJsonKey(jsonObject, "img_type", String.class);
        this.img_value = getValueByJsonKey(jsonObject, "img_value", String.class);
    }

    @Override
    public void setListenser() {

        // Each listener is attached only to a non-null view. Each one reports its code and data
        // through listenser, then closes the dialog, with tracing hooks around the click.
        if (dialog != null) {

            if (dialog.getTopImageView() != null) {
                dialog.getTopImageView().setOnClickListener(new View.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // A tap on the image view sends img_value and img_type with code 923; the
                        // animation view below sends the same.
                        listenser.clikecallback(jsonObject, img_value, img_type,
                                923);
                        dialog.closeDialog();
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            if (dialog instanceof CurrencyLargeBgImgDialog && ((CurrencyLargeBgImgDialog) dialog).getIv_topimage() != null) {
                ((CurrencyLargeBgImgDialog) dialog).getIv_topimage().setOnClickListener(new View.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        listenser.clikecallback(jsonObject, img_value, img_type,
                                923);
                        dialog.closeDialog();
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            if (dialog.getCloseIV() != null) {
                dialog.getCloseIV().setOnClickListener(new View.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The close button reports type cancel with no value.
                        listenser.clikecallback(jsonObject, null, "cancel",
                                924);
                        dialog.closeDialog();
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            if (dialog.getBackgroundView() != null) {
                dialog.getBackgroundView().setOnClickListener(new View.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The background view reports type background with no value.
                        listenser.clikecallback(jsonObject, null, "background",
                                925);
                        dialog.closeDialog();
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

    }

    /**
     * 合并布局属性
     */
    private void mergeLottieViewLayoutParam(View lottieView) {
        /**
         * 设计稿 宽高 w=712  h=960
         * 宽度取屏幕宽的3/4, 高度不超过屏幕高减去185dp
         */

        int lottieViewWidth = lottieView.getResources().getDisplayMetrics().widthPixels * 3 / 4;

        /*获取设计稿宽高*/
        float design_width = 712;
        float design_height = 960;

        /*获取实际图片高度*/
        int real_height = (int) (design_height / (design_width / lottieViewWidth));
        // With an 810-pixel width, 960/(712/810) gives 1092, which stays under a 1365 cap.
        int lottieViewHeight = real_height;

        int maxHeight = lottieView.getResources().getDisplayMetrics().heightPixels - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 185, lottieView.getResources().getDisplayMetrics());
        // On a 1080x1600 screen at 3x density the cap is 1045, so 1092 is too tall and the width
        // becomes 712/(960/1045)=775.
        if (real_height > maxHeight) {
            /*因为吸附之后高度>maxHeight,须缩小宽度到等比例宽度*/
            int currectWidth = (int) (design_width / (design_height / maxHeight));
            lottieViewWidth = currectWidth;
            lottieViewHeight = maxHeight;
        }

        // Same param replacement as in PopImageViewTarget. It is applied before the animation
        // loads, so the view size does not depend on the animation content.
        LinearLayout.LayoutParams to_params = new LinearLayout.LayoutParams(lottieView.getLayoutParams());
        to_params.width = lottieViewWidth;
        to_params.height = lottieViewHeight;
        lottieView.setLayoutParams(to_params);

    }

    public boolean isShowing(){
        // Relies on Fragment.isVisible, so it is false for a dialog of another type or for one
        // that has not been added.
        return dialog!= null && (dialog instanceof CurrencyLargeBgImgDialog) && ((CurrencyLargeBgImgDialog)dialog).isVisible();
    }
}
