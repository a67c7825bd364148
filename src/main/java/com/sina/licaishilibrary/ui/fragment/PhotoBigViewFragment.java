/*
 * Shows one image full screen inside a dialog fragment, loaded from a URL or, when no URL is
 * given, from a local drawable resource id taken from the arguments. onCreate reads the arguments,
 * onCreateView builds a RelativeLayout holding a PhotoView, and onViewCreated makes a tap on the
 * photo dismiss the dialog and then starts the load. addSaveView, when invoked, adds a button that
 * writes the shown bitmap as a JPEG to external storage and asks the media scanner to index it.
 * The lifecycle overrides also call tracing hooks around their super calls.
 */
package com.sina.licaishilibrary.ui.fragment;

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
import android.os.Environment;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.uilib.view.photoview.PhotoView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.pelrezo.framework.network.net.util.NetworkChecker;
import com.pelrezo.framework.util.ScreenUtil;
import com.pelrezo.framework.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@NBSInstrumented
public class PhotoBigViewFragment extends DialogFragment {
    /**
     * Argument keys shared by the two factory methods and onCreate.
     */
    public static final String IMG_URL = "img_url";
    public static final String IMAGE_RESID = "localImageResId";
    public NBSTraceUnit _nbs_trace;
    private ImageLoader mImageLoader;
    private String img_url;
    private PhotoView mPhotoView;
    private int imageResId;
    private ViewGroup mContentView;

