/*
 * Cycles a TextSwitcher through a string array, sliding each new text up from below while it fades
 * in and pushing the old one up while it fades out, each over 500 ms. The constructor shows
 * texts[0] at once, and start() posts a runnable that shows texts[curIndex], reposts itself after
 * displayTime and then advances the index. stop() and reset() clear the handler's pending posts,
 * so after reset nothing runs until start() is called again. The delay is 0 until setDisplayTime
 * is called.
 */
package com.sina.licaishi.havealook.ui;

import android.content.Context;
import android.os.Handler;
import androidx.annotation.NonNull;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

public class TextAnimSwitcher {
    // 切换时间间隔
    private long displayTime;
    // 显示文字数组
    private String[] texts;
    // 当前显示index
    private int curIndex = 0;
    private TextSwitcher switcher;
    private Handler handler;
    // 循环切换文字的任务
    private Runnable refreshRun;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param height  textSwitcher的高度
     * @param texts   随机动画文字
     * @param factory 创建文字View的工厂
     */
    public TextAnimSwitcher(Context context, int height, @NonNull String[] texts, @NonNull ViewSwitcher.ViewFactory factory) {
        this.texts = texts;

        switcher = new TextSwitcher(context);
        switcher.setFactory(factory);
        switcher.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        AlphaAnimation animAlphaIn = new AlphaAnimation(0F, 1F);
        animAlphaIn.setDuration(500);

        AlphaAnimation animAlphaOut = new AlphaAnimation(1F, 0F);
        animAlphaOut.setDuration(500);

        // The incoming text starts height pixels below its place and ends at 0, so it enters from
        // the bottom edge.
        TranslateAnimation animBottomIn = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, height, Animation.ABSOLUTE, 0.0F);
        animBottomIn.setDuration(500);

        // The outgoing text moves from 0 to -height, leaving through the top while the new one
        // enters.
        TranslateAnimation animTopOut = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, -height);
        animTopOut.setDuration(500);

        // Passing true makes each child animation use the set's interpolator.
        AnimationSet inAnimSet = new AnimationSet(true);
        inAnimSet.addAnimation(animAlphaIn);
        inAnimSet.addAnimation(animBottomIn);

        AnimationSet outAnimSet = new AnimationSet(true);
        outAnimSet.addAnimation(animAlphaOut);
        outAnimSet.addAnimation(animTopOut);

        switcher.setInAnimation(inAnimSet);
        switcher.setOutAnimation(outAnimSet);
        // The array must not be empty, or this index throws.
        switcher.setCurrentText(texts[0]);
        // The first text appears without animation, so the first animated switch shows the next
        // text, wrapping back to texts[0] when there is only one.
        curIndex = 1 % texts.length;

        // The no-argument Handler binds to the calling thread's Looper, so construction must
        // happen on a thread that has one.
        handler = new Handler();
        refreshRun = new Runnable() {
            @Override
            public void run() {
                switcher.setText(TextAnimSwitcher.this.texts[curIndex]);
                // The runnable reposts itself before advancing, so it repeats every displayTime
                // until the handler is cleared.
                handler.postDelayed(this, displayTime);
                // With three texts the index runs 1, 2, 0, 1, and so on.
                if (curIndex == TextAnimSwitcher.this.texts.length - 1)
                    curIndex = 0;
                else
                    curIndex++;
            }
        };
    }

    /**
     * 设置切换时间
     *
     * @param time 切换时间
     */
    public void setDisplayTime(long time) {
        this.displayTime = time;
    }

    /**
     * 获取TextSwitcher对象
     *
     * @return TextSwitcher
     */
    public TextSwitcher getView() {
        return switcher;
    }

    /**
     * 开始切换
     */
    public void start() {
        handler.postDelayed(refreshRun, displayTime);
    }

    /**
     * 停止切换
     */
    public void stop() {
        // Passing null removes every callback and message on this handler, which here is only
        // refreshRun.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 重置
     *
     * @param texts 随机动画文字
     */
    public void reset(String[] texts) {
        handler.removeCallbacksAndMessages(null);
        this.texts = texts;
        this.curIndex = 0;
    }
}
