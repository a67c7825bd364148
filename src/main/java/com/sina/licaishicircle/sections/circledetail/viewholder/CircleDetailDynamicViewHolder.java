/*
 * Renders a chat row for circle-detail messages of type "LCSG:IM:DYNAMIC", showing the attached
 * dynamic either as a locked VIP card or as a content card with text and an optional image or
 * audio preview. renderData first lets the base holder bind the common fields, then picks one
 * card, sets the visibility of its parts and installs the click handlers. The content card's click
 * handler does not capture the model; it reads it back from the card's view tag set during
 * binding, so it follows whatever message the holder was last bound to. All card text goes through
 * setDynamicText.
 */
package com.sina.licaishicircle.sections.circledetail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.uilib.view.RelativeInclude;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.model.MCircleMSGModel;
import com.sina.licaishilibrary.model.MDynamicModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.util.ScreenUtil;

import java.util.HashMap;

public class CircleDetailDynamicViewHolder extends CircleDetailBaseViewHolder {
    /**
     * Kept from the constructor so the click handlers can start link pages and reach the module
     * protocol.
     */
    private Context mContext;
    private RelativeInclude relativeInclude;

    /**
     * When the inflated item view is a RelativeInclude, it is given the content frame as anchor
     * and the card as custom layout; other item views skip this setup.
     */
    public CircleDetailDynamicViewHolder(Context context, int viewType, ViewGroup parent) {
        super(context, viewType, parent);
        mContext = context;
        if (mItemView instanceof RelativeInclude) {
            relativeInclude = (RelativeInclude) mItemView;
            relativeInclude.setAnchorLayoutId(R.id.fl_circle_detail_content);
            relativeInclude.setCustomLayoutId(R.id.rl_circle_detail_item_card);
        }
        // The long-click handler comes from the base holder and is bound once here, while the
        // short-click handler on the same card is replaced on every renderData call.
        setOnLongClickListener(R.id.rl_circle_detail_item_is_vip,getOnLongClickListener());
    }

