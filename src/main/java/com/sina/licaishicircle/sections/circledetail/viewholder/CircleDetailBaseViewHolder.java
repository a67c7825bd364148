/*
 * Binds one chat message of a circle detail list to a row and wires the row's shared interactions.
 * renderData fills the avatar, crown, name style, a badge, a VIP flag and the manager flag from
 * the MCircleMSGModel. It also stores the model as the content frame's tag and is_tutor in a
 * field. The avatar and name click handlers read is_tutor and isLook, and the long-click listener
 * reads the tagged model, so all of them act on whatever was bound last. Values given through
 * setLeft, setP_uid, setIsLook and setMatch are read at render time, so they take effect at the
 * next renderData.
 */
package com.sina.licaishicircle.sections.circledetail.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.android.uilib.adapter.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.common.CircleUtils;
import com.sina.licaishicircle.model.MCircleMSGModel;
import com.sina.licaishicircle.sections.circledetail.utils.CircleVipIconUtil;
import com.sina.licaishicircle.sections.circledetail.view.CircleItemLongClickWindow;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.CircleProtocol;
import com.pelrezo.framework.network.net.exception.ExceptionHandler;
import com.pelrezo.framework.util.ScreenUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CircleDetailBaseViewHolder extends BaseViewHolder<MCircleMSGModel> {
    /**
     * Set through setLeft; when true, renderData hides the level image for rows that carry the
     * manager flag.
     */
    boolean mIsLeft;
    private View.OnLongClickListener mOnLongClickListener;
    /**
     * Passed to MCircleMSGModel.isManager in renderData to decide whether the manager flag
     * applies.
     */
    String mP_uid;
    String mC_id;
    View.OnClickListener mRequestClickListener;
    /**
     * When true (setIsLook), avatar and name clicks do nothing, the model's share is hidden, and
     * long presses fall back to menu type 4.
     */
    boolean isLook;
    /**
     * Copied from the bound model in renderData and read by the click handlers; "1" blocks the
     * navigation to the PLANNER page.
     */
    String is_tutor;
    /**
     * Both badge views are looked up again on every renderData, and setLevImg uses them, so
     * setLevImg only works after a bind.
     */
    ImageView version_img;
    private TextView version_tv;

    CircleDetailBaseViewHolder(Context context, int giveContent, ViewGroup p) {
        super(context, giveContent, p);
        try {
            // One listener instance is shared: getOnLongClickListener hands it to subclasses for
            // their own views. Because the anchor starts as null, the first view that is
            // long-pressed becomes the anchor.
            mOnLongClickListener = new CircleDetailLongClickListener(null);
            getView(R.id.fl_circle_detail_content).setOnLongClickListener(mOnLongClickListener);

            // Opens the PLANNER page with the uid kept under the R.string.app_name tag key.
            // Nothing happens for tutors, in look mode, without a protocol, or when the uid is
            // empty.
            setOnClickListener(R.id.iv_user_img, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v1) {
                    NBSActionInstrumentation.onClickEventEnter(v1, this);
                    if (!is_tutor.equals("1") && !isLook) {
                        CircleProtocol circleProtocol = CircleUtils.getCircleProtocol(getContext());
                        String P_uid = (String) v1.getTag(R.string.app_name);
                        if (circleProtocol != null && !TextUtils.isEmpty(P_uid)) {
                            Map<String, String> param = new HashMap<>();
                            param.put("p_uid", P_uid);
                            circleProtocol.turn2Activity(getContext(), CircleEnum.PLANNER, param);
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                }
            });
            // Same navigation rule as the avatar handler.
            setOnClickListener(R.id.tv_circle_detail_username, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (!is_tutor.equals("1") && !isLook) {
                        CircleProtocol circleProtocol = CircleUtils.getCircleProtocol(getContext());
                        String P_uid = (String) v.getTag(R.string.app_name);
                        if (circleProtocol != null && !TextUtils.isEmpty(P_uid)) {
                            Map<String, String> param = new HashMap<>();
                            param.put("p_uid", P_uid);
                            circleProtocol.turn2Activity(getContext(), CircleEnum.PLANNER, param);
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } catch (Exception e) {
            // A failure here is passed to ExceptionHandler, and any listeners after the failing
            // step stay unset.
            ExceptionHandler.handle(e);
        }
    }

    View.OnLongClickListener getOnLongClickListener() {
        return mOnLongClickListener;
    }

    @Override
    public void renderData(@Nullable MCircleMSGModel msgModel) {
        // A null model leaves the row showing whatever it held before.
        if (msgModel == null) return;
        msgModel.setHideShare(isLook);
        // Kept in a field because the click handlers run after binding and need it.
        is_tutor = msgModel.is_tutor;
        configUploadState(msgModel, R.id.pg_circle_detail_loading);
        ImageView userImageView = (ImageView) getView(R.id.iv_user_img);
        ImageView iv_user_flag = (ImageView) getView(R.id.iv_user_flag);
        ImageView crownIcon = (ImageView) getView(R.id.lcs_vip_crown);
        TextView titleTextView = (TextView) getView(R.id.tv_circle_detail_username);

        boolean isPlanner = !TextUtils.isEmpty(msgModel.getU_type()) && msgModel.getU_type().equals("2");
        // The manager flag applies to managers of mP_uid only when the viewing user is not an
        // admin.
        boolean showManagerFlag = msgModel.isManager(mP_uid) && !CircleUtils.isAdminUser(getContext());
        // The long-click listener reads the model back from this tag.
        getView(R.id.fl_circle_detail_content).setTag(msgModel);
        if (!TextUtils.isEmpty(msgModel.getName()) && msgModel.getName().equals("理财小妹")) {
            userImageView.setImageResource(R.drawable.lcs_circle_detail_item_sister);
        } else {
            // is_vip_user "1" shows the crown and passes color_F1CFA1 to the loader. "0" or an
            // empty value hides the crown and passes color_e6e6e6. Any other value changes neither
            // the avatar nor the crown.
            if (!TextUtils.isEmpty(msgModel.is_vip_user)) {
                if (msgModel.is_vip_user.equals("0")) {
                    crownIcon.setVisibility(View.GONE);
                    LcsImageLoader.loadUserCircleImage(userImageView, msgModel.getImage(), 2, mContext.getResources().getColor(R.color.color_e6e6e6));
                } else if (msgModel.is_vip_user.equals("1")) {
                    crownIcon.setVisibility(View.VISIBLE);
                    LcsImageLoader.loadUserCircleImage(userImageView, msgModel.getImage(), 2, mContext.getResources().getColor(R.color.color_F1CFA1));
                }
            } else {
                crownIcon.setVisibility(View.GONE);
                LcsImageLoader.loadUserCircleImage(userImageView, msgModel.getImage(), 2, mContext.getResources().getColor(R.color.color_e6e6e6));
            }
        }
        // Only planners (u_type "2") that are not tutors get the 14sp orange bold name; everyone
        // else gets 12sp translucent black without fake bold.
        if (!isPlanner || msgModel.is_tutor.equals("1")) {
            //用户默认文字的设置
            titleTextView.setTextSize(12);
            titleTextView.setTextColor(0x8A000000);
            titleTextView.getPaint().setFakeBoldText(false);
            setText(R.id.tv_circle_detail_username, msgModel.getName());

        } else {
            titleTextView.setTextSize(14);
            titleTextView.setTextColor(0XFFFF5C31);
            titleTextView.getPaint().setFakeBoldText(true);
            setText(R.id.tv_circle_detail_username, msgModel.getName());
        }

        version_img = (ImageView) getView(R.id.iv_circle_name_version);
        version_tv = (TextView) getView(R.id.tv_circle_name_version);
        // Badge priority: team name and color when setMatch(true), then 助教 with #E9504A for
        // tutors, then the userFollow title and color. With none of these the text badge is hidden
        // and the level image keeps its last visibility.
        if (is_open) {
            setLevImg(msgModel.getTeamName(), msgModel.getTeamTagColor());
        } else if (msgModel.is_tutor.equals("1")) {
            setLevImg("助教", "#E9504A");
        } else if (msgModel.userFollow != null) {
            setLevImg(msgModel.userFollow.title, msgModel.userFollow.color);
        } else {
            version_tv.setVisibility(View.GONE);
        }

        // A service type of 1 shows the yellow VIP flag, 2 the gray one, and any other value hides
        // the flag.
        int typeUser = CircleVipIconUtil.getInstance().getUserService(msgModel.user_service, msgModel.getUid());
        if (typeUser == 1) {
            iv_user_flag.setVisibility(View.VISIBLE);
            iv_user_flag.setImageResource(R.drawable.circle_icon_vipyellow_def);
        } else if (typeUser == 2) {
            iv_user_flag.setVisibility(View.VISIBLE);
            iv_user_flag.setImageResource(R.drawable.circle_icon_vipgray_def);
        } else {
            iv_user_flag.setVisibility(View.GONE);
        }
        // This runs after the badge step, so for managers in left-hand rows the level image stays
        // hidden whatever that step set.
        if (showManagerFlag && mIsLeft) {
            version_img.setVisibility(View.GONE);
        }
        // Tutors never show the manager flag, even when they are managers.
        setVisible(R.id.tv_circle_detail_manager_flag, showManagerFlag && !msgModel.is_tutor.equals("1"));
    }

    /**
     * Returns the digit at index 1 of a string that contains "_", or 0. For "L3_x", substring(1,2)
     * is "3", giving 3. "LA_x" strips to "" and gives 0, and any string without "_" gives 0.
     */
    public int getversion(String num) {
        int str = 0;
        if (!TextUtils.isEmpty(num) && num.contains("_")) {
            String substring = num.substring(1, 2);
            Pattern p = Pattern.compile("[^0-9]");
            Matcher m = p.matcher(substring);
            String ss = m.replaceAll("");
            if (!TextUtils.isEmpty(ss)) {
                str = Integer.parseInt(ss);
            } else {
                str = 0;
            }
        }

        return str;
    }

    /**
     * Shows s1 as a text badge in place of the level image. The GradientDrawable background is
     * recolored only when both s1 and color are longer than one character. "助教" with "#E9504A"
     * fills it, while a one-character label keeps the previous fill. Color.parseColor throws
     * IllegalArgumentException for a color it cannot parse.
     */
    public void setLevImg(String s1, String color) {
        version_img.setVisibility(View.GONE);
        version_tv.setVisibility(View.VISIBLE);
        version_tv.setText(TextUtils.isEmpty(s1) ? "" : s1);
        if (color == null) {
            return;
        } else if (s1 != null && s1.length() > 1 && color.length() > 1) {
            Drawable background = version_tv.getBackground();
            if (background instanceof GradientDrawable) {
                GradientDrawable drawable = (GradientDrawable) background;
                drawable.setColor(Color.parseColor(color));
            }
        }
    }

    /**
     * With setMatch(true) this works like the two-argument form but replaces the background with a
     * flat color. Otherwise levelClass must be non-null and picks a level icon by substring, with
     * the first match winning. That is why 大富豪 is tested before 富豪, which it contains. 温饱 only
     * makes the image visible and sets no drawable, and unmatched levels get circle_icon_wb.
     */
    public void setLevImg(String levelClass, String s1, String color) {
        if (is_open) {
            version_img.setVisibility(View.GONE);
            version_tv.setVisibility(View.VISIBLE);
            version_tv.setText(TextUtils.isEmpty(s1) ? "" : s1);
            if (color == null) {
                return;
            } else if (s1 != null && s1.length() > 1 && color.length() > 1) {
                version_tv.setBackgroundColor(Color.parseColor(color));
            }
        } else if (levelClass.contains("草根")) {
            version_img.setVisibility(View.VISIBLE);
            version_img.setImageResource(R.drawable.circle_icon_cg);
        } else if (levelClass.contains("温饱")) {
            version_img.setVisibility(View.VISIBLE);
        } else if (levelClass.contains("小康")) {
            // The first image is overwritten at once, so 小康 ends with circle_icon_xk.
            version_img.setImageResource(R.drawable.circle_icon_wb);
            version_img.setVisibility(View.VISIBLE);
            version_img.setImageResource(R.drawable.circle_icon_xk);
        } else if (levelClass.contains("小资")) {
            version_img.setVisibility(View.VISIBLE);
            version_img.setImageResource(R.drawable.circle_icon_xz);
        } else if (levelClass.contains("小富")) {
            version_img.setVisibility(View.VISIBLE);
            version_img.setImageResource(R.drawable.circle_icon_xf);
        } else if (levelClass.contains("地主")) {
            version_img.setVisibility(View.VISIBLE);
            version_img.setImageResource(R.drawable.circle_dz);
        } else if (levelClass.contains("土豪")) {
            version_img.setVisibility(View.VISIBLE);
            version_img.setImageResource(R.drawable.circle_icon_th);
        } else if (levelClass.contains("大富豪")) {
            version_img.setVisibility(View.VISIBLE);
            version_img.setImageResource(R.drawable.circle_icon_dfh);
        } else if (levelClass.contains("富豪")) {
            version_img.setVisibility(View.VISIBLE);
            version_img.setImageResource(R.drawable.circle_icon_fh);
        } else if (levelClass.contains("首富")) {
            version_img.setVisibility(View.VISIBLE);
            version_img.setImageResource(R.drawable.circle_icon_sf);
        } else if (levelClass.contains("财神爷")) {
            version_img.setVisibility(View.VISIBLE);
            version_img.setImageResource(R.drawable.circle_icon_csy);
        } else {
            version_img.setVisibility(View.VISIBLE);
            version_img.setImageResource(R.drawable.circle_icon_wb);
        }
    }

    //截取level号
    public int getone(int level) {
        // Takes the leading decimal character: 35 gives 3 and 7 gives 7. A negative level starts
        // with '-' and throws NumberFormatException.
        String store = "" + level;
        String substring = (String) store.subSequence(0, 1);
        return Integer.parseInt(substring);
    }

    /**
     * Unless xxx is true, drops the part before the first underscore and joins the rest without
     * underscores. "a_b_c" gives "bc", "_abc" gives "abc", and "abc_" gives "" because split
     * discards trailing empty pieces. Null or empty input comes back unchanged.
     */
    public String subtwo(boolean xxx, String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        if (xxx) {
            return s;
        }
        if (s.contains("_")) {
            String[] split = s.split("_");
            String s1 = "";
            for (int i = 1; i < split.length; i++) {
                s1 += split[i];
            }
            return s1;
        } else {
            return s;
        }
    }

    /**
     * uploadingState 3 shows a static 15dp failed icon in the progress bar's place, 1 (being sent)
     * the 15dp loading animation. Any other value (sent, or a message from the server) hides the
     * bar with INVISIBLE, so its space is kept.
     */
    void configUploadState(@NonNull MCircleMSGModel model, int resId) {
        ProgressBar pb = (ProgressBar) getView(resId);
        boolean uploadFailed = model.uploadingState == 3;
        pb.setTag(model);
        if (uploadFailed) {
            pb.setVisibility(View.VISIBLE);
            Drawable replaceIcon = ContextCompat.getDrawable(getContext(), R.drawable.lcs_circle_detail_send_comment_failed);
            replaceIcon.setBounds(0, 0, ScreenUtil.dp2px(getContext(), 15), ScreenUtil.dp2px(getContext(), 15));
            pb.setIndeterminateDrawable(replaceIcon);
        } else {
            boolean uploading = model.uploadingState == MCircleMSGModel.UploadingState.UPLOADING_STATE_START;
            pb.setVisibility(uploading ? View.VISIBLE : View.INVISIBLE);
            // Both branches set the indeterminate drawable, so a recycled row that showed the
            // failed icon gets the loading animation back. The bounds are a 15dp square converted
            // to pixels.
            Drawable replaceIcon = ContextCompat.getDrawable(getContext(), R.drawable.lcs_org_library_loading_anim);
            replaceIcon.setBounds(0, 0, ScreenUtil.dp2px(getContext(), 15), ScreenUtil.dp2px(getContext(), 15));
            pb.setIndeterminateDrawable(replaceIcon);

        }
    }

    /**
     * Returns this so it can be chained with setP_uid.
     */
    public CircleDetailBaseViewHolder setLeft(boolean left) {
        mIsLeft = left;
        return this;
    }

    public CircleDetailBaseViewHolder setP_uid(String p_uid) {
        mP_uid = p_uid;
        return this;
    }

    public void setmC_id(String cid) {
        mC_id = cid;
    }

    public void setIsLook(boolean b) {
        isLook = b;
    }

    /**
     * Set by setMatch; switches the badge in renderData and the three-argument setLevImg to
     * team-name mode.
     */
    private boolean is_open;

    public void setMatch(boolean b) {
        is_open = b;
    }

    @NBSInstrumented
    class CircleDetailLongClickListener implements View.OnLongClickListener {
        private View anchorView;

        CircleDetailLongClickListener(View anchorView) {
            this.anchorView = anchorView;
        }

        @Override
        public boolean onLongClick(View anchorViewCell) {
            NBSActionInstrumentation.onLongClickEventEnter(anchorViewCell, this);
            // The anchor is fixed by the first long press, so later presses on other views still
            // show the window above that first view.
            if (anchorView == null) this.anchorView = anchorViewCell;
            View contentLayout = getView(R.id.fl_circle_detail_content);
            Object tag = contentLayout.getTag();
            // Before any bind the tag is null and the press does nothing.
            if (tag != null) {
                MCircleMSGModel msgModel = (MCircleMSGModel) tag;
                // Refreshes the share flag with the current isLook, which may have changed since
                // the bind.
                msgModel.setHideShare(isLook);
                boolean isTxtContent = msgModel.msg_type.equals("LCSG:IM:TXT");
                boolean isSelfContent = msgModel.isSelfMsg(getContext());
                boolean isAdminMgr = CircleUtils.isAdminUser(getContext()) && isTxtContent && !isSelfContent;
                //文字并管理权限同时满足
                int type = (isTxtContent && isAdminMgr) ? 3 : 0;
                if (type == 0 && isLook) {
                    type = 4;
                }
                //普通文字
                if (type == 0 && isTxtContent) {
                    type = 1;
                }
                //普通管理
                if (type == 0 && isAdminMgr) {
                    type = 2;
                }
                if (type != 0) {
                    CircleItemLongClickWindow circleItemLongClickWindow = new CircleItemLongClickWindow(getContext(), msgModel, type);
                    circleItemLongClickWindow.showAbove(anchorView);
                }

            }

            NBSActionInstrumentation.onLongClickEventExit();
            // Returning false tells Android the long press was not consumed.
            return false;
        }
    }
}
