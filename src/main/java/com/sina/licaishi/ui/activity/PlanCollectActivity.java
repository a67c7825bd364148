/*
 * Shows a tabbed list of plans with four drop-down filters (type, sort, period and operating
 * style) above it. onCreate requests the plan configuration, and its success callback stores the
 * model and posts INIT_SELECT. The handler then runs initView on the main thread, which builds the
 * shared popup, one list fragment per tab, the initial filter state and all listeners. Clicking a
 * filter header fills the popup with that filter's titles from the current page's
 * PlanMainSelectModel. Choosing a row writes key/value pairs into selectMap and passes the map to
 * the current fragment's dealSelectChange. Each fragment keeps its own chosen label and index per
 * filter, so switching tabs restores that tab's header state.
 */
package com.sina.licaishi.ui.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.financefund.ui.view.dragLayout.ModelPagerAdapter;
import com.sina.financefund.ui.view.dragLayout.PagerManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity2;
import com.sina.licaishi.R;
import com.sina.licaishi.api.PlanerApi;
import cn.bravelix.perofficial.model.PlanMainModel;
import cn.bravelix.perofficial.model.PlanMainSelectModel;
import cn.bravelix.perofficial.model.PlanMainSelectUnitModel;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import com.sina.licaishi.ui.adapter.PlanMainPopupSelectedAdapter;
import cn.bravelix.perofficial.ui.fragment.BaseFragment;
import com.sina.licaishi.ui.fragment.PlanCollectionListFragement;
import cn.bravelix.perofficial.util.ActivityUtils;
import cn.bravelix.perofficial.util.LcsUtil;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

@NBSInstrumented
public class PlanCollectActivity extends BaseActionBarActivity2 {

    public NBSTraceUnit _nbs_trace;

    /**
     * Plan configuration from getPlanConfig. It stays null until the success callback runs, and
     * initData indexes its plan list by page, so initView must only run after this is set.
     */
    private PlanMainModel model;
    /**
     * Row that holds the four filter headers; the popup is anchored directly below it.
     */
    private LinearLayout rbtn_root;
    private TextView rbtn_type, rbtn_sort, rbtn_days, rbtn_opt_style;
    private RelativeLayout rbtn_plan_opt_style_parent, rbtn_plan_type_parent, rbtn_plan_sort_type_parent, rbtn_plan_status_parent;

    /**
     * Popup content, inflated once in initView; its ListView shows whichever filter is open.
     */
    private View pWinView;
    /**
     * One popup is shared by all four headers. Each header click dismisses it first, then refills
     * its adapter and shows it again.
     */
    private PopupWindow selectWin;
    PlanCollectionListFragement currentFragement;

    /**
     * Title arrays rebuilt by updateSelectData from mainSelectModel. Position i in each array
     * matches entry i in the model's list, and the item-click handler relies on that to map a row
     * back to a key/value pair.
     */
    private String[] selects_type, selects_sort, selects_days, selects_opt_style;

    private ListView popView;
    private PlanMainPopupSelectedAdapter sAdapter;
    /**
     * Filter options for the page that is showing. It is swapped on tab change and in initData,
     * and updateSelectData must follow each swap so the title arrays match it.
     */
    private PlanMainSelectModel mainSelectModel;

    /**
     * Cleared only while a row click is dismissing the popup, so the dismiss listener does not
     * reset the header the user just chose.
     */
    private boolean noSelected = true;
    private int mType = -1, mSort = -1, mDays = -1, mOptStyle = -1;
    private boolean init_auto = false;
    /**
     * Which filter the popup is showing: 1 type, 2 sort, 3 period, 4 operating style. Set by each
     * header click and read by the row-click handler and addStatistic.
     */
    private int fliter = -1;
    private int subclass;

    private TabLayout tabLayout;
    private String[] tabTitls;
    private ViewPager viewPager;
    private PagerManager factory;
    /**
     * Query parameters sent to the current fragment. After a tab switch this points at that
     * fragment's own selectMap, so later row clicks edit the fragment's map directly.
     */
    private HashMap<String, String> selectMap;

    /**
     * Message code posted once the configuration arrives; it triggers initView.
     */
    private final int INIT_SELECT = 1;
    private int UItype;
    private String from;
    private String summary;

    /**
     * Created with the no-argument constructor during construction, so it is bound to the looper
     * of the thread building the activity. That makes initView run on the UI thread even if the
     * network callback arrives elsewhere.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INIT_SELECT:
                    initView();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * View id of the header whose popup is open, or -1 after a close. A second click on the same
     * header compares against it to close the popup.
     */
    private int lastId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and activityCreateEndIns is called after loadData
        // is issued. The traced span covers layout inflation and the request start, not the
        // response.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_collect);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        setTitle("跟计划");
        // The help icon on the right of the toolbar opens a web page through ActivityUtils.
        setRightImg(R.drawable.icon_hint_help_white, Color.parseColor("#666666"));
        setOnClickToolbarRightViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ActivityUtils.turn2LinkDetailActivity(PlanCollectActivity.this, "http://app.example/static/planTransmitNew.html", "计划推广", "", true);
                Log.i("TAG", "onOptionsItemSelected: " + getSignatureInfo());
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Only starts the request. Filters, tabs and fragments are built later in initView, after
        // the response.
        loadData(true);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 获取签名信息
     */
    private int getSignatureInfo() {
        // Returns the hashCode of the first signing Signature from the package info, or 0 when any
        // step throws, such as a failed package lookup or an empty signatures array.
        int code = 0;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);

