package com.sina.licaishi.model;

import cn.bravelix.perofficial.model.LotteryModel;
import cn.bravelix.perofficial.model.LotteryUserModel;
import com.sina.licaishilibrary.model.ContentData;

import java.io.Serializable;
import java.util.List;

/**
 * A lottery's detail: the user's draw counts and one page of prizes won (everyone's, or the
 * user's own when asked with is_user_prize).
 */
public class VMLotteryInfoModel implements Serializable {

    private LotteryUserModel user_info;
    private ContentData<List<LotteryModel>> user_prize_page;

    public LotteryUserModel getUser_info() {
        return user_info;
    }

    public ContentData<List<LotteryModel>> getUser_prize_page() {
        return user_prize_page;
    }
}
