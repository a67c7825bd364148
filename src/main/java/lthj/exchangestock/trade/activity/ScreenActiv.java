/*
 * Lets the user choose a date range, a sort option, an income type and a manual or automatic mode,
 * then hands the choices back to the calling screen as an activity result. onCreate runs initViews
 * first, which finds the views, fills the static item keys and image ids and seeds default dates.
 * Only then does applyIntent restore the caller's earlier choices from the launch extras. Each
 * option list is a list of maps whose keyNames[1] entry holds the checked or unchecked image id,
 * and that entry is where the selection is stored. The date fields open DataActivity, and
 * onActivityResult keeps the picked dates no later than today and no more than 30 days apart.
 */
package lthj.exchangestock.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import lthj.exchangestock.common.log.AppLogger;
import lthj.exchangestock.common.view.TitleLayout;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.adapter.EmptyPromptAdapter;
import lthj.exchangestock.trade.data.AccountCache;
import lthj.exchangestock.trade.utils.DialogUtils;
import lthj.exchangestock.trade.utils.LthjArrayList;
import lthj.exchangestock.trade.utils.NumberUtils;

/**
 * Filter screen activity. It is its own click listener for the two expandable rows and its own
 * touch listener for the two date fields. The NBS calls in the lifecycle methods only wrap the
 * framework calls with instrumentation.
 */
@NBSInstrumented
public class ScreenActiv extends BaseActivity2 implements View.OnClickListener, View.OnTouchListener {
    /**
     * Option list inside the collapsible sort panel. Its EmptyPromptAdapter is built over the list
     * passed in the sortType extra.
     */
    private ListView sortListView;
    /**
     * Option list inside the collapsible income panel, fed from the incomeType extra.
     */
    private ListView incomeListView;
    /** 弹出临时消息的工具类 */
    private DialogUtils toastHelper;
    /**
     * Date-range radios. Each one has its own DateTypeListener, which sets dateType and rewrites
     * the two date fields when that radio becomes checked.
     */
    private RadioButton monthRadio;
    private RadioButton weekRadio;
    private RadioButton customRadio;
    /** 日期类型 */
    private String dateType = null;
    /**
     * Holds a date as yyyy-MM-dd text. Keyboard input is off, so the text comes only from
     * DateTypeListener, applyIntent or onActivityResult.
     */
    private EditText startDateEdit;
    private EditText endDateEdit;
    /** 确定按钮 */
    private Button confirmButton;

    /**
     * The key text shows the section title from the extras; the value text shows the label
     * (keyNames[0]) of the selected sort item.
     */
    private TextView sortKeyText;
    private TextView sortValueText;
    private TextView incomeKeyText;
    private TextView incomeValueText;
    private RadioButton todayRadio;
    /** 日期筛选 或者 收益统计中 的手动自动切换的布局 */
    private LinearLayout manualAutoSwitchLayout;
    private ListView manualAutoListView;
    /** 手动模式时显示的布局，自动模式时隐藏 */
    private ScrollView manualScrollView;

    /**
     * Tapping this row toggles sortHideLayout, but the listener is attached only when the sort
     * list has more than one item. sortExpanded records whether the panel is open.
     */
    private RelativeLayout sortLayout;
    /** 排序显示状态 */
    private boolean sortExpanded;
    /**
     * Same role as sortLayout for the income list, with incomeExpanded as its open flag.
     */
    private RelativeLayout incomeLayout;
    /** 收益显示状态 */
    private boolean incomeExpanded;

    /********** 有关排序信息 *********/
    private LinearLayout sortHideLayout;
    /** 收益 信息 */
    private LinearLayout incomeHideLayout;
    /** 排序左方向指向图片 */
    private ImageView sortArrowImage;
    /** 收益 */
    private ImageView incomeArrowImage;

    /**
     * Today as yyyy-MM-dd, computed once in initViews. DateTypeListener writes it as the end date
     * whenever a preset radio is checked.
     */
    private String todayDate;

    /** 数据列表的通用key */
    public static String[] keyNames = null;
    /** 数据列表的通用checked状态的图片id */
    public static int checkedImageResId = -1;
    /** 数据列表的通用unchecked状态的图片id */
    public static int uncheckedImageResId = -1;
    /** 数据列表的通用一个view与一个id对应关系的列表 */
    public static int[] itemViewIds = null;

    /**
     * Map of the chosen income item, taken from the list given to setIncomeData or, after a click,
     * from the adapter's data list. It stays null when no income data arrives, and
     * confirmSelection then omits incomeType.
     */
    private Map<String, Object> selectedIncome = null;
    /** 日期筛选 或者 收益统计中 的手动自动切换的选项 */
    private Map<String, Object> selectedManualAuto = null;
    /**
     * Chosen sort item, kept the same way as selectedIncome. When it is null, confirmSelection
     * leaves sortType out.
     */
    private Map<String, Object> selectedSort = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and is closed by activityCreateEndIns at the end of
        // the method, so the whole setup is timed.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; the framework rejects feature
        // requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.toastHelper = new DialogUtils(this);
        this.setContentView(R.layout.xct_lthj_screen_portrait);
        // Both panels start closed. initViews must run before applyIntent, because applyIntent
        // clicks radios and fills views that initViews looks up, and the set*Data helpers read the
        // static keyNames and image ids it assigns.
        this.sortExpanded = false;
        this.incomeExpanded = false;

