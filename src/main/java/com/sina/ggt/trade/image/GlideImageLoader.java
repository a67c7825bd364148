package com.sina.ggt.trade.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import androidx.annotation.Nullable;
import android.util.DisplayMetrics;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.concurrent.ExecutionException;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Glide实现
 */

public class GlideImageLoader extends ImageLoader {
    /**
     * Application context set in init; it is null until then, and every other method passes it to
     * Glide.
     */
    private Context mContext;

    /**
     * Size requested by loadImage; these defaults hold only until init replaces them with the
     * display's pixel width and height.
     */
    private int mMaxWidth = 800;
    private int mMaxHeigth = 1280;

    /**
     * Keeps the application context rather than the caller's, so an Activity passed in is not held
     * for the loader's lifetime.
     */
    @Override
    public void init(Context context, File cacheDir, int diskMaxSize) {
        mContext = context.getApplicationContext();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        mMaxHeigth = dm.heightPixels;
        mMaxWidth = dm.widthPixels;
    }


    /**
     * Resumes and pauses requests of the application-scoped request manager, not those of a
     * particular Activity or Fragment.
     */
    @Override
    public void resume() {
        Glide.with(mContext).resumeRequests();
    }

    @Override
    public void pause() {
        Glide.with(mContext).pauseRequests();
    }

    /**
     * Frees only Glide's memory cache; the disk cache is left intact.
     */
    @Override
    public void destroy() {
        Glide.get(mContext).clearMemory();
    }

    /**
     * Disk first, then memory; the memory half only takes effect when clear is called on the main
     * thread.
     */
    @Override
    public void clear() {
        clearImageDiskCache(mContext);
        clearImageMemoryCache(mContext);
    }

