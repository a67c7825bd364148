/*
 * Glide target that shows a loaded bitmap and then resizes its ImageView to the bitmap's aspect
 * ratio, so the image is neither cropped nor stretched. Glide calls setResource with the bitmap,
 * which passes it to showScaledBitmap. That method sets the image, works out a width and height
 * from the screen size, and writes them into new LinearLayout params on the view.
 */
package sina.com.cn.courseplugin.channnel.view;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.request.target.ImageViewTarget;

public class ScaledBitmapTarget extends ImageViewTarget<Bitmap> {
    private ImageView imageView;
    /**
     * Glide delivers the loaded bitmap here.
     */
    @Override
    protected void setResource(Bitmap o) {
        showScaledBitmap(o);
    }

    public ScaledBitmapTarget(ImageView view) {
        super(view);
        this.imageView = view;
    }

    /**
     * 加载图片
     *
     * @param bitmap 原bitmap
     */
    protected void showScaledBitmap(Bitmap bitmap) {
        // view is the field inherited from Glide's view target and holds the same ImageView as
        // imageView; a null bitmap leaves the previous image and size untouched.
        if (view != null && bitmap != null) {
            ((ImageView) view).setImageBitmap(bitmap);

            /**
             * 根据原图的宽高比适配ImageView宽高，适配后的图片不裁剪，不拉伸
             */
            int displayWidth = imageView.getResources().getDisplayMetrics().widthPixels * 3 / 4;//屏幕宽的3/4
            int bitmapWidth = bitmap.getWidth();//图片宽
            int bitmapHeight = bitmap.getHeight();//图片高

            Log.d("PopImageViewTarget", "获取原图宽高 width=" + bitmapWidth + " height=" + bitmapHeight);
            int imageViewWidth = displayWidth;
            // Height follows the bitmap's aspect ratio at the chosen width; for example, on a
            // 1080-pixel-wide screen the width is 810, and a 400x800 bitmap gives 800 / (400 /
            // 810) = 1620.
            int imageViewHeight = (int) ((float) bitmapHeight / ((float) bitmapWidth / (float) imageViewWidth));

            //当适配后图片高度大于最大高度时，用最大高度来设置ImageView高度，图片不拉伸，不变形，不裁剪，ImageView宽度用图片的宽适配
            int displayHeight = imageView.getResources().getDisplayMetrics().heightPixels;
            //最大高度为屏幕高度减去185dp
            int maxImageViewHeight = displayHeight - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    185, imageView.getResources().getDisplayMetrics());

            // When the height passes the cap, the height is clamped and the width shrinks by the
            // same ratio; on a 1920-pixel-high screen at density 3 the cap is 1920 - 555 = 1365,
            // so the 400x800 bitmap ends at 682x1365.
            if (imageViewHeight > maxImageViewHeight) {
                imageViewHeight = maxImageViewHeight;
                imageViewWidth = (int) ((float) bitmapWidth / ((float) bitmapHeight / (float) imageViewHeight));
            }
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // The new LinearLayout params are built from the current ones and keep their margins
            // when they have any, so only width and height change.
            LinearLayout.LayoutParams layoutParams = params instanceof ViewGroup.MarginLayoutParams
                    ? new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) params)
                    : new LinearLayout.LayoutParams(params);
            layoutParams.width = imageViewWidth;
            layoutParams.height = imageViewHeight;
            imageView.setLayoutParams(layoutParams);
            Log.d("PopImageViewTarget", "imageViewWidth=" + imageViewWidth + " ,imageViewHeight=" + imageViewHeight);
        }

    }
}
