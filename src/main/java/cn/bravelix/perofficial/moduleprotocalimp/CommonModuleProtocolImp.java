/*
 * Implements the CommonModuleProtocol interface, through which other modules reach the app's user
 * session, request headers, local stock-group database and screens. Most methods either delegate
 * to app helpers (UserUtil, ActivityUtils, ActivityTurn2Control, DBManager,
 * LcsSharedPreferenceUtil) or build an Intent and start an activity. Shared state lives outside
 * the class: the stored user JSON, which refreshUserAuth and setUserInfoImage rewrite and the
 * getters read back, the stock-group DAO, and preferences. The longer flows add or remove optional
 * stocks through Volley callbacks that post EventBus events and then update the local database.
 * Other flows gate the similar-trend and diagnosis features on the stored zs/zg flags, re-fetching
 * them with RxJava.
 */
package cn.bravelix.perofficial.moduleprotocalimp;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetec.EventTracker;
import com.talmetec.PlanSensorCodes;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import cn.bravelix.perofficial.ui.activity.BaseWebActivity;
import com.sina.lcs.aquote.home.StockCloudPlateActivity;
import com.sina.lcs.quotation.fragment.PopSimilarOrDiagnosisWindowFragment;
import com.sina.lcs.aquote.home.SimilarActivity;
import com.jalroto.gbs.utils.AddDelEvent;
import com.sina.lcs.quotation.api.CommonApi;
import com.sina.lcs.quotation.model.DiagnosisResult;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.jalroto.provider.bean.UserAuthModule;
import com.jalroto.util.NetworkUtil;
import com.calrinor.gmgquote.QuotationLauncher;
import com.qihoo360.replugin.RePlugin;
import cn.bravelix.perofficial.util.deviceid.SylDeviceId;
import com.sina.lcs.quotationui.events.ToLcsEvent;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.ApiUtil;
import cn.bravelix.perofficial.api.CommenApi;
import com.sina.licaishi.business.aidiagnosisstock.AIandTrendActivity;
import cn.bravelix.perofficial.db.DBManager;
import com.sina.licaishi.model.MGroupModel;
import com.sina.licaishi.model.MStockTopModel;
import com.sina.licaishi.model.MStocksModel;
import com.sina.lcs.quotation.model.StockAddModel;
import cn.bravelix.perofficial.model.StockDeleteCallBackModel;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import com.sina.lcs.aquote.home.GenFragmentActivity;
import com.sina.licaishi.ui.activity.LcsTypeListActivity;
import cn.bravelix.perofficial.ui.activity.LinkDetailActivity;
import cn.bravelix.perofficial.ui.activity.LoginActivity;
import cn.bravelix.perofficial.ui.activity.MsgActivity;
import com.sina.licaishi.ui.activity.MsgPkgActivity;
import cn.bravelix.perofficial.ui.activity.OpenAccountBrokerListActivity;
import com.sina.licaishi.ui.activity.SearchResult2Activity;
import com.sina.licaishi.ui.activity.StockNewsActivity;
import com.sina.lcs.quotation.optional.ui.group.OptionStockEditActivity;
import com.sina.licaishi.ui.activity.StocksAccountAndTransactionActivity;
import com.sina.licaishi.ui.fragment.StockNewsFragment;
import cn.bravelix.perofficial.ui.view.listener.BannerClickListener;
import cn.bravelix.perofficial.util.ActivityUtils;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import cn.bravelix.perofficial.util.LcsUtil;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishi.lcs_share.ui.activity.ShareActivity;
import com.sina.licaishi.mock_trade.MockTradeInitHelper;
import com.sina.licaishi.mock_trade.SimulatedTradeActivity;
import cn.bravelix.perofficial.ui.activity.cou.ChooseCouponListActivity;
import com.sina.licaishi_tips_lib.ui.activity.SilkDetailActivity;
import com.sina.licaishilibrary.model.MCommonUserModel;
import com.sina.licaishilibrary.model.TalkTopModel;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.sina.licaishilibrary.model.WbUserModel;
import com.sina.licaishilibrary.protocol.CommonModuleProtocol;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.protocol.RefreshListener;
import com.sina.licaishi.lcs_share.model.ShareModel;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.network.volley.RequestHeader;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.json.JsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import cn.bravelix.perofficial.push.PushHelper;
import cn.bravelix.perofficial.ui.activity.VerifyPhoneNumberActivity;
import cn.bravelix.perofficial.util.LcsWindowManger;
import cn.bravelix.perofficial.ui.activity.QuestionResultActivity;
import cn.bravelix.perofficial.ui.activity.AskQuestionActivity;
import cn.bravelix.perofficial.ui.activity.LcsInvertmentConsultantActivity;
import cn.bravelix.perofficial.ui.activity.WalletRechargeActivity;
import cn.bravelix.perofficial.ui.activity.AiScoreActivity;
import cn.bravelix.perofficial.ui.activity.talk.TalkDetailActivity;
import cn.bravelix.perofficial.ui.activity.kotlin.SearchHomeActivity;
import cn.bravelix.perofficial.ui.activity.kotlin.SimulationAmongActivity;
import cn.bravelix.perofficial.ui.dialog.VideoWebCommentDialog;
import cn.bravelix.perofficial.ui.fragment.OpenAccountBrokerListFragment;
import cn.bravelix.perofficial.business.aidiagnosisstock.AIandTrendNewActivity;
import cn.com.solrinix.kaihu.activity.OpenAccountActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sina.lcs.aquote.home.EmptyActivity;
import com.sina.licaishi_discover.model.NVideoPageModel;
import com.sina.licaishi_discover.sections.ui.activity.MyFollowActivity;
import com.sina.licaishi_discover.sections.ui.activity.TbsTestWebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields of its own. Every call reads or writes shared singletons (the application
 * instance, DBManager, UserUtil's stored user, preferences), so any two instances behave the same.
 */
public class CommonModuleProtocolImp implements CommonModuleProtocol {

    @Override
    public Map<String, String> getCommenParams() {
        // Hands back whatever ApiUtil builds for the app's own requests, so modules send the same
        // common parameters as the app.
        return ApiUtil.getCommenParams();
    }

    @Override
    public Map<String, String> getCommenHeaderMap() {
        // Builds the two headers that module requests carry. getCommenHeader below sends the same
        // pair as a RequestHeader for the Volley path, so a header added here must be added there
        // too.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Referer", "http://app.example/admin/iframe/tree.IO.CDproxy.html?proxy_http://app.example/admin/iframe/tree.IO.CDproxy.html");
        // The device ID is taken from the application context rather than a caller's, so the
        // headers can be built without any Activity.
        headerMap.put("deviceId", SylDeviceId.Companion.getDeviceId(LCSApp.applicationContext));
        return headerMap;
    }

    @Override
    public RequestHeader getCommenHeader() {
        // Same Referer and deviceId pair as getCommenHeaderMap, built with the RequestHeader
        // builder for Volley requests.
        RequestHeader.Builder builder = new RequestHeader.Builder();
        builder.add("Referer", "http://app.example/admin/iframe/tree.IO.CDproxy.html?proxy_http://app.example/admin/iframe/tree.IO.CDproxy.html");
        builder.add("deviceId", SylDeviceId.Companion.getDeviceId(LCSApp.applicationContext));
        return builder.build();
    }

    @Override
    public boolean isLogin(Context context) {
        // Logged in simply means the stored user is not a visitor; the context argument is not
        // consulted.
        return !UserUtil.isVisitor();
    }

    @Override
    public void login(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Carries the isGoMine flag to the login screen; turnToLogin further down starts the same
        // screen without it.
        intent.putExtra("isGoMine", true);
        context.startActivity(intent);
    }

    @Override
    public String isSimilar(Context context) {
        // Reads the zs flag from the model getUserInfo builds. showSimilarAndWX treats only the
        // exact string "1" as granted, so "" or any other value sends the user to the popup.
        return getUserInfo(context)==null?"":getUserInfo(context).getZs();
    }

    @Override
    public void jumpToGKPH5(Activity activity, String url) {

        // A null activity or empty URL does nothing. Otherwise the page opens with both the share
        // and close options turned off.
        if (activity != null && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(activity, LinkDetailActivity.class);
            intent.putExtra("isShowShare", false);
            intent.putExtra("isClose", false);
            intent.putExtra("base_url", url);
            activity.startActivity(intent);

        }
    }

    @Override
    public void jumpToH5(Activity activity, String url, boolean isShowShare, boolean isClose, String titleEtf, boolean titleForce) {
        if (activity != null && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(activity, LinkDetailActivity.class);
            intent.putExtra("isShowShare", isShowShare);
            intent.putExtra("isClose", isClose);
            intent.putExtra("base_url", url);
            intent.putExtra("titleEtf", titleEtf);
            intent.putExtra("titleForce", titleForce);

            activity.startActivity(intent);
        }
    }

    @Override
    public boolean hasGKPPermission() {

        // This implementation reports false on every call.
        return false;
    }

    @Override
    public String isDiagnosis(Context context) {
        // The zg counterpart of isSimilar; showLoginAndWX opens the diagnosis result directly only
        // when this returns exactly "1".
        return getUserInfo(context) == null ? "" : getUserInfo(context).getZg();
    }

    @Override
    public void refreshUserAuth(Context context, String zg, String zs) {
        // Rewrites the zg and zs auth flags in the stored user model and saves the whole model
        // back as JSON. Later isSimilar, isDiagnosis and getUserInfo calls then read the new
        // values. With no stored user nothing changes.
        VMLUserModel userModel = UserUtil.getUserInfo(context);
        if(userModel != null){
            userModel.getUser().getAuth().setZg(zg);
            userModel.getUser().getAuth().setZs(zs);
            UserUtil.storeUserInfo(LCSApp.getInstance(), JsonUtil.toJson(userModel));
        }
    }

    @Override
    public boolean isToLogin(Context context) {
        // Used as a gate by showSimilarAndWX, turnToAILandingPageActivity,
        // turnToAskQuestionActivity, turnToMyFollowActivity and turn2ChargeActivity: when it
        // returns true, those methods stop without opening their screen.
        return UserUtil.isToLogin(context);
    }

    @Override
    public MCommonUserModel getUserInfo(Context context) {
        // Never returns null. A missing stored user or missing inner user yields an empty
        // MCommonUserModel, and a missing auth block yields "" for both zs and zg, so callers can
        // chain getters directly.
        VMLUserModel vmlUserModel=UserUtil.getUserInfo(context);
        if(vmlUserModel==null)return new MCommonUserModel();
        WbUserModel wbUserModel= vmlUserModel.getUser();
        if(wbUserModel==null)return new MCommonUserModel();
        // Copies uid, name, image, zs and zg, in that constructor order, out of the app's own user
        // model into the module-neutral MCommonUserModel.
        return new MCommonUserModel(wbUserModel.getUid(),wbUserModel.getName(),wbUserModel.getImage(),wbUserModel.getAuth()==null?"":wbUserModel.getAuth().getZs(),wbUserModel.getAuth()==null?"":wbUserModel.getAuth().getZg());

    }

    @Override
    public String getUserImageUrl() {
        // Uses the application instance, so it works without a caller context. When logged out it
        // returns whatever image the empty model from getUserInfo holds.
        return getUserInfo(LCSApp.getInstance()).getImage();
    }

    @Override
    public void setIsExtension(boolean isExtension) {
        // Sets a flag on the application singleton, so the value is visible app-wide until set
        // again.
        LCSApp.getInstance().isExtension = isExtension;
    }

    @Override
    public String getUID(Context context) {
        return UserUtil.getUId(context);
    }

    @Override
    public String getDevicesId(Context context) {
        // The same device ID that goes into the request headers and that getStockSymbolList uses
        // as the visitor's list key.
        return SylDeviceId.Companion.getDeviceId(context);
    }

    @Override
    public String getToken(Context context) {
        return UserUtil.getToken(context);
    }

    @Override
    public void handleShareEvent(Context context, ShareModel data, RefreshListener refreshListener) {
        // Opens the share screen with the model exactly as the caller built it.
        ShareActivity.startShareActivity(context, data);
    }

    @Override
    public void handleShareEvent(Context context, String from, String title, ShareModel data, RefreshListener refreshListener) {
        // Overwrites pageName and mShare_title on the caller's own ShareModel before opening the
        // share screen, so the caller's object still holds these values afterwards.
        data.pageName = from;
        data.mShare_title = title;
        ShareActivity.startShareActivity(context, data);
    }

    @Override
    public boolean isAdminUser() {
        // Compares the source against 2. With getAppSource returning 1 in this class, the result
        // here is false.
        return getAppSource() == 2;
    }

    @Override
    public String getTeamStatus(String key, Context context) {
        return LcsSharedPreferenceUtil.getTeamStatus(key, context);
    }

    @Override
    public void BannerClickListenerInvoke(Context context, TalkTopModel model, int from, String source, int position) {
        // Runs the banner's click handling at once by calling onClick with a null view, instead of
        // binding it to a view like the other banner methods do.
        new cn.bravelix.perofficial.ui.view.listener.BannerClickListener(context, model, from, source, position).onClick(null);
    }

    @Override
    public void turnToLcsHomePageActivity(Context context, String pUid, String from) {
        // Opens the same personal home page as the two-argument overload further down.
        cn.bravelix.perofficial.turn2control.ActivityTurn2Control.turn2LcsPersonHomePage(context, pUid);
    }

    @Override
    public void startWalletDialig(Context context, androidx.fragment.app.FragmentManager fm,
                                  com.sina.licaishilibrary.protocol.WalletDialogListener listener,
                                  String plannerId, String plannerName) {
        // A null fragment manager ends the call before the listener is registered, so no listener
        // is left waiting for a dialog that never appears.
        if (fm == null) {
            return;
        }
        if (listener != null) {
            // The listener goes into a shared helper singleton rather than into the dialog itself.
            // Registering it before show() means it is already in place when the dialog reports
            // back.
            cn.bravelix.perofficial.helper.WalletListenerHelper.Companion.get().addListener(listener);
        }
        new cn.bravelix.perofficial.ui.dialog.WalletDialog().show(fm, "WalletDialog", plannerId, plannerName);
    }

    @Override
    public int getAppSource() {
        // Fixed source value 1 for this app; isAdminUser compares it against 2.
        return 1;
    }

    @Override
    public void dealLoginState(Activity activity, NetworkEvent event, boolean isLogin) {
        // Passes the network event and login flag to UserUtil, which decides what to do with the
        // activity.
        UserUtil.dealLoginState(event, isLogin, activity);
    }

    @Override
    public EventTracker getSensorStatisticEvent() {
        // The tracker is fetched for the UID current at call time. After a login or logout,
        // callers should fetch it again rather than keep an old instance.
        return EventTracker.getInstance(UserUtil.getUId(LCSApp.getInstance()));
    }

    @Override
    public void setURLClickEvent(TextView textView, View view) {
        LcsUtil.setURLClickEvent(textView, view);
    }

    /**
     * Returns true when no phone is bound, after showing the verification dialog. Returns false
     * when a phone is bound and nothing is shown.
     */
    @Override
    public boolean isToBoundPhone(Context context) {
        boolean isPhone;
        if (!UserUtil.isBoundPhone(context)) {
            LcsUtil.showVerifyPhoneDialog(context);
            isPhone = true;
        } else {
            isPhone = false;
        }
        return isPhone;
    }

    @Override
    public String getBaseUrl() {
        // Root for API calls. The trailing slash lets callers append relative paths directly.
        String url = "http://app.example/apic1/";
        return url;
    }
    
    @Override
    public String getPushApiUrl() {
        // Root for push-related API calls, kept separate from getBaseUrl.
        return "http://app.example/admin2/apic1/";
    }

    @Override
    public void umengStatics(Context context, boolean isResume) {
        // Call with true from a screen's onResume and false from its onPause, so the analytics
        // agent receives paired resume and pause calls for the same context.
        if(isResume){
            com.umeng.analytics.MobclickAgent.onResume(context);
        }else{
            com.umeng.analytics.MobclickAgent.onPause(context);
        }
    }

    @Override
    public void saveCommonType(int type, String mse) {
        // Each save inserts a new row whose key is the current time in milliseconds as a string,
        // so repeated saves of one type add rows rather than replace one. Two saves in the same
        // millisecond produce the same key.
        DBManager.getInstance().insertCommonData("" + System.currentTimeMillis(), mse, type);
    }

    @Override
    public String getCommonType(int type) {
        // Reads back by type alone. Which row comes back when several of that type exist is
        // decided inside DBManager.
        return DBManager.getInstance().getCommonData(type);
    }

    @Override
    public void setgpsclicklistener(final Context context, View view, TalkTopModel talkTopModel, int j) {

        // Binds a banner click listener with the literal "source" as its source string.
        view.setOnClickListener(new BannerClickListener(context,talkTopModel,j,"source"));
        // This tracking call runs when the listener is set, at bind time, not when the user taps.
        // It sends the banner title and the position j as a string, e.g. 2 becomes "2".
        EventTracker.getInstance(ModuleProtocolUtils.getUID(context))
                .trackClickBanner(talkTopModel.getTitle(),j+"");

    }

    @Override
    public void entranceclicklistener(final Context context, View view, TalkTopModel talkTopModel, int j) {

        // Same binding as setgpsclicklistener, but without the tracking call.
        view.setOnClickListener(new BannerClickListener(context,talkTopModel,j, "source"));

    }

    @Override
    public void entranceclicklistener(Context context, View view, TalkTopModel talkTopModel, int position, String source, boolean isTransparent) {
        // Variant that passes the caller's own source string and the transparency flag to the
        // listener.
        view.setOnClickListener(new BannerClickListener(context, talkTopModel, position, source, isTransparent));
    }

    @Override
    public void turnToStockDetailActivity(Activity activity, String symbol, String name) {
        // Delegates straight to QuotationLauncher with symbol and name.
        QuotationLauncher.openQuotation(activity, symbol, name);
    }

    @Override
    public void BannerClickListener(View view, final Context context, TalkTopModel lcsAdEntity, int position, String source, int appsourcetype) {
          // Uses the constructor variant that also takes appsourcetype.
          view.setOnClickListener(new BannerClickListener(context,lcsAdEntity,position, source,appsourcetype));
    }


    @Override
    public void turntosearch(final Context context, View view) {
        // Both the tracking and the navigation happen inside the tap handler, so nothing is logged
        // until the view is tapped.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One tap logs two separate events, one for the find-page search and one for the
                // home-page search.
                EventTracker.getInstance(ModuleProtocolUtils.getUID(context)).trackClickFindSearch();
                EventTracker.getInstance(ModuleProtocolUtils.getUID(context)).trackClickHomePageSearch();
                Intent intent=new Intent(context, SearchResult2Activity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void turntomsg(final Context context, View view) {
        // Called from the message icon's own tap: opens the messages at once.
        EventTracker.getInstance(ModuleProtocolUtils.getUID(context))
                .trackClickFindMessageLogin(context,ModuleProtocolUtils.getCommonModuleProtocol(context).isLogin(context)?"1":"0");
        Intent intent=new Intent(context, MsgActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void turntoMsgPkgActivity(final Activity activity,String viewpointid,String planerrelateid,String title) {
        // Extras are grouped in a bundle, and the type key is always 1 from this entry point.
        Intent intent = new Intent(activity, MsgPkgActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("viewpoint_id", viewpointid);
        bundle.putString("relation_id",planerrelateid);
        bundle.putString("viewpoint_title", title);
        bundle.putInt("type", 1);
        intent.putExtras(bundle);
        // Started for a result under request code 1000, so the calling activity's onActivityResult
        // sees the package page's outcome under that code.
        activity.startActivityForResult(intent, 1000);


    }

    @Override
    public void turntoPeepActivity(Context context,String symbol,String symbolname,String planerid) {
        // Forwards the stock symbol, stock name and planner id to ActivityUtils.
        ActivityUtils.turn2BuyPeepShakeActivity(context,symbol,symbolname,planerid);
    }

    @Override
    public void showRedPaper(AppCompatActivity activity, Bundle bundle) {
        // The popup dismisses itself when its alreadyDone callback fires. The caller's bundle
        // supplies its titles and codes, in the same way showSimilarAndWX fills one.
        final PopSimilarOrDiagnosisWindowFragment fragment = new PopSimilarOrDiagnosisWindowFragment();
        fragment.setListener(new PopSimilarOrDiagnosisWindowFragment.AlreadyDoneListener() {
            @Override
            public void alreadyDone() {
                fragment.dismiss();
            }
        });
        fragment.setArguments(bundle);
        // Shown on the activity's support fragment manager with an empty tag.
        fragment.show(activity.getSupportFragmentManager(), "");
    }

    @Override
    public void turntoPointDetailActivity(Context context, String viewpointid, String symbol, int srouce) {

        // Opens the viewpoint detail by viewpoint id and symbol through ActivityUtils.
        ActivityUtils.turn2ViewDetailActivity(context, viewpointid, symbol);
    }

    @Override
    public void turntoPointBagDetailActivity(Context context, String viewpackageid) {
        ActivityUtils.turn2PkgDetailActivity(context, viewpackageid);

    }

    @Override
    public void turntoLcsDetailActivity(Context context, String id) {
        ActivityUtils.turn2PlannerActivity(context, id);
    }

    @Override
    public void turntoLcsDetailActivity(Context context, String id, String source, boolean isTradeResult) {
        ActivityUtils.turn2PlannerActivity(context, id);
    }

    @Override
    public void turntoAddCustomChooseActivity(final Context activity, final String symbls, final String sName, boolean isAdd) {
        // The flag picks the branch. true adds symbls to the user's default group, on the server
        // and then locally. false removes it from every group.
        if (isAdd) {
            // With no default group in the local database nothing happens at all: no request, no
            // dialog and no event.
            final MGroupModel mGroupModel = DBManager.getInstance().getStocksGroupDao().getDefaultGroup(activity);
            if (mGroupModel != null) {
                final String group_id = mGroupModel.group_id;
                // The calling context's simple class name is sent as the request's source tag.
                CommenApi.addStock(activity.getClass().getSimpleName(), group_id, symbls, new VolleyCallback<StockAddModel>() {
                    @Override
                    public void onSuccess(StockAddModel model) {
                        // A missing model, or a group_list with one group or none, gets the plain
                        // success dialog. With more groups, e.g. three, the auto-dismissing dialog
                        // appears instead, and tapping it goes to turntoUpdateSelfActivity with
                        // the same symbol and name.
                        if (model == null || model.group_list == null || model.group_list.size() <= 1) {
                            DialogUtil.showCenterImageTitleDialog(activity, "成功添加到我的自选", R.drawable.box_icon_success);
                        } else {
                            DialogUtil.showAutoDismissDialog(activity, new DialogUtil.OnUpdateGroupListener() {
                                @Override
                                public void onClick() {
                                    ModuleProtocolUtils.getCommonModuleProtocol(activity).turntoUpdateSelfActivity(activity, symbls, sName);
                                }
                            });
                        }
                        // Stamps the symbol onto the response before it is posted, so subscribers
                        // to NetworkEvent 10087 can tell which stock was added.
                        if (model != null) {
                            model.symbol = symbls;
                        }
                        // Events are posted before the local insert below. A subscriber that reads
                        // the group database while handling them may not yet find the stock there.
                        EventBus.getDefault().post(ToLcsEvent.sendIsAddOptional(true, "添加成功"));
                        EventBus.getDefault().post(new NetworkEvent(10087, model));
                        MStocksModel model1 = new MStocksModel();
                        model1.name = sName;
                        model1.symbol = symbls;
                        // Mirrors the server add into the local default group under the same
                        // group_id, so checkStockIsChoose and getDefaultGourpSymbols see the stock
                        // without a reload.
                        DBManager.getInstance().getStocksGroupDao().addStock(model1, group_id, LCSApp.getInstance());
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        DialogUtil.showCenterImageTitleDialog(activity, errorMsg, R.drawable.box_icon_error);
                        // A failed add posts event code 10089 with the error text and leaves the
                        // local database unchanged.
                        EventBus.getDefault().post(new NetworkEvent(10089, errorMsg));
                    }
                });
            }
        } else {
            // Delete sends an empty source and the group id "-1". On success the stock is removed
            // from all local groups, not from one group only.
            CommenApi.deleteStock("", "-1", symbls, new VolleyCallback<StockDeleteCallBackModel>() {
                @Override
                public void onSuccess(final StockDeleteCallBackModel model) {
                    // A delivered response can still carry a non-zero code. That case is handled
                    // like a failure: error dialog with the server message, AddDelEvent(false) and
                    // no database change.
                    if (model.getCode() != 0) {
                        DialogUtil.showCenterImageTitleDialog(activity, model.getMsg(), R.drawable.box_icon_error);
                        EventBus.getDefault().post(new AddDelEvent(false));
                    } else {
                        // Success reuses event code 10087 from the add path. Subscribers to that
                        // code therefore receive both StockAddModel and StockDeleteCallBackModel
                        // payloads and must check the type.
                        EventBus.getDefault().post(new NetworkEvent(10087, model));

                        DBManager.getInstance().getStocksGroupDao().deleteStockByAllGroup(symbls, LCSApp.getInstance());

                        DialogUtil.showCenterImageTitleDialog(activity, "删除自选成功", R.drawable.box_icon_success);
                        EventBus.getDefault().post(ToLcsEvent.sendIsAddOptional(false, "删除成功"));
                        EventBus.getDefault().post(new AddDelEvent(true));
                    }
                }

                @Override
                public void onFailure(int code, String errorMsg) {
                    // A transport failure also posts AddDelEvent(false), so listeners get one
                    // outcome event whether the server refused or the request failed.
                    EventBus.getDefault().post(new AddDelEvent(false));
                    DialogUtil.showCenterImageTitleDialog(activity, errorMsg, R.drawable.box_icon_error);
                }
            });
        }
    }

    @Override
    public void turntoSelfTopActivity(final Context activity, final String symbol, final String group_id) {
        // An empty group_id falls back to the default group from the local database. If that is
        // missing too, groupID stays empty and the check below stops the call.
        String groupID = group_id;
        if(TextUtils.isEmpty(group_id)){
            MGroupModel mGroupModel = DBManager.getInstance().getStocksGroupDao().getDefaultGroup(activity);
            if (mGroupModel != null) {
                groupID = mGroupModel.group_id;
            }
        }

        // Symbol, group and context are all required. If any is missing, nothing is sent and no
        // dialog appears.
        if (!TextUtils.isEmpty(symbol) && !TextUtils.isEmpty(groupID) && activity != null) {
            // The source tag is always OptionStockEditActivity's full class name, whichever screen
            // called.
            CommenApi.topStockInGroup(OptionStockEditActivity.class.getName(), groupID, symbol, new VolleyCallback<MStockTopModel>() {
                @Override
                public void onSuccess(MStockTopModel model) {
                    DialogUtil.showCenterImageTitleDialog(activity, "置顶成功", R.drawable.box_icon_success);
                }

                @Override
                public void onFailure(int code, String errorMsg) {
                    // An exact match on that one network-failure text picks the wifi icon; any
                    // other message gets the error icon.
                    if (errorMsg.equals("网络连接失败")) {
                        DialogUtil.showCenterImageTitleDialog(activity, errorMsg, R.drawable.box_icon_wifi);
                    } else {
                        DialogUtil.showCenterImageTitleDialog(activity, errorMsg, R.drawable.box_icon_error);
                    }
                }
            });
        }
    }

    @Override
    public void turntoSilkInfoActivity(Context activity, String id) {
        Intent intent = new Intent(activity, SilkDetailActivity.class);
        // The id travels under the silk_id key.
        intent.putExtra("silk_id", id);
        activity.startActivity(intent);
    }

    @Override
    public void turntoUpdateSelfActivity(Context context, String symbls, String sName) {
        // Visitors are sent to login instead, so GenFragmentActivity opens only for logged-in
        // users.
        if (!UserUtil.isVisitor()) {
            GenFragmentActivity.startAction(context, symbls, sName);
        } else {
            login(context);
        }

    }

    @Override
    public boolean checkStockIsChoose(String position, String code, Context context) {
        // Argument order here is position, then code; DBManager's DAO makes the actual lookup.
        return DBManager.getInstance().getStocksGroupDao().isHasInStocksGroup(position, code, context);
    }

    @Override
    public void delStockInDB(String position, Context context, String... codes) {
        // Deletes any number of codes from the position given, in one DAO call.
        DBManager.getInstance().getStocksGroupDao().deleteStocksByCodes(position, context, codes);
    }

    @Override
    public boolean isDbsystem(Context context, String symbol) {
        // Two-step check. The symbol must first exist in some local group. Then the stock's name
        // is looked up from the symbol and checked against the currently selected group. The
        // result is false when the symbol is unknown or no group is selected.
        boolean isInOptional = false;
        if (DBManager.getInstance().getStocksGroupDao().isHasInStocksForSymbol(symbol)) {
            MGroupModel mgroup = DBManager.getInstance().getStocksGroupDao().isSelectGroup(context);
            if (mgroup != null) {
                String groud_id = mgroup.group_id;
                String stockName = DBManager.getInstance().getStocksGroupDao().getstockFromSymbol(symbol);
                // The name found for the symbol, not the symbol itself, is what gets checked
                // within the selected group.
                isInOptional = DBManager.getInstance().getStocksGroupDao().isHasInStocksGroup(stockName, groud_id, context);
            }
        }
        return isInOptional;
    }

    @Override
    public int IsComment_pay(Context context) {
        // Returns the value kept in preferences by LcsSharedPreferenceUtil.
        return LcsSharedPreferenceUtil.readComment_pay(context);
    }

    @Override
    public int Is_pay(Context context) {
        // Falls back to 3 when there is no stored user or no inner user; otherwise returns the
        // stored is_pay value.
        return(UserUtil.getUserInfo(context)!=null&&UserUtil.getUserInfo(context).getUser()!=null)? UserUtil.getUserInfo(context).getUser().getIs_pay():3;
    }

    @Override
    public void turn2User(final Context context, View relativeLayout2) {
        // All work happens on tap, and the login state is read at that moment, not at bind time.
        relativeLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs "1" or "0" for the login state at the moment of the tap.
                EventTracker.getInstance(ModuleProtocolUtils.getUID(context))
                        .trackClickMineLogin(context,ModuleProtocolUtils.getCommonModuleProtocol(context).isLogin(context)?"1":"0");
                // Writes "dissmiss" as the popup tag before navigating. getPopuwindowshowTag
                // returns this value afterwards, so a popup check after the tap sees it.
                LcsSharedPreferenceUtil.writePopuwindowshowTag("dissmiss", context);
                ActivityUtils.turn2UserActivity(context);
                // A second event for the same tap, keyed by the UID that UserUtil holds at that
                // moment.
                EventTracker.getInstance(UserUtil.getUId(context)).trackClickBottomMine();
            }
        });
    }

    @Override
    public String getUserPhoto(Context context) {
        // Returns null when there is no stored user or no inner user. getUserImageUrl differs: it
        // goes through getUserInfo's empty model instead.
        if (UserUtil.getUserInfo(context) != null && UserUtil.getUserInfo(context).getUser() != null) {
            String url= UserUtil.getUserInfo(context).getUser().getImage();
            if(!TextUtils.isEmpty(url))
                url=url.replace(".30/",".180/");
            return url;
        }

        return null;
    }

    @Override
    public String getPopuwindowshowTag(Context context) {
        // Reads the tag that setPopuwindowshowTag and the tap handler in turn2User write.
        return LcsSharedPreferenceUtil.readPopuwindowshowTag(context);
    }

    @Override
    public void setPopuwindowshowTag(String isSno, Context context) {
        // Stores the given string as the popup tag, read back by getPopuwindowshowTag.
        LcsSharedPreferenceUtil.writePopuwindowshowTag(isSno, context);
    }

    @Override
    public void logOutUser(Context context) {
        // UserUtil clears the session. isLogin then reports false for as long as UserUtil reports
        // a visitor.
        UserUtil.logout(context);
    }

    @Override
    public void turnToStockNews(Context context, int selectPosition) {

        Intent intent = new Intent(context, StockNewsActivity.class);
        // The starting tab index goes under StockNewsFragment's INIT_INDEX key.
        intent.putExtra(StockNewsFragment.INIT_INDEX, selectPosition);
        context.startActivity(intent);
    }

    @Override
    public void turnToLogin(Context context) {
        // Plain login screen without the isGoMine extra that login(Context) adds.
        context.startActivity(new Intent(context, LoginActivity.class));
    }


    @Override
    public void turnToLcsAll(Context context) {
        context.startActivity(new Intent(context, LcsTypeListActivity.class));
    }

    @Override
    public void turnToAiAndTrendActivity(Context context, int fragmentType) {
        Intent intent = new Intent(context, AIandTrendActivity.class);
        // The fragment type is passed under the fragment_type key for AIandTrendActivity to read.
        intent.putExtra("fragment_type", fragmentType);
        context.startActivity(intent);
    }

    @Override
    public void turnToSimilarActivity(Context context, String symbol) {
        showSimilarAndWX(context, symbol);
    }
    private void showSimilarAndWX(Context context, String symbol) {
        // When isToLogin reports true no screen opens here, but the tracking event at the end of
        // the method still fires on every call.
        if (!isToLogin(context)) {
            final String isZs = isSimilar(context);
            // Only the exact string "1" opens the similar-trend page at once. Anything else,
            // including "", shows the PopSimilarOrDiagnosisWindowFragment popup.
            if ("1".equals(isZs)) {
                Intent intent = new Intent(context, SimilarActivity.class);
                intent.putExtra(SimilarActivity.SYMBOL_EXTRA, symbol);
                context.startActivity(intent);
            } else {
                final PopSimilarOrDiagnosisWindowFragment fragment = new PopSimilarOrDiagnosisWindowFragment();
                fragment.setListener(new PopSimilarOrDiagnosisWindowFragment.AlreadyDoneListener() {
                    @Override
                    public void alreadyDone() {
                        // After the popup reports done, the auth flags are fetched again from the
                        // server on the io scheduler and handled on the main thread. The page
                        // opens only if zs has become "1".
                        RetrofitUtil.getApiServer(CommonApi.class, Domain.APIC1).refreshUserAuth()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<UserAuthModule>() {
                                    @Override
                                    public void accept(@NonNull UserAuthModule userAuthModule) throws Exception {

                                        if (userAuthModule != null) {
                                            if (userAuthModule.getCode() == 0 && userAuthModule.getData() != null) {
                                                String zg = userAuthModule.getData().getZg();
                                                String zs = userAuthModule.getData().getZs();
                                                if ("1".equals(zs)) {
                                                    Intent intent = new Intent(context, SimilarActivity.class);
                                                    intent.putExtra(SimilarActivity.SYMBOL_EXTRA, symbol);
                                                    context.startActivity(intent);
                                                }
                                                // The new flags are stored whether or not zs became
                                                // "1", so the next call reads the server's latest
                                                // values from the stored user.
                                                refreshUserAuth(context, zg, zs);
                                            } else {
                                                // A non-zero code or missing data shows the server
                                                // message. Appending "" makes a null message show as
                                                // the text "null" instead of throwing.
                                                Toast.makeText(context, userAuthModule.getMsg() + "", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(@NonNull Throwable throwable) throws Exception {
                                        // A failed refresh shows a toast with the throwable's
                                        // message; the stored flags stay as they were.
                                        Toast.makeText(context, "权限更新失败:" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                });
                Bundle bundle = new Bundle();
                bundle.putString(PopSimilarOrDiagnosisWindowFragment.POP_TITLE1, "添加下方微信");
                bundle.putString(PopSimilarOrDiagnosisWindowFragment.POP_TITLE2, "领取走势预测功能");
                // The current zs string goes to the popup as WX_CODE, so the popup receives "" or
                // whatever non-"1" value is stored.
                bundle.putString(PopSimilarOrDiagnosisWindowFragment.WX_CODE, isZs);
                bundle.putString(PopSimilarOrDiagnosisWindowFragment.JUMP_WX_ACTION, PlanSensorCodes.SIMILAR_JUMP_ACTION);
                bundle.putString(PopSimilarOrDiagnosisWindowFragment.BID_CODE, PopSimilarOrDiagnosisWindowFragment.BID_CODE_SIMILAR);
                fragment.setArguments(bundle);
                // The context is cast to AppCompatActivity to reach its support fragment manager.
                // Callers must pass such an activity, or the cast throws ClassCastException.
                fragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "");
            }
        }
        // Runs after either branch and after the login gate. The map holds the single symbol
        // property, hence capacity 1.
        Map<String, Object> properties = new HashMap<>(1);
        properties.put("symbol", symbol);
        EventTracker.getInstance(ModuleProtocolUtils.getUID(context)).trackEventWithProperties(PlanSensorCodes.SIMILAR_EVENT,properties);
    }

    @Override
    public void turnToAILandingPageActivity(Context context,String symbol) {
        // When isToLogin reports true nothing happens. Otherwise the diagnosis flow starts with
        // the symbol.
        if (!isToLogin(context)) {
            showLoginAndWX(context, symbol);
        }
    }

    @Override
    public void turnToDynamicDetailActivity(Context context, String content_id) {
        ActivityTurn2Control.turn2DynamicDetailActivity(context, content_id);
    }

    @Override
    public void turnToCircleActivity(Context context, String lcs_id) {
        ActivityTurn2Control.turn2CircleActivity(context, lcs_id);
    }

    @Override
    public Fragment getFragmentByRePlugin(Context context) {
        Fragment fragment = null;
        // Fetches the plugin's context by package name first, then its class loader. LiveFragment
        // is then loaded by full class name and created through its no-argument constructor.
        RePlugin.fetchContext("sina.com.cn.courseplugin");
        ClassLoader cl = RePlugin.fetchClassLoader("sina.com.cn.courseplugin");
        try {
            Class<? extends Fragment> aClass = cl.loadClass("sina.com.cn.courseplugin.ui.fragment.LiveFragment")
                    .asSubclass(Fragment.class);

            fragment = aClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // Returns null when loading or instantiation throws one of the three caught exceptions,
        // after only printing the stack trace. Callers must handle a null fragment.
        return fragment;
    }

    @Override
    public void turnToGmgStockDetail(Activity activity, String symbol, String name, String source) {
        // Makes the same QuotationLauncher call as turnToStockDetailActivity.
        QuotationLauncher.openQuotation(activity, symbol, name);
    }


    private void showLoginAndWX(final Context context, String symbol) {
        // The stock symbol is used as the category id of the diagnosis request.
        final String categoryId = symbol;
        final String isZg = isDiagnosis(context);
        // "1" means diagnosis is granted: the token is requested and the result page opens
        // directly. Any other value shows the popup first.
        if ("1".equals(isZg)) {
            requestDiagnosisToken(context, categoryId);
        } else {
            final PopSimilarOrDiagnosisWindowFragment fragment = new PopSimilarOrDiagnosisWindowFragment();
            fragment.setListener(new PopSimilarOrDiagnosisWindowFragment.AlreadyDoneListener() {
                @Override
                public void alreadyDone() {
                    RetrofitUtil.getApiServer(CommonApi.class, Domain.APIC1).refreshUserAuth()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<UserAuthModule>() {
                                @Override
                                public void accept(UserAuthModule userAuthModule) throws Exception {
                                    // A null context or null response is dropped silently, with no
                                    // toast and no stored change.
                                    if (context == null || userAuthModule == null) {
                                        return;
                                    }
                                    if (userAuthModule.getCode() == 0 && userAuthModule.getData() != null) {
                                        String zg = userAuthModule.getData().getZg();
                                        String zs = userAuthModule.getData().getZs();
                                        // If zg has become "1" after the refresh, the flow goes on
                                        // to requestDiagnosisToken with the same symbol.
                                        if ("1".equals(zg)) {
                                            requestDiagnosisToken(context, categoryId);
                                        }
                                        // Stores the flags through the protocol lookup rather than
                                        // on this instance; both routes write the same stored
                                        // user.
                                        ModuleProtocolUtils.getCommonModuleProtocol(context).refreshUserAuth(context, zg, zs);
                                    } else {
                                        Toast.makeText(context, userAuthModule.getMsg() + "", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    if (context == null) {
                                        return;
                                    }
                                    Toast.makeText(context, "权限更新失败:" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            });
            Bundle bundle = new Bundle();
            bundle.putString(PopSimilarOrDiagnosisWindowFragment.POP_TITLE1, "添加下方微信");
            bundle.putString(PopSimilarOrDiagnosisWindowFragment.POP_TITLE2, "领取诊股功能");
            // The popup receives the current zg value as WX_CODE, mirroring the zs value in
            // showSimilarAndWX.
            bundle.putString(PopSimilarOrDiagnosisWindowFragment.WX_CODE, isZg);
            bundle.putString(PopSimilarOrDiagnosisWindowFragment.JUMP_WX_ACTION, PlanSensorCodes.DIAGNOSIS_JUMP_ACTION);
            bundle.putString(PopSimilarOrDiagnosisWindowFragment.BID_CODE, PopSimilarOrDiagnosisWindowFragment.BID_CODE_DIGANOSISI);
            fragment.setArguments(bundle);
            // Same precondition as in showSimilarAndWX: the context must be an AppCompatActivity.
            fragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "");

        }
    }

    private void requestDiagnosisToken(final Context context, String categoryId) {
        // An empty category id or no network returns silently, with no toast and no page.
        if (TextUtils.isEmpty(categoryId) || !NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        // Sends ApiUtil's header parameters along with the category id, subscribing on io and
        // observing on the main thread.
        RetrofitUtil.getApiServer(CommonApi.class, Domain.APIC1).requestDiagnosisToken(ApiUtil.getHeaderParams(), categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DiagnosisResult>() {
                    @Override
                    public void accept(DiagnosisResult diagnosisResult) throws Exception {
                        // A code of 0 with data opens a web page titled "诊股结果" at the response's
                        // app_url. Any other response shows nothing.
                        if (diagnosisResult.getCode() == 0 && diagnosisResult.getData() != null) {
                            String url = diagnosisResult.getData().getApp_url();
                            context.startActivity(BaseWebActivity.buildShareIntent(context, "诊股结果", "", "", url, ""));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only printed; the user sees no feedback.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void turnToStockCloudPage(Context context, int stockCloudType, int plateId) {
        // Forwards the cloud type and plate id to StockCloudPlateActivity.
        StockCloudPlateActivity.startAction(context, stockCloudType, plateId);
    }

    @Override
    public List<String> getStockSymbolList() {
        String tmp;
        // Visitors' stock lists are keyed by device ID and logged-in users' lists by UID, so
        // logging in changes which list this returns.
        if (UserUtil.isVisitor()) {
            tmp=SylDeviceId.Companion.getDeviceId(LCSApp.getInstance());
        } else {
            tmp=UserUtil.getUId(LCSApp.getInstance());
        }
        return DBManager.getInstance().getStocksGroupDao().getStockSymbolList(tmp);
    }

    @Override
    public void turnToBindPhone(Activity activity) {
        activity.startActivity(new Intent(activity, VerifyPhoneNumberActivity.class));
    }

    @Override
    public void turnToBrokerListOrTrading(Context context, boolean hasBindAccount, int accountId, int brokerType) {
        // Records the trading screen class as the account status on both paths, before the branch.
        UserUtil.setMyAccountStatus(context, StocksAccountAndTransactionActivity.class);
        if (!hasBindAccount) {
            // 用户如果选择没有券商账户
            UserUtil.setMyAccountType(context, accountId);
        }
        // Both paths open the broker list with accountId as type and the broker type passed on.
        Intent intent = new Intent(context, OpenAccountBrokerListActivity.class);
        intent.putExtra("type", accountId);
        intent.putExtra("broker_type", brokerType);
        context.startActivity(intent);
    }

    @Override
    public void turn2HotSpotDetailActivity(Context context, String plateid) {
        ActivityUtils.turn2HotSpotDetailActivity(context, plateid);
    }

    @Override
    public void turnToLcsHomePageActivity(Context context, String pUid) {
        ActivityTurn2Control.turn2LcsPersonHomePage(context, pUid);
    }

    @Override
    public void turnToLcsHomePageActivity(Context context, HashMap<String, Object> params) {
        ActivityTurn2Control.turn2LcsPersonHomePage(context, params);
    }

    @Override
    public void turnToLinkDetailActivity(Context context, String url) {
        // Defaults isShowShare to true before delegating.
        turnToLinkDetailActivity(context, url, true);
    }

    @Override
    public void turnToLinkDetailActivity(Context context, String url, boolean isShowShare) {
        // Forwards the URL and the share flag to ActivityUtils.
        ActivityUtils.turn2LinkDetailActivity(context, url, isShowShare);
    }

    @Override
    public void turnToLinkDetailActivity(Context context, String url, boolean isShowShare, boolean isClose) {
        // Same extras as jumpToGKPH5, but with the caller's flags and without the null or empty
        // checks.
        Intent intent = new Intent(context, LinkDetailActivity.class);
        intent.putExtra("isShowShare", isShowShare);
        intent.putExtra("isClose", isClose);
        intent.putExtra("base_url", url);
        context.startActivity(intent);
    }

    @Override
    public void turnToLinkDetailActivity(Context context, Map<String, Object> params) {
        // A null map does nothing.
        if (params == null) {
            return;
        }
        Intent intent = new Intent(context, LinkDetailActivity.class);
        // Each entry becomes an extra under its own key. Boolean and Integer values keep their
        // type, any other non-null value goes in as its toString(), and null values are skipped.
        // E.g. an id of 7L becomes the String "7", since a Long is not an Integer.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                intent.putExtra(entry.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                intent.putExtra(entry.getKey(), (Integer) value);
            } else if (value != null) {
                intent.putExtra(entry.getKey(), value.toString());
            }
        }
        // After the loop, show_share and show_close (when Boolean) are also copied to isShowShare
        // and isClose. Written last, they override any isShowShare or isClose entries that came
        // from the map.
        if (params.get("show_share") instanceof Boolean) {
            intent.putExtra("isShowShare", (Boolean) params.get("show_share"));
        }
        if (params.get("show_close") instanceof Boolean) {
            intent.putExtra("isClose", (Boolean) params.get("show_close"));
        }
        context.startActivity(intent);
    }

    @Override
    public void turn2LinkDetailActivity(Context context, String url) {
        // Goes through the one-argument overload, which defaults sharing to true.
        turnToLinkDetailActivity(context, url);
    }

    @Override
    public void turn2LinkDetailActivity(Context context, String url, String title, String summary, boolean isShowShare) {
        // Forwards url, title, summary and the share flag to ActivityUtils.
        ActivityUtils.turn2LinkDetailActivity(context, url, title, summary, isShowShare);
    }

    @Override
    public void turnToLcsMoreVideoActivity(Context context, com.sina.licaishilibrary.model.RecommendModel model, boolean isHomeRecommend) {
        // Opens the video list built from the recommend model and the home-recommend flag.
        ActivityTurn2Control.turn2VideoList(context, model, isHomeRecommend);
    }

    @Override
    public void turnToLcsMoreVideoActivity(Context context, com.sina.licaishilibrary.model.RecommendModel model, String from, String pUid) {
        ActivityTurn2Control.turn2VideoList(context, model, from, pUid);
    }

    @Override
    public void turnToLcsMoreVideoActivity(Context context, String from, String pUid, String uniqueValue) {
        ActivityTurn2Control.turn2VideoList(context, from, pUid, uniqueValue);
    }

    @Override
    public void turn2LinkDetailActivity(Context context, String url, String title, String summary, boolean isShowShare, String relationId) {
        // Like the five-argument variant, with the relation id forwarded as well.
        ActivityUtils.turn2LinkDetailActivity(context, url, title, summary, isShowShare, relationId);
    }

    @Override
    public void turnToSevenTwentyActivity(Context context, String id) {
        // Passes the id with a fixed false flag to ActivityUtils.
        ActivityUtils.turn2SevenTwentyActivity(context, id, false);
    }

    @Override
    public void turnToLcsMoreVideoActivity(Context context, String from, String pUid) {
        ActivityTurn2Control.turn2VideoList(context, from, pUid);
    }

    @Override
    public void turnToQuestionResultActivity(Context context, String plannerId, String questionId) {
        // Only the question id travels, under qa_id.
        Intent intent = new Intent(context, QuestionResultActivity.class);
        intent.putExtra("qa_id", questionId);
        context.startActivity(intent);
    }

    @Override
    public void turnToAskQuestionActivity(Context context, String pUid) {
        // When isToLogin reports true, nothing opens; otherwise the planner id goes under
        // plannerId.
        if (isToLogin(context)) {
            return;
        }
        Intent intent = new Intent(context, AskQuestionActivity.class);
        intent.putExtra("plannerId", pUid);
        context.startActivity(intent);
    }

    @Override
    public void turn2InvertmentConsultantActivity(Context context, String authorId, String from) {
        Intent intent = new Intent(context, LcsInvertmentConsultantActivity.class);
        // The author id goes under author_id and the from value under sIndex.
        intent.putExtra("author_id", authorId);
        intent.putExtra("sIndex", from);
        context.startActivity(intent);
    }

    @Override
    public void turn2VideoDetailActivity(Context context, String newsId) {
        ActivityTurn2Control.turnToVideoDetail(context, newsId);
    }

    @Override
    public void closeLcsWindowManger() {
        // Closes the floating window whatever it is showing.
        LcsWindowManger.get().close();
    }

    @Override
    public void closeLcsWindowManger(String circleId) {
        // Closes unless the given id equals the window's current circle id; a null id always
        // closes. E.g. "c1" with current "c1" keeps the window open, while "c2" closes it.
        if (circleId == null || !circleId.equals(LcsWindowManger.get().getCurrentCircleId())) {
            LcsWindowManger.get().close();
        }
    }

    @Override
    public void showVideoCommentDialog(Context context, String videoJson) {
        // Needs a FragmentActivity for its support fragment manager and non-empty JSON; otherwise
        // returns without showing anything.
        if (!(context instanceof androidx.fragment.app.FragmentActivity) || TextUtils.isEmpty(videoJson)) {
            return;
        }
        androidx.fragment.app.FragmentManager fm = ((androidx.fragment.app.FragmentActivity) context).getSupportFragmentManager();
        // The JSON is parsed into NVideoPageModel, and the same manager is handed to both
        // newInstance and show.
        NVideoPageModel videoPage = JsonUtil.fromJson(videoJson, NVideoPageModel.class);
        VideoWebCommentDialog.Companion.newInstance(videoPage, fm).show(fm, "VideoWebCommentDialog");
    }

    @Override
    public void turntosearch(Context context, String type) {
        // The requested search type goes under init_search_type.
        Intent intent = new Intent(context, SearchHomeActivity.class);
        intent.putExtra("init_search_type", type);
        context.startActivity(intent);
    }

    @Override
    public void turntosearch(Context context, android.os.Bundle extras) {
        Intent intent = new Intent(context, SearchHomeActivity.class);
        // Every extra in the caller's bundle is copied onto the search intent.
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    public void turnToMyFollowActivity(Context context) {
        // When isToLogin reports true, the follow list does not open.
        if (isToLogin(context)) {
            return;
        }
        context.startActivity(new Intent(context, MyFollowActivity.class));
    }

    @Override
    public boolean isNeedShowPushGuide(Context context) {
        // PushHelper decides whether the guide should show.
        return PushHelper.isNeedShowPushGuide(context);
    }

    @Override
    public void setNoLongerRemindTrue(Context context) {
        // Stores the no-longer-remind choice through PushHelper.
        PushHelper.setNoLongerRemindTrue(context);
    }

    @Override
    public void startPushSetting(Context context) {
        // A context that is not an Activity is ignored and no settings page opens.
        if (context instanceof Activity) {
            PushHelper.startPushSetting((Activity) context);
        }
    }

    @Override
    public void turnToLcsLiveVideoActivity(Context context, String pUid, String circleId) {
        // Opens the live page by circle id alone.
        ActivityTurn2Control.turn2LcsLiveActivity(context, circleId);
    }

    @Override
    public void turnToTalkDetailActivity(Context context, String talkId) {
        Intent intent = new Intent(context, TalkDetailActivity.class);
        // The talk id travels under the id key.
        intent.putExtra("id", talkId);
        context.startActivity(intent);
    }

    @Override
    public void turnToAllTopicActivity(Context context) {
        context.startActivity(new Intent(context, com.sina.licaishi_discover.sections.ui.activity.AllTopicActivity.class));
    }

    @Override
    public void turnToMyAttentionListActivity(Context context) {
        context.startActivity(new Intent(context, cn.bravelix.perofficial.ui.activity.talk.MyAttentionListActivity.class));
    }

    @Override
    public void turn2ChargeActivity(Context context) {
        // When isToLogin reports true, the recharge page does not open.
        if (isToLogin(context)) {
            return;
        }
        context.startActivity(new Intent(context, WalletRechargeActivity.class));
    }

    @Override
    public void turn2OpenAccountList(Context context) {
        if (context instanceof Activity) {
            // Non-Activity contexts do nothing. EmptyActivity hosts OpenAccountBrokerListFragment,
            // named by its class name, under the title "开户".
            EmptyActivity.handleLaunch((Activity) context, OpenAccountBrokerListFragment.class.getName(), "开户", false, null);
        }
    }

    @Override
    public void turn2SysBrowserOpenAccount(Activity activity, String url) {
        // A null activity or empty URL returns. Otherwise an ACTION_VIEW intent lets the system
        // choose an app to open the URL.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
        activity.startActivity(intent);
    }

    @Override
    public void turn2EssenceOpenAcctActivity(Activity activity, String url) {
        // Same guard as turn2SysBrowserOpenAccount, but the URL opens inside OpenAccountActivity
        // under the url key.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, OpenAccountActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    public void turn2TbsWebActivity(Activity activity, String url) {
        // Same guard again; the URL opens in TbsTestWebActivity under the url key.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, TbsTestWebActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    public void turnToMockMarketActivity(Context context, boolean isHK) {
        // 模拟交易 opens at its buy tab.
        ARouter.getInstance().build("/mocktrade/simulated/activity").withInt("type", 0).navigation(context);
    }

    @Override
    public void goSimulateAmong(String symbol, Context context) {
        // Starts the simulation page for the symbol with a fixed third argument of 0.
        SimulationAmongActivity.Companion.startSimulationActivity(symbol, context, 0);
    }

    @Override
    public void turnToAiAndTrendNewActivity(Activity activity) {
        // Opens the newer AI and trend page with no extras.
        activity.startActivity(new Intent(activity, AIandTrendNewActivity.class));
    }

    @Override
    public void turnToAiScoreActivity(Context context, String url, String symbol) {
        Intent htmlIntent = new Intent(context, AiScoreActivity.class);
        // Same share, close and base_url extras as the link pages, plus the gradient status bar
        // flag. The symbol argument travels under the stock_name key.
        htmlIntent.putExtra("useGradientAnimStatusBar", true);
        htmlIntent.putExtra("isShowShare", false);
        htmlIntent.putExtra("isClose", false);
        htmlIntent.putExtra("base_url", url);
        htmlIntent.putExtra("stock_name", symbol);
        context.startActivity(htmlIntent);
    }

    @Override
    public void entranceclickInvoke(Context context, TalkTopModel model, int position) {
        // Like BannerClickListenerInvoke, but with the literal "source" and without a from value,
        // invoked directly with a null view.
        new BannerClickListener(context, model, position, "source").onClick(null);
    }

    @Override
    public void initLiveWindowByReplugin(Activity activity, Map<String, Object> params, String circleId) {
        // The floating window needs a playing player view (LcsWindowManger.setAliyunVodPlayerView);
        // the app has no builder of one from these parameters yet, so the full live page opens.
        Object id = params == null ? null : params.get("circle_id");
        // Only the circle_id entry of params counts, read through toString(), so an Integer 42
        // becomes "42". Null params or a missing key opens nothing.
        if (id != null) {
            ActivityTurn2Control.turn2LcsLiveActivity(activity, id.toString());
        }
    }

    @Override
    public void turn2User(Context context) {
        // Opens the user page without the tracking and popup-tag writes of the two-argument
        // turn2User.
        ActivityUtils.turn2UserActivity(context);
    }

    @Override
    public boolean isTrade(Context context) {
        // Reads the trade flag held by UserUtil.
        return UserUtil.getIsTrade(context);
    }

    /**
     * Opens mock trading on the stock: type 0 the buy side, 1 the sell side.
     */
    @Override
    public void turnToMockTradeStock(Activity activity, String symbol, int type, boolean isOpen) {
        // The account id comes from the mock trade service singleton; the 1 and false after it are
        // fixed values.
        SimulatedTradeActivity.startTradeActivity(activity, type, symbol,
                MockTradeInitHelper.getInstance().getMockTradeService().getAccountId(), 1, false);
    }

    /**
     * The symbols of the default group of my stocks, in the group's order.
     */
    @Override
    public List<String> getDefaultGourpSymbols(Context context) {
        // Returns an empty list, never null, when there is no default group.
        List<String> symbols = new ArrayList<>();
        MGroupModel group = DBManager.getInstance().getStocksGroupDao().getDefaultGroup(context);
        if (group != null) {
            // Symbols are added in the order the DAO returns the group's stocks.
            for (MStocksModel stock : DBManager.getInstance().getStocksGroupDao().getStockListByGroupId(group.group_id, context)) {
                symbols.add(stock.symbol);
            }
        }
        return symbols;
    }

    @Override
    public void turnToFindLcsActivity(Context context) {
        ActivityTurn2Control.turnToFindLcsActivity(context);
    }

    /**
     * The coupon list of an order; the chosen coupon comes back to the activity under request
     * code 1 (coupon_id and deduction).
     */
    @Override
    public void turnToChooseCouponListActivity(Activity activity, String p_uid, String relation_service, String coin, String coupon_id, String deduction) {
        Intent intent = new Intent(activity, ChooseCouponListActivity.class);
        intent.putExtra("p_uid", p_uid);
        intent.putExtra("relation_service", relation_service);
        intent.putExtra("coin", coin);
        intent.putExtra("coupon_id", coupon_id);
        intent.putExtra("deduction", deduction);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public boolean isOpen(String key, Context context) {
        // Reads the on/off state for the key from preferences.
        return LcsSharedPreferenceUtil.isOpen(key, context);
    }

    @Override
    public void setTeamStatus(String key, String value, Context context) {
        // Stores team-status values that getTeamStatus and getVipStatus read back.
        LcsSharedPreferenceUtil.setTeamStatus(key, value, context);
    }

    @Override
    public String getVipStatus(Context context) {
        // VIP status is kept under the team-status key is_vip_user, so getTeamStatus with that key
        // returns the same value.
        return LcsSharedPreferenceUtil.getTeamStatus("is_vip_user", context);
    }

    @Override
    public void turn2MyProfileActivity(Context context) {
        // Delegates to ActivityTurn2Control.
        ActivityTurn2Control.turn2MyProfileActivity(context);
    }

    @Override
    public void turn2MyFortuneCircleList(Context context) {
        ActivityTurn2Control.turn2MyFortuneCircleList(context);
    }

    @Override
    public void turn2MyViewPointActivity(Context context) {
        ActivityTurn2Control.turn2MyViewActivity(context);
    }

    @Override
    public void turn2SettingActivity(Context context) {
        ActivityTurn2Control.turn2SettingActivity(context);
    }

    @Override
    public void setUserInfoImage(Context context, String image) {
        // Updates only the image field and stores the whole user JSON again. With no stored user
        // nothing changes; otherwise getUserPhoto and getUserImageUrl then return the new image.
        VMLUserModel userModel = UserUtil.getUserInfo(context);
        if (userModel != null && userModel.getUser() != null) {
            userModel.getUser().setImage(image);
            UserUtil.storeUserInfo(context, JsonUtil.toJson(userModel));
        }
    }

    @Override
    public void turntomsg(Context context) {
        // Unlike turntomsg(Context, View), this opens the messages without any tracking event.
        context.startActivity(new Intent(context, MsgActivity.class));
    }

    @Override
    public void login(Activity activity, com.sina.licaishi.commonuilib.listener.OnLoginListener listener) {
        // When already logged in, the listener is called at once and the login screen is skipped.
        if (isLogin(activity)) {
            listener.onLoginCompleted();
            return;
        }
        // The listener is registered before the login screen opens, so it is in place when login
        // completes.
        cn.bravelix.perofficial.common.login.LoginHandler.addOnLoginListener(listener);
        login(activity);
    }

    @Override
    public void turnToHotstockListActivity(Context context) {
        // Delegates to ActivityTurn2Control.
        ActivityTurn2Control.turnToHotstockListActivity(context);
    }

    @Override
    public void turn2IntegralGuessActivity(Context context, boolean scroll) {
        Intent intent = new Intent(context, com.sina.lcs.lcs_integral_store.ui.activity.IntegralGuessNewActivity.class);
        // The caller's scroll flag is passed to the guess page under the scroll key.
        intent.putExtra("scroll", scroll);
        context.startActivity(intent);
    }
}