    /**
     * Glide requires disk cache clearing off the main thread, so a main-thread caller gets a new
     * thread and returns at once, while a background caller clears synchronously.
     */
    public void clearImageDiskCache(final Context context) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Glide requires memory clearing on the main thread, so from any other thread this does
     * nothing.
     */
    public void clearImageMemoryCache(Context context) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks the calling thread until Glide decodes the image at most at mMaxWidth by mMaxHeigth;
     * returns null when the wait is interrupted or the load fails.
     */
    @Override
    public Bitmap loadImage(String uri) {
        Bitmap bitmap = null;
        try {
            bitmap = Glide.with(mContext)
                    .asBitmap()
                    .load(uri)
                    .submit(mMaxWidth, mMaxHeigth)
                    .get();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching InterruptedException cleared, so callers
            // can still see it.
            Thread.currentThread().interrupt();
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Corner radius roundDp is passed to the transformation unchanged, with a margin of 0.
     */
    @Override
    public void displayImage(int drawableId, ImageView imageView, int roundDp) {
        Glide.with(mContext)
                .load(drawableId)
                .apply(new RequestOptions()
                        .transform(new RoundedCornersTransformation(roundDp, 0)))
                .into(imageView);
    }

    @Override
    public void displayImage(int drawableId, ImageView imageView) {
        Glide.with(mContext)
                .load(drawableId)
                .into(imageView);
    }

    /**
     * defaultId is shown as the placeholder while the resource loads.
     */
    @Override
    public void displayImage(int drawableId, int defaultId, ImageView imageView) {
        Glide.with(mContext)
                .load(drawableId)
                .apply(new RequestOptions()
                        .placeholder(defaultId))
                .into(imageView);
    }

    @Override
    public void displayImage(int drawableId, int defaultId, ImageView imageView, int roundDp) {
        Glide.with(mContext)
                .load(drawableId)
                .apply(new RequestOptions()
                        .placeholder(defaultId)
                        .transform(new RoundedCornersTransformation(roundDp, 0)))
                .into(imageView);
    }

    @Override
    public void displayImage(File file, ImageView imageView) {
        Glide.with(mContext)
                .load(file)
                .into(imageView);
    }

    @Override
    public void displayImage(File file, ImageView imageView, int roundDp) {
        Glide.with(mContext)
                .load(file)
                .apply(new RequestOptions()
                        .transform(new RoundedCornersTransformation(roundDp, 0)))
                .into(imageView);
    }

    @Override
    public void displayImage(File file, int defaultId, ImageView imageView) {
        Glide.with(mContext)
                .load(file)
                .apply(new RequestOptions()
                        .placeholder(defaultId))
                .into(imageView);
    }

    @Override
    public void displayImage(File file, int defaultId, ImageView imageView, int roundDp) {
        Glide.with(mContext)
                .load(file)
                .apply(new RequestOptions()
                        .placeholder(defaultId)
                        .transform(new RoundedCornersTransformation(roundDp, 0)))
                .into(imageView);
    }

    @Override
    public void displayImage(String uri, ImageView imageView) {
        // A null uri skips the marker check and goes to Glide as is.
        if (null != uri && (uri.contains("mipmap://") || uri.contains("drawable://"))) {
            String drawableIdString = uri.contains("mipmap://")
                    ? uri.substring(uri.indexOf("mipmap://") + 9)
                    : uri.substring(uri.indexOf("drawable://") + 11);
            // Integer.parseInt throws NumberFormatException when the text after the marker is not
            // a plain integer, and nothing here catches it.
            int resId = Integer.parseInt(drawableIdString);
            displayImage(resId, imageView);
        } else {
            // Any other string, such as a web or file URI, goes straight to Glide.
            Glide.with(mContext)
                    .load(uri)
                    .into(imageView);
        }
    }

    /**
     * Same marker handling as the two-argument form, forwarded to the rounded resource overload.
     */
    @Override
    public void displayImage(String uri, ImageView imageView, int roundDp) {
        if (null != uri && (uri.contains("mipmap://") || uri.contains("drawable://"))) {
            String drawableIdString = uri.contains("mipmap://")
                    ? uri.substring(uri.indexOf("mipmap://") + 9)
                    : uri.substring(uri.indexOf("drawable://") + 11);
            int resId = Integer.parseInt(drawableIdString);
            displayImage(resId, imageView, roundDp);
        } else {
            Glide.with(mContext)
                    .load(uri)
                    .apply(new RequestOptions()
                            .transform(new RoundedCornersTransformation(roundDp, 0)))
                    .into(imageView);
        }
    }

    /**
     * Same marker handling, forwarded to the resource overload that takes a placeholder.
     */
    @Override
    public void displayImage(String uri, int defaultId, ImageView imageView) {
        if (null != uri && (uri.contains("mipmap://") || uri.contains("drawable://"))) {
            String drawableIdString = uri.contains("mipmap://")
                    ? uri.substring(uri.indexOf("mipmap://") + 9)
                    : uri.substring(uri.indexOf("drawable://") + 11);
            int resId = Integer.parseInt(drawableIdString);
            displayImage(resId, defaultId, imageView);
        } else {
            Glide.with(mContext)
                    .load(uri)
                    .apply(new RequestOptions()
                            .placeholder(defaultId))
                    .into(imageView);
        }
    }

    /**
     * Same marker handling, forwarded to the resource overload with both placeholder and rounding.
     */
    @Override
    public void displayImage(String uri, int defaultId, ImageView imageView, int roundDp) {
        if (null != uri && (uri.contains("mipmap://") || uri.contains("drawable://"))) {
            String drawableIdString = uri.contains("mipmap://")
                    ? uri.substring(uri.indexOf("mipmap://") + 9)
                    : uri.substring(uri.indexOf("drawable://") + 11);
            int resId = Integer.parseInt(drawableIdString);
            displayImage(resId, defaultId, imageView, roundDp);
        } else {
            Glide.with(mContext)
                    .load(uri)
                    .apply(new RequestOptions()
                            .placeholder(defaultId)
                            .transform(new RoundedCornersTransformation(roundDp, 0)))
                    .into(imageView);
        }
    }

    /**
     * The optional listener gets onStart synchronously before the request is built, then exactly
     * one of onFail or onComplete later from Glide's callbacks.
     */
    @Override
    public void displayImage(String uri, ImageView imageView, final OnImageLoader onImageLoader) {
        // Every callback is null-checked, so passing no listener is allowed.
        if (null != onImageLoader) {
            onImageLoader.onStart();
        }
        if (null != uri && (uri.contains("mipmap://") || uri.contains("drawable://"))) {
            String drawableIdString = uri.contains("mipmap://")
                    ? uri.substring(uri.indexOf("mipmap://") + 9)
                    : uri.substring(uri.indexOf("drawable://") + 11);
            int resId = Integer.parseInt(drawableIdString);
            // The resource id is loaded directly here instead of through the int overloads, so the
            // listener and dontAnimate can be attached.
            Glide.with(mContext)
                    .load(resId)
                    .apply(new RequestOptions().dontAnimate())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> h, boolean b) {
                            if (null != onImageLoader) {
                                onImageLoader.onFail();
                            }
                            // Returning false lets Glide still apply its own failure handling to
                            // the target after the callback.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o,
                                                       Target<Drawable> h, DataSource dataSource, boolean b) {
                            if (null != onImageLoader) {
                                onImageLoader.onComplete();
                            }
                            return false;
                        }
                    })
                    .into(imageView);
        } else {
            // dontAnimate turns off Glide's transition, so the image appears without a fade when
            // the request completes.
            Glide.with(mContext)
                    .load(uri)
                    .apply(new RequestOptions().dontAnimate())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> h, boolean b) {
                            if (null != onImageLoader) {
                                onImageLoader.onFail();
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o,
                                                       Target<Drawable> h, DataSource dataSource, boolean b) {
                            if (null != onImageLoader) {
                                onImageLoader.onComplete();
                            }
                            return false;
                        }
                    })
                    .into(imageView);
        }
    }

    /**
     * Like the overload above, with the rounded-corner transform added to both the resource and
     * the string branch.
     */
    @Override
    public void displayImage(String uri, ImageView imageView, int roundDp, final OnImageLoader onImageLoader) {
        if (null != onImageLoader) {
            onImageLoader.onStart();
        }
        if (null != uri && (uri.contains("mipmap://") || uri.contains("drawable://"))) {
            String drawableIdString = uri.contains("mipmap://")
                    ? uri.substring(uri.indexOf("mipmap://") + 9)
                    : uri.substring(uri.indexOf("drawable://") + 11);
            int resId = Integer.parseInt(drawableIdString);
            Glide.with(mContext)
                    .load(resId)
                    .apply(new RequestOptions()
                            .transform(new RoundedCornersTransformation(roundDp, 0))
                            .dontAnimate())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> h, boolean b) {
                            if (null != onImageLoader) {
                                onImageLoader.onFail();
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o,
                                                       Target<Drawable> h, DataSource dataSource, boolean b) {
                            if (null != onImageLoader) {
                                onImageLoader.onComplete();
                            }
                            return false;
                        }
                    })
                    .into(imageView);
        } else {
            Glide.with(mContext)
                    .load(uri)
                    .apply(new RequestOptions()
                            .transform(new RoundedCornersTransformation(roundDp, 0))
                            .dontAnimate())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> h, boolean b) {
                            if (null != onImageLoader) {
                                onImageLoader.onFail();
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o,
                                                       Target<Drawable> h, DataSource dataSource, boolean b) {
                            if (null != onImageLoader) {
                                onImageLoader.onComplete();
                            }
                            return false;
                        }
                    })
                    .into(imageView);
        }
    }

    /**
     * Like the callback overload, with defaultId as placeholder in both branches.
     */
    @Override
    public void displayImage(String uri, int defaultId, ImageView imageView, final OnImageLoader onImageLoader) {
        if (null != onImageLoader) {
            onImageLoader.onStart();
        }
        if (null != uri && (uri.contains("mipmap://") || uri.contains("drawable://"))) {
            String drawableIdString = uri.contains("mipmap://")
                    ? uri.substring(uri.indexOf("mipmap://") + 9)
                    : uri.substring(uri.indexOf("drawable://") + 11);
            int resId = Integer.parseInt(drawableIdString);
            Glide.with(mContext)
                    .load(resId)
                    .apply(new RequestOptions()
                            .placeholder(defaultId)
                            .dontAnimate())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> h, boolean b) {
                            if (null != onImageLoader) {
                                onImageLoader.onFail();
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o,
                                                       Target<Drawable> h, DataSource dataSource, boolean b) {
                            if (null != onImageLoader) {
                                onImageLoader.onComplete();
                            }
                            return false;
                        }
                    })
                    .into(imageView);
        } else {
            Glide.with(mContext)
                    .load(uri)
                    .apply(new RequestOptions()
                            .placeholder(defaultId)
                            .dontAnimate())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> h, boolean b) {
                            if (null != onImageLoader) {
                                onImageLoader.onFail();
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o,
                                                       Target<Drawable> h, DataSource dataSource, boolean b) {
                            if (null != onImageLoader) {
                                onImageLoader.onComplete();
                            }
                            return false;
                        }
                    })
                    .into(imageView);
        }
    }

    /**
     * The only overload that builds one request for both branches and applies placeholder, no
     * animation, rounding and listener once.
     */
    @Override
    public void displayImage(String uri, int defaultId, ImageView imageView, int roundDp, final OnImageLoader onImageLoader) {
        if (null != onImageLoader) {
            onImageLoader.onStart();
        }
        // Holds either the resource-id request or the string request so the shared options below
        // apply to both.
        RequestBuilder<Drawable> request;
        if (null != uri && (uri.contains("mipmap://") || uri.contains("drawable://"))) {
            String drawableIdString = uri.contains("mipmap://")
                    ? uri.substring(uri.indexOf("mipmap://") + 9)
                    : uri.substring(uri.indexOf("drawable://") + 11);
            request = Glide.with(mContext).load(Integer.parseInt(drawableIdString));
        } else {
            request = Glide.with(mContext).load(uri);
        }
        // Options and listener are attached only after a source is chosen; into then starts the
        // load.
        request
                .apply(new RequestOptions()
                        .placeholder(defaultId)
                        .dontAnimate()
                        .transform(new RoundedCornersTransformation(roundDp, 0)))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> h, boolean b) {
                        if (null != onImageLoader) {
                            onImageLoader.onFail();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o,
                                                   Target<Drawable> h, DataSource dataSource, boolean b) {
                        if (null != onImageLoader) {
                            onImageLoader.onComplete();
                        }
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Returns a listener that ignores scroll events, so attaching it neither pauses nor resumes
     * loading; args are not read.
     */
    @Override
    public AbsListView.OnScrollListener getScrollListener(Object... args) {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        };
    }
}
