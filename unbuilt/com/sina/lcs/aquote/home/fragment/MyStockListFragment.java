/*
 * Shows one tab's watch list of stocks, where the tab's kind comes from the int stored under TYPE,
 * and keeps the list, sort tabs, index header and bottom prompt in step with what the presenter
 * reports. Setup runs in initData: views are bound, listeners wired, then the parent tab's group
 * is handed to the presenter, which calls back through the MyStockListView methods such as
 * setListData, showEmpty and showError. Taps, long-press menu actions, sort changes and
 * pull-to-refresh are passed on to the presenter. The fragment listens on the default EventBus
 * from onCreate to onDetach, so NetworkEvent codes can trigger reloads or hide the bottom prompt
 * even while its view is absent. It also posts MyStockEvent and NetworkEvent messages of its own.
 */
package com.sina.lcs.aquote.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetec.ActionEventBuilder;
import com.talmetec.StatReporter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sina.lcs.aquote.data.DBManager;
import com.sina.lcs.aquote.event.MyStockEvent;
import com.sina.lcs.aquote.home.adapter.MyStockListAdapter;
import com.sina.lcs.aquote.home.entity.ResponseStockStauts;
import com.sina.lcs.aquote.home.presenter.MyStockListPresenter;
import com.sina.lcs.aquote.home.view.MyStockListView;
import com.sina.lcs.aquote.utils.AppUtil;
import com.sina.lcs.aquote.utils.MyStockHelper;
import com.sina.lcs.aquote.widgets.MyStockListHeaderView;
import com.sina.lcs.aquote.widgets.SortTabView;
import com.sina.lcs.lcs_quote_service.astock.model.AQuote;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.fragment.BaseStockFragment;
import com.sina.lcs.quotation.fragment.MyStockTabFragment;
import com.sina.lcs.quotation.model.MGroupModel;
import com.sina.lcs.quotation.model.MOptionalModel;
import com.sina.lcs.quotation.model.MStocksModel;
import com.sina.lcs.quotation.util.LcsToast;
import com.sina.lcs.quotation.util.QuotationHelper;
import com.sina.lcs.quotation.util.StockDetailNavHelper;
import com.sina.lcs.quotation.widget.ProgressLayout;
import com.sina.lcs.stock_chart.widget.IndexQuotePopWindow;
import com.sina.licaishi.commonuilib.dialog.CenterTitleDialog;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.sina.licaishi.commonuilib.listener.OnSingleClickListener;
import com.pelrezo.framework.network.volley.NetworkEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyStockListFragment extends BaseStockFragment<MyStockListPresenter> implements MyStockListView {

    /**
     * Key under which build stores the tab type and onAttach reads it back.
     */
    private static final String TYPE = "STOCKTYPE";

    private MyStockListAdapter adapter;
    private ListView lv_stocks;
    private ProgressLayout progress_widget;
    private View emp_tip;

    private SortTabView sortTabView;
    private TextView tv_stocks_login;
    private TextView tv_stock_bottom_text;
    private SmartRefreshLayout refreshLayout;
    /**
     * Translucent overlay that is shown only while the index popup is open; tapping it dismisses
     * the popup.
     */
    View tran_bg_top;
    MyStockListHeaderView headerView;

    /**
     * Created lazily by initIndexPop on the first index click and then reused for the rest of the
     * fragment's life.
     */
    IndexQuotePopWindow indexQuotePopWindow = null;
    private PopupWindow mItemLongPopupWindow;
    private Activity mActivity;

    /**
     * Row that was last long-pressed. Every action in the long-press popup works on this row, so
     * it must be set before the popup is shown.
     */
    private MOptionalModel selectedModel;

    /**
     * 0 is the default when no argument is given. initIndexPop maps this value to the popup's
     * type, and the value 2 also adds an "hk" prefix to index symbols.
     */
    private int stockType = 0;
    private boolean isFirstIn = true;

    /**
     * Only formats the timestamps written by the debug logs in initData and onResume.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss:SSS");

    /**
     * Placeholder position until the post in initView overwrites it with the root view's real
     * screen position. Index 1, the top edge, sets the vertical position of the refresh result
     * toasts.
     */
    private int[] locationOnScreen = {1000, 1000};

    /**
     * Factory that stores the tab type in the arguments bundle, so a fragment rebuilt from its
     * arguments gets the same type back.
     */
    public static MyStockListFragment build(int mstockType) {
        MyStockListFragment myStockListFragment = new MyStockListFragment();
        Bundle argument = new Bundle();
        argument.putInt(TYPE, mstockType);
        myStockListFragment.setArguments(argument);
        return myStockListFragment;
    }

    @Override
    public MyStockListPresenter createPresenter() {
        // stockType is passed by value here, so it must already hold the argument. onAttach sets
        // it, which only helps if the presenter is created after attach.
        return new MyStockListPresenter(this, stockType);
    }

    @Override
    public void onAttach(Context context) {
        // Reads the tab type before super.onAttach, so the field is set before any base-class
        // attach work runs.
        if (getArguments() != null) {
            stockType = getArguments().getInt(TYPE, 0);
        }
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Events can arrive from here until onDetach, including before the view exists and after
        // it is destroyed. This is why the event handler checks rootView before touching views.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.quote_fragment_selected_stock;
    }

    /**
     * Runs once the root view exists. Views and listeners must be bound before the first load,
     * because the presenter's callbacks use adapter, progress_widget and the other fields.
     */
    @Override
    public void initData() {
        Log.i("dev--onViewCreated1>>", stockType + ":" + simpleDateFormat.format(System.currentTimeMillis()));
        initView();
        initViewListener();
        setEmptyView();
        // The group comes from the parent tab. Without a MyStockTabFragment parent, nothing loads
        // until a refresh or a NetworkEvent asks for it.
        if (getParentFragment() instanceof MyStockTabFragment) {
            presenter.loadData(((MyStockTabFragment) getParentFragment()).getGroup());
        }
        Log.i("dev--onViewCreated2>>", stockType + ":" + simpleDateFormat.format(System.currentTimeMillis()));
    }

    private void initView() {
        // The layout's root is the refresh container itself, so the cast relies on the layout
        // keeping SmartRefreshLayout as its top element.
        refreshLayout = (SmartRefreshLayout) rootView;
        sortTabView = rootView.findViewById(R.id.sortTabView);
        headerView = rootView.findViewById(R.id.listHeaderView);
        tran_bg_top = rootView.findViewById(R.id.tran_bg_top);
        progress_widget = rootView.findViewById(R.id.progress_widget);
        emp_tip = rootView.findViewById(R.id.emp_optional_tip);
        tv_stock_bottom_text = rootView.findViewById(R.id.tv_stock_bottom_text);
        tv_stocks_login = rootView.findViewById(R.id.tv_stocks_login);
        lv_stocks = rootView.findViewById(R.id.lv_stocks);
        // Starts with an empty list. Rows arrive later through setListData.
        adapter = new MyStockListAdapter(mActivity, new ArrayList<MOptionalModel>());
        adapter.setOnChangeRateClickListener(new MyStockListAdapter.OnChangeRateClickListener() {
            @Override
            public void onChangeRate(String symbol) {
                // The click is posted as a MyStockEvent rather than handled here, so any
                // subscriber, such as the parent, can switch what the rate column shows.
                EventBus.getDefault().post(MyStockEvent.changeSrot(symbol));
            }

            @Override
            public void deleteStocks(String symbol) {
                // 删除自选股
                presenter.deleteStock(symbol);
            }
        });
        lv_stocks.setAdapter(adapter);

        lv_stocks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MOptionalModel itemAtPosition = (MOptionalModel) parent.getItemAtPosition(position);
                if (itemAtPosition != null) {
                    StockDetailNavHelper.startStockDetailActivity(getActivity(), itemAtPosition.getSymbol(), itemAtPosition.getTitle());
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("stock_name",itemAtPosition.getTitle());
                    // Records whether the row's itemType is 1.
                    params.put("stock_true",itemAtPosition.itemType==1);
                    QuotationHelper.getInstance().getNavigator().sensorEvent("optional_click_stock",params);

                    //通用埋点
                    StatReporter.report(new ActionEventBuilder()
                            .setEventName("自选_股票")
                            .setStockName(itemAtPosition.getTitle())
                            .setStockSymbol(itemAtPosition.getSymbol()));
                }
            }
        });

        lv_stocks.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored in the field because the popup buttons set up in initItemLongPopWindow
                // read it later, after this callback has returned.
                selectedModel = (MOptionalModel) parent.getItemAtPosition(position);
                if (selectedModel != null) {
                    showItemLongClickDialog(view);
                }
                // Returning true consumes the long press, so the row's normal click, which would
                // open the detail screen, does not also fire.
                return true;
            }
        });

        initItemLongPopWindow();

        // Posting waits until the view is laid out; reading the position now would give a position
        // that is not yet final.
        rootView.post(() -> rootView.getLocationOnScreen(locationOnScreen));

        // Only pull-to-refresh is used. Paging is turned off.
        refreshLayout.setEnableLoadMore(false);
        // A pull updates the header's today figures and reloads the parent's current group.
        // showEmpty, showMainEmpty or showError later closes the refresh header.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            headerView.refreshNewToday();
            if (getParentFragment() instanceof MyStockTabFragment) {
                presenter.reloadData(((MyStockTabFragment) getParentFragment()).getGroup());
            }
        });
    }

    /**
     * Each sort column forwards its sort code to the matching presenter method. The sorting itself
     * happens in the presenter.
     */
    private void initViewListener() {
        sortTabView.setOnSortCallback(new SortTabView.OnSortCallback() {
            @Override
            public void onPriceSort(int sortCode) {
                presenter.priceSort(sortCode);
            }

            @Override
            public void onRateSort(int sortCode) {
                presenter.rateSort(sortCode);
            }

            @Override
            public void onScoreSort(int sortCode) {
                presenter.scoreSort(sortCode);
            }

            @Override
            public void onChangePriceSort(int sortCode) {
                presenter.changePriceSort(sortCode);
            }

            @Override
            public void onTotalValueSort(int sortCode) {
                presenter.totalValueSort(sortCode);
            }
        });
        headerView.setOnIndexClick(new MyStockListHeaderView.OnIndexClick() {
            @Override
            public void onIndexClick(View view) {
                // Builds the popup on first use only. The steps below then dim the area, flip the
                // header arrow and post MyStockEvent(true) before showing it.
                initIndexPop();
                headerView.checkArrow(true);
                tran_bg_top.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new MyStockEvent(true));
                indexQuotePopWindow.showAsDropDown(rootView.findViewById(R.id.line1));
                // The dismiss listener undoes every step of the open sequence, whether the popup
                // closes through the overlay tap or in some other way.
                indexQuotePopWindow.setOnDismissListener(() -> {
                    tran_bg_top.setVisibility(View.GONE);
                    EventBus.getDefault().post(new MyStockEvent(false));
                    headerView.checkArrow(false);
                });
            }
        });
        tran_bg_top.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The overlay only becomes visible after an index click has created the popup, so
                // the popup already exists when this runs.
                indexQuotePopWindow.dismiss();
            }
        });
    }

    /**
     * Builds the index popup once and reuses it. The type passed is 0 when stockType is 0 and
     * stockType minus 1 otherwise, so 1 maps to 0 and 2 maps to 1. The first callback subscribes
     * the header to the picked index, and the second opens that index's detail screen.
     */
    final void initIndexPop() {
        if (indexQuotePopWindow == null) {
            indexQuotePopWindow = new IndexQuotePopWindow(getActivity(), stockType == 0 ? stockType : stockType - 1, info -> {
                if (info != null) {
                    // For tab type 2 the code gets an "hk" prefix, so code X becomes "hkX". Other
                    // tabs use the code as is.
                    String symbol = stockType == 2 ? "hk" + info.getCode() : info.getCode();
                    presenter.subscriptIndex(symbol);
                }
            }, info -> {
                StockDetailNavHelper.startStockDetailActivity(getActivity(), info.getStock().getCode(), info.getStock().name);
            });
        }
    }

    /**
     * Builds the long-press menu once and reuses it for every row. It is focusable and closes on
     * outside touch.
     */
    private void initItemLongPopWindow() {
        mItemLongPopupWindow = new PopupWindow();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.quote_stocks_item_popupwindow, null);
        mItemLongPopupWindow.setContentView(view);
        mItemLongPopupWindow.setWidth(FrameLayout.LayoutParams.WRAP_CONTENT);
        mItemLongPopupWindow.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        mItemLongPopupWindow.setTouchable(true);
        mItemLongPopupWindow.setFocusable(true);
        mItemLongPopupWindow.setOutsideTouchable(true);
        // A transparent background drawable; a popup needs one set for outside-touch dismissal to
        // work on some Android versions.
        ColorDrawable dw = new ColorDrawable(0x00);
        mItemLongPopupWindow.setBackgroundDrawable(dw);
        mItemLongPopupWindow.update();

        view.findViewById(R.id.tv_stockitem_delete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Each action closes the menu first and then acts on selectedModel, the row that
                // was long-pressed.
                mItemLongPopupWindow.dismiss();
                presenter.deleteStock(selectedModel.getSymbol());
            }
        });

        view.findViewById(R.id.tv_stockitem_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemLongPopupWindow.dismiss();
                presenter.popTopStock(selectedModel.getSymbol());
            }
        });

        view.findViewById(R.id.tv_stockitem_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemLongPopupWindow.dismiss();
                updateSelfChoose(selectedModel);
            }
        });
    }

    /**
     * Returns the price, rate and score labels to their default text, then asks the presenter for
     * rate sort code 0.
     */
    public void resetSortTab() {
        if (sortTabView != null) {
            sortTabView.setPriceTextDefault();
            sortTabView.setRateTextDefault();
            sortTabView.setScoreTextDefault();
            presenter.rateSort(0);
        }
    }

    /**
     * The adapter is refreshed as well as the tab, so the rows redraw to match the new rate column
     * label.
     */
    public void setTabRateText(String rateStatus) {
        if (sortTabView != null) {
            sortTabView.setTv_stock_rate_tag(rateStatus);
        }
        // 刷新界面
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void setTvVisibility(boolean isClose) {
        if (sortTabView != null) {
            sortTabView.setTvVisibility(isClose);
        }
    }

    /**
     * Places the menu at half the screen width minus 70dp and 30dp above the pressed row. For
     * example, on a 1080-pixel-wide screen at density 3, x is 540 − 210 = 330, and y is the row
     * top minus 90 pixels.
     */
    private void showItemLongClickDialog(View view) {
        if (mItemLongPopupWindow != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            mItemLongPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                    cn.finalteam.toolsfinal.DeviceUtils.getScreenPix(getActivity()).widthPixels / 2 - cn.finalteam.toolsfinal.DeviceUtils.dip2px(getContext(), 70f),
                    location[1] - cn.finalteam.toolsfinal.DeviceUtils.dip2px(getContext(), 30f));
        }
    }

    private void updateSelfChoose(MOptionalModel model) {
        AppUtil.turntoUpdateSelfActivity(getContext(), model.getSymbol(), "");
    }

    /**
     * Chooses one of three states for the bottom bar. Logged out, it shows a login prompt without
     * a close button. Logged in with stocks saved under the device ID, it shows an import prompt
     * that can be closed. Logged in with no such stocks, it hides the bar. It runs on every resume
     * and on event 9001, so a login made elsewhere shows up here.
     */
    private void setBottomLayout() {
        if (!QuotationHelper.getInstance().getNavigator().isLogin(getActivity())) {
            rootView.findViewById(R.id.lay_bottom).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.iv_close_bottomlayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_stocks_login).setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    QuotationHelper.getInstance().getNavigator().isToLogin(getActivity());
                    QuotationHelper.getInstance().getNavigator().sensorEvent("optional_entry",null);
                }
            });
            tv_stocks_login.setText("登录");
            tv_stock_bottom_text.setText("点击登录，轻松管理自选股");
        } else {
            // Captured once, and used by the close button to delete exactly the rows that were
            // shown when the prompt was set up.
            final List<MStocksModel> localDatas = DBManager.getInstance().getStocksGroupDao().getStockListByDeviceId();
            if (localDatas == null || localDatas.isEmpty()) {
                rootView.findViewById(R.id.lay_bottom).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.lay_bottom).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.iv_close_bottomlayout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.iv_close_bottomlayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtil.showCenterTitleDialog(getContext(), "确定要删除本地数据？", new DialogUtil.TitleDialogCallback() {
                            @Override
                            public void sure(CenterTitleDialog dialog, View v) {
                                rootView.findViewById(R.id.lay_bottom).setVisibility(View.GONE);
                                // Posting 110001 reaches this fragment's own handler and any other
                                // subscribers, and they hide their bottom bars too. Errors during
                                // deletion are only printed, and the bar stays hidden.
                                try {
                                    DBManager.getInstance().getStocksGroupDao().deleteStocksByDeviceId(localDatas);
                                    EventBus.getDefault().post(new NetworkEvent(110001, null));
                                    MyStockHelper.deleteUnloginStockList();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void cancel(CenterTitleDialog dialog, View view) {
                            }
                        });
                    }
                });
                tv_stock_bottom_text.setText("导入本地股票到账号");
                tv_stocks_login.setText("一键导入");
                tv_stocks_login.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Reads the local list again at tap time, so the import sends the current
                        // rows. Symbols are joined with a trailing comma: symbols A and B give
                        // "A,B,".
                        List<MStocksModel> localDatas = DBManager.getInstance().getStocksGroupDao().getStockListByDeviceId();
                        StringBuilder stringBuilder = new StringBuilder();
                        for (MStocksModel m : localDatas) {
                            stringBuilder.append(m.symbol).append(",");
                        }
                        String stockSymbols = stringBuilder.toString();
                        StatReporter.report(new ActionEventBuilder().setEventName("自选_登录"));
                        StockDetailNavHelper.turnToChoiceGroupActivity(getActivity(), stockSymbols, "", StockDetailNavHelper.CHOICE_GROUP_IMPORT);
                    }
                });
            }
        }
    }

    /**
     * Wires the empty state's two actions: import from an image, and add by search.
     */
    private void setEmptyView() {
        rootView.findViewById(R.id.tv_add_operation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuotationHelper.getInstance().getNavigator().turnToStockImportByImageActivity(getActivity());
            }
        });
        rootView.findViewById(R.id.iv_stock_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a group is selected, the search screen gets its ID and name, so added
                // stocks go to that group. With no selection, search opens without a group.
                MGroupModel selectGroup = DBManager.getInstance().getStocksGroupDao().isSelectGroup();
                if (selectGroup != null) {
                    StockDetailNavHelper.startStockSearchActivity(getActivity(), selectGroup.group_id, selectGroup.group_name);
                } else {
                    StockDetailNavHelper.startStockSearchActivity(getActivity());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs before the presenter resumes, so the bottom bar matches the current login state
        // each time the page comes back.
        setBottomLayout();
        presenter.onResume();
        headerView.refreshNewToday();
        // Only the tab the user can see tells the presenter it resumed. Hidden sibling tabs skip
        // this call.
        if (getUserVisibleHint()) {
            presenter.setOnResume(true);
        }
        Log.i("dev--sonResume>>", getUserVisibleHint() + ":" + stockType + ":" + simpleDateFormat.format(System.currentTimeMillis()));
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Can be called before the presenter exists, so the hint is passed on only once the
        // presenter is there.
        if (presenter != null) {
            presenter.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void setListData(List<MOptionalModel> mStocks) {
        progress_widget.showContent();
        adapter.refreshData(mStocks);
        // An empty list also switches to the empty tip and hides the sort tabs.
        if (mStocks.size() == 0) {
            showEmpty();
        }
    }

    @Override
    public void setListData(MOptionalModel model) {
        // Updates a single row. The adapter is given the ListView so it can update that row.
        adapter.refreshData(lv_stocks, model);
    }

    @Override
    public void setIndexPrice(AQuote model) {
        if (model != null && headerView != null) {
            headerView.setCurrentPrice(model);
        }
    }

    @Override
    public void showEmpty() {
        progress_widget.showContent();
        emp_tip.setVisibility(View.VISIBLE);
        sortTabView.setVisibility(View.GONE);
        // Closes the pull header and shows the result toast only when a pull refresh is in
        // progress. Loads that did not come from a pull stay silent.
        if (refreshLayout.getState().isOpening) {
            refreshLayout.finishRefresh();
            LcsToast.getInstance(getContext()).show(getContext(), "已为您获取最新内容", locationOnScreen[1], 1000L, 500L);
        }
    }

    /**
     * After closing any open refresh, picks one of three outcomes. With rows, the parent shows its
     * stock view and the sort tabs appear. Logged in with more than one stored group, the parent
     * still shows its stock view, but this tab shows the empty tip. Otherwise the parent's empty
     * page is shown, but only when type is 0 and tipFlag is false.
     */
    @Override
    public void showMainEmpty(boolean tipFlag, int type, int listSize) {
        if (refreshLayout.getState().isOpening) {
            refreshLayout.finishRefresh();
            LcsToast.getInstance(getContext()).show(getContext(), "已为您获取最新内容", locationOnScreen[1], 1000L, 500L);
        }
        if (listSize > 0) {
            if (getParentFragment() instanceof MyStockTabFragment) {
                ((MyStockTabFragment) getParentFragment()).showStock();
            }
            emp_tip.setVisibility(View.GONE);
            sortTabView.setVisibility(View.VISIBLE);
        } else if (QuotationHelper.getInstance().getNavigator().isLogin(getActivity()) && DBManager.getInstance().getStocksGroupDao().getStockGroupList("").size() > 1) {
            if (getParentFragment() instanceof MyStockTabFragment) {
                ((MyStockTabFragment) getParentFragment()).showStock();
            }
            emp_tip.setVisibility(View.VISIBLE);
            sortTabView.setVisibility(View.GONE);
        } else {
            if (getParentFragment() instanceof MyStockTabFragment && type == 0 && !tipFlag)
                ((MyStockTabFragment) getParentFragment()).showEmpty();
        }
    }

    @Override
    public void showError() {
        // A failed pull refresh gets a failure toast instead of the success one.
        progress_widget.showError();
        if (refreshLayout.getState().isOpening) {
            refreshLayout.finishRefresh();
            LcsToast.getInstance(getContext()).show(getContext(), "更新失败", locationOnScreen[1], 1000L, 500L);
        }
    }

    @Override
    public void showProgress() {
        progress_widget.showProgress();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCustomToast(String msg, boolean isSuccess) {
        if (isSuccess) {
            // The icon chosen depends on isSuccess.
            DialogUtil.showCenterImageTitleDialog(getActivity(), msg, R.drawable.box_icon_success);
        } else {
            DialogUtil.showCenterImageTitleDialog(getActivity(), msg, R.drawable.box_icon_error);
        }
    }

    @Override
    public void refreshStatus(ResponseStockStauts responseStockStauts) {
        headerView.refreshAnimNewView(responseStockStauts);
    }

    // 根据事件码刷新列表或底部提示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent volleyEvent) {
        // Each branch reloads the selected group in the database, not the parent's stored group.
        // For these two codes the reload happens only when the tab is visible and sits inside a
        // MyStockTabFragment.
        if (volleyEvent.getCode() == 10090
                || volleyEvent.getCode() == 10012) {
            MGroupModel groupModel = DBManager.getInstance().getStocksGroupDao().isSelectGroup();
            if (getParentFragment() instanceof MyStockTabFragment && getUserVisibleHint()) {
                presenter.loadData(groupModel);
            }
        } else if (volleyEvent.getCode() == 10011) {
            MGroupModel groupModel = DBManager.getInstance().getStocksGroupDao().isSelectGroup();
            // Hides the bottom bar and calls the two-argument loadData with true.
            if (rootView != null)
                rootView.findViewById(R.id.lay_bottom).setVisibility(View.GONE);
            if (getParentFragment() instanceof MyStockTabFragment)
                presenter.loadData(groupModel, true);
        } else if (10100 == volleyEvent.getCode()) {
            MGroupModel groupModel = DBManager.getInstance().getStocksGroupDao().isSelectGroup();
            // Reloads only when the event carries an MGroupModel. The reload still uses the
            // selected group from the database, not the event's payload.
            if (volleyEvent.getData() != null && volleyEvent.getData() instanceof MGroupModel) {
                presenter.loadData(groupModel);
            }
        } else if (2000001 == volleyEvent.getCode()
                || 2000002 == volleyEvent.getCode()
                || 10086 == volleyEvent.getCode()) {
            MGroupModel groupModel = DBManager.getInstance().getStocksGroupDao().isSelectGroup();
            // Skips the reload when no group is selected.
            if (groupModel != null) {
                presenter.loadData(groupModel);
            }
        } else if (9001 == volleyEvent.getCode()) {
            MGroupModel groupModel = DBManager.getInstance().getStocksGroupDao().isSelectGroup();
            // Updates the parent's group before the rootView check, so a load started later by
            // initData picks up the new group.
            if (getParentFragment() != null) {
                ((MyStockTabFragment) getParentFragment()).setmGroupModel(groupModel);
            }
            // Before the view exists, initData loads the group set above once it is created.
            if (rootView == null) {
                return;
            }
            setBottomLayout();
            if (stockType == 0) {
                // Only the tab with type 0 sets the presenter's firstState flag before loading.
                presenter.firstState = true;
            }
            presenter.loadData(groupModel);
        } else if (110001 == volleyEvent.getCode()) {
            // This is the code posted after local data is deleted in setBottomLayout. It only
            // hides the bottom bar, and only when the view and the bar exist.
            if (rootView != null && rootView.findViewById(R.id.lay_bottom) != null)
                rootView.findViewById(R.id.lay_bottom).setVisibility(View.GONE);

        } else if (9100 == volleyEvent.getCode()) {
            MGroupModel groupModel = DBManager.getInstance().getStocksGroupDao().isSelectGroup();
            // Reloads the selected group with no checks on the parent or visibility.
            presenter.loadData(groupModel);
        } else if (9101 == volleyEvent.getCode()) {
            MGroupModel groupModel = DBManager.getInstance().getStocksGroupDao().isSelectGroup();
            // Same as 9001 for the type-0 firstState flag, but it needs a MyStockTabFragment
            // parent and does not update the parent's group.
            if (stockType == 0) {
                presenter.firstState = true;
            }
            if (getParentFragment() instanceof MyStockTabFragment)
                presenter.loadData(groupModel);
        }
    }
}
