/*
 * Shows a one-time onboarding overlay for the find page: a full-screen translucent dialog that
 * dims the screen, cuts see-through holes around two target views and points at them with lines,
 * markers and tip text. The Activity callbacks onCreate, onResume, onPause and onDestroy drive it,
 * and initGuideTargetView supplies the targets. Each target's position is measured in a posted
 * runnable, which decrements viewCount and calls showGuide. The overlay appears only once
 * viewCount reaches zero, so it waits for both measurements. Tapping the overlay opens
 * MainFindPageStaticGuide, and the listener given here is told when the whole flow ends.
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
 * 发现页面, 新手引导流程
 */
public class MainFindPageGuide {

    /**
     * 屏幕宽度
     */
    private final int screenWidth;
    /**
     * 屏幕高度
     */
    private final int screenHeight;
    /**
     * 屏幕密度(dp2px)
     */
    private final float density;
    /**
     * 屏幕密度(sp2px)
     */
    private final float scaledDensity;

    /**
     * 需要引导的控件的数量
     */
    private int viewCount;
    /**
     * Cleared in onDestroy; onResume and onPause then return early, and showGuide skips the
     * overlay.
     */
    private Activity activity;
    private GuideViewData guideViewData;
    /**
     * Status-bar height in pixels, subtracted from on-screen y positions so holes are placed
     * relative to the area below the status bar.
     */
    private int barHeight;
    private PageGuideListener guideListener;
    /**
     * Holds the dialog currently shown so the click, back-key and onPause paths can dismiss it.
     */
    private GuideDialog guideDialog;

    /**
     * Reads the display metrics up front, so the dp/sp conversions and screen-sized bitmap below
     * use this activity's screen.
     */
    public MainFindPageGuide(Activity context, PageGuideListener guideListener) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        this.activity = context;
        // 目的:需要引导的数量(方式: 递减)
        // 控件1: askLabelView
        // 控件2: createGroupView
        viewCount = 2;
        guideViewData = new GuideViewData();
        // Must follow the activity assignment, because getStatusBarHeight reads resources through
        // activity.
        barHeight = getStatusBarHeight();
        this.guideListener = guideListener;
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 1.5dp at
     * density 3 gives 4.5 + 0.5 = 5.
     */
    private int dp2px(float dp) {
        return (int) (dp * density + 0.5f);
    }

    private int sp2px(float sp) {
        return (int) (sp * scaledDensity + 0.5f);
    }

    /**
     * Must run before the overlay is shown, since it creates the background bitmap and canvas and
     * sets every size GuideView.onDraw reads.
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

        /** buttonRectF */
        float width = dp2px(230f);
        float height = dp2px(48f);
        // The button is 230x48dp, centred horizontally, with its bottom 120dp above the screen
        // bottom; e.g. a 1080px-wide screen at density 3 gives width 690 and left (1080 - 690) / 2
        // = 195.
        float bottom = screenHeight - dp2px(120f);
        float left = (screenWidth - width) / 2f;
        guideViewData.buttonRectF = new RectF(left, bottom - height, left + width, bottom);

        // 圆角(矩形按钮)
        guideViewData.buttonRadius = dp2px(4f);

        // Screen-sized bitmap that onDraw paints on; it is filled once with the dim colour here,
        // and the holes are later cut into it.
        guideViewData.bgBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        guideViewData.bgCanvas = new Canvas(guideViewData.bgBitmap);

        // 背景
        guideViewData.bgCanvas.drawColor(Color.parseColor("#AF000000"));

        /** tabRectF */
        guideViewData.tabRoundRectRadius = dp2px(8f);
        guideViewData.tabLineLengthVer = dp2px(100f);
        guideViewData.tabLineLengthHor = dp2px(154f);

