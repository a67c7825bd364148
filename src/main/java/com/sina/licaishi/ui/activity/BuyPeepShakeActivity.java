/*
 * Runs a screen where the user shakes the phone to get a new price for a plan, then can buy at the
 * shaken or the original price. The first load fetches prices and remaining shakes, and the
 * accelerometer listener then waits for a strong shake. A shake spins the price text, then closes
 * the RedCirclePurdah overlay; its onClosed callback requests a shaken price, renderData reopens
 * the overlay, and onOpened plays the price animation and allows shaking again. The flag canShake
 * and the count of shakes left are shared by the sensor listener, the network callbacks and the
 * animation listeners, and they gate every shake.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseShareActivity;
import cn.bravelix.perofficial.ui.activity.VerifyPhoneNumberActivity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.EmbossMaskFilter;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.lcs.quotation.util.LcsToast;
import com.sina.licaishi.R;
import com.sina.licaishi.api.PlanerApi;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import cn.bravelix.perofficial.model.BuyPeepShakeModel;
import com.sina.licaishi.ui.view.RedCirclePurdah;
import cn.bravelix.perofficial.util.ActivityUtils;
import cn.bravelix.perofficial.util.UserUtil;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.DateUtils2;

@NBSInstrumented
public class BuyPeepShakeActivity extends BaseShareActivity {
    /**
     * Request code for the payment confirmation screen; onActivityResult closes this screen only
     * when that screen answers with result code 1.
     */
    private static final int SHAKE_RESQUEST_CODE = 4096;
    /**
     * Tracing handle for the instrumentation hooks called throughout the lifecycle methods.
     */
    public NBSTraceUnit _nbs_trace;
    private SensorManager sensorManager;
    private View tv_whats_mean_peep;
    private View fl_dialog;
    private ImageView iv_shake_dialog;
    private TextView tv_remain_shake_count;
    private View iv_origin_price;
    private View iv_current_price;
    private RedCirclePurdah rcp;
    private TextView tv_shaked_origin_price;
    private TextView tv_shaked_current_price;
    /**
     * Shakes left today, taken from the server's times_left; sensor events are ignored while it is
     * zero or less.
     */
    private int count;
    /**
     * False from the moment a shake is detected until the post-shake animation ends, so one
     * physical shake cannot start a second round. It also stays false once onResume finds no
     * usable accelerometer.
     */
    private boolean canShake = true;
    /**
     * Shaken price from the server; -1 means the user has not shaken yet, and renderData uses it
     * to choose texts, images and visibility.
     */
    private int current_price;
    /**
     * Original price. Comparing it with current_price decides whether the result counts as a good
     * price and whether the figure floats up.
     */
    private int origin_price;
    private String pln_id;
    private String pln_name;
    private View iv_buypeep_people;
    private String trans_id;
    /**
     * Last successful server response; checkAuth reads partner and risk data from it.
     */
    private BuyPeepShakeModel peepShakeModel;

    /**
     * One click handler shared by four views: the explanation link opens the overlay, tapping the
     * overlay closes it, and each price button starts checkAuth with its own price.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.tv_whats_mean_peep:
                    fl_dialog.setVisibility(View.VISIBLE);
                    break;

                case R.id.iv_current_price:
                    // 去购买
                    checkAuth(current_price);
                    break;

                case R.id.iv_origin_price:
                    // 去购买啊
                    checkAuth(origin_price);
                    break;

                case R.id.fl_dialog:
                    fl_dialog.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Both checks are needed: canShake blocks new rounds while an animation or request is
            // in progress, and count stops shaking once today's chances are used up.
            if (canShake && count > 0) {
                shakeEventDeal(event);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tracing calls wrap the normal lifecycle so the instrumentation can time activity
        // creation.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buypeep_shake);
        initToolBar();   // 初始化标题栏
        getIntentData(); // 初始化intent数据
        initView();
        initViewListener();
        // The first load passes an empty shake flag, so renderData takes its initial branch: it
        // allows shaking and shows the dialog without running the overlay animation.
        loadData(true,""); // 加载数据
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initToolBar() {
        // 添加左上角返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.tv_buypeep_shake);
        // The sensor manager is fetched here because onResume, which runs after onCreate, needs it
        // to register the accelerometer listener.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    private void getIntentData() {
        // Missing or empty extras become empty strings, so the request and the payment intent
        // never receive null ids or titles.
        pln_id = TextUtils.isEmpty(getIntent().getStringExtra("pln_id")) ? "" : getIntent().getStringExtra("pln_id");
        pln_name = TextUtils.isEmpty(getIntent().getStringExtra("pln_name")) ? "" : getIntent().getStringExtra("pln_name");
        trans_id = TextUtils.isEmpty(getIntent().getStringExtra("trans_id")) ? "" : getIntent().getStringExtra("trans_id");
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initView() {
        tv_whats_mean_peep = findViewById(R.id.tv_whats_mean_peep);
        fl_dialog = findViewById(R.id.fl_dialog);
        iv_origin_price = findViewById(R.id.iv_origin_price);
        iv_current_price = findViewById(R.id.iv_current_price);
        iv_buypeep_people = findViewById(R.id.iv_buypeep_people);
        iv_shake_dialog = (ImageView) findViewById(R.id.iv_shake_dialog);
        tv_remain_shake_count = (TextView) findViewById(R.id.tv_remain_shake_count);
        rcp = (RedCirclePurdah) findViewById(R.id.rcp);
        tv_shaked_origin_price = (TextView) findViewById(R.id.tv_shaked_origin_price);
        tv_shaked_current_price = (TextView) findViewById(R.id.tv_shaked_current_price);
        // 软件绘制,浮雕效果需要
        tv_shaked_current_price.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void initViewListener() {
        tv_whats_mean_peep.setOnClickListener(listener); // 啥是偷瞄
        fl_dialog.setOnClickListener(listener);
        iv_origin_price.setOnClickListener(listener);
        iv_current_price.setOnClickListener(listener);

        // 监听摔碎屏幕动绘完成
        rcp.setOnClosedOrOpenListener(new RedCirclePurdah.OnClosedOrOpenListener() {
            @Override
            public void onClosed() {
                // 重新加载数据
                loadData(false,"shake");
            }

            @Override
            public void onOpened() {
                // 开始做ui动画
                startUIAnimation();
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData(boolean isLoadingData,String isShaked) {
        // Only the first load and a manual retry show the progress bar; a load after a shake
        // relies on the overlay animation instead.
        if (isLoadingData){
            showProgressBar();
        }
        // The shake flag is sent with the plan and transaction ids and is handed back to
        // renderData, which picks the first-load path for an empty flag or the post-shake path for
        // "shake".
        PlanerApi.getBuyPeepShakePrice(BuyPeepShakeActivity.class.getSimpleName(),isShaked, pln_id, trans_id, new VolleyCallback<BuyPeepShakeModel>() {

            @Override
            public void onSuccess(BuyPeepShakeModel result) {
                // The model is stored before rendering so that the price buttons can read partner
                // and risk data from it later.
                peepShakeModel = result;
                renderData(result, isShaked);
                dismissProgressBar();
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure the retry layout and toast replace the content, and the overlay is
                // forced open so the screen is not left covered after a failed shake.
                dealError(message);
                dismissProgressBar();
            }
        });
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // 监听加速度传感器,设备上面没有硬件提供时不能摇一摇
        if (!sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL)) {
            sensorManager.unregisterListener(sensorListener);
            Toast.makeText(BuyPeepShakeActivity.this, "您的手机不支持摇一摇功能!", Toast.LENGTH_SHORT).show();
            canShake = false;
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering while paused stops sensor events from running shake animations and
        // requests when the screen is not visible; onResume registers the listener again.
        sensorManager.unregisterListener(sensorListener);
    }

    /**
     * 拿返回的数据渲染界面
     */
    private void renderData(BuyPeepShakeModel result, String isShaked) {
        showContentLayout();
        // Each number is parsed only when its string is non-empty; otherwise the field keeps its
        // earlier value, including -1 or zero from before.
        if (!TextUtils.isEmpty(result.getTimes_left())) {
            count = Integer.parseInt(result.getTimes_left()); // 设置摇一摇次数
        }
        if (!TextUtils.isEmpty(result.getNew_price())) {
            current_price = Integer.parseInt(result.getNew_price()); // 保存当前价格,第一次是 -1
        }
        if (!TextUtils.isEmpty(result.getOld_price())) {
            this.origin_price = Integer.parseInt(result.getOld_price()); // 保存原始价格
        }
        // 设置剩余摇一摇次数
        setShakeCount(result.getTimes_left());
        // 第一次摇一摇
        if (current_price == -1) {
            // 第一次默认显示原价
            setShakePrice(result.getOld_price(), true);
        } else {
            //  其他显示摇以摇的价格
            setShakePrice(result.getNew_price(), true);
        }
        // 设置原价是多少,右上角
        if (current_price == -1) {
            setOldPrice("");
        } else {
            setOldPrice(result.getOld_price());
        }
        // 设置 dialog 中的文案判断什么价
        if (current_price == -1) {
            iv_shake_dialog.setImageResource(R.drawable.image_shake_obtain_great_price);
        } else {
            // A shaken price below the original shows the great-price image; an equal or higher
            // price shows the other image.
            if (current_price < origin_price) {
                iv_shake_dialog.setImageResource(R.drawable.image_price_great);
            } else {
                iv_shake_dialog.setImageResource(R.drawable.image_price_appropriate);
            }
        }
        // 第一次摇一摇的时候不显示右上角价格
        if (current_price != -1) {
            iv_current_price.setVisibility(View.VISIBLE);
        }
        // After a shake the overlay is reopened and canShake remains false until startUIAnimation
        // finishes. After an initial load or retry, shaking is allowed at once and the dialog
        // plays without the overlay step.
        if ("shake".equals(isShaked)) {
            rcp.startDrawAnimation(true);
        } else if (TextUtils.isEmpty(isShaked)) {
            // 设置可以摇一摇了
            canShake = true;
            // 显示 dialog 动画
            startDialogAnimation();
            // 判断一下,如果是运气好的情况,摇一摇之后交易家出来
            if (current_price != -1) {
                if (current_price < origin_price) {
                    setPeopleToggle(true);
                }
            }
        }
    }

    // 出现加载错误
    private void dealError(String errorMsg) {
        // 加载失败提示错误并且,重新加载数据
        showReloadLayout(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                loadData(true,"");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The toast adds the current time, moved forward by eight hours, to the error message and
        // shows it with a 200 offset for 1000 ms.
        LcsToast.getInstance(this).show(BuyPeepShakeActivity.this, errorMsg + " " + DateUtils2.formatTime(System.currentTimeMillis()
                + 8 * 60 * 60 * 1000L), 200, 1000L);
        // 重新打开摔碎屏幕
        rcp.setStateOpen();
    }

    /**
     * 开始ui动画 api11
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void startUIAnimation() {
        // 生成缩小动画
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(tv_shaked_current_price, "scaleX", 1.6F, 1F);
        animatorX.setDuration(1000);
        animatorX.setInterpolator(new BounceInterpolator());
        animatorX.start();
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(tv_shaked_current_price, "scaleY", 1.6F, 1F);
        animatorY.setDuration(1000);
        animatorY.setInterpolator(new BounceInterpolator());
        animatorY.start();
        // The listener is attached to the Y animation only; both animations start together and
        // last the same time, so its end marks the end of the whole effect.
        animatorY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 设置可以摇一摇了
                canShake = true;
                // The buy button for the shaken price appears here too, because on a first shake
                // renderData had left it hidden.
                if (iv_current_price.getVisibility() == View.GONE) {
                    iv_current_price.setVisibility(View.VISIBLE);
                }
                // 显示 dialog 动画
                startDialogAnimation();
                // 判断一下,如果是运气好的情况,摇一摇之后交易家出来
                if (current_price < origin_price) {
                    setPeopleToggle(true);
                }
            }
        });
    }

    /**
     * 设置dialog 动画
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void startDialogAnimation() {
        // The pivot uses half the screen width and height in the image's own coordinates, so the
        // dialog grows from that point rather than from the view's centre.
        iv_shake_dialog.setPivotX(getResources().getDisplayMetrics().widthPixels / 2);
        iv_shake_dialog.setPivotY(getResources().getDisplayMetrics().heightPixels / 2);
        // Both axes scale from 0 to 1 in one second with an overshoot, so the image grows slightly
        // past full size before settling.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(iv_shake_dialog, "scaleX", 0F, 1F);
        scaleX.setInterpolator(new OvershootInterpolator());
        scaleX.setDuration(1000);
        scaleX.start();

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(iv_shake_dialog, "scaleY", 0F, 1F);
        scaleY.setInterpolator(new OvershootInterpolator());
        scaleY.setDuration(1000);
        scaleY.start();
    }

    /**
     * 人物浮动情况处理
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setPeopleToggle(boolean toggle) {
        ObjectAnimator animatorY;
        // Raising always starts from 0 and moves up by 22dp, converted to pixels. Lowering starts
        // from wherever the view is, so it also works when a raise is still running.
        if (toggle) {
            animatorY = ObjectAnimator.ofFloat(iv_buypeep_people, "translationY", 0, -(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, getResources().getDisplayMetrics()));
        } else {
            animatorY = ObjectAnimator.ofFloat(iv_buypeep_people, "translationY", iv_buypeep_people.getTranslationY(), 0);
        }
        animatorY.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorY.setDuration(600);
        animatorY.start();
    }

    /**
     * 设置摇以摇次数显示
     */
    private void setShakeCount(String count) {
        // Three states: a positive count gets the highlighted sentence, zero gets the used-up
        // text, and a missing value gets a placeholder. A negative count matches neither branch,
        // so the old text stays.
        if (!TextUtils.isEmpty(count)) {
            if (Integer.parseInt(count) > 0) {
                String remainCount = "今天还剩 " + count + " 次摇价格的机会";
                SpannableString builder = new SpannableString(remainCount);
                // The prefix is four characters followed by a space, so span 0 to 4 covers only
                // those characters.
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(16, true), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan innerThreeCountSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.yellow_e7f827));
                // The highlighted span runs from 4 to count.length() + 6: for a count of "3" it
                // covers indices 4 to 7, which is the space, the digit and the space after it,
                // shown in yellow at 27sp.
                builder.setSpan(innerThreeCountSpan, 4, count.length() + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(27, true);
                builder.setSpan(sizeSpan, 4, count.length() + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan foregroundColorSpanTime = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.white));
                builder.setSpan(foregroundColorSpanTime, count.length() + 6, remainCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(16, true), count.length() + 6, remainCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                // The large-number version uses 14dp of top padding; the one-size texts use 26dp.
                tv_remain_shake_count.setPadding(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics()), 0, 0);
                tv_remain_shake_count.setText(builder);
            } else if (Integer.parseInt(count) == 0) {
                String remainCount = "今天摇价格的机会用完了";
                SpannableString builder = new SpannableString(remainCount);
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)), 0, remainCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(16, true), 0, remainCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                tv_remain_shake_count.setPadding(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, getResources().getDisplayMetrics()), 0, 0);
                tv_remain_shake_count.setText(builder);
            }
        } else {
            String remainCount = "今天还剩 -- 次摇价格的机会";
            SpannableString builder = new SpannableString(remainCount);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)), 0, remainCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(16, true), 0, remainCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_remain_shake_count.setPadding(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, getResources().getDisplayMetrics()), 0, 0);
            tv_remain_shake_count.setText(builder);
        }
    }

    /**
     * 设置摇以摇下来的价格,这个是中间的大价格
     */
    private void setShakePrice(String price, boolean currentPrice) { // 是否是当前的价格
        // True draws a price (or "--" when empty) in the large embossed style; false draws the
        // waiting text shown while a shake is in progress.
        if (currentPrice) {
            String priceStr = "";
            if (!TextUtils.isEmpty(price)) {
                priceStr = "¥ " + price;
            } else {
                priceStr = "¥ --";
            }
            SpannableString spannableStringCurrentPrice = new SpannableString(priceStr);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD_ITALIC);
            spannableStringCurrentPrice.setSpan(styleSpan, 0, priceStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.white));
            spannableStringCurrentPrice.setSpan(foregroundColorSpan, 0, priceStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Emboss settings: light direction {4, 4, 3}, ambient 0.9, specular 80, blur radius 5.
            MaskFilterSpan maskFilterSpan = new MaskFilterSpan(new EmbossMaskFilter(new float[]{4f, 4f, 3f}, 0.9f, 80, 5f));
            spannableStringCurrentPrice.setSpan(maskFilterSpan, 0, priceStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan spanSign = new AbsoluteSizeSpan(40, true);
            // "¥ " takes the first two characters, so the sign and space are 40sp and the digits
            // after them are 90sp; for "¥ 199", indices 0 to 2 are small and 2 to 5 are large.
            spannableStringCurrentPrice.setSpan(spanSign, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan spanInt = new AbsoluteSizeSpan(90, true);
            spannableStringCurrentPrice.setSpan(spanInt, 2, priceStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_shaked_current_price.setText(spannableStringCurrentPrice);
        } else {
            // 显示摇价中的提示
            String priceTipStr = "摇价中...";
            SpannableString spannableStringCurrentPrice1 = new SpannableString(priceTipStr);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.white));
            spannableStringCurrentPrice1.setSpan(foregroundColorSpan, 0, priceTipStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan spanInt1 = new AbsoluteSizeSpan(40, true);
            spannableStringCurrentPrice1.setSpan(spanInt1, 0, priceTipStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            spannableStringCurrentPrice1.setSpan(styleSpan, 0, priceTipStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_shaked_current_price.setText(spannableStringCurrentPrice1);
        }
    }

    /**
     * 设置原始价格
     */
    private void setOldPrice(String price) {
        // 右上角的原价
        tv_shaked_origin_price.setText(TextUtils.isEmpty(price) ? getString(R.string.tv_old_price, "") : getString(R.string.tv_old_price, ":¥" + price));
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void shakeEventDeal(SensorEvent event) {
        // 传感器信息改变时执行该方法
        float[] values = event.values;
        // Sum of squared acceleration on the three axes in m/s². A phone at rest reads about 96
        // from gravity, so the limit of 400 needs a total acceleration above 20 m/s².
        float direction = values[0] * values[0] + values[1] * values[1] + values[2] *values[2]  ; // 三个方向加速度的平方和
        if (direction > 400) { // 摇一摇的幅度
            // canShake is cleared first, so further readings from the same shake are ignored until
            // the cycle ends.
            canShake = false;
            //重置了摇一摇金额显示
            setShakePrice("", false);
            // 改变人物浮动状态
            setPeopleToggle(false);
            // Spins the price text four full turns, 1440 degrees, in one second.
            ObjectAnimator animator = ObjectAnimator.ofFloat(tv_shaked_current_price, "rotationY", 0f, 1440);
            animator.setDuration(1000);
            animator.start();
            // 旋转动画结束的时候开始打碎屏幕动画
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Closing the overlay triggers onClosed, which sends the shake request.
                    rcp.startDrawAnimation(false);
                }
            });
        }
    }

    private void checkAuth(final int price) {
        // With no partner, or a partner id that is empty or "0", payment starts directly.
        // Otherwise identity and risk checks come first.
        if (peepShakeModel.getPartner_info() == null || TextUtils.isEmpty(peepShakeModel.getPartner_info().partner_id) || "0".equals(peepShakeModel.getPartner_info().partner_id)) {
            turn2PayConfirmActivity(price);
        } else {
            // If identification is still needed, this method does nothing further.
            if (!UserUtil.needIdentification(this)){
                // When a risk assessment is needed, payment waits for the dialog's confirm; cancel
                // does nothing. When none is needed, payment starts at once.
                if (!UserUtil.needRiskAssess(this, peepShakeModel.getRisk_info(), 4, new DialogUtil.DialogCallBack() {
                    @Override
                    public void onConfirm(View confirmView) {
                        turn2PayConfirmActivity(price);
                    }

                    @Override
                    public void onCancel(View cancelView) {
                    }
                })){
                    turn2PayConfirmActivity(price);
                }
            }
        }

    }

    /**
     * 跳转到支付确认页面
     */
    private void turn2PayConfirmActivity(int price) {
        // A user without a bound phone is sent to phone verification and no payment screen opens.
        if (!UserUtil.isBoundPhone(this)) {
            startActivity(new Intent(getContext(), VerifyPhoneNumberActivity.class));
            return;
        }
        Intent intent = new Intent();
        // The payment screen gets type 5, quantity 1, the chosen price, the plan name as title,
        // and the transaction id as the related id.
        intent.putExtra("type", 5);
        intent.putExtra("type_info", getString(R.string.tv_peep_open_position));
        intent.putExtra("price", price);
        intent.putExtra("amount", 1);
        intent.putExtra("title", pln_name);
        intent.putExtra("relation_id", trans_id);
        intent.putExtra("pln_id", pln_id);
        ActivityUtils.turn2PayConfirmActivity(this, intent, true, SHAKE_RESQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from the payment screen for this request closes this screen; other results
        // leave it open so the user can keep shaking.
        if (requestCode == SHAKE_RESQUEST_CODE && resultCode == 1) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key, restart, start and stop overrides only add instrumentation calls around the
        // default behavior.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
