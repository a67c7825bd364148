/*
 * Shows a pull-to-refresh list of brokers for account opening or trading, fetched by mode (type)
 * and broker category (broker_type), with an optional banner above it. onCreate reads both values
 * from the arguments, and initData wires the views, listeners and first load, then picks a title.
 * Tapping a row records the click with the server and routes by mode and broker data: to an in-app
 * web page, to a tips dialog for special broker codes, to a download dialog for a missing broker
 * app, or to a server status update followed by launching the installed broker app with user
 * extras. A static instance and a static selected broker let the install receiver resume that
 * launch once the chosen package is added.
 */
package cn.bravelix.perofficial.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.finalteam.toolsfinal.DeviceUtils;
import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.api.BrokerApi;
import cn.bravelix.perofficial.dialog.LcsTipsDialog;
import cn.bravelix.perofficial.model.BrokerModel;
import cn.bravelix.perofficial.model.BrokerPageModel;
import cn.bravelix.perofficial.model.kotlin.XctTradeQuoteModel;
import cn.bravelix.perofficial.ui.adapter.MyAccountBrokerListAdapter;
import cn.bravelix.perofficial.util.LcsUtil;
import cn.bravelix.perofficial.util.UserUtil;
import cn.bravelix.perofficial.util.WebUtils;
import cn.bravelix.perofficial.util.kotlin.XctTradeTool;

import com.android.uilib.R;
import com.pelredex.ReportEvent;
import com.pelredex.EventSender;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sina.licaishi_discover.mine.CommonBannerFragment;
import com.sina.licaishilibrary.model.BannerDataModel;
import com.sina.licaishilibrary.model.TalkTopModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ApkDownloader;
import com.pelrezo.framework.util.ToastUtil;
import com.pelrezo.framework.util.DateUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * 开户券商列表
 */

public class OpenAccountBrokerListFragment extends BaseFragment {

    private SmartRefreshLayout smartRefreshLayouts;
    private ListView lv_traders;
    /**
     * Listens for package-added broadcasts only after toRegisterReceiver; onDestroy unregisters
     * it.
     */
    private BrokerAppInstallReceiver br = new BrokerAppInstallReceiver();
    private Dialog dialog;
    private View dialogView;
    private MyAccountBrokerListAdapter adapter;
    private LinearLayout emptylayout;
    /**
     * Rows from the latest successful load; click positions index into this list, so it must match
     * what the adapter shows.
     */
    private ArrayList<BrokerModel> list;
    /**
     * Mode from the arguments; value 3 switches titles, click routing and the requested interface
     * to the trade variants.
     */
    private int type;
    private String channel;
    private String lcs_uid;
    private String phone;
    private String callback_name;
    private String callback_id;
    private String broker_code;
    /**
     * Static so the static receiver can reach the broker last tapped without a fragment reference.
     */
    private static BrokerModel cur_model;
    /**
     * Set in initData and cleared in onDestroy; the receiver uses it to call back into the live
     * fragment.
     */
    private static OpenAccountBrokerListFragment instance;

    private int broker_type;
    private TextView tv_download_tip;
    private Button btn_to_download;
    private ProgressBar pbBar;
    private RelativeLayout pb_root;
    private TextView tv_progress;
    private XctTradeTool.QuoteDetailListener quoteDetailListener = null;

    /**
     * Compared with BrokerModel.getCode() to pick the special click routes below.
     */
    private static final String OPEN_CODE_HBZQ = "hbzqsdk";
    private static final String OPEN_CODE_AXZQ = "axzqsdk";
    private static final String OPEN_CODE_DTZQ = "dtzqsdk";
    private static final String OPEN_CODE_DYZQ = "dyzq";
    private static final String OPEN_CODE_HAZQ = "hazq";
    private static final String OPEN_CODE_LCDY = "lczq";
    private CommonBannerFragment mBannerFragment;

