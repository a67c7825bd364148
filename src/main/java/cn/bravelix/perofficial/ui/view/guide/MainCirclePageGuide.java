/*
 * Shows a one-time, full-screen dimmed overlay that cuts highlighted holes around two target views
 * and labels each with a connector line, a dot and a tip. Callers construct it, call onCreate to
 * size everything and allocate the overlay bitmap, then pass the views to initGuideTargetView.
 * That method posts a measurement for each view, and a counter makes showGuide wait until both
 * have reported. A click on the overlay hands off to MainFindPageStaticGuide. A back key, or an
 * LcsUtil check that finds the guide already shown, ends the flow through
 * PageGuideListener.onGuidePageFinish.
 */
package cn.bravelix.perofficial.ui.view.guide;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.View;

import cn.bravelix.perofficial.util.LcsUtil;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Owns the dialog and the shared GuideViewData, and relays the host's onResume, onPause and
 * onDestroy to them.
 */
public class MainCirclePageGuide {
    /**
     * Read once in the constructor, so the bitmap and button layout in onCreate match the display
     * size at construction time.
     */
    private final int screenWidth,
            screenHeight;
    private final float density,
            scaledDensity;
    /**
     * Cleared in onDestroy; from then on onResume and onPause do nothing, and showGuide only
     * reports finish.
     */
    private Activity activity;
    private PageGuideListener guideListener;
    private GuideDialog guideDialog;
    private int barHeight;
    private GuideViewData guideViewData;

    /**
     * Counts the target views still waiting to report their position. Each view reports once,
     * whether by its posted runnable or at once when it is null. showGuide does nothing while the
     * count is above zero.
     */
    private int viewCount;

    /**
     * activity must be assigned before getStatusBarHeight runs, because that method reads
     * resources through the field.
     */
    public MainCirclePageGuide(Activity activity, PageGuideListener guideListener) {
        this.screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        this.density = activity.getResources().getDisplayMetrics().density;
        this.scaledDensity = activity.getResources().getDisplayMetrics().scaledDensity;

        this.activity = activity;
        viewCount = 2;

        guideViewData = new GuideViewData();
        barHeight = getStatusBarHeight();

        this.guideListener = guideListener;
    }

    /**
     * Rounds to the nearest pixel. At density 3, 1.5dp gives 4.5 + 0.5 = 5.0, so 5 px.
     */
    private int dp2px(float valueDp) {
        return (int) (valueDp * density + 0.5f);
    }

    private int sp2px(float valueSp) {
        return (int) (valueSp * scaledDensity + 0.5f);
    }

    /**
     * Must run before the guide is drawn. onDraw uses bgCanvas outside its try blocks, and this
     * method creates it.
     */
    public void onCreate() {
        guideViewData.lineWidth = dp2px(1.5f);
        guideViewData.textTipsCircleWideRadius = dp2px(10f);
        guideViewData.textTipsCircleInnerRadius = dp2px(5f);
        guideViewData.padding = dp2px(15f);
        guideViewData.textDivide = dp2px(8f);
        guideViewData.textSize = sp2px(18f);
        guideViewData.askLineLengthVer = dp2px(53f);
        guideViewData.askLineLengthHor = dp2px(86f);
        // buttonTop is the button's bottom edge, and the rect extends upward from it. On a
        // 1080x1920 screen at density 3: width 690, height 144, bottom 1920 - 360 = 1560, left
        // (1080 - 690) / 2 = 195, giving RectF(195, 1416, 885, 1560).
        float buttonWidth = dp2px(230f),
                buttonHeight = dp2px(48f),
                buttonTop = screenHeight - dp2px(120f),
                buttonLeft = (screenWidth - buttonWidth) / 2;
        guideViewData.buttonRectF = new RectF(buttonLeft, buttonTop - buttonHeight,
                buttonLeft + buttonWidth, buttonTop);
        guideViewData.buttonRadius = dp2px(4f);

        // A full-screen off-screen layer. Holes are cut into it and then the whole bitmap is
        // copied to the view, so the dimming and the cut-outs combine in one layer.
        guideViewData.bgBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
                Bitmap.Config.ARGB_8888);
        guideViewData.bgCanvas = new Canvas(guideViewData.bgBitmap);
        guideViewData.bgCanvas.drawColor(Color.parseColor("#AF000000"));

