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
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.a.h;
import com.bumptech.glide.request.e;
import com.bumptech.glide.request.f;

import java.io.File;
import java.util.concurrent.ExecutionException;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Glide实现
 */

public class GlideImageLoader extends ImageLoader {
    private Context mContext;

    private int mMaxWidth = 800;
    private int mMaxHeigth = 1280;

    @Override
    public void init(Context context, File cacheDir, int diskMaxSize) {
        mContext = context.getApplicationContext();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        mMaxHeigth = dm.heightPixels;
        mMaxWidth = dm.widthPixels;
    }


    @Override
    public void resume() {
        Glide.b(mContext).d();
    }

    @Override
    public void pause() {
        Glide.b(mContext).b();
    }

    @Override
    public void destroy() {
        Glide.a(mContext).f();
    }

    @Override
    public void clear() {
        clearImageDiskCache(mContext);
        clearImageMemoryCache(mContext);
    }

    public void clearImageDiskCache(final Context context) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.a(context).g();
                    }
                }).start();
            } else {
                Glide.a(context).g();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearImageMemoryCache(Context context) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.a(context).f();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Bitmap loadImage(String uri) {
        Bitmap bitmap = null;
        try {
            bitmap = Glide.b(mContext)
                    .e()
                    .a(uri)
                    .a(mMaxWidth, mMaxHeigth)
                    .get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void displayImage(int drawableId, ImageView imageView, int roundDp) {
        Glide.b(mContext)
                .a(drawableId)
                .a(new f()
                        .b(new RoundedCornersTransformation(roundDp, 0)))
                .a(imageView);
    }

    @Override
    public void displayImage(int drawableId, ImageView imageView) {
        Glide.b(mContext)
                .a(drawableId)
                .a(imageView);
    }

    @Override
    public void displayImage(int drawableId, int defaultId, ImageView imageView) {
        Glide.b(mContext)
                .a(drawableId)
                .a(new f()
                        .a(defaultId))
                .a(imageView);
    }

    @Override
    public void displayImage(int drawableId, int defaultId, ImageView imageView, int roundDp) {
        Glide.b(mContext)
                .a(drawableId)
                .a(new f()
                        .a(defaultId)
                        .b(new RoundedCornersTransformation(roundDp, 0)))
                .a(imageView);
    }

    @Override
    public void displayImage(File file, ImageView imageView) {
        Glide.b(mContext)
                .a(file)
                .a(imageView);
    }

    @Override
    public void displayImage(File file, ImageView imageView, int roundDp) {
        Glide.b(mContext)
                .a(file)
                .a(new f()
                        .b(new RoundedCornersTransformation(roundDp, 0)))
                .a(imageView);
    }

    @Override
    public void displayImage(File file, int defaultId, ImageView imageView) {
        Glide.b(mContext)
                .a(file)
                .a(new f()
                        .a(defaultId))
                .a(imageView);
    }

    @Override
    public void displayImage(File file, int defaultId, ImageView imageView, int roundDp) {
        Glide.b(mContext)
                .a(file)
                .a(new f()
                        .a(defaultId)
                        .b(new RoundedCornersTransformation(roundDp, 0)))
                .a(imageView);
    }

    @Override
    public void displayImage(String uri, ImageView imageView) {
        if (null != uri && (uri.contains("mipmap://") || uri.contains("drawable://"))) {
            String drawableIdString = uri.contains("mipmap://")
                    ? uri.substring(uri.indexOf("mipmap://") + 9)
                    : uri.substring(uri.indexOf("drawable://") + 11);
            int resId = Integer.parseInt(drawableIdString);
            displayImage(resId, imageView);
        } else {
            Glide.b(mContext)
                    .a(uri)
                    .a(imageView);
        }
    }

    @Override
    public void displayImage(String uri, ImageView imageView, int roundDp) {
        if (null != uri && (uri.contains("mipmap://") || uri.contains("drawable://"))) {
            String drawableIdString = uri.contains("mipmap://")
                    ? uri.substring(uri.indexOf("mipmap://") + 9)
                    : uri.substring(uri.indexOf("drawable://") + 11);
            int resId = Integer.parseInt(drawableIdString);
            displayImage(resId, imageView, roundDp);
        } else {
            Glide.b(mContext)
                    .a(uri)
                    .a(new f()
                            .b(new RoundedCornersTransformation(roundDp, 0)))
                    .a(imageView);
        }
    }

    @Override
    public void displayImage(String uri, int defaultId, ImageView imageView) {
        if (null != uri && (uri.contains("mipmap://") || uri.contains("drawable://"))) {
            String drawableIdString = uri.contains("mipmap://")
                    ? uri.substring(uri.indexOf("mipmap://") + 9)
                    : uri.substring(uri.indexOf("drawable://") + 11);
            int resId = Integer.parseInt(drawableIdString);
            displayImage(resId, defaultId, imageView);
        } else {
            Glide.b(mContext)
                    .a(uri)
                    .a(new f()
                            .a(defaultId))
                    .a(imageView);
        }
    }

    @Override
    public void displayImage(String uri, int defaultId, ImageView imageView, int roundDp) {
        if (null != uri && (uri.contains("mipmap://") || uri.contains("drawable://"))) {
            String drawableIdString = uri.contains("mipmap://")
                    ? uri.substring(uri.indexOf("mipmap://") + 9)
                    : uri.substring(uri.indexOf("drawable://") + 11);
            int resId = Integer.parseInt(drawableIdString);
            displayImage(resId, defaultId, imageView, roundDp);
        } else {
            Glide.b(mContext)
                    .a(uri)
                    .a(new f()
                            .a(defaultId)
                            .b(new RoundedCornersTransformation(roundDp, 0)))
                    .a(imageView);
        }
    }

    @Override
    public void displayImage(String uri, ImageView imageView, final OnImageLoader onImageLoader) {
        if (null != onImageLoader) {
            onImageLoader.onStart();
        }
        if (null != uri && (uri.contains("mipmap://") || uri.contains("drawable://"))) {
            String drawableIdString = uri.contains("mipmap://")
                    ? uri.substring(uri.indexOf("mipmap://") + 9)
                    : uri.substring(uri.indexOf("drawable://") + 11);
            int resId = Integer.parseInt(drawableIdString);
            Glide.b(mContext)
                    .a(resId)
                    .a(new f().h())
                    .a(new e<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, h<Drawable> h, boolean b) {
                            if (null != onImageLoader) {
                                onImageLoader.onFail();
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o,
                                                       h<Drawable> h, DataSource dataSource, boolean b) {
                            if (null != onImageLoader) {
                                onImageLoader.onComplete();
                            }
                            return false;
                        }
                    })
                    .a(imageView);
        } else {
            Glide.b(mContext)
                    .a(uri)
                    .a(new f().h())
                    .a(new e<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, h<Drawable> h, boolean b) {
                            if (null != onImageLoader) {
                                onImageLoader.onFail();
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o,
                                                       h<Drawable> h, DataSource dataSource, boolean b) {
                            if (null != onImageLoader) {
                                onImageLoader.onComplete();
                            }
                            return false;
                        }
                    })
                    .a(imageView);
        }
    }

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
            Glide.b(mContext)
                    .a(resId)
                    .a(new f()
                            .b(new RoundedCornersTransformation(roundDp, 0))
                            .h())
                    .a(new e<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, h<Drawable> h, boolean b) {
                            if (null != onImageLoader) {
                                onImageLoader.onFail();
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o,
                                                       h<Drawable> h, DataSource dataSource, boolean b) {
                            if (null != onImageLoader) {
                                onImageLoader.onComplete();
                            }
                            return false;
                        }
                    })
                    .a(imageView);
        } else {
            Glide.b(mContext)
                    .a(uri)
                    .a(new f()
                            .b(new RoundedCornersTransformation(roundDp, 0))
                            .h())
                    .a(new e<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, h<Drawable> h, boolean b) {
                            if (null != onImageLoader) {
                                onImageLoader.onFail();
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o,
                                                       h<Drawable> h, DataSource dataSource, boolean b) {
                            if (null != onImageLoader) {
                                onImageLoader.onComplete();
                            }
                            return false;
                        }
                    })
                    .a(imageView);
        }
    }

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
            Glide.b(mContext)
                    .a(resId)
                    .a(new f()
                            .a(defaultId)
                            .h())
                    .a(new e<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, h<Drawable> h, boolean b) {
                            if (null != onImageLoader) {
                                onImageLoader.onFail();
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o,
                                                       h<Drawable> h, DataSource dataSource, boolean b) {
                            if (null != onImageLoader) {
                                onImageLoader.onComplete();
                            }
                            return false;
                        }
                    })
                    .a(imageView);
        } else {
            Glide.b(mContext)
                    .a(uri)
                    .a(new f()
                            .a(defaultId)
                            .h())
                    .a(new e<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, h<Drawable> h, boolean b) {
                            if (null != onImageLoader) {
                                onImageLoader.onFail();
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o,
                                                       h<Drawable> h, DataSource dataSource, boolean b) {
                            if (null != onImageLoader) {
                                onImageLoader.onComplete();
                            }
                            return false;
                        }
                    })
                    .a(imageView);
        }
    }

    @Override
    public void displayImage(String uri, int defaultId, ImageView imageView, int roundDp, final OnImageLoader onImageLoader) {
        if (null != onImageLoader) {
            onImageLoader.onStart();
        }
        Glide.b(mContext)
                .a(uri)
                .a(new f()
                        .a(defaultId)
                        .h()
                        .b(new RoundedCornersTransformation(roundDp, 0)))
                .a(new e<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, h<Drawable> h, boolean b) {
                        if (null != onImageLoader) {
                            onImageLoader.onFail();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o,
                                                   h<Drawable> h, DataSource dataSource, boolean b) {
                        if (null != onImageLoader) {
                            onImageLoader.onComplete();
                        }
                        return false;
                    }
                })
                .a(imageView);
    }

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
