/*
 * Builds a two-choice vote widget in code. Before voting, two side-by-side buttons sit at the
 * bottom. After voting, a single wide voted view replaces them, and a top row appears with two
 * percentage labels around a StatusBar. Left and right button clicks report index 0 or 1, and
 * voted-view clicks report onClickVoted, all through one listener; no click switches the state by
 * itself. The labels change only when refresh copies the bar's formatted shares into them, so
 * setRate on the bar must come before refresh. StatusBar sizes its reveal animation from the outer
 * width and the label widths, then draws left and right rounded segments split by a slanted gap.
 */
package com.sina.licaishi.havealook.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.licaishi.R;

import java.text.DecimalFormat;

public class VoteView extends FrameLayout {


    private TextView tvLeft,tvRight;
    private TextView btnLeft, btnRight, votedView;
    private StatusBar statusBar;
    private LinearLayout container;

    //点击投票监听
    private OnVoteListener onVoteListener;

    //投票点击监听
    public interface OnVoteListener {
        /**
         * Receives 0 from the left button and 1 from the right one; hidden buttons take no clicks,
         * so this stops firing once a showResult method has run.
         */
        void onVote(int index);

        /**
         * Fired from votedView, which starts GONE and becomes visible only through showResult or
         * animateShowResult.
         */
        void onClickVoted();
    }


    public VoteView(Context context) {
        this(context, null);
    }

    public VoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        float statusBarHeight,btnWidth,btnHeight;

        // Attributes are read by position in the VoteView styleable: bar height, then button
        // width, then button height; the defaults 5 and 40 are raw pixels, not dp.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VoteView);
        statusBarHeight = ta.getDimension(0, 5f);
        btnWidth = ta.getDimension(1, 40f);
        btnHeight = ta.getDimension(2, 40f);
        ta.recycle();