        // tab边界
        guideViewData.tabPaddingLeft = dp2px(15f);
        guideViewData.tabPaddingTop = dp2px(5f);
        guideViewData.tabPaddingRight = dp2px(13.5f);
        guideViewData.tabPaddingBottom = dp2px(21f);
    }

    /**
     * Each non-null view is measured after layout via post; a null view just counts as done. The
     * trailing showGuide call therefore only gets past the viewCount check when both views are
     * null, because otherwise the posted runnables still have to run.
     */
    public void initGuideTargetView(final View askLabelView, final View createGroupView) {
        if (null != askLabelView) {
            askLabelView.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    askLabelView.getLocationOnScreen(location);

                    int x = location[0];
                    int y = location[1];
                    int width = askLabelView.getWidth();
                    int height = askLabelView.getHeight();
                    // ask去问理财师middle圆
                    guideViewData.askCircleX = x + width * 1.0f / 2f;
                    // Centre of the circle around the ask view, moved up by barHeight like the tab
                    // box.
                    guideViewData.askCircleY = y + height * 1.0f / 2f - barHeight;
                    // Radius is 1.4 times half the larger side, so the circle clears the view;
                    // e.g. a 100x40 view gives 50 * 1.4 = 70.
                    guideViewData.askCircleRadius = Math.max(width, height) * 1.0f / 2f * 1.4f;

                    // Each runnable decrements once and then tries to show; only the last of them
                    // to finish finds viewCount at zero.
                    viewCount -= 1;
                    showGuide();
                }
            });
        } else {
            viewCount -= 1;
        }

        if (null != createGroupView) {
            createGroupView.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    createGroupView.getLocationOnScreen(location);

                    int x = location[0];
                    int y = location[1];

                    // 区域宽度取控件宽度的两倍
                    int width = createGroupView.getWidth() * 2;
                    // Only the doubled width is used for the box; the height is the view's own.
                    int height = createGroupView.getHeight();

                    // The paddings shrink the box on the left, right and bottom, and extend it
                    // upward at the top. Example: a view of height 60 at y gives a top of y -
                    // barHeight - 5dp and a bottom of y - barHeight + 60 - 21dp.
                    float left = x + guideViewData.tabPaddingLeft;
                    float right = x + width - guideViewData.tabPaddingRight;
                    float top = y - barHeight - guideViewData.tabPaddingTop;
                    float bottom = y - barHeight + height - guideViewData.tabPaddingBottom;
                    // box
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
     * Calls showGuide again once both targets are measured, so the overlay can reappear after
     * onPause dismissed it and reset the stored flag.
     */
    public void onResume() {
        if (null == activity) {
            return;
        }

        showGuide();
    }

    /**
     * 显示引导信息
     */
    private void showGuide() {
        // Still waiting for at least one target measurement.
        if (viewCount > 0) {
            return;
        }

        // Shown only while LcsUtil.hasMainFindPageGuide is false; the flag is stored right after
        // showing and reset in onPause if the dialog is dismissed there.
        if (null != activity && !LcsUtil.hasMainFindPageGuide(activity)) {
            GuideView v = new GuideView(activity);
            v.init(guideViewData);
            // A tap anywhere on the overlay closes it and moves on to the static second step,
            // whose finish is forwarded to guideListener.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (null != guideDialog) {
                        guideDialog.dismiss();
                    }
                    new MainFindPageStaticGuide(activity, onPageGuideListener).show();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            // The dialog cannot be cancelled by the system; the key listener below handles back by
            // dismissing and reporting the guide finished.
            guideDialog = new GuideDialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
            guideDialog.initGuideDialog();
            guideDialog.setContentView(v);
            guideDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (null != event && KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                        if (null != guideDialog) {
                            guideDialog.dismiss();
                        }
                        if (null != guideListener) {
                            guideListener.onGuidePageFinish();
                        }
                    }
                    // Returning false leaves the key event for the dialog's default handling.
                    return false;
                }
            });
            guideDialog.show();

            LcsUtil.storeMainFindPageGuideTip(activity);
        } else if (guideListener != null) {
            // No overlay is needed, either because the guide was already recorded or because the
            // activity was cleared, so the flow is reported finished at once.
            guideListener.onGuidePageFinish();
        }
    }

    /**
     * 静态引导结束后回调
     */
    private MainFindPageStaticGuide.PageGuideListener onPageGuideListener = new MainFindPageStaticGuide.PageGuideListener() {
        @Override
        public void onGuidePageFinish() {
            // Runs when the static step ends and passes the finish on to this page's listener.
            if (null != guideListener) {
                guideListener.onGuidePageFinish();
            }
        }
    };

    /**
     * A dialog still showing when the page pauses is dismissed, and its stored flag is reset so
     * onResume can show it again.
     */
    public void onPause() {
        if (null == activity) {
            return;
        }

        if (null != guideDialog && guideDialog.isShowing()) {
            guideDialog.dismiss();
            LcsUtil.resetMainFindPageGuideTip(activity);
        }
    }

    /**
     * Frees the background bitmap and drops the activity reference; after this, onResume and
     * onPause do nothing.
     */
    public void onDestroy() {
        if (null != guideViewData && null != guideViewData.bgBitmap) {
            if (!guideViewData.bgBitmap.isRecycled()) {
                guideViewData.bgBitmap.recycle();
            }
            // Set to null so a second onDestroy skips the recycle.
            guideViewData.bgBitmap = null;
        }
        if (null != activity) {
            activity = null;
        }
    }

    /**
     * Looks up the platform "status_bar_height" dimension; returns 0 when the identifier is not
     * found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        /** 获取状态栏高度 */
        int resourceId = activity.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Shared holder for the pixel sizes, target positions and background bitmap; MainFindPageGuide
     * fills it and GuideView reads it while drawing.
     */
    private static class GuideViewData {
        public float lineWidth;
        /**
         * 圆形半径
         */
        public float textTipsCircleWideRadius;
        public float textTipsCircleInnerRadius;
        /**
         * 文字边距
         */
        public float padding;
        public float textDivide;
        public float textSize;

        /**
         * ask问理财师
         */
        public float askCircleX;
        public float askCircleY;
        /**
         * Stays 0 until the ask view has been measured, and onDraw skips the ask hole while it is
         * not positive.
         */
        public float askCircleRadius;
        public float askLineLengthVer;
        public float askLineLengthHor;

        /**
         * 按钮矩形
         */
        public RectF buttonRectF;
        /**
         * 圆角（矩形按钮)
         */
        public float buttonRadius;

        /**
         * 半透明背景
         */
        public Bitmap bgBitmap;
        public Canvas bgCanvas;

        /**
         * tab引导区域
         */
        public RectF tabRectF;
        public float tabRoundRectRadius;
        public float tabLineLengthVer;
        public float tabLineLengthHor;

        /**
         * tab--box边距
         */
        public float tabPaddingLeft;
        public float tabPaddingRight;
        public float tabPaddingTop;
        public float tabPaddingBottom;
    }

    /**
     * Dialog that cannot be dismissed by the cancel key or by touches outside it.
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

    /**
     * Draws everything onto the shared background bitmap and then copies that bitmap onto the view
     * canvas. Each part is drawn in its own try block, so a target that was never measured is
     * skipped without stopping the rest.
     */
    private static class GuideView extends View {
        private Paint holePaint;
        private Paint linePaint;
        private Paint infoPaint;
        private Paint widePaint;
        private Paint innerPaint;

        /**
         * 提示文字
         */
        private final String askTips = "\"向理财师提问点这里\"";
        private final String tabTips = "\"每天免费/折扣, 别错过!\"";
        private final String knownTips = "下一步";

        private GuideViewData viewData;

        public GuideView(Context context) {
            super(context);
            viewData = null;
        }

        public void init(GuideViewData viewData) {
            this.viewData = viewData;

            holePaint = new Paint();
            // DST_IN keeps the existing pixels but scales their alpha by this paint's alpha (20 of
            // 255), which makes the dimmed background nearly transparent inside the drawn shape.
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

            // Nothing is drawn before init has supplied the data.
            if (null == viewData) {
                return;
            }

            // 提问点击-圆孔
            boolean hasAskInit = false;
            try {
                // Thrown only to jump to the catch and skip the ask part when the ask view was not
                // measured.
                if (viewData.askCircleRadius <= 0) {
                    throw new IllegalStateException();
                }
                viewData.bgCanvas.drawCircle(viewData.askCircleX, viewData.askCircleY, viewData.askCircleRadius, holePaint);
                viewData.bgCanvas.drawCircle(viewData.askCircleX, viewData.askCircleY, viewData.askCircleRadius, linePaint);

                // Vertical line from the circle's bottom edge down by askLineLengthVer.
                float x1 = viewData.askCircleX;
                float y1 = viewData.askCircleY + viewData.askCircleRadius;
                float x2 = viewData.askCircleX;
                float y2 = y1 + viewData.askLineLengthVer;
                viewData.bgCanvas.drawLine(x1, y1, x2, y2, linePaint);

                // The horizontal line starts half a stroke right of the circle centre and ends
                // askLineLengthHor left of it, since x2 = askCircleX + lw/2 - hor - lw/2 =
                // askCircleX - hor, so the stroke covers the corner of the L.
                x1 = x1 + viewData.lineWidth / 2;
                x2 = x1 - viewData.askLineLengthHor - viewData.lineWidth / 2;
                viewData.bgCanvas.drawLine(x1, y2, x2, y2, linePaint);

                // The marker's centre sits one radius left of the line end, so its right edge
                // touches the line.
                x2 -= viewData.textTipsCircleWideRadius;
                viewData.bgCanvas.drawCircle(x2, y2, viewData.textTipsCircleWideRadius, widePaint);
                viewData.bgCanvas.drawCircle(x2, y2, viewData.textTipsCircleInnerRadius, innerPaint);

                // 文字
                x2 -= viewData.textTipsCircleWideRadius;
                infoPaint.setTextSize(viewData.textSize);
                // Text ends textDivide left of the marker's left edge, and is clamped so it never
                // starts left of padding.
                float textX = x2 - getFontLength(infoPaint, askTips) - viewData.textDivide;
                textX = textX < viewData.padding ? viewData.padding : textX;
                // getFontHeight returns the midpoint between ascent and bottom relative to the
                // baseline, so subtracting it puts the text's vertical centre on y2.
                float textY = y2 - getFontHeight(infoPaint);
                viewData.bgCanvas.drawText(askTips, textX, textY, infoPaint);

                hasAskInit = true;
            } catch (Throwable throwable) {
            }

            // tab孔
            boolean hasTabHandled = false;
            try {
                // Cuts the rounded tab hole with the same DST_IN paint.
                viewData.bgCanvas.drawRoundRect(viewData.tabRectF, viewData.tabRoundRectRadius, viewData.tabRoundRectRadius, holePaint);

                // centerX minus half the width is the box's left edge; the pointer line starts
                // there and runs left, stopping no further left than padding.
                float x1 = viewData.tabRectF.centerX() - viewData.tabRectF.width() / 2;
                float y1 = viewData.tabRectF.centerY();
                float x2 = x1 - viewData.tabLineLengthHor;
                x2 = x2 < viewData.padding ? viewData.padding : x2;
                viewData.bgCanvas.drawLine(x1, y1, x2, y1, linePaint);

                y1 = y1 + viewData.lineWidth / 2;
                float y2 = y1 - viewData.tabLineLengthVer;
                // The vertical line must not end above this height, which leaves room for the
                // marker and the tip text above it.
                float ver = viewData.textTipsCircleWideRadius * 2 + getFontHeight(infoPaint) * 2 + viewData.textDivide * 2;
                y2 = y2 < ver ? ver : y2;
                viewData.bgCanvas.drawLine(x2, y1, x2, y2, linePaint);

                // The marker sits one radius above the line end, and the text starts to its right.
                y2 -= viewData.textTipsCircleWideRadius;
                viewData.bgCanvas.drawCircle(x2, y2, viewData.textTipsCircleWideRadius, widePaint);
                viewData.bgCanvas.drawCircle(x2, y2, viewData.textTipsCircleInnerRadius, innerPaint);

                // 文字
                infoPaint.setTextSize(viewData.textSize);
                float textX = x2 + viewData.textTipsCircleWideRadius + viewData.textDivide;
                float textY = y2 + viewData.textTipsCircleWideRadius + getFontHeight(infoPaint);
                viewData.bgCanvas.drawText(tabTips, textX, textY, infoPaint);

                hasTabHandled = true;
            } catch (Throwable throwable) {
            }

            // When neither target could be drawn, only the dimmed background is shown and the
            // next-step button is left out.
            if (!hasAskInit && !hasTabHandled) {
                // 半透明背景
                canvas.drawBitmap(viewData.bgBitmap, 0, 0, null);
                return;
            }

            // 按钮矩形
            try {
                // The next-step button outline; the text is centred in it using the same midpoint
                // rule as above.
                viewData.bgCanvas.drawRoundRect(viewData.buttonRectF, viewData.buttonRadius, viewData.buttonRadius, linePaint);

                float centerX = viewData.buttonRectF.centerX();
                float centerY = viewData.buttonRectF.centerY();
                float textX = centerX - getFontLength(infoPaint, knownTips) / 2;
                float textY = centerY - getFontHeight(infoPaint);
                viewData.bgCanvas.drawText(knownTips, textX, textY, infoPaint);
            } catch (Throwable throwable) {
            }

            // 半透明背景
            canvas.drawBitmap(viewData.bgBitmap, 0, 0, null);
        }

        /**
         * 获取字体长度
         *
         * @param paint
         * @param str
         * @return 字体长度
         */
        private float getFontLength(Paint paint, String str) {
            return paint.measureText(str);
        }

        /**
         * 获取字体高度
         *
         * @param paint
         * @return 字体高度
         */
        private float getFontHeight(Paint paint) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            // ascent is negative above the baseline and bottom is positive below it, so their
            // average is the vertical centre of the text box measured from the baseline.
            return (fm.ascent + fm.bottom) / 2;
        }
    }

    /**
     * Called once the guide flow is over: after the static step, after a back press, or right away
     * when no overlay is shown.
     */
    public interface PageGuideListener {
        void onGuidePageFinish();
    }
}