    /**
     * Must run before any load result arrives, because setBannerFragment uses mBannerFragment;
     * requireNonNull throws if the layout lacks the banner fragment. The banner starts hidden
     * until data arrives.
     */
    private void initBannerFragment() {
        mBannerFragment = ((CommonBannerFragment) getChildFragmentManager().findFragmentById(R.id.fragment_banner));
        Objects.requireNonNull(mBannerFragment).setCallBack(new CommonBannerFragment.CallBack() {
            @Override
            public void onBannerClick(@NotNull TalkTopModel model) {
                EventSender.sendAppClick(new ReportEvent().setElementContent("我的_banner").setMessageTitle(model.getTitle()));
                // Reports the click, then hands the tapped model to the common module protocol,
                // which performs the navigation.
                ModuleProtocolUtils.getCommonModuleProtocol(getContext()).entranceclickInvoke(getContext(), model,0);
            }
        });
        mBannerFragment.requireView().setVisibility(View.GONE);
    }

    /**
     * A null or empty list hides the banner; otherwise each BannerDataModel becomes one
     * TalkTopModel with the image and the four route fields copied, so two banners yield two
     * slides.
     */
    private void setBannerFragment(List<BannerDataModel> list) {
        if (list == null || list.isEmpty()) {
            mBannerFragment.requireView().setVisibility(View.GONE);
        } else {
            mBannerFragment.requireView().setVisibility(View.VISIBLE);
            List<TalkTopModel> talkTopModelList = new ArrayList<>();
            for (BannerDataModel bannerDataModel : list) {
                TalkTopModel talkTopModel = new TalkTopModel();
                talkTopModel.setImg(bannerDataModel.getImg());
                talkTopModel.getRoute().setUrl(bannerDataModel.getRoute().getUrl());
                talkTopModel.getRoute().setType(bannerDataModel.getRoute().getType());
                talkTopModel.getRoute().setRelation_id(bannerDataModel.getRoute().getRelation_id());
                talkTopModel.getRoute().setIsTransparentNavigationBar(bannerDataModel.getRoute().getIsTransparentNavigationBar());
                talkTopModelList.add(talkTopModel);
            }
            mBannerFragment.refresh(talkTopModelList);
        }

    }

    @Override
    public int getContentViewLayoutId() {
        return com.sina.licaishi.R.layout.fragment_myaccount_trader_list;
    }