        // Label width is 35dp, the voted view adds an 8dp gap, and the buttons sit 1dp apart; each
        // is converted to pixels and truncated, e.g. 35dp at density 3 gives 105px.
        final int tvWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());
        final int GAP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        final int BTN_GAP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

        //初始化进度条
        statusBar = new StatusBar(context);

        //按钮
        btnLeft = new TextView(context);
        btnLeft.setId(R.id.voteBtnLeft);
        btnRight = new TextView(context);
        LayoutParams lp = new LayoutParams((int) btnWidth, (int) btnHeight);
        lp.rightMargin = BTN_GAP;
        lp.gravity = Gravity.BOTTOM;
        btnLeft.setLayoutParams(lp);
        btnLeft.setGravity(Gravity.CENTER);
        lp = new LayoutParams((int) btnWidth, (int) btnHeight);
        // FrameLayout places children at the same origin, so the right button is pushed over by
        // one button width plus the 1dp gap to sit beside the left one.
        lp.leftMargin = (int) (BTN_GAP + btnWidth);
        lp.gravity = Gravity.BOTTOM;
        btnRight.setLayoutParams(lp);
        btnRight.setGravity(Gravity.CENTER);
        addView(btnLeft);
        addView(btnRight);

        //文字显示
        tvLeft = new TextView(context);
        tvRight = new TextView(context);
        //投票完后按钮
        votedView = new TextView(context);
        votedView.setId(R.id.votedView);
        // Spans both button widths plus 8dp; the cast binds to btnWidth before doubling, so 40.6px
        // gives 40 * 2 plus the gap.
        lp = new LayoutParams((int) btnWidth * 2 + GAP, (int) btnHeight);
        lp.gravity = Gravity.BOTTOM;
        votedView.setLayoutParams(lp);
        votedView.setGravity(Gravity.CENTER);
        votedView.setVisibility(GONE);
        // The listener is read at click time, so setOnVoteListener may be called after
        // construction or left unset.
        votedView.setOnClickListener(v -> {
            if (onVoteListener != null) onVoteListener.onClickVoted();
        });
        addView(votedView);

        //容器
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP;
        container = new LinearLayout(context);
        container.setId(R.id.voteContainer);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(lp);

        LinearLayout.LayoutParams l_lp = new LinearLayout.LayoutParams(tvWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        l_lp.gravity = Gravity.CENTER_VERTICAL;
        tvLeft.setLayoutParams(l_lp);
        tvLeft.setGravity(Gravity.CENTER);
        l_lp = new LinearLayout.LayoutParams(tvWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        l_lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        tvRight.setLayoutParams(l_lp);
        tvRight.setGravity(Gravity.CENTER);
        // Zero width with weight 1 gives the bar whatever width the two fixed 35dp labels leave,
        // at the styled height.
        l_lp = new LinearLayout.LayoutParams(0, (int) statusBarHeight);
        l_lp.gravity = Gravity.CENTER_VERTICAL;
        l_lp.weight = 1;
        statusBar.setLayoutParams(l_lp);

        container.addView(tvLeft);
        container.addView(statusBar);
        container.addView(tvRight);
        // The result row starts hidden and is revealed together with votedView by the showResult
        // methods.
        container.setVisibility(GONE);
        addView(container);

        btnLeft.setOnClickListener(v -> {
            if (onVoteListener != null) onVoteListener.onVote(0);
        });
        btnRight.setOnClickListener(v -> {
            if (onVoteListener != null) onVoteListener.onVote(1);
        });
    }

    //显示投票结果
    public void showResult() {
        // Switches state without animation; tempGap keeps its initial 0, so the bar is drawn at
        // full length.
        btnLeft.setVisibility(GONE);
        btnRight.setVisibility(GONE);
        votedView.setVisibility(VISIBLE);
        container.setVisibility(VISIBLE);
    }

    /**
     * The start gap is measured from current widths, so this must run after VoteView is laid out;
     * before that every width is 0, the gap is 0 and nothing animates. A row that was never laid
     * out gives label widths of 0, making the start gap the whole VoteView width.
     */
    public void animateShowResult() {
        statusBar.animateShow();
        btnLeft.setVisibility(GONE);
        btnRight.setVisibility(GONE);
        votedView.setVisibility(VISIBLE);
        container.setVisibility(VISIBLE);
    }

    /**
     * Also stores duration in the bar, so later calls without an argument reuse it.
     */
    public void animateShowResult(int duration) {
        statusBar.animateShow(duration);
        btnLeft.setVisibility(GONE);
        btnRight.setVisibility(GONE);
        votedView.setVisibility(VISIBLE);
        container.setVisibility(VISIBLE);
    }

    //设置监听
    public void setOnVoteListener(OnVoteListener onVoteListener) {
        this.onVoteListener = onVoteListener;
    }

    /**
     * The bar's rate, colors and gradients have no setters on VoteView and are set through this
     * object.
     */
    public StatusBar getStatusBar() {
        return statusBar;
    }

    public void setNumberTextColor(int leftColor, int rightColor) {
        tvLeft.setTextColor(leftColor);
        tvRight.setTextColor(rightColor);
    }

    /**
     * TextView.setTextSize(float) takes sp, so the size scales with the user's font setting.
     */
    public void setNumberTextSize(float numberTextSize) {
        tvLeft.setTextSize(numberTextSize);
        tvRight.setTextSize(numberTextSize);
    }

    public void setActionTextSize(float actionTextSize) {
        btnLeft.setTextSize(actionTextSize);
        btnRight.setTextSize(actionTextSize);
    }

    /**
     * Takes drawable resource ids, not color values.
     */
    public void setActionBackground(int leftBg, int rightBg) {
        btnLeft.setBackgroundResource(leftBg);
        btnRight.setBackgroundResource(rightBg);
    }

    public void setActionText(String leftTxt, String rightTxt) {
        btnLeft.setText(leftTxt);
        btnRight.setText(rightTxt);
    }

    public void setActionTextColor(int leftColor,int rightColor){
        btnLeft.setTextColor(leftColor);
        btnRight.setTextColor(rightColor);
    }

    public void setVotedText(String votedTxt) {
        votedView.setText(votedTxt);
    }

    public void setVotedTextColor(int color){
        votedView.setTextColor(color);
    }

    public void setVotedBackground(int voteBg) {
        votedView.setBackgroundResource(voteBg);
    }

    //刷新界面
    public void refresh() {
        // With no rate set both getters return null, which leaves the labels empty.
        tvLeft.setText(statusBar.getLeftPercent());
        tvRight.setText(statusBar.getRightPercent());
        invalidate();
    }

    /**************************VoteStatusBar*******************************************/

    /**
     * 自定义状态条，实现自定义颜色，动画效果等
     */
    public class StatusBar extends View {

        /**
         * 每16ms刷新一次
         */
        public static final int REFRESH_TIME = 16;
        //每次颜色边界宽度，实现渐变效果
        private static final int BEVEL = 15;
        /**
         * Minimum pixel width of the split between the two segments, and the threshold at which
         * the reveal animation stops.
         */
        private final int GAP = 10;
        //默认颜色
        private int leftColor = 0xffff0000, rightColor = 0xff0000ff;
        /**
         * 渐变色
         */
        private int[] leftGradient, rightGradient;
        /**
         * Vote weights; only indexes 0 and 1 are read.
         */
        private float[] rate;
        private Paint mPaint, mPaintGradient;
        private Path mPath;

        private int duration = 1000;
        /**
         * Pixels removed from tempGap per 16ms frame, set by animateShow.
         */
        private double speed;

        /**
         * Unrevealed width in pixels: one-sided bars are shortened by it, and the split bar uses
         * it as the gap until it falls to GAP.
         */
        private int tempGap;

        private Runnable animateRun = new Runnable() {
            @Override
            public void run() {
                // Repeats each frame until tempGap is at most GAP, then stops without reposting.
                if ((tempGap > GAP)) {
                    // tempGap is an int, so the compound assignment truncates: 390 - 6.24 = 383.76
                    // becomes 383, a 7px step, and a speed below 1 still removes 1px per frame.
                    tempGap -= speed;
                    invalidate();
                    postDelayed(this, REFRESH_TIME);
                }
            }
        };

        public StatusBar(Context context) {
            this(context, null);
        }

        public StatusBar(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public StatusBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setStyle(Paint.Style.FILL);
            mPaintGradient = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaintGradient.setStyle(Paint.Style.FILL);
            mPath = new Path();
        }

        /**
         * 渐变色，不设置就显示单一颜色
         *
         * @param leftColors  左边
         * @param rightColors 右边
         */
        public void setBarGradient(int[] leftColors, int[] rightColors) {
            // Both arrays are kept by reference, and LinearGradient needs at least two colors in
            // each. The last color also paints the moving caps and bevel triangles so they match
            // the clamped gradient end.
            leftGradient = leftColors;
            rightGradient = rightColors;
        }

        /**
         * 设置线条基础颜色
         *
         * @param leftColor  左边
         * @param rightColor 右边
         */
        public void setBarColor(int leftColor, int rightColor) {
            // Neither this nor the other bar setters redraw; changes appear on the next draw.
            this.leftColor = leftColor;
            this.rightColor = rightColor;
        }

        /**
         * 设置投票百分比数据，必须是所有数据权重的比例
         *
         * @param percents 百分比数据，例如[20,30]
         */
        public void setRate(float[] percents) {
            // The array is kept by reference, so later edits to it show on the next draw; nothing
            // is redrawn here.
            this.rate = percents;
        }

        public void animateShow() {
            // Outer width minus both labels, which matches the bar's width when VoteView has no
            // padding; e.g. 600 - (105 + 105) = 390.
            tempGap = VoteView.this.getWidth() - (tvLeft.getWidth() + tvRight.getWidth());
            // Pixels per frame so the gap closes in roughly duration ms: 390 / 1000 * 16 = 6.24.
            // Each call posts its own runnable, so overlapping calls step tempGap more than once
            // per frame.
            speed = (double) tempGap / duration * REFRESH_TIME;
            post(animateRun);
        }

        public void animateShow(int duration) {
            this.duration = duration;
            tempGap = VoteView.this.getWidth() - (tvLeft.getWidth() + tvRight.getWidth());
            speed = (double) tempGap / duration * REFRESH_TIME;
            post(animateRun);
        }

        //获取百分比
        public String getLeftPercent() {
            if (rate == null) return null;
            // The pattern multiplies by 100 and rounds to a whole percent; rate [20,30] gives 0.4,
            // shown as 40%, and the right getter shows 60%.
            DecimalFormat decimalFormat = new DecimalFormat("0%");
            decimalFormat.setMinimumIntegerDigits(0);
            // A zero total gives share 0 instead of dividing by zero; rate must hold at least two
            // entries before these getters are called.
            float l_per = (rate[0] + rate[1]) == 0 ? 0 : rate[0] / (rate[0] + rate[1]);
            return decimalFormat.format(l_per);
        }

        public String getRightPercent() {
            if (rate == null) return null;
            DecimalFormat decimalFormat = new DecimalFormat("0%");
            decimalFormat.setMinimumIntegerDigits(0);
            float r_per = (rate[0] + rate[1]) == 0 ? 0 : rate[1] / (rate[0] + rate[1]);
            return decimalFormat.format(r_per);
        }

        /**
         * 单方面填充
         *
         * @param canvas
         */
        private void drawLeftSide(Canvas canvas) {
            // Near the end of the animation, the remaining gap snaps to 0 so the one-sided bar
            // fills the full width; the field keeps that value for later draws.
            if (tempGap <= GAP) tempGap = 0;
            // The straight part lies between the two caps and is shortened by the unrevealed gap;
            // width 400, height 10 and tempGap 0 give radius 5 and 390.
            int vh = getHeight(), vw = getWidth();
            //圆半径
            float radius = vh / 2f;
            //最大长度
            int filledWidth = (int) ((getWidth() - 2 * radius - tempGap));

            mPaint.setColor(leftColor);
            canvas.drawCircle(radius, radius, radius, mPaint);
            //未设置渐变色时用单一颜色填充
            if (leftGradient == null) {
                // This cap sits at the current end of the fill, so the bar grows rightward as
                // tempGap shrinks.
                canvas.drawCircle(vw - tempGap - radius, radius, radius, mPaint);
                canvas.drawRect(radius, 0, radius + filledWidth, vh, mPaint);
                return;
            }
            // The moving cap takes the gradient's last color, which CLAMP also extends past the
            // gradient's end at x = filledWidth.
            mPaint.setColor(leftGradient[leftGradient.length - 1]);
            canvas.drawCircle(vw - tempGap - radius, radius, radius, mPaint);

            //实例化渐变
            LinearGradient lg = new LinearGradient(radius, 0, filledWidth, vh,
                    leftGradient, null, Shader.TileMode.CLAMP);
            mPaintGradient.setShader(lg);
            canvas.drawRect(radius, 0, radius + filledWidth, vh, mPaintGradient);
        }

        private void drawRightSide(Canvas canvas) {
            // Mirrors drawLeftSide: the fixed cap is at the right edge and the fill grows leftward
            // from it.
            if (tempGap <= GAP) tempGap = 0;
            int vh = getHeight(), vw = getWidth();
            //圆半径
            float radius = vh / 2f;
            //最大长度
            int filledWidth = (int) ((getWidth() - 2 * radius - tempGap));
            mPaint.setColor(rightColor);
            canvas.drawCircle(vw - radius, radius, radius, mPaint);
            //未设置渐变色时用单一颜色填充
            if (rightGradient == null) {
                canvas.drawCircle(vw - radius - filledWidth, radius, radius, mPaint);
                canvas.drawRect(vw - radius - filledWidth, 0, vw - radius, vh, mPaint);
                return;
            }
            mPaint.setColor(rightGradient[rightGradient.length - 1]);
            canvas.drawCircle(vw - radius - filledWidth, radius, radius, mPaint);

            //实例化渐变
            LinearGradient lg = new LinearGradient(vw - radius, 0, vw - filledWidth, vh,
                    rightGradient, null, Shader.TileMode.CLAMP);
            mPaintGradient.setShader(lg);
            canvas.drawRect(vw - radius, 0, vw - radius - filledWidth, vh, mPaintGradient);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Nothing is drawn until at least two weights exist and one of them is non-zero.
            if ((rate == null) || rate.length < 2 || (rate[0] == 0 && rate[1] == 0)) return;

            // A zero weight on either side draws one full bar with no split gap.
            if (rate[1] == 0) {
                //全部为左值
                drawLeftSide(canvas);
            } else if (rate[0] == 0) {
                drawRightSide(canvas);
            } else {
                //最大间距，随着左右数字宽度变化，宽度不足时自动缩短
                int Maxleft = tempGap > GAP ? tempGap : GAP;
                //控件高
                int vh = getHeight(), vw = getWidth();
                //圆半径
                float radius = vh / 2f;
                //总可画长度长度
                int filledWidth = (int) ((getWidth() - 2 * radius - Maxleft));
                //左边最大宽度
                float _leftWidth = filledWidth * (rate[0] / (rate[0] + rate[1]));
                //绘制左端
                mPaint.setColor(leftColor);
                // Maxleft keeps at least GAP between the segments, and the straight length is
                // shared by weight. Width 400, height 10, rate [20,30] and a finished animation
                // give radius 5, Maxleft 10, filledWidth 380 and _leftWidth 152. This cap is drawn
                // in leftColor, so it blends only when leftColor equals the gradient's first
                // color.
                canvas.drawCircle(radius, radius, radius, mPaint);

                if (leftGradient != null) {
                    //实例化渐变
                    LinearGradient lg = new LinearGradient(radius, 0, radius + _leftWidth - 30, vh,
                            leftGradient, null, Shader.TileMode.CLAMP);
                    // The gradient ends 30px before the segment does, so CLAMP makes the last
                    // stretch solid in the final color, matching the triangle drawn next.
                    mPaintGradient.setShader(lg);
                    canvas.drawRect(radius, 0, radius + _leftWidth, vh, mPaintGradient);

                    mPaint.setColor(leftGradient[leftGradient.length - 1]);
                    mPath.reset();
                    // The triangle overlaps the rect by 1px so no gap shows, and it slants BEVEL
                    // past it at the top: 156 to 172 in the example.
                    mPath.moveTo(radius + _leftWidth - 1, 0);
                    mPath.lineTo(radius + _leftWidth + BEVEL, 0);
                    mPath.lineTo(radius + _leftWidth - 1, vh);
                    mPath.close();
                    canvas.drawPath(mPath, mPaint);
                } else {

                    // Without a gradient, one trapezoid covers the straight part and the slant,
                    // ending at 157 at the bottom and 172 at the top in the example.
                    mPath.reset();
                    mPath.moveTo(radius, 0);
                    mPath.lineTo(radius, vh);
                    mPath.lineTo(radius + _leftWidth, vh);
                    mPath.lineTo(radius + _leftWidth + BEVEL, 0);
                    mPath.close();
                    canvas.drawPath(mPath, mPaint);
                }

                //绘制右端
                mPaint.setColor(rightColor);
                canvas.drawCircle(vw - radius, radius, radius, mPaint);
                if (rightGradient != null) {
                    //实例化渐变
                    LinearGradient lg = new LinearGradient(vw - radius, 0, _leftWidth + radius + Maxleft + BEVEL * 2, vh,
                            rightGradient, null, Shader.TileMode.CLAMP);
                    mPaintGradient.setShader(lg);
                    // The right segment starts Maxleft past the left one, at 167 at the bottom and
                    // 182 at the top, leaving a 10px slanted gap. Its gradient runs right to left
                    // from the cap and reaches its last color at 197, BEVEL into the rect.
                    canvas.drawRect(radius + _leftWidth + Maxleft + BEVEL, 0, vw - radius, vh, mPaintGradient);

                    mPaint.setColor(rightGradient[rightGradient.length - 1]);
                    mPath.reset();
                    // This triangle, at (182,0), (182,vh) and (167,vh) in the example, fills the
                    // slanted left edge in the gradient's last color.
                    mPath.moveTo(radius + _leftWidth + Maxleft + BEVEL, 0);
                    mPath.lineTo(radius + _leftWidth + Maxleft + BEVEL, vh);
                    mPath.lineTo(radius + _leftWidth + Maxleft, vh);
                    mPath.close();
                    canvas.drawPath(mPath, mPaint);
                } else {
                    mPath.reset();
                    // A trapezoid runs from the right cap back to the slanted edge at 167 at the
                    // bottom and 182 at the top.
                    mPath.moveTo(vw - radius, 0);
                    mPath.lineTo(vw - radius, vh);
                    mPath.lineTo(Maxleft + _leftWidth + radius, vh);
                    mPath.lineTo(radius + (Maxleft + _leftWidth) + BEVEL, 0);
                    mPath.close();
                    canvas.drawPath(mPath, mPaint);
                }
            }
        }

    }
}
