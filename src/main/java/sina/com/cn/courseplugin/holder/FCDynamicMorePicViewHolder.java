/*
 * Shows a dynamic card with up to three picture thumbnails, a "+N" counter for further pictures
 * and a bottom divider. These sit on top of the header, text and counts from the parent holders.
 * bind runs the parent chain first, then sets which thumbnails are visible and loads them with
 * Glide. Each thumbnail tap reports its fixed index 0, 1 or 2 and the item's full image list to
 * the listener, reading dynamicInfo2 at tap time.
 */
package sina.com.cn.courseplugin.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class FCDynamicMorePicViewHolder extends BaseFCDynamicPicViewHolder {

    /**
     * Fixed at construction. It decides whether the divider shows and is also copied into compact.
     */
    private boolean showBottomLine;
    private View picBlock;
    private ImageView picOne;
    private ImageView picTwo;
    private ImageView picThree;
    private RelativeLayout picThreeBlock;
    private TextView picNumView;
    private View bottomLineView;

    public FCDynamicMorePicViewHolder(@NonNull View itemView, DynamicActionListener listener, boolean showBottomLine) {
        super(itemView, listener);
        // Forces full width and wrap-content height on the item root, whatever layout params it
        // was inflated with.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        this.showBottomLine = showBottomLine;
        // Must be set before the first bind, because the base bindContent reads compact.
        this.compact = showBottomLine;
        picBlock = itemView.findViewById(R.id.ll_picture_block);
        picOne = itemView.findViewById(R.id.iv_picture_one);
        picTwo = itemView.findViewById(R.id.iv_picture_two);
        picThree = itemView.findViewById(R.id.iv_picture_three);
        picThreeBlock = itemView.findViewById(R.id.rl_picture_three);
        picNumView = itemView.findViewById(R.id.tv_pic_num);
        this.bottomLineView = itemView.findViewById(R.id.view_bottomLine);


        setPicClickListener(picOne, listener, 0);
        setPicClickListener(picTwo, listener, 1);
        setPicClickListener(picThree, listener, 2);
    }

    @Override
    public void bind(FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo dynamicInfo2) {
        super.bind(dynamicInfo2);
        // Returns only after the parent bind, so for a null item the pictures and divider keep
        // their previous state.
        if (dynamicInfo2==null){
            return;
        }
        //view 数量
        if (dynamicInfo2.content_info == null || dynamicInfo2.content_info.images == null || dynamicInfo2.content_info.images.size()==0){
            picBlock.setVisibility(View.GONE);
        }else {
            picBlock.setVisibility(View.VISIBLE);
            // The steps run in order and later ones override earlier visibility. With 1 image only
            // picOne shows; with 2, picOne and picTwo; with 3 or more the third block shows as
            // well. picThree itself is never toggled, only its container.
            if (0 < dynamicInfo2.content_info.images.size()){
                Glide.with(itemView.getContext()).load(dynamicInfo2.content_info.images.get(0).url).transform(new GlideRoundCenterCropTransform(ScreenUtil.dp2px(itemView.getContext(), 4.0F))).into(picOne);
                picOne.setVisibility(View.VISIBLE);
                picTwo.setVisibility(View.GONE);
                picThreeBlock.setVisibility(View.GONE);
            }
            if (1 < dynamicInfo2.content_info.images.size()){
                Glide.with(itemView.getContext()).load(dynamicInfo2.content_info.images.get(1).url).transform(new GlideRoundCenterCropTransform(ScreenUtil.dp2px(itemView.getContext(), 4.0F))).into(picTwo);
                picTwo.setVisibility(View.VISIBLE);
                picThreeBlock.setVisibility(View.GONE);
            }
            if (2 < dynamicInfo2.content_info.images.size()){
                Glide.with(itemView.getContext()).load(dynamicInfo2.content_info.images.get(2).url).transform(new GlideRoundCenterCropTransform(ScreenUtil.dp2px(itemView.getContext(), 4.0F))).into(picThree);
                picThreeBlock.setVisibility(View.VISIBLE);
            }
            // The counter counts images beyond the three thumbnails: 5 images read "+2", and 3 or
            // fewer hide it.
            if (3 < dynamicInfo2.content_info.images.size()){
                picNumView.setVisibility(View.VISIBLE);
                picNumView.setText(String.format("+%d", dynamicInfo2.content_info.images.size()-3));
            }else {
                picNumView.setVisibility(View.GONE);
            }
        }

        // INVISIBLE keeps the divider's space, so card height does not depend on the flag.
        if (showBottomLine){
            bottomLineView.setVisibility(View.VISIBLE);
        }else {
            bottomLineView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A null view gets no handler. index is fixed per view, but the item is read from dynamicInfo2
     * only when tapped, so it follows rebinding.
     */
    private void setPicClickListener(View view, DynamicActionListener listener, int index){
        if (view != null){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (listener!=null && dynamicInfo2!=null) {
                        listener.onClickDynamicPic(index, dynamicInfo2.content_info.images);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }
}
