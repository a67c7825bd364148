package com.sina.licaishi.model;

import cn.bravelix.perofficial.model.LotteryModel;
import cn.bravelix.perofficial.model.LotteryUserModel;

import java.io.Serializable;
import java.util.List;

/**
 * The answer to a draw: the prizes behind all the cards (in card order) and the user's counts
 * after the draw.
 */
public class VMLotteryDrawModel implements Serializable {

    private List<LotteryModel> prize_list;
    private LotteryUserModel user_info;

    public List<LotteryModel> getPrize_list() {
        return prize_list;
    }

    public LotteryUserModel getUser_info() {
        return user_info;
    }
}