        // 初始化控件
        this.initViews();
        // 获取传递进来的数据，显示到界面上
        this.applyIntent(this.getIntent());
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 获取页面启动时的Intent 中的数据
     * 
     * @param intent ：包含页面所需的数据
     */
    private void applyIntent(Intent intent) {
        // With a null intent nothing below runs. With an intent but no extras, only the visibility
        // of the today radio is decided.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // When the key is absent, the current value is kept. That value is MyDefinition if
                // the custom radio's listener fired during initViews, so the custom branch then
                // runs with no saved dates.
                this.dateType = bundle.getString("sDateType", this.dateType);
                // 设置日期筛选类型 月、周、自定义或者本日，一个不选中也行
                if (this.dateType != null) {
                    // performClick checks the radio. If its state changes, DateTypeListener sets
                    // dateType and recomputes both date fields from today.
                    if ("Month".equals(this.dateType)) {
                        monthRadio.performClick();
                    } else if ("Week".equals(this.dateType)) {
                        weekRadio.performClick();
                    } else if ("MyDefinition".equals(this.dateType)) {
                        // The fields are enabled here directly because initViews already checked
                        // customRadio, so this click may not change the state or fire the
                        // listener. The saved start and end replace the current text only when
                        // both were passed.
                        customRadio.performClick();
                        startDateEdit.setEnabled(true);
                        endDateEdit.setEnabled(true);
                        String sdate = bundle.getString("mdStartDate");
                        String edate = bundle.getString("mdEndDate");
                        if (sdate != null && edate != null) {
                            startDateEdit.setText(sdate);
                            endDateEdit.setText(edate);
                        }
                    } else if ("Today".equals(this.dateType)) {
                        todayRadio.performClick();
                    } else {
                        // An unknown value becomes MyDefinition without clicking any radio, so the
                        // fields keep whatever initViews put in them.
                        this.dateType = "MyDefinition";
                    }
                }

                // 手动自动切换数据
                LthjArrayList<Map<String, Object>> manualAutoData = bundle.getParcelable("manualAuto");
                // Null or empty data hides the whole manual/auto section.
                this.setManualAutoData(manualAutoData);

                String sTitle = bundle.getString("sortTitle");
                // A missing or empty title shows as blank text rather than the text null.
                if (TextUtils.isEmpty(sTitle)) {
                    sortKeyText.setText("");
                } else {
                    sortKeyText.setText(sTitle);
                }

                // 设置排序类型显示
                LthjArrayList<Map<String, Object>> sortData = bundle.getParcelable("sortType");
                // Null or empty data hides the sort section and removes its row click listener.
                this.setSortData(sortData);

                String iTitle = bundle.getString("incomeTitle");
                if (TextUtils.isEmpty(iTitle)) {
                    incomeKeyText.setText("");
                } else {
                    incomeKeyText.setText(iTitle);
                }
                // 设置 收益类型显示
                LthjArrayList<Map<String, Object>> balanceTypeData = bundle.getParcelable("incomeType");
                // Same rules as the sort data, applied to the income section.
                this.setIncomeData(balanceTypeData);
                // Clears the extras bundle after all its values have been copied into views and
                // selection fields.
                bundle.clear();
            }
            // 如果是从查询页跳过来，本日是可选项
            if (this.getIntent().getBooleanExtra("isFromQueryActivity", false)) {
                this.todayRadio.setVisibility(View.VISIBLE);
            } else {
                this.todayRadio.setVisibility(View.GONE);
            }
        }
    }

    /** 初始化控件 */
    private void initViews() {
        // 设置数据数据列表的通用key
        ScreenActiv.keyNames = new String[] { "key", "imgResId" };
        // 设置数据数据列表的通用一个view与一个id对应关系的列表
        ScreenActiv.itemViewIds = new int[] { R.id.xct_lthj_screen_RadioText, R.id.xct_lthj_screen_radio1 };
        // 设置数据数据列表的通用checked状态的图片id
        ScreenActiv.checkedImageResId = R.drawable.xct_lthj_screen_arrow;
        // 设置数据数据列表的通用unchecked状态的图片id
        ScreenActiv.uncheckedImageResId = R.drawable.xct_lthj_empty;

        // 设置筛选顶栏
        TitleLayout fLayout = (TitleLayout) this.findViewById(R.id.xct_lthj_rrcb_id_title_rlayout);
        // Title bar setup. The left button closes without a result, and the right button calls
        // confirmSelection to return the choices.
        fLayout.setTitleText("筛选");
        fLayout.setLeftButton(R.drawable.lthj_title_leftback, new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                NBSActionInstrumentation.onClickEventEnter(paramView, this);
                // Finishing here calls no setResult, so the caller receives the default canceled
                // result.
                ScreenActiv.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        fLayout.setRightButton("完成", new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                NBSActionInstrumentation.onClickEventEnter(paramView, this);
                ScreenActiv.this.confirmSelection();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 获取本日时间 格式：yyyy-MM-dd
        Calendar calendar = Calendar.getInstance();
        StringBuffer cDate = new StringBuffer();
        // Calendar.MONTH is zero-based, hence the +1. The date is stored in todayDate and also in
        // AccountCache.selectedDate, which onActivityResult reads as the picked date.
        cDate.append(NumberUtils.padZero(2, calendar.get(Calendar.YEAR)) + "-");
        cDate.append(NumberUtils.padZero(2, calendar.get(Calendar.MONTH) + 1) + "-");
        cDate.append(NumberUtils.padZero(2, calendar.get(Calendar.DAY_OF_MONTH)));
        this.todayDate = cDate.toString();
        AccountCache.getInstance().selectedDate = this.todayDate;

        // 手动自动切换布局
        this.manualAutoSwitchLayout = (LinearLayout) this
                .findViewById(R.id.xct_lthj_screen_manualautomatic_switch_layout);
        // The list holds the manual/auto choices. The scroll view is the manual-mode area that
        // updateManualAutoVisibility shows or hides.
        this.manualAutoListView = (ListView) this.findViewById(R.id.xct_lthj_MyListView);
        this.manualScrollView = (ScrollView) this.findViewById(R.id.xct_lthj_screen_manual_scrollview);

        this.sortLayout = (RelativeLayout) this.findViewById(R.id.xct_lthj_screen_sort_layout);
        this.sortKeyText = (TextView) this.findViewById(R.id.xct_lthj_screen_sort_key);
        this.sortValueText = (TextView) this.findViewById(R.id.xct_lthj_screen_sort_text);

        this.incomeLayout = (RelativeLayout) this.findViewById(R.id.xct_lthj_screen_balanceType_layout);
        this.incomeKeyText = (TextView) this.findViewById(R.id.xct_lthj_screen_balanceType_key);
        this.incomeValueText = (TextView) this.findViewById(R.id.xct_lthj_screen_balanceType_text);

        // ***** 设置日期筛选 ****** //
        weekRadio = (RadioButton) findViewById(R.id.xct_lthj_oneWeek);
        monthRadio = (RadioButton) findViewById(R.id.xct_lthj_oneMonth);
        customRadio = (RadioButton) findViewById(R.id.xct_lthj_custom);
        todayRadio = (RadioButton) findViewById(R.id.xct_lthj_today);
        todayRadio.setOnCheckedChangeListener(new DateTypeListener());
        weekRadio.setOnCheckedChangeListener(new DateTypeListener());
        monthRadio.setOnCheckedChangeListener(new DateTypeListener());
        customRadio.setOnCheckedChangeListener(new DateTypeListener());
        startDateEdit = (EditText) findViewById(R.id.xct_lthj_StarDateET);
        // TYPE_NULL keeps the soft keyboard away. Together with the long-click handler that
        // consumes the event and onTouch returning true, this means the text changes only through
        // code.
        startDateEdit.setInputType(InputType.TYPE_NULL);
        // 长按此控件时不显示系统自带的文本编辑弹出窗口
        startDateEdit.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
        });
        // Android delivers touches to an OnTouchListener only while the view is enabled. The date
        // picker therefore opens only when setDateFieldsEnabled(true) has run, as in custom mode.
        startDateEdit.setOnTouchListener(this);

        endDateEdit = (EditText) findViewById(R.id.xct_lthj_EndDateET);
        endDateEdit.setInputType(InputType.TYPE_NULL);
        endDateEdit.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
        });
        endDateEdit.setOnTouchListener(this);
        confirmButton = (Button) this.findViewById(R.id.xct_lthj_confirmexch);
        confirmButton.setOnClickListener(this);
        // The in-page confirm button is hidden; confirming goes through the title bar's right
        // button.
        confirmButton.setVisibility(View.GONE);

        this.sortHideLayout = (LinearLayout) this.findViewById(R.id.xct_lthj_screen_sort_hide_layout);
        this.incomeHideLayout = (LinearLayout) this.findViewById(R.id.xct_lthj_screen_balanceType_hide_layout);
        /** 排序左方向指向图片 */
        this.sortArrowImage = (ImageView) this.findViewById(R.id.xct_lthj_screen_sortArrows);
        this.incomeArrowImage = (ImageView) this.findViewById(R.id.xct_lthj_screen_balanceTypeArrows);

        // L is the sort list and R is the income list; each gets its adapter and height in
        // setSortData and setIncomeData.
        this.sortListView = (ListView) this.findViewById(R.id.xct_lthj_MyListViewL);
        this.incomeListView = (ListView) this.findViewById(R.id.xct_lthj_MyListViewR);

        // ***** 设置默认开始日期（本月1日） ****** //
        String dateEnd = "";

        // Builds the default start date as day 01 of the current month, adding a leading zero to
        // one-digit months. For example, month index 2 becomes 3 and is written as -03-01.
        Calendar date = Calendar.getInstance();
        int yearEnd = date.get(Calendar.YEAR);
        int monthEnd = date.get(Calendar.MONTH) + 1;

        if (String.valueOf(monthEnd).length() == 1) {
            dateEnd += String.valueOf(yearEnd) + "-0" + String.valueOf(monthEnd) + "-01";
        } else {
            dateEnd += String.valueOf(yearEnd) + "-" + String.valueOf(monthEnd) + "-01";
        }
        this.startDateEdit.setText(dateEnd);
        // If this changes the checked state, DateTypeListener sets dateType to MyDefinition,
        // enables both fields and sets the end date to today. The default range then runs from the
        // first of the month to today.
        customRadio.setChecked(true);
    }

    /**
     * 设置 收益类型 数据
     * 
     * @param balanceTypeData 收益类型 列表数据
     */
    public void setIncomeData(LthjArrayList<Map<String, Object>> balanceTypeData) {
        // Null or empty data hides the parent of the income panel and detaches the row listener,
        // leaving selectedIncome null.
        if (balanceTypeData != null && balanceTypeData.size() > 0) {
            // 显示收益类型布局
            ((View) this.incomeHideLayout.getParent()).setVisibility(View.VISIBLE);
            // If no item already carries checkedImageResId, the first item is selected and marked
            // checked in its own map, so the adapter draws it as selected.
            int checkedIndex = findSelectedIndex(balanceTypeData);
            if (checkedIndex == -1) {
                selectedIncome = balanceTypeData.get(0);
                selectedIncome.put(keyNames[1], checkedImageResId);
                this.incomeValueText.setText(selectedIncome.get(keyNames[0]).toString());
            } else {
                selectedIncome = balanceTypeData.get(checkedIndex);
                this.incomeValueText.setText(selectedIncome.get(keyNames[0]).toString());
            }

            // With only one item there is nothing to choose, so the row does not open the list.
            if (balanceTypeData.size() == 1) {
                // 只有一项则不可选
                this.incomeLayout.setOnClickListener(null);
            } else {
                this.incomeLayout.setOnClickListener(this);
            }
            // 设置ListView 的适配器
            EmptyPromptAdapter<Map<String, Object>> adapter = new EmptyPromptAdapter<Map<String, Object>>(this,
                    balanceTypeData, R.layout.xct_lthj_screen_items, keyNames, itemViewIds);
            this.incomeListView.setAdapter(adapter);
            // Resizes the list to show all its rows. This is done after setAdapter, because the
            // height comes from the adapter's rows.
            setListViewHeight(incomeListView);
            // 设置ListView 的Item点击事件
            this.incomeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int potion, long itemId) {
                    NBSActionInstrumentation.onItemClickEnter(view, potion, this);
                    EmptyPromptAdapter<Map<String, Object>> adapter2EP = (EmptyPromptAdapter<Map<String, Object>>) parent
                            .getAdapter();
                    List<Map<String, Object>> itemsData = adapter2EP.getDataList();
                    // selectItem returns true for any non-empty list. The block updates the value
                    // label, redraws the rows, hides the panel if it was open and points the arrow
                    // right.
                    if (selectItem(itemsData, potion)) {
                        selectedIncome = itemsData.get(potion);
                        incomeValueText.setText(selectedIncome.get(keyNames[0]).toString());
                        adapter2EP.notifyDataSetChanged();
                        if (incomeExpanded) {
                            incomeHideLayout.setVisibility(View.GONE);
                        }
                        incomeArrowImage.setImageResource(R.drawable.xct_lthj_arrows_right);
                        incomeExpanded = !incomeExpanded;
                    }
                    NBSActionInstrumentation.onItemClickExit();
                }
            });

        } else {
            // 隐藏收益类型布局
            this.incomeLayout.setOnClickListener(null);
            // 隐藏收益类型布局（布局父布局）
            ((View) this.incomeHideLayout.getParent()).setVisibility(View.GONE);
        }
    }

    /** 根据ListView 中条目个数，设置高度 */
    private void setListViewHeight(ListView listView) {
        // Sums a measured row height once per adapter item and sets that sum as the ListView
        // height. Each pass measures the row at position 0 with unspecified measure specs, so 3
        // items with a 48px first row give 144px.
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            // ***** 重新计算高度 ****** //
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(0, null, incomeListView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            listView.getLayoutParams().height = totalHeight;
            listView.invalidate();
        }
    }

    /**
     * 设置 手动自动切换数据
     * 
     * @param manualAutoData 手动自动切换数据
     */
    private void setManualAutoData(LthjArrayList<Map<String, Object>> manualAutoData) {
        // Same selection rules as setIncomeData, but the choice drives manualScrollView instead of
        // a label.
        if (manualAutoData != null && manualAutoData.size() > 0) {
            this.manualAutoSwitchLayout.setVisibility(View.VISIBLE);
            int checkedIndex = findSelectedIndex(manualAutoData);
            if (checkedIndex == -1) {
                selectedManualAuto = manualAutoData.get(0);
                selectedManualAuto.put(keyNames[1], checkedImageResId);
            } else {
                selectedManualAuto = manualAutoData.get(checkedIndex);
            }
            if (selectedManualAuto != null) {
                // Shows or hides the manual area for the initial choice before the list is wired.
                updateManualAutoVisibility(this.selectedManualAuto);
                // 设置ListView 的适配器
                EmptyPromptAdapter<Map<String, Object>> adapter = new EmptyPromptAdapter<Map<String, Object>>(this,
                        manualAutoData, R.layout.xct_lthj_screen_items2, keyNames, itemViewIds);
                this.manualAutoListView.setAdapter(adapter);
                setListViewHeight(manualAutoListView);

                // 设置ListView 的Item点击事件
                this.manualAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int postion, long itemId) {
                        NBSActionInstrumentation.onItemClickEnter(view, postion, this);
                        EmptyPromptAdapter<Map<String, Object>> adapter2EP = (EmptyPromptAdapter<Map<String, Object>>) parent
                                .getAdapter();
                        List<Map<String, Object>> itemsData = adapter2EP.getDataList();

                        // On a click only the image ids and the manual area change; this list has
                        // no value label and no collapsible panel.
                        if (selectItem(itemsData, postion)) {
                            selectedManualAuto = itemsData.get(postion);
                            adapter2EP.notifyDataSetChanged();

                            updateManualAutoVisibility(selectedManualAuto);
                        }
                        NBSActionInstrumentation.onItemClickExit();
                    }
                });
            }
        } else {
            // 如果手动自动切换数据为空，则整个"手动自动切换" 布局隐藏
            this.manualAutoSwitchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 根据 手动自动切换的状态 “手动” 或者 “自动”，隐藏（自动）或显示（手动）手动模式的布局
     * 
     * @param selectedManualAuto2 选中的值
     */
    private void updateManualAutoVisibility(Map<String, Object> selectedManualAuto2) {
        // An item counts as automatic only when its auto entry is Boolean true. A missing entry
        // means manual, which keeps the manual scroll area visible.
        boolean isAuto = false;
        Object selectedObject = selectedManualAuto2.get("auto");
        if (selectedObject != null) {
            isAuto = (Boolean) selectedObject;
        }
        if (isAuto) {
            // 自动：隐藏手动模式布局
            manualScrollView.setVisibility(View.GONE);
        } else {
            // 手动：显示手动模式布局
            manualScrollView.setVisibility(View.VISIBLE);
        }
    }

    /** 设置 排序类型 数据 */
    private void setSortData(LthjArrayList<Map<String, Object>> sortData) {
        // Null or empty data hides the sort panel's parent and detaches the row listener, leaving
        // selectedSort null.
        if (sortData != null && sortData.size() > 0) {
            // 显示排序类型布局
            ((View) this.sortHideLayout.getParent()).setVisibility(View.VISIBLE);
            int index = ScreenActiv.this.findSelectedIndex(sortData);
            // 默认选第一项
            if (index == -1) {
                selectedSort = sortData.get(0);
                selectedSort.put(ScreenActiv.keyNames[1], checkedImageResId);

            } else {
                this.selectedSort = sortData.get(index);
            }

            // A single option cannot be changed, so tapping the row does nothing.
            if (sortData.size() == 1) {
                this.sortLayout.setOnClickListener(null);
            } else {
                this.sortLayout.setOnClickListener(this);
            }
            // Shows the selected item's keyNames[0] label in the row, whether it was preselected
            // or defaulted to the first item.
            this.sortValueText.setText(this.selectedSort.get(ScreenActiv.keyNames[0]).toString());
            // 设置ListView 的适配器
            EmptyPromptAdapter<Map<String, Object>> adapterSE = new EmptyPromptAdapter<Map<String, Object>>(this,
                    sortData, R.layout.xct_lthj_screen_items, keyNames, itemViewIds);
            sortListView.setAdapter(adapterSE);
            setListViewHeight(sortListView);

            // 设置ListView 的Item点击事件
            sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int potion, long itemId) {
                    NBSActionInstrumentation.onItemClickEnter(view, potion, this);
                    EmptyPromptAdapter<Map<String, Object>> adapterEP = (EmptyPromptAdapter<Map<String, Object>>) parent
                            .getAdapter();
                    List<Map<String, Object>> arrayListData = adapterEP.getDataList();

                    if (ScreenActiv.this.selectItem(arrayListData, potion)) {

                        selectedSort = arrayListData.get(potion);
                        sortValueText.setText(selectedSort.get(keyNames[0]).toString());
                        adapterEP.notifyDataSetChanged();

                        // Closes the panel if it is open after a choice and resets the arrow to
                        // point right.
                        if (sortExpanded) {
                            sortHideLayout.setVisibility(View.GONE);
                        }
                        sortArrowImage.setImageResource(R.drawable.xct_lthj_arrows_right);
                        sortExpanded = !sortExpanded;
                    }
                    NBSActionInstrumentation.onItemClickExit();
                }
            });
        } else {
            // 隐藏排序类型布局
            this.sortLayout.setOnClickListener(null);
            ((View) this.sortHideLayout.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * 通过图片id选中 数据中的选中的图片id 对应的索引
     * 
     * @param arrayList：数据，带有展现图片的状态
     * @return 被选中图片的索引，若没有一个被选中，则返回-1
     */
    private int findSelectedIndex(List<Map<String, Object>> arrayList) {
        // Scans the items in order and returns the first whose keyNames[1] entry equals
        // checkedImageResId. Each item must hold an Integer there, because the value is unboxed.
        // For example, [unchecked, checked, checked] gives 1; no checked item, or a null or empty
        // list, gives -1.
        int checkedIndex = -1;
        if (arrayList != null) {
            int count = arrayList.size();
            if (count > 0) {
                for (int index = 0; index < count; index++) {
                    int checkedId = (Integer) arrayList.get(index).get(ScreenActiv.keyNames[1]);
                    if (checkedId == ScreenActiv.checkedImageResId) {
                        checkedIndex = index;
                        break;
                    }
                }
            }
        }
        return checkedIndex;
    }

    /**
     * 选中 itemData 中的index 索引对应的项，其它项取消选择
     * 
     * @param itemData ：整个数据，将会重新布局
     * @param index ：被选中的索引
     */
    private boolean selectItem(List<Map<String, Object>> itemData, int index) {
        // Rewrites the image id in every item: the one at index gets checkedImageResId and all
        // others get uncheckedImageResId, so index 2 of 4 leaves only item 2 checked. Returns true
        // for any non-empty list, and an index outside the list leaves every item unchecked.
        // Returns false for a null or empty list.
        boolean result = false;
        if (itemData != null) {
            int count = itemData.size();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    Map<String, Object> itemValue = itemData.get(i);
                    Integer checkImageId = (Integer) itemValue.get(keyNames[1]);
                    if (i == index) {
                        itemValue.put(keyNames[1], checkedImageResId);
                    } else {
                        itemValue.put(keyNames[1], uncheckedImageResId);
                    }
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * 当前日期字符串
     * 
     * @param selectType:
     *            等于“true”表示 拼接字符串的格式为：“yyyy-MM-dd”，反之为“yyyyMMdd”
     * @return 当前日期
     */
    public static String getCurrentDate(boolean selectType) {
        // Month (converted from zero-based) and day are padded to two digits, so month 3 and day 7
        // become 03 and 07. true produces the dashed yyyy-MM-dd form and false the compact
        // yyyyMMdd form.
        Calendar date = Calendar.getInstance();
        int yearEnd = date.get(Calendar.YEAR);
        int monthEnd = date.get(Calendar.MONTH) + 1;
        int dayEnd = date.get(Calendar.DAY_OF_MONTH);

        String monthEndS = null;
        String dayEndS = null;
        if (String.valueOf(monthEnd).length() == 1) {
            monthEndS = "0" + monthEnd;
        } else {
            monthEndS = String.valueOf(monthEnd);
        }
        if (String.valueOf(dayEnd).length() == 1) {
            dayEndS = "0" + dayEnd;
        } else {
            dayEndS = String.valueOf(dayEnd);
        }
        StringBuffer dateS = new StringBuffer();
        if (!selectType) {
            dateS.append(String.valueOf(yearEnd));
            dateS.append(monthEndS);
            dateS.append(dayEndS);
        } else {
            // 本日
            dateS.append(String.valueOf(yearEnd));
            dateS.append("-");
            dateS.append(monthEndS);
            dateS.append("-");
            dateS.append(dayEndS);
        }
        return dateS.toString();
    }

    /**
     * 设置EditText为可编辑状态,自定义日期选择,选择时显示日期，并且日期可编辑
     * 
     * @param enabled：是否可用
     */
    private void setDateFieldsEnabled(boolean enabled) {
        // Enables or disables both fields together. Because touches reach onTouch only on enabled
        // views, this also turns the date picker on or off.
        this.startDateEdit.setEnabled(enabled);
        this.endDateEdit.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Opening shows and focuses the list, closing hides it. The arrow is picked from the flag
        // before it flips: down when opening, right when closing.
        if (v == sortLayout) {
            if (!sortExpanded) {
                // 需要展开
                this.sortHideLayout.setVisibility(View.VISIBLE);
                sortListView.requestFocus();
            } else {
                this.sortHideLayout.setVisibility(View.GONE);
            }
            this.sortArrowImage
                    .setImageResource(sortExpanded ? R.drawable.xct_lthj_arrows_right : R.drawable.xct_lthj_arrows_below);
            sortExpanded = !sortExpanded;

        } else if (v == this.incomeLayout) {
            if (!incomeExpanded) {
                this.incomeHideLayout.setVisibility(View.VISIBLE);
                incomeListView.requestFocus();

            } else {
                this.incomeHideLayout.setVisibility(View.GONE);
            }
            this.incomeArrowImage.setImageResource(incomeExpanded ? R.drawable.xct_lthj_arrows_right
                    : R.drawable.xct_lthj_arrows_below);
            incomeExpanded = !incomeExpanded;

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /** 完成选择 */
    private void confirmSelection() {
        // Each non-null selection is returned as a one-item list under the same key applyIntent
        // reads, so passing these extras to the next launch restores the choices. Missing
        // selections are left out.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (selectedSort != null) {
            LthjArrayList<Map<String, Object>> sortData = new LthjArrayList<Map<String, Object>>();
            sortData.add(selectedSort);
            // 设置排序类型显示
            bundle.putParcelable("sortType", sortData);
        }
        if (selectedIncome != null) {
            LthjArrayList<Map<String, Object>> incomeData = new LthjArrayList<Map<String, Object>>();
            incomeData.add(selectedIncome);
            bundle.putParcelable("incomeType", incomeData);
        }
        // 选择 手动 或者 自动 并传递到父界面
        if (selectedManualAuto != null) {
            LthjArrayList<Map<String, Object>> manualAutoData = new LthjArrayList<Map<String, Object>>();
            manualAutoData.add(selectedManualAuto);
            bundle.putParcelable("manualAuto", manualAutoData);
        }

        /** 日期类型（月：Month,周：Week） */
        bundle.putString("sDateType", dateType);
        bundle.putString("mdStartDate", startDateEdit.getText().toString());
        bundle.putString("mdEndDate", endDateEdit.getText().toString());
        intent.putExtras(bundle);
        // Result code 100 is the only code this screen sets, so the caller has to check for it.
        setResult(100, intent);
        ScreenActiv.this.finish();
    }

    /** 点击 */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN starts anything. Returning true for every event consumes it, so the
        // EditText never gets a cursor or an editing popup.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            v.requestFocus();
            // The start field opens DataActivity with key start and request code 200; the end
            // field uses key end and request code 300. onActivityResult tells the two apart by
            // these request codes.
            if (v == startDateEdit || v == endDateEdit) {
                if (v.getId() == R.id.xct_lthj_StarDateET) {
                    Intent intent = new Intent();
                    intent.setClass(ScreenActiv.this, DataActivity.class);
                    intent.putExtra("key", "start");
                    startActivityForResult(intent, 200);
                } else if (v.getId() == R.id.xct_lthj_EndDateET) {
                    Intent intent = new Intent();
                    intent.setClass(ScreenActiv.this, DataActivity.class);
                    intent.putExtra("key", "end");
                    startActivityForResult(intent, 300);
                }
            }
            break;

        }
        return true;
    }

    /** 日期选择返回值 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Formatting today as yyyy-MM-dd and parsing it back drops the time of day, so date
        // becomes today at midnight. dateProtype keeps today's text for resets.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        String dateProtype = formatter.format(date);
        try {
            date = formatter.parse(dateProtype);
        } catch (ParseException e1) {
            AppLogger.log(e1);
        }
        // resultCode is not checked. The picked value comes from AccountCache.selectedDate, which
        // initViews first set to today.
        if (requestCode == 200) {// 开始
            this.startDateEdit.setText(AccountCache.getInstance().selectedDate);
            try {
                // 选中日期
                Date date2 = formatter.parse(this.startDateEdit.getText().toString());
                // A start date later than today is rejected: the message is shown and the start
                // field is reset to today.
                if (date.getTime() < date2.getTime()) {
                    this.toastHelper.showMessage(this, "所选日期超出当前日期");
                    this.startDateEdit.setText(dateProtype);
                } else {

                    // Otherwise the end date is kept within 30 days of the start (2592000000 ms =
                    // 30 × 86400000). If the end is 40 days after the start, it becomes start + 30
                    // days; if it falls before the start, it is set equal to the start.
                    long diff = formatter.parse(this.endDateEdit.getText().toString()).getTime() - date2.getTime();
                    if (diff > 2592000000L) {

                        Date mdate = new Date(date2.getTime() + 2592000000L);
                        this.endDateEdit.setText(formatter.format(mdate));

                    } else if (diff >= 0 && diff <= 2592000000L) {
                        // 如果开始日期小于结束日期都满足组件时间差的间距，
                        // 则不需要重新给结束日期赋值
                    } else if (diff < 0) {
                        this.endDateEdit.setText(this.startDateEdit.getText());
                    }
                }
            } catch (ParseException e) {
                AppLogger.log(e);
            }

        } else if (requestCode == 300) {// 结束
            // The end date is handled only when a start date exists. Both texts get a 00:00:00
            // time, so the millisecond values compare whole days.
            if (!"".equals(this.startDateEdit.getText().toString())
                    && this.startDateEdit.getText().toString() != null) {
                try {
                    // 选中日期
                    String dateTime = this.startDateEdit.getText().toString() + " 00:00:00";
                    String dateNow = AccountCache.getInstance().selectedDate + " 00:00:00";
                    SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    long startTime = dateformat.parse(dateTime).getTime();
                    long nowTime = dateformat.parse(dateNow).getTime();
                    long juli = nowTime - startTime;
                    // A picked end date later than today becomes today, or start + 30 days if that
                    // is earlier. For example, a start 10 days ago gives today, and a start 40
                    // days ago gives 10 days ago.
                    if (nowTime > date.getTime()) {// 超出当前日期
                        if (startTime + 2592000000L > date.getTime()) {// 设置当前日期
                            this.endDateEdit.setText(dateProtype);
                        } else {
                            Date mdate = new Date(startTime + 2592000000L);
                            this.endDateEdit.setText(formatter.format(mdate));
                        }
                        this.toastHelper.showMessage(this, "所选日期超出当前日期");
                    } else if (nowTime < startTime) {// 早于开始日期
                        this.toastHelper.showMessage(this, "所选日期早于起始日期");
                        this.endDateEdit.setText(this.startDateEdit.getText());
                    } else {
                        // A picked date that is between the start and today is kept, unless the
                        // span is over 30 days; then it is cut to start + 30 days.
                        if (juli > 2592000000L) {// 超过30天
                            this.toastHelper.showMessage(this, "所选日期间隔超过30天");
                            this.endDateEdit.setText(formatter.format(startTime + 2592000000L));
                        } else {
                            Date mdate = new Date(nowTime);
                            this.endDateEdit.setText(formatter.format(mdate));
                        }
                    }
                } catch (ParseException e) {
                    AppLogger.log(e);
                }
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the following lifecycle overrides only surround the framework call with NBS
        // instrumentation begin, end or state calls; they add no behavior of their own.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /** RadioButton 监听事件 */
    private class DateTypeListener implements CompoundButton.OnCheckedChangeListener {

        /**
         * Acts only for the radio that became checked. The end date is first reset to today and
         * parsed at midnight, and the start date is computed from it.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (isChecked) {
                // 设置默认结束时间
                ScreenActiv.this.endDateEdit.setText(ScreenActiv.this.todayDate);
                String dateEndTime = ScreenActiv.this.endDateEdit.getText().toString();
                SimpleDateFormat dataFormat = null;
                long endTime = 0;
                try {
                    dateEndTime += " 00:00:00";
                    dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    endTime = dataFormat.parse(dateEndTime).getTime();
                } catch (ParseException e) {
                    AppLogger.log(e);
                }
                if (buttonView == ScreenActiv.this.monthRadio) {
                    // 只有自定义时日期可以修改
                    ScreenActiv.this.setDateFieldsEnabled(false);
                    ScreenActiv.this.dateType = "Month";
                    // 开始时间为结束时间前29天
                    String startDate = dataFormat.format(new Date(endTime - 2505600000L));
                    ScreenActiv.this.startDateEdit.setText(startDate.substring(0, startDate.indexOf(" ")));

                } else if (buttonView == ScreenActiv.this.weekRadio) {
                    // 只有自定义时日期可以修改
                    ScreenActiv.this.setDateFieldsEnabled(false);
                    ScreenActiv.this.dateType = "Week";
                    // 开始时间为结束时间前6天
                    String startDate = dataFormat.format(new Date(endTime - 518400000L));
                    ScreenActiv.this.startDateEdit.setText(startDate.substring(0, startDate.indexOf(" ")));
                } else if (buttonView == ScreenActiv.this.customRadio) {
                    // 自定义时日期可以修改
                    ScreenActiv.this.dateType = "MyDefinition";
                    ScreenActiv.this.setDateFieldsEnabled(true);

                } else if (buttonView == todayRadio) {
                    // Today sets both fields to getCurrentDate(true), which has the same
                    // yyyy-MM-dd form as todayDate.
                    ScreenActiv.this.dateType = "Today";
                    ScreenActiv.this.setDateFieldsEnabled(false);
                    String todayDate = ScreenActiv.getCurrentDate(true);
                    ScreenActiv.this.startDateEdit.setText(todayDate);
                    ScreenActiv.this.endDateEdit.setText(todayDate);
                }
            }
        }
    }

}
