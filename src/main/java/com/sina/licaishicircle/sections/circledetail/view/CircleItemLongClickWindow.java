/*
 * Long-press menu for one circle message. It copies the message text, opens the message enlarged,
 * asks listeners to reply to it or delete it, or shows a report toast. The constructor inflates
 * the menu, configures a focusable wrap-content window and calls initView. initView wires every
 * action to the single MCircleMSGModel held in the field and hides some actions according to
 * popType. showAbove then positions the measured menu over the pressed view. Reply and delete go
 * out as NetworkEvent posts on the default EventBus, so the subscriber performs them. Each action
 * dismisses the window afterward.
 */
package com.sina.licaishicircle.sections.circledetail.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.licaishicircle.R;
import com.sina.licaishicircle.model.MCircleMSGModel;
import com.sina.licaishicircle.sections.circledetail.BigContentActivity;
import com.pelrezo.framework.finalteam.util.ClipboardUtil;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
public class CircleItemLongClickWindow extends PopupWindow {
    /**
     * The message that every menu action reads; it is set once in the constructor.
     */
    private MCircleMSGModel mCircleMSGModel;

    public CircleItemLongClickWindow(Context mContext, MCircleMSGModel mCircleMSGModel, int popType) {
        super(mContext);
        this.mCircleMSGModel = mCircleMSGModel;
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.lcs_circle_detail_item_pop_window, null);
        setContentView(contentView);
        setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A non-null background, together with outside-touchable and focusable, lets a tap outside
        // the menu or the back key close it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        initView(popType);
    }

    /**
     * Returns the anchor's center in screen coordinates; for a view at x 100 with width 200, the x
     * result is 200.
     */
    public static int[] getViewCenterLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        location[0] = location[0] + view.getWidth() / 2;
        location[1] = location[1] + view.getHeight() / 2;
        return location;
    }

    /**
     * Measures the content at its natural size before it is shown, then centers it horizontally on
     * the anchor with its bottom edge 3 px above the anchor's top. Example: anchor at (100, 500),
     * size 200x40, menu 80x50. The center is (200, 520), so x = 200 + 100 - 80 - 60 = 160 and y =
     * 520 - 50 - 20 - 3 = 447.
     */
    public void showAbove(View anchorView) {
        int[] location = getViewCenterLocation(anchorView);
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int mesWidth = getContentView().getMeasuredWidth();
        int mesHeight = getContentView().getMeasuredHeight();
        showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] + anchorView.getWidth() / 2 - mesWidth - (anchorView.getWidth() - mesWidth) / 2, location[1] - mesHeight - anchorView.getHeight() / 2 - 3);
    }

    /**
     * Values for the constructor's popType. Only ONLY_COPY, ONLY_REPLY and NO_SHARE change the
     * menu; NONE, TEXT_AND_REPLY and any other value leave every action visible.
     */
    public interface CircleItemPopType {
        int POP_TYPE_NONE = 0;//无
        int POP_TYPE_ONLY_COPY = 1;//只包含复制
        int POP_TYPE_ONLY_REPLY = 2;//只包含回复
        int POP_TYPE_TEXT_AND_REPLY = 3;//复制和回复都有
        int POP_TYPE_NO_SHARE = 4;
    }

    /**
     * Listeners are attached to all actions first and the visibility rules are applied after, so a
     * hidden action still keeps its listener.
     */
    private void initView(int popType) {
        TextView tvCopy = (TextView) getContentView().findViewById(R.id.tv_circle_detail_item_pop_copy);
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies only the message's own content, without any quoted reply text.
                ClipboardUtil.copy(getContentView().getContext(), mCircleMSGModel.getContent());
                ToastUtil.showToast(getContentView().getContext(), "复制成功");
                dismiss();
            }
        });
        TextView tvShare = (TextView) getContentView().findViewById(R.id.tv_circle_detail_item_pop_share);
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sender counts as lcs only when u_type is exactly "2"; a null or empty u_type
                // gives false.
                boolean isLcs=false;
                if(!TextUtils.isEmpty(mCircleMSGModel.getU_type())&&mCircleMSGModel.getU_type().equals("2")){
                     isLcs=true;
                }
                final Context mContext = v.getContext();
                    // Without reply_info, the enlarged view gets the message alone in content and
                    // content_one, and no content_two extra is set.
                    if (mCircleMSGModel.reply_info == null) {
                        Intent intent = new Intent(mContext, BigContentActivity.class);
                        intent.putExtra("content", mCircleMSGModel.getContent());
                        intent.putExtra("content_one", mCircleMSGModel.getContent());
                        intent.putExtra("lcs_img", mCircleMSGModel.getImage());
                        intent.putExtra("lcs_name", mCircleMSGModel.getName());
                        intent.putExtra("lcs_content", mCircleMSGModel.getCompany());
                        intent.putExtra("time", mCircleMSGModel.getC_time());
                        intent.putExtra("is_lcs", isLcs);
                        intent.putExtra("hide_share", mCircleMSGModel.isHideShare());
                        // The next line casts the view's context to Activity to swap the default
                        // transition for a fade, so the menu must be shown from an Activity
                        // context.
                        mContext.startActivity(intent);
                        ((Activity)mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        } else {
                            String name = mCircleMSGModel.reply_info.getName();
                            // reply_info.getName() must not be null. The name keeps the part after
                            // the first underscore when it has one: "abc_Tom" becomes "Tom",
                            // "a_b_c" becomes "b", and "Tom" stays as it is.
                            String[] s = name.split("_");
                            if (s.length > 1) {
                                name = s[1];
                            }
                            Intent intent = new Intent(mContext, BigContentActivity.class);
                            // content joins both parts, while content_one and content_two carry
                            // them separately; "Hi" replying to Tom's "Yes" gives "Hi回复@Tom:
                            // Yes".
                            intent.putExtra("content", mCircleMSGModel.getContent() + "回复@" + name + ":  " + mCircleMSGModel.reply_info.getContent());
                            intent.putExtra("content_one", mCircleMSGModel.getContent());
                            intent.putExtra("content_two", "回复@" + name + ":  " + mCircleMSGModel.reply_info.getContent());
                            intent.putExtra("lcs_img", mCircleMSGModel.getImage());
                            intent.putExtra("lcs_name", mCircleMSGModel.getName());
                            intent.putExtra("lcs_content", mCircleMSGModel.getCompany());
                            intent.putExtra("time", mCircleMSGModel.getC_time());
                            intent.putExtra("hide_share", mCircleMSGModel.isHideShare());
                            intent.putExtra("is_lcs", isLcs);
                            mContext.startActivity(intent);
                            ((Activity)mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                dismiss();
            }
        });
        TextView tvBig = (TextView) getContentView().findViewById(R.id.tv_circle_detail_item_pop_big);
        tvBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the same BigContentActivity intent as the share action, extra for extra,
                // so both entries open an identical enlarged view.
                boolean isLcs=false;
                if(!TextUtils.isEmpty(mCircleMSGModel.getU_type())&&mCircleMSGModel.getU_type().equals("2")){
                    isLcs=true;
                }
                final Context mContext = v.getContext();
                    if (mCircleMSGModel.reply_info == null) {
                        Intent intent = new Intent(mContext, BigContentActivity.class);
                        intent.putExtra("content", mCircleMSGModel.getContent());
                        intent.putExtra("content_one", mCircleMSGModel.getContent());
                        intent.putExtra("lcs_img", mCircleMSGModel.getImage());
                        intent.putExtra("lcs_name", mCircleMSGModel.getName());
                        intent.putExtra("lcs_content", mCircleMSGModel.getCompany());
                        intent.putExtra("time", mCircleMSGModel.getC_time());
                        intent.putExtra("is_lcs", isLcs);
                        intent.putExtra("hide_share", mCircleMSGModel.isHideShare());
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else {
                        String s = mCircleMSGModel.reply_info.getName();
                        String[] s1=s.split("_");
                        if (s1!=null&&s1.length>1){
                            s=s1[1];
                        }

                        Intent intent = new Intent(mContext, BigContentActivity.class);
                        intent.putExtra("content", mCircleMSGModel.getContent() + "回复@" + s + ":  " + mCircleMSGModel.reply_info.getContent());
                        intent.putExtra("content_one", mCircleMSGModel.getContent());
                        intent.putExtra("content_two", "回复@" + s + ":  " + mCircleMSGModel.reply_info.getContent());
                        intent.putExtra("lcs_img", mCircleMSGModel.getImage());
                        intent.putExtra("lcs_name", mCircleMSGModel.getName());
                        intent.putExtra("lcs_content", mCircleMSGModel.getCompany());
                        intent.putExtra("time", mCircleMSGModel.getC_time());
                        intent.putExtra("is_lcs", isLcs);
                        intent.putExtra("hide_share", mCircleMSGModel.isHideShare());
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                dismiss();
            }
        });
        TextView tvReply = (TextView) getContentView().findViewById(R.id.tv_circle_detail_item_pop_reply);
        tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes NetworkEvent 9014 with the whole model to EventBus.getDefault().post; delete below uses
                // 9013.
                EventBus.getDefault().post(new NetworkEvent(9014, mCircleMSGModel));
                dismiss();
            }
        });
        TextView tvDelete = (TextView) getContentView().findViewById(R.id.tv_circle_detail_item_pop_delete);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is deleted here; removal is left to whichever subscriber handles this
                // event.
                EventBus.getDefault().post(new NetworkEvent(9013, mCircleMSGModel));
                dismiss();
            }
        });
        // Each branch hides divider1 by copying the visibility of the action it just hid, so the
        // divider goes with that action. NO_SHARE hides both share and reply, leaving copy,
        // enlarge, delete and report.
        if (popType == CircleItemPopType.POP_TYPE_ONLY_COPY) {
            tvReply.setVisibility(View.GONE);
            getContentView().findViewById(R.id.tv_circle_detail_item_pop_divider1).setVisibility(tvReply.getVisibility());
        } else
            if (popType == CircleItemPopType.POP_TYPE_ONLY_REPLY) {
            tvCopy.setVisibility(View.GONE);
            getContentView().findViewById(R.id.tv_circle_detail_item_pop_divider1).setVisibility(tvCopy.getVisibility());
        } else
            if (popType == CircleItemPopType.POP_TYPE_NO_SHARE) {
                tvShare.setVisibility(View.GONE);
                tvReply.setVisibility(View.GONE);
                getContentView().findViewById(R.id.tv_circle_detail_item_pop_divider1).setVisibility(tvReply.getVisibility());
            }

        // Report is wired after the visibility rules, so popType never hides it. It only shows a
        // confirmation toast and posts no event.
        TextView tvReport = (TextView) getContentView().findViewById(R.id.tv_circle_detail_item_pop_report);
        tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(getContentView().getContext(), "举报成功！平台将对举报内容进行审核");
                dismiss();
            }
        });
    }
}
