/*
 * Shows a swipeable full-screen gallery of the images passed in the launching Intent, opening at a
 * given index and keeping an "n/total" counter in sync with the shown page. onCreate reads the
 * extras, builds the pager and its adapter, and only then writes the counter, so imageInfos and
 * pagerText must exist before updatePageText runs. The inner adapter inflates one zoomable page
 * per image and loads its large URL with Glide while a spinner shows. A single tap closes the
 * activity, and a long press opens a share sheet built from a per-page ShareImgView kept as a view
 * tag. The remaining lifecycle overrides only wrap the superclass calls with tracing hooks.
 */
package sina.com.cn.courseplugin.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.pelredex.AppHoldEvent;
import com.sina.lib.sdkproxy.share.EnumShareEvent;
import com.sina.lib.sdkproxy.share.OnShareListener;
import com.sina.lib.sdkproxy.share.ShareProxy;
import com.sina.lib.sdkproxy.view.ShareImgView;
import com.sina.licaishi.commonuilib.imageloader.GlideApp;
import com.sina.licaishi.commonuilib.ninegridview.ImageInfo;
import com.sina.licaishi.commonuilib.ninegridview.preview.HackyViewPager;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.pelrezo.framework.finalteam.widget.zoonview.PhotoView;
import com.pelrezo.framework.finalteam.widget.zoonview.PhotoViewAttacher;

import java.lang.ref.WeakReference;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import sina.com.cn.courseplugin.R;

/**
 * @Description 图片预览
 */
@NBSInstrumented
public class ImagePreviewActivity extends AppCompatActivity {

    /**
     * Read from the "IMAGE_INFO" extra as a Serializable and cast unchecked, so the extra must
     * hold a serializable List of ImageInfo; its size drives getCount, the counter text and the
     * offscreen page limit.
     */
    private List<ImageInfo> imageInfos;
    /**
     * Zero-based index of the shown page, seeded from the "CURRENT_ITEM" extra (default 0) and
     * updated on every page selection; the counter displays it plus one.
     */
    private int currentIndex;

    private ImagePreviewAdapter pagerAdapter;
    TextView pagerText;

    ShareImgView shareImgView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Opens the creation trace that activityCreateEndIns closes at the end of this method.
        NBSTraceEngine.startTracing(this.getClass().getName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcs_course_activity_image_preview);

        StatusBarUtil.setStatusBarColor(this, Color.BLACK);

        // The order is required: initViews hands imageInfos to the adapter, and updatePageText
        // reads both pagerText and imageInfos, so the extras are loaded and the views bound first.
        loadIntentData();
        initViews();
        updatePageText();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void loadIntentData() {
        imageInfos = (List<ImageInfo>) getIntent().getSerializableExtra("IMAGE_INFO");
        currentIndex = getIntent().getIntExtra("CURRENT_ITEM", 0);
    }

    private void initViews() {
        HackyViewPager viewPager = (HackyViewPager) findViewById(R.id.viewPager);
        pagerText = (TextView) findViewById(R.id.tv_pager);
        pagerAdapter = new ImagePreviewAdapter(this, imageInfos);
        viewPager.setAdapter(pagerAdapter);
        // The page listener is attached after setCurrentItem, so the initial page is labelled by
        // the updatePageText call in onCreate rather than by onPageSelected.
        viewPager.setCurrentItem(currentIndex);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                currentIndex = position;
                // The expression is evaluated left to right, so the numeric addition happens
                // before concatenation; selecting position 2 of 5 images shows "3/5".
                pagerText.setText(currentIndex + 1 + "/" + imageInfos.size());
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });

        if (imageInfos != null) {
            // With the limit equal to the image count, every page stays alive once created, so
            // swiping back never re-inflates a page or reloads its image.
            viewPager.setOffscreenPageLimit(imageInfos.size());
        }

        shareImgView = new ShareImgView(getBaseContext());
    }

    private void updatePageText() {
        // Same format as onPageSelected; with CURRENT_ITEM 0 and 4 images this shows "1/4".
        pagerText.setText(currentIndex + 1 + "/" + imageInfos.size());
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations makes the close instant, whether it comes from a photo tap
        // or the back key.
        overridePendingTransition(0, 0);
    }

    @NBSInstrumented
    private class ImagePreviewAdapter extends PagerAdapter implements View.OnLongClickListener, PhotoViewAttacher.OnPhotoTapListener {

        /**
         * A weak reference keeps the adapter from holding the activity alive; onLongClick checks
         * it for null before use.
         */
        private WeakReference<AppCompatActivity> activity;
        private List<ImageInfo> imageInfo;

        public ImagePreviewAdapter(AppCompatActivity activity, @NonNull List<ImageInfo> imageInfo) {
            this.imageInfo = imageInfo;
            this.activity = new WeakReference<AppCompatActivity>(activity);
        }

        @Override
        public int getCount() {
            return imageInfo.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false and added to the container explicitly below; the
            // returned root view becomes the page key that isViewFromObject compares.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.lcs_course_item_photoview_new, container, false);
            PhotoView photoView = (PhotoView) view.findViewById(R.id.pv);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_loadding);
            photoView.setOnPhotoTapListener(this);
            final ImageInfo path = imageInfo.get(position);
            // Both listener callbacks hide the spinner and return false, so Glide still applies
            // its default handling and places the result or error into photoView;
            // DiskCacheStrategy.ALL caches the source data as well as the transformed image.
            GlideApp.with(activity.get())
                    .load(path.bigImageUrl)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(photoView);

            // Each page keeps its own share view, so a long press shares the pressed image.
            ShareImgView pageShareView = new ShareImgView(getBaseContext());
            pageShareView.setUrl(path.bigImageUrl);
            // The share view is stored under the R.id.pv tag key on the same PhotoView that
            // onLongClick later receives, which reads it back.
            photoView.setTag(R.id.pv, pageShareView);

            photoView.setOnLongClickListener(this);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object here is the root view returned by instantiateItem, so the cast and
            // removal match the view that was added.
            container.removeView((View) object);
        }

        @Override
        public void onPhotoTap(View view, float x, float y) {
            // Any single tap on an image closes the preview through the overridden finish, so no
            // exit animation plays.
            activity.get().finish();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own root view.
            return view == object;
        }

        @Override
        public boolean onLongClick(final View view) {
            NBSActionInstrumentation.onLongClickEventEnter(view, this);
            AppCompatActivity activity = this.activity.get();

            // Sharing is skipped when the activity is gone or closing, because the share dialog is
            // shown on that activity's fragment manager.
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                NBSActionInstrumentation.onLongClickEventExit();
                return false;
            }

            // The tag set in instantiateItem supplies the bitmap of the image that was actually
            // pressed.
            ShareImgView pageShareView = (ShareImgView) view.getTag(R.id.pv);
            new ShareProxy.Builder().
                    setBigBitmap(pageShareView.getBitmap()).
                    setOnShareListener(new OnShareListener() {
                        @Override
                        public void onShare(@NotNull EnumShareEvent enumShareEvent) {
                            // Every share action sends a tracking event that records the chosen
                            // channel.
                            new AppHoldEvent().setElementContent("图片预览_分享图片").setShareChannel(String.valueOf(enumShareEvent.getChannel())).send();
                        }
                    }).
                    create("dynamic_img").show(getSupportFragmentManager());

            NBSActionInstrumentation.onLongClickEventExit();
            // Returning false reports the long press as not consumed, the same as on the
            // early-exit path.
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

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
        // onStart and onStop report the activity's visibility to the state monitor before calling
        // the superclass.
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
