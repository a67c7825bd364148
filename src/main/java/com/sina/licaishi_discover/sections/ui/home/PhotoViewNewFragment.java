/*
 * Shows a single image full screen in a dialog, built by newInstance from either a URL or a local
 * drawable resource id stored in the arguments. onCreate reads both arguments, and onCreateView
 * builds a black, title-less window holding one centred PhotoView. onViewCreated then loads the
 * image and makes a tap on it dismiss the dialog. addSaveView optionally adds a bottom button that
 * writes the displayed bitmap as a JPEG into an app-specific external folder and asks the media
 * scanner to index it. The lifecycle overrides wrap each super call with tracing and analytics
 * hooks before or after it.
 */
package com.sina.licaishi_discover.sections.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.uilib.view.photoview.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelrezo.framework.network.net.util.NetworkChecker;
import com.pelrezo.framework.util.ToastUtil;
import com.pelrezo.framework.util.ScreenUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@NBSInstrumented
public class PhotoViewNewFragment extends DialogFragment {

    /**
     * These are the argument keys shared by the two factory methods and onCreate.
     */
    public static final String IMG_URL = "img_url";
    public static final String IMAGE_RESID = "localImageResId";
    public NBSTraceUnit _nbs_trace;
    private String img_url;
    private ViewGroup mContentView;
    private PhotoView mPhotoView;
    private ImageLoader mImageLoader;
    /**
     * A value of 0 means no local resource, because Bundle.getInt returns 0 for a missing key.
     */
    private int imageResId;

    public PhotoViewNewFragment() {
    }

    /**
     * Only the URL is stored, so onCreate reads imageResId as 0.
     */
    public static PhotoViewNewFragment newInstance(String img_url) {
        Bundle args = new Bundle();
        PhotoViewNewFragment fragment = new PhotoViewNewFragment();
        args.putString(IMG_URL, img_url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the resource id is stored, so img_url stays null and renderData falls back to the
     * resource.
     */
    public static PhotoViewNewFragment newInstance(int localImageResId) {
        Bundle args = new Bundle();
        PhotoViewNewFragment fragment = new PhotoViewNewFragment();
        args.putInt(IMAGE_RESID, localImageResId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
     NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            img_url = bundle.getString(IMG_URL);
            imageResId = bundle.getInt(IMAGE_RESID);
        }
        mImageLoader = ImageLoader.getInstance();
   NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());}

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.sina.licaishi_discover.sections.ui.home.PhotoViewNewFragment");
        super.onStart();
        if (getDialog() != null) {
            // The values -1, -1 are MATCH_PARENT in both directions, so the dialog window fills
            // the screen. This is done in onStart because the window is sized only once the dialog
            // exists.
            getDialog().getWindow().setLayout(-1, -1);
        }
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.licaishi_discover.sections.ui.home.PhotoViewNewFragment");}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.sina.licaishi_discover.sections.ui.home.PhotoViewNewFragment",container);
        // Window features have to be requested before the dialog's content is set, which happens
        // after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.black);
        mContentView = new RelativeLayout(getContext());
        mPhotoView = new PhotoView(getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mPhotoView.setLayoutParams(layoutParams);
        mContentView.addView(mPhotoView);
      NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.sina.licaishi_discover.sections.ui.home.PhotoViewNewFragment");
        return mContentView;
    }

    /**
     * This depends on mContentView, so it can only be called after onCreateView has run. The
     * button is 76% of the screen width, for example 1080 px gives (int) 820.8 = 820 px. It is 44
     * dp tall, 44 dp above the bottom and centred horizontally.
     */
    public void addSaveView() {
        TextView textView = new TextView(getContext());
        int width = (int) (ScreenUtil.getScreenWidth(getActivity()) * 0.76);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, ScreenUtil.dpToPxInt(getContext(), 44));
        layoutParams.setMargins(0, 0, 0, ScreenUtil.dpToPxInt(getContext(), 44));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textView.setLayoutParams(layoutParams);
        textView.setText("保存到手机");
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(15);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(ScreenUtil.dpToPxInt(getContext(), 2));
        // Alpha 153 out of 255 gives a 60% opaque white background.
        drawable.setColor(Color.argb(153, 255, 255, 255));
        textView.setBackgroundDrawable(drawable);
        mContentView.addView(textView);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Only a BitmapDrawable is saved. Any other drawable type, or no drawable at all,
                // makes the click do nothing.
                Drawable drawable = mPhotoView.getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    saveImageToGallery(getContext(), bitmap);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPhotoView.enable();
        setViewListener();
        renderData();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void setViewListener() {
        mPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tapping the photo closes the dialog. The state-loss variant avoids an exception
                // if the host state has already been saved.
                dismissAllowingStateLoss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void renderData() {
        // A non-empty URL takes precedence over the resource id. If neither is set, the PhotoView
        // stays empty.
        if (!TextUtils.isEmpty(img_url)) {
            RequestOptions options = new RequestOptions();
            options.fitCenter();
            Glide.with(getContext())
                    .load(img_url)
                    .apply(options)
                    .into(mPhotoView);
        } else if (imageResId != 0) {
            mPhotoView.setImageResource(imageResId);
        }
    }

    private Bitmap changesize(Bitmap mbitmap) {
        // 调整图片的size
        WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        int p_screenWidth = display.getWidth();
        int p_screenHeight = display.getHeight();
        int p_ivwidth = mbitmap.getWidth() / 2;
        int p_ivheight = mbitmap.getHeight() / 2;
        int p_scaleWidth = p_screenWidth / p_ivwidth;
        Matrix matrix = new Matrix();
        //根据缩放比例来缩放
        matrix.postScale(p_scaleWidth, p_scaleWidth * p_ivheight);
        Bitmap mbitmap1 = Bitmap.createBitmap(mbitmap, 0, 0, p_ivwidth, p_ivheight, matrix, true);
        if (mbitmap != null && mbitmap.equals(mbitmap1)) {
            if (!mbitmap.isRecycled()) {
                mbitmap.recycle();
                return mbitmap;
            }
            return mbitmap;
        } else {
            return mbitmap1;
        }
    }

    // 保存到相册
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // A null bitmap only logs an error. The failure toast is shown only when the network is
        // available.
        if (bmp == null) {
            Log.e(PhotoViewNewFragment.class.getSimpleName(), "保存图片失败");
            if (NetworkChecker.isNetworkAvailable(context)) {
                ToastUtil.show(context, "保存图片失败");
            }

            return;
        }
        // Files go into a "licaishi" subfolder of the app-specific external files directory. mkdir
        // creates just that one level.
        File appDir = new File(context.getExternalFilesDir(""), "licaishi");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The file is named after the current time in milliseconds, so successive saves get
        // distinct names.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // JPEG quality 100 keeps the highest quality setting.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.show(context, "保存图片失败");
            return;
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.show(context, "保存图片失败");
            return;
        }
        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
        ToastUtil.show(context, "保存图片成功");
    }


    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
   }

    @Override
    public void onPause() {
        // The visibility at pause time is passed to the tracing session before the superclass
        // pause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        // The begin and end tracing calls bracket super.onResume so the resume itself is measured.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.sina.licaishi_discover.sections.ui.home.PhotoViewNewFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.sina.licaishi_discover.sections.ui.home.PhotoViewNewFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visible hint is passed to tracing before the superclass updates it, and to analytics
        // after.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
