package com.sina.licaishi.lcs_share.ui.impl;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sina.licaishi.lcs_share.R;
import com.sina.licaishi.lcs_share.model.LcsFadeTradeMedalModel;
import com.sina.licaishi.lcs_share.model.LcsFadeTradeMoneyModel;
import com.sina.licaishi.lcs_share.model.LcsLiveRoomModel;
import com.sina.licaishi.lcs_share.model.ShareTurnNewPageModel;
import com.sina.licaishi.lcs_share.ui.fragment.LcsFadeTradeMedalFragment;
import com.sina.licaishi.lcs_share.ui.fragment.LcsFadeTradeMoneyFragment;
import com.sina.licaishi.lcs_share.ui.fragment.LiveRoomShareFrament;

/**
 * Shows the share card page that fits the model in the share page: a closed mock trade, a contest
 * medal or a live room. A model of another kind closes the page.
 */
public class ImplShareNewPage {

    public void turnNewPageShare(AppCompatActivity activity, ShareTurnNewPageModel model) {
        Fragment fragment = null;
        if (model instanceof LcsFadeTradeMoneyModel) {
            fragment = LcsFadeTradeMoneyFragment.newInstance((LcsFadeTradeMoneyModel) model);
        } else if (model instanceof LcsFadeTradeMedalModel) {
            fragment = LcsFadeTradeMedalFragment.newInstance((LcsFadeTradeMedalModel) model);
        } else if (model instanceof LcsLiveRoomModel) {
            fragment = LiveRoomShareFrament.newInstance((LcsLiveRoomModel) model);
        }
        if (fragment == null) {
            activity.finish();
            return;
        }
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.lcs_share_root, fragment)
                .commitAllowingStateLoss();
    }
}
