/*
 * Shows a dynamic card with one picture and a bottom divider, on top of the header, text and
 * counts from the parent holders. It picks a portrait or a landscape image view according to the
 * first image's width and height. bind runs the parent chain first, then loads the first image
 * with Glide into whichever view it shows. A tap on either image view reports index 0 and the
 * item's whole image list, read from dynamicInfo2 at tap time.
 */
package sina.com.cn.courseplugin.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.commonuilib.imageloader.GlideRoundCenterCropTransform;
import com.pelrezo.framework.util.ScreenUtil;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.listener.DynamicActionListener;
import sina.com.cn.courseplugin.model.FurtuneCirlceDetailModel;

public class FCDynamicOnePicViewHolder extends BaseFCDynamicPicViewHolder {

    private boolean showBottomLine;
    private final View picBlock;
    private final ImageView picWide;
    private final ImageView picTall;
    private final View bottomLineView;

    public FCDynamicOnePicViewHolder(@NonNull View itemView, DynamicActionListener listener, boolean showBottomLine) {
        super(itemView, listener);
        // Forces full width and wrap-content height on the item root.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        this.showBottomLine = showBottomLine;
        // compact mirrors showBottomLine and must be in place before bind, because the base class
        // reads it there.
        this.compact = showBottomLine;
        picBlock = itemView.findViewById(R.id.rl_picture_block);
        picWide = itemView.findViewById(R.id.iv_picture2);
        picTall = itemView.findViewById(R.id.iv_picture1);
        this.bottomLineView = itemView.findViewById(R.id.view_bottomLine);

        // Both image views report index 0, since only the first image is shown. The tap is dropped
        // when no item or content is bound or the image list is empty.
        picWide.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (listener != null && dynamicInfo2!=null && dynamicInfo2.content_info!=null && dynamicInfo2.content_info.images.size() > 0) {
                    listener.onClickDynamicPic(0, dynamicInfo2.content_info.images);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        picTall.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (listener != null  && dynamicInfo2!=null && dynamicInfo2.content_info!=null && dynamicInfo2.content_info.images.size() > 0) {
                    listener.onClickDynamicPic(0, dynamicInfo2.content_info.images);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void bind(FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo dynamicInfo2) {
        super.bind(dynamicInfo2);
        // A null item returns after the parent bind, so the picture and divider keep the previous
        // item's state.
        if (dynamicInfo2==null){
            return;
        }
        //view 单图
        if (dynamicInfo2.content_info == null || dynamicInfo2.content_info.images == null || dynamicInfo2.content_info.images.size()==0){
            picBlock.setVisibility(View.GONE);
        }else {
            // Only the first image is used, even when the list holds more.
            FurtuneCirlceDetailModel.ImageInfo imageInfo = dynamicInfo2.content_info.images.get(0);
            picBlock.setVisibility(View.VISIBLE);
            //根据宽高切换显示的view
            if (imageInfo.w < imageInfo.h){
                picWide.setVisibility(View.GONE);
                picTall.setVisibility(View.VISIBLE);
                // Rounded to 4dp with a center crop, the same transform the multi-picture
                // thumbnails use.
                Glide.with(itemView.getContext()).load(imageInfo.url).transform(new GlideRoundCenterCropTransform(ScreenUtil.dp2px(itemView.getContext(), 4.0F))).into(picTall);
            }else {
                picWide.setVisibility(View.VISIBLE);
                picTall.setVisibility(View.GONE);
                Glide.with(itemView.getContext()).load(imageInfo.url).transform(new GlideRoundCenterCropTransform(ScreenUtil.dp2px(itemView.getContext(), 4.0F))).into(picWide);
            }
        }

        // INVISIBLE keeps the divider's space, so card height stays the same either way.
        if (showBottomLine){
            bottomLineView.setVisibility(View.VISIBLE);
        }else {
            bottomLineView.setVisibility(View.INVISIBLE);
        }
    }
}