    @Override
    public void renderData(MCircleMSGModel data) {
        super.renderData(data);
        ImageView imageView = (ImageView) getView(R.id.iv_circle_detail_item_image);
        ImageView audioImage = (ImageView) getView(R.id.iv_circle_detail_item_audio);
        ImageView vipTag = (ImageView) getView(R.id.iv_circle_is_vip);
        RelativeLayout llMoreInfo = (RelativeLayout) getView(R.id.rl_circle_show_detail);
        RelativeLayout rlImageAudio = (RelativeLayout) getView(R.id.rl_circle_show_image_audio);
        TextView tvContent = (TextView) getView(R.id.tv_circle_detail_item_content);
        ViewGroup isVipLayout = (ViewGroup) getView(R.id.rl_circle_detail_item_is_vip);
        ViewGroup noVipLayout = (ViewGroup) getView(R.id.rl_circle_detail_item_dynamic_no_vip_card);
        // Messages of any other type get only the base rendering, and the cards keep whatever
        // visibility an earlier bind left.
        if (data.msg_type.equals("LCSG:IM:DYNAMIC")) {
            final MDynamicModel dynamicModel = data.getDiscussion_dynamic();
            // The whole message is stored on the row view so code that holds only the item view
            // can reach it.
            itemView.setTag(data);
            // The locked card is shown only when has_permission is 0 and is_vip is 1. Every other
            // combination goes to the content card, and a missing model hides both cards.
            if (dynamicModel != null && dynamicModel.getHas_permission()==0 && dynamicModel.getIs_vip() == 1) {
                isVipLayout.setVisibility(View.GONE);
                noVipLayout.setVisibility(View.VISIBLE);
                // Rebinding replaces the previous listener, so the closure always holds the
                // dynamic of the message bound last.
                setOnClickListener(R.id.rl_circle_detail_item_dynamic_no_vip_card, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The target is vip_url with fixed query parameters appended; for example
                        // vip_url "U" and service id 7 give
                        // "U?showBuyDialog=0&refill=0&service_id=7".
                        ModuleProtocolUtils.getCommonModuleProtocol(mContext).turn2LinkDetailActivity(mContext,
                                dynamicModel.getVip_url() + "?showBuyDialog=0&refill=0" + "&service_id="
                                        + dynamicModel.getService_id(), "VIP服务", "", false);
                    }
                });
            } else {
                // The tag is set before the null check, so a null model also clears it, and the
                // click handler then finds no MDynamicModel and does nothing.
                isVipLayout.setTag(dynamicModel);
                noVipLayout.setVisibility(View.GONE);
                if (dynamicModel == null) {
                    isVipLayout.setVisibility(View.GONE);
                    return;
                }
                isVipLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams contentLp = (RelativeLayout.LayoutParams) tvContent.getLayoutParams();
                // With is_vip 1 the VIP tag shows and the text keeps no right margin; otherwise
                // the tag is hidden and the text gets 12dp on both sides. Both cases use a 10dp
                // top margin.
                if(dynamicModel.getIs_vip()==1){
                    vipTag.setVisibility(View.VISIBLE);
                    contentLp.setMargins((int) ScreenUtil.dpToPx(getContext(), 12),(int)ScreenUtil.dpToPx(getContext(), 10),0,0);
                }else {
                    vipTag.setVisibility(View.GONE);
                    contentLp.setMargins((int) ScreenUtil.dpToPx(getContext(), 12),(int)ScreenUtil.dpToPx(getContext(), 10),(int) ScreenUtil.dpToPx(getContext(), 12),0);
                }
                // The params object is changed in place, then set back so the new margins take
                // effect.
                tvContent.setLayoutParams(contentLp);
                // The image preview takes priority over audio: it needs a non-empty list whose
                // first entry has a non-empty URL, and only that first image is loaded.
                if (dynamicModel.getImgurls() != null && dynamicModel.getImgurls().size() > 0 && !TextUtils.isEmpty(dynamicModel.getImgurls().get(0).getUrl())) {
                    imageView.setVisibility(View.VISIBLE);
                    rlImageAudio.setVisibility(View.VISIBLE);
                    audioImage.setVisibility(View.GONE);
                    LcsImageLoader.loadImage(imageView, dynamicModel.getImgurls().get(0).getUrl(), -1);
                    // Empty content is replaced by a prompt to open the detail for more pictures,
                    // so the card never shows a blank text line.
                    if(!TextUtils.isEmpty(dynamicModel.getContent())){
                        setDynamicText(tvContent, dynamicModel.getContent());
                    }else {
                        setDynamicText(tvContent, "点击详情查看更多图片");
                    }
                    // The more-info strip appears only when there is more than one image; for
                    // example 3 URLs show it and 1 hides it.
                    if (dynamicModel.getImgurls().size() > 1) {
                        llMoreInfo.setVisibility(View.VISIBLE);
                    } else {
                        llMoreInfo.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(dynamicModel.getRadio_url())) {
                    // Audio is reached only when no usable image exists, and this branch always
                    // shows the more-info strip.
                    imageView.setVisibility(View.GONE);
                    audioImage.setVisibility(View.VISIBLE);
                    rlImageAudio.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(dynamicModel.getContent())){
                        setDynamicText(tvContent, dynamicModel.getContent());
                    }else {
                        setDynamicText(tvContent, "点击详情听语音");
                    }
                    llMoreInfo.setVisibility(View.VISIBLE);
                } else {
                    // Without image or audio every media view is hidden and the content is set as
                    // it is, even when empty.
                    llMoreInfo.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                    audioImage.setVisibility(View.GONE);
                    rlImageAudio.setVisibility(View.GONE);
                    setDynamicText(tvContent, dynamicModel.getContent());
                }
            }
            // Bound on the locked path too; the handler acts only when the card's tag holds an
            // MDynamicModel.
            setOnClickListener(R.id.rl_circle_detail_item_is_vip, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Object tag = v.getTag();
                        if (tag instanceof MDynamicModel) {
                            MDynamicModel model = (MDynamicModel) tag;
                            // The dynamic id is appended as the did parameter; for example id 42
                            // ends the route with "did=42".
                            String routeUrl = "https://wap.app.example/FE_vue_wap/dynamicInfo.html#/dynamicInfo?did=" + model.getId();
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("title","动态");
                            map.put("show_share",false);
                            map.put("show_close", false);
                            map.put("titleForce", true);
                            // The map is the argument set for the link page; relation_id repeats
                            // the dynamic id used in the route.
                            map.put("base_url",routeUrl);

                            map.put("comment_type", "91");
                            map.put("relation_id", model.getId());
                            ModuleProtocolUtils.getBaseApp(mContext).getCommonModuleProtocol().turnToLinkDetailActivity(mContext,map);
                            // The click event is sent after the page request, carrying the
                            // dynamic's content as title and its id as message id.
                            EventSender.sendEvent(new AppClickEvent().setElementContent("理财师主页_聊天tab_直播间内容卡片").setMessageTitle(model.getContent()).setMessageId(model.getId()).setMessageType("1"));
                        }
                    } catch (Exception e) {
                        // Any failure while building the route or sending the event is printed and
                        // swallowed, so the click does not crash the list.
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * Sets the text, then registers URL click handling on the text view through the common module
     * protocol, passing the row view along; doing it after each setText keeps it matched to the
     * new text.
     */
    private void setDynamicText(TextView tvContent , String content){
        tvContent.setText(content);
        ModuleProtocolUtils.getCommonModuleProtocol(getContext()).setURLClickEvent(tvContent,itemView);
    }
}
