/*
 * Makes a circle settings row start a share invitation when it is tapped, and then log a share
 * tracking event. The share title and text use the planner's display name. The link depends on the
 * app source reported by ModuleProtocolUtils. Sources 3 and 4 get an org circle detail page and
 * all other sources get a wap circle page. A refresh callback goes along with the share so the
 * settings screen can reload once the share flow calls it back.
 */
package com.sina.licaishicircle.sections.circlesetting.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.uilib.adapter.BaseViewHolder;
import com.sina.licaishicircle.model.CircleSettingWrapperModel;
import com.sina.licaishicircle.sections.circlesetting.CircleSettingActivity;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.protocol.RefreshListener;
import com.sina.licaishi.lcs_share.model.ShareModel;

public class CircleSettingShareViewHolder extends BaseViewHolder<CircleSettingWrapperModel> {

    @Override
    public void renderData(final CircleSettingWrapperModel circleSettingWrapperModel) {
        // A new listener is attached on every bind, so a click always uses the model from the
        // latest renderData call.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String baseUrl = ModuleProtocolUtils.getBaseUrl(getContext());
                    int appSource = ModuleProtocolUtils.getAppSource(getContext());
                    // app sources 3 and 4 share via the org circle detail page
                    boolean isOrgSource = appSource == 4 ||
                            appSource == 3;
                    // p_name is preferred, and name is used only when p_name is empty or null. If
                    // both are empty, nothing is shared and nothing is tracked.
                    String planner_name = circleSettingWrapperModel.planner_info.getP_name();
                    if (TextUtils.isEmpty(planner_name)) {
                        planner_name = circleSettingWrapperModel.planner_info.getName();
                    }
                    if (!TextUtils.isEmpty(planner_name)) {
                        String title = "亲！邀请你加入" + planner_name + "的互动交流圈";
                        String url;
                        String shareContent;
                        if (isOrgSource) {
                            url = baseUrl.replace("/service/api/", "") + "/org/circleDetail?id=" + circleSettingWrapperModel.circle_info.circle_id;
                            shareContent = "我发现了一个超高人气的【" + planner_name + "的互动交流圈】，真的不骗你！圈内有超多的投资者的和超牛投顾，赶紧来吧！不来绝对后悔！";
                        } else {
                            // Non-org sources drop "apic1/" from the base instead, then append the
                            // wap circle path.
                            baseUrl = baseUrl.replace("apic1/" , "");
                            shareContent = "我在#新浪理财师#加入了一个超高人气的【" + planner_name + "的互动交流圈】，真的不骗你！圈内有超多的投资者的和超牛理财师，赶紧来吧！不来绝对后悔！";
                            url = baseUrl + "/wap/circle?id=" + circleSettingWrapperModel.circle_info.circle_id;
                        }
                        ShareModel shareModel = new ShareModel(url, title, shareContent);
                        RefreshListener refreshListener = new RefreshListener() {
                            @Override
                            public void refreshPage() {
                                // The reload runs only when the holder's context is a
                                // CircleSettingActivity. In any other context the callback does
                                // nothing.
                                if(getContext() instanceof CircleSettingActivity) {
                                    ((CircleSettingActivity) getContext()).reloadData();
                                }
                            }
                        };
                        ModuleProtocolUtils.getCommonModuleProtocol(getContext()).handleShareEvent(getContext(), shareModel,refreshListener);
                        // This runs only on the path where a name was found, after the share has
                        // been handed to the common module.
                        ModuleProtocolUtils.getSensorEvent(getContext()).trackCircleProfileShare(circleSettingWrapperModel.circle_info.circle_id);
                    }
                } catch (Exception e) {
                    // Any exception is printed and swallowed, including one from a null
                    // planner_info or circle_info, so a failed click has no visible effect.
                    e.printStackTrace();
                }
            }
        });
    }

    public CircleSettingShareViewHolder(Context context, int layoutResId, ViewGroup parent) {
        super(context, layoutResId, parent);
    }
}
