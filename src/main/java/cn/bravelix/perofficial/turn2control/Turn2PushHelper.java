/*
 * Routes a push message to an app screen. globalForward parses the JSON content into a
 * PushTypeModel with Gson and turns its t field into an int. It switches on that code to call one
 * navigation helper from MsgUtils, ActivityUtils, ActivityTurn2Control or the common module
 * protocol, passing the id, url, title or tab read from the same model. Bad JSON, a non-numeric t
 * or a code with no case opens nothing. The class keeps no state between calls.
 */
package cn.bravelix.perofficial.turn2control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.bravelix.perofficial.model.PushTypeModel;
import cn.bravelix.perofficial.util.ActivityUtils;
import cn.bravelix.perofficial.util.MsgUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.FrameworkApp;

import java.util.HashMap;

import sina.com.cn.courseplugin.ui.activity.CourseLiveDetailActivity;

@NBSInstrumented
public class Turn2PushHelper {


    /**
     * 处理推送信息
     */
    public static void globalForward(String content, Context context) {
        Log.d("PushServiceLog", "content_client=" + content);
        // Stays null when Gson throws JsonSyntaxException; the stack trace is printed and the null
        // check below then skips all navigation.
        PushTypeModel model = null;
        try {
            Gson gson_push = new Gson();
            model = NBSGsonInstrumentation.fromJson(gson_push, content, PushTypeModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        if (model != null) {
            // A null or empty title or content becomes "", so case 12 never passes null text to
            // the article screen.
            String title = TextUtils.isEmpty(model.getTitle()) ? "" : model.getTitle();
            String pushContent = TextUtils.isEmpty(model.getContent()) ? "" : model.getContent();
            // A t that does not parse as an int opens no screen. The switch keys only on this value.
            int t;
            try {
                // Integer.valueOf also throws NumberFormatException for a null t, so a missing
                // field returns here too; "12" gives 12, while "12a" returns.
                t = Integer.valueOf(model.getT());
            } catch (NumberFormatException e) {
                return;
            }
            // These values are passed on as they are, with no null check; relationId is used only
            // by case 56 and plannerId only by case 45.
            String id = model.getId();
            String url = model.getUrl();
            String k = model.getK();
            String plnId = model.getPln_id();
            String relationId = model.getRelation_id();
            String plannerId = model.getPlanner_id();

            // Codes 40, 39, 43 and 53 all open the main tab screen, at tab index 4, 3, 2 and 0; a
            // code with no case, such as 1, does nothing.
            switch (t) {
                case 10:
                    MsgUtils.turn2PlannerActivity(context, id, model.getPlanner_tab());
                    break;
                case 4:
                    MsgUtils.turn2ViewDetailActivity(context, id);
                    break;
                case 12:    //push文章
                    MsgUtils.turn2LinkDetailActivity(context, url,
                            title, pushContent);
                    break;
                case 21:
                    MsgUtils.turn2LcsPersonCircleActivity(context, id, model.getPlanner_tab());
                    break;
                case 40:
                    ActivityUtils.turn2MainTabActivity(context, 4);
                    break;
                case 39:
                    ActivityUtils.turn2MainTabActivity(context, 3);

                    break;

                case 24:      // 话题详情
                    ActivityUtils.turn2SubjectDetailActivity(context, id);
                    break;

                case 31:

                    // Cases 31, 32 and 54 reach the protocol through the application instance,
                    // while cases 14 and 41 use the passed context.
                    ModuleProtocolUtils
                            .getBaseApp(FrameworkApp.getInstance())
                            .getCommonModuleProtocol()
                            .turnToStockCloudPage(context,0,0);
                    break;

                case 32:
                    //金股预测 原牛圈
                    ModuleProtocolUtils
                            .getCommonModuleProtocol(FrameworkApp.getInstance())
                            .turnToMockMarketActivity(context, false);
                    break;

                case 14: // 趋势行情
                    // The context is cast to Activity here, so this case needs an Activity
                    // context; any other Context throws ClassCastException.
                    ModuleProtocolUtils
                            .getCommonModuleProtocol(context)
                            .turnToAiAndTrendNewActivity((Activity) context);
                    break;

                case 37: //综合报价
                    ActivityUtils.turn2TabQuotationsActivity(context);
                    break;

                case 38: //海外行情
                    ActivityUtils.turn2TabLookActivity(context);
                    break;

                case 46: //看点直播
                    ActivityTurn2Control.turnToFindLcsActivity(context);
                    break;

                case 45: //盘中晚间看点
                    // The fixed source tag LIST_FROM_JUMP goes with planner_id and id to the video
                    // list.
                    ActivityTurn2Control.turn2VideoList(context, "LIST_FROM_JUMP", plannerId, id);
                    break;

                case 50: //8:00 早盘推送
                    ActivityTurn2Control.turnTo8Am(context, url);
                    break;
                case 51: //股票推送(到个股页)
                    ActivityTurn2Control.turn2StockDetailActivity(context, id);
                    break;
                case 52: //视频直播信号
                    // Opens the live detail screen with no extras, so the push id is not handed to
                    // it.
                    context.startActivity(new Intent(context, CourseLiveDetailActivity.class));
                    break;

                case 54://竞猜拟合
                    ModuleProtocolUtils
                            .getBaseApp(FrameworkApp.getInstance())
                            .getCommonModuleProtocol()
                            .turn2IntegralGuessActivity(context,false);
                    break;

                case 41://导学短线
                    // Opens a fixed sign-in page URL; no field from the push model is used.
                    ModuleProtocolUtils
                            .getCommonModuleProtocol(context)
                            .turnToLinkDetailActivity(context, "http://app.example/FE_vue_wap/signIn.html", true);
                    break;
                case 57:
                    ActivityTurn2Control.turn2ChargeRecordActivity(context, id);
                    break;
                case 43:
                    ActivityUtils.turn2MainTabActivity(context, 2);
                    break;
                case 44: {
                    //动态详情
                    String url_dynamic = "https://app.example/FE_vue_wap/dynamicInfo.html" +
                            "#/dynamicInfo?did=" + id;
                    // The page URL is the hash route plus id, e.g. id 123 gives
                    // ...#/dynamicInfo?did=123; the map carries that URL as base_url, the same id
                    // as relation_id, comment type "91", and sets show_share and show_close to
                    // false.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("title", "动态");
                    map.put("show_share", false);//显示分享
                    map.put("show_close", false);//显示关闭按钮
                    map.put("titleForce", true);
                    map.put("base_url", url_dynamic);
                    map.put("comment_type", "91");
                    map.put("relation_id", id);
                    ModuleProtocolUtils.getBaseApp(context).getCommonModuleProtocol()
                            .turnToLinkDetailActivity(context, map);
                }
                break;
                case 53://页面参数（自选页）
                    ActivityUtils.turn2MainTabActivity(context, 0);
                    break;
                case 60://大师课程
                    ActivityTurn2Control.turn2CourseFortuneDetail(context, id);
                    break;
                case 61:
                    ActivityTurn2Control.turn2FortuneCircleDetail(context,id);
                    break;
                case 59:// 机理讨论
                    ActivityTurn2Control.turn2FortuneCircleDynamicDetail(context, id);
                    break;
                case 55:    //综合直播间详情
                    ActivityTurn2Control.turn2LcsLiveActivity(context, id);
                    break;
                case 56: {
                    int relationIdInt;
                    try {
                        // Only a numeric relation_id opens tab index 2 with that value, e.g. "7"
                        // passes 7; parseInt also throws for null, so a missing or non-numeric id
                        // opens nothing.
                        relationIdInt = Integer.parseInt(relationId);
                        ActivityUtils.turn2MainTabActivity(context, 2, relationIdInt);
                    } catch (NumberFormatException e) {
                        // relation_id 不是数字时不跳转
                    }
                }
                break;
                case 58:
                    ActivityTurn2Control.turn2StrongStockActivity(context);
                    break;
            }
        }
    }
}
