/*
 * Binds a circle chat message that shares a viewpoint, a Q&A or a viewpoint package into a
 * clickable card, and opens the matching detail screen when the card is tapped. The constructor
 * nests the card layout inside the item through RelativeInclude anchors and installs the click and
 * long-click handlers once. renderData then picks a branch by the message's msg_type, fills the
 * type label, title and content, and stores the embedded model as the card's tag. The click
 * handler reads that tag back and dispatches on its runtime class, so a tap can only navigate
 * after renderData has set a tag.
 */
package com.sina.licaishicircle.sections.circledetail.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.uilib.view.RelativeInclude;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.common.CircleUtils;
import com.sina.licaishicircle.model.MCircleMSGModel;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.licaishilibrary.model.MPkgBaseModel;
import com.sina.licaishilibrary.model.MPkgModel;
import com.sina.licaishilibrary.model.MViewBaseModel;
import com.sina.licaishilibrary.model.MViewModel;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.util.HashMap;
import java.util.Map;

public class CircleDetailPKGViewHolder extends CircleDetailBaseViewHolder {


    public CircleDetailPKGViewHolder(Context context, int resId, ViewGroup parent) {
        super(context, resId, parent);
        // The card layout goes into the content anchor only when the root item view is a
        // RelativeInclude; any other root keeps its own layout.
        if (mItemView instanceof RelativeInclude) {
            RelativeInclude include = (RelativeInclude) mItemView;
            include.setAnchorLayoutId(R.id.fl_circle_detail_content);
            include.setCustomLayoutId(R.id.rl_circle_detail_item_card);
        }

        // This cast is unconditional, so every layout passed in must contain a RelativeInclude
        // with this id. The card text is then placed into the card's own content anchor.
        RelativeInclude include = (RelativeInclude) getView(R.id.rl_circle_detail_item_card);
        include.setAnchorLayoutId(R.id.fl_circle_detail_card_content);
        include.setCustomLayoutId(R.id.tv_circle_detail_item_content);
        setOnClickListener(R.id.rl_circle_detail_item_card, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转观点
                try {
                    // The tag is whatever renderData stored last on the card. A tag of none of the
                    // three checked types falls through every branch, and the tap does nothing.
                    Object model = view.getTag();
                    if (model instanceof MViewModel){
                        MViewModel viewModel = (MViewModel) model;
                        Map<String, Object> map = new HashMap<>();
                        map.put("v_id", viewModel.getId());
                        map.put("title", viewModel.getTitle());
                        map.put("summary", viewModel.getSummary());
                        // The viewpoint screen gets its id, title and summary under these keys.
                        // The tap is then reported with the circle id mC_id, which is inherited
                        // from the base holder.
                        CircleUtils.getCircleProtocol(getContext()).turn2Activity(getContext(), CircleEnum.VIEW_DETAIL, map);
                        // 上报点击观点事件
                        ModuleProtocolUtils.getSensorEvent(context).trackCircleView(viewModel.getId(), mC_id);
                    }else if (model instanceof MAskModel){
                        //跳转问答
                        MAskModel askModel = (MAskModel)model;
                        Map<String, Object> map = new HashMap<>();
                        map.put("q_id",  askModel.getQ_id());
                        // Status is passed as a string built by concatenation, next to q_id. The
                        // tap is then reported in the same way as for viewpoints.
                        map.put("status",""+askModel.getStatus());
                        CircleUtils.getCircleProtocol(getContext()).turn2Activity(getContext(), CircleEnum.ASK_DETAIL, map);
                        ModuleProtocolUtils.getSensorEvent(context).trackCircleAsk(askModel.getQ_id(), mC_id);
                    }else if (model instanceof MPkgModel) {
                        //跳转观点包
                        MPkgModel pkgModel = (MPkgModel) model;
                        Map<String, Object> map = new HashMap<>();
                        map.put("pkg_id", pkgModel.getPkg_id());
                        CircleUtils.getCircleProtocol(getContext()).turn2Activity(getContext(), CircleEnum.PKG_DETAIL, map);
                    }
                } catch (Exception e) {
                    // Any exception from the protocol lookup, the navigation or the tracking is
                    // printed, and the tap is dropped without crashing the list.
                    e.printStackTrace();
                }
            }
        });
        setOnLongClickListener(R.id.rl_circle_detail_item_card, getOnLongClickListener());

    }

    @Override
    public void renderData(MCircleMSGModel mModel) {
        super.renderData(mModel);
        TextView type_item = (TextView) getView(R.id.tv_circle_detail_item_type);
        TextView title_item = (TextView) getView(R.id.tv_circle_detail_item_title);
        TextView content_item = (TextView) getView(R.id.tv_circle_detail_item_content);
        ViewGroup all_layout = (ViewGroup) getView(R.id.rl_circle_detail_item_card);

        // The three msg_type branches are exclusive. For any other type, this method changes
        // nothing after super.renderData.
        if (mModel.msg_type.equals("LCSG:IM:VIEW")) {//观点

            content_item.setMaxLines(3);
            type_item.setText("观点");

            MViewBaseModel model = mModel.getDiscussion_view();
            if (model != null) {
                title_item.setVisibility(View.VISIBLE);
                title_item.setText(model.getTitle());
                content_item.setTextColor(getContext().getResources().getColor(R.color.color_grey));
                content_item.setText(model.getSummary());
                // The click handler in the constructor reads this tag later. When the model is
                // null, the tag keeps whatever value it had before.
                all_layout.setTag(model);

            }

        } else if (mModel.msg_type.equals("LCSG:IM:ASK")) {//问答

            content_item.setMaxLines(3);
            type_item.setText("问答");

            MAskModel model = mModel.getDiscussion_ask();
            if (model != null) {

                // Q&A cards show the fixed heading 精彩问答 in black instead of a title taken from the
                // model, with the model's content below it.
                title_item.setTextColor(getContext().getResources().getColor(R.color.lcs_black));

                title_item.setText("精彩问答");
                content_item.setText(model.getContent());
                all_layout.setTag(model);

            }
        } else if (mModel.msg_type.equals("LCSG:IM:PKG")) {//观点包

            content_item.setMaxLines(3);
            // The package label depends on the app source reported by ModuleProtocolUtils. Sources
            // 3 and 4 show 锦囊, and every other source shows 观点包.
            if (ModuleProtocolUtils.getAppSource(mContext) ==3 || ModuleProtocolUtils.getAppSource(mContext)==4){
                type_item.setText("锦囊");
            }else {
                type_item.setText("观点包");
            }
            MPkgBaseModel model = mModel.getDiscussion_package();
            if (model != null) {
                title_item.setVisibility(View.VISIBLE);
                title_item.setText(model.getTitle());
                content_item.setTextColor(getContext().getResources().getColor(R.color.color_grey));
                content_item.setText(model.getSummary());
                all_layout.setTag(model);

            }

        }
    }
}