            // 签名信息
            Signature[] signatures = packageInfo.signatures;

            Signature signature0 = signatures[0]; // 第一个签名信息
            code = signature0.hashCode();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return code;
    }

    private void initView() {
        // Without an intent there are no extras to configure the page, so the activity closes.
        if (getIntent() == null) {
            finish();
        } else {
            // UIType defaults to 1 and subclass to -1. A subclass of -1 matches no banner case in
            // initData, so only the UIType defaults apply.
            UItype = getIntent().getIntExtra("UIType", 1);
            from = getIntent().getStringExtra("from");
            subclass = getIntent().getIntExtra("subclass", -1);
            summary = getIntent().getStringExtra("summary");

            selectMap = new HashMap<String, String>();

            tabTitls = getResources().getStringArray(R.array.tab_title_plan);
            viewPager = (ViewPager) findViewById(R.id.pager_plan_collection);

            rbtn_root = (LinearLayout) findViewById(R.id.rbtn_root);
            rbtn_days = (TextView) findViewById(R.id.rbtn_plan_status);
            rbtn_opt_style = (TextView) findViewById(R.id.rbtn_plan_opt_style);
            rbtn_type = (TextView) findViewById(R.id.rbtn_plan_type);
            rbtn_sort = (TextView) findViewById(R.id.rbtn_plan_sort);

            rbtn_plan_opt_style_parent = (RelativeLayout) findViewById(R.id.rbtn_plan_opt_style_parent);
            rbtn_plan_type_parent = (RelativeLayout) findViewById(R.id.rbtn_plan_type_parent);
            rbtn_plan_sort_type_parent = (RelativeLayout) findViewById(R.id.rbtn_plan_sort_type_parent);
            rbtn_plan_status_parent = (RelativeLayout) findViewById(R.id.rbtn_plan_status_parent);

            // Inflated without a parent; the PopupWindow constructor sets the size to MATCH_PARENT
            // in both directions.
            pWinView = LayoutInflater.from(PlanCollectActivity.this).inflate(R.layout.plan_main_select_list, null);
            selectWin = new PopupWindow(pWinView, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            popView = (ListView) pWinView.findViewById(R.id.lv_scts);
            selectWin.setTouchable(true);
            selectWin.setFocusable(true);
            // A background drawable is set so that outside touches and back presses can dismiss
            // the popup.
            selectWin.setBackgroundDrawable(new ColorDrawable());
            selectWin.setOutsideTouchable(true);
            // Turns off touch-modal mode so touches outside the popup reach the window behind it.
            setPWinTouchModal(selectWin, false);
            // Order matters: tabs and fragments must exist (initTab also runs initData) before
            // setViewListener reads factory, selectWin and popView.
            setTabLayout(UItype);
            initTab(UItype);
            setViewListener();
        }
    }

    @Override
    public void reloadData() {

    }

    /**
     * Fetches the plan configuration, tagged with this activity's simple name. The reload argument
     * is not read.
     */
    public void loadData(boolean reload) {
        PlanerApi.getPlanConfig(PlanCollectActivity.class.getSimpleName(), new VolleyCallback<PlanMainModel>() {
            @Override
            public void onSuccess(PlanMainModel planMainModel) {
                // The model is stored before the message is sent, so initView always finds it set.
                model = planMainModel;
                Message message = new Message();
                message.what = INIT_SELECT;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Every failure shows a toast. A connection-empty code shows the empty layout;
                // other errors show a reload layout.
                ToastUtil.showToast(PlanCollectActivity.this, strMsg + ",请稍后再试!");
                if (errorNo == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                    showEmptyLayout(getString(R.string.empty_tip));
                } else {
                    showReloadLayout(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // Retrying restores the content layout and issues a fresh request. A
                            // success then posts INIT_SELECT as on the first load.
                            showContentLayout();
                            loadData(false);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }

            }
        });
    }

    /**
     * Adds one tab per title from R.array.tab_title_plan; does nothing if the array is null.
     */
    private void setTabLayout(final int type) {
        if (tabTitls != null) {
            for (int i = 0; i < tabTitls.length; i++) {
                tabLayout.addTab(tabLayout.newTab().setText(tabTitls[i]));
            }
        }
    }

    private void setViewListener() {
        // Keeps the tab indicator in step with swipes of the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // While init_auto is true, the next tab selection is treated as the one caused by
                // setup. It only clears the flag, so filter lists, labels and the shared map are
                // not reloaded. initData leaves the flag cleared, as setup selects its page before
                // this listener is added.
                if (init_auto) {
                    init_auto = false;
                } else {
                    LCSApp.getInstance().sensorStatisticEvent.plan_type(tab.getPosition());
                    // Tab position is used as the index into the plan list, so tab i shows the
                    // filter options of plan_list entry i.
                    mainSelectModel = (PlanMainSelectModel) model.getPlan_list().get(tab.getPosition());
                    updateSelectData();

                    viewPager.setCurrentItem(tab.getPosition());

                    // Restores the headers from the newly shown fragment. A null label means no
                    // choice on that filter, so the default string and grey colour are shown;
                    // otherwise the label in red.
                    currentFragement = (PlanCollectionListFragement) factory.getItem(tab.getPosition());
                    // From here on, edits to selectMap change this fragment's own map.
                    selectMap = currentFragement.selectMap;
                    rbtn_type.setText(currentFragement.strType == null ? getResources().getString(R.string.plan_type) : currentFragement.strType);
                    rbtn_sort.setText(currentFragement.strSort == null ? getResources().getString(R.string.plan_sort) : currentFragement.strSort);
                    rbtn_days.setText(currentFragement.strDay == null ? getResources().getString(R.string.time_end) : currentFragement.strDay);
                    rbtn_opt_style.setText(currentFragement.strOptStyle == null ? getResources().getString(R.string.opt_style) : currentFragement.strOptStyle);
                    rbtn_type.setTextColor(currentFragement.strType == null ? getResources().getColor(R.color.color_7c7c7c) : getResources().getColor(R.color.lcs_red));
                    rbtn_sort.setTextColor(currentFragement.strSort == null ? getResources().getColor(R.color.color_7c7c7c) : getResources().getColor(R.color.lcs_red));
                    rbtn_days.setTextColor(currentFragement.strDay == null ? getResources().getColor(R.color.color_7c7c7c) : getResources().getColor(R.color.lcs_red));
                    rbtn_opt_style.setTextColor(currentFragement.strOptStyle == null ? getResources().getColor(R.color.color_7c7c7c) : getResources().getColor(R.color.lcs_red));
                    // An index of -1 means nothing chosen, so the arrow is grey; any other index
                    // shows a red down arrow.
                    rbtn_type.setCompoundDrawablesWithIntrinsicBounds(null, null, currentFragement.mType == -1 ? getResources().getDrawable(R.drawable.arrow_down_grey) : getResources().getDrawable(R.drawable.arrow_down_red), null);
                    rbtn_days.setCompoundDrawablesWithIntrinsicBounds(null, null, currentFragement.mDay == -1 ? getResources().getDrawable(R.drawable.arrow_down_grey) : getResources().getDrawable(R.drawable.arrow_down_red), null);
                    rbtn_sort.setCompoundDrawablesWithIntrinsicBounds(null, null, currentFragement.mSort == -1 ? getResources().getDrawable(R.drawable.arrow_down_grey) : getResources().getDrawable(R.drawable.arrow_down_red), null);
                    rbtn_opt_style.setCompoundDrawablesWithIntrinsicBounds(null, null, currentFragement.mOptStyle == -1 ? getResources().getDrawable(R.drawable.arrow_down_grey) : getResources().getDrawable(R.drawable.arrow_down_red), null);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        rbtn_plan_opt_style_parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Each of the four header listeners follows the same pattern. It records which
                // filter is open, turns the header red with an up arrow, then either closes the
                // popup when the same header is clicked again or reopens it with that filter's
                // titles.
                currentFragement = (PlanCollectionListFragement) factory.getItem(viewPager.getCurrentItem());
                fliter = 4;

                rbtn_opt_style.setTextColor(getResources().getColor(R.color.lcs_red));
                rbtn_opt_style.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_up_red), null);

                // Second click on the open header. The arrow is restored and lastId is reset
                // before the dismiss, so the dismiss listener sees -1 and does not restore the
                // header again.
                if (lastId == rbtn_opt_style.getId()) {
                    dealDismiss();
                    lastId = -1;
                    toDismissWin(selectWin);
                } else {
                    lastId = rbtn_opt_style.getId();
                    // Closes any popup left open by another header before refilling it.
                    toDismissWin(selectWin);
                    // An empty or null title array leaves the popup closed. updateSelectData sets
                    // the operating-style array to null when the page has no such options.
                    if (selects_opt_style != null
                            && selects_opt_style.length > 0) {
                        sAdapter = new PlanMainPopupSelectedAdapter(selects_opt_style);
                        popView.setAdapter(sAdapter);
                        // Highlights the row chosen earlier on this fragment; -1 highlights none.
                        sAdapter.setColor_position(currentFragement.mOptStyle);
                        showAsDropDownFor_N(selectWin, rbtn_root, 0, 0);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        rbtn_plan_status_parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                currentFragement = (PlanCollectionListFragement) factory.getItem(viewPager.getCurrentItem());
                // Period filter: the popup lists selects_days and the highlight comes from the
                // fragment's mDay.
                fliter = 3;

                rbtn_days.setTextColor(getResources().getColor(R.color.lcs_red));
                rbtn_days.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_up_red), null);
                if (lastId == rbtn_days.getId()) {
                    dealDismiss();
                    lastId = -1;
                    toDismissWin(selectWin);
                } else {
                    lastId = rbtn_days.getId();
                    toDismissWin(selectWin);

                    if (selects_days != null
                            && selects_days.length > 0) {
                        sAdapter = new PlanMainPopupSelectedAdapter(selects_days);
                        popView.setAdapter(sAdapter);
                        sAdapter.setColor_position(currentFragement.mDay);
                        showAsDropDownFor_N(selectWin, rbtn_root, 0, 0);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        rbtn_plan_type_parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                currentFragement = (PlanCollectionListFragement) factory.getItem(viewPager.getCurrentItem());
                // Type filter: the popup lists selects_type and the highlight comes from the
                // fragment's mType.
                fliter = 1;

                rbtn_type.setTextColor(getResources().getColor(R.color.lcs_red));
                rbtn_type.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_up_red), null);

                if (lastId == rbtn_type.getId()) {
                    dealDismiss();
                    lastId = -1;
                    toDismissWin(selectWin);
                } else {
                    lastId = rbtn_type.getId();
                    toDismissWin(selectWin);

                    if (selects_type != null
                            && selects_type.length > 0) {
                        sAdapter = new PlanMainPopupSelectedAdapter(selects_type);
                        popView.setAdapter(sAdapter);
                        sAdapter.setColor_position(currentFragement.mType);
                        showAsDropDownFor_N(selectWin, rbtn_root, 0, 0);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        rbtn_plan_sort_type_parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                currentFragement = (PlanCollectionListFragement) factory.getItem(viewPager.getCurrentItem());
                // Sort filter: the popup lists selects_sort and the highlight comes from the
                // fragment's mSort.
                fliter = 2;

                rbtn_sort.setTextColor(getResources().getColor(R.color.lcs_red));
                rbtn_sort.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_up_red), null);
                if (lastId == rbtn_sort.getId()) {
                    dealDismiss();
                    lastId = -1;
                    toDismissWin(selectWin);
                } else {
                    lastId = rbtn_sort.getId();
                    toDismissWin(selectWin);

                    if (selects_sort != null
                            && selects_sort.length > 0) {
                        sAdapter = new PlanMainPopupSelectedAdapter(selects_sort);
                        popView.setAdapter(sAdapter);
                        sAdapter.setColor_position(currentFragement.mSort);
                        showAsDropDownFor_N(selectWin, rbtn_root, 0, 0);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        selectWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Covers closes that do not come from a row click, such as a back press or an
                // outside touch. The header goes back to red or grey depending on whether the
                // filter has a choice.
                if (noSelected && lastId != -1) {
                    dealDismiss();
                }
            }
        });

        //下拉框item点击事件
        popView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                    long arg3) {
                NBSActionInstrumentation.onItemClickEnter(arg1, pos, this);
                // noSelected is cleared before dismiss and set again afterwards. This stops the
                // dismiss listener from greying the header, which changeTabStatus then sets to the
                // chosen label with a red down arrow.
                noSelected = false;
                selectWin.dismiss();
                lastId = -1;
                noSelected = true;

                currentFragement = (PlanCollectionListFragement) factory.getItem(viewPager.getCurrentItem());

                // The row position doubles as the index into the matching list of mainSelectModel,
                // so each list must match its title array.
                String title = sAdapter.getItem(pos).toString();

                // The fragment's UIType (its tab number, 1-based) and the filter code select the
                // statistic event.
                addStatistic(currentFragement.UIType, fliter, title);

                if (fliter == 1) {//type
                    currentFragement.strType = title;
                    changeTabStatus(rbtn_type, title);
                    // Each filter entry contributes its key and value to the query map. A later
                    // choice on the same filter overwrites the earlier value under that key.
                    selectMap.put(mainSelectModel.type.get(pos).getKey().toString(), mainSelectModel.type.get(pos).getValue() + "");
                    currentFragement.mType = pos;
                    LCSApp.getInstance().sensorStatisticEvent.Plan_state(pos + "");
                } else if (fliter == 2) {//sort
                    currentFragement.strSort = title;
                    changeTabStatus(rbtn_sort, title);
                    // On the first page, the old "t" and "o" entries are removed before the new
                    // sort is added. Otherwise a sort that uses "t" would leave a previous "o" in
                    // the map, and the other way round.
                    if (viewPager.getCurrentItem() == 0) {
                        selectMap.remove("t");
                        selectMap.remove("o");
                    }
                    selectMap.put(mainSelectModel.sort.get(pos).getKey().toString(), mainSelectModel.sort.get(pos).getValue() + "");
                    // Some sort entries carry a second key/value pair, which is added only when
                    // key1 is present.
                    if (!LcsUtil.isNull(mainSelectModel.sort.get(pos).getKey1())) {
                        selectMap.put(mainSelectModel.sort.get(pos).getKey1().toString(), mainSelectModel.sort.get(pos).getValue1() + "");
                    }
                    currentFragement.mSort = pos;
                    LCSApp.getInstance().sensorStatisticEvent.Plan_sort(pos + "");
                } else if (fliter == 3) {
                    currentFragement.strDay = title;
                    changeTabStatus(rbtn_days, title);
                    selectMap.put(mainSelectModel.days.get(pos).getKey().toString(), mainSelectModel.days.get(pos).getValue() + "");
                    currentFragement.mDay = pos;
                    LCSApp.getInstance().sensorStatisticEvent.Planning_period(pos + "");
                } else if (fliter == 4) {
                    currentFragement.strOptStyle = title;
                    changeTabStatus(rbtn_opt_style, title);
                    selectMap.put(mainSelectModel.opt_style.get(pos).getKey().toString(), mainSelectModel.opt_style.get(pos).getValue());
                    currentFragement.mOptStyle = pos;
                    LCSApp.getInstance().sensorStatisticEvent.Plan_style(pos + "");

                }

                ((PlanCollectionListFragement) factory.getItem(viewPager.getCurrentItem())).dealSelectChange(selectMap);
                // The updated map has already been passed to the current fragment's
                // dealSelectChange, which applies the new filters.
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        // Fires for touches that reach the popup's root view outside the list rows. It closes the
        // popup and restores the header. Returning false leaves the event unconsumed.
        selectWin.getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                toDismissWin(selectWin);
                dealDismiss();
                lastId = -1;
                return false;
            }
        });

    }

    /**
     * Shows the popup just below the anchor. Below API 24 it uses plain showAsDropDown. From API
     * 24 it places the popup at absolute screen coordinates, and from API 25 it also sets the
     * height to the space left below the anchor.
     */
    public static void showAsDropDownFor_N(PopupWindow mPopWindow, View anchor, int xOff, int yOff) {
        if (Build.VERSION.SDK_INT >= 24) {
            int[] position = new int[2];
            anchor.getLocationOnScreen(position);
            int height = -1;
            if (Build.VERSION.SDK_INT >= 25) {
                Display display = ((WindowManager) mPopWindow.getContentView().getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                int screenHeight = display.getHeight();
                // Example: screen height 1920, anchor top 300 and anchor height 100 give
                // windowDown 1520. With yOff 0 the popup is 1520 tall and shown at y 400.
                int windowDown = screenHeight - position[1] - anchor.getHeight();
                height = windowDown - yOff;
                mPopWindow.setHeight(height);
            }
            // On API 24 exactly, the height stays as the constructor set it; only the position is
            // computed.
            mPopWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xOff, position[1] + anchor.getHeight() + yOff);
        } else {
            mPopWindow.showAsDropDown(anchor, xOff, yOff);
        }
    }

    /**
     * Maps tab 1 to 3 and filter 1 to 4 onto twelve consecutive event codes. For example, UItype 2
     * with filter 3 gives 4000 + 1*4 + 2 = LCS_4006. Other UItype or filter values record nothing.
     */
    private void addStatistic(int UItype, int fliter, String title) {
        if (UItype == 1) {
            if (fliter == 1) {
                StatisticUtil.setMultiStatistic(PlanCollectActivity.this, UMengStatisticEvent.LCS_4000.getCode(), title);
            } else if (fliter == 2) {
                StatisticUtil.setMultiStatistic(PlanCollectActivity.this, UMengStatisticEvent.LCS_4001.getCode(), title);
            } else if (fliter == 3) {
                StatisticUtil.setMultiStatistic(PlanCollectActivity.this, UMengStatisticEvent.LCS_4002.getCode(), title);
            } else if (fliter == 4) {
                StatisticUtil.setMultiStatistic(PlanCollectActivity.this, UMengStatisticEvent.LCS_4003.getCode(), title);
            }
        } else if (UItype == 2) {
            if (fliter == 1) {
                StatisticUtil.setMultiStatistic(PlanCollectActivity.this, UMengStatisticEvent.LCS_4004.getCode(), title);
            } else if (fliter == 2) {
                StatisticUtil.setMultiStatistic(PlanCollectActivity.this, UMengStatisticEvent.LCS_4005.getCode(), title);
            } else if (fliter == 3) {
                StatisticUtil.setMultiStatistic(PlanCollectActivity.this, UMengStatisticEvent.LCS_4006.getCode(), title);
            } else if (fliter == 4) {
                StatisticUtil.setMultiStatistic(PlanCollectActivity.this, UMengStatisticEvent.LCS_4007.getCode(), title);
            }
        } else if (UItype == 3) {
            if (fliter == 1) {
                StatisticUtil.setMultiStatistic(PlanCollectActivity.this, UMengStatisticEvent.LCS_4008.getCode(), title);
            } else if (fliter == 2) {
                StatisticUtil.setMultiStatistic(PlanCollectActivity.this, UMengStatisticEvent.LCS_4009.getCode(), title);
            } else if (fliter == 3) {
                StatisticUtil.setMultiStatistic(PlanCollectActivity.this, UMengStatisticEvent.LCS_4010.getCode(), title);
            } else if (fliter == 4) {
                StatisticUtil.setMultiStatistic(PlanCollectActivity.this, UMengStatisticEvent.LCS_4011.getCode(), title);
            }
        }

    }


    /**
     * Puts the header named by lastId back into its closed state. It keeps the red text with a red
     * down arrow when the current fragment has a label for that filter; otherwise it uses grey
     * text and a grey arrow. When lastId matches no header, no branch runs and nothing changes.
     */
    private void dealDismiss() {
        TextView textView = (TextView) findViewById(lastId);
        if (lastId == rbtn_type.getId()) {
            if (currentFragement.strType != null) {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_down_red), null);
            } else {
                textView.setTextColor(getResources().getColor(R.color.color_7c7c7c));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_down_grey), null);
            }
        } else if (lastId == rbtn_sort.getId()) {
            if (currentFragement.strSort != null) {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_down_red), null);
            } else {
                textView.setTextColor(getResources().getColor(R.color.color_7c7c7c));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_down_grey), null);
            }
        } else if (lastId == rbtn_days.getId()) {
            if (currentFragement.strDay != null) {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_down_red), null);
            } else {
                textView.setTextColor(getResources().getColor(R.color.color_7c7c7c));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_down_grey), null);
            }
        } else if (lastId == rbtn_opt_style.getId()) {
            if (currentFragement.strOptStyle != null) {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_down_red), null);
            } else {
                textView.setTextColor(getResources().getColor(R.color.color_7c7c7c));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_down_grey), null);
            }
        }
    }

    /**
     * Only the text and the arrow change. The red text colour was already set when the header was
     * clicked.
     */
    private void changeTabStatus(TextView view, String title) {
        view.setText(title);
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_down_red), null);
    }

    /**
     * Builds one PlanCollectionListFragement per tab title. Each gets its 1-based tab number as
     * UIType, the activity's UIType as type, and the intent's summary.
     */
    private void initTab(final int type) {
        factory = new PagerManager();

        for (int i = 0; i < tabTitls.length; i++) {
            BaseFragment fragment = new PlanCollectionListFragement();

            Bundle bundle = new Bundle();
            bundle.putInt("UIType", i + 1);
            bundle.putInt("type", type);
            bundle.putString("summary", summary);

            fragment.setArguments(bundle);

            factory.addFragment(fragment, tabTitls[i]);
        }

        ModelPagerAdapter adpater = new ModelPagerAdapter(getSupportFragmentManager(), factory);
        viewPager.setAdapter(adpater);
        // Links tabs and pager. initData then picks the starting page before setViewListener
        // attaches the tab listener, so that first selection does not run the tab-change code.
        tabLayout.setupWithViewPager(viewPager);
        initData(type);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

            }
        }, 100);
    }

    /**
     * Sets the starting page, header labels and query map from the intent's UIType, from and
     * subclass. It ends by sending the map to the current fragment and rebuilding the title
     * arrays. model must already be loaded, since every branch reads its plan list.
     */
    private void initData(final int type) {
        int sort = -1;
        init_auto = false;
        switch (UItype) {
            case 1:
            case 2://scbp

                // UIType 1 and 2 open page 1. The sort variable keeps the index into that page's
                // sort list that is applied further down: 1 for UIType 1 and 4 for UIType 2.
                if (UItype == 1) {
                    rbtn_sort.setText("当前收益最高");
                    sort = 1;
                    mSort = 1;
                } else {
                    rbtn_sort.setText("关注度最高");
                    sort = 4;
                    mSort = 4;
                }
                mainSelectModel = (PlanMainSelectModel) model.getPlan_list().get(1);
                viewPager.setCurrentItem(1);

                break;
            case 3:
            case 4://grzq
                init_auto = false;
                if (UItype == 3) {
                    rbtn_sort.setText("88元首秀计划");
                    viewPager.setCurrentItem(0);
                    mSort = 6;
                } else {
                    // From a banner, subclass picks a preset sort label. The matching o or t value
                    // is chosen in the second switch below.
                    if (!TextUtils.isEmpty(from) && "banner".equals(from)) {
                        switch (subclass) {
                            case 1:
                                rbtn_sort.setText("目标收益最高");
                                break;
                            case 2:

                                rbtn_sort.setText("历史年化最高");
                                break;
                            case 3:

                                rbtn_sort.setText("评价最多");
                                break;
                            case 4:

                                rbtn_sort.setText("上期成功");
                                break;
                            case 5:
                                rbtn_sort.setText("88元首秀计划");
                                break;

                            default:
                                break;
                        }
                        viewPager.setCurrentItem(0);

                    } else {
                        viewPager.setCurrentItem(0);
                    }
                }

                // UIType 3 and 4 both use the options of plan entry 0, which matches page 0.
                mainSelectModel = (PlanMainSelectModel) model.getPlan_list().get(0);

                break;

            case 5:
            case 6://选择列表
                // UIType 5 sets only a banner label. UIType 6 also sets sort index 5, which is
                // applied below because the page is 1.
                if (UItype == 5) {
                    if (!TextUtils.isEmpty(from) && "banner".equals(from)) {
                        switch (subclass) {
                            case 1:
                                rbtn_sort.setText("当前收益最高");
                                break;
                            case 2:
                                rbtn_sort.setText("评价最多");
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    rbtn_sort.setText("评价最多");
                    sort = 5;
                    mSort = 5;
                }

                mainSelectModel = (PlanMainSelectModel) model.getPlan_list().get(1);
                viewPager.setCurrentItem(1);

                break;


            case 7://我的

                init_auto = false;
                // UIType 7 opens page 0 with entry 0's options and no preset sort.
                mainSelectModel = (PlanMainSelectModel) model.getPlan_list().get(0);
                viewPager.setCurrentItem(0);

                break;

            case 8://全部

                // UIType 8 opens page 1 with entry 1's options and no preset sort.
                mainSelectModel = (PlanMainSelectModel) model.getPlan_list().get(1);
                viewPager.setCurrentItem(1);
                break;

            case 9:
                try {
                    // UIType 9 restores a whole filter state from the summary JSON.
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(summary);

                    // The "s" field selects the page, capped at 3. For example, s 5 gives page 3
                    // and plan entry 2.
                    int page = (jsonObject.optInt("s") >= 3) ? 3 : jsonObject.optInt("s");
                    // With a page of 0 or less the list lookup throws, and the catch below takes
                    // over.
                    mainSelectModel = (PlanMainSelectModel) model.getPlan_list().get(page - 1);
                    // Each header label is set to the title of the first option whose value
                    // matches, ignoring case, the corresponding summary field. Headers with no
                    // match keep their layout text.
                    for (PlanMainSelectUnitModel days : mainSelectModel.getDays()) {
                        if (days.getValue().equalsIgnoreCase(jsonObject.optString("d"))) {
                            rbtn_days.setText(days.getTitle());
                            break;
                        }
                    }

                    List<PlanMainSelectUnitModel> sorts = mainSelectModel.getSort();
                    // The sort value is read from "o" when present, otherwise from "t".
                    String sEncode = jsonObject.has("o") ? "o" : "t";
                    for (PlanMainSelectUnitModel sort1 : sorts) {
                        if (sort1.getValue().equalsIgnoreCase(jsonObject.optString(sEncode))) {
                            rbtn_sort.setText(sort1.getTitle());
                            break;
                        }
                    }

                    List<PlanMainSelectUnitModel> types = mainSelectModel.getType();
                    // The field holding the type value depends on the page: "bs" for page 1, "rs"
                    // for page 2 and "es" for page 3.
                    String tEncode = page == 1 ? "bs" : page == 2 ? "rs" : "es";

                    for (PlanMainSelectUnitModel type1 : types) {
                        if (type1.getValue().equalsIgnoreCase(jsonObject.optString(tEncode))) {
                            rbtn_type.setText(type1.getTitle());
                            break;
                        }
                    }

                    viewPager.setCurrentItem(page - 1);
                } catch (Exception e) {
                    // When parsing or lookup fails before an options model was picked, the model
                    // of the page already showing is used so the code below has options to read.
                    if (mainSelectModel == null) {
                        mainSelectModel = (PlanMainSelectModel) model.getPlan_list().get(viewPager.getCurrentItem());
                    }
                }

                break;

            default:
                // Other UIType values open page 0 and leave mainSelectModel as it was.
                viewPager.setCurrentItem(0);
                break;
        }

        // o and t are the sort-related query values. Each branch sets at most one of them, and the
        // other stays empty.
        String o = "", t = "";
        switch (UItype) {
            case 1:
                o = "c_r";
                break;
            case 2:
                o = "c_c";
                break;
            case 3:
                t = "1";
                break;
            case 4:
                // Banner subclasses 1 to 5 map to the same presets whose labels were set in the
                // first switch.
                if (!TextUtils.isEmpty(from) && "banner".equals(from)) {
                    switch (subclass) {
                        case 1:
                            o = "t_r";
                            break;
                        case 2:
                            o = "h_y_r";
                            break;
                        case 3:
                            o = "c_c";
                            break;
                        case 4:
                            t = "2";
                            break;
                        case 5:
                            t = "1";
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 5:
                if (!TextUtils.isEmpty(from) && "banner".equals(from)) {
                    switch (subclass) {
                        case 1:
                            o = "t_r";
                            break;
                        case 2:
                            o = "c_c";
                            break;
                        default:
                            break;
                    }
                }

                break;
            case 6:
                o = "c_c";
                break;

            case 9:
                try {
                    // Copies every field of the summary JSON into selectMap, then takes o, or else
                    // t, from it. When the summary has both, only o is kept and t is sent empty. A
                    // parse failure leaves the map and both values unchanged.
                    Iterator itr = NBSJSONObjectInstrumentation.init(summary).keys();
                    while (itr.hasNext()) {
                        String key = itr.next().toString();
                        selectMap.put(key, NBSJSONObjectInstrumentation.init(summary).optString(key));
                    }

                    if (NBSJSONObjectInstrumentation.init(summary).has("o")) {
                        o = NBSJSONObjectInstrumentation.init(summary).optString("o");
                    } else if (NBSJSONObjectInstrumentation.init(summary).has("t")) {
                        t = NBSJSONObjectInstrumentation.init(summary).optString("t");
                    }

                } catch (Exception e) {

                }
                break;
            default:
        }

        // These three entries are always written last, so they replace values copied from the
        // summary. "s" is UIType plus one: UIType 1 sends "2" and UIType 9 sends "10".
        selectMap.put("s", (UItype + 1) + "");
        selectMap.put("o", o);
        selectMap.put("t", t);

        if (viewPager != null) {
            // The preset sort entry is applied only when page 1 is showing and a sort index was
            // chosen. For example, UIType 2 adds the key/value of sort entry 4, plus its second
            // pair when key1 is present.
            if (viewPager.getCurrentItem() == 1 && sort != -1) {
                selectMap.put(mainSelectModel.sort.get(sort).getKey().toString(), mainSelectModel.sort.get(sort).getValue() + "");
                if (!LcsUtil.isNull(mainSelectModel.sort.get(sort).getKey1())) {
                    selectMap.put(mainSelectModel.sort.get(sort).getKey1().toString(), mainSelectModel.sort.get(sort).getValue1() + "");
                }
            }
        }


        ((PlanCollectionListFragement) factory.getItem(viewPager.getCurrentItem())).dealSelectChange(selectMap);

        // Rebuilds the popup titles from the options model chosen above.
        updateSelectData();
    }

    /**
     * Copies the titles of the type, sort and period lists of mainSelectModel into the popup
     * arrays. The operating-style array is null when that list is missing or empty. The first
     * three lists are read without a null check.
     */
    private void updateSelectData() {
        //更新UI数据
        selects_type = new String[mainSelectModel.type.size()];
        for (int i = 0; i < mainSelectModel.type.size(); i++) {
            selects_type[i] = mainSelectModel.type.get(i).title;
        }
        //更新UI数据
        selects_sort = new String[mainSelectModel.sort.size()];
        for (int i = 0; i < mainSelectModel.sort.size(); i++) {
            selects_sort[i] = mainSelectModel.sort.get(i).title;
        }
        //更新UI数据
        selects_days = new String[mainSelectModel.days.size()];
        for (int i = 0; i < mainSelectModel.days.size(); i++) {
            selects_days[i] = mainSelectModel.days.get(i).title;
        }

        //更新UI数据
        if (mainSelectModel.opt_style != null && !mainSelectModel.opt_style.isEmpty()) {
            selects_opt_style = new String[mainSelectModel.opt_style.size()];
            for (int i = 0; i < mainSelectModel.opt_style.size(); i++) {
                selects_opt_style[i] = mainSelectModel.opt_style.get(i).title;
            }
        } else {
            selects_opt_style = null;
        }
    }

    /**
     * 关闭下拉框
     */
    public void toDismissWin(PopupWindow win) {
        // Dismisses only a window that is showing, so the dismiss listener never fires for a popup
        // that is already closed.
        if (win != null && win.isShowing()) {
            win.dismiss();
        }
    }

    /**
     * PopupWindow's setTouchModal is not public API, so it is found and called by reflection. Any
     * failure, such as the method being absent, is only printed, and the popup keeps its default
     * touch mode.
     */
    public void setPWinTouchModal(PopupWindow popWin, boolean touchModal) {
        if (null != popWin) {
            try {
                Method method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
                method.setAccessible(true);
                method.invoke(popWin, touchModal);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are reported to the instrumentation before normal handling; the result of
        // the super call is returned unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override wraps the super call between matching instrumentation begin and
        // end hooks and adds no behaviour of its own.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The application state monitor is told about the start before super.onStart runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The stop is reported to the state monitor before super.onStop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
