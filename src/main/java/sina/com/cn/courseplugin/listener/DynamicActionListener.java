package sina.com.cn.courseplugin.listener;

import android.widget.TextView;

import java.util.List;

import sina.com.cn.courseplugin.model.FurtuneCirlceDetailModel;

/**
 * Told by the fortune circle dynamic rows when one of their parts is tapped. Each screen overrides
 * what it handles; the rest does nothing. The follow button shows unless isShowAttention says
 * otherwise.
 */
public abstract class DynamicActionListener {

    public void onItemClick(FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo dynamicInfo) {
    }

    public void onClickAvator(FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo dynamicInfo) {
    }

    public void onClickJoinFC(FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo dynamicInfo) {
    }

    public boolean isShowAttention() {
        return true;
    }

    public void onClickAttention(FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo dynamicInfo, TextView attention) {
    }

    public void onClickDynamicHead(FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo dynamicInfo) {
    }

    public void onClickDynamicPic(int clickIndex, List<FurtuneCirlceDetailModel.ImageInfo> images) {
    }

    public void onClickDynamicComment(FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo dynamicInfo, TextView comment) {
    }

    public void onClickDynamicPraise(FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo dynamicInfo, TextView praise) {
    }
}
