/*
 * Shows a local PDF, whose path and display options arrive as intent extras, in a PDFView under a
 * title bar and status bar colored from those extras. When a button text is supplied, a confirm
 * button appears. With a positive read time it starts disabled and counts down once per second
 * through a main-looper Handler, then turns enabled. The back icon and the confirm button each
 * send an "open" AppMessage carrying flag "0" or "1" through MessageManager and then close the
 * activity. onCreate must run initViews before initData and setListeners, because both use the
 * views it looks up.
 */
package com.jalvirex.android.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.jalvirex.android.widget.CustomButton;
import com.jalvirex.mobile.accountdyqh.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class PDFActivity extends Activity{
    public NBSTraceUnit _nbs_trace;
    private PDFView pdfViewPager;
    private RelativeLayout rlPdf;
    private TextView tvPdfTitle;
    private ImageView ivPdfBack;
    private CustomButton btnPdfSigned;
    private String filePath;
    private String okBtnReadText;
    /**
     * Milliseconds between two countdown ticks.
     */
    private static final int DELAY_TIME = 1000;
    /**
     * Message id for one countdown tick; only handleMessage reacts to it.
     */
    private static final int MSG_REDUCE_TIME = 17;
    /**
     * Bound to the main looper so handleMessage may touch the button. Each tick lowers readTime by
     * one. With readTime 3, initData shows "3s", then "2s" after one second and "1s" after two. At
     * three seconds it reaches 0 and shows okBtnReadText on a ttColor background with the button
     * enabled.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_REDUCE_TIME:
                    readTime--;
                    if (readTime>0){
                        btnPdfSigned.setText(readTime+"s");
                        // Rescheduling only while time remains is what stops the countdown at
                        // zero.
                        mHandler.sendEmptyMessageDelayed(MSG_REDUCE_TIME,DELAY_TIME);
                    }else {
                        btnPdfSigned.setText(okBtnReadText);
                        btnPdfSigned.setBgcDrawable(ttColor, R.color.my_blue,20,1);
                        btnPdfSigned.setEnabled(true);
                    }
                    break;
            }
        }
    };
    /**
     * Seconds left before the confirm button is enabled; getInt gives 0 when the "readTime" extra
     * is absent.
     */
    private int readTime = 0;
    /**
     * Button background while the countdown runs; replaced when "okBtnReadBgColor" parses.
     */
    private int btColor = Color.parseColor("#d76e79");;
    /**
     * Title bar color; it also becomes the confirm button background once the button is usable.
     */
    private int ttColor = Color.parseColor("#c5272e");;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        initViews();
        initData();
        setListeners();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public void initViews() {
        pdfViewPager = (PDFView) findViewById(R.id.pdfViewPager);
        rlPdf = (RelativeLayout) findViewById(R.id.rl_pdf);
        tvPdfTitle = (TextView) findViewById(R.id.tv_pdf_title);
        ivPdfBack = (ImageView) findViewById(R.id.iv_pdf_back);
        btnPdfSigned = (CustomButton) findViewById(R.id.fxc_kh_pdf_signed);
    }

    /**
     * Reads the extras and applies them to the views. A color string that Color.parseColor rejects
     * throws, is caught, and leaves the default in place.
     */
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        //解析传递的数据
        filePath = bundle.getString("filePath");
        String title = bundle.getString("title");
        String statusColor = bundle.getString("statusColor");
        String titleColor = bundle.getString("titleColor");
        readTime = bundle.getInt("readTime");
        okBtnReadText = bundle.getString("okBtnReadText");
        String okBtnBgColor = bundle.getString("okBtnReadBgColor");
        if (!TextUtils.isEmpty(title)){
            tvPdfTitle.setText(title);
        }
        if (!TextUtils.isEmpty(statusColor)){
            // Fallback used when statusColor does not parse.
            int barColor = Color.parseColor("#c5272e");
            try {
                barColor = Color.parseColor(statusColor);
            }catch (Exception e){
                e.printStackTrace();
            }
            // setStatusBarColor exists only from Lollipop on, and it needs
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS to take effect.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //finally change the color
                window.setStatusBarColor(barColor);
            }
        }
        if (!TextUtils.isEmpty(titleColor)){
            try {
                ttColor = Color.parseColor(titleColor);
            }catch (Exception e){
                e.printStackTrace();
            }
            // Runs even when parsing failed, so the bar then gets the previous ttColor.
            rlPdf.setBackgroundColor(ttColor);
        }
        // With no button text the button keeps its layout visibility, and no countdown starts even
        // if readTime is positive.
        if (!TextUtils.isEmpty(okBtnReadText)){
            btnPdfSigned.setVisibility(View.VISIBLE);
            btnPdfSigned.setText(okBtnReadText);
            if (readTime>0){
                if (!TextUtils.isEmpty(okBtnBgColor)){
                    try {
                        btColor = Color.parseColor(okBtnBgColor);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                btnPdfSigned.setBgcDrawable(btColor,R.color.my_blue,20,1);
                btnPdfSigned.setEnabled(false);
                btnPdfSigned.setText(readTime+"s");
                // The first tick comes one second after the "Ns" label is shown.
                mHandler.sendEmptyMessageDelayed(MSG_REDUCE_TIME,DELAY_TIME);
            }else {
                btnPdfSigned.setText(okBtnReadText);
                btnPdfSigned.setBgcDrawable(ttColor,R.color.my_blue,20,1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so handleMessage does not update the button after the activity is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        if (null != mHandler) mHandler = null;
    }

    /**
     * Wires both buttons and also starts loading the PDF. filePath must be non-null, since new
     * File(null) throws NullPointerException.
     */
    public void setListeners() {
        ivPdfBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // "0" marks leaving by the back icon; the confirm button sends "1".
                postMsgToH5("0");
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Vertical swiping, double-tap zoom, first page index 0, no password, no scroll handle and
        // no gap between pages. Both page listeners are empty.
        pdfViewPager.fromFile(new File(filePath))
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                //默认显示第一页
                .defaultPage(0)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                    }
                })
                .onPageScroll(new OnPageScrollListener() {
                    @Override
                    public void onPageScrolled(int page, float positionOffset) {
                    }
                })
                .enableAnnotationRendering(false)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true)
                .spacing(0)
                .load();

        btnPdfSigned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                postMsgToH5("1");
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Wraps {"flag": flag} in an "open" AppMessage with id 50241 and sends it through the
     * MessageManager singleton. If put throws JSONException, the send is skipped.
     */
    private void postMsgToH5(String flag){
        JSONObject jsonObject = new JSONObject();
        AppMessage message = new AppMessage("open", 50241, jsonObject);
        try {
            jsonObject.put("flag", flag);
            MessageManager.getInstance().sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
    	return super.onKeyDown(keyCode, event);
    }

	/**
	 * Like the other lifecycle overrides below, this one only brackets the super call with
	 * instrumentation calls.
	 */
	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}

}
