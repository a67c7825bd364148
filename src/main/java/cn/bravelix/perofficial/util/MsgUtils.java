/*
 * Static helpers that open screens from message items. Each one checks that the context is
 * non-null and that its id, search word or URL is non-empty, and otherwise does nothing. After
 * that check, a helper either builds an Intent itself or hands off to ActivityTurn2Control or
 * ActivityUtils. The planner helpers choose between passing a page model built from a
 * PlannerInfoModel and passing only the id.
 */
package cn.bravelix.perofficial.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.ui.activity.LinkDetailActivity;
import cn.bravelix.perofficial.ui.activity.ViewDetailNewActivity;

import com.sina.licaishilibrary.model.PlannerInfoModel;
import com.sina.licaishilibrary.util.SinaLcsUtil;

import java.util.HashMap;

/**
 * 消息页面跳转工具类
 */

public class MsgUtils {

    /**
     * 跳转到观点详情页面
     * @param context 上下文
     * @param viewpointid 观点id
     */
    public static void turn2ViewDetailActivity(Context context, String viewpointid) {
        if (context != null && !TextUtils.isEmpty(viewpointid)) {
            // Only this helper catches failures from startActivity: they are printed and the call
            // returns normally. The other helpers let such exceptions reach the caller.
            try {
                Intent intent = new Intent(context, ViewDetailNewActivity.class);
                intent.putExtra("v_id", viewpointid);
                // The type value 1 is sent along with the viewpoint id under the key "type".
                intent.putExtra("type", 1);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 跳转到理财师主页新页面
     *
     * @param context 上下文
     * @param lcsId   理财师id
     */
    public static void turn2PlannerActivity(Context context, String lcsId, PlannerInfoModel planner) {
        if (context != null && !TextUtils.isEmpty(lcsId)) {
            if (planner != null) {
                // With a planner model, a page model is built from it and its circle id and passed
                // on; without one, only the id is passed.
                ActivityTurn2Control.turn2LcsPersonHomePage(context, lcsId, SinaLcsUtil.getLcsNewPageModel(planner, planner.getCircle_id()));
            } else {
                ActivityTurn2Control.turn2LcsPersonHomePage(context, lcsId);
            }
        }
    }

    /**
     * 跳转到理财师搜索页面
     *
     * @param context    上下文
     * @param searchwork 搜索词汇
     */
    public static void turn2SearchResultActivity(Context context, String searchwork) {
        if (context != null && !TextUtils.isEmpty(searchwork)) {
            ActivityUtils.turn2SearchResultActivity(context, searchwork);
        }
    }

    /**
     * 跳转到H5页面
     *
     * @param context 上下文
     * @param url     H5链接地址
     * @param title   页面标题
     * @param msg     页面简介
     */
    public static void turn2LinkDetailActivity(Context context, String url, String title, String msg) {
        if (context != null && !TextUtils.isEmpty(url)) {
            // Both H5 helpers put the same three extras and differ only in the name of the last
            // parameter.
            Intent intent = new Intent(context, LinkDetailActivity.class);
            intent.putExtra("base_url", url);
            intent.putExtra("title", title);
            intent.putExtra("summary", msg);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转到h5页面
     *
     * @param context 上下文
     * @param url     H5链接地址
     * @param title   页面标题
     * @param summary 页面简介
     */
    public static void turn2ImageLinkDetailActivity(Context context, String url, String title, String summary) {
        if (context != null && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, LinkDetailActivity.class);
            intent.putExtra("base_url", url);
            intent.putExtra("title", title);
            intent.putExtra("summary", summary);
            context.startActivity(intent);
        }
    }

    public static void turn2LcsLiveActivity(Context context) {

    }

    /**
     * 跳转到理财师主页，index 为 1
     *
     * @param lcsId 理财师id
     */
    public static void turn2LcsPersonCircleActivity(Context context, String lcsId, PlannerInfoModel planner) {
        if (context != null && !TextUtils.isEmpty(lcsId)) {
            if (planner != null) {
                // Passes index 1 together with the page model. Without a model, index 1 and the id
                // go into a map under the keys "index" and "data" instead.
                ActivityTurn2Control.turn2LcsPersonHomePage(context, lcsId, 1, SinaLcsUtil.getLcsNewPageModel(planner, planner.getCircle_id()));
            } else {
                HashMap<String,Object> hashMap = new HashMap<>();
                hashMap.put("index",1);
                hashMap.put("data",lcsId);
                ActivityTurn2Control.turn2LcsPersonHomePage(context, hashMap);
            }
        }
    }

    public static void turn2PlanDynamicActivity() {

    }

    public static void turn2BuyLookPointActivity(Context context) {

    }

    public static void turn2PlanTalkActivity(Context context, String lcsId, String planName) {

    }


}
