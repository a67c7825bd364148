/*
 * Renders an image message as a bubble picture, or as a locked VIP card when the picture belongs
 * to a VIP dynamic the viewer has no access to. renderData decides from the first media entry; a
 * message with no media list but a local file path shows the local image instead. The constructor
 * installs one tap handler that reads the current message from the item view's tag, which
 * renderData sets last, and opens a full-screen PhotoViewFragment on the hosting activity. Long
 * presses use the base holder's listener.
 */
package com.sina.licaishicircle.sections.circledetail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.uilib.view.RelativeInclude;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.model.MCircleMSGModel;
import com.sina.licaishilibrary.model.MediaModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.ui.fragment.PhotoViewFragment;
import com.sina.licaishilibrary.util.ImageUrlUtil;
import com.pelrezo.framework.ui.widget.BubbleImageView;

public class CircleDetailImageViewHolder extends CircleDetailBaseViewHolder {

    public CircleDetailImageViewHolder(Context context, int viewType, ViewGroup parent) {
        super(context, viewType, parent);
        if (mItemView instanceof RelativeInclude) {
            ((RelativeInclude) mItemView).setAnchorLayoutId(R.id.fl_circle_detail_content);
            ((RelativeInclude) mItemView).setCustomLayoutId(R.id.rl_circle_detail_item_dynamic_image_card);
        }
        // Listener setup is wrapped so a failure is printed and the holder is still created.
        try {
            setOnClickListener(R.id.iv_circle_detail_image, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the MCircleMSGModel last bound by renderData. Messages without a
                    // media list are not opened in the viewer.
                    MCircleMSGModel data = (MCircleMSGModel) itemView.getTag();
                    if (data == null || data.getMedia_list() == null || data.getMedia_list().isEmpty()) {
                        return;
                    }
                    // Entries with from_dynamic 1 show dynamic_image as given; other images go
                    // through ImageUrlUtil with an empty prefix.
                    if (data.getMedia_list() != null && data.getMedia_list().size() > 0 && data.getMedia_list().get(0).from_dynamic == 1) {
                        PhotoViewFragment mPhoto = PhotoViewFragment.newInstance(data.getMedia_list().get(0).dynamic_image, data.getImage(), data.getName(), data.getC_time(), true, data.getCompany(),"circle_img");
                        // mContext must be an AppCompatActivity, because the viewer is shown
                        // through its support fragment manager.
                        mPhoto.show(((AppCompatActivity) mContext).getSupportFragmentManager(), PhotoViewFragment.class.getSimpleName());
                    } else {
                        // In this branch the viewer flag is true only for u_type "2", while the
                        // dynamic branch always passes true.
                        boolean isSmall = !TextUtils.isEmpty(data.getU_type()) && data.getU_type().equals("2");
                        PhotoViewFragment mPhoto = PhotoViewFragment.newInstance(ImageUrlUtil.getImageUrl("", data.getMedia_list().get(0).url), data.getImage(), data.getName(), data.getC_time(), isSmall, data.getCompany(),"circle_img");
                        mPhoto.show(((AppCompatActivity) mContext).getSupportFragmentManager(), PhotoViewFragment.class.getSimpleName());
                    }
                }
            });
            getView(R.id.iv_circle_detail_image).setOnLongClickListener(getOnLongClickListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void renderData(MCircleMSGModel data) {
        super.renderData(data);
        BubbleImageView defaultBg = (BubbleImageView) getView(R.id.iv_circle_detail_image);
        ImageView vipTag = (ImageView) getView(R.id.iv_circle_image_is_vip);
        ViewGroup isVipLayout = (ViewGroup) getView(R.id.rl_circle_detail_is_vip);
        ViewGroup noVipLayout = (ViewGroup) getView(R.id.rl_circle_detail_item_dynamic_no_vip_card);
        // Left bubbles are white and right ones pink; the drawable is handed to the image loader
        // together with the placeholder.
        int bg = mIsLeft ? R.drawable.lcs_circle_detail_pop_white : R.drawable.lcs_circle_detail_pop_pink;
        if (data.getMedia_list() != null && data.getMedia_list().size() > 0) {
            // The card is locked only when access is missing and the dynamic is VIP; every other
            // combination shows the picture.
            if (!data.getMedia_list().get(0).is_dynamic_has && data.getMedia_list().get(0).is_dynamic_vip) {
                isVipLayout.setVisibility(View.GONE);
                noVipLayout.setVisibility(View.VISIBLE);
                setOnClickListener(R.id.rl_circle_detail_item_dynamic_no_vip_card, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The target is vip_url plus fixed parameters; for example vip_url "U" and
                        // service_id 7 give "U?showBuyDialog=0&refill=0&service_id=7".
                        ModuleProtocolUtils.getCommonModuleProtocol(mContext).turn2LinkDetailActivity(mContext,
                                data.getMedia_list().get(0).vip_url + "?showBuyDialog=0&refill=0" + "&service_id="
                                        + data.getMedia_list().get(0).service_id, "VIP服务", "", false);
                    }
                });
            } else {
                isVipLayout.setVisibility(View.VISIBLE);
                noVipLayout.setVisibility(View.GONE);

                // Dynamic images load from their own URL, other images through ImageUrlUtil with
                // the "200/" prefix, not the empty prefix the viewer uses.
                if (data.getMedia_list().get(0).from_dynamic == 1) {
                    defaultBg.load(data.getMedia_list().get(0).dynamic_image, bg, R.drawable.lcs_circle_detail_placeholder);
                } else {
                    defaultBg.load(ImageUrlUtil.getImageUrl("200/", data.getMedia_list().get(0).url), bg, R.drawable.lcs_circle_detail_placeholder);
                }
                // The VIP tag marks a VIP dynamic that the viewer is allowed to see.
                if (data.getMedia_list().get(0).is_dynamic_vip) {
                    vipTag.setVisibility(View.VISIBLE);
                } else {
                    vipTag.setVisibility(View.GONE);
                }
            }
        } else if (!TextUtils.isEmpty(data.localMediaUrl)) {
            // The local path is used only when the media list is null or empty, and the VIP tag is
            // always hidden for it.
            isVipLayout.setVisibility(View.VISIBLE);
            noVipLayout.setVisibility(View.GONE);
            vipTag.setVisibility(View.GONE);
            defaultBg.loadLocal(data.localMediaUrl, bg, R.drawable.lcs_circle_detail_placeholder);
        }
        // Set last so the tap handler sees this message; when there is neither media nor a local
        // path, only this tag changes and the views keep their earlier state.
        itemView.setTag(data);
    }
}