    @Override
    public void initData() {
        // Order matters: views must be looked up before listeners attach to them, and loading
        // comes last so callbacks find the views ready.
        initBannerFragment();
        instance = this;
        initView();
        initVListener();
        initVData();
        // Example: broker_type 2 with type 5 gives the futures title. Only categories other than
        // 1, 2 and 4 get the customer-service footer.
        if (broker_type == 1) {
            if (type == 3) {
                setTitle("A股交易");
            } else {
                setTitle("A股开户");
            }
        } else if (broker_type == 2 || broker_type == 4) {
            if (type == 3) {
                setTitle("港美股交易");
            } else if (type == 5) {
                setTitle("期货开户");
            } else {
                setTitle("港美股开户");
            }
        } else {
            if (type == 3) {
                setTitle("交易");
            } else {
                setTitle("开户");
            }
            setFooterView();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt returns 0 for a missing key; the catch covers getArguments() returning null,
        // falling back to the user's stored account type.
        try {
            type = getArguments().getInt("type");
        } catch (Exception e) {
            type = UserUtil.getMyAccountType(getActivity());
        }
        // Without arguments the category is 0, which takes the generic title branch and adds the
        // footer.
        broker_type = getArguments() != null ? getArguments().getInt("broker_type") : 0;
    }

    private void initVData() {
        loadData(true);
    }

    private void initView() {
        smartRefreshLayouts = (SmartRefreshLayout) contentView.findViewById(com.sina.licaishi.R.id.swipe_container);
        lv_traders = (ListView) contentView.findViewById(com.sina.licaishi.R.id.lv_trader_list);
        emptylayout = (LinearLayout) contentView.findViewById(R.id.empty_layout);
        // Load-more is off because loadData always requests page 1 and replaces the whole list.
        smartRefreshLayouts.setEnableLoadMore(false);
    }

    /**
     * The footer adds an extra row after the data rows, which is why the item click handler checks
     * position against the list size.
     */
    private void setFooterView() {
        View footer_view = LayoutInflater.from(getActivity()).inflate(com.sina.licaishi.R.layout.fragment_myaccount_trader_list_footer, null);
        if (footer_view != null) {
            TextView textview = (TextView) footer_view.findViewById(com.calrinor_scan.R.id.text);
            String text = "客服电话: " + "000-12345678" + " (工作日：9:30-20:30)";
            // The highlighted range 6 to 18 covers the number: the prefix before it is 6
            // characters long and the 12-character number ends at index 18.
            setPhoneText(textview, text, "000-12345678", FrameworkApp.getInstance().getResources().getColor(com.nortevio.chart.R.color.color_lcs_blue_pressed), 6, 18);
            lv_traders.addFooterView(footer_view);
        }
    }

    /**
     * Colors the content range from start to end and makes it clickable; an out-of-range start or
     * end returns without setting any text on the view.
     */
    private void setPhoneText(final TextView textView, String content, final String phone, int color, int start, int end) {
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        if (content == null || start < 0 || end > content.length() || start > content.length() || end < 0) {
            return;
        }
        style.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Overrides the default link paint so the number keeps the blue color with no
                // underline.
                ds.setColor(FrameworkApp.getInstance().getResources().getColor(com.nortevio.chart.R.color.color_lcs_blue_pressed));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // ACTION_CALL dials directly, which Android permits only when the app holds the
                // CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        };

        style.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps; the transparent
        // highlight hides the tap flash.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(style);

    }

    private void initVListener() {

        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads without the blocking progress bar; loadData ends the
                // refresh state in both callbacks.
                loadData(false);
            }
        });

        quoteDetailListener = new XctTradeTool.QuoteDetailListener() {
            @Override
            public void onShowQuote(@NotNull XctTradeQuoteModel tradeQuoteModel) {
            }
        };

        lv_traders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Ignores the footer row and taps made before any data has loaded.
                if (list == null || position >= list.size()) {
                    return;
                }
                BrokerModel curBroker = list.get(position);
                // Each tap restarts the retry budget for its click report.
                uploadCount = 1;
                uploadClickTrade(curBroker.getId());
                // Remembered so the install receiver can launch this broker once its app is
                // installed.
                cur_model = curBroker;
                Log.d("HBAccountTool", "type ==" + type);
                // Trade mode: the URL prefers h5_login, then h5_trade_buy, then h5_open, but the
                // broker code is checked first, so the two special codes ignore the URL entirely.
                if (type == 3) {
                    String url = "";
                    Log.d("HBAccountTool", "type =" + type);
                    if (curBroker.getInterface_info() != null && curBroker.getInterface_info().getH5_login() != null) {
                        url = curBroker.getInterface_info().getH5_login().getUrl();
                    } else if (curBroker.getInterface_info() != null && curBroker.getInterface_info().getH5_trade_buy() != null) {
                        // Joined with "&", so the result is only well formed when the stored trade
                        // URL already has a query part.
                        url = curBroker.getInterface_info().getH5_trade_buy().getUrl() + "&" + "mobile=" + UserUtil.getUserPhone(getContext()) + "&op_station=" + DeviceUtils.getMac(getContext());
                    } else if (curBroker.getInterface_info() != null && curBroker.getInterface_info().getH5_open() != null) {
                        url = curBroker.getInterface_info().getH5_open().getUrl();
                    }
                    if (curBroker.getCode() != null && OPEN_CODE_HBZQ.equals(curBroker.getCode())) {
                        LcsTipsDialog tipsDialog = new LcsTipsDialog(getActivity());
                        tipsDialog.setContent(curBroker.getName());
                        tipsDialog.showWithListener(new LcsTipsDialog.onLcsTipsFinishListner() {
                            @Override
                            public void finish() {
                            }
                        });
                    } else if (curBroker.getCode() != null && OPEN_CODE_DYZQ.equals(curBroker.getCode())) {
                        LcsTipsDialog tipsDialog = new LcsTipsDialog(getActivity());
                        tipsDialog.setContent(curBroker.getName());
                        tipsDialog.showWithListener(new LcsTipsDialog.onLcsTipsFinishListner() {
                            @Override
                            public void finish() {
                                // Registers the quote listener before opening the asset page, so
                                // the listener is in place when that page reports quotes.
                                XctTradeTool.INSTANCE.registerQuoteDetail(getContext(), quoteDetailListener);
                                XctTradeTool.INSTANCE.turnMyAssetPage(getContext());
                            }
                        });
                    } else if (TextUtils.isEmpty(url)) {
                        ToastUtil.showToast(LCSApp.getInstance(), "该券商登录URL为空!");
                    } else {
                        ModuleProtocolUtils.getCommonModuleProtocol(getActivity()).turnToLinkDetailActivity(LCSApp.mTopActivity.get(), url);
                    }
                } else if (TextUtils.isEmpty(curBroker.getAndroid_main_activity()) || TextUtils.isEmpty(curBroker.getAndroid_pkg_name())) {
                    String url = "";
                    if (curBroker.getInterface_info() != null && curBroker.getInterface_info().getH5_open() != null) {
                        url = curBroker.getInterface_info().getH5_open().getUrl();
                    } else if (curBroker.getInterface_info() != null && curBroker.getInterface_info().getH5_login() != null) {
                        url = curBroker.getInterface_info().getH5_login().getUrl();
                    } else if (curBroker.getInterface_info() != null && curBroker.getInterface_info().getH5_trade_buy() != null) {
                        url = curBroker.getInterface_info().getH5_trade_buy().getUrl();
                    }
                    Log.d("HBAccountTool", "url =" + url);
                    Log.d("HBAccountTool", "curBroker.getCode() =" + curBroker.getCode());
                    if (!TextUtils.isEmpty(url)) {
                        // The three codes listed here, or their matching display names, open the
                        // URL exactly as given; other brokers get it wrapped by
                        // WebUtils.genOpenAcctUrl.
                        if (OPEN_CODE_DTZQ.equals(curBroker.getCode()) || "大同证券".equals(curBroker.getName()) || OPEN_CODE_HAZQ.equals(curBroker.getCode()) || "华安证券".equals(curBroker.getName())
                                || OPEN_CODE_AXZQ.equals(curBroker.getCode()) || "安信证券".equals(curBroker.getName())) { // 打开个别H5开户链接（券商原提供url）
                            ModuleProtocolUtils.getCommonModuleProtocol(getActivity()).turnToLinkDetailActivity(LCSApp.mTopActivity.get(), url);
                        } else {
                            // A URL containing both "jumpOutTransit.html" and "type=openDtAccount"
                            // also bypasses the wrapping.
                            if (url.contains("jumpOutTransit.html") && url.contains("type=openDtAccount")) {
                                ModuleProtocolUtils
                                        .getCommonModuleProtocol(getActivity())
                                        .turnToLinkDetailActivity(LCSApp.mTopActivity.get(), url);
                            } else {
                                ModuleProtocolUtils
                                        .getCommonModuleProtocol(getActivity())
                                        .turnToLinkDetailActivity(LCSApp.mTopActivity.get(), WebUtils.genOpenAcctUrl(url));
                            }
                        }
                    } else {
                        ToastUtil.showToast(LCSApp.getInstance(), "该券商登录URL为空!");
                    }
                } else if (!LcsUtil.hasThisApp(getActivity(), curBroker.getAndroid_pkg_name())) {
                    tipDownload(curBroker);
                } else {
                    toOpenBrokerApp(curBroker);
                }
            }
        });
    }

    /**
     * Sends the mode, broker id and the current time to the server. On failure it calls itself
     * again until uploadCount reaches 6: the counter goes 1, 2, 3, 4, 5, 6, so there are at most
     * five attempts; any success stops the chain.
     */
    private void uploadClickTrade(final String brokerId) {
        BrokerApi.saveUserClickTrade(OpenAccountBrokerListFragment.class.getSimpleName(), this, getActivity(), type, brokerId, DateUtils2.formatTime(System.currentTimeMillis()), new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailure(int errorCode, String reason) {
                uploadCount++;
                if (uploadCount < 6) {
                    uploadClickTrade(brokerId);
                }
            }
        });
    }

    /**
     * Shared by the whole retry chain and reset to 1 on every tap.
     */
    int uploadCount = 1;

    /**
     * Shows the progress bar while the server records the broker status. A return code of 0 leads
     * on to the app launch, and any other value shows an error toast.
     */
    private void toUpdateBrokerStatus(final BrokerModel curBroker) {
        showProgressBar();
        BrokerApi.updateMyBrokerStatus(OpenAccountBrokerListFragment.class.getSimpleName(), this, getActivity(), type, curBroker.getId(), new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissProgressBar();
                //开户）客户端调用服务器更新状态
                int ret_code = (Integer) data;
                if (ret_code == 0) {
                    channel = "licaishi";// 区分渠道
                    lcs_uid = UserUtil.getUserPlatformId(getActivity());
                    phone = UserUtil.getUserPhone(getActivity());
                    callback_name = "cn.bravelix.perofficial.ui.activity.MainTabActivity";
                    callback_id = "com.sina.licaishi";
                    broker_code = curBroker.getCode();

                    String pkgName = curBroker.getAndroid_pkg_name();
                    String mainActivity = curBroker.getAndroid_main_activity();
                    // Checks the package, then the main activity, then the user id, and shows a
                    // toast only for the first one that is empty.
                    if (TextUtils.isEmpty(pkgName)) {
                        ToastUtil.showToast(LCSApp.getInstance(), "券商Android_pkgName为空!");
                    } else if (TextUtils.isEmpty(mainActivity)) {
                        ToastUtil.showToast(LCSApp.getInstance(), "券商Android_mainActivity为空!");
                    } else if (TextUtils.isEmpty(lcs_uid)) {
                        ToastUtil.showToast(LCSApp.getInstance(), "lcs_uid为空!");
                    } else {
                        Intent intent = new Intent();
                        // An explicit component launches that exact activity in the broker's
                        // package; NEW_TASK starts it in its own task.
                        intent.setComponent(new ComponentName(pkgName, mainActivity));
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("channel", channel);
                        intent.putExtra("lcs_uid", lcs_uid);
                        intent.putExtra("phone", phone);
                        intent.putExtra("type", type);
                        intent.putExtra("broker_code", broker_code);
                        intent.putExtra("callback_id", callback_id);
                        intent.putExtra("callback_name", callback_name);
                        // xsdzq 券商的额外参数
                        if (!TextUtils.isEmpty(curBroker.getCode()) && curBroker.getCode().equals("xsdzq")) {
                            // Only the broker coded "xsdzq" receives these four extra keys on top
                            // of the common extras.
                            intent.putExtra("hundsunappcall", "hundsunappcall.com");
                            intent.putExtra("actionid", "sjkh_xsdzq_lcs");
                            intent.putExtra("srcapp", "xsdzq_licaishi");
                            intent.putExtra("extrastring", "");
                        }
                        startActivity(intent);
                        // The callback can arrive after the fragment has detached, when
                        // getActivity() is null; otherwise the host activity closes once the
                        // broker app has started.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }

                } else {
                    ToastUtil.showToast(LCSApp.getInstance(), "服务器状态更新错误");
                }

            }

            @Override
            public void onFailure(int errorCode, String reason) {
                // Visitor error codes send the user to login, but the progress bar is still
                // dismissed and the reason shown.
                if (UserUtil.isVisitor(errorCode)) {
                    turn2LoginActivity();
                }
                dismissProgressBar();
                ToastUtil.showToast(LCSApp.getInstance(), "reason: " + reason);
            }
        });
    }

    /**
     * The dialog and its view are built once and then reused, so each call resets the widgets to
     * the initial state: progress hidden at 0 and the download button visible. The prefix depends
     * on type: 1 gives 开户, 2 gives 转户, and any other value gives none.
     */
    public void tipDownload(final BrokerModel curBroker) {
        if (dialogView == null) {
            dialogView = getActivity().getLayoutInflater().inflate(com.sina.licaishi.R.layout.dialog_broker_download, null);
        }
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getActivity()).setView(dialogView).create();
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Looked up again on each call; with the reused dialogView these are the same widgets
        // every time.
        tv_download_tip = (TextView) dialogView.findViewById(com.sina.licaishi.R.id.tv_download_tip);
        tv_progress = (TextView) dialogView.findViewById(R.id.tv_progress);
        btn_to_download = (Button) dialogView.findViewById(com.sina.licaishi.R.id.to_download);
        pbBar = (ProgressBar) dialogView.findViewById(com.sina.licaishi.R.id.pb_loading);
        pb_root = (RelativeLayout) dialogView.findViewById(com.sina.licaishi.R.id.pb_root);
        String t_s = "";
        if (type == 1) {
            t_s = "开户";
        } else if (type == 2) {
            t_s = "转户";
        }
        tv_download_tip.setText(t_s + "需下载并安装" + curBroker.getName() + "客户端");
        pb_root.setVisibility(View.GONE);
        pbBar.setProgress(0);
        tv_progress.setText("");
        btn_to_download.setVisibility(View.VISIBLE);
        btn_to_download.setText("立即下载");
        btn_to_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the download, then switches to the progress view and blocks outside taps
                // so the dialog stays until the download finishes or is dismissed.
                toInstallBrokerApp(curBroker);
                pb_root.setVisibility(View.VISIBLE);
                btn_to_download.setVisibility(View.GONE);
                tv_download_tip.setText("正在下载,请您耐心等待...");
                btn_to_download.setClickable(false);
                dialog.setCanceledOnTouchOutside(false);
            }
        });
    }

    /**
     * 下载安装券商app
     *
     * @param curBroker 券商对象
     */
    private void toInstallBrokerApp(BrokerModel curBroker) {
        // An empty download URL closes the dialog with a toast; otherwise ApkDownloader fetches
        // the package and reports progress, completion or failure through the listener.
        String pkgName = curBroker.getAndroid_pkg_name();
        final String pkgUrl = curBroker.getAndroid_url();
        if (TextUtils.isEmpty(pkgUrl)) {
            dialog.dismiss();
            ToastUtil.showToast(LCSApp.getInstance(), "服务器返回错误,pkgurl= " + pkgUrl);
        } else {
            //进行下载安装
            ApkDownloader apkDownloader = new ApkDownloader(getActivity());
            apkDownloader.setListener(new ApkDownloader.DownloadListener() {
                @Override
                public void onProgress(int i) {
                    // The integer is shown as a percentage and mirrored on the progress bar, for
                    // example 42 becomes "42%".
                    tv_progress.setText(i + "%");
                    pbBar.setProgress(i);
                }

                @Override
                public void onComplete(String filePath, String name) {
                    // Completion only closes the dialog; the launch happens later, when the
                    // receiver sees the package added.
                    dialog.dismiss();
                }

                @Override
                public void onFailed() {
                    ToastUtil.showToast(LCSApp.getInstance(), "下载失败，请重试！");
                }
            });
            apkDownloader.download(pkgName, curBroker.getName(), pkgUrl, false);
        }

    }

    /**
     * Opening an installed app always goes through the server status update first; the install
     * receiver uses this same path.
     */
    private void toOpenBrokerApp(BrokerModel curBroker) {
        toUpdateBrokerStatus(curBroker);
    }

    /**
     * Only the first load shows the progress bar. Trade mode (type 3) requests the h5_trade_buy
     * interface and all other modes request h5_open, always for page 1 of the current category.
     */
    private void loadData(final boolean isFirst) {
        if (isFirst) {
            showProgressBar();
        }
        String interface_name = "h5_open";
        if (type == 3) {
            interface_name = "h5_trade_buy";
        }
        BrokerApi.getBrokerList(OpenAccountBrokerListFragment.class.getSimpleName(), this, getActivity(), 1, broker_type, interface_name, new HttpCallback<DataWrapper<BrokerPageModel>>() {
                    @Override
                    public void onSuccess(DataWrapper<BrokerPageModel> data) {
                        if (isFirst) {
                            dismissProgressBar();
                        }
                        // Ends a pull-to-refresh in progress, so the spinner stops whether or not
                        // the data is usable.
                        if (smartRefreshLayouts.getState() == RefreshState.Refreshing) {
                            smartRefreshLayouts.finishRefresh(true);
                        }
                        // Replaces the list, and the new adapter below gets the same list, so
                        // click positions stay aligned with the rows shown.
                        list = (ArrayList<BrokerModel>) data.getData().getList();
                        if (list == null || list.size() <= 0) {
                            showEmptyLayout("没有数据！");
                            emptylayout.setVisibility(View.VISIBLE);
                        } else {
                            emptylayout.setVisibility(View.GONE);
                            adapter = new MyAccountBrokerListAdapter(getActivity(), list, type);
                            lv_traders.setAdapter(adapter);
                        }
                        // The banner is refreshed on every successful load, even when the broker
                        // list is empty.
                        setBannerFragment(data.getData().getBanner());
                    }

                    @Override
                    public void onFailure(int errorCode, String reason) {
                        if (isFirst) {
                            dismissProgressBar();
                        }
                        if (smartRefreshLayouts.getState() == RefreshState.Refreshing) {
                            smartRefreshLayouts.finishRefresh(true);
                        }
                        // On failure the old list and adapter stay in place; visitor errors also
                        // send the user to login before the toast.
                        if (UserUtil.isVisitor(errorCode)) {
                            turn2LoginActivity();
                        }
                        ToastUtil.showToast(LCSApp.getInstance(), "请求失败：" + reason);
                    }
                }
        );
    }

    /**
     * Static so it holds no fragment reference; it reaches the fragment through getInstance() and
     * the broker through cur_model.
     */
    public static class BrokerAppInstallReceiver extends BroadcastReceiver {
        /**
         * The package-added data string has the form "package:<name>"; "package:" is 8 characters,
         * so "package:com.example.app" becomes "com.example.app".
         */
        private int PACKAGE_NAME_START_INDEX = 8;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                String packageName = intent.getDataString();
                if (packageName != null && packageName.length() > PACKAGE_NAME_START_INDEX) {
                    packageName = packageName.substring(PACKAGE_NAME_START_INDEX);
                    if (cur_model != null) {
                        String curPackageName = cur_model.getAndroid_pkg_name();
                        // Only the package of the broker last tapped triggers the launch; any
                        // other installed app is ignored.
                        if (packageName.equals(curPackageName)) {
                            OpenAccountBrokerListFragment.getInstance().toOpenBrokerApp(cur_model);
                        }
                    }
                }
            }
        }
    }

    public void toRegisterReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: data URI, and a filter without a matching data
        // scheme would not match them.
        intentFilter.addDataScheme("package");
        getActivity().registerReceiver(br, intentFilter);
    }

    @Override
    public void reloadData() {
        loadData(false);
    }

    public static OpenAccountBrokerListFragment getInstance() {
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points here, so a newer instance set by its
        // own initData stays reachable.
        if (instance == this) {
            instance = null;
        }
        try {
            // unregisterReceiver throws IllegalArgumentException when br was never registered,
            // which happens unless toRegisterReceiver ran.
            getActivity().unregisterReceiver(br);
        } catch (IllegalArgumentException e) {
            // receiver was not registered
        }
        // Drops the quote listener so this fragment no longer holds it after destruction.
        if (quoteDetailListener != null) {
            quoteDetailListener = null;
        }

    }
}