    /**
     * 根据imgurl加载图片
     */
    public static PhotoBigViewFragment newInstance(String img_url) {
        Bundle args = new Bundle();
        PhotoBigViewFragment fragment = new PhotoBigViewFragment();
        args.putString(IMG_URL, img_url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 根据本地图片资源id加载图片
     */
    public static PhotoBigViewFragment newInstance(int imageResId) {
        Bundle args = new Bundle();
        PhotoBigViewFragment fragment = new PhotoBigViewFragment();
        args.putInt(IMAGE_RESID, imageResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            img_url = bundle.getString(IMG_URL);
            // Both keys are read whichever factory was used. getInt returns 0 for a missing key,
            // and renderData treats 0 as no resource.
            imageResId = bundle.getInt(IMAGE_RESID);
        }
        mImageLoader = ImageLoader.getInstance();
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(),
                "com.sina.licaishilibrary.ui.fragment.PhotoBigViewFragment");
        super.onStart();
        if (getDialog() != null) {
            // The layout is set in onStart because the dialog's window exists by then, and
            // MATCH_PARENT on both sides makes the dialog fill the screen.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.sina.licaishilibrary.ui.fragment.PhotoBigViewFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.licaishilibrary.ui.fragment.PhotoBigViewFragment");
        // This assumes the fragment is shown as a dialog, because getDialog() returns null for an
        // embedded fragment. requestWindowFeature has to run before the dialog's content is set,
        // which is still true here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.black);
        // The container is kept in a field so addSaveView can add its button, which means
        // addSaveView needs onCreateView to have run.
        mContentView = (ViewGroup) new RelativeLayout(getContext());
        mPhotoView = new PhotoView(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mPhotoView.setLayoutParams(params);
        mContentView.addView(mPhotoView);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.sina.licaishilibrary.ui.fragment.PhotoBigViewFragment");
        return mContentView;
    }
    /**
     * 添加保存view
     */
    public void addSaveView(){
        TextView tv_save = new TextView(getContext());
        // The button is 76% of the screen width, truncated to an int. For example, a 1080 px
        // screen gives 820 px. It is 44 dp tall and sits 44 dp above the bottom.
        int width = (int) (ScreenUtil.getScreenWidth(getActivity()) * .76);
        RelativeLayout.LayoutParams saveparams = new RelativeLayout.LayoutParams(width, ScreenUtil.dp2px(getContext(), 44));
        saveparams.setMargins(0, 0, 0, ScreenUtil.dp2px(getContext(), 44));
        saveparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        saveparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv_save.setLayoutParams(saveparams);
        tv_save.setText("保存到手机");
        tv_save.setGravity(Gravity.CENTER);
        tv_save.setTextSize(15);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(ScreenUtil.dp2px(getContext(), 2));
        // An alpha of 153 out of 255 makes the background white at 60% opacity.
        drawable.setColor(Color.argb(153, 255, 255, 255));
        tv_save.setBackgroundDrawable(drawable);
        mContentView.addView(tv_save);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Drawable drawable = mPhotoView.getDrawable();
                // Only a BitmapDrawable can be saved. If nothing has loaded yet, or the drawable
                // is another kind, the click does nothing.
                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bd = (BitmapDrawable) drawable;
                    Bitmap b = bd.getBitmap();
                    saveImageToGallery(getContext(), b);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPhotoView.enable();
        setViewListener();
        renderData();
    }

    private void setViewListener() {
        mPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // dismissAllowingStateLoss lets a tap that comes after the state is saved close
                // the dialog without throwing.
                dismissAllowingStateLoss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    private void renderData() {
        // The URL takes priority, and the resource id is used only when the URL is null or empty.
        if (!TextUtils.isEmpty(img_url)) {
            // The image is cached in memory and on disk, and EXACTLY_STRETCHED scales the decoded
            // image to the view's size, enlarging it if needed.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .build();
            mImageLoader.displayImage(img_url, mPhotoView, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    // The loading indicator shows on start and is dismissed in each of the three
                    // end callbacks, so it is removed whether the load succeeds, fails or is
                    // cancelled.
                    ProgressDialogUtil.showLoading(getActivity());
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    ProgressDialogUtil.dismiss(getActivity());
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                    ProgressDialogUtil.dismiss(getActivity());
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    ProgressDialogUtil.dismiss(getActivity());
                }
            });
        } else if (imageResId != 0) {
            mPhotoView.setImageResource(imageResId);
        }
    }

    private Bitmap changesize(Bitmap bitmap) {
        WindowManager wManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int w = wManager.getDefaultDisplay().getWidth(); //屏幕宽度
        int h = wManager.getDefaultDisplay().getHeight();//屏幕高度
        int bmpWidth = bitmap.getWidth() / 2;//图片宽度的一半
        int bmpHeight = bitmap.getHeight() / 2;//图片高度的一半

        float scaleWidth = (w / bmpWidth);//缩放比例
        float scaleHeight = (w / bmpWidth) * bmpHeight;

        Matrix mtx = new Matrix();
        mtx.postScale(scaleWidth, scaleHeight);
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, mtx, true);
        if (bitmap != null && bitmap.equals(resizeBmp) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return resizeBmp;
    }
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        if (bmp == null){
            Log.e(PhotoBigViewFragment.class.getSimpleName(),"保存图片失败");
            if (NetworkChecker.isNetworkAvailable(context)){
                ToastUtil.showToast(context,"保存图片失败");
            }
            return;
        }
        // mkdir creates a single folder named "licaishi" under the external storage root, and its
        // result is not checked. If the folder cannot be created, the stream open below throws
        // FileNotFoundException.
        File appDir = new File(Environment.getExternalStorageDirectory(), "licaishi");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The file name is the current time in milliseconds, such as 1234567890123.jpg, so saves
        // made at different moments do not overwrite each other.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            // try-with-resources closes the stream even if compress or flush throws. A quality of
            // 100 is JPEG's highest setting.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.showToast(context,"保存图片失败");
            return;
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showToast(context,"保存图片失败");
            return;
        }
        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
        // The success toast is shown only after the file is written and the scanner has been
        // notified.
        ToastUtil.showToast(context,"保存图片成功");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.licaishilibrary.ui.fragment.PhotoBigViewFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.licaishilibrary.ui.fragment.PhotoBigViewFragment");
    }
}
