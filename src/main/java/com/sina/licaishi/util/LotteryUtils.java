/*
 * Fills the lottery's winner ticker and the big prize card for each prize kind. Each render method
 * first calls renderCard, which sets the card-type label and the background colour, and then fills
 * the fields of its own kind. A null prize model stops after that first step, so only the label
 * and colour change. The coupon and prop cards also tag their look-now view with a SparseArray
 * that a click handler can read back.
 */
package com.sina.licaishi.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sina.licaishi.R;
import cn.bravelix.perofficial.model.ExperienceCardModel;
import cn.bravelix.perofficial.model.InviteCodeModel;
import cn.bravelix.perofficial.model.LotteryModel;
import com.sina.licaishi.ui.viewHolder.LotteryBigCardViewHolder;
import com.sina.licaishilibrary.model.ContentData;
import com.sina.licaishilibrary.model.MCouPonModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The lottery's texts and card faces: the winners' lines of the lottery page, and the detail card
 * of each prize kind (nothing, coupon, prop card, invitation code). A card drawn by the user
 * (select_position 1) is shown in the lucky colour. "Look now" carries the prize's type (key 1)
 * and id (key 2) for the page it opens.
 */
public class LotteryUtils {

    /** One line per prize won: who (the user id) won what. */
    public static String[] generateWinnerList(Context context, ContentData<List<LotteryModel>> page) {
        // The result is never null: a null page or a page without data gives an empty array.
        List<String> lines = new ArrayList<>();
        if (page != null && page.data != null) {
            for (LotteryModel model : page.data) {
                // Each model adds exactly one line, in page order; the uid is turned into text
                // with String.valueOf before formatting.
                lines.add(context.getString(R.string.tv_lottery_winner, String.valueOf(model.getUid()), model.getName()));
            }
        }
        return lines.toArray(new String[0]);
    }

    /**
     * This card has no model, so it only sets the fixed content text.
     */
    public static void renderNothingData(LotteryBigCardViewHolder holder, int select_position) {
        renderCard(holder, R.string.tv_lottery_card_nothing, select_position);
        holder.tv_content.setText(R.string.tv_lottery_nothing);
    }

    public static void renderCouponData(Context context, LotteryBigCardViewHolder holder, MCouPonModel coupon, int select_position) {
        renderCard(holder, R.string.tv_lottery_card_coupon, select_position);
        if (coupon == null) {
            return;
        }
        holder.tv_coupon_value.setText(coupon.getPrice());
        holder.tv_coupon_value_desc.setText(coupon.coupon_title);
        holder.tv_use_deadline.setText(context.getString(R.string.tv_lottery_deadline, coupon.validity_date));
        // The coupon card always tags prize type 1 with the coupon's id.
        setLookNow(holder.tv_look_now, 1, coupon.getCoupon_id());
    }

    public static void renderPropData(Context context, LotteryBigCardViewHolder holder, ExperienceCardModel prop, int select_position) {
        renderCard(holder, R.string.tv_lottery_card_prop, select_position);
        if (prop == null) {
            return;
        }
        holder.tv_content.setText(prop.getName());
        holder.tv_content_desc.setText(prop.getRelation_title());
        holder.tv_use_deadline.setText(context.getString(R.string.tv_lottery_deadline, prop.getEnd_time()));
        // Unlike the coupon, the prop card takes both tag values from the model itself.
        setLookNow(holder.tv_look_now, prop.getRelation_type(), prop.getRelation_id());
    }

    public static void renderInviteCodeData(LotteryBigCardViewHolder holder, InviteCodeModel code) {
        // The invitation card passes 0, so it is always drawn in the plain face colour.
        renderCard(holder, R.string.tv_lottery_card_code, 0);
        if (code == null) {
            return;
        }
        holder.tv_invite_code.setText(code.getCode());
        holder.tv_content_desc.setText(code.getDesc());
    }

    private static void renderCard(LotteryBigCardViewHolder holder, int cardType, int select_position) {
        holder.tv_card_type.setText(cardType);
        // Any select_position other than 1 gets the face colour. The colour is resolved with the
        // container's own context, so no caller Context is needed.
        holder.ll_card_container.setBackgroundColor(ContextCompat.getColor(holder.ll_card_container.getContext(),
                select_position == 1 ? R.color.lottery_card_picked : R.color.lottery_card_face));
    }

    private static void setLookNow(View lookNow, int prizeType, String prizeId) {
        // A new SparseArray on each call replaces the earlier tag completely.
        SparseArray<Object> tag = new SparseArray<>();
        tag.put(1, prizeType);
        tag.put(2, prizeId);
        lookNow.setTag(tag);
    }
}
