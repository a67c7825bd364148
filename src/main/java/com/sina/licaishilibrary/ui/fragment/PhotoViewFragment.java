/*
 * Shows one zoomable image in a full-screen black dialog, taken either from a URL or from a
 * drawable resource id passed in the arguments. For a URL, Glide fetches the bitmap on an io
 * thread, the result is shown and handed to ShareImgView, and onDestroyView cancels any load still
 * running. A long press opens a share panel when a share type was given. When an author name is
 * present, a share button opens a bottom dialog that draws an author card (avatar, name, time,
 * company, image) into a bitmap, compresses it and sends it to WeChat or Weibo. Tapping the image
 * closes the dialog.
 */
package com.sina.licaishilibrary.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import com.android.uilib.view.photoview.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelredex.AppHoldEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lib.sdkproxy.share.EnumShareEvent;
import com.sina.lib.sdkproxy.share.OnShareListener;
import com.sina.lib.sdkproxy.share.ShareProxy;
import com.sina.lib.sdkproxy.view.ShareImgView;
import com.sina.licaishi.commonuilib.imageloader.GlideApp;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.sina.licaishi.lcs_share.model.ShareModel;
import com.sina.licaishi.lcs_share.utils.BaseShareUtil;
import com.sina.licaishilibrary.R;
import com.pelrezo.framework.util.DateUtils2;
import com.pelrezo.framework.util.ScreenUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.jetbrains.annotations.NotNull;

