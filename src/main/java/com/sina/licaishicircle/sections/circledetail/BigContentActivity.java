/*
 * Shows a post passed in through Intent extras as a full-screen card, snapshots that card into a
 * bitmap and offers it for sharing. onCreate sets up the window, binds views in initView, fills
 * them from the extras in initData, then setListener posts a task that runs after layout. That
 * task draws the scrollView content into one bitmap, hides the scrollView and attaches share
 * listeners that all reuse that same bitmap. Before sharing, compressImage re-encodes the bitmap
 * as JPEG until it fits about 300 KB. A short tap anywhere closes the screen, detected by counting
 * touch events in dispatchTouchEvent.
 */
package com.sina.licaishicircle.sections.circledetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.lcs_share.model.ShareModel;
import com.sina.licaishi.lcs_share.utils.BaseShareUtil;
import com.sina.licaishicircle.R;
import com.pelrezo.framework.util.DateUtils2;
import com.pelrezo.framework.util.ScreenUtil;
import com.pelrezo.framework.util.SpannableHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@NBSInstrumented
public class BigContentActivity extends AppCompatActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    private ImageView qrCode;
    private TextView tvContent, tv_content_two, seeMoreDynamic, see_more_dynamic, tv_content_one;
    private TextView tv_publish_time, tvPublishTime2;
    private ImageView img1, img2, img3;
    private ImageView ivUserAvatar, imgVoice;
    private TextView lcsName, tvLcsJob;
    private LinearLayout llWechatMoment, llWechatUser, llWeibo, llBottomShare;
    private NestedScrollView scrollView, lcs_scrollView;
    private String content, content_one, content_two, lcs_img, img, lcs_name, lcs_content, time, source;

    private boolean is_lcs;
    private SparseBooleanArray mCollapsedStatus;
    private CardView cardView;
    /**
     * Counts DOWN and MOVE events since the last UP; dispatchTouchEvent uses it to tell a tap from
     * a drag.
     */
    private int is_finish_number = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Window flags are set before setContentView; initView must run before initData, which
        // writes into the bound views, and setListener runs last.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_big_content);
        fullScreen(BigContentActivity.this);
        mCollapsedStatus = new SparseBooleanArray();
        initView();
        initData();
        setListener();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initData() {
        Intent intent = getIntent();
        content = intent.getStringExtra("content");
        content_one = intent.getStringExtra("content_one");
        content_two = intent.getStringExtra("content_two");
        lcs_img = intent.getStringExtra("lcs_img");
        lcs_name = intent.getStringExtra("lcs_name");
        lcs_content = intent.getStringExtra("lcs_content");
        img = intent.getStringExtra("img");
        time = intent.getStringExtra("time");
        is_lcs = intent.getBooleanExtra("is_lcs", false);
        if (!TextUtils.isEmpty(img)) {
            img1.setVisibility(View.VISIBLE);

            Glide.with(BigContentActivity.this).load(img).into(img1);
        }
        if (intent.getBooleanExtra("hide_share", false)) {
            llBottomShare.setVisibility(View.GONE);
        }
        // Builds the label on see_more_dynamic from lcs_name, so lcs_name must be non-null when
        // is_lcs is true. Names longer than 3 characters keep only their first 2 plus an ellipsis:
        // a 5-character name shows its first 2 characters and "...". Names of up to 3 characters
        // are used whole.
        if (is_lcs) {
            if (lcs_name.length() > 3) {
                String lcs_name_cut = lcs_name.substring(0, 2);
                see_more_dynamic.setText("下载查看" + lcs_name_cut + "...更多动态");
            } else {
                see_more_dynamic.setText("下载查看" + lcs_name + "更多动态");
            }
        } else {
            see_more_dynamic.setText("下载查看更多动态");
        }

        LcsImageLoader.loadCircleImage(ivUserAvatar, lcs_img);
        if (is_lcs) {
            lcsName.setText(lcs_name);
        } else {
            // When is_lcs is false, the displayed name is the part after the first underscore:
            // "a_b" gives "b", and a name with no underscore gives an empty string. lcs_name must
            // be non-null here as well.
            String[] strings = lcs_name.split("_");
            String lcsName1 = "";
            if (strings.length > 1) {
                lcsName1 = strings[1];
            }
            lcsName.setText(lcsName1);
        }
        tvLcsJob.setText(lcs_content);
        tv_publish_time.setText(DateUtils2.formatTime(time));
        if (!TextUtils.isEmpty(content_one)) {
            tv_content_one.setVisibility(View.VISIBLE);
            // Both optional content blocks are hidden when their extra is null or empty. The cast
            // assumes toSpannable returns a SpannableString.
            SpannableString ss = (SpannableString) SpannableHelper.getInstance().toSpannable(this, content_one, ScreenUtil.dp2px(this, 60.0F));
            tv_content_one.setText(ss);
        } else {
            tv_content_one.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content_two)) {
            tv_content_two.setVisibility(View.VISIBLE);
            SpannableString ss = (SpannableString) SpannableHelper.getInstance().toSpannable(this, content_two, ScreenUtil.dp2px(this, 60.0F));
            tv_content_two.setText(ss);
        } else {
            tv_content_two.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
    }

    private void setListener() {
        // Posting defers the work until after layout, when the scrollView has a real width and its
        // children have real heights. getBitMap needs those sizes, and a zero size would make
        // Bitmap.createBitmap throw. Taps on the share buttons before this runs do nothing,
        // because their listeners are attached only here.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.setVisibility(View.VISIBLE);
                // The snapshot is taken once and captured by all three listeners, so each share
                // sends the same image. The content is not redrawn later.
                final Bitmap bitmap = getBitMap();
                llWechatMoment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        shareScrollView(1, bitmap);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                llWechatUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        shareScrollView(0, bitmap);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                llWeibo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        shareScrollView(2, bitmap);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        });
    }

    private void initView() {
        tv_content_one = findViewById(R.id.tv_content_one);
        tv_content_two = findViewById(R.id.tv_content_two);
        lcs_scrollView = findViewById(R.id.lcs_scrollView);
        llWechatMoment = findViewById(R.id.ll_wechat_moment);
        llWechatUser = findViewById(R.id.ll_wechat_user);
        llWeibo = findViewById(R.id.ll_weibo);
        llBottomShare = findViewById(R.id.ll_bottom_share);
        scrollView = findViewById(R.id.scrollView);
        ivUserAvatar = findViewById(R.id.iv_userAvatar);
        lcsName = findViewById(R.id.lcs_name);
        tvLcsJob = findViewById(R.id.tv_lcs_job);
        tvContent = findViewById(R.id.tv_content);
        tv_publish_time = findViewById(R.id.tv_publish_time);
        see_more_dynamic = findViewById(R.id.see_more_dynamic);
        img1 = findViewById(R.id.img_1);
        img2 = findViewById(R.id.img_2);
        img3 = findViewById(R.id.img_3);
        qrCode = findViewById(R.id.qr_code);
        cardView = findViewById(R.id.card_view);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Closes the screen on a tap. Each DOWN and MOVE adds one to the counter. On UP, a count under
     * 10 finishes with a fade: one DOWN plus 4 MOVEs gives 5, which closes. A drag that produces
     * 30 MOVEs does not close, so the content can still be scrolled. The counter resets on every
     * UP, and the event is still passed to super either way.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            is_finish_number++;

        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            is_finish_number++;
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {

            if (is_finish_number < 10) {
                finish();
                is_finish_number = 0;
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            is_finish_number = 0;

        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 全屏化页面
     */
    private void fullScreen(Activity activity) {
        // On API 21 and up, content is laid out behind a transparent status bar. On API 19 and 20,
        // the translucent-status flag is used instead. Below API 19 the window is left as is.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * Only positions 0 and 1 reach a share call; they differ in the boolean passed to
     * shareByWechat. Position 1 comes from llWechatMoment and 0 from llWechatUser.
     */
    private void shareScrollView(int position, final Bitmap bitmap) {
        ShareModel shareModel = new ShareModel(compressImage(bitmap));

        if (position == 0) {
            BaseShareUtil.shareByWechat(BigContentActivity.this, false, null, shareModel);
        }
        if (position == 1) {
            BaseShareUtil.shareByWechat(BigContentActivity.this, true, null, shareModel);
        }
    }

    /**
     * Sums the heights of all children rather than using the scrollView's own height, so the
     * bitmap covers the whole scrollable content, not just the visible part. Example: a 1080-wide
     * view whose content is 3000 tall gives a 1080×3000 bitmap. The scrollView is hidden
     * afterwards, leaving only what the layout shows besides it.
     */
    private Bitmap getBitMap() {
        int h = 0;
        Bitmap bitmap;
        for (int j = 0; j < scrollView.getChildCount(); j++) {
            h += scrollView.getChildAt(j).getHeight();
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        scrollView.draw(canvas);
        scrollView.setVisibility(View.GONE);
        return bitmap;
    }

    /**
     * Returns a decoded copy whose JPEG form is at most about 300 KB. A null input, or any
     * exception along the way, returns the input unchanged.
     */
    public Bitmap compressImage(Bitmap image) {
        if (image != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
                int options = 100;
                // The size check uses whole kilobytes, so up to 307199 bytes passes. Each pass
                // encodes at the current quality and then lowers it by 10, so the qualities tried
                // are 100, 100, 90, and so on down to 10. The loop then ends with options at 0
                // even if the output is still over the limit.
                while (baos.toByteArray().length / 1024 > 300 && options > 0) { //循环判断如果压缩后图片是否大于300kb,大于继续压缩
                    baos.reset();//重置baos即清空baos
                    image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
                    options -= 10;
                }
                ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
                // The result is a new bitmap decoded from the compressed bytes, so it carries the
                // JPEG quality loss; the input bitmap itself is not modified.
                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
                isBm.close();
                baos.close();
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return image;
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {

        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This and the remaining lifecycle overrides only wrap the super call with the tracing agent's
     * begin and end hooks. Keep the super call between them.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