        guideViewData.tabRoundRectRadius = dp2px(8f);
        guideViewData.tabLineLengthVer = dp2px(100f);
        guideViewData.tabLineLengthHor = dp2px(154f);
        guideViewData.tabPaddingLeft = dp2px(15f);
        guideViewData.tabPaddingTop = dp2px(5f);
        guideViewData.tabPaddingRight = dp2px(13.5f);
        guideViewData.tabPaddingBottom = dp2px(21f);
    }

    /**
     * Either view may be null; that slot is then counted as done without any geometry. The final
     * showGuide call covers the case where both are null, because no posted runnable will then
     * ever call it.
     */
    public void initGuideTargetView(final View askView, final View tabView) {
        if (null != askView) {
            // post defers the read until the view has been laid out, so its screen location and
            // size are real.
            askView.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    askView.getLocationOnScreen(location);
                    int circleX = location[0],
                            circleY = location[1];
                    int width = askView.getWidth(),
                            height = askView.getHeight();
                    guideViewData.askCircleX = circleX + width * 1f / 2;
                    // Subtracting the status bar moves from screen coordinates into the dialog
                    // view's coordinates. Example: a 40x60 view at (100, 200) with a 75 px bar
                    // gives a centre at (120, 155).
                    guideViewData.askCircleY = circleY + height * 1f / 2 - barHeight;
                    // The radius is 1.4 times half the larger side; for 40x60 that is 30 * 1.4 =
                    // 42, so the ring clears the view's corners.
                    guideViewData.askCircleRadius = Math.max(width, height) * 1f / 2 * 1.4F;
                    viewCount -= 1;
                    showGuide();
                }
            });
        } else {
            viewCount -= 1;
        }
        if (null != tabView) {
            tabView.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    tabView.getLocationOnScreen(location);
                    int x = location[0],
                            y = location[1];
                    // The highlighted width is twice the view's own width.
                    int width = tabView.getWidth() * 2,
                            height = tabView.getHeight();
                    // Insets shrink the rect on all four sides, and both vertical edges are
                    // shifted up by the status bar height as for the ask circle.
                    float left = x + guideViewData.tabPaddingLeft,
                            right = x + width - guideViewData.tabPaddingRight,
                            top = y - barHeight - guideViewData.tabPaddingTop,
                            bottom = y - barHeight + height - guideViewData.tabPaddingBottom;
                    guideViewData.tabRectF = new RectF(left, top, right, bottom);
                    viewCount -= 1;
                    showGuide();
                }
            });
        } else {
            viewCount -= 1;
        }
        showGuide();
    }

    /**
     * Retries the display on return, for example after onPause dismissed an unfinished guide.
     */
    public void onResume() {
        if (null == activity) {
            return;
        }
        showGuide();
    }

    private void showGuide() {
        // Stops here until every target slot has reported.
        if (viewCount > 0) return;

        // Without an activity, or when LcsUtil.hasMainFindPageGuide is true, the guide is skipped
        // and the listener is told at once so the caller's flow continues.
        if (null == activity ||
                LcsUtil.hasMainFindPageGuide(activity)) {
            if (null != guideListener) {
                guideListener.onGuidePageFinish();
            }
            return;
        }
        GuideView guideView = new GuideView(activity);
        guideView.init(guideViewData);
        // A tap anywhere on the overlay closes this dialog and opens the next guide step. The
        // listener's finish is passed through that step rather than called here.
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (guideDialog != null) {
                    guideDialog.dismiss();
                }
                new MainFindPageStaticGuide(activity, new MainFindPageStaticGuide.PageGuideListener() {
                    @Override
                    public void onGuidePageFinish() {
                        if (null != guideListener) {
                            guideListener.onGuidePageFinish();
                        }
                    }
                }).show();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The translucent, title-less theme lets the dimmed bitmap lie over the activity without a
        // window background.
        guideDialog = new GuideDialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        guideDialog.initGuideDialog();
        guideDialog.setContentView(guideView);
        // The dialog is not cancelable, so a back key would not close it on its own. This listener
        // dismisses it and reports finish for any back-key event.
        guideDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event != null && KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                    if (guideDialog != null) {
                        guideDialog.dismiss();
                    }
                    if (null != guideListener) {
                        guideListener.onGuidePageFinish();
                    }
                }
                // Returning false leaves the key event unconsumed.
                return false;
            }
        });
        guideDialog.show();

        // Recorded right after showing, and undone in onPause if the dialog is still up then.
        LcsUtil.storeMainFindPageGuideTip(activity);
    }

    /**
     * A guide that is interrupted by pausing is dismissed and its stored tip reset, so it is not
     * counted as seen.
     */
    public void onPause() {
        if (null == activity) {
            return;
        }
        if (null != guideDialog &&
                guideDialog.isShowing()) {
            guideDialog.dismiss();
            LcsUtil.resetMainFindPageGuideTip(activity);
        }
    }

    /**
     * Recycling frees the bitmap's pixels. The field is nulled so a second call does not touch it
     * again.
     */
    public void onDestroy() {
        if (null != guideViewData &&
                null != guideViewData.bgBitmap) {
            if (!guideViewData.bgBitmap.isRecycled()) {
                guideViewData.bgBitmap.recycle();
            }
            guideViewData.bgBitmap = null;
        }

        if (null != activity) {
            activity = null;
        }
    }

    /**
     * Returns 0 when the platform dimension cannot be found, and then no offset is applied.
     */
    private int getStatusBarHeight() {
        int statusHeight = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            statusHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }

    /**
     * Called on every path that leaves this guide: skipped, back key, or via the next step.
     */
    public interface PageGuideListener {
        void onGuidePageFinish();
    }

    /**
     * Draws the overlay into the shared bitmap on each onDraw and then blits it, so it depends on
     * the data set by init and onCreate.
     */
    private static class GuideView extends View {
        private final String askTips = "\"向理财师提问点这里\"",
                tabTips = "\"每天免费/折扣, 别错过!\"",
                knownTips = "下一步";
        private GuideViewData viewData;

        /**
         * holePaint:挖空value为透明区域;
         * linePaint: 引导的值线;
         * widePaint; innerPaint: 值线的圆点;
         * infoPaint: 提示描述文案
         */
        private Paint holePaint,
                linePaint,
                widePaint,
                innerPaint,
                infoPaint;

        public GuideView(Context context) {
            super(context);
            viewData = null;
        }

        /**
         * Paints are built once here, not in onDraw. The stroke width comes from viewData, so init
         * needs onCreate's values first.
         */
        public void init(GuideViewData viewData) {
            this.viewData = viewData;

            holePaint = new Paint();
            // DST_IN keeps the existing overlay pixels but multiplies their alpha by the paint's
            // alpha of 20/255. Where a hole shape is drawn, the dimming almost disappears.
            holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            holePaint.setColor(Color.argb(20, 255, 255, 255));
            holePaint.setAntiAlias(true);

            linePaint = new Paint();
            linePaint.setColor(Color.WHITE);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(viewData.lineWidth);
            linePaint.setAntiAlias(true);

            widePaint = new Paint();
            widePaint.setColor(Color.parseColor("#10FFFFFF"));
            widePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            widePaint.setAntiAlias(true);

            innerPaint = new Paint();
            innerPaint.setColor(Color.WHITE);
            innerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            innerPaint.setAntiAlias(true);

            infoPaint = new Paint();
            infoPaint.setColor(Color.WHITE);
            infoPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            infoPaint.setAntiAlias(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Draws nothing until init has supplied data.
            if (null == viewData) {
                return;
            }

            // The overlay is repainted first so shapes do not build up across draws. The shapes
            // below are painted into the bitmap through bgCanvas, and the bitmap is drawn last.
            viewData.bgCanvas.drawColor(Color.parseColor("#AF000000"), PorterDuff.Mode.SRC);

            // True when either target block completes. A null tabRectF, for example when tabView
            // was null, makes the second block throw, and that block is skipped silently.
            boolean success = false;
            try {
                viewData.bgCanvas.drawCircle(viewData.askCircleX, viewData.askCircleY,
                        viewData.askCircleRadius, holePaint);
                viewData.bgCanvas.drawCircle(viewData.askCircleX, viewData.askCircleY,
                        viewData.askCircleRadius, linePaint);
                float askLineStartX = viewData.askCircleX,
                        askLineStartY = viewData.askCircleY + viewData.askCircleRadius,
                        askLineStopX = viewData.askCircleX,
                        askLineStopY = askLineStartY + viewData.askLineLengthVer;
                viewData.bgCanvas.drawLine(askLineStartX, askLineStartY,
                        askLineStopX, askLineStopY, linePaint);
                // Starting half a stroke to the right lets the horizontal line cover the square
                // end of the vertical one, so the corner joins.
                float askHorLineStartX = askLineStartX + viewData.lineWidth / 2,
                        askHorLineStartY = askLineStopY,
                        askHorLineStopX = askHorLineStartX - viewData.askLineLengthHor - viewData.lineWidth / 2,
                        askHorLineStopY = askLineStopY;
                viewData.bgCanvas.drawLine(askHorLineStartX, askHorLineStartY,
                        askHorLineStopX, askHorLineStopY, linePaint);
                float outCircleX = askHorLineStopX - viewData.textTipsCircleWideRadius,
                        outCircleY = askHorLineStopY;
                viewData.bgCanvas.drawCircle(outCircleX, outCircleY,
                        viewData.textTipsCircleWideRadius, widePaint);
                viewData.bgCanvas.drawCircle(outCircleX, outCircleY,
                        viewData.textTipsCircleInnerRadius, innerPaint);
                // The tip sits to the left of the dot: it ends textDivide before the dot's outer
                // edge, and its start is clamped to padding so it does not run off the left edge.
                float askTipsX = outCircleX - viewData.textTipsCircleWideRadius;
                infoPaint.setTextSize(viewData.textSize);
                float askTipsLength = getFontLength(infoPaint, askTips);
                askTipsX -= askTipsLength;
                askTipsX -= viewData.textDivide;

                askTipsX = askTipsX < viewData.padding ? viewData.padding : askTipsX;
                // getFontHeight is usually negative (for ascent -50 and bottom 13 it returns
                // -18.5), so subtracting it moves the baseline down by 18.5, beside the dot.
                float askTipsY = outCircleY - getFontHeight(infoPaint);
                viewData.bgCanvas.drawText(askTips, askTipsX, askTipsY, infoPaint);
                success = true;
            } catch (Throwable e) {}

            try {
                viewData.bgCanvas.drawRoundRect(viewData.tabRectF,
                        viewData.tabRoundRectRadius,
                        viewData.tabRoundRectRadius,
                        holePaint);
                // centerX minus half the width is the rect's left edge. The line runs left from
                // there, and its end is clamped to padding.
                float tabLineStartX = viewData.tabRectF.centerX() - viewData.tabRectF.width() / 2,
                        tabLineStartY = viewData.tabRectF.centerY(),
                        tabLineStopX = tabLineStartX - viewData.tabLineLengthHor,
                        tabLineStopY = tabLineStartY;
                if (tabLineStopX < viewData.padding) {
                    tabLineStopX = viewData.padding;
                }
                viewData.bgCanvas.drawLine(tabLineStartX, tabLineStartY,
                        tabLineStopX, tabLineStopY, linePaint);
                tabLineStartX = tabLineStopX;
                // The vertical segment rises from the horizontal line's end, half a stroke lower
                // so the corner joins, and has length tabLineLengthVer.
                tabLineStartY = tabLineStopY + viewData.lineWidth / 2;
                tabLineStopX = tabLineStartX;
                tabLineStopY = tabLineStartY - viewData.tabLineLengthVer;
                // A floor for the vertical line's top. It keeps room above for the dot, a line of
                // text and spacing, so the tip and dot stay on screen.
                float tmp = viewData.textTipsCircleWideRadius * 2 + getFontHeight(infoPaint) * 2 + viewData.textDivide * 2;
                if (tabLineStopY < tmp) {
                    tabLineStopY = tmp;
                }
                viewData.bgCanvas.drawLine(tabLineStartX, tabLineStartY,
                        tabLineStopX, tabLineStopY, linePaint);
                float tabCircleX = tabLineStartX,
                        tabCircleY = tabLineStopY - viewData.textTipsCircleWideRadius;
                viewData.bgCanvas.drawCircle(tabCircleX, tabCircleY,
                        viewData.textTipsCircleWideRadius, widePaint);
                viewData.bgCanvas.drawCircle(tabCircleX, tabCircleY,
                        viewData.textTipsCircleInnerRadius, innerPaint);
                infoPaint.setTextSize(viewData.textSize);
                float tabTipsX = tabCircleX + viewData.textTipsCircleWideRadius + viewData.textDivide,
                        tabTipsY = tabCircleY + viewData.textTipsCircleWideRadius + getFontHeight(infoPaint);
                viewData.bgCanvas.drawText(tabTips, tabTipsX, tabTipsY, infoPaint);
                success = true;
            } catch (Throwable e) {}

            // The button outline and label are drawn only if at least one target was drawn fully.
            if (success) {
                try {
                    viewData.bgCanvas.drawRoundRect(viewData.buttonRectF,
                            viewData.buttonRadius, viewData.buttonRadius,
                            linePaint);
                    float buttonX = viewData.buttonRectF.centerX(),
                            buttonY = viewData.buttonRectF.centerY();
                    // Shifts left by half the text width and uses the same baseline offset, so the
                    // label is roughly centred in the button.
                    buttonX -= getFontLength(infoPaint, knownTips) / 2;
                    buttonY -= getFontHeight(infoPaint);
                    viewData.bgCanvas.drawText(knownTips, buttonX, buttonY, infoPaint);
                } catch (Throwable e) {}
            }
            // Drawing the bitmap last makes each shape appear in a single layer with its cut-out.
            canvas.drawBitmap(viewData.bgBitmap, 0, 0, null);
        }

        private float getFontLength(Paint paint, String str) {
            return paint.measureText(str);
        }

        /**
         * Combines a negative ascent with a positive bottom; callers subtract the result to place
         * baselines relative to a centre.
         */
        private float getFontHeight(Paint paint) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            return (fm.ascent + fm.bottom) / 2;
        }
    }

    /**
     * Plain shared state: sizes from onCreate, positions from the posted runnables, and the bitmap
     * read by GuideView. Both the outer class and the view write or read the same instance.
     */
    private static class GuideViewData {
        public Bitmap bgBitmap;
        public Canvas bgCanvas;
        public float tabRoundRectRadius;
        public RectF tabRectF;
        public float tabLineLengthVer,
                tabLineLengthHor,
                tabPaddingLeft,
                tabPaddingTop,
                tabPaddingRight,
                tabPaddingBottom;

        public float askCircleX,
                askCircleY,
                askCircleRadius;
        public float textTipsCircleWideRadius,
                textTipsCircleInnerRadius;
        public float lineWidth;
        public float askLineLengthVer,
                askLineLengthHor;
        public float padding;
        public float textDivide;
        public float textSize;
        public RectF buttonRectF;
        public float buttonRadius;
    }

    /**
     * Touches outside the content and the default cancel path are disabled, so only the view's
     * click or the key listener closes it.
     */
    private static class GuideDialog extends Dialog {
        public GuideDialog(Context context, int theme) {
            super(context, theme);
        }

        public void initGuideDialog() {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }
}
