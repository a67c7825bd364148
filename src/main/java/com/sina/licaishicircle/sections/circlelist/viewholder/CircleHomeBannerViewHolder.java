package com.sina.licaishicircle.sections.circlelist.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishi.commonuilib.SinaBanner.SinaViewHolder;
import com.sina.licaishilibrary.model.TalkTopModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

/**
 * One page of the circle home banner: the banner's picture; a tap goes where the banner leads.
 */
public class CircleHomeBannerViewHolder implements SinaViewHolder<TalkTopModel> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        // The banner view sets its own click on the page, so the picture sits in a frame and
        // takes the taps itself.
        FrameLayout frame = new FrameLayout(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return frame;
    }

    @Override
    public void onBind(final Context context, final int position, final TalkTopModel data) {
        if (data == null) return;
        ImageLoader.getInstance().displayImage(data.getImg(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModuleProtocolUtils.getCommonModuleProtocol(context).BannerClickListenerInvoke(context, data, 0, "circle_home", position);
            }
        });
    }
}
