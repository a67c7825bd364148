/*
 * Feeds a ViewPager with a caller-supplied list of prebuilt ImageViews, one page per view, and
 * pairs each page with the TalkTopModel at the same index. When a page is created, its image is
 * loaded from the URL stored in the view's tag and the page is added to the pager. It then gets a
 * click handler from the common module protocol, carrying the from and source values given at
 * construction. The view itself is the page key, so isViewFromObject and destroyItem work on that
 * view directly.
 */
package com.sina.licaishi_discover.sections.ui.adatper;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishi_discover.R;
import com.sina.licaishilibrary.model.TalkTopModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.Constants2;

import java.util.List;

public class BannerAdapter extends PagerAdapter {
    private List<ImageView> imageViews;
    private List<TalkTopModel> talkTopModels;
    private int from;
    private String source;
    private Context mContext;

    private ImageLoader imageLoader;

    /**
     * Keeps both lists by reference, so later refDatas calls change the caller's lists in place.
     */
    public BannerAdapter(Context context, List<ImageView> imageViewList, List<TalkTopModel> talkTopModelList, int from) {
        this.from = from;
        this.mContext = context;

        this.imageViews = imageViewList;
        this.talkTopModels = talkTopModelList;
        this.imageLoader = ImageLoader.getInstance();
    }

    public BannerAdapter(Context context, List<ImageView> imageViewList, List<TalkTopModel> talkTopModelList, int from, String source) {
        this(context, imageViewList, talkTopModelList, from);
        this.source = source;
    }

    /**
     * Replaces the contents of the held lists rather than the references, then asks the pager to
     * rebuild its pages; both lists must stay index-aligned.
     */
    public void refDatas(List<ImageView> imageViewList, List<TalkTopModel> talkTopModelList) {
        imageViews.clear();
        talkTopModels.clear();
        imageViews.addAll(imageViewList);
        talkTopModels.addAll(talkTopModelList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (imageViews == null ? 0 : imageViews.size());
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Position indexes both imageViews and talkTopModels, so the two lists must be in matching
        // order.
        ImageView iv = imageViews.get(position);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);

        // A null or empty tag means there is no URL, so the bundled default banner drawable is
        // shown instead.
        if (iv.getTag() != null && !iv.getTag().equals("")) {
            imageLoader.displayImage(iv.getTag() + "", iv, Constants2.radius_options);
        } else {
            iv.setImageResource(R.drawable.deauftl_iv_banner);
        }
        container.addView(iv);
        // With no models the page still shows but gets no click handler.
        if (talkTopModels.size() > 0) {
            ModuleProtocolUtils.getBaseApp(mContext).getCommonModuleProtocol().BannerClickListener(iv, mContext, talkTopModels.get(position), from, source, position);
        }
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        ViewPager viewPager = (ViewPager) container;
        View mView = (View) object;
        viewPager.removeView(mView);
    }
}