@NBSInstrumented
public class PhotoViewFragment extends DialogFragment implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    /**
     * Root RelativeLayout built in onCreateView; it holds, in order, the inflated author card, the
     * PhotoView, the optional share button and the loading bar, and later children draw above
     * earlier ones.
     */
    private ViewGroup mContentView;
    private PhotoView mPhotoView;
    private String img_url;
    private String lcs_img;
    private String lcs_name;
    private String time;
    private String lcs_company;
    private boolean is_lcs;
    /**
     * Drawable resource shown when no URL was given; 0, the Bundle default, means none.
     */
    private int imageResId;
    private ProgressBar loadingBar;
    /**
     * Created in onCreate; it is given the URL and then the loaded bitmap, and its bitmap is what
     * the long-press share panel sends.
     */
    private ShareImgView shareView;
    private Bitmap shareBitmap;
    /**
     * Both are kept so onDestroyView can stop a load that has not finished: the subscription
     * handle and the Glide request it blocks on.
     */
    private Disposable loadDisposable;
    private FutureTarget<Bitmap> loadFuture;
    /**
     * Argument keys; the other arguments use literal keys that onCreate reads back with the same
     * strings.
     */
    public static final String IMG_URL = "img_url";
    public static final String IMAGE_RESID = "localImageResId";

    /**
     * Views of the author card inflated from fragment_photo_view; initView looks them up and
     * getBitMap draws the card into a bitmap.
     */
    private NestedScrollView scrollView;
    private ImageView ivUserAvatar;
    private TextView lcsName;
    private TextView tvLcsJob;
    private TextView tv_publish_time;
    private ImageView img1;
    private String shareType;//分享页面标识

    /**
     * Rebuilt on each createShareDialog call; each channel button and the cancel button dismiss
     * it.
     */
    private AlertDialog shareDialog;
    private ImageView iv_weibo;
    private ImageView iv_wechat;
    private ImageView iv_wechat_user;

    /**
     * Packs the author data under the keys onCreate reads; a null or empty shareType turns off
     * long-press sharing, and an empty lcs_name leaves out the share button.
     */
    public static PhotoViewFragment newInstance(String img_url, String lcs_image, String lcs_name, String time, boolean is_lcs, String lcs_company, String shareType) {
        Bundle args = new Bundle();
        PhotoViewFragment fragment = new PhotoViewFragment();
        args.putString(IMG_URL, img_url);
        args.putString("lcs_image", lcs_image);
        args.putString("lcs_name", lcs_name);
        args.putString("time", time);
        args.putString("lcs_company", lcs_company);
        args.putBoolean("is_lcs", is_lcs);
        args.putString("shareType", shareType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Remote image without author data.
     */
    public static PhotoViewFragment newInstance(String img_url) {
        // Empty author fields and a null share type mean addSaveView(false) is called, so no share
        // button is added and a long press returns without sharing.
        return newInstance(img_url, "", "", "", false, "", null);
    }

    /**
     * Only the resource id is stored, so img_url reads back as null and onCreateView adds neither
     * long-press sharing nor the share button.
     */
    public static PhotoViewFragment newInstance(int imageResId) {
        Bundle args = new Bundle();
        PhotoViewFragment fragment = new PhotoViewFragment();
        args.putInt(IMAGE_RESID, imageResId);
        fragment.setArguments(args);
        return fragment;
    }

    private ImageLoader mImageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default (null, false or 0) and renderData shows
        // nothing.
        if (getArguments() != null) {
            img_url = getArguments().getString(IMG_URL);
            lcs_img = getArguments().getString("lcs_image");
            lcs_name = getArguments().getString("lcs_name");
            time = getArguments().getString("time");
            lcs_company = getArguments().getString("lcs_company");
            is_lcs = getArguments().getBoolean("is_lcs");
            imageResId = getArguments().getInt(IMAGE_RESID);
            shareType = getArguments().getString("shareType");
        }

        mImageLoader = ImageLoader.getInstance();
        // getContext() is only available once the fragment is attached, which is why the share
        // view is built here.
        shareView = new ShareImgView(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.sina.licaishilibrary.ui.fragment.PhotoViewFragment");
        super.onStart();
        // DialogFragment shows its dialog during super.onStart, so the window is stretched to full
        // screen after that call.
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.licaishilibrary.ui.fragment.PhotoViewFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.sina.licaishilibrary.ui.fragment.PhotoViewFragment", container);
        // Assumes the fragment is shown as a dialog, since getDialog() is used here without a null
        // check; the no-title feature has to be requested before the dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.black);
        mContentView = new RelativeLayout(getContext());
        mPhotoView = new PhotoView(getActivity());
        mPhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Order matters: the card layout goes into mContentView first so initView can find its
        // views by id, and the PhotoView is added after it so it draws above the card.
        initShareView(inflater, container);
        initView(mContentView);
        mContentView.addView(mPhotoView, layoutParams);

        // Long-press sharing and the share button are set up only when a URL was given; a
        // non-empty author name also adds the button.
        if (!TextUtils.isEmpty(img_url)) {
            addSaveView(!TextUtils.isEmpty(lcs_name));
        }

        // The spinner is added last so it sits centred above the image; it stays invisible until a
        // load starts.
        loadingBar = new ProgressBar(getContext());
        RelativeLayout.LayoutParams loadingParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingBar.setLayoutParams(loadingParam);
        loadingBar.setVisibility(View.INVISIBLE);
        mContentView.addView(loadingBar);
        ViewGroup viewgroup = mContentView;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.sina.licaishilibrary.ui.fragment.PhotoViewFragment");
        return viewgroup;
    }

    /**
     * Fills the author card from the arguments: Glide loads the same URL into the card image, and
     * the avatar is drawn as a circle.
     */
    private void initView(ViewGroup view) {

        scrollView = view.findViewById(R.id.scrollView);
        ivUserAvatar = view.findViewById(R.id.iv_userAvatar);
        lcsName = view.findViewById(R.id.lcs_name);
        tvLcsJob = view.findViewById(R.id.tv_lcs_job);
        tv_publish_time = view.findViewById(R.id.tv_publish_time);
        img1 = view.findViewById(R.id.img_1);

        // 图片
        Glide.with(this).load(img_url).into(img1);
        LcsImageLoader.loadCircleImage(ivUserAvatar, lcs_img);

        if (is_lcs) {
            lcsName.setText(lcs_name);
        } else {
            // With no name the method stops here, leaving time and company unset. Otherwise the
            // name is split on '_' and its second part is shown, so 'x_y' shows 'y'; the name
            // needs at least one '_' to have a second part.
            if (TextUtils.isEmpty(lcs_name))
                return;
            String[] strName = lcs_name.split("_");
            lcsName.setText(strName[1]);
        }

        tv_publish_time.setText(DateUtils2.formatTime(time));
        tvLcsJob.setText(lcs_company);
    }

    private void initShareView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so container only supplies layout params and the card is added to
        // mContentView by hand.
        NestedScrollView shareScrollView = (NestedScrollView)
                inflater.inflate(R.layout.fragment_photo_view, container, false);

        mContentView.addView(shareScrollView);
    }

    /**
     * The long-press listener is installed on every call; isLcsImg only decides whether the corner
     * share button is added.
     */
    public void addSaveView(boolean isLcsImg) {
        mPhotoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                // With no share type, or once the fragment has no fragment manager, no panel
                // opens.
                if (TextUtils.isEmpty(shareType) || getFragmentManager() == null) {
                    NBSActionInstrumentation.onLongClickEventExit();
                    return false;
                }

                // Each share made through the panel sends an event carrying the chosen channel.
                new ShareProxy.Builder()
                        .setBigBitmap(shareView.getBitmap())
                        .setOnShareListener(new OnShareListener() {
                            @Override
                            public void onShare(@NotNull EnumShareEvent event) {
                                new AppHoldEvent()
                                        .setElementContent("图片预览_分享图片")
                                        .setShareChannel(String.valueOf(event.getChannel()))
                                        .send();
                            }
                        })
                        .create(shareType).show(getFragmentManager());
                NBSActionInstrumentation.onLongClickEventExit();
                return false;
            }
        });

        // The share button is pinned bottom-right, 20dp from the right edge and 44dp from the
        // bottom; a tap opens the non-trade share dialog.
        if (isLcsImg) {
            ImageView saveImg = new ImageView(getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, ScreenUtil.dp2px(getContext(), 20.0F), ScreenUtil.dp2px(getContext(), 44.0F));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            saveImg.setLayoutParams(layoutParams);
            saveImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.lcs_big_share));
            saveImg.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    createShareDialog(false);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            mContentView.addView(saveImg);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPhotoView.enable();
        setViewListener();
        renderData();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * A tap on the image closes the dialog; any exception from dismiss() is swallowed so the tap
     * cannot crash the screen.
     */
    private void setViewListener() {
        mPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                try {
                    dismiss();
                } catch (Exception e) {

                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * A URL takes precedence over a resource id; with neither, the PhotoView stays empty.
     */
    private void renderData() {
        if (!TextUtils.isEmpty(img_url)) {

            shareView.setUrl(img_url);

            // submit() starts the Glide request and returns a future whose get() blocks until the
            // bitmap arrives. The get therefore runs on the io scheduler, and results come back on
            // the main thread where the views are touched.
            FutureTarget<Bitmap> future = GlideApp.with(getContext()).asBitmap().load(img_url).submit();
            loadFuture = future;

            Observable.just(future).map(new Function<FutureTarget<Bitmap>, Bitmap>() {
                        @Override
                        public Bitmap apply(FutureTarget<Bitmap> future) throws Exception {
                            return future.get();
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Bitmap>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // onSubscribe runs on the subscribing thread, the main thread here,
                            // before the io work starts; the handle is saved so onDestroyView can
                            // cancel.
                            loadDisposable = d;
                            ProgressDialogUtil.showLoading((getActivity()));
                            loadingBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onNext(Bitmap value) {
                            mPhotoView.setImageBitmap(value);
                            shareView.setData(value);
                            shareBitmap = value;

                            dismissLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoading();
                        }

                        @Override
                        public void onComplete() {
                            dismissLoading();
                        }
                    });

        } else if (imageResId != 0) {
            mPhotoView.setImageResource(imageResId);
        }
    }

    /**
     * Hides both indicators shown in onSubscribe: the activity-level progress dialog and the
     * inline spinner.
     */
    private void dismissLoading() {
        ProgressDialogUtil.dismiss(getActivity());
        loadingBar.setVisibility(View.INVISIBLE);
    }

    @SuppressLint("InflateParams")
    public void createShareDialog(boolean isTrade) {
        shareDialog = new AlertDialog.Builder(getActivity()).create();
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_share, null);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
        // The window is set up after show() because AlertDialog installs its own content when
        // first shown, which would replace a view set earlier. Full width, wrapped height and
        // bottom gravity make it a strip across the bottom of the screen.
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_dialog_style);
        window.setContentView(dialogView);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        final ImageView ivTalkCenter = dialogView.findViewById(R.id.iv_talk_center);
        iv_weibo = dialogView.findViewById(R.id.iv_weibo);
        iv_wechat = dialogView.findViewById(R.id.iv_wechat);
        iv_wechat_user = dialogView.findViewById(R.id.iv_wechat_user);
        ImageView ivCopyLink = dialogView.findViewById(R.id.iv_copy_link);
        ImageView ivShareRefresh = dialogView.findViewById(R.id.iv_share_refresh);
        final TextView btnCancel = dialogView.findViewById(R.id.btn_cancel);

        //生成图片并绑定微信微博分享事件$
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.setVisibility(View.VISIBLE);
                final Bitmap bitmap = getBitMap();

                iv_wechat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        shareScrollView(0, bitmap);
                        shareDialog.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                iv_wechat_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        shareScrollView(1, bitmap);
                        shareDialog.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                iv_weibo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        shareScrollView(2, bitmap);
                        shareDialog.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        });

        // Both go to this.onClick, which only records the click for analytics.
        ivCopyLink.setOnClickListener(this);
        ivShareRefresh.setOnClickListener(this);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                shareDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The only call in this class passes false, so these trade rows are hidden.
        if (!isTrade) {
            dialogView.findViewById(R.id.ll_talk_center).setVisibility(View.GONE);
            dialogView.findViewById(R.id.ll_tradetime_a).setVisibility(View.GONE);
            dialogView.findViewById(R.id.ll_tradetime_gold).setVisibility(View.GONE);
        }
    }

    /**
     * The bitmap's height is the sum of the scroll view's children's heights and its width is the
     * scroll view's width; e.g. children of 600 and 400 px give a width × 1000 bitmap.
     * createBitmap throws if either size is 0, so the card must already be laid out.
     */
    private Bitmap getBitMap() {
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        // RGB_565 has no alpha channel and uses 2 bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        scrollView.draw(canvas);
        // Hides the card right after drawing, undoing the VISIBLE set in createShareDialog.
        scrollView.setVisibility(View.GONE);
        return bitmap;
    }

    /**
     * Type 0 passes false and type 1 passes true to shareByWechat; type 2 shares the picture to
     * Weibo. Only these three values lead to a share call.
     */
    private void shareScrollView(int type, Bitmap bitmap) {
        // Every channel receives the compressed copy, not the original bitmap.
        Bitmap tempBitmap = compressImage(bitmap);
        ShareModel shareModel = new ShareModel(tempBitmap);
        if (type == 0) {
            BaseShareUtil.shareByWechat(getActivity(), false, null, shareModel);
        }
        if (type == 1) {
            BaseShareUtil.shareByWechat(getActivity(), true, null, shareModel);
        }
        if (type == 2) {
            BaseShareUtil.sendMultiMessage(getActivity(), false, true, shareModel);
        }
    }

    /**
     * Re-encodes the bitmap as JPEG, lowering quality until length/1024 is at most 300 (under
     * 308,224 bytes), then decodes the result into a new Bitmap of the same size. Null input
     * returns null, and any exception returns the original bitmap.
     */
    public Bitmap compressImage(Bitmap image) {
        if (image != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                int options = 100;
                // The first pass inside the loop repeats quality 100, then 90, 80 and so on; after
                // the pass at 10 the quality reaches 0 and the loop stops whatever the size. E.g.
                // 900 KB at 100, 420 KB at 90 and 280 KB at 80 stops with the 80 encoding.
                while (baos.toByteArray().length / 1024 > 300) {
                    baos.reset();
                    image.compress(Bitmap.CompressFormat.JPEG, options, baos);
                    options -= 10;
                    if (options <= 0) {

                        break;
                    }
                }
                ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(isBm, null, null);
                isBm.close();
                baos.close();
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return image;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onDestroyView() {
        // A disposed load no longer delivers onNext or onError, so the indicators it showed are
        // hidden here.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
            dismissLoading();
        }
        loadDisposable = null;
        // Cancels the Glide request behind the blocked get() and drops the reference.
        if (loadFuture != null) {
            loadFuture.cancel(true);
            loadFuture = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        // The monitoring agent's begin and end calls bracket super.onResume so its timing covers
        // the framework work; the other analytics agent is told afterwards.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.sina.licaishilibrary.ui.fragment.PhotoViewFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.sina.licaishilibrary.ui.fragment.PhotoViewFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
