/*
 * Drives a CurrencyDialogInterf dialog from a JSON string. The constructor parses the string.
 * showDialog registers a rendering callback and shows the dialog, and once the views exist the
 * callback runs logic(), which reads the "img" key and fills the top area. That area becomes a
 * Lottie animation for a .json address, a Glide-loaded image for an address ending in gif, a
 * Universal Image Loader image otherwise, and collapses when there is no image. The dialog field
 * must be assigned before showDialog, and the empty hooks and setCloseButton are left for
 * subclasses to fill.
 */
package com.sina.licaishilibrary.ui.dialog;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishilibrary.interf.CurrencyDialogInterf;
import com.sina.licaishilibrary.interf.DialogLogicInterf;
import com.sina.licaishilibrary.interf.ViewRenderingCompleteListener;
import com.sina.licaishilibrary.util.SinaLcsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 弹窗逻辑处理
 * 实现了DialogLogicInterf接口的所有方法，只需在接口实现类中实现点击事件，定制弹窗样式即可
 * 方便定制各种样式的弹窗，外界只传递请求到的数据和逻辑控件，就可以实现弹窗的弹出和响应事件
 */
public abstract class CurrencyDialogLogic implements DialogLogicInterf{
    public ImageLoader imageLoader;
    public String url;//图片地址
    public BottomButtonOnClickListenser listenser;//按钮的点击监听
    public JSONObject jsonObject;//获取到的json对象
    public static final int LEFT_BT = 790;
    public static final int RIGHT_BT = 744;
    public static final int IMAGE = 923;
    public static final int CLOSE = 924;
    public static final int BACKGROUND = 925;
    /**
     * The view provider that every method here calls into; nothing in this class assigns it, so it
     * must be set before showDialog or logic runs.
     */
    public CurrencyDialogInterf dialog;

    public CurrencyDialogLogic(String s) {
        try {
            // Invalid JSON is only printed and leaves jsonObject null; showDialog then falls back
            // to setCloseButton alone.
            jsonObject = new JSONObject(s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void logic() {
        // Needs the dialog's activity, which is available when logic runs from the rendering
        // callback inside onCreateView.
        imageLoader = SinaLcsUtil.initImageLoader(dialog.getCurrActivity());
        // url stays null when "img" is missing; setTopImage reads the key again on its own.
        if (jsonObject != null&&jsonObject.has("img")) {
            try {
                url = jsonObject.getString("img");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // logic() applies only the top image and the close button; title, content, button texts
        // and listeners are not set from here.
        setTopImage();
        setCloseButton();
    }

    public void setTopImage() {
        ImageLoadingListener loadingListener = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Null-checked because the view comes from the dialog's getter; a successful load
                // shows the image, while a failed load leaves its visibility unchanged.
                if (dialog.getTopImageView() != null) {
                    dialog.getTopImageView().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        };

        //判断是否json结尾
        //走不同分支，一个动画，一个图片gif格式，一个普通图片
        String imgstr = getValueByJsonKey(jsonObject, "img", String.class);
        // A missing or null "img" makes getValueByJsonKey return a new empty String, so no suffix
        // test matches and the last branch hides the image layout; e.g. {"title":"x"} ends with
        // rl_top_imagelayout GONE.
        if (imgstr.endsWith(".json")) {
            // The Lottie branch applies only to CurrencyBottomButtonDialog; for any other dialog a
            // .json address changes nothing.
            if (dialog instanceof CurrencyBottomButtonDialog) {
                //判断动画
                ((CurrencyBottomButtonDialog) dialog).getmTopLottie().setVisibility(View.VISIBLE);
                ((CurrencyBottomButtonDialog) dialog).getmTopLottie().setAnimationFromUrl(url);
                ((CurrencyBottomButtonDialog) dialog).getmTopLottie().playAnimation();
                dialog.getTopImageView().setVisibility(View.GONE);
            }
        } else {
            //走图片加载
            if (url != null && url.endsWith("gif")) {
                //走gif的分支
                // 通过Glide加载gif图
                if (dialog instanceof CurrencyBottomButtonDialog) {
                    ((CurrencyBottomButtonDialog) dialog).getmTopLottie().setVisibility(View.GONE);
                }
                dialog.getTopImageView().setVisibility(View.VISIBLE);
                // Glide is bound to the dialog fragment's lifecycle, so this cast needs the dialog
                // to be a Fragment; both dialog classes extend DialogFragment.
                Glide.with((Fragment) dialog).load(url).into(dialog.getTopImageView());
            } else {
                if (dialog instanceof CurrencyBottomButtonDialog) {
                    ((CurrencyBottomButtonDialog) dialog).getmTopLottie().setVisibility(View.GONE);
                }
                dialog.getTopImageView().setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(imgstr) && dialog.getTopImageView() != null) {
                    // Loads asynchronously; loadingListener makes the view visible again once the
                    // bitmap arrives.
                    imageLoader.displayImage(imgstr, dialog.getTopImageView(), loadingListener);
                } else {
                    if (dialog.getTopImageLayout() != null) {
                        dialog.getTopImageLayout().setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void setTitle() {

    }

    @Override
    public void setLeftButtonText() {

    }

    @Override
    public void setRightButtonText() {

    }

    @Override
    public void setContent() {

    }

    @Override
    public void setListenser() {

    }

    public void setCloseButton() {

    }

    @Override
    public void closeDialog() {
        dialog.closeDialog();
    }

    public void showDialog(FragmentManager fm) {
        // The callback must be set before showing, because the dialog fires it synchronously from
        // onCreateView right after its views are bound.
        dialog.setViewRenderingCompleteListener(new ViewRenderingCompleteListener() {
            //view加载渲染完成回调
            @Override
            public void renderingComplete() {
                if (jsonObject != null && !TextUtils.isEmpty(jsonObject.toString())) {
                    logic();
                } else {//没有数据时只设置关闭按钮
                    setCloseButton();
                }
            }
        });
        dialog.showDialog(fm);
    }

    /**
     * 点击事件回调接口
     */
    public interface BottomButtonOnClickListenser {
        void clikecallback(JSONObject jsonObject, String type, String url, int id);

    }

    /**
     * Returns the value under name cast to T, or, when the key is missing or null, a new instance
     * from T's no-arg constructor, e.g. an empty String for String.class. The cast is unchecked,
     * so a value of another type only fails where the caller uses it. jsonObject must be non-null.
     */
    public <T> T getValueByJsonKey(JSONObject jsonObject, String name, Class<T> type1) {
        Object s = null;
        if (jsonObject.has(name) && !jsonObject.isNull(name)) {
            try {
                T t = (T) jsonObject.get(name);
                s = t;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (null == s) {
            try {
                // For a type with no accessible no-arg constructor, the exception is printed and
                // null is returned.
                s = type1.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return ((T) s);
    }


    public void setBottomButtonClickeListenser(BottomButtonOnClickListenser listenser) {
        // Stored for subclasses; this class never invokes it.
        this.listenser = listenser;
    }

}
